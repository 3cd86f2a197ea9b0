/*
 * Turns a list of categories into landscape dashboard cards, each showing the parent category's
 * title, the category's own title and its icon. A holder's views are inflated once and bound by
 * ButterKnife in its constructor. onBindViewHolder then fills them for each position and sets a
 * click listener that passes the chosen category to the presenter and logs an analytics event. A
 * null list gives zero items.
 */
package at.ixtevia.pv.content.dashboard;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.content.TabletMainPresenterImpl;
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.utils.CategoryHelper;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class DashboardCategoryAdapter extends RecyclerView.Adapter<DashboardCategoryAdapter.CategoryViewHolder> {

    /**
     * Also used as the Picasso request tag, which groups this adapter's image loads so they can be
     * paused or cancelled together.
     */
    private final String TAG = DashboardCategoryAdapter.class.getSimpleName();

    /**
     * Kept by reference, not copied. Changes to the list appear only after the adapter is
     * notified.
     */
    private List<Category> mCategoryList;
    private MainPresenter mPresenter;

    public DashboardCategoryAdapter(List<Category> categoryList, MainPresenter presenter) {
        mCategoryList = categoryList;
        mPresenter = presenter;
    }

    /**
     * The constructor runs the generated injector, so onBindViewHolder can use the fields directly
     * without view lookups.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.card_landscape_main_category)
        public TextView mTextViewMainCategory;

        @InjectView(R.id.card_landscape_sub_category)
        public TextView mTextViewSubCategory;

        @InjectView(R.id.iv_card_landscape)
        public ImageView mImageView;

        @InjectView(R.id.cv_card_landscape)
        public CardView mCardView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_landscape, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {

        final Category category = mCategoryList.get(position);
        // Top-level categories, for which getParent returns null, get an empty main line. Setting
        // null also clears text left over from a recycled holder.
        final Category parent = CategoryHelper.getParent(category);
        if (parent != null) {
            holder.mTextViewMainCategory.setText(parent.getTitle());
        } else {
            holder.mTextViewMainCategory.setText(null);
        }
        holder.mTextViewSubCategory.setText(category.getTitle());

        int imageWidth = IxteviaApplication.getContext().getResources().getDimensionPixelSize(R.dimen.card_view_landscape_image_width);

        // A height of 0 in resize keeps the aspect ratio for the given pixel width, and
        // onlyScaleDown leaves smaller images at their own size. A failed load shows the nopic
        // drawable.
        Picasso.with(holder.mImageView.getContext())
                .load(category.getIphoneIconUrl())
                .resize(imageWidth, 0)
                .onlyScaleDown()
                .tag(TAG)
                .error(R.drawable.nopic)
                .into(holder.mImageView);

        // A fresh listener is set on every bind so the captured category and position match the
        // current item. The tablet presenter also receives the position; any other presenter gets
        // only the category.
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (mPresenter instanceof TabletMainPresenterImpl) {
                                                        ((TabletMainPresenterImpl) mPresenter).onCategoryChildClick(category, position);
                                                    } else {
                                                        mPresenter.onCategoryChildClick(category);
                                                    }
                                                    IxteviaApplication.trackGA(DashboardFragment.TAG, "Home", "PopularCategories", "CategorySelection");
                                                }
                                            }
        );
    }

    @Override
    public int getItemCount() {
        return mCategoryList == null ? 0 : mCategoryList.size();
    }
}
