/*
 * Supplies the rows of the category history list. The constructor loads the stored category
 * history through HistoryManager in the background, and each row shows the category title in bold,
 * its grandparent and parent titles above it, and the date of the entry. Tapping a row asks the
 * presenter to open the category. A long press asks for confirmation, then calls delete on the
 * category, reloads the history and animates the row out. The optional progress view is hidden
 * once a row is created or bound. Until the first load delivers data, the list is null and the
 * adapter reports zero items.
 */
package at.ixtevia.pv.content.history;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.history.CategoryHistory;
import at.ixtevia.pv.history.HistoryManager;
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.utils.CategoryHelper;
import at.ixtevia.pv.utils.DateUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import co.uk.rushorm.core.RushCallback;

import java.util.List;

import org.joda.time.DateTime;

public class CategoryHistoryAdapter extends RecyclerView.Adapter<CategoryHistoryAdapter.CategoryHistoryViewHolder> {

    private final String TAG = CategoryHistoryAdapter.class.getSimpleName();
    /**
     * Null until the first load completes; each reload replaces the whole list instead of editing
     * it.
     */
    private List<CategoryHistory> categoryHistoryList;

    private MainPresenter mPresenter;

    /**
     * Optional loading indicator, set only by the two-argument constructor.
     */
    private View mProgress;

    /**
     * The load starts at once; data arrives later through the callback, which replaces the list
     * and refreshes all rows.
     */
    public CategoryHistoryAdapter(MainPresenter presenter) {
        mPresenter = presenter;

// LOAD ALL HISTORIES INTO THE LIST
        HistoryManager.getInstance().loadCategoryHistory(new HistoryManager.RushLoadCallback<List<CategoryHistory>>() {
            @Override
            public void onDataLoaded(List<CategoryHistory> data) {
                categoryHistoryList = data;
                notifyDataSetChanged();

                // nothing loaded yet, so try loading once more
                if (data.size() == 0) {
                    // The retry runs only once; if it also returns nothing, the list stays empty.
                    HistoryManager.getInstance().loadCategoryHistory(new HistoryManager.RushLoadCallback<List<CategoryHistory>>() {
                        @Override
                        public void onDataLoaded(List<CategoryHistory> data) {

                            categoryHistoryList = data;
                            notifyDataSetChanged();
                        }
                    });
                }

            }
        });
    }


    /**
     * Chains to the loading constructor, then keeps the progress view that onCreateViewHolder and
     * onBindViewHolder hide.
     */
    public CategoryHistoryAdapter(MainPresenter presenter, View progress) {
        this(presenter);
        mProgress = progress;
    }

    @Override
    public CategoryHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so its layout params apply, and attachToRoot is false because
        // RecyclerView adds the row itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_history_category, viewGroup, false);

        // Hidden here and again on bind, so the indicator goes away once the first row appears;
        // with no rows it stays visible.
        if (mProgress != null)
            mProgress.setVisibility(View.GONE);


        return new CategoryHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CategoryHistoryViewHolder holder, final int i) {

        // i is below getItemCount, so the list is non-null here and the index is valid.
        final CategoryHistory categoryHistory = categoryHistoryList.get(i);

        final at.ixtevia.pv.model.rest.response.categories.Category category = categoryHistory.getCategory();

        // Two levels up: for a path A > B > C, C's row shows "A >> B" on top and a bold "C" below.
        // Titles are read from both ancestors directly, so every history category is expected to
        // have a parent and a grandparent.
        at.ixtevia.pv.model.rest.response.categories.Category parent = CategoryHelper.getParent(category);
        at.ixtevia.pv.model.rest.response.categories.Category parentParent = CategoryHelper.getParent(parent);

        String mainTitle = "<b>" + category.getTitle() + "</b>";
        String topLine = parentParent.getTitle() + " >> " + parent.getTitle();

        // Category rows show no image, so the image view is hidden on every bind.
        holder.mImageView.setVisibility(View.GONE);


        holder.mTextViewTop.setText(topLine);
        holder.mTextViewMain.setText(Html.fromHtml(mainTitle));

        DateTime historyDate = categoryHistory.getDate();
        holder.mTextViewDate.setText(DateUtils.getTodayTimeOrDateString(historyDate));


        // Taken from the row view because the long-press dialog needs a Context to build.
        final Context context = holder.mRootView.getContext();
        //register onClickListener for every history-item
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onCategoryChildClick(category);
                IxteviaApplication.trackGA(HistoryFragment.TAG, "History", "Categories", "CategorySelected");

            }
        });

        holder.mRootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                new AlertDialog.Builder(context)
                        .setMessage("Soll die Kategorie aus dem Verlauf gelöscht werden?")
                        .setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IxteviaApplication.trackGA(HistoryFragment.TAG, "History", "DeleteCategory", "Cancel");
                            }
                        })
                        .setPositiveButton("Löschen", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion completes asynchronously. The list is reloaded first,
                                // and only then is the row at the position it held when the
                                // deletion was confirmed removed.
                                final int position = holder.getAdapterPosition();
                                // The history is reloaded only in the completion callback, so the
                                // new list reflects the delete.
                                category.delete(new RushCallback() {
                                    @Override
                                    public void complete() {
                                        HistoryManager.getInstance().loadCategoryHistory(new HistoryManager.RushLoadCallback<List<CategoryHistory>>() {
                                            @Override
                                            public void onDataLoaded(List<CategoryHistory> data) {
                                                CategoryHistoryAdapter.this.categoryHistoryList = data;
                                                // Only one removal is announced, so the reloaded
                                                // list must equal the old one minus this row for
                                                // RecyclerView's view of the data to stay
                                                // consistent.
                                                notifyItemRemoved(position);
                                            }
                                        });

                                    }
                                });

                                // Logged as soon as Delete is tapped, before the background delete
                                // has finished.
                                IxteviaApplication.trackGA(HistoryFragment.TAG, "History", "DeleteCategory", "Delete");
                            }
                        })

                        .show();


                // Logged when the confirmation opens, with no label, whatever the user chooses
                // afterwards.
                IxteviaApplication.trackGA(HistoryFragment.TAG, "History", "DeleteCategory", null);
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });


        if (mProgress != null)
            mProgress.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Zero while the list is still null, so RecyclerView binds no rows before the first load.
        return categoryHistoryList == null ? 0 : categoryHistoryList.size();
    }


    /**
     * Holds the five views of one row; they are bound once per holder in the constructor, so
     * onBindViewHolder can use the fields directly.
     */
    public static class CategoryHistoryViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.root)
        public View mRootView;
        @InjectView(R.id.iv_product_image)
        public ImageView mImageView;
        @InjectView(R.id.tv_history_item_top)
        public TextView mTextViewTop;
        @InjectView(R.id.tv_history_item_main)
        public TextView mTextViewMain;
        @InjectView(R.id.tv_history_item_date)
        public TextView mTextViewDate;

        public CategoryHistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }


    }
}
