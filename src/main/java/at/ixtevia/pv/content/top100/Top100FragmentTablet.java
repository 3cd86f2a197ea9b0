/*
 * Tablet variant whose setAdapter also restores a selection. With a position above -1 it marks
 * that row, scrolls to it and asks the presenter to open that product with the stored location
 * string. Otherwise it casts the presenter to TabletMainPresenterImpl and hides the detail
 * progress bar.
 */
package at.ixtevia.pv.content.top100;

import android.view.View;

import at.ixtevia.pv.content.TabletMainPresenterImpl;
import at.ixtevia.pv.content.products.ProductOverviewAdapter;
import at.ixtevia.pv.utils.SPManager;

public class Top100FragmentTablet extends Top100Fragment {

    @Override
    public void setAdapter(ProductOverviewAdapter productOverviewAdapter) {
        mProductOverviewAdapter = productOverviewAdapter;
        if(mRecyclerView != null) {
            mRecyclerView.setAdapter(productOverviewAdapter);
            mRecyclerView.invalidate();
            setVisibility(mProgressBar, View.INVISIBLE);

            // Since onCreateView calls setAdapter, a position stored earlier reopens that product
            // each time the view is created.
            if (mSelectedPosition > -1) {
                productOverviewAdapter.setSelectedPosition(mSelectedPosition);
                mRecyclerView.getLayoutManager().scrollToPosition(mSelectedPosition);
                mPresenter.onProductClick(productOverviewAdapter.getItem(mSelectedPosition), SPManager.getHlocString(), null);
            } else {
                ((TabletMainPresenterImpl) mPresenter).hideDetailFragmentProgressBar();
            }
        }
    }

}
