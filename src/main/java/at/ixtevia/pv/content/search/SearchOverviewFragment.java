/*
 * Runs a product search and shows its hits grouped by category. onCreate posts the request on the
 * GBus, stamped with the current time, and arms two timers: a "takes long" hint after 5 s, and
 * after 10 s a "took too long" text that reposts the search when tapped. onSearchResponseLoad
 * accepts only a response carrying the pending stamp, cancels the timers and either shows a
 * barcode-not-found dialog or flattens the results into list rows. Results and views can be ready
 * in either order, so the initialized and creatViewDone flags make the adapter bind once both
 * exist. Error events and reload events go through the same stamp-and-timer cycle.
 */
package at.ixtevia.pv.content.search;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.rest.request.search.SearchRequest;
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.model.rest.response.search.SearchResult;
import at.ixtevia.pv.model.search.SearchListResult;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitDoReloadEvent;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitOver421ErrorEvent;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitShowErrorDialogEvent;
import at.ixtevia.pv.network.retrofit.event.response.SearchResponseEvent;
import at.ixtevia.pv.utils.CategoryHelper;
import at.ixtevia.pv.utils.TabletSearchFragentTagGenerator;
import at.ixtevia.pv.views.BlueButtonAlertDialog;
import at.ixtevia.pv.views.DividerItemDecoration;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * The search overview screen.
 */
public class SearchOverviewFragment extends BaseFragment {

    /**
     * Read once per instance; on tablets it is appended to TAG so that several search screens can
     * carry distinct fragment tags.
     */
    private final int tabletTagIdentifier = TabletSearchFragentTagGenerator.getTagNumber();

    public static final String TAG = SearchOverviewFragment.class.getSimpleName();

    @InjectView(R.id.rv_product_overview)
    RecyclerView mRecyclerView;

    @InjectView(R.id.pg_product_overview)
    ProgressBar mProgressBar;

    @InjectView(R.id.tv_product_overview_empty_view)
    TextView mEmptyText;

    @InjectView(R.id.ll_filter_info_container)
    LinearLayout mFilterRootLinearLayout;

    @InjectView(R.id.tv_product_overview_search_take_long)
    TextView mSearchTakeLongText;

    @InjectView(R.id.tv_product_overview_search_took_too_long)
    TextView mSearchTookTooLongText;

    private LinearLayoutManager mLayoutManager;
    private SearchOverviewAdapter mSearchOverviewAdapter;
    private MainPresenter mPresenter;
    /**
     * Set once the flattened rows exist; onCreateView binds them only when this is true.
     */
    private boolean initialized = false;
    /**
     * Set once the views are injected; initRecyclerView touches views only when this is true.
     */
    private boolean creatViewDone = false;
    /**
     * Raw per-category results from the response; createSearchListResult flattens them into
     * mSearchListResults.
     */
    private ArrayList<SearchResult> mSeachResponseList;
    private ArrayList<SearchListResult> mSearchListResults;
    /**
     * Keeps onCreate from posting the initial request a second time on the same instance.
     */
    private boolean mRequestPosted = false;
    private Handler mHandler;
    /**
     * Correlation key between the posted request and its response event; it is 0 after a matching
     * response has been handled.
     */
    private long mRequestTimeStamp;
    /**
     * The request this fragment posts and reposts; it is set only through init.
     */
    private SearchRequest mRequest;
    /**
     * The request echoed back with the response; it is handed to the adapter and read by
     * onBackPressed.
     */
    private SearchRequest mSearchRequest;
    private String mSearchQuery;

    /**
     * Must be called before onCreate for a search to be posted, since onCreate only posts when
     * mRequest is non-null.
     */
    public void init(MainPresenter presenter, SearchRequest searchRequest) {
        mPresenter = presenter;
        mRequest = searchRequest;
    }

