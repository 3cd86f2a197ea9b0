/*
 * Shows the category list held by DataSingleton in a vertical RecyclerView, through a
 * CategoryAdapter without a top-10 row. The presenter comes from setPresenter or, failing that,
 * from the host BaseMainActivity. deleteReferences releases it through destroyFragmentLeaks.
 */
package at.ixtevia.pv.content.categories;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.DataSingleton;
import at.ixtevia.pv.model.rest.response.categories.Category;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

public class CategoryFragment extends BaseFragment {

	public static final String TAG = CategoryFragment.class.getSimpleName();

	private MainPresenter mPresenter;

	@InjectView(R.id.lv_categories)
	public RecyclerView mRecyclerView;

	private List<Category> mCategoryList;

	public CategoryFragment() {
	}

	public void setPresenter(MainPresenter mPresenter) {
		this.mPresenter = mPresenter;
	}

	public void setCategoryList(List categoryList) {
		// onCreateView replaces this list with the one from DataSingleton.
		this.mCategoryList = categoryList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.fragment_categories, container, false);
		ButterKnife.inject(this, root);

		mRecyclerView.setHasFixedSize(true);

		final RecyclerView.LayoutManager layoutManager;

		layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

		mRecyclerView.setLayoutManager(layoutManager);

		mCategoryList = DataSingleton.getInstance().getCategoryList();
		if (mPresenter == null) {
			// Needs the host activity to be a BaseMainActivity; any other host fails this cast.
			mPresenter = ((BaseMainActivity) getActivity()).getPresenter();
		}


		// specify an adapter
		final RecyclerView.Adapter mAdapter = new CategoryAdapter(mCategoryList, mPresenter);
		// The two-argument constructor leaves the top-10 row off, so rows map one-to-one onto
		// categories.
		mRecyclerView.setAdapter(mAdapter);

		return root;
	}

	@Override
	public String getFragmentTag() {
		return this.TAG;
	}

	@Override
	public NavIcon getNavIcon() {
		return NavIcon.BACK;
	}

	@Override
	public void onBackPressed() {
		CategoryAdapter mAdapter = (CategoryAdapter)
				mRecyclerView.getAdapter();

		// Only the back analytics event is sent here.
		IxteviaApplication.trackGA("Category", "Home", "Category", "Back");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void deleteReferences() {
		// Only a BaseMainPresenter is told to drop this fragment, and only in that case is the
		// field cleared.
		if (mPresenter != null && mPresenter instanceof BaseMainPresenter) {
			((BaseMainPresenter) mPresenter).destroyFragmentLeaks(this);
			mPresenter = null;
		}
	}

	/**
	 * A fixed screen name, whichever category is shown.
	 */
	public String getScreenNameForTracking() {
		return "Category";
	}

}
