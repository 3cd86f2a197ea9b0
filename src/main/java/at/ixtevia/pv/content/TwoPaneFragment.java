/*
 * Shows a master fragment and a detail fragment side by side, in the two frames of the
 * fragment_twopane layout. A progress bar stays visible until detail content is placed or
 * hideProgressbar runs. Callers configure the master, the detail, the equal split and the progress
 * behaviour before the view is created. onCreateView then binds the views, applies the split and
 * places both fragments. All transactions go through the activity's support FragmentManager under
 * fixed master and detail tags, and a back press logs an analytics event chosen by the tags of the
 * stored fragments.
 */
package at.ixtevia.pv.content;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.more.ChangePasswordFragment;
import at.ixtevia.pv.content.more.EditHistoryFragment;
import at.ixtevia.pv.content.more.ForgotPasswordFragment;
import at.ixtevia.pv.content.more.LegalNoticeFragment;
import at.ixtevia.pv.content.more.SelectRegionFragment;
import at.ixtevia.pv.content.more.UserAccountFragment;
import at.ixtevia.pv.content.products.ProductDetailFragmentTablet;
import at.ixtevia.pv.content.products.ProductOverviewFragment;
import at.ixtevia.pv.content.wishlist.DummyFragment;
import at.ixtevia.pv.content.wishlist.WishlistFragment;
import at.ixtevia.pv.content.wishlist.WishlistFragmentTablet;
import at.ixtevia.pv.content.wishlist.WishlistProductsFragment;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.utils.TabletSearchFragentTagGenerator;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class TwoPaneFragment extends BaseFragment {

    public static final String TAG = TwoPaneFragment.class.getSimpleName();

    /**
     * Both tags are registered in the activity's FragmentManager, not a child manager. So
     * removeFragmentsWithTag finds whichever fragment currently holds them there.
     */
    private final String MASTER_TAG = "MASTER_TAG";
    private final String DETAIL_TAG = "DETAIL_TAG";
    private final int LAYOUT_RESSOURCE_ID = R.layout.fragment_twopane;

    /**
     * The setters only store these references; they reach the screen through initMasterFragment
     * and initDetailFragment.
     */
    private BaseFragment mMasterFragment;
    private BaseFragment mDetailFragment;
    /**
     * BACK unless setNavIcon changes it; getNavIcon reports this value.
     */
    private NavIcon mNavIcon = NavIcon.BACK;
    /**
     * Placeholder put into the detail frame when no detail fragment is set.
     */
    private DummyFragment mDummyFragment;

    @InjectView(R.id.frame_layout_master)
    FrameLayout mFrameLayoutMaster;
    @InjectView(R.id.frame_layout_detail)
    FrameLayout mFrameLayoutDetail;
    @InjectView(R.id.pb)
    ProgressBar mProgressBar;

     /**
      * When true, the progress bar stays visible after onCreateView if no detail fragment was
      * placed. deactivateDetail clears it, and only takes effect if called before the view is
      * created.
      */
     boolean startWithDetailProgress = true;

    /**
     * Read only in onCreateView through checkFiftyFitfy, so setIsFiftyFifty must be called before
     * the view exists.
     */
    boolean mIsFiftyFifty = false;
    private String mToolbarTitle;

    /**
     * The activity's manager, set in onCreate. Until then it is null, so initDetailFragment does
     * nothing.
     */
    FragmentManager mFragmentManager;
    private final int tabletTagIdentifier = TabletSearchFragentTagGenerator.getTagNumber();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getActivity().getSupportFragmentManager();
        mDummyFragment = new DummyFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes the stored title again on every resume, so it returns after other screens change
        // the toolbar. An empty or null title leaves the toolbar as it is. The host must be a
        // BaseMainActivity for this cast.
        if (!TextUtils.isEmpty(mToolbarTitle)) {
            ((BaseMainActivity) getActivity()).setToolbarTitle(mToolbarTitle);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LAYOUT_RESSOURCE_ID, container, false);
        // Views must be bound before checkFiftyFitfy and initDetailFragment, which touch the
        // frames and the progress bar.
        ButterKnife.inject(this, rootView);
        checkFiftyFitfy();
        initMasterFragment();
        // With a detail fragment set, this fills the frame and hides the bar. Without one, the
        // dummy goes in and the bar keeps showing.
        initDetailFragment();
        // Example: deactivateDetail() was called and no detail fragment is set. The dummy is
        // placed and the bar is hidden here. Otherwise the bar waits for setDetailFragment or
        // hideProgressbar.
        if (!startWithDetailProgress) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setMasterFragment(BaseFragment masterFragment) {
        mMasterFragment = masterFragment;
    }

    /**
     * Only stores the fragment. It appears when onCreateView runs initDetailFragment.
     */
    public void setDetailFragmentWithoutLoad(BaseFragment detailFragment) {
        mDetailFragment = detailFragment;
    }

    /**
     * Stores the fragment and swaps it into the detail frame right away when the manager is
     * available.
     */
    public void setDetailFragment(BaseFragment detailFragment) {
        mDetailFragment = detailFragment;
        initDetailFragment();
    }

    private void initDetailFragment() {
        if (mDetailFragment != null && mFragmentManager != null) {
            // replace() drops whatever occupies the detail frame, including the dummy, so repeated
            // calls swap fragments rather than stack them.
            mFragmentManager.beginTransaction().replace(R.id.frame_layout_detail, mDetailFragment, DETAIL_TAG).commit();
            mProgressBar.setVisibility(View.INVISIBLE);
        } else if (mFragmentManager != null) {
            // disallowAddToBackStack keeps this placeholder transaction off the back stack.
            mFragmentManager.beginTransaction().replace(R.id.frame_layout_detail, mDummyFragment, DETAIL_TAG).disallowAddToBackStack()
                    .commit();
        }
    }

    protected void deactivateDetail() {
        startWithDetailProgress = false;
    }

    /**
     * There is no null check on mFragmentManager, because this runs only from onCreateView, after
     * onCreate has set it.
     */
    private void initMasterFragment() {
        if (mMasterFragment != null) {
            mFragmentManager.beginTransaction().replace(R.id.frame_layout_master, mMasterFragment, MASTER_TAG).commit();
        }
    }

    @Override
    protected void deleteReferences() {

    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public NavIcon getNavIcon() {
        return mNavIcon;
    }

    public void setNavIcon(NavIcon navIcon) {
        mNavIcon = navIcon;
    }

    private void checkFiftyFitfy() {
        if (isFiftyFifty()) {
            // The cast requires both frames to sit in a LinearLayout. Weights of 0.5 and 0.5 share
            // the free space equally. Without the flag, the layout's own weights stand.
            LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) mFrameLayoutMaster.getLayoutParams();
            paramsLeft.weight = 0.5f;
            LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) mFrameLayoutDetail.getLayoutParams();
            paramsRight.weight = 0.5f;
        }
    }

    public BaseFragment getMasterFragment() {
        return mMasterFragment;
    }

    public BaseFragment getDetailFragment() {
        return mDetailFragment;
    }

    public boolean isFiftyFifty() {
        return mIsFiftyFifty;
    }

    public void setIsFiftyFifty(boolean fiftyFifty) {
        mIsFiftyFifty = fiftyFifty;
    }

    public void setToolbarTitle(String title) {
        mToolbarTitle = title;
    }

    /**
     * Each fragment found is removed in its own commit, and a tag with no fragment is skipped.
     * This needs onCreate to have set the manager.
     */
    public void removeFragmentsWithTag() {
        Fragment fragMaster = mFragmentManager.findFragmentByTag(MASTER_TAG);
        if (fragMaster != null) {
            mFragmentManager.beginTransaction().remove(fragMaster).commit();
        }
        Fragment fragDetail = mFragmentManager.findFragmentByTag(DETAIL_TAG);
        if (fragDetail != null) {
            mFragmentManager.beginTransaction().remove(fragDetail).commit();
        }
    }

    public void hideProgressbar() {
        // The bar only exists once onCreateView has bound it.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tracking runs after the base back handling, using the master and detail fragments still
        // stored.
        trackGoogleAnalytics();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The master wishlist check runs on its own. The detail checks form one chain in which only
     * the first matching tag acts. The ProductOverviewFragment master event fires only when there
     * is no detail fragment or its tag is null. Example: a WishlistProductsFragment master with a
     * ProductDetailFragmentTablet detail logs both the wishlist event and the product event.
     */
    private void trackGoogleAnalytics() {

        // WishlistProductsFragment
        if (mMasterFragment != null
                && mMasterFragment.getFragmentTag().equalsIgnoreCase(WishlistProductsFragment.TAG)) {
            IxteviaApplication.trackGA("Wishlists", "Wishlists", "Wishlist", "Back");
        }

        // ProductDetailFragment
        if (mDetailFragment != null && mDetailFragment.getFragmentTag() != null) {
            // All tag comparisons here ignore case.
            if (mDetailFragment.getFragmentTag().equalsIgnoreCase(ProductDetailFragmentTablet.TAG)) {
                IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "Back", null);
            }
            // Wishliste
            else if (mDetailFragment.getFragmentTag().equalsIgnoreCase(WishlistFragmentTablet.TAG)
                    || mDetailFragment.getFragmentTag().equalsIgnoreCase(WishlistFragment.TAG)) {
                // nothing is tracked for wishlists here
            }
            // Accountinfo
            else if(mDetailFragment.getFragmentTag().equalsIgnoreCase(UserAccountFragment.TAG)) {
                IxteviaApplication.trackGA("UserAccount", "Home", "UserAccount", "Close");
            }
            // Account passwort ändern
            else if(mDetailFragment.getFragmentTag().equalsIgnoreCase(ChangePasswordFragment.TAG)) {
                IxteviaApplication.trackGA("ChangePassword", "Home", "UserAccount", "ChangePasswordBack");
            }
            // Account password vergessen
            else if(mDetailFragment.getFragmentTag().equalsIgnoreCase(ForgotPasswordFragment.TAG)) {
                IxteviaApplication.trackGA("ForgotPassword", "Home", "UserAccount", "ForgotPasswordBack");
            }
            // Account, Region auswählen
            else if(mDetailFragment.getFragmentTag().equalsIgnoreCase(SelectRegionFragment.TAG)) {
                IxteviaApplication.trackGA("RegionSelection", "Home", "RegionBack", null);
            }

            // More, Legal
            else if(mDetailFragment.getFragmentTag().equalsIgnoreCase(LegalNoticeFragment.TAG)) {
                IxteviaApplication.trackGA("Legal", "Home", "LegalBack", null);
            }
            // More, Delete search history
            else if(mDetailFragment.getFragmentTag().equalsIgnoreCase(EditHistoryFragment.TAG)) {
                IxteviaApplication.trackGA("HistoryDeletion", "More", "DeleteHistory", "Back");
            }
            // More, Impressum
            else if(mDetailFragment.getFragmentTag().equalsIgnoreCase(WebFragment.TAG)) {
                // For a web detail, no event is logged here; the back press is forwarded to that
                // fragment instead.
                mDetailFragment.onBackPressed();
            }
        } else if (mMasterFragment != null && mMasterFragment.getFragmentTag().equalsIgnoreCase(ProductOverviewFragment.TAG)) {
            IxteviaApplication.trackGA("CategoryLevel3", "CategoryLevel2", "CategoryLevel3", "Back");
        }
    }
}
