/*
 * Supplies the rows of the product history list: each row shows a product's image, title and the
 * date it entered the history, taken from ProductHistory records that HistoryManager loads into
 * mProductHistoryList. The constructor starts the load and every callback replaces the list and
 * notifies the RecyclerView, so the row count is zero until the first callback. With a
 * TabletMainPresenterImpl the adapter also keeps mProductList, the products in history order,
 * which a click passes to the tablet presenter. A long click offers to delete the product and then
 * reloads the history.
 */
package at.ixtevia.pv.content.history;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.content.TabletMainPresenterImpl;
import at.ixtevia.pv.history.HistoryManager;
import at.ixtevia.pv.history.ProductHistory;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.utils.DateUtils;
import at.ixtevia.pv.utils.UIHelper;
import at.ixtevia.pv.views.BlueButtonAlertDialog;

import butterknife.ButterKnife;
import butterknife.InjectView;

import co.uk.rushorm.core.RushCallback;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ProductHistoryAdapter extends RecyclerView.Adapter<ProductHistoryAdapter.ProductHistoryViewHolder> {

    /**
     * Null until the first load callback; getItemCount treats null as empty.
     */
    private List<ProductHistory> mProductHistoryList;
    
    /**
     * Filled only when the presenter is a TabletMainPresenterImpl; otherwise it stays empty and is
     * never passed on.
     */
    private List<Product> mProductList;
    
    private MainPresenter mPresenter;
    
    /**
     * Optional loading indicator, set only through the two-argument constructor and hidden on the
     * first bind.
     */
    private View mProgress;

    public ProductHistoryAdapter(MainPresenter presenter) {
        mProductList = new ArrayList<Product>();
        this.mPresenter = presenter;
        HistoryManager.getInstance().loadProductHistory(new HistoryManager.RushLoadCallback<List<ProductHistory>>() {
            @Override
            public void onDataLoaded(List<ProductHistory> data) {
                mProductHistoryList = data;
                if(ProductHistoryAdapter.this.mPresenter instanceof TabletMainPresenterImpl) {
                    for(ProductHistory productHistory : ProductHistoryAdapter.this.mProductHistoryList) {
                        mProductList.add(productHistory.getProduct());
                    }
                }

                notifyDataSetChanged();
                // An empty first result triggers exactly one more load; if that is also empty, the
                // list simply stays empty.
                if (data.size() == 0) {
                    HistoryManager.getInstance().loadProductHistory(new HistoryManager.RushLoadCallback<List<ProductHistory>>() {
                        @Override
                        public void onDataLoaded(List<ProductHistory> data) {
                            mProductHistoryList = data;
                            if(ProductHistoryAdapter.this.mPresenter instanceof TabletMainPresenterImpl) {
                                for(ProductHistory productHistory : ProductHistoryAdapter.this.mProductHistoryList) {
                                    // Appends without clearing; this runs only after the first
                                    // result was empty, so on the tablet path nothing was added
                                    // before it.
                                    mProductList.add(productHistory.getProduct());
                                }
                            }

                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    public ProductHistoryAdapter(MainPresenter presenter, View progress) {
        // mProgress is assigned after the load has been requested; it is read only in
        // onBindViewHolder.
        this(presenter);
        mProgress = progress;
    }

    @Override
    public ProductHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The inflated layout must contain all five ids ProductHistoryViewHolder injects, or its
        // constructor fails.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_history_category, viewGroup, false);
        return new ProductHistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ProductHistoryViewHolder holder, final int position) {
        final ProductHistory productHistory = mProductHistoryList.get(position);
        final Product product = productHistory.getProduct();

        final String topText = "";

        UIHelper.displayProductImage(product, holder.mImageView);

        holder.mTextViewTop.setText(topText);
        holder.mTextViewMain.setText(product.getTitle());
        
        DateTime date = productHistory.getDate();
        holder.mTextViewDate.setText(DateUtils.getTodayTimeOrDateString(date));

        // Taken from the row's root view so the delete dialog is built on that view's context.
        final Context context = holder.mRootView.getContext();

        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses holder.getAdapterPosition(), the row's current index, not the bound position.
                if (mPresenter instanceof TabletMainPresenterImpl) {
                    ((TabletMainPresenterImpl) mPresenter).onDashboardTop100Click(holder.getAdapterPosition(), product, mProductList, true);
                } else {
                    // Other presenters get only the product, not its position or the product list.
                    mPresenter.onProductClick(product);
                }
                IxteviaApplication.trackGA(HistoryFragment.TAG, "History", "Products", "ProductSelected");
            }
        });
        holder.mRootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new BlueButtonAlertDialog.Builder(context).setMessage("Soll das Produkt aus dem Verlauf gel\u00f6scht werden?")
                        .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IxteviaApplication.trackGA(HistoryFragment.TAG, "History", "DeleteProduct", "Cancel");
                            }
                        })
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion goes through the Product record itself; the history is
                                // then reloaded, and mProductList is cleared and rebuilt so it
                                // matches the new history order.
                                product.delete(new RushCallback() {
                                    @Override
                                    public void complete() {
                                        HistoryManager.getInstance().loadProductHistory(new HistoryManager.RushLoadCallback<List<ProductHistory>>() {
                                            @Override
                                            public void onDataLoaded(List<ProductHistory> data) {
                                                mProductHistoryList = data;
                                                mProductList.clear();
                                                if(mPresenter instanceof TabletMainPresenterImpl) {
                                                    for(ProductHistory productHistory : data) {
                                                        mProductList.add(productHistory.getProduct());
                                                    }
                                                }
                                                // holder.getAdapterPosition() is read when the
                                                // reload finishes, so it reflects where that row
                                                // sits at that moment rather than the position it
                                                // was bound at.
                                                notifyItemRemoved(holder.getAdapterPosition());
                                            }
                                        });
                                    }
                                });
                                IxteviaApplication.trackGA(HistoryFragment.TAG, "History", "DeleteProduct", "Delete");

                            }
                        })
                        .show();
                // Logged when the dialog opens, before either button is pressed, so each long
                // click records one event plus one more if a button is pressed.
                IxteviaApplication.trackGA(HistoryFragment.TAG, "History", "DeleteProduct", null);

                // Returning true consumes the long click, so the ordinary click listener does not
                // fire for it.
                return true;
            }
        });
        
        // Hidden as soon as any row is bound; with an empty history no row binds and the indicator
        // stays as it was.
        if(mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
        
    }

    @Override
    public int getItemCount() {
        return mProductHistoryList == null ? 0 : mProductHistoryList.size();
    }

    /**
     * Holds the injected views of one row; they are available right after construction.
     */
    public static class ProductHistoryViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.root) public View mRootView;
        @InjectView(R.id.iv_product_image) public ImageView mImageView;
        @InjectView(R.id.tv_history_item_top) public TextView mTextViewTop;
        @InjectView(R.id.tv_history_item_main) public TextView mTextViewMain;
        @InjectView(R.id.tv_history_item_date) public TextView mTextViewDate;

        public ProductHistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
