/*
 * A search bar view that switches between a closed logo state and an open state with a text field
 * and a result list below it. When it opens with text, it posts a preview request on the event
 * bus, and Otto subscribers later rebuild the list from the response events. When it opens with
 * empty text, it lists the stored search history instead. Each rebuild clears resultList, refills
 * it through addResult and then shows the list only if it is non-empty. Row clicks hand the chosen
 * product, category or query to the presenter of the hosting BaseMainActivity, so the view's
 * context must be that activity.
 */
package at.ixtevia.pv.views.search;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.history.HistoryManager;
import at.ixtevia.pv.model.rest.request.search.SearchRequest;
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.model.rest.response.search.SearchPreviewEntry;
import at.ixtevia.pv.model.rest.response.search.SearchPreviewResponse;
import at.ixtevia.pv.model.rest.response.search.SearchResponse;
import at.ixtevia.pv.model.rest.response.search.SearchResult;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.response.SearchPreviewResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.SearchResponseEvent;
import at.ixtevia.pv.utils.CategoryHelper;
import at.ixtevia.pv.utils.DateUtils;
import at.ixtevia.pv.utils.ImageUtils;

import co.uk.rushorm.core.RushCore;

import com.balysv.materialmenu.MaterialMenuView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class IxteviaSearchBox extends AbstractSearchBox {

    public IxteviaSearchBox(Context context) {
        this(context, null);
    }

    public IxteviaSearchBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Inflates the layout into this view, binds the child views and wires the listeners. The box
     * starts closed, with the microphone action active.
     */
    public IxteviaSearchBox(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.searchbox, this);
        searchOpen = false;
        isMic = true;

        materialMenu = (MaterialMenuView) findViewById(R.id.material_menu_button);
        logo = (TextView) findViewById(R.id.logo);
        search = (EditText) findViewById(R.id.search);
        results = (ListView) findViewById(R.id.results);

        this.context = context;
        pb = (ProgressBar) findViewById(R.id.pb);
        mic = (ImageView) findViewById(R.id.mic);
        barcode = (ImageView) findViewById(R.id.iv_barcode_search);


        // Tapping the background layer only closes an open box; while the box is closed the tap
        // does nothing.
        findViewById(R.id.fl_search_transparent_background).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (searchOpen) {
                    toggleSearch();
                    IxteviaApplication.trackGA(getGAScreenName(), "Home", "SearchBar", "Cancel");
                }
            }
        });


        findViewById(R.id.searchbox_rfl).setOnClickListener(getOnFrameLayoutClickListener());

        // The menu button doubles as the close control: while the box is open it closes the
        // search, otherwise it forwards the click to menuListener if one is set.
        materialMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (searchOpen) {
                    toggleSearch();
                    IxteviaApplication.trackGA(getGAScreenName(), "Home", "SearchBar", "Cancel");
                } else if (menuListener != null) {
                    menuListener.onMenuClick();
                }
            }
        });

        // The adapter gets this same list instance, so the rows show whatever addResult and
        // clearResults leave in it.
        resultList = new ArrayList<SearchResultData>();
        results.setAdapter(new SearchResultAdapter(context, resultList));


        animate = true;
        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearch();
            }
        });

        RelativeLayout searchRoot = (RelativeLayout) findViewById(R.id.search_root);
        // Child views of the search root that change visibility animate over 100 ms instead of
        // jumping.
        LayoutTransition lt = new LayoutTransition();
        lt.setDuration(100);
        searchRoot.setLayoutTransition(lt);
        searchables = new ArrayList<>();
        // The keyboard's search action submits the current text, and returning true consumes the
        // action.
        this.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(getSearchText());
                    return true;
                }
                return false;
            }
        });

        search.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled, so the matching key-up passes through.
                // Empty text toggles the box instead of running an empty search.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (TextUtils.isEmpty(getSearchText())) {
                        toggleSearch();
                    } else {
                        search(getSearchText());
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Kept so that toggleSearch can put this label back when the box closes with no text.
        logoText = getContext().getString(R.string.search);
    }


    /**
     * Flips between open and closed. searchOpen changes only after closeSearch or openSearch has
     * run, so overrides of those still see the old state. Closing with empty text restores the
     * default logo label; closing with text leaves the logo untouched here.
     */
    @Override
    public void toggleSearch() {
        if (searchOpen) {
            if (TextUtils.isEmpty(getSearchText()))
                setLogoTextInt(logoText);
            closeSearch();

        } else {
            openSearch(true);
        }
        searchOpen = !searchOpen;
    }


    /**
     * Launches free-form speech recognition with a spoken prompt. The result returns to the
     * activity under request code 1234, and a null activity does nothing.
     */
    public void startVoiceRecognitionActivity(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, context.getString(R.string.speak_now));
            activity.startActivityForResult(intent, 1234);
        }
    }

    /**
     * When isMic is false the button clears the typed text; otherwise it starts voice input. Each
     * branch is tracked under its own label.
     */
    public void micClick(final Activity activity) {
        if (!isMic) {
            setSearchString("");
            IxteviaApplication.trackGA(getGAScreenName(), "Search", "Search", "TypingClear");
        } else {
            startVoiceRecognitionActivity(activity);
            IxteviaApplication.trackGA(getGAScreenName(), "Search", "Search", "TypingWithVoice");
        }
    }

    /**
     * Opens the box if needed and fills in the first recognized phrase; an empty list throws
     * IndexOutOfBoundsException from get(0). isFromMic is set afterwards to mark the text as
     * spoken.
     */
    public void populateEditText(ArrayList<String> matches) {
        if (!searchOpen) {
            toggleSearch();
        }
        final String text = matches.get(0);
        setSearchString(text);
        isFromMic = true;
    }

    /**
     * Closes an open box, shows the scanned code as text and, 500 ms later, asks the presenter to
     * search by that code, passing upcCode through unchanged. The Handler binds to the calling
     * thread's Looper, so this must run on a thread that has one, normally the UI thread.
     */
    public void populateEditTextBarcode(final String s, final boolean upcCode) {
        if (searchOpen) {
            toggleSearch();
        }
        final String text = s;
        setSearchString(text);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BaseMainActivity) getContext()).getPresenter().onSearchEanClicked(text, upcCode);
            }
        }, 500);
    }

    @Override
    public void updateResults() {
        if (resultList.size() == 0) {
            results.setVisibility(View.GONE);
        } else {
            results.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Copies at most the first five initialResults into resultList. With eight entries, entries 0
     * to 4 are added and the rest are passed over.
     */
    @Override
    protected void setInitialResults() {
        resultList.clear();
        int count = 0;
        for (int x = 0; x < initialResults.size(); x++) {
            if (count < 5) {
                addResult(initialResults.get(x));
                count++;
            }
        }
        if (resultList.size() == 0) {
            results.setVisibility(View.GONE);
        } else {
            results.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the list from a preview response as three sections (products, categories and search
     * requests), each headed by a separator row. A section whose isAtLeastOne check is false gets
     * one no-preview row. If the check is true but every entry is skipped, only the separator
     * remains.
     */
    @Subscribe
    public void onSearchPreviewResponseEvent(SearchPreviewResponseEvent event) {
        clearSearchable();
        clearResults();
        SearchPreviewResponse response = event.getResponse();

        // add product results
        addResult(new SearchResultData(getContext().getString(R.string.search_preview_products_label), SearchResultData.TYPE_SEPARATOR));
        if (response.isAtLeastOneProduct()) {
            for (SearchPreviewEntry entry : response.getProductPreviewList()) {
                // Entries missing a key or a value are skipped. The key serves both for the small
                // image URL and as the product id.
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    addResult(new SearchResultData(ImageUtils.getSmallImageUrlForProduct(entry.getKey()), entry.getValue(), entry.getKey(), SearchResultData.TYPE_PRODUCT));
                }
            }
        } else {
            addResult(new SearchResultData(getContext().getString(R.string.no_search_preview), SearchResultData.TYPE_EMPTY));
        }

        // add category results
        addResult(new SearchResultData(getContext().getString(R.string.search_preview_categories_label), SearchResultData.TYPE_SEPARATOR));
        if (response.isAtLeastOneCategory()) {
            for (SearchPreviewEntry entry : response.getCategoryPreviewList()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    // A key whose category lookup or title throws NullPointerException is left
                    // out, and the rest of the rebuild goes on.
                    try {
                        final Category category = CategoryHelper.getCategoryFromSearchPreview(entry.getKey());
                        addResult(new SearchResultData(category.getTitle(), category, SearchResultData.TYPE_CATEGORY));
                    } catch (NullPointerException npe) {
                    }
                }
            }
        } else {
            addResult(new SearchResultData(getContext().getString(R.string.no_search_preview), SearchResultData.TYPE_EMPTY));
        }

        // add search request results
        addResult(new SearchResultData(getContext().getString(R.string.search_preview_search_request_label), SearchResultData.TYPE_SEPARATOR));
        if (response.isAtLeastOneSearchRequest()) {
            for (SearchPreviewEntry entry : response.getSearchRequestList()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    // Request rows show the entry's value; the key is only checked for being
                    // non-empty.
                    addResult(new SearchResultData(entry.getValue(), SearchResultData.TYPE_REQUEST));
                }
            }
        } else {
            addResult(new SearchResultData(getContext().getString(R.string.no_search_preview), SearchResultData.TYPE_EMPTY));
        }

        updateResults();
    }

    /**
     * Rebuilds the list from a full search response. Products are taken in response order until
     * five are listed across all results, and each listed product adds the category of the
     * SearchResult it came from.
     */
    @Subscribe
    public void onSearchResponseEvent(SearchResponseEvent event) {
        final SearchResponse response = event.getResponse();
        // A HashSet, so category rows that are equal under SearchResultData's equals and hashCode
        // appear once. The set's iteration order, not the response order, decides the order of the
        // category rows.
        final HashSet<SearchResultData> categoriesToAdd = new HashSet<>();
        clearSearchable();
        clearResults();

        // The sections are filled only when some result has a non-null product list; otherwise
        // each section gets a single empty row.
        if (response.getResults().size() > 0 && isAtLeastOneProductNotNull(response.getResults())) {
            int productCount = 0;

            addResult(new SearchResultData("Produkte", SearchResultData.TYPE_SEPARATOR));

            for (SearchResult searchResult : response.getResults()) {
                // This check stops scanning further results once five products are in, while the
                // inner check stops partway through a result. With results holding 3 and 4
                // products, all 3 of the first and 2 of the second are listed.
                if (productCount >= 5) {
                    break;
                }
                if (searchResult.getProducts() != null) {
                    for (Product product : searchResult.getProducts()) {
                        if (productCount < 5) {
                            addResult(new SearchResultData(product.getiPhoneIcon(), product.getTitle(), String.valueOf(product.getProductId()), SearchResultData.TYPE_PRODUCT));
                            categoriesToAdd.add(getCatgoryResult(searchResult));
                            productCount++;
                        } else {
                            break;
                        }
                    }
                }
            }

            // add category results
            addResult(new SearchResultData("Kategorien", SearchResultData.TYPE_SEPARATOR));

            final ArrayList<SearchResultData> list = new ArrayList<>();
            list.addAll(categoriesToAdd);
            addResult(list);

            // add search request results
            addResult(new SearchResultData("Suchanfragen", SearchResultData.TYPE_SEPARATOR));
            addResult(new SearchResultData("nexus 5 (ca. 3000 Ergebnisse)", SearchResultData.TYPE_REQUEST));
            addResult(new SearchResultData("Samsung Galaxy s4 super crapphone (ca. 200 Ergebnisse)", SearchResultData.TYPE_REQUEST));
            addResult(new SearchResultData("iphone 5 (ca. 2500 Ergebnisse)", SearchResultData.TYPE_REQUEST));
            addResult(new SearchResultData("nexus 6 (ca. 4500 Ergebnisse)", SearchResultData.TYPE_REQUEST));

        } else {
            addResult(new SearchResultData("Produkte", SearchResultData.TYPE_SEPARATOR));
            addResult(new SearchResultData("... keine", SearchResultData.TYPE_EMPTY));
            addResult(new SearchResultData("Kategorien", SearchResultData.TYPE_SEPARATOR));
            addResult(new SearchResultData(".... keine", SearchResultData.TYPE_EMPTY));
            addResult(new SearchResultData("Suchanfragen", SearchResultData.TYPE_SEPARATOR));
            addResult(new SearchResultData("..... keine", SearchResultData.TYPE_EMPTY));
        }

        updateResults();
    }

    /**
     * Returns true as soon as one result has a product list, even an empty one. An empty results
     * list gives false.
     */
    protected boolean isAtLeastOneProductNotNull(ArrayList<SearchResult> resultList) {
        for (SearchResult searchResult : resultList) {
            if (searchResult.getProducts() != null) {
                return true;
            }
        }
        return false;
    }

    private SearchResultData getCatgoryResult(SearchResult searchResult) {
        final Category category = CategoryHelper.getCategoryFromId(searchResult.getCategoryId());
        return new SearchResultData(category.getTitle(), category, SearchResultData.TYPE_CATEGORY);
    }


    @Override
    public void onVisibilityChanged(boolean visibility) {
        isKeyboardHidden = !visibility;
    }


    /**
     * Clearing after super means the next open starts with an empty list until a preview or
     * history rebuild fills it.
     */
    @Override
    protected void closeSearch() {
        super.closeSearch();
        clearResults();
    }

    /**
     * With non-blank text such as "tv", a GET_SEARCH_PREVIEW load event carrying the query is
     * posted on GBus, and nothing is listed here. Blank text such as "  " has a trimmed length of
     * 0 and shows the history instead. Both paths record the screen view.
     */
    @Override
    protected void openSearch(Boolean openKeyboard) {
        super.openSearch(openKeyboard);

        if (!TextUtils.isEmpty(search.getText().toString()) && TextUtils.getTrimmedLength(search.getText()) > 0) {
            final SearchRequest request = new SearchRequest(search.getText().toString(), null);
            GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_SEARCH_PREVIEW, request));

        } else {
            showSearchHistory();
        }

        IxteviaApplication.trackScreenName("Search");
    }

    /**
     * The list is rebuilt inside the load callback, not when this method returns.
     */
    @Override
    protected void showSearchHistory() {
        HistoryManager.getInstance().loadSearchHistory(new HistoryManager.RushLoadCallback<List<SearchRequest>>() {
            @Override
            public void onDataLoaded(List<SearchRequest> searchRequests) {
                clearSearchable();
                clearResults();

                for (SearchRequest searchRequest : searchRequests) {
                    // A non-blank query makes a history row with its hit count, a mic or keyboard
                    // icon depending on how it was entered, and the last-updated time from
                    // RushCore metadata formatted by DateUtils. The continue skips the EAN branch,
                    // so a request with both a query and a code shows only its query.
                    if (!TextUtils.isEmpty(searchRequest.getQueryString()) && TextUtils.getTrimmedLength(searchRequest.getQueryString()) > 0) {
                        final long updated = RushCore.getInstance().getMetaData(searchRequest).getUpdated();
                        final String updatedTime = DateUtils.getTodayYesterdayOrDateString(updated);

                        final int typeIconRes = searchRequest.getType() == SearchRequest.TYPE_MIC ? R.drawable.ic_action_mic : R.drawable.ic_keyboard_grey600_24dp;

                        SearchResultData data = new SearchResultData(searchRequest.getQueryString(), SearchResultData.TYPE_HISTORY, searchRequest.getHitCount(), typeIconRes, updatedTime);
                        addResult(data);
                        continue;
                    }
                    // Requests with only a barcode get a barcode-icon row titled with the code;
                    // requests with neither are skipped.
                    if (!TextUtils.isEmpty(searchRequest.getEan())) {
                        final long updated = RushCore.getInstance().getMetaData(searchRequest).getUpdated();
                        final String updatedTime = DateUtils.getTodayYesterdayOrDateString(updated);

                        SearchResultData data = new SearchResultData(searchRequest.getEan(), SearchResultData.TYPE_HISTORY, searchRequest.getHitCount(), R.drawable.ic_action_barcode, updatedTime);
                        data.setHitCount(searchRequest.getHitCount());
                        addResult(data);
                    }
                }
                updateResults();
            }
        });
    }


    /**
     * Row clicks act by row type. Separator and empty rows match no case and do nothing.
     */
    @Override
    protected AdapterView.OnItemClickListener getOnResultItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row and a copy of the list are taken first, because toggleSearch closes the
                // box and closeSearch clears resultList.
                final SearchResultData result = resultList.get(position);
                final ArrayList<SearchResultData> data = new ArrayList<>(resultList);

                switch (result.getType()) {
                    case SearchResultData.TYPE_PRODUCT:
                        toggleSearch();
                        final Product product = new Product();
                        // Titles are rendered as HTML in the list, so tags are stripped before the
                        // title goes into the Product.
                        final String title = getHtmlStrippedString(result.getTitle());
                        product.setTitle(title);
                        product.setIphoneIconHires(ImageUtils.getHighResImageUrlForProduct(result.getIcon()));
                        product.setProductId(result.getProductId());
                        ((BaseMainActivity) getContext()).getPresenter().onProductClick(product, data);
                        IxteviaApplication.trackGA(getGAScreenName(), "Search", "TypingProductSelected", "");
                        break;

                    // The presenter is called before toggleSearch; result already holds the
                    // category, so closing afterwards loses nothing.
                    case SearchResultData.TYPE_CATEGORY:
                        ((BaseMainActivity) getContext()).getPresenter().onSearchResultCategoryClick(result.getCategory());
                        toggleSearch();
                        IxteviaApplication.trackGA(getGAScreenName(), "Search", "TypingCategorySelected", "");
                        break;

                    case SearchResultData.TYPE_REQUEST:
                        // The regex below turns "nexus 5 (ca. 3000 Ergebnisse)" into "nexus 5 ",
                        // keeping the trailing space, and that string goes to onSearchClicked.
                        toggleSearch();
                        // strip the "(ca. N ...)" hit count suffix from the title
                        final String searchString = result.getTitle().replaceAll("\\(ca\\.\\s*[0-9].*\\s*\\w\\)", "");
                        ((BaseMainActivity) getContext()).getPresenter().onSearchClicked(searchString);

                        IxteviaApplication.trackGA(getGAScreenName(), "Search", "TypingSearchRequestSelected", "");
                        break;

                    // A history row's title, which is either the query or the EAN, is searched
                    // again as is.
                    case SearchResultData.TYPE_HISTORY:
                        ((BaseMainActivity) getContext()).getPresenter().onSearchClicked(result.getTitle());
                        searchToast(result.getTitle());
                        IxteviaApplication.trackGA(getGAScreenName(), "Search", "SearchHistoryItemSelected", result.getTitle());
                        break;
                }
            }
        };
    }

    /**
     * Only toggles the box. It is reached from an open box, so it closes it, and the text argument
     * does not change what happens.
     */
    void searchToast(final String text) {
        toggleSearch();
    }


    /**
     * Removes tags and decodes entities, so "<b>TV</b> &amp; Audio" gives "TV & Audio".
     */
    private String getHtmlStrippedString(String html) {
        return Html.fromHtml(html).toString();
    }

}
