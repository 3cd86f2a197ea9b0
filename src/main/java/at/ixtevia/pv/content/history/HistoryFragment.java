/*
 * Shows the user's history in two tabs, products and categories, each a RecyclerView inside a
 * ViewAnimator whose child 0 is the product list and child 1 the category list. onCreateView binds
 * the views, attaches a category adapter and a product adapter that both pass clicks to the
 * presenter, and loads the four slide animations used when switching tabs. An AtomicBoolean
 * records which tab is shown; the two click handlers flip it and animate only when it actually
 * changes. The adapters take the presenter when they are created, so setPresenter must be called
 * before onCreateView.
 */
package at.ixtevia.pv.content.history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewAnimator;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.core.fragment.BaseFragment;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.concurrent.atomic.AtomicBoolean;

public class HistoryFragment extends BaseFragment {

    /**
     * Tab numbers passed to setIndicators; they match the ViewAnimator child indices.
     */
    private static final int TAB_NR_PRODUCTS = 0;
    private static final int TAB_NR_CATEGORIES = 1;
    public static final String TAG = HistoryFragment.class.getSimpleName();

    /**
     * Set through setPresenter and cleared in deleteReferences.
     */
    MainPresenter mPresenter;

    /**
     * True while the product tab is shown. The switch methods test and flip it in one getAndSet,
     * so tapping the tab that is already active does nothing.
     */
    private AtomicBoolean mCurrentlyProductsShowingHistory = new AtomicBoolean(true);

    @InjectView(R.id.va_histories)
    public ViewAnimator mViewAnimator;
    @InjectView(R.id.rv_history_category)
    public RecyclerView mRecyclerViewCategory;
    @InjectView(R.id.rv_history_product)
    public RecyclerView mRecyclerViewProduct;
    @InjectView(R.id.tv_header_categories)
    public TextView mTextViewHeaderCategories;
    @InjectView(R.id.tv_header_products)
    public TextView mTextViewHeaderProducts;
    @InjectView(R.id.v_category_indicator)
    View mCategoryIndicator;
    @InjectView(R.id.v_product_indicator)
    View mProductIndicator;


    /**
     * Loaded in each onCreateView; each switch installs a matching in and out pair on the
     * ViewAnimator.
     */
    private Animation slide_in_left,
            slide_out_right,
            slide_in_right,
            slide_out_left;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentlyProductsShowingHistory.getAndSet(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history, container, false);

        ButterKnife.inject(this, root);

        // Fixed size lets RecyclerView skip re-measuring itself when the adapter contents change.
        mRecyclerViewCategory.setHasFixedSize(true);
        CategoryHistoryAdapter categoryHistoryAdapter = new CategoryHistoryAdapter(mPresenter);
        mRecyclerViewCategory.setAdapter(categoryHistoryAdapter);
        RecyclerView.LayoutManager mLayoutManagerHistory = new LinearLayoutManager(getActivity());
        mRecyclerViewCategory.setLayoutManager(mLayoutManagerHistory);

        mRecyclerViewProduct.setHasFixedSize(true);
        ProductHistoryAdapter productHistoryAdapter = new ProductHistoryAdapter(mPresenter);
        mRecyclerViewProduct.setAdapter(productHistoryAdapter);
        RecyclerView.LayoutManager mLayoutManagerProduct = new LinearLayoutManager(getActivity());
        mRecyclerViewProduct.setLayoutManager(mLayoutManagerProduct);

        slide_in_left = AnimationUtils.loadAnimation(inflater.getContext(),
                R.anim.slide_in_left);
        slide_out_right = AnimationUtils.loadAnimation(inflater.getContext(),
                R.anim.slide_out_right);
        slide_in_right = AnimationUtils.loadAnimation(inflater.getContext(),
                R.anim.slide_in_right);
        slide_out_left = AnimationUtils.loadAnimation(inflater.getContext(),
                R.anim.slide_out_left);

        // The flag belongs to the fragment instance, so a view recreated for the same fragment
        // returns to the tab last shown.
        if (mCurrentlyProductsShowingHistory.get()) {
            mViewAnimator.setDisplayedChild(0);
            setIndicators(TAB_NR_PRODUCTS);
        } else {
            mViewAnimator.setDisplayedChild(1);
            // 1 is the category tab, the same value as TAB_NR_CATEGORIES.
            setIndicators(1);
        }


        return root;
    }

    public void setPresenter(MainPresenter mainPresenter) {
        mPresenter = mainPresenter;
    }

    @OnClick(R.id.rl_history_product_container)
    public void switchToProductsHistory() {
        // Acts only when the flag was false, so only while categories are showing: showPrevious
        // moves from child 1 to child 0, with the product list sliding in from the left.
        if (!mCurrentlyProductsShowingHistory.getAndSet(true)) {
            mViewAnimator.setInAnimation(slide_in_left);
            mViewAnimator.setOutAnimation(slide_out_right);
            mViewAnimator.showPrevious();
            setIndicators(TAB_NR_PRODUCTS);

            // flag analytics
            IxteviaApplication.trackGA(TAG, "History", "Products", null);
        }
    }

    @OnClick({R.id.rl_history_category_container})
    public void switchToCategoriesHistory() {
        // Acts only when products were showing: showNext moves from child 0 to child 1, with the
        // category list sliding in from the right.
        if (mCurrentlyProductsShowingHistory.getAndSet(false)) {
            mViewAnimator.setInAnimation(slide_in_right);
            mViewAnimator.setOutAnimation(slide_out_left);
            mViewAnimator.showNext();
            setIndicators(TAB_NR_CATEGORIES);

            // flag analytics
            IxteviaApplication.trackGA(TAG, "History", "Categories", null);
        }
    }

    /**
     * Any value other than TAB_NR_PRODUCTS selects the category state: its indicator is shown and
     * its header turns blue, while the product header turns grey.
     */
    private void setIndicators(int activeTab) {
        if (activeTab == TAB_NR_PRODUCTS) {
            mCategoryIndicator.setVisibility(View.GONE);
            mProductIndicator.setVisibility(View.VISIBLE);

            mTextViewHeaderProducts.setTextColor(getResources().getColor(R.color.ixtevia_default_blue));
            mTextViewHeaderCategories.setTextColor(getResources().getColor(R.color.default_grey));
        } else {
            mCategoryIndicator.setVisibility(View.VISIBLE);
            mProductIndicator.setVisibility(View.GONE);

            mTextViewHeaderCategories.setTextColor(getResources().getColor(R.color.ixtevia_default_blue));
            mTextViewHeaderProducts.setTextColor(getResources().getColor(R.color.default_grey));
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public BaseFragment.NavIcon getNavIcon() {
        return BaseFragment.NavIcon.DEFAULT;
    }

    @Override
    public String getScreenNameForTracking() {
        return "History";
    }

    /**
     * Delete the references, therefore no memory leaks happen
     */
    @Override
    protected void deleteReferences() {
        // Only a BaseMainPresenter is told to release this fragment, and only in that case is
        // mPresenter cleared; a presenter of any other type stays referenced.
        if ((mPresenter != null) && (mPresenter instanceof BaseMainPresenter)) {
            ((BaseMainPresenter) mPresenter).destroyFragmentLeaks(this);
            mPresenter = null;
        }
    }
}
