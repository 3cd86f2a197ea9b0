/*
 * Holds a merchant rating and its user ratings for a fragment that reports its class name as tag
 * and a back navigation icon. newInstance writes the toolbar title into a static field, so
 * getToolbarTitle returns the title from the most recent newInstance call, whichever instance
 * asks.
 */
package at.ixtevia.pv.content.rating;

import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.rest.response.merchant.rating.Rating;
import at.ixtevia.pv.model.rest.response.product.rating.UserRating;

import java.util.List;

public class MerchantRatingFragment extends BaseFragment {

    private final String TAG = MerchantRatingFragment.class.getSimpleName();
    private static String mToolbarTitle = "";

    private Rating mRating;
    private List<UserRating> mUserRatingList;



    public static MerchantRatingFragment newInstance(String toolbarTitle) {
        MerchantRatingFragment ratingFragment = new MerchantRatingFragment();

        mToolbarTitle = toolbarTitle;
        return ratingFragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public NavIcon getNavIcon() {
        return NavIcon.BACK;
    }


    @Override
    protected void deleteReferences() {

    }

    /**
     * Keeps both references exactly as given; nothing in this class reads them back.
     */
    public void setRating(Rating rating, List<UserRating> userRatingList) {

        mRating = rating;
        mUserRatingList = userRatingList;
    }

    public static String getToolbarTitle() {
        return mToolbarTitle;
    }


}
