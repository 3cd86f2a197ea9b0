/*
 * Lets the user delete stored browsing history kept through RushORM. There are four buttons:
 * searches, history products, categories, or all three. Each tap logs an analytics event and opens
 * a confirmation dialog. Only pressing OK calls `clearEntry`, which routes the chosen `type` to
 * one or more loops. Each loop loads the matching records and deletes them one by one. Cancel
 * closes the dialog without touching data.
 */
package at.ixtevia.pv.content.more;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.rest.request.search.SearchRequest;
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.views.BlueButtonAlertDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.uk.rushorm.core.RushSearch;

import java.util.List;

/**
 * Delete functions for the browsing history.
 */
public class EditHistoryFragment extends BaseFragment
{
    public static final String TAG = EditHistoryFragment.class.getSimpleName();
    /**
     * Selects what `clearEntry` deletes. `All` runs the three other deletions in sequence.
     */
    public enum type {Search, Product, Category, All}
    private Context mContext;

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final View root = inflater.inflate(R.layout.fragment_edit_history, container, false);
        mContext = root.getContext();

        ButterKnife.inject(this, root);

        return root;
    }

    @Override
    public NavIcon getNavIcon()
    {
        return NavIcon.BACK;
    }

    /** Delete all entries of type {@link SearchRequest}. */
    @OnClick(R.id.bt_edit_history_search)
    public void onClearSearchClicked()
    {
        showSearchDialog(R.string.edit_history_search, type.Search);
        // Tracking runs when the button is tapped, before the user confirms, so it is logged even
        // if the dialog is then cancelled.
        IxteviaApplication.trackGA("HistoryDeletion", "More", "DeleteHistory", "DeleteSearchHistory");
    }

    /** Delete all history entries of type {@link Product}. */
    @OnClick(R.id.bt_edit_history_product)
    public void onClearProductClicked()
    {
        showSearchDialog(R.string.edit_history_product, type.Product);
        IxteviaApplication.trackGA("HistoryDeletion", "More", "DeleteHistory", "DeleteProductHistory");
    }

    /** Delete all entries of type {@link Category}. */
    @OnClick(R.id.bt_edit_history_category)
    public void onClearCategoryClicked()
    {
        showSearchDialog(R.string.edit_history_category, type.Category);
        IxteviaApplication.trackGA("HistoryDeletion", "More", "DeleteHistory", "DeleteCategoryHistory");
    }

    /** Delete all entries of all type. */
    @OnClick(R.id.bt_edit_history_all)
    public void onClearAllClicked()
    {
        showSearchDialog(R.string.edit_history_all, type.All);
        IxteviaApplication.trackGA("HistoryDeletion", "More", "DeleteHistory", "DeleteAllHistory");
    }

    /**
     * The message is the resource text with "?" appended, turning the button label into a
     * question. `type` is captured by the OK listener, so deletion happens only on confirmation.
     */
    private void showSearchDialog(final int message, final type type)
    {
        new BlueButtonAlertDialog.Builder(mContext).setMessage(mContext.getString(message) + "?")
            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int i)
                {
                    clearEntry(type);
                }
            }).setNegativeButton(R.string.dialog_cancel, null).show();
    }

    private void clearEntry(final type entryType)
    {
        // Each case maps to one deletion, except `All`, which clears products, then categories,
        // then searches.
        switch (entryType)
        {
            case Search:
                clearSearch();
                break;
            case Product:
                clearProducts();
                break;
            case Category:
                clearCategories();
                break;
            case All:
                clearProducts();
                clearCategories();
                clearSearch();
                break;
            default:
        }
    }

    private void clearCategories()
    {
        // Loads every stored `Category` without a filter, so all of them are removed.
        List<Category> categories = new RushSearch().find(Category.class);

        for (Category category : categories)
        {
            category.delete();
        }
    }

    private void clearSearch()
    {
        List<SearchRequest> searchRequets = new RushSearch().find(SearchRequest.class);

        for (SearchRequest searchRequet : searchRequets)
        {
            searchRequet.delete();
        }
    }

    private void clearProducts()
    {
        // Filtered on `isHistoryItem` = true, so stored products not flagged as history survive.
        // For example, of five products with two flagged, only those two are deleted.
        List<Product> products = new RushSearch().whereEqual("isHistoryItem", true).find(Product.class);

        for (Product product : products)
        {
            product.delete();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        IxteviaApplication.trackGA("HistoryDeletion", "More", "DeleteHistory", "Back");
    }

    @Override
    public String getScreenNameForTracking()
    {
        return "HistoryDeletion";
    }

    @Override
    protected void deleteReferences()
    {
    }
}
