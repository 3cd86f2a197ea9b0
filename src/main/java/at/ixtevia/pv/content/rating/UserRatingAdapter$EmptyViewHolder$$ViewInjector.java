/*
 * Looks up tv_no_ratings in the row view and stores it in EmptyViewHolder.mEmtpyView when
 * ButterKnife.inject runs in that holder's constructor; reset sets the field back to null.
 */
package at.ixtevia.pv.content.rating;

import android.view.View;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class UserRatingAdapter$EmptyViewHolder$$ViewInjector<T extends UserRatingAdapter.EmptyViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_no_ratings, "field 'mEmtpyView'");
        target.mEmtpyView = finder.castView(view, R.id.tv_no_ratings, "field 'mEmtpyView'");
    }

    @Override
    public void reset(T target) {
        target.mEmtpyView = null;
    }
}
