/*
 * Shows products as portrait cards in a RecyclerView and, on a tap, opens the product through the
 * presenter and sends analytics events. The constructor's type picks the card layout; binding
 * fills title, image, price and availability; and the click listener picks tracking events from
 * the category depth and subtype. The list is kept by reference, and getItemCount treats a null
 * list as empty.
 */
package at.ixtevia.pv.content.products;

import android.content.Context;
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
import at.ixtevia.pv.content.categories.SubCategoryFragment;
import at.ixtevia.pv.content.dashboard.DashboardFragment;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.utils.UIHelper;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    public static final String TAG = ProductAdapter.class.getSimpleName();
    /**
     * Values for mType, used only to choose the card layout.
     */
    public static final int DASHBOARD = 0;
    public static final int CATEGORY = 1;
    /**
     * Values for mSubType; they decide which dashboard event is sent, and SUBTYPE_NONE sends none.
     */
    public static final int SUBTYPE_NONE = -1;
    public static final int SUBTYPE_TOP100 = 0;
    public static final int SUBTYPE_NEW_PRODUCTS = 1;


    private Context mContext;
    private List<Product> mProductList;
    private MainPresenter mPresenter;
    private int mType;
    private String mRegion;
    private int mSubType;
    /**
     * Stays 0 until setCategoryDepth is called, and only depths 2 and 3 send category events.
     */
    private int categoryDepth;

    public void setCategoryDepth(int categoryDepth) {
        this.categoryDepth = categoryDepth;
    }

    public ProductAdapter(List<Product> productList, MainPresenter presenter,
            int type, int subType, String region) {
        mProductList = productList;
        mPresenter = presenter;
        mType = type;
        mRegion = region;
        mSubType = subType;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        int layoutId;

        switch (mType) {
            case DASHBOARD:
                layoutId = R.layout.card_portrait;
                break;
            case CATEGORY:
                layoutId = R.layout.card_portrait_top10;
                break;
            default:
                layoutId = R.layout.card_portrait;
                break;
        }

        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(layoutId, viewGroup, false);

        // The context is kept for onBindViewHolder, which reads a dimension from it.
        mContext = viewGroup.getContext();

        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder productViewHolder, final int position) {
        // The product and position captured here are what the click listener later reports.
        final Product product = mProductList.get(position);
        productViewHolder.mTextViewLabel.setText(product.getTitle());

        // The image height comes from a dimension resource and is passed together with a width
        // argument of 0.
        int imageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.card_portrait_image_height);


        UIHelper.displayProductImage(product, productViewHolder.mImageView, TAG, 0, imageHeight);
        UIHelper.initViewPriceAndAvailability(productViewHolder.mTextViewPrice,productViewHolder.mImageViewStatus, product);

        productViewHolder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tablet presenters receive the position and the whole list, while other
                // presenters get only the product.
                if (mPresenter instanceof TabletMainPresenterImpl) {
                    ((TabletMainPresenterImpl)mPresenter).onDashboardTop100Click(position, product, mProductList);
                }else {
                    mPresenter.onProductClick(product);
                }

                /* Tracking products opened from sub categories */
                if(categoryDepth==2) {
                    IxteviaApplication.trackGA(SubCategoryFragment.TAG, "CategoryLevel1", "Top10", "ProductSelected", position);
                } else if (categoryDepth==3) {
                    IxteviaApplication.trackGA(SubCategoryFragment.TAG, "CategoryLevel2", "Top10", "ProductSelected", position);
                }

                /* Tracking products opened from dashboard */
                if(mSubType == SUBTYPE_TOP100) {
                    IxteviaApplication.trackGA(DashboardFragment.TAG, "Home", "Top-100", "ProductSelection");
                } else if (mSubType == SUBTYPE_NEW_PRODUCTS) {
                    IxteviaApplication.trackGA(DashboardFragment.TAG, "Home", "NewListings", "ProductSelection");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mProductList == null ? 0 : mProductList.size();
    }

    public String getRegion() {
        return mRegion;
    }

    /**
     * Binds its five views through ButterKnife in the constructor, so the fields are set as soon
     * as the holder exists.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.card_portrait_label)
        TextView mTextViewLabel;
        @InjectView(R.id.tv_price)
        TextView mTextViewPrice;
        @InjectView(R.id.iv_card_portrait)
        ImageView mImageView;
        @InjectView(R.id.cv_card_portrait)
        CardView mCardView;
        @InjectView(R.id.iv_availability_status)
        ImageView mImageViewStatus;


        public ProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }


}
