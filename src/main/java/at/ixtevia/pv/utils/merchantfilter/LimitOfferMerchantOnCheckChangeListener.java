/*
 * Acts as the master switch for limiting offers by merchant region. On every change it binds the
 * four flag images and four country checkmarks from the country container. It forwards the new
 * state to the target fragment's LimitOfferFilter when that fragment provides one. It then either
 * restores the country views or greys them out and blocks clicks on their parents, and logs an On
 * or Off tracking event.
 */
package at.ixtevia.pv.utils.merchantfilter;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.filter.MerchantFilterDialogFragment;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.views.filter.FilterCheckmark;

import butterknife.ButterKnife;
import butterknife.InjectViews;

import java.util.List;

public class LimitOfferMerchantOnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * ButterKnife fills this list in onCheckedChanged, so it is unset before the first change.
     */
    @InjectViews({ R.id.iv_sub_flag_at, R.id.iv_sub_flag_ger, R.id.iv_sub_flag_uk, R.id.iv_sub_flag_pl, R.id.fc_filter_at, R.id.fc_filter_de, R.id.fc_filter_uk, R.id.fc_filter_pl })
    List<View> mViewList;

    private MerchantFilterViewHelper mListOptionsFilterViewHelper;

    /**
     * This value is read only once, when the matrix below is built, so changing it later has no
     * effect on the greying.
     */
    float brightness = 30;
    /**
     * Each of red, green and blue becomes 0.33 times (R+G+B) plus 30, and alpha is kept. For
     * example, a pure red pixel (255,0,0) becomes about (114,114,114), a slightly brightened grey.
     */
    float[] colorMatrix = new float[] { 0.33f, 0.33f, 0.33f, 0f, brightness, 0.33f, 0.33f, 0.33f, 0f, brightness, 0.33f, 0.33f, 0.33f, 0f,
            brightness, 0f, 0f, 0f, 1f, 0f };

    public LimitOfferMerchantOnCheckChangeListener(MerchantFilterViewHelper listOptionsFilterViewHelper){
        this.mListOptionsFilterViewHelper = listOptionsFilterViewHelper;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The switch's grandparent must contain rl_country_container.
        View countryContainer = (View) compoundButton.getParent().getParent();
        RelativeLayout rlCountryContainer = (RelativeLayout) countryContainer.findViewById(R.id.rl_country_container);
        // Injection runs on every change so the list always points at the current container's
        // views.
        ButterKnife.inject(this, rlCountryContainer);

        Fragment targetFragment = mListOptionsFilterViewHelper.getFragment().getTargetFragment();
        // If the target fragment is not a provider, the filter is not updated, but the views below
        // still change.
        if (targetFragment instanceof LimitOfferFilterProvider) {
            LimitOfferFilter limitOfferFilter = ((LimitOfferFilterProvider) targetFragment).getLimitOfferFilter();
            limitOfferFilter.setShouldLimitOffers(isChecked, mListOptionsFilterViewHelper.shouldRemember());
        }
        if (isChecked) {
            // When enabled, the container is made transparent and unclickable, while the parent of
            // each flag and checkmark becomes clickable.
            rlCountryContainer.setClickable(false);
            rlCountryContainer.setBackgroundColor(rlCountryContainer.getContext().getResources().getColor(R.color.transparent));
            for (View view : mViewList) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(null);
                } else if (view instanceof FilterCheckmark) {
                    ((FilterCheckmark) view).setColorFilter(null);
                }
                ((View) view.getParent()).setClickable(true);
            }
			IxteviaApplication.trackGA(MerchantFilterDialogFragment.TAG, "OfferScreen", "FilterRegionSelection", "On");
        } else {
            rlCountryContainer.setClickable(true);
            // When disabled, the container gets a grey overlay and becomes clickable, while the
            // individual country rows stop taking clicks.
            rlCountryContainer.setBackgroundColor(rlCountryContainer.getContext().getResources().getColor(R.color.default_grey_transparent));
            ColorFilter filter = new ColorMatrixColorFilter(colorMatrix);

            for (View view : mViewList) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(filter);
                } else if (view instanceof FilterCheckmark) {
                    ((FilterCheckmark) view).setColorFilter(filter);
                }
                ((View) view.getParent()).setClickable(false);
            }
			IxteviaApplication.trackGA(MerchantFilterDialogFragment.TAG, "OfferScreen", "FilterRegionSelection", "Off");
        }
    }

    public interface LimitOfferFilterProvider {
        public LimitOfferFilter getLimitOfferFilter();
    }
}
