/*
 * Shows products in a RecyclerView, where each null entry in the list is drawn as an indeterminate
 * progress row. getItemViewType picks the row kind from whether the entry is null,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills product rows through
 * bindProductOverviewHolder and its setters. The list is held by reference and changed by addItems
 * and showLoadingIndicator, but none of these methods notify the RecyclerView. A row click passes
 * the product to the presenter, moves the highlight, which is tracked in mSelectedPosition and
 * currentSelection, and records an analytics event.
 */
package at.ixtevia.pv.content.products;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.content.top100.Top100Fragment;
import at.ixtevia.pv.model.rest.request.categories.CategoriesDetailRequest;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.utils.LastRequestProvider;
import at.ixtevia.pv.utils.StringUtils;
import at.ixtevia.pv.utils.UIHelper;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.Iterator;
import java.util.List;

public class ProductOverviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes returned by getItemViewType: 1 for a product entry and 0 for a null entry.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;


    /**
     * Also used as the Picasso request tag and passed along when product images are loaded.
     */
    private final String TAG = ProductOverviewAdapter.class.getSimpleName();
    /**
     * May hold null entries, which stand for the progress row, so code that reads products must
     * not receive one.
     */
    private List<Product> mProductList;
    private MainPresenter mPresenter;
    private LastRequestProvider mLastRequestProvider;
    private boolean mShowPosition;
    /**
     * Taken from the parent in the first onCreateViewHolder call. The bind and setter methods read
     * it, so they depend on a holder having been created before them.
     */
    private Context mContext;
    /**
     * Row layout that is currently highlighted, so that the next click can clear its selected
     * state.
     */
    private View currentSelection;
    /**
     * -1 means no row is selected, because no adapter position is negative.
     */
    private int mSelectedPosition = -1;
    private String mRegion;

    /**
     * Constructor
     * @param productList the list of products
     * @param presenter presenter, which handles clicks
     * @param lastRequestProvider provides the last request used to load the products
     * @param region the region of the product
     */
    public ProductOverviewAdapter(List<Product> productList, MainPresenter presenter, LastRequestProvider lastRequestProvider, String region) {
        mProductList = productList;
        mPresenter = presenter;
        mLastRequestProvider = lastRequestProvider;
        mRegion = region;
    }

    /**
     * Same as the four-argument constructor, except that titles can be numbered. With the other
     * constructor mShowPosition keeps its default of false.
     */
    public ProductOverviewAdapter(List<Product> productList, MainPresenter presenter, LastRequestProvider lastRequestProvider, String region, boolean showPosition) {
        this(productList,  presenter, lastRequestProvider,  region);
        mShowPosition = showPosition;
    }


    /**
     * Cached ViewHolders. Faster than findViewById().
     */
    public static class ProductOverviewViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_product_overview_head) public TextView  mTextViewHead;
        @InjectView(R.id.iv_product_overview_item) public ImageView mImageView;
        @InjectView(R.id.tv_product_overview_vendors) public TextView mTextViewVendors;
        @InjectView(R.id.tv_product_overview_price) public TextView  mTextViewPrice;
        @InjectView(R.id.iv_product_overview_status) public ImageView mImageViewStatus;
        @InjectView(R.id.rb_product_overview_item) public RatingBar mRatingBar;
        @InjectView(R.id.tv_product_overview_rating_percent) public TextView mTextViewRatingPercent;
        @InjectView(R.id.tv_product_overview_rating_comments) public TextView mTextViewRatingComments;
        @InjectView(R.id.ll_product_overview_item) public LinearLayout mLinearLayout;

        public ProductOverviewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-private so that the injector in the same package can assign it.
         */
        @InjectView(R.id.pb_list_item_progress) ProgressBar mProgressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Inflates the item view for the given view type.
     *
     * @param viewGroup the parent view group
     * @param overviewType the view type of the item
     * @return the created view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int overviewType) {
        RecyclerView.ViewHolder vh;

        // Only the first parent's context is kept; later calls inflate with their own parent's
        // context.
        if(mContext == null) {
            mContext = viewGroup.getContext();
        }
        // Any type other than VIEW_ITEM, which in practice is VIEW_PROG, gets the progress layout.
        if(overviewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_product_overview, viewGroup, false);
            vh = new ProductOverviewViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_progress, viewGroup, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class rather than on the view type. A holder that is not a
        // product holder must be a ProgressViewHolder for the cast to succeed.
        if(holder instanceof ProductOverviewViewHolder) {
            bindProductOverviewHolder((ProductOverviewViewHolder) holder, position);
        } else {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            // An indeterminate bar shows an ongoing animation rather than a fixed value.
            progressViewHolder.mProgressBar.setIndeterminate(true);
        }
    }

    /**
     * Binds the product at the given position to the holder.
     * @param holder saves the list item view and loads cached view on reuse
     * @param position the item within the adapter's data set
     */
    public void bindProductOverviewHolder(ProductOverviewViewHolder holder, int position) {
        String title;
        Product product = mProductList.get(position);

        // The number is one-based. For example, position 0 with title "Foo" shows as "1. Foo".
        if (mShowPosition) {
            title = (position + 1) + ". " + product.getTitle();
        } else {
            // without position field
            title = product.getTitle();
        }
        holder.mTextViewHead.setText(title);

        setStatus(holder, product);
        setRatingStars(holder, product);
        setVendors(holder, product);
        setRatingPercent(holder, product);
        setRatingComments(holder, product);
        setPrice(holder, product);

        /**
         * Sets the onClickListener
         */
        setOnClickListener(holder, product, position);


        // restore the selection highlight of the selected item
        if(mSelectedPosition == position) {
            // The rebound view becomes the tracked selection, so the next click can clear it even
            // after the row was recycled.
            currentSelection = holder.mLinearLayout;
        }
        // Sets the state explicitly for every row, because a recycled view may still carry the
        // selected state of an earlier position.
        holder.mLinearLayout.setSelected(mSelectedPosition == position);

        // Reads the maximum image width in pixels from a dimension resource, so mContext must
        // already be set.
        int width =  mContext.getResources().getDimensionPixelSize(R.dimen.product_overview_item_image_maxwidth);
        UIHelper.displayProductImage(product, holder.mImageView, TAG, width);
    }

    /**
     * The listener captures the product and the position as they were at bind time.
     */
    private void setOnClickListener(ProductOverviewViewHolder holder, final Product product, final int position) {
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If there is a last request, its hLoc and availability are passed along with the
                // product. The cast requires that request to be a CategoriesDetailRequest,
                // otherwise it throws ClassCastException.
                if(mLastRequestProvider!=null && mLastRequestProvider.getLastRequest() != null) {
                    CategoriesDetailRequest categoriesDetailRequest = (CategoriesDetailRequest)mLastRequestProvider.getLastRequest();
                    mPresenter.onProductClick(product, categoriesDetailRequest.gethLoc(), categoriesDetailRequest.getAvailability());
                } else {
                    mPresenter.onProductClick(product);
                }


                // Clears the previous highlight before marking the clicked row, so at most one row
                // tracked by this adapter shows as selected.
                if(currentSelection != null) {
                    currentSelection.setSelected(false);
                }

                mSelectedPosition = position;
                v.setSelected(true);
                currentSelection = v;

                trackGA(position);
            }
        });
    }

    /**
     * Uses the Top100 screen's tag and category when the request provider is a Top100Fragment,
     * otherwise the CategoryLevel3 ones. The clicked position is sent as the event value.
     */
    private void trackGA(int position) {
        // Tracking the event
        if(mLastRequestProvider instanceof Top100Fragment) {
            IxteviaApplication.trackGA(Top100Fragment.TAG, "Top100", "ProductSelected", null, position);
        } else {
            IxteviaApplication.trackGA(ProductOverviewFragment.TAG, "CategoryLevel3", "ProductSelected", null, position);
        }
    }

    // a null entry stands for the progress indicator
    @Override
    public int getItemViewType(int position) {
        // A null entry maps to VIEW_PROG, so the row added by showLoadingIndicator is drawn as a
        // progress bar.
        return mProductList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    private void setPrice(ProductOverviewViewHolder holder, Product product) {
        // UIHelper turns the best price into the displayed text.
        String priceString  = UIHelper.getPriceString(product.getBestPrice());
        holder.mTextViewPrice.setText(priceString);
    }

    private void setVendors(ProductOverviewViewHolder holder, Product product) {
        // The count comes first, followed by the offer word that StringUtils picks for that count.
        // For example, 3 offers gives "3 " plus the word for 3.
        String vendorString = product.getOfferCount() + " " + StringUtils.getOfferString(product.getOfferCount(), mContext);
        holder.mTextViewVendors.setText(vendorString);
    }

    private void setRatingComments(ProductOverviewViewHolder holder, Product product) {
        // A product without comment text shows "0" instead of an empty field.
        String ratingComments = product.getRatingComments() == null ? "0" : product.getRatingComments();
        holder.mTextViewRatingComments.setText(ratingComments);
    }

    private void setRatingPercent(ProductOverviewViewHolder holder, Product product) {
        float ratingPercentFloat = product.getRatingPercent();
        // Rounds to the nearest whole percent: 87.5 becomes 88 and 86.4 becomes 86.
        int   ratingPercent = Math.round(ratingPercentFloat);
        // With a rating count below one the percent is hidden. The else branch sets the view
        // visible again, because a recycled row may still be GONE.
        if(product.getRatingCount() < 1 ) {
            holder.mTextViewRatingPercent.setVisibility(View.GONE);
        } else {
            holder.mTextViewRatingPercent.setVisibility(View.VISIBLE);
            holder.mTextViewRatingPercent.setText(ratingPercent + "%");
        }
    }

    private void setRatingStars(ProductOverviewViewHolder holder, Product product) {
        UIHelper.initRatingStars(holder.mRatingBar, product.getRatingCount(), product.getRatingPercent());
    }

    private void setStatus(ProductOverviewViewHolder holder, Product product) {
        int drawId = UIHelper.getStatusResourceId(product.getBestAvailability());

        // Picasso loads the status drawable for the best availability, tagged with TAG so requests
        // can be handled as a group, and falls back to nopic if loading fails.
        Picasso.with(mContext).load(drawId).tag(TAG).error(R.drawable.nopic).into(holder.mImageViewStatus);
    }


    /**
     * Adds or removes the null entry that shows the progress indicator.
     * @param show should we show progress indicator
     */
    public void showLoadingIndicator(boolean show) {
        // Requires a non-empty list, because get(size - 1) on an empty list throws
        // IndexOutOfBoundsException. A null is added only if the last entry is not already null,
        // so repeated calls add one progress row.
        if(show) {
            if(mProductList.get(mProductList.size()-1) != null) {
                mProductList.add(null);
            }
        } else {
            // Removes every null entry, not just the last one. Iterator.remove avoids the
            // ConcurrentModificationException that removing from the list inside the loop would
            // cause.
            for (Iterator<Product> iterator = mProductList.iterator(); iterator.hasNext(); ) {
                if(iterator.next() == null ) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns the number of products in the list.
     * @return number of products in the list
     */
    @Override
    public int getItemCount() {
        // The count includes any null progress entry, because getItemViewType turns that entry
        // into a row.
        return mProductList == null ? 0 : mProductList.size();
    }

    /**
     * Appends the new products in order after any existing entries, including a trailing null if
     * one is present.
     */
    public void addItems(List<Product> productList) {
        for (Product product : productList) {
            mProductList.add(product);
        }
    }

    public String getRegion() {
        return mRegion;
    }

    /**
     * Returns null at the position of a progress entry.
     */
    public Product getItem(int position) {
        return mProductList.get(position);
    }

    public LastRequestProvider getLastRequestProvider() {
        return mLastRequestProvider;
    }

    /**
     * Changes only the stored position. Highlights on views already bound are updated at their
     * next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }
}