    @Override
    public String getFragmentTag() {
        // Phone: "SearchOverviewFragment"; tablet with tag number 3: "SearchOverviewFragment3".
        return (IxteviaApplication
                .getContext()
                .getResources()
                .getBoolean(R.bool.isTablet)) ? TAG + tabletTagIdentifier : TAG;
    }

    @Override
    public NavIcon getNavIcon() {
        return NavIcon.BACK;
    }

    /**
     * Needs mSearchListResults to be non-null; both callers guarantee this. If the views don't
     * exist yet, only the flag is set, and onCreateView calls this again later.
     */
    private void initRecyclerView() {
        initialized = true;
        if (creatViewDone) {

            // An empty result list shows the empty text instead of an adapter, and the progress
            // and timeout texts are hidden either way.
            if (mSearchListResults.size() <= 0) {
                mProgressBar.setVisibility(View.GONE);
                mSearchTakeLongText.setVisibility(View.GONE);
                mSearchTookTooLongText.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
                mSearchTakeLongText.setVisibility(View.GONE);
                mSearchTookTooLongText.setVisibility(View.GONE);
                // A new adapter is built on every call, so each rebuilt result list replaces the
                // whole list content.
                mSearchOverviewAdapter = new SearchOverviewAdapter(mSearchListResults, mPresenter, mSearchRequest);
                mRecyclerView.setAdapter(mSearchOverviewAdapter);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler is created here, so both timeout runnables run on the thread that calls
        // onCreate.
        mHandler = new Handler();

        // Falls back to the activity's presenter when init was not called or the presenter was
        // cleared.
        if (mPresenter == null) {
            mPresenter = ((BaseMainActivity) getActivity()).getPresenter();
        }

        if (mRequest != null && !mRequestPosted) {
            mRequestTimeStamp = System.currentTimeMillis();
            mRequest.setRequestTimeStamp(mRequestTimeStamp);
            GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_SEARCH, mRequest));
            mRequestPosted = true;

            addHandlerCallbacks();
        }
    }

