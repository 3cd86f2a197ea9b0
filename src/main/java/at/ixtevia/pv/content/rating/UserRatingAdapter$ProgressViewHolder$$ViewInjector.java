/*
 * Finds pb_list_item_progress in the row view and assigns it to ProgressViewHolder.mProgressBar
 * during ButterKnife.inject. findRequiredView fails with the field name if the layout lacks that
 * id, and reset clears the field.
 */
package at.ixtevia.pv.content.rating;

import android.view.View;
import android.widget.ProgressBar;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class UserRatingAdapter$ProgressViewHolder$$ViewInjector<T extends UserRatingAdapter.ProgressViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pb_list_item_progress, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.pb_list_item_progress, "field 'mProgressBar'");
    }

    @Override
    public void reset(T target) {
        target.mProgressBar = null;
    }
}
