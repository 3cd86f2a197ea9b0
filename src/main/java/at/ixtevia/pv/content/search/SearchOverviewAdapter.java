/*
 * Feeds a RecyclerView with a flat list of search results whose per-item type selects one of four
 * row kinds: product, category separator, text-only hit count, and small separator.
 * getItemViewType reads each item's type, onCreateViewHolder inflates the matching layout and
 * holder for it, and onBindViewHolder switches on the same type to call one of three bind methods.
 * Product rows show the title, price, offer count and image, and open the product through the
 * presenter when tapped. Text rows show a hit count and, when tapped, write the category into the
 * shared SearchRequest and pass it to the presenter.
 */
package at.ixtevia.pv.content.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.model.rest.request.search.SearchRequest;
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.model.search.SearchListResult;
import at.ixtevia.pv.utils.CategoryHelper;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchOverviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Also used as the Picasso tag on product image requests that load from a URL.
     */
    public static final String TAG = SearchOverviewAdapter.class.getSimpleName();
    /**
     * Written into the request's from-screen field when a text row is tapped.
     */
    public static final String FROM_SEARCH_CATEGORY = "searchResultCategoryClick";

    /**
     * Held by reference as passed in, so the list is not copied and any later change to it is seen
     * by this adapter.
     */
    private ArrayList<SearchListResult> mSearchResults;
    private MainPresenter mPresenter;
    private Context mContext;
    /**
     * One request object shared by every text row: each click overwrites its category, origin and
     * timestamp before handing it to the presenter.
     */
    private SearchRequest mSearchRequest;

    public SearchOverviewAdapter(ArrayList<SearchListResult> result, MainPresenter presenter, SearchRequest searchRequest) {
        mSearchResults = result;
        mPresenter = presenter;
        mSearchRequest = searchRequest;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list simply shows no rows.
        return mSearchResults.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Kept from the first parent so setPrice can read the currency string; binding only
        // happens after a holder has been created, so it is set by then.
        if (mContext == null) {
            mContext = viewGroup.getContext();
        }

        RecyclerView.ViewHolder viewHolder;

        // view types: 0 product, 1 separator, 2 text only, 3 small separator
        switch (viewType) {
            case SearchListResult.TYPE_PRODUCT:
                View viewProduct = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_search_product_overview, viewGroup, false);
                viewHolder = new SearchItemProductViewHolder(viewProduct);
                break;
            case SearchListResult.TYPE_SEPARATOR:
                View viewSeparator = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_search_separator, viewGroup, false);
                viewHolder = new SearchSeparatorViewHolder(viewSeparator);
                break;
            case SearchListResult.TYPE_TEXT:
                View viewTextOnly = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_search_text_only, viewGroup, false);
                viewHolder = new SearchItemTextViewHolder(viewTextOnly);
                break;
            // Reuses the separator holder because both separator layouts carry the same text view
            // id.
            case SearchListResult.TYPE_SMALL_SEPARATOR:
                View viewSmallSeparator = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_search_small_separator, viewGroup, false);
                viewHolder = new SearchSeparatorViewHolder(viewSmallSeparator);
                break;
            default:
                viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Position i indexes the same list that getItemViewType read, so the holder passed in was
        // created for this item's type.
        final SearchListResult searchListResult = mSearchResults.get(i);

        switch (searchListResult.getType()) {
            case SearchListResult.TYPE_PRODUCT:
                bindProductViewHolder((SearchItemProductViewHolder) viewHolder, searchListResult, i);
                break;
            // Both separator kinds share one binder, which checks the type again to choose the
            // title source.
            case SearchListResult.TYPE_SMALL_SEPARATOR:
            case SearchListResult.TYPE_SEPARATOR:
                bindSeparatorViewHolder((SearchSeparatorViewHolder) viewHolder, searchListResult);
                break;
            case SearchListResult.TYPE_TEXT:
                bindTextOnlyViewHolder((SearchItemTextViewHolder) viewHolder, searchListResult, i);
                break;
        }
    }

    /**
     * The position i is forwarded only as the tracking value of the click event.
     */
    public void bindProductViewHolder(SearchItemProductViewHolder searchListItemProduct, SearchListResult searchListResult, int i) {
        searchListItemProduct.mTextViewHead.setText(searchListResult.getProduct().getTitle());

        setPrice(searchListItemProduct, searchListResult.getProduct());
        setOfferCount(searchListItemProduct, searchListResult.getProduct());
        setOnClickListener(searchListItemProduct, searchListResult.getProduct(), i);

        // A null or empty icon URL loads the placeholder drawable directly; otherwise the URL is
        // loaded, tagged with TAG, and the placeholder is shown if the load fails.
        if (TextUtils.isEmpty(searchListResult.getProduct().getIphoneIconHires())) {
            Picasso.with(searchListItemProduct.mImageView.getContext()).load(R.drawable.nopic).error(R.drawable.nopic).into(searchListItemProduct.mImageView);
        } else {
            Picasso.with(searchListItemProduct.mImageView.getContext()).load(searchListResult.getProduct().getIphoneIconHires()).error(R.drawable.nopic).tag(TAG).into(searchListItemProduct.mImageView);
        }
    }

    /**
     * The listener is replaced on every bind, so a recycled row reports the product and position
     * it currently shows, not the ones it showed before.
     */
    private void setOnClickListener(SearchItemProductViewHolder searchListItemProduct, final Product product, final int i) {
        searchListItemProduct.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onProductClick(product);
                // No event label is sent; the value is the position captured when the row was
                // bound.
                IxteviaApplication.trackGA(SearchOverviewFragment.TAG, "SearchResults", "ProductSelected", null, i);
            }
        });
    }

    /**
     * Uses the best price first, then the EU best price, then a dash placeholder. Example: best
     * price null and EU best price "12,90" gives the currency string, a space, then "12,90".
     */
    private void setPrice(SearchItemProductViewHolder searchListItemProduct, Product product) {
        String price;

        if (product.getBestPrice() != null) {
            price = product.getBestPrice();
        } else if (product.getBestPriceEu() != null) {
            price = product.getBestPriceEu();
        } else {
            price = "-,--";
        }

        // Reads the currency from the cached adapter context rather than from the holder's view.
        String fullPrice = mContext.getResources().getString(R.string.currency) + " " + price;

        searchListItemProduct.mTextViewPrice.setText(fullPrice);
    }

    /**
     * Falls back to the EU count whenever the main count is zero or negative, even if the EU count
     * is also zero. Example: main count 0 and EU count 3 gives 3.
     */
    private void setOfferCount(SearchItemProductViewHolder searchListItemProduct, Product product) {
        int amountOffers;

        if (product.getOfferCount() > 0) {
            amountOffers = product.getOfferCount();
        } else {
            amountOffers = product.getOfferCountEu();
        }
        // The count is turned into a string before it is formatted into the offer-count resource.
        searchListItemProduct.mTextViewOffers.setText(searchListItemProduct.mTextViewOffers.getContext().getString(R.string.search_hit_offer_count, "" + amountOffers));
    }

    /**
     * A full separator shows "Parent » Child" when CategoryHelper finds a parent, otherwise the
     * category title alone; a small separator shows its preset separator title instead.
     */
    public void bindSeparatorViewHolder(SearchSeparatorViewHolder searchListItemSeparator, SearchListResult searchListResult) {
        if (searchListResult.getType() == SearchListResult.TYPE_SEPARATOR) {
            Category category = searchListResult.getCategory();
            Category parent = CategoryHelper.getParent(category);
            String title = "";
            if (parent != null) {
                title = title + parent.getTitle() + " » ";
            }
            title = title + category.getTitle();
            searchListItemSeparator.mTextViewSearchSeparator.setText(title);
        } else {
            searchListItemSeparator.mTextViewSearchSeparator.setText(searchListResult.getSeparatorTitle());
        }
    }

    /**
     * The listener is rebuilt on each bind so that it captures this row's result and position.
     */
    public void bindTextOnlyViewHolder(SearchItemTextViewHolder searchListItemTextViewHolder, final SearchListResult searchListResult, final int i) {
        searchListItemTextViewHolder.mTextViewTitle.setText(searchListItemTextViewHolder.mTextViewTitle.getContext().getString(R.string.search_hit_count, "" + searchListResult.getHitCount()));
        searchListItemTextViewHolder.mRootLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null category id is replaced with the literal "unsortiert" before the request
                // is sent.
                mSearchRequest.setCategoryId(searchListResult.getCategory().getCategoryId() == null ? "unsortiert" : searchListResult.getCategory().getCategoryId());
                mSearchRequest.setFromScreen(FROM_SEARCH_CATEGORY);
                mSearchRequest.setRequestTimeStamp(0L);
                mPresenter.onSearchResultClicked(mSearchRequest);
                IxteviaApplication.trackScreenName("SearchResultsCategory");
                // The label logged is the category id just stored, so it includes the fallback.
                IxteviaApplication.trackGA(SearchOverviewFragment.TAG, "SearchResults", "CategorySelected", mSearchRequest.getCategoryId(), i);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // This value picks the onCreateViewHolder branch and must be one of the four handled
        // types.
        return mSearchResults.get(position).getType();
    }

    /**
     * The fields are public so that the injector and the bind methods can assign and read them
     * directly.
     */
    public static class SearchItemProductViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_product_overview_head)
        public TextView mTextViewHead;

        @InjectView(R.id.iv_product_overview_item)
        public ImageView mImageView;

        @InjectView(R.id.tv_product_overview_offer_count)
        public TextView mTextViewOffers;

        @InjectView(R.id.tv_product_overview_price)
        public TextView mTextViewPrice;

        @InjectView(R.id.tv_product_overview_from)
        public TextView mTextViewOverviewFrom;

        @InjectView(R.id.ll_product_overview_item)
        public LinearLayout mLinearLayout;

        public SearchItemProductViewHolder(View itemView) {
            super(itemView);
            // Injection runs in the constructor, so every field is filled before the first bind
            // reaches it.
            ButterKnife.inject(this, itemView);
        }
    }

    public static class SearchSeparatorViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_search_separator)
        public TextView mTextViewSearchSeparator;

        public SearchSeparatorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public static class SearchItemTextViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_search_title)
        public TextView mTextViewTitle;

        @InjectView(R.id.ll_root_search_item_text_only)
        public LinearLayout mRootLinearLayout;

        public SearchItemTextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