    private void addHandlerCallbacks() {
        // Clears earlier timers first, so a reload restarts the 5 s and 10 s countdowns instead of
        // stacking a second pair.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A visible progress bar means no response or error has arrived yet. The null
                // checks cover a timer that fires while the views are not injected.
                if (mProgressBar != null && mSearchTakeLongText != null &&
                        mProgressBar.getVisibility() != View.GONE) {
                    mSearchTakeLongText.setVisibility(View.VISIBLE);
                }
            }
        }, 5000);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null && mSearchTakeLongText != null &&
                        mProgressBar.getVisibility() != View.GONE) {
                    // Replacing the stamp makes a late response to the abandoned request fail the
                    // match in onSearchResponseLoad.
                    mRequestTimeStamp = System.currentTimeMillis();
                    showHideSearchToLongText(true);
                }
            }
        }, 10000);
    }

    @Subscribe
    public void onRetrofitOver421ErrorEvent(RetrofitOver421ErrorEvent event) {
        // Handled exactly like a general error dialog event; the event argument is not read there.
        onRetrofitShowErrorDialogEvent(null);
    }

    @Subscribe
    public void onRetrofitShowErrorDialogEvent(RetrofitShowErrorDialogEvent event) {
        // Cancels the pending timers so the 10 s callback cannot fire after the error has already
        // switched to the reload text.
        mHandler.removeCallbacksAndMessages(null);

        showHideSearchToLongText(true);
    }

    @OnClick(R.id.tv_product_overview_search_took_too_long)
    public void onReloadSearchClick(View v) {
        // Reposts the same mRequest with a fresh stamp, so only its new response is accepted. This
        // needs mRequest to have been set through init.
        v.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        mRequestTimeStamp = System.currentTimeMillis();
        mRequest.setRequestTimeStamp(mRequestTimeStamp);

        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_SEARCH, mRequest));
        addHandlerCallbacks();
    }

    @Subscribe
    public void onRetrofitDoReloadEvent(RetrofitDoReloadEvent event) {
        // Every subscribed instance receives the reload event; only the visible one reposts its
        // search.
        if (this.isVisible()) {
            onReloadSearchClick(mSearchTookTooLongText);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_product_overview, container, false);
        ButterKnife.inject(this, root);
        // The filter info container in this shared layout is never shown on this screen.
        mFilterRootLinearLayout.setVisibility(View.GONE);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        creatViewDone = true;
        // Replays results that arrived before the view was created, including an empty list.
        if (mSearchListResults != null && initialized) {
            initRecyclerView();
        }
        return root;
    }

    public ArrayList<SearchResult> getSeachResponseList() {
        return mSeachResponseList;
    }

    /**
     * The list must be non-null, since createSearchListResult iterates it. Setting it rebuilds the
     * rows and the adapter right away.
     */
    public void setSeachResponseList(ArrayList<SearchResult> seachResponseList) {

        this.mSeachResponseList = seachResponseList;
        createSearchListResult();
    }

    public void setSearchResponseListAndSearchRequest(ArrayList<SearchResult> seachResponseList, SearchRequest searchRequest) {
        // The request is set before the list, because building the list creates the adapter with
        // the current mSearchRequest.
        setSearchRequest(searchRequest);
        setSeachResponseList(seachResponseList);

        ((BaseMainActivity)getActivity()).setToolbarTitle(searchRequest.getQueryString());
    }

    public SearchRequest getSearchRequest() {
        return mSearchRequest;
    }

    public void setSearchRequest(SearchRequest mSearchRequest) {
        this.mSearchRequest = mSearchRequest;
    }

    public String getSearchQuery() {
        return mSearchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.mSearchQuery = searchQuery;
    }

    // list item types: 0 product, 1 category, 2 hit count hint, 3 separator
    private void createSearchListResult() {

        // Example: a category with products whose offer counts are 2, 0 and 5 gives a separator,
        // the current-region divider, products 1 and 3, the other-regions divider, then product 2
        // (its hit count taken from its EU offer count). Those are 6 rows, and each group keeps
        // the response order.
        mSearchListResults = new ArrayList<>();
        SearchListResult catItem;
        SearchListResult res;
        for (SearchResult result : mSeachResponseList) {
            // When no category is found for the id, a placeholder category titled with the raw id
            // keeps the section header.
            Category category =  CategoryHelper.getCategoryFromId(result.getCategoryId());

            if (category == null) {
                category = new Category();
                category.setTitle(result.getCategoryId());
            }

            catItem = new SearchListResult(category, SearchListResult.TYPE_SEPARATOR);
            mSearchListResults.add(catItem);

            ArrayList<SearchListResult> mFromCountryList = new ArrayList<>();
            ArrayList<SearchListResult> mOtherCountryList = new ArrayList<>();

            // A result with no products becomes a single text row holding the result's hit count.
            if (result.getProducts().size() > 0) {
                for (Product product: result.getProducts()) {
                    SearchListResult prod = new SearchListResult(category, SearchListResult.TYPE_PRODUCT);
                    prod.setProduct(product);
                    if (product.getOfferCount() > 0) {
                        prod.setHitCount(product.getOfferCount());
                        mFromCountryList.add(prod);
                    } else {
                        prod.setHitCount(product.getOfferCountEu());
                        mOtherCountryList.add(prod);
                    }
                }

                // The current-region divider appears only when both groups are present. Products
                // with local offers alone get no divider; products with only EU offers alone are
                // still introduced by the other-regions divider.
                if (mFromCountryList.size() > 0 && mOtherCountryList.size() > 0) {
                    SearchListResult sepCurrReg =  new SearchListResult(category,
                            IxteviaApplication.getContext().getString(R.string.search_divider_small_hits_in_current_regions,
                            IxteviaApplication.getCurrentRegionStringFullName()), SearchListResult.TYPE_SMALL_SEPARATOR);
                    mSearchListResults.add(sepCurrReg);
                    mSearchListResults.addAll(mFromCountryList);
                    SearchListResult sepOtherReg = new SearchListResult(category, IxteviaApplication.getContext().getString(R.string.search_divider_small_hits_in_other_regions), SearchListResult.TYPE_SMALL_SEPARATOR);
                    mSearchListResults.add(sepOtherReg);
                    mSearchListResults.addAll(mOtherCountryList);
                } else if (mFromCountryList.size() > 0)  {
                    mSearchListResults.addAll(mFromCountryList);
                } else if (mOtherCountryList.size() > 0) {
                    SearchListResult sep = new SearchListResult(category, IxteviaApplication.getContext().getString(R.string.search_divider_small_hits_in_other_regions), SearchListResult.TYPE_SMALL_SEPARATOR);
                    mSearchListResults.add(sep);
                    mSearchListResults.addAll(mOtherCountryList);
                }
            } else {
                res = new SearchListResult(category, SearchListResult.TYPE_TEXT);
                res.setHitCount(result.getHitCount());
                mSearchListResults.add(res);
            }


        }

        // Rebuilding always ends by rebinding, which may show the empty text when
        // mSeachResponseList is empty.
        initRecyclerView();
    }


    @Override
    public void onBackPressed() {
        // The isEmpty check guards the equals call against a null origin; only the category-click
        // origin is tracked as a category back press.
        if (mSearchRequest != null && !TextUtils.isEmpty(mSearchRequest.getFromScreen()) &&
                mSearchRequest.getFromScreen().equals("searchResultCategoryClick")) {
            IxteviaApplication.trackGA("SearchResultsCategory", "Search", "CategorySelected", "Back");
        } else {
            IxteviaApplication.trackGA("SearchResults", "Search", "StartSearch", "Back");
        }
    }

    @Subscribe
    public void onSearchResponseLoad(SearchResponseEvent event) {
        // Responses for other instances' requests, or for requests replaced by a reload or
        // timeout, carry a different stamp and are dropped.
        if (mRequestTimeStamp == event.getSearchRequest().getRequestTimeStamp()) {

            mHandler.removeCallbacksAndMessages(null);
            // Request stamps come from currentTimeMillis and so are non-zero; resetting to 0 makes
            // a repeated delivery of the same response not match again.
            mRequestTimeStamp = 0;

            // type 2: barcode search
            if (event.getSearchRequest().getType() == SearchRequest.TYPE_BARCODE && (
                    event.getResponse().isError406() || event.getResponse().getResults().size() == 0)) {
                // The dialog can't be cancelled, so its button is the only way out; that button
                // triggers the activity's back navigation. The message uses the EAN if one is set,
                // and the query string otherwise.
                new BlueButtonAlertDialog.Builder(getActivity(), true)
                        .setTitle(R.string.hint)
                        .setMessage(getString(R.string.dialog_barcode_not_found, !TextUtils.isEmpty(event.getSearchRequest().getEan()) ? event.getSearchRequest().getEan() : event.getSearchRequest().getQueryString()))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().onBackPressed();
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else  {
                // Non-barcode searches go here even with zero results, which ends in the empty
                // text.
                setSearchResponseListAndSearchRequest(event.getResponse().getResults(), event.getSearchRequest());
            }
        }
    }

    @Override
    public String getScreenNameForTracking() {
        return "SearchResults";
    }
    /**
     * Always hides the progress bar and the "takes long" hint; show only decides the reload text.
     */
    private void showHideSearchToLongText(boolean show) {
        mSearchTookTooLongText.setVisibility(show ? View.VISIBLE : View.GONE);
        mSearchTakeLongText.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout runnables so they don't run after the fragment is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void deleteReferences() {
        // Only a BaseMainPresenter gets destroyFragmentLeaks; other presenter types are kept as
        // they are.
        if (mPresenter != null && mPresenter instanceof BaseMainPresenter) {
            ((BaseMainPresenter)mPresenter).destroyFragmentLeaks(this);
            mPresenter = null;
        }
    }
}
