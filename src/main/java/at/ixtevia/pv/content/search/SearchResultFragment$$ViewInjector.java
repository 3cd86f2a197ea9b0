/*
 * Binds the ListView with id lv in the inflated layout to the target's mListView, using the field
 * description when the view cannot be bound, and sets the field back to null on reset.
 */
package at.ixtevia.pv.content.search;

import android.view.View;
import android.widget.ListView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class SearchResultFragment$$ViewInjector<T extends at.ixtevia.pv.content.search.SearchResultFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
        target.mListView = (ListView) finder.castView(view, R.id.lv, "field 'mListView'");
    }

    @Override
    public void reset(T target) {
        target.mListView = null;
    }
}
