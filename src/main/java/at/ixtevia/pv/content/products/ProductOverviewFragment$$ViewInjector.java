/*
 * Binds the product overview screen's layout views to the package-visible fields of a
 * ProductOverviewFragment, and clears those fields again. inject looks up each view by its
 * resource id in the given source, casts it to the field's widget type and assigns it. The five
 * flag image views are looked up twice: once for their single fields and once for the
 * mInfoContainerFlags list. reset sets every field that inject assigned back to null, so the
 * fragment stops holding views once they are torn down.
 */
package at.ixtevia.pv.content.products;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

/**
 * Class for compile time view injection by butterknife
 */
public class ProductOverviewFragment$$ViewInjector<T extends ProductOverviewFragment> implements ButterKnife.Injector<T> {
    /**
     * Each pair of calls first finds the view, which fails with the quoted field name in the
     * message if the id is absent from source, then casts it to the field's declared type. The
     * field description text only feeds such error messages.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup; only the target fields keep the
        // results.
        View view;
        view = (View) finder.findRequiredView(source, R.id.rv_product_overview, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_product_overview, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.pg_product_overview, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) finder.castView(view, R.id.pg_product_overview, "field 'mProgressBar'");
        view = (View) finder.findRequiredView(source, R.id.ll_filter_info_container, "field 'mInfoContainer'");
        target.mInfoContainer = (LinearLayout) finder.castView(view, R.id.ll_filter_info_container, "field 'mInfoContainer'");
        view = (View) finder.findRequiredView(source, R.id.ll_filter_info_product_filter_container, "field 'mInfoContainerProduct'");
        target.mInfoContainerProduct = (LinearLayout) finder.castView(view, R.id.ll_filter_info_product_filter_container, "field 'mInfoContainerProduct'");
        view = (View) finder.findRequiredView(source, R.id.tv_filter_info_product_filter, "field 'mInfoContainerProductText'");
        target.mInfoContainerProductText = (TextView) finder.castView(view, R.id.tv_filter_info_product_filter, "field 'mInfoContainerProductText'");
        view = (View) finder.findRequiredView(source, R.id.tv_filter_info_avl, "field 'mInfoContainerAvailText'");
        target.mInfoContainerAvailText = (TextView) finder.castView(view, R.id.tv_filter_info_avl, "field 'mInfoContainerAvailText'");
        view = (View) finder.findRequiredView(source, R.id.ll_filter_info_price_container, "field 'mInfoContainerPrice'");
        target.mInfoContainerPrice = (LinearLayout) finder.castView(view, R.id.ll_filter_info_price_container, "field 'mInfoContainerPrice'");
        view = (View) finder.findRequiredView(source, R.id.tv_filter_info_price_filter, "field 'mInfoContainePriceText'");
        target.mInfoContainePriceText = (TextView) finder.castView(view, R.id.tv_filter_info_price_filter, "field 'mInfoContainePriceText'");
        view = (View) finder.findRequiredView(source, R.id.iv_filter_info_flag_at, "field 'mInfoContainerFlagAT'");
        target.mInfoContainerFlagAT = (ImageView) finder.castView(view, R.id.iv_filter_info_flag_at, "field 'mInfoContainerFlagAT'");
        view = (View) finder.findRequiredView(source, R.id.iv_filter_info_flag_de, "field 'mInfoContainerFlagDE'");
        target.mInfoContainerFlagDE = (ImageView) finder.castView(view, R.id.iv_filter_info_flag_de, "field 'mInfoContainerFlagDE'");
        view = (View) finder.findRequiredView(source, R.id.iv_filter_info_flag_uk, "field 'mInfoContainerFlagUK'");
        target.mInfoContainerFlagUK = (ImageView) finder.castView(view, R.id.iv_filter_info_flag_uk, "field 'mInfoContainerFlagUK'");
        view = (View) finder.findRequiredView(source, R.id.iv_filter_info_flag_pl, "field 'mInfoContainerFlagPL'");
        target.mInfoContainerFlagPL = (ImageView) finder.castView(view, R.id.iv_filter_info_flag_pl, "field 'mInfoContainerFlagPL'");
        view = (View) finder.findRequiredView(source, R.id.iv_filter_info_flag_eu, "field 'mInfoContainerFlagEU'");
        target.mInfoContainerFlagEU = (ImageView) finder.castView(view, R.id.iv_filter_info_flag_eu, "field 'mInfoContainerFlagEU'");
        // The list holds the same five flag views as the single flag fields, in the order AT, DE,
        // UK, PL, EU. Code that indexes mInfoContainerFlags by position relies on this order, and
        // a visibility change through the list is visible through the single fields too.
        target.mInfoContainerFlags = ButterKnife.Finder.listOf(
            (ImageView) finder.findRequiredView(source, R.id.iv_filter_info_flag_at, "field 'mInfoContainerFlags'"),
            (ImageView) finder.findRequiredView(source, R.id.iv_filter_info_flag_de, "field 'mInfoContainerFlags'"),
            (ImageView) finder.findRequiredView(source, R.id.iv_filter_info_flag_uk, "field 'mInfoContainerFlags'"),
            (ImageView) finder.findRequiredView(source, R.id.iv_filter_info_flag_pl, "field 'mInfoContainerFlags'"),
            (ImageView) finder.findRequiredView(source, R.id.iv_filter_info_flag_eu, "field 'mInfoContainerFlags'"));
    }
    
    /**
     * Nulls exactly the fields that inject set, including the flag list, so none of the released
     * views stay referenced by the fragment.
     */
    @Override
    public void reset(T target) {
        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mInfoContainer = null;
        target.mInfoContainerProduct = null;
        target.mInfoContainerProductText = null;
        target.mInfoContainerAvailText = null;
        target.mInfoContainerPrice = null;
        target.mInfoContainePriceText = null;
        target.mInfoContainerFlagAT = null;
        target.mInfoContainerFlagDE = null;
        target.mInfoContainerFlagUK = null;
        target.mInfoContainerFlagPL = null;
        target.mInfoContainerFlagEU = null;
        target.mInfoContainerFlags = null;
    }
}
