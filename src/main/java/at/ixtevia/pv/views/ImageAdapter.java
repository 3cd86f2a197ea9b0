/*
 * Supplies ViewPager pages, one ImageView per URL, loaded with Picasso into a padded, centered
 * view. The same adapter serves pagers that show several pages at once: getPageWidth divides the
 * width by showItems, and a value of exactly 8 switches the bitmap to a fixed target height. When
 * both pagers are given, tapping an image moves both of them to that position, which keeps them in
 * step. Pages are created and attached in instantiateItem and detached in destroyItem, and the
 * returned ImageView itself is the key that isViewFromObject compares.
 */
package at.ixtevia.pv.views;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pager adapter that shows gallery images loaded from URLs
 */
public class ImageAdapter extends PagerAdapter {

	Context mContext;

	private ArrayList<String> mImageUrls;

	/**
	 * Number of pages visible at once; it must not be zero, since getPageWidth divides by it.
	 */
	private float mShowItems;

	private boolean mAddPhotoViewAttacher;

	private ViewPager mViewPagerBottom;
	private ViewPager mViewPagerMain;

	ImageAdapter(Context context,ArrayList<String> imageUrls,float showItems,boolean addPhotoViewAttacher,
			ViewPager viewPagerMain,ViewPager viewPagerBottom) {
		mContext = context;
		mImageUrls = imageUrls;
		mShowItems = showItems;
		mAddPhotoViewAttacher = addPhotoViewAttacher;
		mViewPagerBottom = viewPagerBottom;
		mViewPagerMain = viewPagerMain;
	}

	@Override
	public int getCount() {
		// A null URL list gives an empty pager instead of an exception.
		return (mImageUrls == null) ? 0 : mImageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view,Object object) {
		return view == ((ImageView) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container,final int position) {
		final ImageView imageView = new ImageView(mContext);
		int padding = mContext.getResources().getDimensionPixelSize(R.dimen.padding_gallery_image);
		imageView.setPadding(padding,padding,padding,padding);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// target size for the bitmap, 0 means unchanged
		int targetWidth = 0;
		int targetHeight = 0;
		if(mShowItems == 8.0f)
		{
			targetHeight = mContext.getResources().getDimensionPixelSize(R.dimen.gallery_bottom_image_height);
		}
		else
		{
			// only resize large images if we have low on memory
			if (IxteviaApplication.isLowHeap)
			{
				WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				// On low heap the width is capped at the shorter screen side minus one padding, so
				// a 1080x1920 screen with 20 px padding gives 1060. Height stays 0, so Picasso
				// keeps the aspect ratio.
				targetWidth = Math.min(size.x,size.y) - padding;
			}
		}
		RequestCreator requestCreator;
		// With no target size the bitmap loads at full size; otherwise onlyScaleDown stops smaller
		// images from being enlarged to the target.
		if(targetWidth <= 0 && targetHeight <= 0) {
			requestCreator = Picasso.with(mContext).load(mImageUrls.get(position));
		}
		else {
			requestCreator = Picasso.with(mContext).load(mImageUrls.get(position)).resize(targetWidth,
					targetHeight).onlyScaleDown();
		}

		requestCreator.error(R.drawable.nopic).into(imageView,new Callback() {
			@Override
			public void onSuccess() {
				// The zoom attacher is added only after the bitmap has arrived, so a failed load
				// that shows the error drawable gets no zoom.
				if (mAddPhotoViewAttacher) {
					new PhotoViewAttacher(imageView);
				}
			}

			@Override
			public void onError() {
			}
		});

		// add onClick if top-gallery is set
		if(mViewPagerMain != null && mViewPagerBottom != null) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPagerBottom.setCurrentItem(position);
					mViewPagerMain.setCurrentItem(position);
				}
			});
		}
		// The page is attached here because the pager expects instantiateItem to add the view that
		// it returns as the key.
		container.addView(imageView,0);
		return imageView;
	}

	@Override
	public float getPageWidth(int position) {
		// Each page takes a fraction of the pager width; for example, showItems 8 gives 0.125.
		return 1f / mShowItems;
	}

	@Override
	public void destroyItem(ViewGroup container,int position,Object object) {
		container.removeView((ImageView) object);
	}
}
