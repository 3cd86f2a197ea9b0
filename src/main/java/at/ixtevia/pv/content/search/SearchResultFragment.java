/*
 * Shows a ready-made list of search result rows and sends a tapped row to the activity's
 * presenter. newInstance stores the list in the arguments bundle. onCreate reads it back and
 * builds the tablet adapter from it. onCreateView attaches the adapter and a click listener only
 * when there are rows, and each click acts according to the row type.
 */
package at.ixtevia.pv.content.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.views.search.SearchResultAdapterTablet;
import at.ixtevia.pv.views.search.SearchResultData;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the search result as list.<br>
 * A product opens the product, a category opens the category, a hint starts a new search.
 */
public class SearchResultFragment extends BaseFragment {

    private final String TAG = getClass().getSimpleName();

    @InjectView(R.id.lv)
    public ListView mListView;
    private SearchResultAdapterTablet mAdapter;

    private static final String KEY_SEARCH_RESULT_DATA = "SEARCH_RESULT_DATA";
    private ArrayList<SearchResultData> mSearchResultData;

    @Override
    public void onResume() {
        super.onResume();
    }

    public static SearchResultFragment newInstance(List<SearchResultData> searchResultData) {
        Bundle b = new Bundle();
        // The cast requires a Serializable list such as ArrayList, and onCreate casts it back to
        // ArrayList, so the caller must pass one.
        b.putSerializable(KEY_SEARCH_RESULT_DATA, (Serializable) searchResultData);
        SearchResultFragment f = new SearchResultFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is set only through newInstance, so the fragment must be created that way.
        mSearchResultData = (ArrayList<SearchResultData>) getArguments().getSerializable(KEY_SEARCH_RESULT_DATA);
        mAdapter = new SearchResultAdapterTablet(IxteviaApplication.getContext(), mSearchResultData);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_listview, container, false);
        ButterKnife.inject(this, view);


        // With no rows the list gets no adapter and no click listener, so it stays blank.
        if (mAdapter != null && !mAdapter.isEmpty()) {
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The click position indexes the same list the adapter was built from.
                    SearchResultData result = mSearchResultData.get(position);
                    ArrayList<SearchResultData> searchResultDatas = new ArrayList<>(mSearchResultData);

                    switch (result.getType()) {
                        case SearchResultData.TYPE_PRODUCT: {
                            // you are at a product
                            Product product = new Product();
                            // Html.fromHtml removes markup from the row title, so the product is
                            // opened with a plain-text title.
                            String plainTitle = Html.fromHtml(result.getTitle()).toString();

                            product.setTitle(plainTitle);
                            product.setProductId(result.getProductId());

                            ((BaseMainActivity) getActivity()).getPresenter()
                                    .onProductClick(product);
                            break;
                        }
                        case SearchResultData.TYPE_CATEGORY:
                            // you are at a category
                            ((BaseMainActivity) getActivity()).getPresenter()
                                    .onSearchResultCategoryClick(result.getCategory());
                            break;
                        case SearchResultData.TYPE_REQUEST: {
                            // you are at a hint
                            String searchString = result.getTitle().replaceAll("\\(ca\\.\\s*[0-9].*\\s*\\w\\)", "");
                            ((BaseMainActivity) getActivity()).getPresenter()
                                    .onSearchClicked(searchString);
                            break;
                        }
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public NavIcon getNavIcon() {
        return NavIcon.BACK;
    }

    @Override
    protected void deleteReferences() {

    }
}
