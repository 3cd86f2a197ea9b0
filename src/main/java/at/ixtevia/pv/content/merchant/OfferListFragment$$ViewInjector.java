/*
 * Binds the views of the OfferListFragment layout to the fragment's fields, and clears those
 * fields again. inject looks up each id in the given source through the ButterKnife Finder, casts
 * each view into its field and attaches the map button's click handler. reset sets every one of
 * those fields back to null. inject has to run after the layout is inflated and before the
 * fragment touches any of these fields.
 */
package at.ixtevia.pv.content.merchant;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.maps.MapView;

public class OfferListFragment$$ViewInjector<T extends at.ixtevia.pv.content.merchant.OfferListFragment> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView call fails with the quoted description in its message when the id is
     * missing from source. A layout that lacks any of these ids therefore stops injection at that
     * view, and the fields assigned before it keep their values.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv, "field 'mRecyclerView'");
        // The description names both the field and the click method because this one view feeds
        // both of them.
        view = finder.findRequiredView(source, R.id.tv_map_button, "field 'mTvMapListButton' and method 'onMapListButtonClick'");
        target.mTvMapListButton = finder.castView(view, R.id.tv_map_button, "field 'mTvMapListButton'");
        // The debouncing listener ignores a second click that arrives before it re-enables itself
        // on the next main-thread pass, so a quick double tap reaches onMapListButtonClick only
        // once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onMapListButtonClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
        target.mMapView = finder.castView(view, R.id.map_view, "field 'mMapView'");
        view = finder.findRequiredView(source, R.id.va_list_or_map, "field 'mViewAnimator'");
        target.mViewAnimator = finder.castView(view, R.id.va_list_or_map, "field 'mViewAnimator'");
        view = finder.findRequiredView(source, R.id.tv_filter_info_avl, "field 'mInfoContainerAvailText'");
        target.mInfoContainerAvailText = finder.castView(view, R.id.tv_filter_info_avl, "field 'mInfoContainerAvailText'");
        view = finder.findRequiredView(source, R.id.iv_filter_info_flag_at, "field 'mInfoContainerFlagAT'");
        target.mInfoContainerFlagAT = finder.castView(view, R.id.iv_filter_info_flag_at, "field 'mInfoContainerFlagAT'");
        view = finder.findRequiredView(source, R.id.iv_filter_info_flag_de, "field 'mInfoContainerFlagDE'");
        target.mInfoContainerFlagDE = finder.castView(view, R.id.iv_filter_info_flag_de, "field 'mInfoContainerFlagDE'");
        view = finder.findRequiredView(source, R.id.iv_filter_info_flag_uk, "field 'mInfoContainerFlagUK'");
        target.mInfoContainerFlagUK = finder.castView(view, R.id.iv_filter_info_flag_uk, "field 'mInfoContainerFlagUK'");
        view = finder.findRequiredView(source, R.id.iv_filter_info_flag_pl, "field 'mInfoContainerFlagPL'");
        target.mInfoContainerFlagPL = finder.castView(view, R.id.iv_filter_info_flag_pl, "field 'mInfoContainerFlagPL'");
        view = finder.findRequiredView(source, R.id.iv_filter_info_flag_eu, "field 'mInfoContainerFlagEU'");
        target.mInfoContainerFlagEU = finder.castView(view, R.id.iv_filter_info_flag_eu, "field 'mInfoContainerFlagEU'");
        view = finder.findRequiredView(source, R.id.ll_filter_info_product_filter_container, "field 'mInfoContainerProduct'");
        target.mInfoContainerProduct = finder.castView(view, R.id.ll_filter_info_product_filter_container, "field 'mInfoContainerProduct'");
        view = finder.findRequiredView(source, R.id.tv_filter_info_product_filter, "field 'mInfoContainerProductText'");
        target.mInfoContainerProductText = finder.castView(view, R.id.tv_filter_info_product_filter, "field 'mInfoContainerProductText'");
        view = finder.findRequiredView(source, R.id.tv_filter_info_product_filter_label, "field 'mInfoContainerProductTextLabel'");
        target.mInfoContainerProductTextLabel = finder.castView(view, R.id.tv_filter_info_product_filter_label, "field 'mInfoContainerProductTextLabel'");
        // The five flag ids are looked up again, so the list holds the same ImageView instances as
        // mInfoContainerFlagAT through mInfoContainerFlagEU, in the order AT, DE, UK, PL, EU.
        // Hiding a flag through the list or through its single field affects the same view.
        target.mInfoContainerFlags = finder.listOf(
                finder.<ImageView>findRequiredView(source, R.id.iv_filter_info_flag_at, "field 'mInfoContainerFlags'"), 
                finder.<ImageView>findRequiredView(source, R.id.iv_filter_info_flag_de, "field 'mInfoContainerFlags'"), 
                finder.<ImageView>findRequiredView(source, R.id.iv_filter_info_flag_uk, "field 'mInfoContainerFlags'"), 
                finder.<ImageView>findRequiredView(source, R.id.iv_filter_info_flag_pl, "field 'mInfoContainerFlags'"), 
                finder.<ImageView>findRequiredView(source, R.id.iv_filter_info_flag_eu, "field 'mInfoContainerFlags'"));
    }

    /**
     * Nulls every field that inject set, including the flag list, so the fragment no longer holds
     * its old views. The click listener on the map button view is not removed here.
     */
    @Override public void reset(T target) {
        target.mRecyclerView = null;
        target.mTvMapListButton = null;
        target.mMapView = null;
        target.mViewAnimator = null;
        target.mInfoContainerAvailText = null;
        target.mInfoContainerFlagAT = null;
        target.mInfoContainerFlagDE = null;
        target.mInfoContainerFlagUK = null;
        target.mInfoContainerFlagPL = null;
        target.mInfoContainerFlagEU = null;
        target.mInfoContainerProduct = null;
        target.mInfoContainerProductText = null;
        target.mInfoContainerProductTextLabel = null;
        target.mInfoContainerFlags = null;
    }
}
