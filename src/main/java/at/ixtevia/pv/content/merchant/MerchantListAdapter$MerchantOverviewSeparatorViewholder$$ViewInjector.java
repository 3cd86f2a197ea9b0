/*
 * Fills the separator holder's mSeparatorText with the view found under tv_search_separator
 * through ButterKnife's Finder, and clears that field again on reset.
 */
package at.ixtevia.pv.content.merchant;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class MerchantListAdapter$MerchantOverviewSeparatorViewholder$$ViewInjector<T extends MerchantListAdapter.MerchantOverviewSeparatorViewholder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is the label ButterKnife uses when this required view is missing.
        view = finder.findRequiredView(source, R.id.tv_search_separator, "field 'mSeparatorText'");
        target.mSeparatorText = finder.castView(view, R.id.tv_search_separator, "field 'mSeparatorText'");
    }

    @Override
    public void reset(T target) {
        target.mSeparatorText = null;

    }
}
