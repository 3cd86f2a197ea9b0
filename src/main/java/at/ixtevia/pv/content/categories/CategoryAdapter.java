/*
 * Fills a RecyclerView with category rows and, when asked to, an extra first row holding a
 * horizontal top-10 list. getItemViewType, getItemCount and onBindViewHolder all shift by one when
 * that row is present, so with 5 categories there are 6 rows and row 3 shows category index 2.
 * Category rows show the title, a subcategory line for depths below 3, and an icon loaded with
 * Picasso. A click sends an analytics event for depths 1 to 3 and hands the category to the
 * presenter. The top-10 list's ProductAdapter may arrive before or after its row is created, and
 * setTop10Adapter handles both orders.
 */
package at.ixtevia.pv.content.categories;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.content.products.ProductAdapter;
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.utils.CategoryHelper;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final String TAG = CategoryAdapter.class.getSimpleName();
	private static final int TYPE_RECYCLER = 0;
	private static final int TYPE_ITEM = 1;
	private MainPresenter mPresenter;

	private List<Category> mCategoryList;
	/**
	 * Set only by the three-argument constructor; false means there is no top-10 row and no index
	 * shift.
	 */
	private boolean mWillHaveTop10;
	private ProductAdapter mTop10Adapter;
	/**
	 * Holder of the top-10 row created last, kept so setTop10Adapter can attach an adapter that
	 * arrives after that row exists.
	 */
	private Top10ViewHolder mTop10ViewHolder;


	public static class Top10ViewHolder extends RecyclerView.ViewHolder {

		@InjectView(R.id.rv_sub_category_top10)
		public RecyclerView mRecyclerViewTop10;

		public Top10ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}
	}

	public static class CategoryViewHolder extends RecyclerView.ViewHolder {

		@InjectView(R.id.rl_category_item)
		public RelativeLayout mRelativeLayout;

		@InjectView(R.id.tv_category_item_head)
		public TextView mTextViewHead;

		@InjectView(R.id.tv_categoty_item_body)
		public TextView mTextViewBody;

		@InjectView(R.id.iv_category_item)
		public ImageView mImageView;

		public CategoryViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}
	}

	// Provide a suitable constructor (depends on the kind of dataset)
	public CategoryAdapter(List<Category> myDataset, MainPresenter presenter) {
		mCategoryList = myDataset;
		mPresenter = presenter;
	}

	// Provide a suitable constructor (depends on the kind of dataset)
	public CategoryAdapter(List<Category> myDataset, MainPresenter presenter, boolean willHaveTop10) {
		this(myDataset, presenter);
		mWillHaveTop10 = willHaveTop10;
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		if (viewType == TYPE_RECYCLER) {
			View itemView = LayoutInflater
					.from(viewGroup.getContext())
					.inflate(R.layout.list_item_category_top10, viewGroup, false);

			// If the product adapter is already known it is attached here; otherwise
			// setTop10Adapter attaches it later through mTop10ViewHolder.
			if (mWillHaveTop10) {
				RecyclerView mRecyclerViewTop10 = (RecyclerView) itemView.findViewById(R.id.rv_sub_category_top10);
				mRecyclerViewTop10.setHasFixedSize(true);

				// use a linear layout manager
				LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
				mRecyclerViewTop10.setLayoutManager(layoutManager);

				// specify an adapter
				if (mTop10Adapter != null) {
					mRecyclerViewTop10.setAdapter(mTop10Adapter);
				}

				mRecyclerViewTop10.requestLayout();
				mRecyclerViewTop10.invalidate();
			} else {
				itemView.setVisibility(View.GONE);
			}

			viewHolder = mTop10ViewHolder = new Top10ViewHolder(itemView);


		} else {
			View itemView = LayoutInflater
					.from(viewGroup.getContext())
					.inflate(R.layout.list_item_category, viewGroup, false);
			viewHolder = new CategoryViewHolder(itemView);
		}

		return viewHolder;
	}

	/**
	 * Stores the adapter. If the top-10 row already exists, it also sets the adapter's category
	 * depth from the first category and attaches it, so this path needs a non-null adapter and a
	 * non-empty category list.
	 */
	public void setTop10Adapter(ProductAdapter adapter) {
		mTop10Adapter = adapter;
			if (mTop10ViewHolder != null) {
				mTop10Adapter.setCategoryDepth(CategoryHelper.getCategoryDepth(mCategoryList.get(0)));

				mTop10ViewHolder.mRecyclerViewTop10.setAdapter(mTop10Adapter);
			}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHholder, int position) {
		if (position == 0 && mWillHaveTop10) {
			Top10ViewHolder holder = (Top10ViewHolder) viewHholder;

			holder.mRecyclerViewTop10.requestLayout();
			holder.mRecyclerViewTop10.invalidate();

		} else {
			CategoryViewHolder holder = (CategoryViewHolder) viewHholder;

			final Category category;

			if (mWillHaveTop10) {
				// Row positions are one ahead of list indices when the top-10 row takes position
				// 0.
				category = mCategoryList.get(position - 1);
			} else {
				category = mCategoryList.get(position);
			}

			holder.mTextViewHead.setText(category.getTitle());
			if (CategoryHelper.getCategoryDepth(category) < 3) {
				setCategorySubtitle(holder, category);
			} else {
				// Clears the subtitle explicitly because holders are reused; otherwise text from
				// an earlier binding would stay.
				holder.mTextViewBody.setText("");
			}
			final Category clickedCategory = category;
			holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Depths 1 to 3 each send their own event and screen name; other depths only
					// reach the presenter.
					switch (CategoryHelper.getCategoryDepth(clickedCategory)) {
						case 1:
							IxteviaApplication.trackGA(CategoryFragment.TAG, "Category", "CategoryLevel1", "Open");
							IxteviaApplication.trackScreenName("CategoryLevel1");
							break;
						case 2:
							IxteviaApplication.trackGA(CategoryFragment.TAG, "CategoryLevel1", "CategoryLevel2", "Open");
							IxteviaApplication.trackScreenName("CategoryLevel2");
							break;
						case 3:
							IxteviaApplication.trackGA(CategoryFragment.TAG, "CategoryLevel2", "CategoryLevel3", "Open");
							IxteviaApplication.trackScreenName("CategoryLevel3");
							break;
					}

					mPresenter.onCategoryChildClick(clickedCategory);
				}
			});

			int width = IxteviaApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.category_list_image_width);

			// A height of 0 in resize keeps the aspect ratio at the given width, and onlyScaleDown
			// leaves smaller images at their own size. The tag groups these requests for Picasso,
			// and nopic is shown if loading fails.
			RequestCreator request = Picasso
					.with(holder.mImageView.getContext())
					.load(category.getIphoneIconUrl())
					.resize(width, 0)
					.onlyScaleDown()
					.tag(TAG)
					.error(R.drawable.nopic);

			request.into(holder.mImageView);
		}
	}

	private void setCategorySubtitle(CategoryViewHolder holder, Category category) {
		String childCategories = CategoryHelper.getSubcategorieString(category);
		holder.mTextViewBody.setText(childCategories);
	}

	@Override
	public int getItemViewType(int position) {
		int returnvalue = TYPE_ITEM;
		if (mWillHaveTop10 && position == 0) {
			returnvalue = TYPE_RECYCLER;
		}
		return returnvalue;
	}

	@Override
	public int getItemCount() {
		// A null list gives 0 rows; otherwise the top-10 row adds one, so 4 categories give 5
		// rows.
		return mCategoryList == null ? 0 : mWillHaveTop10 ? mCategoryList.size() + 1 : mCategoryList.size();
	}

}
