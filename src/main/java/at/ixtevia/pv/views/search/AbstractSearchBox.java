/*
 * An abstract search bar view that shows a logo until opened, then an edit field with a result
 * list, using a circular reveal to show itself and a reversed reveal to hide. Typing drives the
 * flow: each non-blank text posts a search-preview load event on GBus and asks the subclass to
 * updateResults, while emptying the field restores initial results or search history. openSearch
 * registers this view on GBus and closeSearch unregisters it, so the two are meant to be called in
 * pairs. The constructors only call the superclass, and most methods use the views and lists
 * without null checks, so these must be set before use.
 */
package at.ixtevia.pv.views.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.request.search.SearchRequest;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;

import io.codetail.animation.ReverseInterpolator;
import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;

public abstract class AbstractSearchBox extends RelativeLayout implements BaseMainActivity.OnKeyboardVisibilityListener {

    /**
     * Cap on the result list, checked by addResult(SearchResultData) only. addResult(ArrayList)
     * adds without checking it.
     */
    public static final int MAX_RESULT_SIZE = 20;

    /**
     * Duration in milliseconds of the opening reveal in revealFrom; hideCircularly uses its own
     * fixed 500 ms instead.
     */
    public static final int ANIMATION_DURATION = 300;
    protected Context context;
    protected FrameLayout rootLayout;
    protected MaterialMenuView materialMenu;
    protected TextView logo;
    protected EditText search;

    protected ListView results;

    protected ProgressBar pb;
    protected MenuListener menuListener;

    protected SearchListener listener;

    protected View tint;
    /**
     * When false, search(SearchResultData) only goes ahead if at least one result is listed.
     */
    protected boolean searchWithoutSuggestions = true;
    protected boolean animate;
    /**
     * Never created in this class, yet addSearchable, removeSearchable and clearSearchable
     * dereference it, so setSearchables must run before any of them.
     */
    protected ArrayList<SearchResultData> searchables;
    /**
     * Lets the result list's touch listener hide the keyboard once per focus, instead of toggling
     * it on every touch.
     */
    protected boolean isKeyboardHidden = false;
    /**
     * Cleared on every text change; search restores the value it had on entry so listeners can
     * read isFromMic() during onSearch.
     */
    protected boolean isFromMic = false;

    /**
     * Backs the SearchResultAdapter built in openSearch; every change here is followed by
     * notifyDataSetChanged on that adapter.
     */
    protected ArrayList<SearchResultData> resultList;
    /**
     * When non-null, both openSearch and clearing the text call setInitialResults() instead of
     * updateResults or showSearchHistory.
     */
    protected ArrayList<SearchResultData> initialResults;
    protected ImageView mic;
    protected ImageView barcode;
    protected boolean searchOpen;
    /**
     * True while the mic icon shows and false while the clear icon shows; the barcode button is
     * visible only in the mic state.
     */
    protected boolean isMic;
    protected String logoText;

    public AbstractSearchBox(Context context) {
        super(context);
    }

    public AbstractSearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractSearchBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public String getGAScreenName() {
        return "Search";
    }

    public void setInitialResults(ArrayList<SearchResultData> results) {
        initialResults = results;
    }

    public void setMenuVisibility(int visibility) {
        materialMenu.setVisibility(visibility);
    }


    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setSearchWithoutSuggestions(boolean state) {
        searchWithoutSuggestions = state;
    }

