/*
 * Wires `EditHistoryFragment`'s four history buttons to its clear handlers. Each button is looked
 * up by id and given a debouncing click listener that calls the matching no-argument method. No
 * views are kept as fields.
 */
package at.ixtevia.pv.content.more;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EditHistoryFragment$$ViewInjector<T extends at.ixtevia.pv.content.more.EditHistoryFragment> implements ButterKnife.Injector<T>
{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, final Object source)
    {
        View view;
        // A required view: a layout that lacks this id makes `inject` fail with a message naming
        // `onClearSearchClicked`.
        view = finder.findRequiredView(source, R.id.bt_edit_history_search, "method 'onClearSearchClicked'");
        // Repeated quick taps are filtered, which keeps a double tap from opening two confirmation
        // dialogs.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(final View p0)
            {
                target.onClearSearchClicked();
            }
        });
        // The same pattern repeats for the product, category and all buttons. Only the id and the
        // target method differ.
        view = finder.findRequiredView(source, R.id.bt_edit_history_product, "method 'onClearProductClicked'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(final View p0)
            {
                target.onClearProductClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.bt_edit_history_category, "method 'onClearCategoryClicked'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(final View p0)
            {
                target.onClearCategoryClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.bt_edit_history_all, "method 'onClearAllClicked'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(final View p0)
            {
                target.onClearAllClicked();
            }
        });
    }

    /**
     * Empty, because `inject` stores no references on the target that would need releasing.
     */
    @Override
    public void reset(final T target)
    {
    }
}
