package at.ixtevia.pv.content.wishlist;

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
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.utils.StringUtils;
import at.ixtevia.pv.utils.UIHelper;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter to display product-relevant content of a wishlist
 */
public class WishlistProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * A null element marks the loading row; every other element is a product row.
     */
    private       List<Product>                   mProductList;
    private       MainPresenter                   mPresenter;
    private       Context                         mContext;
    private final WishlistProductLongClickListener mListener;
    /**
     * A non-null list entry uses VIEW_ITEM, a null entry VIEW_PROG.
     */
    private final int     VIEW_ITEM      = 1;
    private final int     VIEW_PROG      = 0;
    private final String  TAG            = WishlistProductsAdapter.class.getSimpleName();
    /**
     * When set, titles are prefixed with their 1-based position.
     */
    private       boolean mShowPosition = false;


    /**
     * Constructor
     *
     * @param productList  List that contains all the recycler view content
     * @param presenter    Main-presenter to catch callback method when clicked
     * @param listener     WishlistProductLongClickListener that implements the onLongClick Method
     */
    public WishlistProductsAdapter(List<Product> productList, MainPresenter presenter,
                                   WishlistProductLongClickListener listener)
    {
        mProductList = productList;
        mPresenter = presenter;
        mListener = listener;
    }


    /**
     * Constructor
     *
     * @param productList  List that contains all the recycler view content
     * @param presenter    Main-presenter to catch callback method when clicked
     * @param listener     WishlistProductLongClickListener that implements the onLongClick Method
     * @param showPosition Flag that indicates to show the position of an entry in a wishlist
     */
    public WishlistProductsAdapter(List<Product> productList, MainPresenter presenter,
                                   WishlistProductLongClickListener listener, boolean showPosition)
    {
        this(productList, presenter, listener);
        mShowPosition = showPosition;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // The context is taken from the first parent seen and reused by setVendors and setStatus.
        if (mContext == null)
            mContext = viewGroup.getContext();

        RecyclerView.ViewHolder vh;

        // Any view type other than VIEW_ITEM gets the progress row.
        if (viewType == VIEW_ITEM)
        {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_wishlist_product, viewGroup, false);
            vh = new ProductOverviewViewHolder(v);
        }
        else
        {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_progress, viewGroup, false);
            vh = new ProgressViewHolder(v);
        }

        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Dispatch by holder class matches getItemViewType, so progress holders only ever sit at
        // null entries.
        if (holder instanceof ProductOverviewViewHolder)
        {
            bindProductOverviewHolder((ProductOverviewViewHolder) holder, position);
        }
        else
        {
            ((ProgressViewHolder) holder).mProgressBar.setIndeterminate(true);
        }
    }


    /**
     * Binds the product at the given position to the views of the holder
     *
     * @param holder   RecyclerView.ViewHolder instance
     * @param position Position of the item in List
     */
    public void bindProductOverviewHolder(ProductOverviewViewHolder holder, int position)
    {
        final Product product = mProductList.get(position);

        // Example: position 0 with showPosition set gives "1. " followed by the title.
        String s = mShowPosition ? (position + 1) + ". " + product.getTitle() : product.getTitle();
        holder.mTextViewHead.setText(s);

        setCount(holder, product);
        setStatus(holder, product);
        setRatingStars(holder, product);
        setVendors(holder, product);
        setRatingPercent(holder, product);
        setRatingComments(holder, product);
        setPrice(holder, product);
        // Listeners are set again on every bind because holders are recycled across products; the
        // closures capture this product.
        setOnClickListener(holder, product);

        UIHelper.displayProductImage(product, holder.mImageView);
    }


    /**
     * Sets OnClickListeners for the given ProductOverviewViewHolders LinearLayout
     *
     * @param holder  RecyclerView-ViewHolder
     * @param product Instance of Product that is connected to the ViewHolder
     */
    private void setOnClickListener(final ProductOverviewViewHolder holder, final Product product)
    {
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPresenter.onProductClick(product);
                // The analytics event is sent after the product click is passed to the presenter.
                IxteviaApplication.trackGA(WishlistProductsFragment.TAG, "WishlistScreen", "ProductSelected", null);
            }
        });
        holder.mLinearLayout.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                mListener.onWishlistProductLongClick(product);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }


    @Override
    public int getItemViewType(int position)
    {
        // Null entries are the loading placeholder added by showLoadingIndicator.
        return mProductList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }


    /**
     * Sets the count-view in the overview product list
     *
     * @param product the content-product of the view
     */
    private static void setCount(ProductOverviewViewHolder holder, Product product)
    {
        // Example: a wishlist count of 3 shows "3 x".
        String s = product.getWishListCount() + " x";
        holder.mTextViewCount.setText(s);
    }


    /**
     * Converts the Price and sets it to the text view
     *
     * @param product this product
     */
    private void setPrice(ProductOverviewViewHolder holder, Product product)
    {
        TextView price = holder.mTextViewPrice;
        String priceString = UIHelper.getPriceString(product.getBestPrice());
        price.setText(priceString);
    }


    /**
     * Sets the number of sellers at the textViewVendor-Field
     *
     * @param holder  RecyclerView-ViewHolder
     * @param product define the product where the information should be taken from
     */
    private void setVendors(ProductOverviewViewHolder holder, Product product)
    {
        // Example: 12 offers gives "12 " followed by the word getOfferString picks for that count.
        String s = product.getOfferCount() + " " + StringUtils.getOfferString(product.getOfferCount(), mContext);
        holder.mTextViewVendors.setText(s);
    }


    /**
     * Set RatingComments
     *
     * @param product for this product
     */
    private void setRatingComments(ProductOverviewViewHolder holder, Product product)
    {
        // A missing comment count shows as "0".
        String s = product.getRatingComments() == null ? "0" : product.getRatingComments();
        holder.mTextViewRatingComments.setText(s);
    }


    /**
     * Set the rating in percent
     *
     * @param product for this product
     */
    private void setRatingPercent(ProductOverviewViewHolder holder, Product product)
    {
        float ratingPercent = product.getRatingPercent();
        // Math.round rounds half up, so 87.5 shows "88%".
        int ratingPercentRounded = Math.round(ratingPercent);
        holder.mTextViewRatingPercent.setText(ratingPercentRounded + "%");
    }


    /**
     * Set rating stars for products rating
     *
     * @param product for this product
     */
    private void setRatingStars(ProductOverviewViewHolder holder, Product product)
    {
        UIHelper.initRatingStars(holder.mRatingBar, product.getRatingCount(), product.getRatingPercent());
    }


    /**
     * Set the status "glass" symbol that shows the store's product availability
     *
     * @param product this product
     */
    private void setStatus(ProductOverviewViewHolder holder, Product product)
    {
        int resource = UIHelper.getStatusResourceId(product.getBestAvailability());
        // Loads carry the adapter's tag so they can be paused or cancelled as a group; a failed
        // load shows the nopic drawable.
        Picasso.with(mContext).load(resource).tag(TAG).error(R.drawable.nopic).into(holder.mImageViewStatus);
    }


    //ProductsAdapter helper methods
    //--------------------------------------------------------------------------------

    public void showLoadingIndicator(boolean state)
    {
        // Showing adds at most one null placeholder at the end; hiding removes every null entry.
        // Neither path notifies the adapter, so the caller must.
        if (state)
        {
            // Skips adding when the last entry already is a placeholder, so repeated calls add no
            // duplicates; an empty list gets one.
            if (mProductList.isEmpty() || mProductList.get(mProductList.size() - 1) != null)
            {
                mProductList.add(null);
            }
        }
        else
        {
            // Removing through the iterator avoids a ConcurrentModificationException while walking
            // the list.
            Iterator<Product> iterator = mProductList.iterator();
            while (iterator.hasNext())
            {
                if (iterator.next() == null)
                {
                    iterator.remove();
                }
            }
        }
    }


    @Override
    public int getItemCount()
    {
        // A null list counts as no rows.
        return mProductList == null ? 0 : mProductList.size();
    }


    public void addItems(List<Product> productList)
    {
        // Appends in order without notifying the adapter; the caller must notify.
        for (Product product : productList)
        {
            mProductList.add(product);
        }
    }


    public void setItems(ArrayList<Product> productArrayList)
    {
        // The list reference is kept, not copied, so later changes the caller makes to it show up
        // here.
        mProductList = productArrayList;
        notifyDataSetChanged();
    }
