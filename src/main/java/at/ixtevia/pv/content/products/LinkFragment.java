/*
 * Shows a product's test reports, user links and manufacturer link as tappable rows and hands taps
 * to the presenter to open in a web view, with analytics tracking. newInstance stores the product
 * in the arguments, onCreate reads it back, and onCreateView inflates the layout, binds views,
 * then fills the rows. setPresenter has to be called before any row is tapped, because the click
 * handlers use mPresenter without a null check; deleteReferences detaches it again.
 */
package at.ixtevia.pv.content.products;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.content.IconTextAndUrl;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.rest.response.product.Link;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.utils.UIHelper;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.List;

public class LinkFragment extends BaseFragment {

	private final String TAG = getClass().getSimpleName();
	private final int LAYOUT_RESSOURCE_ID = R.layout.fragment_links;
	/**
	 * newInstance stores the product under this key, while onCreate reads it with the literal
	 * "PRODUCT", so the two must stay equal.
	 */
	private static final String KEY_PRODUCT = "PRODUCT";

	private Product mProduct;
	private Context mContext;
	private BaseMainPresenter mPresenter;

	private LayoutInflater mInflater;

	@InjectView(R.id.ll_parent_test_reports)
	LinearLayout mLinearLayoutParentTestReports;
	@InjectView(R.id.ll_test_reports)
	LinearLayout mLinearLayoutTestReports;
	@InjectView(R.id.ll_links)
	LinearLayout mLinearLayoutLinks;
	@InjectView(R.id.ll_links_parent)
	LinearLayout mLinearLayoutLinksParent;
	@InjectView(R.id.ll_manufacturer_link)
	LinearLayout mManifacturerLink;

	public static LinkFragment newInstance(Product product) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_PRODUCT, product);
		LinkFragment linkFragment = new LinkFragment();
		linkFragment.setArguments(bundle);
		return linkFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext  = IxteviaApplication.getContext();
		// getArguments is null when the fragment was built without newInstance, which throws here;
		// a null product is allowed and checked later.
		mProduct = (Product) getArguments().getSerializable("PRODUCT");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflater is kept because addLinksToLayout inflates one row per link after this
		// point.
		mInflater = inflater;
		View view = inflater.inflate(LAYOUT_RESSOURCE_ID, container, false);
		// Injection must come before the next three calls, which all use the bound layouts.
		ButterKnife.inject(this, view);
		showHideManifacturerLink();
		// Test reports and user links go into separate containers, and each parent is made visible
		// only when at least one row is added to it.
		addLinksToLayout(Link.LINKTYPE_TESTREPORT, mLinearLayoutTestReports, mLinearLayoutParentTestReports);
		addLinksToLayout(Link.LINKTYPE_USER, mLinearLayoutLinks, mLinearLayoutLinksParent);

		return view;
	}

	/**
	 * Hides the manufacturer row when there is no product or no manufacturer URL in DE, EN or PL;
	 * otherwise its visibility from the layout is left unchanged.
	 */
	private void showHideManifacturerLink()
	{
		if(mProduct == null || TextUtils.isEmpty(ProductHelper.getManufacturerLink(mProduct.getLinks())))
		{
			mManifacturerLink.setVisibility(View.GONE);
		}
	}

	/**
	 * For each link of the given type, inflates an icon-and-text row, sets icon and label,
	 * attaches a click handler and appends it to linearLayout. A null or empty link list adds
	 * nothing, and a second call appends rows again because the container is not cleared.
	 */
	public void addLinksToLayout(final int linkType, LinearLayout linearLayout, LinearLayout parentLayout)
	{
		if (mProduct != null && mProduct.getLinks() != null && !mProduct.getLinks().isEmpty())
		{
			for (final IconTextAndUrl itu : UIHelper.getIconTextAndUrlForLinkType(linkType, mProduct.getLinks()))
			{
				// Inflating with a null parent means the row root's layout parameters from XML are
				// not applied.
				View testReportView = mInflater.inflate(R.layout.layout_icon_and_text, null);
				ImageView imageView = (ImageView) testReportView.findViewById(R.id.iv_icon);
				TextView textView = (TextView) testReportView.findViewById(R.id.tv_text);

				imageView.setImageResource(itu.getImageId());
				textView.setText(itu.getLabel());
				testReportView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// linkType is captured by the listener and chooses the presenter tag and
						// analytics labels; a type that is neither test report nor user link makes
						// the click do nothing.
						if (linkType == Link.LINKTYPE_TESTREPORT) {
							mPresenter.onWebViewClickDontReplace(itu.getUrl(), mProduct.getTitle(), "PRODUCT_TEST_LINK");
							IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "ExpertReview", "Open");
							IxteviaApplication.trackScreenName("ExpertReview");
						}
						else if (linkType == Link.LINKTYPE_USER) {
							mPresenter.onWebViewClickDontReplace(itu.getUrl(), mProduct.getTitle(), "PRODUCT_LINK_LINK");
							IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "Link", "Open");
							IxteviaApplication.trackScreenName("Link");
						}
					}
				});

				// Setting visibility inside the loop ensures a parent only appears when it holds
				// at least one row.
				parentLayout.setVisibility(View.VISIBLE);
				linearLayout.addView(testReportView);
			}
		}
	}

	/**
	 * The URL is looked up again at click time with the same language preference as the visibility
	 * check, and the presenter is called without a link tag, unlike the other rows.
	 */
	@OnClick(R.id.ll_manufacturer_link)
	public void onManufacturerLinkClicked()
	{
		if(mProduct != null)
		{
			String manufacturerLink = ProductHelper.getManufacturerLink(mProduct.getLinks());
			if(!TextUtils.isEmpty(manufacturerLink))
			{
				mPresenter.onWebViewClickDontReplace(manufacturerLink, mProduct.getTitle());
				IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "Manufacturer", "Open");
				IxteviaApplication.trackScreenName("Manufacturer");
			}
		}
	}

	public void setPresenter(BaseMainPresenter baseMainPresenter)
	{
		this.mPresenter = baseMainPresenter;
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	@Override
	public NavIcon getNavIcon() {
		return NavIcon.BACK;
	}

	/**
	 * Asks the presenter to drop its references to this fragment and then clears mPresenter, so
	 * the click handlers must not run afterwards.
	 */
	@Override
	protected void deleteReferences() {
		if (mPresenter != null && mPresenter instanceof BaseMainPresenter) {
			mPresenter.destroyFragmentLeaks(this);
			mPresenter = null;
		}
	}
}
