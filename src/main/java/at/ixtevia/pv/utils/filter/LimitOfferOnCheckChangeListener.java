/*
 * Reacts to the limit-offers switch by enabling or greying out the country flags and checkmarks
 * and storing the switch state in SPManager. It passes the new state to the limit-offer filter of
 * the target ProductOverviewFragment and starts a new offers request. Before each change, the
 * views are re-bound from the country container two levels above the switch. A one-shot flag lets
 * the first state change update only the UI, so setting the initial switch value does not trigger
 * a request.
 */
package at.ixtevia.pv.utils.filter;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.filter.ProductFilterDialogFragment;
import at.ixtevia.pv.content.products.ProductOverviewFragment;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.views.filter.FilterCheckmark;

import butterknife.ButterKnife;
import butterknife.InjectViews;

import java.util.List;

public class LimitOfferOnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    @InjectViews({R.id.iv_sub_flag_at, R.id.iv_sub_flag_ger, R.id.iv_sub_flag_uk, R.id.iv_sub_flag_pl, R.id.fc_filter_at, R.id.fc_filter_de, R.id.fc_filter_uk, R.id.fc_filter_pl})
    List<View> mViewList;
    /**
     * Offset added to each colour channel by colorMatrix. It is read once, while colorMatrix is
     * initialised.
     */
    float brightness = 30;
    /**
     * One-shot flag: when set, the next change skips the filter update and the request, then
     * clears itself.
     */
    boolean isInitSendNoCall = false;
    /**
     * Each RGB output is 0.33 times (R+G+B), plus brightness, and alpha is unchanged, giving a
     * lightened grey. Example: pure red (255,0,0) gives about 84 + 30 = 114 on every channel.
     */
    float[] colorMatrix = {
            0.33f, 0.33f, 0.33f, 0, brightness,
            0.33f, 0.33f, 0.33f, 0, brightness,
            0.33f, 0.33f, 0.33f, 0, brightness,
            0, 0, 0, 1, 0};

    private ListOptionsProductOverviewFilterViewHelper mListOptionsFilterViewHelper;

    public LimitOfferOnCheckChangeListener(ListOptionsProductOverviewFilterViewHelper listOptionsProductOverviewFilterViewHelper) {
        mListOptionsFilterViewHelper = listOptionsProductOverviewFilterViewHelper;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The country container is found two levels above the switch, so the switch must sit at
        // that depth in the layout.
        View parentView = (View)compoundButton.getParent().getParent();
        RelativeLayout root = (RelativeLayout) parentView.findViewById(R.id.rl_country_container);
        // Re-binding on every change keeps mViewList pointing at the views of the current
        // container.
        ButterKnife.inject(this,root);

        // The target fragment is cast to ProductOverviewFragment, so this listener only works when
        // the dialog's target is that fragment.
        if (!isInitSendNoCall) {
            ((ProductOverviewFragment) mListOptionsFilterViewHelper.getFragment().getTargetFragment()).getLimitOfferFilter().setShouldLimitOffers(isChecked, mListOptionsFilterViewHelper.shouldRemeber());
        }

        // Turning on makes the country rows clickable and the container itself not clickable, with
        // colour filters cleared. Turning off does the opposite and greys the flags out.
        if (isChecked) {
            SPManager.saveRemeberListOptionLimitOfferSwitch(true);
            root.setClickable(false);
            root.setBackgroundColor(root.getContext().getResources().getColor(R.color.transparent));
            for (View view : mViewList) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(null);
                } else if (view instanceof FilterCheckmark) {
                    ((FilterCheckmark) view).setColorFilter(null);
                }
                ((View) view.getParent()).setClickable(true);
            }
            IxteviaApplication.trackGA(ProductFilterDialogFragment.TAG, "CategoryFilter", "RegionFilter", "On");
        } else {
            SPManager.deleteRemeberListOptionLimitOfferSwitch();
            root.setClickable(true);
            root.setBackgroundColor(root.getContext().getResources().getColor(R.color.default_grey_transparent));
            // One filter instance is shared by all eight views.
            ColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            for (View view : mViewList) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(filter);
                } else if (view instanceof FilterCheckmark) {
                    ((FilterCheckmark) view).setColorFilter(filter);
                }
                ((View) view.getParent()).setClickable(false);
            }
            IxteviaApplication.trackGA(ProductFilterDialogFragment.TAG, "CategoryFilter", "RegionFilter", "Off");
        }

        // The flag is cleared here, after the UI work, so only the first change after
        // setIsInitSendNoCall(true) skips the request.
        if (isInitSendNoCall) {
            isInitSendNoCall = false;
        } else {
            mListOptionsFilterViewHelper.getFragment().startRequestingOffersFrom();
        }
    }

    public void setIsInitSendNoCall(boolean isInitSendNoCall){
        this.isInitSendNoCall = isInitSendNoCall;
    }
}