//--------------------------------------------------------------------------------


    //ViewHolders
//--------------------------------------------------------------------------------

    /**
     * ViewHolder with Butterknife ViewInjector
     * Subclass that holds the views for the product views in the RecyclerView List
     */
    public static class ProductOverviewViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Each id must exist in list_item_wishlist_product, or injection fails.
         */
        @InjectView(R.id.tv_product_overview_wishlist_count)  public TextView    mTextViewCount;
        @InjectView(R.id.tv_product_overview_head)            public TextView    mTextViewHead;
        @InjectView(R.id.iv_product_overview_item)            public ImageView   mImageView;
        @InjectView(R.id.tv_product_overview_vendors)         public TextView    mTextViewVendors;
        @InjectView(R.id.tv_product_overview_price)           public TextView    mTextViewPrice;
        @InjectView(R.id.iv_product_overview_status)          public ImageView   mImageViewStatus;
        @InjectView(R.id.rb_product_overview_item)            public RatingBar   mRatingBar;
        @InjectView(R.id.tv_product_overview_rating_percent)  public TextView    mTextViewRatingPercent;
        @InjectView(R.id.tv_product_overview_rating_comments) public TextView    mTextViewRatingComments;
        @InjectView(R.id.ll_product_overview_item)            public LinearLayout mLinearLayout;


        public ProductOverviewViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }


    /**
     * ViewHolder for LoadMore-progressbar
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Package-private so the generated injector in this package can assign it.
         */
        @InjectView(R.id.pb_list_item_progress) ProgressBar mProgressBar;


        public ProgressViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
    //--------------------------------------------------------------------------------
}
