/*
 * Tablet history screen that shows two vertical lists, one of categories and one of products, each
 * fed by its own adapter built around the shared presenter. The owner must call setPresenter
 * before the view is created, because onCreateView hands mPresenter to both adapters when they are
 * constructed and a later setPresenter does not reach them. When the fragment releases its
 * references, a BaseMainPresenter is told to drop its hold on this fragment and the field is
 * cleared.
 */
package at.ixtevia.pv.content.history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.core.fragment.BaseFragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.concurrent.atomic.AtomicBoolean;

public class HistoryFragmentTablet extends BaseFragment {

    public static final String TAG = HistoryFragmentTablet.class.getSimpleName();
    
    @InjectView(R.id.rv_history_category) public RecyclerView mRecyclerViewCategory;
    @InjectView(R.id.rv_history_product) public RecyclerView mRecyclerViewProduct;
    
    /**
     * Reset to true in every onCreate, so a recreated fragment starts with the same value as a new
     * one.
     */
    private AtomicBoolean mCurrentlyProductsShowingHistory = new AtomicBoolean(true);
    
    MainPresenter mPresenter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentlyProductsShowingHistory.getAndSet(true);
        setHasOptionsMenu(true);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        final View root = inflater.inflate(R.layout.fragment_history, container, false);
        
        // Fills both RecyclerView fields from root; they are null before this call, so all setup
        // below must follow it.
        ButterKnife.inject(this, root);

        mRecyclerViewCategory.setHasFixedSize(true);
        CategoryHistoryAdapter categoryHistoryAdapter = new CategoryHistoryAdapter(mPresenter);
        mRecyclerViewCategory.setAdapter(categoryHistoryAdapter);
        RecyclerView.LayoutManager layoutManagerHistory = new LinearLayoutManager(getActivity());
        mRecyclerViewCategory.setLayoutManager(layoutManagerHistory);
        
        mRecyclerViewProduct.setHasFixedSize(true);
        ProductHistoryAdapter productHistoryAdapter = new ProductHistoryAdapter(mPresenter);
        mRecyclerViewProduct.setAdapter(productHistoryAdapter);
        RecyclerView.LayoutManager layoutManagerProduct = new LinearLayoutManager(getActivity());
        mRecyclerViewProduct.setLayoutManager(layoutManagerProduct);
        
        return root;
    }
    
    public void setPresenter(MainPresenter mainPresenter) {
        this.mPresenter = mainPresenter;
    }
    
    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public NavIcon getNavIcon() {
        return NavIcon.DEFAULT;
    }

    @Override
    public String getScreenNameForTracking() {
        return "History";
    }

    @Override
    protected void deleteReferences() {
        // Only a BaseMainPresenter has destroyFragmentLeaks; any other presenter stays referenced
        // by this fragment.
        if (mPresenter != null && mPresenter instanceof BaseMainPresenter) {
            ((BaseMainPresenter) mPresenter).destroyFragmentLeaks(this);
            mPresenter = null;
        }
    }
    
}
