/*
 * Reacts to the limit-offers switch in the product detail filter dialog. On each change it binds
 * the country views of the enclosing panel and stores the new state, together with the remember
 * flag, on the target fragment's LimitOfferFilter. It then either restores the country rows or
 * greys them out and makes them unclickable, and reports the choice to analytics.
 */
package at.ixtevia.pv.utils.detailfilter;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.filter.ProductDetailFilterDialogFragment;
import at.ixtevia.pv.content.products.ProductDetailFragment;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.views.filter.FilterCheckmark;

import butterknife.ButterKnife;
import butterknife.InjectViews;

import java.util.List;

public class LimitOfferProductDetailOnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Filled by ButterKnife.inject inside onCheckedChanged. It holds the four flags followed by
     * the four checkmarks.
     */
    @InjectViews({R.id.iv_sub_flag_at, R.id.iv_sub_flag_ger, R.id.iv_sub_flag_uk, R.id.iv_sub_flag_pl,
            R.id.fc_filter_at, R.id.fc_filter_de, R.id.fc_filter_uk, R.id.fc_filter_pl})
    List<View> mViewList;

    private ProductDetailFilterViewHelper mListOptionsFilterViewHelper;

    /**
     * This grey-out matrix makes each colour channel an equal-weight mix of red, green and blue
     * plus brightness, with alpha unchanged. For example, a pixel (200, 50, 20) becomes about
     * (119, 119, 119). brightness is read only when the array is built, so changing it later does
     * not affect the matrix.
     */
    float brightness = 30f;
    float[] colorMatrix = new float[]{
            0.33f, 0.33f, 0.33f, 0, brightness,
            0.33f, 0.33f, 0.33f, 0, brightness,
            0.33f, 0.33f, 0.33f, 0, brightness,
            0, 0, 0, 1, 0
    };

    public LimitOfferProductDetailOnCheckChangeListener(ProductDetailFilterViewHelper listOptionsFilterViewHelper) {
        mListOptionsFilterViewHelper = listOptionsFilterViewHelper;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The country container is looked up two levels above the switch and bound again on every
        // call. This keeps mViewList pointing at the views of the panel whose switch changed.
        RelativeLayout root = (RelativeLayout) ((View) buttonView.getParent().getParent()).findViewById(R.id.rl_country_container);
        ButterKnife.inject(this, root);

        LimitOfferFilter filter = ((ProductDetailFragment) mListOptionsFilterViewHelper.getFragment().getTargetFragment()).getLimitOfferFilter();
        filter.setShouldLimitOffers(isChecked, mListOptionsFilterViewHelper.shouldRemeber());

        if (isChecked) {
            // When limiting is on, the container turns transparent and stops being clickable. The
            // parent row of each bound view becomes clickable again.
            root.setClickable(false);
            root.setBackgroundColor(root.getContext().getResources().getColor(R.color.transparent));

            for (View v : mViewList) {

                if (v instanceof ImageView) {
                    ((ImageView) v).setColorFilter(null);
                } else if (v instanceof FilterCheckmark) {
                    ((FilterCheckmark) v).setColorFilter(null);
                }
                ((View) (v).getParent()).setClickable(true);
            }

            IxteviaApplication.trackGA(ProductDetailFilterDialogFragment.TAG, "ProductScreen", "FilterRegionSelection", "On");
        } else {
            // When limiting is off, the container is made clickable and tinted grey. Each row
            // loses clickability and its views get the grey matrix filter.
            root.setClickable(true);
            root.setBackgroundColor(root.getContext().getResources().getColor(R.color.default_grey_transparent));

            // A single filter instance is shared by all eight views.
            ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

            for (View v : mViewList) {

                if (v instanceof ImageView) {
                    ((ImageView) v).setColorFilter(colorFilter);
                } else if (v instanceof FilterCheckmark) {
                    ((FilterCheckmark) v).setColorFilter(colorFilter);
                }
                ((View) (v).getParent()).setClickable(false);
            }

            IxteviaApplication.trackGA(ProductDetailFilterDialogFragment.TAG, "ProductScreen", "FilterRegionSelection", "Off");
        }
    }
}