    /**
     * Replaces all existing input filters with this single length filter.
     */
    public void setMaxLength(int length) {
        search.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * The text is kept so search can put it back on the logo when the query turns out empty.
     */
    public void setLogoText(String text) {
        logoText = text;
        setLogoTextInt(text);
    }

    public String getSearchText() {
        return search.getText().toString();
    }

    public void setSearchString(String text) {
        search.setText(text);
    }

    /**
     * Drops the item silently when the list is null or already full; with 20 entries, a 21st call
     * changes nothing.
     */
    protected void addResult(SearchResultData result) {
        if (resultList != null && resultList.size() < MAX_RESULT_SIZE) {
            resultList.add(result);
            ((SearchResultAdapter) results.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Unlike the single-item overload, there is no null check, so resultList must already exist.
     */
    protected void addResult(ArrayList<SearchResultData> datalist) {
        resultList.addAll(datalist);
        ((SearchResultAdapter) results.getAdapter()).notifyDataSetChanged();
    }

    /**
     * The listener is told the search was cleared even when resultList is null and nothing was
     * removed.
     */
    public void clearResults() {
        if (resultList != null) {
            resultList.clear();
            ((SearchResultAdapter) results.getAdapter()).notifyDataSetChanged();
        }
        if (listener != null)
            listener.onSearchCleared();
    }

    public int getNumberOfResults() {
        return (resultList != null) ? resultList.size() : 0;
    }

    public void setSearchables(ArrayList<SearchResultData> searchables) {
        this.searchables = searchables;
    }

    /**
     * Duplicates are detected through SearchResultData.equals, so an equal item is not added
     * twice.
     */
    public void addSearchable(SearchResultData searchable) {
        if (!searchables.contains(searchable)) {
            searchables.add(searchable);
        }
    }

    public void removeSearchable(SearchResultData searchable) {
        if (searchables.contains(searchable)) {
            searchables.remove(searchable);
        }
    }

    public void clearSearchable() {
        searchables.clear();
    }

    public ArrayList<SearchResultData> getSearchables() {
        return searchables;
    }

    protected void setLogoTextInt(String text) {
        logo.setText(text);
    }

    /**
     * Loading hides mic and barcode as INVISIBLE rather than GONE, so the progress bar takes their
     * place without the layout shifting.
     */
    public void showLoading(boolean show) {
        if (show) {
            pb.setVisibility(View.VISIBLE);
            mic.setVisibility(INVISIBLE);
            barcode.setVisibility(INVISIBLE);
        } else {
            pb.setVisibility(View.INVISIBLE);
            mic.setVisibility(VISIBLE);
            barcode.setVisibility(VISIBLE);
        }
    }

    /**
     * Plays a circular reveal backwards via ReverseInterpolator, then sets this view GONE. The
     * centre x is left plus right of the content view, which is its right edge when left is 0, and
     * the top edge gives y. The radius is the larger of 1.5 times the content width and 96dp; a
     * 1080 px wide content view gives 1620.
     */
    public void hideCircularly(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        RelativeLayout searchRoot = (RelativeLayout) findViewById(R.id.search_root);
        display.getSize(size);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
        int cx = contentView.getLeft() + contentView.getRight();
        int cy = contentView.getTop();
        SupportAnimator anim = ViewAnimationUtils.createCircularReveal(searchRoot, cx, cy, 0, (int) Math.max((contentView.getWidth() * 1.5), px));
        anim.setInterpolator(new ReverseInterpolator());
        anim.setDuration(500);
        anim.start();
        anim.addListener(new SupportAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });
    }

    /**
     * The view is made visible first, but the reveal only runs if the menu item view exists and no
     * view tagged "searchBox" is already inside the content view.
     */
    public void revealFromMenuItem(int id, Activity activity) {
        setVisibility(VISIBLE);
        View childAt = activity.findViewById(id);
        if (childAt != null) {
            FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            View view = contentView.findViewWithTag("searchBox");
            if (view != null) {
                return;
            }
            int[] location = new int[2];
            childAt.getLocationInWindow(location);
            revealFrom(location[0], location[1], activity, this);
        }
    }

    /**
     * Each open builds a fresh adapter over resultList and attaches the item click and touch
     * listeners before results are filled in.
     */
    protected void openSearch(Boolean openKeyboard) {
        GBus.getInstance().register(this);
        materialMenu.animateState(MaterialMenuDrawable.IconState.ARROW);
        logo.setVisibility(GONE);
        search.setVisibility(VISIBLE);
        search.requestFocus();

        results.setVisibility(VISIBLE);
        animate = true;

        results.setAdapter(new SearchResultAdapter(context, resultList));

        // Removing the previous watcher keeps repeated opens from stacking watchers, each of which
        // would post its own preview event per keystroke.
        if(mCurrentTextWatcher != null) {
            search.removeTextChangedListener(mCurrentTextWatcher);
        }

        mCurrentTextWatcher = getTextWatcher();

        search.addTextChangedListener(mCurrentTextWatcher);
        results.setOnItemClickListener(getOnResultItemClickListener());

        results.setOnTouchListener(getOnResultTouchListener());
        // Initial results take precedence; otherwise the subclass refreshes results for whatever
        // text is present.
        if (initialResults != null) {
            setInitialResults();
        } else {
            updateResults();
        }
        if (listener != null)
            listener.onSearchOpened();

        // Text kept from an earlier session fires no text change here, so the clear icon and
        // hidden barcode have to be set directly.
        if (getSearchText().length() > 0) {
            isMic = false;
            mic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_clear));
            barcode.setVisibility(GONE);
        }

        if (openKeyboard) {
            // Show keyboard
            isKeyboardHidden = false;
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInputFromWindow(getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }

        // Regaining focus re-arms the result list's touch listener so the next touch hides the
        // keyboard again.
        search.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isKeyboardHidden = false;
                }
            }
        });
    }

    /**
     * Returning false leaves the touch unconsumed, so the list still scrolls and receives item
     * clicks after the keyboard is hidden.
     */
    private OnTouchListener getOnResultTouchListener() {
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isKeyboardHidden) {
                    InputMethodManager imm = (InputMethodManager)
                            context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInputFromWindow(getApplicationWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    isKeyboardHidden = true;
                }
                return false;
            }
        };
    }

    protected TextWatcher getTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Fires when one character is inserted at position 0, for example the first letter
                // typed into an empty field.
                if(start == 0 && after == 1) {
                    IxteviaApplication.trackGA(getGAScreenName(), "Home", "Search", "Typing");
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isFromMic = false;
                if (s.length() > 0) {
                    // Whitespace-only text such as two spaces has length 2 but trimmed length 0,
                    // so it changes no icons and sends no request; only the listener is notified.
                    if (TextUtils.getTrimmedLength(s) > 0) {
                        isMic = false;
                        mic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_clear));
                        barcode.setVisibility(GONE);

                        SearchRequest body = new SearchRequest(s.toString(), null);

                        // The preview request goes out over the event bus this view registered on
                        // in openSearch; updateResults then refreshes the list from the subclass
                        // side.
                        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_SEARCH_PREVIEW, body));
                        updateResults();

                    }
                } else {
                    // An empty field switches back to the mic icon and, without initial results,
                    // clears searchables and results before showing history.
                    isMic = true;
                    mic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_mic));
                    barcode.setVisibility(VISIBLE);
                    if (initialResults != null) {
                        setInitialResults();
                    } else {
                        clearSearchable();
                        clearResults();
                        updateResults();
                        showSearchHistory();
                    }
                }

                // Runs for every change, including whitespace-only and empty text.
                if (listener != null)
                    listener.onSearchTermChanged();
            }
        };
    }

    private TextWatcher mCurrentTextWatcher;

    protected abstract AdapterView.OnItemClickListener getOnResultItemClickListener();

    protected abstract void showSearchHistory();

    protected abstract void setInitialResults();

    protected abstract void updateResults();

    /**
     * Wraps free text so typed queries and picked suggestions share one path.
     */
    protected void search(String text) {
        SearchResultData option = new SearchResultData(text, -1);
        search(option);
    }

    /**
     * Once the gate passes, the title is written into the field, which runs afterTextChanged; a
     * non-empty result shows the query on the logo and reports it, while an empty one restores
     * logoText. toggleSearch runs in both cases. With searchWithoutSuggestions false and zero
     * results, nothing happens.
     */
    protected void search(SearchResultData result) {
        // Saved first because setSearchString triggers afterTextChanged, which resets isFromMic to
        // false.
        boolean wasFromMic = isFromMic;
        if (searchWithoutSuggestions || getNumberOfResults() != 0) {
            setSearchString(result.getTitle());
            if (!TextUtils.isEmpty(getSearchText())) {
                setLogoTextInt(result.getTitle());
                if (listener != null) {
                    // The mic flag is only restored when a listener exists; with no listener it
                    // stays false after the text change.
                    isFromMic = wasFromMic;
                    listener.onSearch(result.getTitle());
                    IxteviaApplication.trackGA("Home", "Search", "SearchBar", result.getTitle());
                }
            } else {
                setLogoTextInt(logoText);
            }
            toggleSearch();
        }
    }

    /**
     * Undoes openSearch: leaves the event bus, hides results, removes the tint overlay if present,
     * restores the mic and barcode state and hides the keyboard.
     */
    protected void closeSearch() {
        GBus.getInstance().unregister(this);
        materialMenu.animateState(MaterialMenuDrawable.IconState.ARROW);

        results.setVisibility(GONE);


        if (tint != null && rootLayout != null) rootLayout.removeView(tint);

        if (listener != null)
            listener.onSearchClosed();

        isMic = true;
        mic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_mic));
        barcode.setVisibility(VISIBLE);

        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(AbstractSearchBox.this.getApplicationWindowToken(), 0);
    }

    public abstract void toggleSearch();

    /**
     * Grows a circular reveal of the search root from radius 0 to the larger of the content width
     * and 96dp, centred at the content view's right edge and top, and calls toggleSearch when it
     * ends. The listener is attached before start so the end callback is in place.
     */
    protected void revealFrom(float x, float y, Activity activity, final AbstractSearchBox search) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        RelativeLayout searchRoot = (RelativeLayout) search.findViewById(R.id.search_root);
        display.getSize(size);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
        int cx = contentView.getLeft() + contentView.getRight();
        int cy = contentView.getTop();
        SupportAnimator anim = ViewAnimationUtils.createCircularReveal(searchRoot, cx, cy, 0, (int) Math.max(contentView.getWidth(), px));
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(ANIMATION_DURATION);
        anim.addListener(new SupportAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                toggleSearch();
            }

            @Override
            public void onAnimationCancel() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });
        anim.start();
    }

    protected OnClickListener getOnFrameLayoutClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    public boolean isFromMic() {
        return isFromMic;
    }

}
