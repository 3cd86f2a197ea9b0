/*
 * Tablet product-detail screen that shows a product's title, image and bullet-point description,
 * with offers, links or ratings in a nested fragment below. Data comes over the GBus event bus:
 * the fragment posts load events tagged with their own hashCode, and the @Subscribe handlers apply
 * a response only if its identifier equals the latest stored one. onCreate applies the remembered
 * acquisition filter to the ProductRequest and posts the first requests before any view exists;
 * onCreateView then fills the header, and the product response builds the offer list. Location
 * comes from LocationManager network updates and a GoogleApiClient fused last location, both
 * feeding mLastLocation. mPresenter, set through setPresenter, carries the menu, filter, tab and
 * gallery actions.
 */
package at.ixtevia.pv.content.products;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.content.filter.MerchantFilterDialogFragment;
import at.ixtevia.pv.content.merchant.IMerchantFilter;
import at.ixtevia.pv.content.merchant.OfferListFragment;
import at.ixtevia.pv.content.pricehistory.PriceHistoryHelper;
import at.ixtevia.pv.content.rating.RatingFragment;
import at.ixtevia.pv.content.rating.UserRatingAdapter;
import at.ixtevia.pv.content.wishlist.WishlistFragment;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.event.MenuItemCountEvent;
import at.ixtevia.pv.event.SlidePanelOpenCloseEvent;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.model.rest.request.product.ProductPriceHistoryRequest;
import at.ixtevia.pv.model.rest.request.product.ProductRatingRequest;
import at.ixtevia.pv.model.rest.request.product.ProductRequest;
import at.ixtevia.pv.model.rest.response.product.Pic;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.model.rest.response.product.price_history.PriceHistory;
import at.ixtevia.pv.model.rest.response.product.rating.Rating;
import at.ixtevia.pv.model.rest.response.product.rating.UserRating;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.response.ProductPriceHistoryResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductRatingResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductResponseEvent;
import at.ixtevia.pv.network.retrofit.requestparams.ShippingType;
import at.ixtevia.pv.utils.ImageUtils;
import at.ixtevia.pv.utils.ProductUtils;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.utils.StringUtils;
import at.ixtevia.pv.utils.UIHelper;
import at.ixtevia.pv.utils.merchantfilter.RememberAcquisitionFilter;
import at.ixtevia.pv.views.BlueButtonAlertDialog;
import at.ixtevia.pv.views.GalleryFragment;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class ProductDetailFragmentTablet extends BaseFragment implements IMerchantFilter, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {


    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_PRODUCT = "PRODUCT";
    private static final String KEY_PRODUCT_REQUEST = "PRODUCT_REQUEST";

    public static final String TAG = ProductDetailFragmentTablet.class.getSimpleName();


    private Product mProduct;
    private ProductRequest mProductRequest;
    private Context mContext;


    /**
     * These positions also index mTabIndicatorBottomLines and mTabIndicatorText. Because the
     * offers tab starts as active, a first tap on it does nothing.
     */
    private final int OFFER_LIST_TAB_POS = 0;
    private final int LINKS_TAB_POS = 1;
    private final int RATINGS_TAB_POS = 2;
    private int mCurrentActiveTabPos = OFFER_LIST_TAB_POS;


    private final int layoutRessourceId = R.layout.fragment_product_detail_tablet;

    @InjectView(R.id.iv_product)
    ImageView mImageViewProduct;
    @InjectView(R.id.tv_product_detail_pic_count)
    TextView mTextViewPicCount;
    @InjectView(R.id.tv_product_title)
    TextView mTextViewProductTitle;
    @InjectView(R.id.tv_product_description)
    TextView mTextViewProductDescription;

    @InjectView(R.id.pb_product_detail_pics)
    ProgressBar mProgressBarPicCount;

    /**
     * Created on the first description tap and reused for later taps.
     */
    PopupWindow mPopupWindow;


    @InjectView(R.id.fl_nested)
    FrameLayout mFrameLayout;

    @InjectView(R.id.pb)
    ProgressBar mProgressBar;


    /**
     * Stays null until the first matching product response arrives. The setInfoContainer methods
     * below dereference it.
     */
    private OfferListFragment mOfferListFragment;
    private RatingFragment mProductRatingFragment;
    private LinkFragment mLinkFragment;


    private BaseMainPresenter mPresenter;


    private FragmentManager mFragmentManager;


    /**
     * Each holds the hashCode of the last posted event of its kind. Posting a new request
     * overwrites it, so a response to an earlier request no longer matches and is dropped.
     */
    private int mIntProductLoadIdentifier;
    private int mIntProductHistoryLoadIdentifier;


    private boolean mIsFirstCall = false;

    /**
     * Acquisition code read in onSelectedFilterCallback and exposed to the filter dialog through
     * the getter and setter. prepareAndPostRequests sets "0" for ALL, "1" for PICKUP, "2" for
     * PICKUP_NEAR, "3" for PICKUP_MY_NEAR and "4" for SHIPPING.
     */
    String lastAcquisitionFilter = "0";

    /**
     * Header text given to the first OfferListFragment. Later lists reuse the text the previous
     * list shows.
     */
    private String mInitInfoContainerAcquisitionString;
    private String mInitInfoContainerAvlAndSortString;
    private boolean mSetUserLocationToRequest = false;

    private LocationManager mLocationManager;

    private float mCurrentSlidingMenuWidth;

    private RxPermissions mRxPermissions;


    /**
     * onCreate reads both values from the arguments without a null check, so instances must be
     * made through this factory.
     */
    public static ProductDetailFragmentTablet newInstance(Product product, ProductRequest productRequest) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_PRODUCT, product);
        args.putSerializable(KEY_PRODUCT_REQUEST, productRequest);
        ProductDetailFragmentTablet fragment = new ProductDetailFragmentTablet();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order matters here. setupFragment needs mRxPermissions and creates mLocationManager and
     * mGoogleApiClient, and prepareAndPostRequests may use all three through
     * getLastLocationForRequest.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFirstCall = true;
        mProduct = (Product) getArguments().getSerializable(KEY_PRODUCT);
        mProductRequest = (ProductRequest) getArguments().getSerializable(KEY_PRODUCT_REQUEST);
        mContext = IxteviaApplication.getContext();
        mFragmentManager = getActivity().getSupportFragmentManager();
        mRxPermissions = new RxPermissions(getActivity());
        setupFragment();
        // Requests go out before the view exists; their results arrive later through the
        // @Subscribe handlers.
        prepareAndPostRequests();
        setHasOptionsMenu(true);
    }


    /**
     * use the AcquisitionType from {@link RememberAcquisitionFilter#getAcquisitionType()} to set the
     * correct header string and post the product request.
     */
    private void prepareAndPostRequests() {
        // Stays null, so PICKUP_NEAR with a null or "0" distance sends a null distance.
        String defaultDistance = null;

        //Standardmäßig gehen wir davon aus, dass keine Akquisitionseinstellung vorliegt
        mInitInfoContainerAcquisitionString = getString(R.string.merchant_overview_filter_acquisiton_all);
        // Without a stored filter or acquisition type, the request is sent unchanged from the else
        // branch at the end.
        RememberAcquisitionFilter remFilter = SPManager.loadMerchantAcquisition();
        if (remFilter != null && remFilter.getAcquisitionType() != null) {
            // this should make sure that all previously set values only use the acquistion type
            // filter
            mProductRequest.setShippingType(null);
            mProductRequest.setShippingCountry(null);
            mProductRequest.setDistance(null);
            mProductRequest.setLocation(null);
            mProductRequest.setType(null);
            mProductRequest.setAllBranches(null);
            // PICKUP_MY_NEAR needs the device position, so the location request is built inside
            // the permission callback. The sendRequest after this if/else also runs for this type.
            // Whichever send comes last sets the identifiers, so only its product response is
            // applied.
            if (remFilter.getAcquisitionType() == MerchantFilterDialogFragment.AcquisitionType.PICKUP_MY_NEAR) {
                lastAcquisitionFilter = "3";
                mProductRequest.setType("a");
                String infoText = getString(R.string.merchant_overview_filter_acquisiton_pickup_my_near);
                // Example: distance "25" gives the near text, a space and the km string filled
                // with 25. Distance "99999" gives the no-distance text instead.
                if (remFilter != null && !remFilter.getDistance().equalsIgnoreCase("99999")) {
                    infoText = infoText + " " + getString(R.string.merchant_acquisition_filter_picktup_near_km, remFilter.getDistance());
                } else {
                    infoText = infoText + " " + getString(R.string.merchant_acquisition_filter_picktup_near_no_distance);
                }
                mInitInfoContainerAcquisitionString = infoText;
                mRxPermissions.request(ACCESS_FINE_LOCATION).subscribe(granted -> {
                    if (granted) {
                        // On failure getLastLocationForRequest has already shown a dialog, and no
                        // location request is sent from here.
                        if (getLastLocationForRequest()) {
                            mProductRequest.setCount("10000");
                            mProductRequest.setLocation(mLastLocation.getLatitude() + "," + mLastLocation.getLongitude());
                            mProductRequest.setDistance(remFilter.getDistance());
                            sendRequest();
                        }
                    } else {
                        // On denial, a dialog explains that this search needs the location. OK
                        // asks again; a second denial opens the merchant filter through the
                        // presenter so another acquisition type can be picked.
                        new BlueButtonAlertDialog.Builder(getActivity())
                                .setMessage("Bitte die Berechtigung zum Abfragen des aktuellen Standords akzeptieren, sonst können für diese Suche keine Ergebnisse geliefert werden. ")
                                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mRxPermissions.request(ACCESS_FINE_LOCATION).subscribe(permissionGranted -> {
                                            if (permissionGranted) {
                                                if (getLastLocationForRequest()) {
                                                    mProductRequest.setCount("10000");
                                                    mProductRequest.setLocation(mLastLocation.getLatitude() + "," + mLastLocation.getLongitude());
                                                    mProductRequest.setDistance(remFilter.getDistance());
                                                    sendRequest();
                                                }
                                            } else {
                                                mPresenter.onFilterMerchantClicked(mProductRequest, ProductDetailFragmentTablet.this);
                                            }
                                        });
                                    }
                                })
                                .show();
                    }
                });
            } else {

                switch (remFilter.getAcquisitionType()) {
                    case ALL:
                        lastAcquisitionFilter = "0";
                        mInitInfoContainerAcquisitionString = getString(R.string.merchant_overview_filter_acquisiton_all);
                        break;
                    case PICKUP:
                        lastAcquisitionFilter = "1";
                        mProductRequest.setType("a");
                        mProductRequest.setAllBranches("1");
                        mInitInfoContainerAcquisitionString = getString(R.string.merchant_overview_filter_acquisiton_pickup);
                        break;
                    case PICKUP_NEAR:
                        lastAcquisitionFilter = "2";
                        mProductRequest.setType("a");
                        mProductRequest.setLocation(remFilter.getLocation());
                        // Example: distance null or "0" gives defaultDistance (null), while "10"
                        // is sent as "10".
                        mProductRequest.setDistance(remFilter.getDistance() == null || remFilter.getDistance().equalsIgnoreCase("0") ? defaultDistance : remFilter.getDistance());
                        String infoString = getString(R.string.merchant_overview_filter_acquisiton_pickup_near_short);
                        infoString += remFilter.getLocation();
                        // Appends the no-distance text when the distance is null, "0" or "99999",
                        // otherwise the km text with the distance. The stored location string
                        // comes before it.
                        infoString += ((remFilter.getDistance() == null || remFilter.getDistance().equalsIgnoreCase("0") || remFilter.getDistance().equalsIgnoreCase("99999")) ? getString(R.string.merchant_acquisition_filter_picktup_near_no_distance) : getString(R.string.merchant_acquisition_filter_picktup_near_km, remFilter.getDistance()));
                        mInitInfoContainerAcquisitionString = infoString;
                        break;
                    case SHIPPING:
                        lastAcquisitionFilter = "4";
                        mProductRequest.setType("v");
                        mProductRequest.setShippingType(remFilter.getShippingType());
                        mProductRequest.setShippingCountry(remFilter.getShippingCountry());
                        // infoString was declared in the PICKUP_NEAR case and is in scope for the
                        // whole switch block, so it is only assigned here. Moving that declaration
                        // would break this case.
                        infoString = getString(R.string.merchant_overview_filter_acquisiton_shipping) + ": ";
                        infoString += getString(R.string.merchant_acquisition_filter_text,
                                ShippingType.getFilterInfoString(remFilter.getShippingType()),
                                IxteviaApplication.getCountryForCountryCode(remFilter.getShippingCountry()));
                        mInitInfoContainerAcquisitionString = infoString;
                        break;
                    // Any other type keeps the code "0" and the all-acquisition header set above,
                    // with the cleared request fields.
                    default:
                        break;
                }
            }
            sendRequest();
        } else {
            sendRequest();
        }


    }


    /**
     * Always sets the count to "10000" and posts two events: price history for this product
     * (PriceHistoryHelper.ALL, empty list) and the product with its offers. Each identifier is
     * stored and set on its event before posting, so a response can be matched even if it arrives
     * at once.
     */
    private void sendRequest() {
        mProductRequest.setCount("10000");
        GenericLoadDataEvent productEvent = new GenericLoadDataEvent(LoadDataEnum.GET_PRODUCT,
                mProductRequest);

        GenericLoadDataEvent priceHistoryEvent = new GenericLoadDataEvent(LoadDataEnum.GET_PRODUCT_PRICE_HISTORY,
                new ProductPriceHistoryRequest(String.valueOf(mProduct.getProductId()), new ArrayList<String>(), PriceHistoryHelper.ALL));

        mIntProductHistoryLoadIdentifier = priceHistoryEvent.hashCode();
        mIntProductLoadIdentifier = productEvent.hashCode();
        priceHistoryEvent.setIdentifier(mIntProductHistoryLoadIdentifier);
        productEvent.setIdentifier(mIntProductLoadIdentifier);
        GBus.post(priceHistoryEvent);
        GBus.post(productEvent);

    }


    /**
     * Network location updates start only if the fine-location permission is already granted. The
     * GoogleApiClient connects asynchronously; onConnected later fills mLastLocation from the
     * fused provider, with this fragment as both callbacks.
     */
    private void setupFragment() {
        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (mRxPermissions.isGranted(ACCESS_FINE_LOCATION)) {
            mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            requestCurrentLocation();
        }

        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // set item count menu drawer
        GBus.post(new MenuItemCountEvent(4));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated only while the fragment is visible. invalidateOptionsMenu calls
        // elsewhere rebuild it, for example after the price history loads.
        if (isVisible()) {
            inflater.inflate(R.menu.product_detail, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Subscribe
    public void onSlidePanelOpenCloseEvent(SlidePanelOpenCloseEvent event) {
        // Stores the menu width derived from the panel's slide offset and rebuilds the options
        // menu.
        mCurrentSlidingMenuWidth = UIHelper.getSlidingMenuWidth(event.getSlideOffset());
        getActivity().invalidateOptionsMenu();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getActivity().invalidateOptionsMenu();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        switch (id) {


            // An attached ratings tab gets the rating filter with the last rating request.
            // Otherwise, once offers exist, the offers tab is brought back first and the merchant
            // filter opens with this fragment as callback. Before the first product response both
            // fragments are null and nothing opens.
            case R.id.action_filter_detail:
                if (mProductRatingFragment != null && mProductRatingFragment.isAdded()) {
                    mPresenter.onFilterProductRatingClicked(mLastProductRatingRequest, mProductRatingFragment);
                    IxteviaApplication.trackGA("ProductRating", "ProductRating", "Filter", "Open");
                } else if (mOfferListFragment != null) {
                    checkOfflistFragmentAttached();
                    mPresenter.onFilterMerchantClicked(mProductRequest, this);
                    IxteviaApplication.trackGA("ProductScreen", "OfferScreen", "Filter", "Open");
                }
                break;
            case R.id.action_share_product:
                ProductUtils.shareProduct(getActivity(), mProduct);
                IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "Share", "");
                break;

            case R.id.action_show_price_history:

                // Does nothing until the price history response has arrived, though the tracking
                // call below runs either way.
                if (mPriceHistory != null && mProduct != null) {
                    mPresenter.onShowPriceHistoryClick(mPriceHistory, mProduct);
                }
                IxteviaApplication.trackGA(ProductDetailFragment.TAG, "ProductScreen", "PriceChart", "Open");
                break;
            case R.id.action_add_to_wishlist:
                Context context = getActivity();
                if (context != null) {
                    WishlistFragment wishlistFragment = WishlistFragment.newInstance(mProduct);
                    wishlistFragment.setMainPresenter(mPresenter);
                    wishlistFragment.show(getChildFragmentManager(), null);
                }
                IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "AddToWishlist", "Open");
                break;
        }


        // Every item, handled or not, is passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(layoutRessourceId, container, false);
        // Binds the @InjectView fields; the lines below dereference them, so this must come first.
        ButterKnife.inject(this, root);

        mTextViewProductTitle.setText(mProduct.getTitle());

        String highResUrl = ImageUtils.getHighResImageUrlForProduct(mProduct.getProductId());
        // Loads by product id with Picasso, showing the nopic drawable on error. The load is
        // tagged with TAG.
        Picasso.with(mContext).load(highResUrl).error(R.drawable.nopic).tag(TAG).into(mImageViewProduct);
        // Uses the subtitles from the argument product; onProductLoad replaces them with the
        // loaded product's.
        setDescription(mProduct.getSubtitle());
        return root;
    }

    private void initPicCountViews() {
        // Example: 3 pics gives "3 " followed by StringUtils' word for 3 images. The count appears
        // and the spinner is hidden.
        mTextViewPicCount.setText(mProduct.getPics().size() + " " + StringUtils.getImageString(mProduct.getPics().size(), mContext));
        mTextViewPicCount.setVisibility(View.VISIBLE);
        mProgressBarPicCount.setVisibility(View.INVISIBLE);
    }


    /**
     * A null fragment is ignored, which happens when the offers tab is tapped before any product
     * response. Any exception from the transaction is only logged, and the spinner then stays
     * visible.
     */
    private void replaceNestedFragment(BaseFragment baseFragment) {

        if (baseFragment != null) {
            try {
                getChildFragmentManager().beginTransaction().replace(mFrameLayout.getId(), baseFragment).commit();
                mProgressBar.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                Log.e(TAG, "replaceNestedFragment failed: " + e.getMessage());
            }
        }
    }


    @Subscribe
    public void onProductLoad(ProductResponseEvent event) {
        try {
            // Ignores responses to requests replaced by a newer one, such as one from a filter
            // change.
            if (event.getIdentifier() == mIntProductLoadIdentifier) {
                mProduct = event.getResponse().getProduct();
                // A new OfferListFragment is built for every response. It keeps the header text of
                // the list it replaces, or takes the initial acquisition text the first time.
                if (mOfferListFragment != null) {
                    String initInfoContainerAqu = mOfferListFragment.getInfoContainerAquText();
                    mOfferListFragment = OfferListFragment.newInstance(event.getResponse().getOffers(), mProductRequest, initInfoContainerAqu);
                } else {
                    mOfferListFragment = OfferListFragment.newInstance(event.getResponse().getOffers(), mProductRequest, mInitInfoContainerAcquisitionString);
                }

                mOfferListFragment.setPresenter(mPresenter);
                mOfferListFragment.setTargetFragment(this, 4234);
                replaceNestedFragment(mOfferListFragment);
                initPicCountViews();
                setDescription(mProduct.getSubtitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * UIHelper turns the subtitle list into bullet-point text; ScrollingMovementMethod lets it
     * scroll within the view's bounds.
     */
    private void setDescription(ArrayList<String> subs) {
        String subtitles = UIHelper.getProductDescriptionWithBulletPoints(subs);
        mTextViewProductDescription.setText(subtitles);
        mTextViewProductDescription.setMovementMethod(new ScrollingMovementMethod());
    }

    private PriceHistory mPriceHistory;

    @Subscribe
    public void onProductPriceHistoryLoad(ProductPriceHistoryResponseEvent event) {
        // Stores the history for the price-history menu item and rebuilds the menu.
        if (event.getIdentifier() == mIntProductHistoryLoadIdentifier) {
            mPriceHistory = event.getResponse().getPriceHistory();
            getActivity().invalidateOptionsMenu();
        }
    }

    @OnClick(R.id.tv_product_description)
    public void onProductDescriptionClick() {

        // The popup's content comes from mProduct's subtitles at the first tap and is reused
        // afterwards.
        if (mPopupWindow == null) {
            LayoutInflater layoutInflater
                    = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);


            View popupView = layoutInflater.inflate(R.layout.popup_product_description, null);
            TextView textViewProductDetails = (TextView) popupView.findViewById(R.id.tv_popup_product_description);
            TextView textViewProductDetails2 = (TextView) popupView.findViewById(R.id.tv_popup_product_description2);
            String[] textForPopup = getTextForPopup(mProduct.getSubtitle());
            String productDetailsAll = UIHelper.getProductDescriptionWithBulletPoints(mProduct.getSubtitle());


            textViewProductDetails.setText(textForPopup[0]);
            textViewProductDetails2.setText(textForPopup[1]);
            textViewProductDetails.setMovementMethod(ScrollingMovementMethod.getInstance());
            textViewProductDetails2.setMovementMethod(ScrollingMovementMethod.getInstance());


            // Takes the smaller of the screen's short side and popup_width. Example: a short side
            // of 600 px and a 720 px dimension give 600.
            int popupWidth = getSmallestWidth() < getResources().getDimension(R.dimen.popup_width) ? getSmallestWidth() : (int) getResources().getDimension(R.dimen.popup_width);
            mPopupWindow = new PopupWindow(
                    popupView, popupWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Outside-touchable and focusable, so a tap outside dismisses it, which fires the
            // collapse tracking below.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "ProductDescription", "Collapse");
                }
            });
        }


        // Each tap toggles: it closes an open popup or shows it anchored below the title.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(mTextViewProductTitle);
            IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "ProductDescription", "Expand");

        }


    }

    /**
     * portrait width in pixels.
     */
    private int getSmallestWidth() {
        // Example: 1280 by 800 gives 800.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        return Math.min(widthPixels, heightPixels);
    }

    /**
     * Splits the subtitles into two columns, with the first taking the extra item when the count
     * is odd, so cut equals (size + 1) / 2. Example: 5 items give cut 3, so the first string has
     * three items and the second has two. Each item is prefixed with a newline and a bullet, and
     * the trim removes the leading newline. An empty list gives two empty strings.
     */
    private String[] getTextForPopup(ArrayList<String> subtitleList) {

        String subtitles1 = "";
        String subtitles2 = "";

        int cut;

        if (subtitleList.size() % 2 == 0) {
            cut = subtitleList.size() / 2;
        } else {
            cut = subtitleList.size() / 2 + 1;
        }

        int i = 0;
        for (String s : subtitleList) {
            if (i < cut) {
                subtitles1 += "\n• ";
                subtitles1 += s;
            } else {
                subtitles2 += "\n• ";
                subtitles2 += s;
            }
            i++;
        }

        return new String[]{subtitles1.trim(), subtitles2.trim()};


    }


    /**
     * Order must follow the tab position constants, as setTabIndicator indexes these lists by
     * position.
     */
    @InjectViews({R.id.v_offers_indicator, R.id.v_links_indicator, R.id.v_ratings_indicator})
    public List<View> mTabIndicatorBottomLines;

    @InjectViews({R.id.tv_tab_offers, R.id.tv_tab_links, R.id.tv_tab_ratings})
    public List<View> mTabIndicatorText;

    @OnClick(R.id.rl_offers_container)
    public void onTabOffersClick() {
        // Shows the current offer list again; the list is kept across tab switches rather than
        // rebuilt.
        if (mCurrentActiveTabPos != OFFER_LIST_TAB_POS) {
            setTabIndicator(OFFER_LIST_TAB_POS);
            replaceNestedFragment(mOfferListFragment);
            IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "Offers", "Open");
        }

    }

    @OnClick(R.id.rl_links_container)
    public void onTabLinksClick() {
        // A new LinkFragment is made on each switch to this tab.
        if (mCurrentActiveTabPos != LINKS_TAB_POS) {


            LinkFragment linkFragment = LinkFragment.newInstance(mProduct);
            linkFragment.setPresenter(mPresenter);
            replaceNestedFragment(linkFragment);
            setTabIndicator(LINKS_TAB_POS);
            IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "Links", "Open");

        }

    }

    @OnClick(R.id.rl_ratings_container)
    public void onTabRatingsClick() {
        // Each switch makes a new RatingFragment and posts a ratings request whose hashCode is
        // stored for onProductRatingsLoad. The request is also kept in mLastProductRatingRequest
        // and handed to the fragment, which the filter menu uses later.
        if (mCurrentActiveTabPos != RATINGS_TAB_POS) {
            mProductRatingFragment = RatingFragment.newInstance(mProduct);
            setTabIndicator(RATINGS_TAB_POS);
            mLastProductRatingRequest = new ProductRatingRequest(String.valueOf(mProduct.getProductId()), String.valueOf(UserRatingAdapter.PRODUCT_RATING_REQUEST_ITEM_COUNT), "0", "new", "-1");
            GenericLoadDataEvent productRatingsEvent = new GenericLoadDataEvent(LoadDataEnum.GET_PRODUCT_RATINGS, mLastProductRatingRequest);
            mIntProductRatingLoadIdentifier = productRatingsEvent.hashCode();
            productRatingsEvent.setIdentifier(mIntProductRatingLoadIdentifier);
            GBus.post(productRatingsEvent);
            mProductRatingFragment.setPresenter(mPresenter);
            mProductRatingFragment.setLastProductRatingRequest(mLastProductRatingRequest);
            replaceNestedFragment(mProductRatingFragment);
            IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "Reviews", "Open");
        }

    }


    /**
     * Passes the ratings on only while the ratings fragment is attached.
     */
    public void setProductRatings(Rating rating, List<UserRating> userRatingList) {
        if (mProductRatingFragment != null && mProductRatingFragment.isAdded()) {
            mProductRatingFragment.setRatings(rating, userRatingList);
        }
    }

    private int mIntProductRatingLoadIdentifier;

    @Subscribe
    public void onProductRatingsLoad(ProductRatingResponseEvent event) {
        // Only the latest ratings request is answered; earlier ones no longer match.
        if (event.getIdentifier() == mIntProductRatingLoadIdentifier) {
            mProductRatingFragment.setRatings(event.getProductRatingResponse().getRating(), event.getProductRatingResponse().getUserRatings());
        }
    }


    @OnClick({R.id.ll_product_detail_pics, R.id.iv_product})
    public void onShowGalleryClick() {
        // Opens only when the product has at least one picture. The presenter shows the
        // GalleryFragment built from the product's pics and title.
        if (mProduct != null) {

            ArrayList<Pic> picList = mProduct.getPics();
            if (picList != null && !picList.isEmpty()) {


                ArrayList<String> imageUrls = new ArrayList<>();
                for (Pic pic : picList) {
                    imageUrls.add(pic.getUrl());
                }

                GalleryFragment galleryFragment = GalleryFragment.newInstance(mProduct.getPics(), mProduct.getTitle());
                mPresenter.onShowGalleryClick(galleryFragment);

                IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "PictureGallery", "Open");


            }
        }
    }


    /**
     * Same tab means no change. Otherwise the selected position gets a visible line and blue text,
     * and the others get hidden lines and grey text. Example: i = 1 changes index 0 and 2 to grey
     * and hidden and index 1 to blue and visible.
     */
    public void setTabIndicator(int i) {
        if (i != mCurrentActiveTabPos) {
            int index = 0;
            for (View view : mTabIndicatorBottomLines) {
                if (i == index) {
                    view.setVisibility(View.VISIBLE);
                    ((TextView) mTabIndicatorText.get(i)).setTextColor(getResources().getColor(R.color.ixtevia_default_blue));
                } else {
                    view.setVisibility(View.INVISIBLE);
                    ((TextView) mTabIndicatorText.get(index)).setTextColor(getResources().getColor(R.color.default_grey));
                }
                index++;


            }


            mCurrentActiveTabPos = i;
        }

    }

    /**
     * Returns the argument product until a product response replaces it.
     */
    public Product getProduct() {
        return mProduct;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public NavIcon getNavIcon() {
        return NavIcon.BACK;
    }


    public void setPresenter(BaseMainPresenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes an open popup when the view goes away; the PopupWindow object itself is kept.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

    }

    @Override
    public void onDestroy() {
        // Releases the location listener and the GoogleApiClient callbacks and connection taken in
        // setupFragment.
        if (mLocationManager != null && mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.unregisterConnectionCallbacks(this);
            mGoogleApiClient.unregisterConnectionFailedListener(this);
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }


    /**
     * The filter dialog reads and writes the acquisition code through these IMerchantFilter
     * methods.
     */
    @Override
    public String getLastAcquisitionFilter() {
        return lastAcquisitionFilter;
    }

    @Override
    public void setLastAcquisitionFilter(String lastAcquisitionFilter) {
        this.lastAcquisitionFilter = lastAcquisitionFilter;
    }

    LimitOfferFilter mLimitOfferMerchantFilter = new LimitOfferFilter(true);

    @Override
    public LimitOfferFilter getLimitOfferFilter() {
        return mLimitOfferMerchantFilter;
    }

    @Override
    public String getCurrentHloc() {
        // Returns the merchant locations string when offers are limited, otherwise "eu".
        return mLimitOfferMerchantFilter.shouldLimitOffers() ? mLimitOfferMerchantFilter.getMercantLocationsString() : "eu";
    }

    /**
     * Takes the request chosen in the filter dialog, updates the offer list's header, then sets
     * fields by lastAcquisitionFilter before posting. mOfferListFragment must already exist. Only
     * the product is reloaded; the price history is left as it is.
     */
    @Override
    public void onSelectedFilterCallback(ProductRequest request) {
        mProductRequest = request;
        mProductRequest.setAllBranches(null);

        setInfoContainerAvailability(request.getAvailability());
        setInfoContainerMerchantLocations(request.gethLoc());

        if (mRxPermissions.isGranted(ACCESS_FINE_LOCATION)) {
            mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        IxteviaApplication.hideSoftInputMode(getActivity(), getView());

        // "0" clears the location, and "1" sets all branches and type "a". "2" keeps the location
        // already on the request. "4" clears the location and sets type "v".
        if (lastAcquisitionFilter.equalsIgnoreCase("0")) {
            mProductRequest.setLocation("");
        } else if (lastAcquisitionFilter.equalsIgnoreCase("1")) {
            mProductRequest.setAllBranches("1");
            mProductRequest.setType("a");
        } else if (lastAcquisitionFilter.equalsIgnoreCase("2")) {
            //alles schon vorher gesetzt.
        } else if (lastAcquisitionFilter.equalsIgnoreCase("3")) {
            // Falls back to the fused last location if no update has arrived yet.
            if (mLastLocation == null && mGoogleApiClient.isConnected()) {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }
            if (mLastLocation != null) {
                mProductRequest.setLocation(mLastLocation.getLatitude() + "," + mLastLocation.getLongitude());
            } else {
                // The default message says the location could not be read. If both GPS and network
                // providers report disabled, or throw, it asks instead to turn location on in the
                // settings.
                String msg = "Aktueller Standort konnte nicht abgerufen werden.";
                boolean gps_enabled = false;
                boolean network_enabled = false;
                try {
                    gps_enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }
                try {
                    network_enabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }
                if (!gps_enabled && !network_enabled) {
                    msg = "Standortbestimmung ist deaktiviert.\nBitte Standortbestimmung in den Einstellungen einschalten!";
                }
                new BlueButtonAlertDialog.Builder(getActivity())
                        .setMessage(msg)
                        .setPositiveButton(R.string.dialog_ok, null)
                        .setNeutralButton("Einstellungen", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(viewIntent);
                            }
                        })
                        .show();
                // Without a location, nothing is posted for code "3".
                return;
            }

        } else if (lastAcquisitionFilter.equalsIgnoreCase("4")) {
            mProductRequest.setLocation("");
            // Shipping
            mProductRequest.setType("v");
        }


        mProductRequest.setCount("10000");
        GenericLoadDataEvent productEvent = new GenericLoadDataEvent(LoadDataEnum.GET_PRODUCT,
                mProductRequest);
        // A new identifier makes any earlier in-flight product response be ignored.
        mIntProductLoadIdentifier = productEvent.hashCode();
        productEvent.setIdentifier(mIntProductLoadIdentifier);
        // Asks for the map view again after the reload if the current offer list is showing its
        // map.
        if (mOfferListFragment != null && mOfferListFragment.isMapShown()) {
            mProductRequest.setShowMapAfterReload(true);
        }

        GBus.post(productEvent);


    }

    /**
     * Reattaches the OfferListFragment if it is not added yet.
     */
    private void checkOfflistFragmentAttached() {
        // Goes through onTabOffersClick, which does nothing when the offers tab is already the
        // active position.
        if (!mOfferListFragment.isAdded()) {
            onTabOffersClick();
        }
    }


    @Override
    public void setSetUserLocationToRequest(boolean setUserLocationToRequest) {
        mSetUserLocationToRequest = setUserLocationToRequest;
    }

    /**
     * These delegate to mOfferListFragment and need it to be non-null.
     */
    @Override
    public void setInfoContainerAcquisition(String acqu) {
        mOfferListFragment.setInfoContainerAcquisition(acqu);
    }

    @Override
    public void setInfoContainerDefaultSort() {
        mOfferListFragment.setInfoContainerDefaultSort();
    }

    @Override
    public void setInfoContainerWithShippingSort() {
        mOfferListFragment.setInfoContainerWithShippingSort();
    }

    public void setInfoContainerAvailability(String avl) {
        mOfferListFragment.setInfoContainerAvailability(avl);
    }

    public void setInfoContainerMerchantLocations(String hloc) {
        mOfferListFragment.setInfoContainerMerchantLocations(hloc);
    }

    @Override
    public void setInfoContainerWithPickupSort() {
        mOfferListFragment.setInfoContainerWithPickupSort();
    }

    /**
     * Only onLocationChanged has an effect, storing the newest network fix; provider status
     * changes are ignored.
     */
    LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLastLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Written by the listener, requestCurrentLocation, onConnected and getLastLocationForRequest.
     * It holds the position for location-based requests.
     */
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates restart on resume only with permission, and onPause stops them.
        if (mRxPermissions.isGranted(ACCESS_FINE_LOCATION)) {
            requestCurrentLocation();
        }
    }

    @Override
    public void onPause() {
        stopRequestingLocation();
        super.onPause();
    }


    private void requestCurrentLocation() {
        try {
            // Removing first keeps the listener from being registered twice. The stored value
            // comes from the last known network location, which may be null.
            stopRequestingLocation();
            mLastLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // Asks for network fixes at least 3000 ms apart with no minimum distance. Any
            // exception here, including a missing permission, is swallowed.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0, mLocationListener);
        } catch (Exception e) {

        }

    }

    private void showLoacationToast(Location location) {
        Toast.makeText(getActivity().getApplicationContext(), "Provider "
                + location.getProvider() + " Lat " + location.getLatitude() + ", lon "
                + location.getLongitude(), Toast.LENGTH_SHORT).show();
    }

    private void stopRequestingLocation() {
        mLocationManager.removeUpdates(mLocationListener);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Replaces mLastLocation with the fused provider's last location, which may be null.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }


    /**
     * Returns true at once when a location is held. Otherwise it tries the fused last location,
     * and if that is still null it shows the same location dialog as onSelectedFilterCallback and
     * returns false.
     */
    public boolean getLastLocationForRequest() {
        boolean result = true;
        if (mLastLocation == null) {
            if (mGoogleApiClient.isConnected()) {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }
            if (mLastLocation == null) {
                String msg = "Aktueller Standort konnte nicht abgerufen werden.";
                boolean gps_enabled = false;
                boolean network_enabled = false;
                try {
                    gps_enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }
                try {
                    network_enabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }
                if (!gps_enabled && !network_enabled) {
                    msg = "Standortbestimmung ist deaktiviert.\nBitte Standortbestimmung in den Einstellungen einschalten!";
                }
                new BlueButtonAlertDialog.Builder(getActivity())
                        .setMessage(msg)
                        .setPositiveButton(R.string.dialog_ok, null)
                        .setNeutralButton("Einstellungen", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(viewIntent);
                            }
                        })
                        .show();
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public String getScreenNameForTracking() {
        return "ProductScreen";
    }

    @Override
    protected void deleteReferences() {
        // Lets the presenter drop its references to this fragment, then releases the presenter.
        if (mPresenter != null && mPresenter instanceof BaseMainPresenter) {
            mPresenter.destroyFragmentLeaks(this);
            mPresenter = null;
        }
    }

    /**
     * Last ratings request, set when the ratings tab opens and used by the filter menu item.
     */
    ProductRatingRequest mLastProductRatingRequest;
}
