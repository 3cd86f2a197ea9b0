/*
 * Shows a list of pictures in a dialog with a large pager, a thumbnail pager below it, a title and
 * a per-picture comment. newInstance puts the pictures and title into the fragment arguments, and
 * onCreate reads them back. onCreateView binds the views, fills both pagers from the pictures'
 * URLs and keeps the comment and the thumbnail strip in step with the large pager. Closing
 * dismisses the dialog and sends a tracking event, onResume reports the screen name, and onDestroy
 * hands the fragment to the leak watcher when one is available.
 */
package at.ixtevia.pv.views;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.product.Pic;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery shown as a dialog.
 * Contains a main ViewPager for the images and a bottom ViewPager for the thumbnails.
 */
public class GalleryFragment extends DialogFragment{
    private static final String TAG = GalleryFragment.class.getSimpleName();
    public static final int IMAGES_MAIN_PAGER = 1;
    /**
     * Thumbnail window width used by the touch and scroll logic below: 1 * 8 = 8.
     */
    public static final int IMAGES_BOTTOM_PAGER = IMAGES_MAIN_PAGER * 8;
    private static final String PICS = "at.ixtevia.pv.views.pics";
    private static final String IMAGE_DATA_EXTRA = "image_data_extra";
    private static final String DIALOG_TITLE = "dialog_title";
    private List<Pic> mPics;
    private String mTitle;

    @InjectView(R.id.vp_gallery_main) ViewPager mViewPagerMain;
    @InjectView(R.id.tv_gallery) TextView mTextViewGallery;
    @InjectView(R.id.vp_gallery_bottom) ViewPager mViewPagerBottom;
    @InjectView(R.id.gallery_comment) TextView mTextViewComment;

    public static GalleryFragment newInstance(ArrayList<Pic> pics, String title) {
        GalleryFragment f = new GalleryFragment();
        Bundle args = new Bundle();
        // The list must be an ArrayList so it can go into the Bundle as a Serializable; onCreate
        // reads it back under the same key.
        args.putSerializable(PICS, pics);
        args.putString(DIALOG_TITLE, title);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPics = (List<Pic>) getArguments().getSerializable(PICS);
            mTitle = getArguments().getString(DIALOG_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container);
        ButterKnife.inject(this, view);

        mTextViewGallery.setText(mTitle);

        // Remove the title bar
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The dialog opens on the first picture, so its comment is shown before any page change;
        // this needs at least one picture in mPics.
        setComment(0);

        Log.d("DIALOG", "WIDTH: " + getDialog().getWindow().getDecorView().getWidth());
        Log.d("DIALOG", "View_WIDTH: " + view.getWidth());

        final ArrayList<String> imageUrls = new ArrayList<>();
        for (Pic pic : mPics) {
            imageUrls.add(pic.getUrl());
        }

        // Both adapters get the same URL list, so a page index in one pager names the same picture
        // in the other.
        ImageAdapter adapter = new ImageAdapter(getActivity(), imageUrls, 1.0F, true, null, null);
        mViewPagerMain.setAdapter(adapter);

        ImageAdapter bottomImagesAdapter = new ImageAdapter(getActivity(),
                imageUrls, 8.0F, false, mViewPagerMain, mViewPagerBottom);
        mViewPagerBottom.setAdapter(bottomImagesAdapter);

        // if we have enough images, then we don't need to disable
        // touch events for scroll the pager
        mViewPagerBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch and blocks swiping. With 5 images, true is
                // returned and the strip stays put; with 12, false lets the user scroll it.
                return imageUrls.size() <= IMAGES_BOTTOM_PAGER;
            }
        });

        mViewPagerMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the comment under the images matched to the newly selected picture.
                setComment(i);
                // if selected image-id don't fit on first
                // List of selected ImageAdapter, scroll + change ImageAdapter-Bottom
                int viewPagerBottomCurrentItem = mViewPagerBottom.getCurrentItem();
                // Moves the thumbnails when the selected image is outside the shown range.
                // Example: thumbnails at 0, image 10 selected, 0 + 8 <= 10, so thumbnails go to 3.
                // Going back below the range gives a negative item, which ViewPager clamps to 0.
                if (i < viewPagerBottomCurrentItem ||
                        viewPagerBottomCurrentItem + IMAGES_BOTTOM_PAGER <= i) {
                    mViewPagerBottom.setCurrentItem(i - IMAGES_BOTTOM_PAGER + 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        return view;
    }

    private void setComment(int position) {
        String comment = mPics.get(position).getComment();
        // Non-empty comments are parsed as HTML; null or empty text is set unchanged, which leaves
        // the view blank.
        if (!TextUtils.isEmpty(comment)) {
            mTextViewComment.setText(Html.fromHtml(comment));
        } else {
            mTextViewComment.setText(comment);
        }
    }

    @OnClick(R.id.iv_gallery_close)
    public void closeGallery() {
        dismiss();
        IxteviaApplication.trackGA("PictureGallery", "ProductScreen", "PictureGallery", "Close");
    }

    /*
     *  Screen name used for analytics tracking.
     */
    public String getScreenNameForTracking() {
        return "PictureGallery";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name is reported each time the fragment resumes, not just on first display.
        if (!TextUtils.isEmpty(getScreenNameForTracking()))
            IxteviaApplication.trackScreenName(getScreenNameForTracking());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // watch this fragment with leak canary
        RefWatcher refWatcher = IxteviaApplication.getRefWatcher(getActivity());
        // A null watcher is skipped, so the fragment is only watched when the application supplies
        // one.
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }
}
