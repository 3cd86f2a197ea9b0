/*
 * Shows the offers for a product either as a list or as a clustered map of merchant branches, and
 * applies the acquisition and region filter that reloads them. onCreate reads the offers and the
 * request from the arguments, rewrites the request from the acquisition filter remembered in
 * SPManager, and posts a GET_PRODUCT load event on GBus. setOffers installs a list of offers,
 * rebuilds the list adapter and asks for map markers; the markers are drawn only once the
 * asynchronously delivered GoogleMap exists and the MapView has been laid out. A ViewAnimator
 * shows the list as child 0 and the map as child 1, and mCurrentlyShowingList records which one is
 * visible. The info bar shows region flags, availability and acquisition text, and its sort
 * wording is changed by replacing string fragments.
 */
package at.ixtevia.pv.content.merchant;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.MainActivity;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.content.filter.MerchantFilterDialogFragment;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.model.rest.request.product.ProductRequest;
import at.ixtevia.pv.model.rest.response.merchant.Branch;
import at.ixtevia.pv.model.rest.response.product.Offer;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.requestparams.Availability;
import at.ixtevia.pv.network.retrofit.requestparams.ShippingType;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.utils.merchantfilter.LimitOfferMerchantOnCheckChangeListener;
import at.ixtevia.pv.utils.merchantfilter.RememberAcquisitionFilter;
import at.ixtevia.pv.views.BlueButtonAlertDialog;
import at.ixtevia.pv.views.DividerItemDecoration;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.ClusterManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.pcollections.PVector;
import org.pcollections.TreePVector;

public class MerchantOverviewFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        DetailsDialogFragment.DetailsDialogListener, LimitOfferMerchantOnCheckChangeListener.LimitOfferFilterProvider, IMerchantFilter, ViewTreeObserver.OnPreDrawListener, LocationListener {
    public static final String OFFER_LIST = "offer_list";
    public static final String TITLE = "title";
    private static final String BUNDLE_KEY_LAST_REQUEST = "lastRequest";
    private static final String BUNDLE_KEY_OFFER_LIST = "offerlistData";
    private static final String BUNDLE_KEY_LIST_STATE = "listData";
    private static final String BUNDLE_KEY_MAP_STATE = "mapData";
    private static final String ORIGINAL_REQUEST = "original_request";
    public static final String TAG = MerchantOverviewFragment.class.getSimpleName();
    /**
     * Static, so it is shared by every instance. newInstance stores the caller's total, and
     * setOffers overwrites it with the size of the installed list; within this class it is only
     * read for the empty-view check.
     */
    private static int sTotalOfferCount;
    private MerchantListAdapter mAdapter;
    private List<OfferDisplayData> mOfferDisplayData;
    /**
     * Null until onCreate reads the arguments; maybeCreateMarkers draws nothing while this is null
     * or empty.
     */
    private List<Offer> mOffers = null;
    private GoogleMap mGoogleMap = null;

    private MainPresenter mPresenter;
    /**
     * True while child 0, the list, is shown. The switch methods use getAndSet so that a switch
     * only animates when the state really changes, and onResume uses the value to select the
     * matching child without animation.
     */
    private AtomicBoolean mCurrentlyShowingList = new AtomicBoolean(true);

    @InjectView(R.id.rv) RecyclerView mRecyclerView;
    @InjectView(R.id.map_view) MapView mMapView;
    @InjectView(R.id.tv_empty_view) TextView mEmptyView;
    @InjectView(R.id.va_list_or_map) public ViewAnimator mViewAnimator;
    @InjectView(R.id.indicator_merchant_overview_list) View mIndicatorList;
    @InjectView(R.id.indicator_merchant_overview_map) View mIndicatorMap;
    private MenuItem mFilterMenuItem;

    /**
     * Replaced on every marker pass; the previous manager's items are cleared first so its markers
     * leave the map.
     */
    private ClusterManager<BranchAndOffer> mClusterManager = null;
    /**
     * Captured in onDestroyView and used once by the next marker pass, so a recreated map returns
     * to the last camera instead of fitting all markers again.
     */
    private CameraPosition mStoredCameraPosition;
    private Animation slide_in_left;
    private Animation slide_out_right;
    private Animation slide_in_right;
    private Animation slide_out_left;
    private boolean mSetUserLocationToRequest = false;
    /**
     * Code for the active acquisition mode, as set in onCreate: "0" ALL, "1" PICKUP, "2"
     * PICKUP_NEAR, "3" PICKUP_MY_NEAR, "4" SHIPPING. onSelectedFilterCallback adjusts the request
     * according to this code.
     */
    String lastAcquisitionFilter = "0";

    /**
     * Holds the same views as the five single flag fields, so all flags can be hidden in one loop
     * before the selected ones are shown.
     */
    @InjectViews({R.id.iv_filter_info_flag_at, R.id.iv_filter_info_flag_de, R.id.iv_filter_info_flag_uk, R.id.iv_filter_info_flag_pl, R.id.iv_filter_info_flag_eu})
    List<ImageView> mInfoContainerFlags;

    @InjectView(R.id.tv_filter_info_avl)
    TextView mInfoContainerAvailText;
    @InjectView(R.id.iv_filter_info_flag_at)
    ImageView mInfoContainerFlagAT;
    @InjectView(R.id.iv_filter_info_flag_de)
    ImageView mInfoContainerFlagDE;
    @InjectView(R.id.iv_filter_info_flag_uk)
    ImageView mInfoContainerFlagUK;
    @InjectView(R.id.iv_filter_info_flag_pl)
    ImageView mInfoContainerFlagPL;
    @InjectView(R.id.iv_filter_info_flag_eu)
    ImageView mInfoContainerFlagEU;
    @InjectView(R.id.ll_filter_info_product_filter_container)
    LinearLayout mInfoContainerProduct;
    @InjectView(R.id.tv_filter_info_product_filter)
    TextView mInfoContainerProductText;
    @InjectView(R.id.tv_filter_info_product_filter_label)
    TextView mInfoContainerProductTextLabel;
    /**
     * Built in onCreate from the remembered filter and shown by onCreateView. onCreateView also
     * searches it for the shipping or pickup label to choose the sort suffix of the availability
     * text.
     */
    private String mInitInfoContainerAcquisitionString;

    private GoogleApiClient mGoogleApiClient;
    private LocationManager mLocationManager;
    private Location mLastLocation;
    LimitOfferFilter mLimitOfferMerchantFilter = new LimitOfferFilter(true);
    /**
     * The request currently shown. The filter code changes this object in place and then posts it
     * with every load, and its id feeds the offer display data.
     */
    ProductRequest mLastRequest;
    private RxPermissions mRxPermissions;

    /**
     * getMapAsync in onCreateView delivers the map later, so offers may already be present;
     * calling maybeCreateMarkers here covers the case where the map is the last of the two to
     * arrive.
     */
    private OnMapReadyCallback mOnMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(final GoogleMap googleMap) {
            mGoogleMap = googleMap;
            mGoogleMap.setMyLocationEnabled(true);
            maybeCreateMarkers();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_merchant_overview, container, false);
        // Must run before any of the injected view fields below are used.
        ButterKnife.inject(this, rootView);


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // An adapter still held from an earlier view of this same instance is reused as is;
        // deleteReferences is what clears it.
        if (mAdapter != null) {
            mRecyclerView.setAdapter(mAdapter);
        } else if (savedInstanceState != null && savedInstanceState.getBundle(BUNDLE_KEY_LIST_STATE) != null) {
            Bundle bundle = savedInstanceState.getBundle(BUNDLE_KEY_LIST_STATE);
            Gson gson = new Gson();
            String offersString = bundle.getString(BUNDLE_KEY_OFFER_LIST);
            String lastRequest = bundle.getString(BUNDLE_KEY_LAST_REQUEST);
            mLastRequest = gson.fromJson(lastRequest, ProductRequest.class);
            mPresenter = ((BaseMainActivity) getActivity()).getPresenter();
            ((BaseMainActivity) getActivity()).setBackNavigationIcon();
            // The anonymous TypeToken subclass keeps the List<Offer> element type, which is erased
            // at runtime, so Gson builds Offer objects rather than plain maps.
            List<Offer> offerList = gson.fromJson(offersString, new TypeToken<List<Offer>>() {
            }.getType());
            setOffers(offerList);
        }
        // On first creation there is no saved state, and MapView.onCreate receives null.
        Bundle mapState = null;
        if(savedInstanceState != null){
            mapState = savedInstanceState.getBundle(BUNDLE_KEY_MAP_STATE);
        }
        // If the saved map state cannot be unparcelled, the stack trace is printed and the whole
        // application is restarted instead of continuing with the map half restored.
        try {
            mMapView.onCreate(mapState);
        } catch (BadParcelableException e) {
            e.printStackTrace();
            IxteviaApplication.restartApplication();
        }

        //slide animations for viewanimator switch.
        slide_in_left = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.slide_in_left);
        slide_out_right = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.slide_out_right);
        slide_in_right = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.slide_in_right);
        slide_out_left = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.slide_out_left);


        //Info bar controller.
        if(mLastRequest != null && !TextUtils.isEmpty(mLastRequest.gethLoc())) {
            setInfoContainerMerchantLocations(mLastRequest.gethLoc());
        }

        mInfoContainerProductTextLabel.setVisibility(View.GONE);
        mInfoContainerProduct.setVisibility(View.VISIBLE);
        mInfoContainerProductText.setText(mInitInfoContainerAcquisitionString);

        // The sort suffix follows the acquisition text, and the shipping label is tested first.
        // For example, a remembered SHIPPING filter yields an init string that starts with the
        // shipping label, so the availability text becomes the any-label followed by the
        // total-price suffix. With neither label present, setInfoContainerAvailability picks a
        // suffix from the text already shown.
        if (mInitInfoContainerAcquisitionString.contains(getString(R.string.merchant_overview_filter_acquisiton_shipping))) {
            String infoContainerAvl = getString(R.string.filter_info_avl_any_label) + getString(R.string.merchant_filter_info_sort_default_total_price_text);
            mInfoContainerAvailText.setText(infoContainerAvl);
        } else if (mInitInfoContainerAcquisitionString.contains(getString(R.string.merchant_overview_filter_acquisiton_pickup))) {
            String infoContainerAvl = getString(R.string.filter_info_avl_any_label) + getString(R.string.merchant_filter_info_sort_default_pickup_only_text);
            mInfoContainerAvailText.setText(infoContainerAvl);
        } else {
            setInfoContainerAvailability(getString(R.string.filter_info_avl_any_label));
        }

        // The request's own availability replaces the label; because setInfoContainerAvailability
        // reads the current text, it keeps the suffix that was chosen just above.
        if (mLastRequest != null && !TextUtils.isEmpty(mLastRequest.getAvailability())) {
            setInfoContainerAvailability(mLastRequest.getAvailability());
        }
        mMapView.getMapAsync(mOnMapReadyCallback);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // mGoogleMap is still null if the map never became ready; the NullPointerException is
        // caught and no camera is stored in that case.
        try {
            mStoredCameraPosition = mGoogleMap.getCameraPosition();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // MapView needs its host to forward lifecycle calls, and its view is discarded together
        // with the fragment view.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selects the child without animation so that a recreated ViewAnimator agrees with the
        // saved flag and the tab indicator.
        if (mCurrentlyShowingList.get()) {
            mViewAnimator.setDisplayedChild(0);
            indicateLeft();
        } else {
            mViewAnimator.setDisplayedChild(1);
            indicateRight();
        }

        mMapView.onResume();

        // The client connects on every resume and is disconnected only in onDestroy; onConnected
        // then caches the fused last location.
        mGoogleApiClient.connect();
    }

    @Override
    public void onPause() {
        if(mMapView!=null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            // Removes the pre-draw listener that maybeCreateMarkers may have registered and stops
            // the network location updates started by requestCurrentLocation. The Google API
            // client callbacks are unregistered before it disconnects.
            mMapView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        mLocationManager.removeUpdates(this);
        mGoogleApiClient.unregisterConnectionCallbacks(this);
        mGoogleApiClient.unregisterConnectionFailedListener(this);
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    protected void deleteReferences() {
        // Breaks the adapter's link to the presenter and asks a BaseMainPresenter to drop its hold
        // on this fragment; presenters of other types are simply left as they are.
        if (mAdapter != null) {
            mAdapter.setPresenter(null);
            mAdapter = null;
        }
        if (mPresenter != null && mPresenter instanceof BaseMainPresenter) {
            ((BaseMainPresenter) mPresenter).destroyFragmentLeaks(this);
            mPresenter = null;
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the map state is saved, in a separate bundle under its own key, so MapView's keys
        // do not mix with the fragment's own state.
        Bundle mapState = new Bundle();

        if(mMapView != null){
            mMapView.onSaveInstanceState(mapState);
        }

        outState.putBundle(BUNDLE_KEY_MAP_STATE, mapState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwarded because MapView relies on its host for every lifecycle event, including low
        // memory.
        mMapView.onLowMemory();
    }

    /**
     * The offer list is cast to Serializable, so callers must pass a serializable List
     * implementation or the cast throws. The total count goes to the shared static field rather
     * than into the arguments.
     */
    public static MerchantOverviewFragment newInstance(List<Offer> offerlist, int totalCount, ProductRequest originalRequest, String title) {
        MerchantOverviewFragment fragment = new MerchantOverviewFragment();
        Bundle args = new Bundle();
        args.putSerializable(OFFER_LIST, (Serializable) offerlist);
        args.putSerializable(ORIGINAL_REQUEST, originalRequest);
        args.putSerializable(TITLE, title);
        fragment.setArguments(args);
        sTotalOfferCount = totalCount;
        return fragment;
    }

    private List<OfferDisplayData> getOfferDisplayData(List<Offer> offerlist) {
        // Requires mLastRequest to be set, since its id is passed along with each offer.
        return MerchantHelper.getOfferDisplayData(offerlist, mLastRequest.getId());
    }

    public void setPresenter(MainPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu is called and the filter item is added.
        setHasOptionsMenu(true);

        // Create the offers list from arguments
        mOffers = (List<Offer>) getArguments().getSerializable(OFFER_LIST);

        ProductRequest originalRequest = (ProductRequest) getArguments().getSerializable(ORIGINAL_REQUEST);
            // The request from the arguments becomes the working request; the filter code below
            // changes it in place.
            mLastRequest = originalRequest;
        ((MainActivity) getActivity()).setToolbarTitle(getTitle());

        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        mRxPermissions = new RxPermissions(getActivity());
        // Location updates start here only when permission is already granted, so onCreate never
        // prompts for it in this path.
        if(mRxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            requestCurrentLocation();
        }

        // Built here but connected in onResume, so the fused location is not available during
        // onCreate.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();

        // Default info text for the ALL mode, kept when no filter is remembered.
        mInitInfoContainerAcquisitionString = getString(R.string.merchant_overview_filter_acquisiton_all);

        //lade lastaquisitionfilter
        RememberAcquisitionFilter remFilter = SPManager.loadMerchantAcquisition();

        // With a remembered acquisition type, every acquisition field of the request is cleared
        // first, so only the fields of the remembered mode are sent.
        if(remFilter != null && remFilter.getAcquisitionType() != null) {


            mLastRequest.setShippingType(null);
            mLastRequest.setShippingCountry(null);
            mLastRequest.setDistance(null);
            mLastRequest.setLocation(null);
            mLastRequest.setType(null);
            mLastRequest.setAllBranches(null);

            // PICKUP_MY_NEAR needs the current position, so the load is posted only after
            // permission is granted and a location exists. A remembered distance of "99999" shows
            // the no-distance text, and any other value shows the km text. If the user refuses
            // permission, a dialog explains why; OK asks again, and a second refusal opens the
            // presenter's filter dialog instead of loading.
            if (remFilter.getAcquisitionType() == MerchantFilterDialogFragment.AcquisitionType.PICKUP_MY_NEAR) {

                lastAcquisitionFilter = "3";
                mLastRequest.setType("a");

                String infoText = getString(R.string.merchant_overview_filter_acquisiton_pickup_my_near);
                if (remFilter != null && !remFilter.getDistance().equalsIgnoreCase("99999")) {
                    infoText += " " + getString(R.string.merchant_acquisition_filter_picktup_near_km, remFilter.getDistance());
                } else {
                    infoText += " " + getString(R.string.merchant_acquisition_filter_picktup_near_no_distance);
                }

                mInitInfoContainerAcquisitionString = infoText;
                mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
                    if (granted) {
                        // If no location is available, the helper has already shown its dialog and
                        // nothing is loaded.
                        if(getLastLocationForRequestWithPermission()) {
                            mLastRequest.setCount("10000");
                            // The position is sent as a "lat,lon" string, and the count is raised
                            // to "10000" just as in the other branches.
                            mLastRequest.setLocation(mLastLocation.getLatitude() + "," + mLastLocation.getLongitude());
                            mLastRequest.setDistance(remFilter.getDistance());
                            GBus.post(new GenericLoadDataEvent<ProductRequest>(LoadDataEnum.GET_PRODUCT, mLastRequest));
                        }
                    } else {
                        new BlueButtonAlertDialog.Builder(getActivity())
                                .setMessage("Bitte die Berechtigung zum Abfragen des aktuellen Standords akzeptieren, sonst können für diese Suche keine Ergebnisse geliefert werden. ")
                                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
                                            if (granted) {
                                                if(getLastLocationForRequestWithPermission()) {
                                                    mLastRequest.setCount("10000");
                                                    mLastRequest.setLocation(mLastLocation.getLatitude() + "," + mLastLocation.getLongitude());
                                                    mLastRequest.setDistance(remFilter.getDistance());
                                                    GBus.post(new GenericLoadDataEvent<ProductRequest>(LoadDataEnum.GET_PRODUCT, mLastRequest));
                                                }
                                            } else {
                                                mPresenter.onFilterMerchantClicked(mLastRequest, MerchantOverviewFragment.this);
                                            }
                                        });
                                    }
                                }).show();
                    }
                });


            } else {
                // Each remaining mode sets its code, its request fields and its info text; all of
                // them then post a single load with count "10000".
                switch (remFilter.getAcquisitionType()) {
                    case ALL:
                        lastAcquisitionFilter = "0";
                        mInitInfoContainerAcquisitionString = getString(R.string.merchant_overview_filter_acquisiton_all);

                        break;
                    case PICKUP:
                        lastAcquisitionFilter = "1";
                        mLastRequest.setType("a");
                        mLastRequest.setAllBranches("1");

                        mInitInfoContainerAcquisitionString = getString(R.string.merchant_overview_filter_acquisiton_pickup);
                        break;
                    case PICKUP_NEAR:
                        lastAcquisitionFilter = "2";
                        mLastRequest.setType("a");
                        mLastRequest.setLocation(remFilter.getLocation());
                        // A missing distance or "0" is sent as null. For example, "0" gives a null
                        // distance and the no-distance text, "25" is sent as "25" with the km
                        // text, and "99999" is sent unchanged while the no-distance text is shown.
                        mLastRequest.setDistance(remFilter.getDistance() == null || remFilter.getDistance().equalsIgnoreCase("0") ? null : remFilter.getDistance());

                        String infoString = getString(R.string.merchant_overview_filter_acquisiton_pickup_near_short);

                        infoString += remFilter.getLocation();
                        infoString += remFilter.getDistance() == null || remFilter.getDistance().equalsIgnoreCase("0") || remFilter.getDistance().equalsIgnoreCase("99999") ? getString(R.string.merchant_acquisition_filter_picktup_near_no_distance) : getString(R.string.merchant_acquisition_filter_picktup_near_km, remFilter.getDistance());

                        mInitInfoContainerAcquisitionString = infoString;

                        break;
                    case SHIPPING:
                        lastAcquisitionFilter = "4";
                        mLastRequest.setType("v");
                        mLastRequest.setShippingType(remFilter.getShippingType());
                        mLastRequest.setShippingCountry(remFilter.getShippingCountry());

                        String infoStr = getString(R.string.merchant_overview_filter_acquisiton_shipping) + ": ";

                        // The shipping info combines the shipping type label from ShippingType
                        // with the country name looked up from the country code.
                        infoStr += getString(R.string.merchant_acquisition_filter_text, ShippingType.getFilterInfoString(remFilter.getShippingType()), IxteviaApplication.getCountryForCountryCode(remFilter.getShippingCountry()));

                        mInitInfoContainerAcquisitionString = infoStr;
                        break;
                }

                mLastRequest.setCount("10000");
                GBus.post(new GenericLoadDataEvent<ProductRequest>(LoadDataEnum.GET_PRODUCT, mLastRequest));
            }
        }else{
            // Without a remembered filter, the request from the arguments is loaded unchanged
            // apart from the count.
            mLastRequest.setCount("10000");
            GBus.post(new GenericLoadDataEvent<ProductRequest>(LoadDataEnum.GET_PRODUCT, mLastRequest));
        }
    }

    /**
     * Returns true when a location is already cached, or when a connected fused client supplies
     * one; before the client connects, only the cached value counts. Otherwise it shows a dialog,
     * with a variant when both the GPS and network providers are off, and a button that opens the
     * location settings, then returns false. Callers must check the result before they read
     * mLastLocation.
     */
    private boolean getLastLocationForRequestWithPermission() {
        boolean result = true;
        if(mLastLocation == null) {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }
            if (mLastLocation == null) {
                String msg = "Aktueller Standort konnte nicht abgerufen werden.";
                boolean gps_enabled = false;
                boolean network_enabled = false;
                // An exception from a provider check is ignored and that provider counts as
                // disabled.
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
                            @Override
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
    public void onSelectedFilterCallback(ProductRequest request) {
        // The request built by the filter dialog replaces the working request. allBranches is
        // cleared and set again below only for mode "1".
        mLastRequest = request;
        mLastRequest.setAllBranches(null);
        setInfoContainerAvailability(request.getAvailability());
        setInfoContainerMerchantLocations(request.gethLoc());
        if(mRxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        IxteviaApplication.hideSoftInputMode(getActivity().getApplicationContext(), mIndicatorList);
        // When the map is showing and the mode is not a pickup mode ("0" or "4"), the view returns
        // to the list before reloading; the pickup modes stay on the map.
        if (!mCurrentlyShowingList.get() && !lastAcquisitionFilter.equalsIgnoreCase("1") && !lastAcquisitionFilter.equalsIgnoreCase("2") && !lastAcquisitionFilter.equalsIgnoreCase("3")) {
            switchToList();
        }



        // Adjustments per mode: "0" clears the location, "1" requests all branches with type "a",
        // "2" keeps what the dialog built, "3" fills in the current position, and "4" clears the
        // location and sets type "v".
        if (lastAcquisitionFilter.equalsIgnoreCase("0")) {
            mLastRequest.setLocation("");

        } else if (lastAcquisitionFilter.equalsIgnoreCase("1")) {
            mLastRequest.setAllBranches("1");
            mLastRequest.setType("a");

        } else if (lastAcquisitionFilter.equalsIgnoreCase("2")) {

        } else if (lastAcquisitionFilter.equalsIgnoreCase("3")) {
            // Mode "3" reads the fused location directly. If there is none, it shows the same
            // dialog as the helper, returns to the list and exits without posting a load, so the
            // previous results stay.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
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
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(viewIntent);
                            }
                        })
                        .show();

                if (!mCurrentlyShowingList.get()) {
                    switchToList();
                }

                return;
            }
            // The coordinates are joined with a comma; for example, 48.2 and 16.37 become
            // "48.2,16.37".
            mLastRequest.setLocation(mLastLocation.getLatitude() + "," + mLastLocation.getLongitude());


        } else if (lastAcquisitionFilter.equalsIgnoreCase("4")) {
            mLastRequest.setLocation("");
            mLastRequest.setType("v");

        }
        // Child 1 is the map. The flag makes setOffers switch back to the map once the reload
        // arrives.
        if (mViewAnimator.getDisplayedChild() == 1) {
            mLastRequest.setShowMapAfterReload(true);
        }
        GBus.post(new GenericLoadDataEvent<ProductRequest>(LoadDataEnum.GET_PRODUCT, mLastRequest));
    }

    public void setInfoContainerAvailability(String avl) {
        // Builds the availability label and reattaches the sort suffix found in the current text:
        // total price, pickup only, or otherwise the default. For example, if the old text ends
        // with the total-price suffix, the result is the new label plus that same suffix. The text
        // must already be set before this runs, which onCreateView ensures.
        String avlSort = Availability.getFilterInfoString(avl);

        String oldtext = mInfoContainerAvailText.getText().toString();
        if (oldtext.contains(getString(R.string.merchant_filter_info_sort_default_total_price_text))) {
            avlSort += getString(R.string.merchant_filter_info_sort_default_total_price_text);
        } else if (oldtext.contains(getString(R.string.merchant_filter_info_sort_default_pickup_only_text))) {
            avlSort += getString(R.string.merchant_filter_info_sort_default_pickup_only_text);
        } else {
            avlSort += getString(R.string.merchant_filter_info_sort_default_text);
        }

        mInfoContainerAvailText.setText(avlSort);
    }

    public void setInfoContainerMerchantLocations(String hloc) {

        // All flags are hidden first, and then each flag whose code occurs anywhere in hloc is
        // shown. For example, "at,de" shows AT and DE, so the order and the separators in hloc do
        // not matter.
        for (ImageView view : mInfoContainerFlags) {
            view.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(hloc)) {
            if (hloc.contains("at")) {
                mInfoContainerFlagAT.setVisibility(View.VISIBLE);
            }
            if (hloc.contains("de")) {
                mInfoContainerFlagDE.setVisibility(View.VISIBLE);
            }
            if (hloc.contains("uk")) {
                mInfoContainerFlagUK.setVisibility(View.VISIBLE);
            }
            if (hloc.contains("pl")) {
                mInfoContainerFlagPL.setVisibility(View.VISIBLE);
            }
            if (hloc.contains("eu")) {
                mInfoContainerFlagEU.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty or null hloc falls back to the default AT and DE flags.
            setDefaultMerchantLoc();
        }
    }

    /**
     * Shows exactly the AT and DE flags.
     */
    public void setDefaultMerchantLoc() {
        for (ImageView view : mInfoContainerFlags) {
            view.setVisibility(View.GONE);
        }

        mInfoContainerFlagAT.setVisibility(View.VISIBLE);
        mInfoContainerFlagDE.setVisibility(View.VISIBLE);
    }

    @Override
    public void setInfoContainerAcquisition(String acqu) {
        mInfoContainerProductText.setText(acqu);
    }

    @Override
    public void setInfoContainerDefaultSort() {

        // Replaces the total-price or the pickup-only suffix with the default suffix; only the
        // first match in this order is changed, and text without either suffix stays as it is.
        String infoContainer = mInfoContainerAvailText.getText().toString();

        if (infoContainer.contains(getString(R.string.merchant_filter_info_sort_default_total_price_text))) {
            infoContainer = infoContainer.replace(getString(R.string.merchant_filter_info_sort_default_total_price_text), getString(R.string.merchant_filter_info_sort_default_text));
        } else if (infoContainer.contains(getString(R.string.merchant_filter_info_sort_default_pickup_only_text))) {
            infoContainer = infoContainer.replace(getString(R.string.merchant_filter_info_sort_default_pickup_only_text), getString(R.string.merchant_filter_info_sort_default_text));
        }
        mInfoContainerAvailText.setText(infoContainer);
    }

    @Override
    public void setInfoContainerWithShippingSort() {

        // Turns a default or pickup-only suffix into the total-price suffix.
        String infoContainer = mInfoContainerAvailText.getText().toString();

        if (infoContainer.contains(getString(R.string.merchant_filter_info_sort_default_text))) {
            infoContainer = infoContainer.replace(getString(R.string.merchant_filter_info_sort_default_text), getString(R.string.merchant_filter_info_sort_default_total_price_text));
        } else if (infoContainer.contains(getString(R.string.merchant_filter_info_sort_default_pickup_only_text))) {
            infoContainer = infoContainer.replace(getString(R.string.merchant_filter_info_sort_default_pickup_only_text), getString(R.string.merchant_filter_info_sort_default_total_price_text));
        }
        mInfoContainerAvailText.setText(infoContainer);

    }

    @Override
    public void setInfoContainerWithPickupSort() {
        // Both checks run, not just one, so either a default or a total-price suffix ends up as
        // the pickup-only suffix.
        String infoContainer = mInfoContainerAvailText.getText().toString();

        if (infoContainer.contains(getString(R.string.merchant_filter_info_sort_default_text))) {
            infoContainer = infoContainer.replace(getString(R.string.merchant_filter_info_sort_default_text), getString(R.string.merchant_filter_info_sort_default_pickup_only_text));
        }

        if (infoContainer.contains(getString(R.string.merchant_filter_info_sort_default_total_price_text))) {
            infoContainer = infoContainer.replace(getString(R.string.merchant_filter_info_sort_default_total_price_text), getString(R.string.merchant_filter_info_sort_default_pickup_only_text));
        }
        mInfoContainerAvailText.setText(infoContainer);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter, menu);
        // The item is kept so that switchToList can make it visible again.
        mFilterMenuItem = menu.findItem(R.id.action_filter);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_filter:
                // Opens the presenter's filter dialog with the working request and this fragment
                // as the target of the result.
                mPresenter.onFilterMerchantClicked(mLastRequest, this);

                IxteviaApplication.trackGA("Offers", "OfferScreen", "Filter", "Open");
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    private void maybeCreateMarkers() {
        // Don't call when not ready to draw or currently no content
        if (mGoogleMap == null || mOffers == null || mOffers.isEmpty()) {
            return;
        }

        // Check if layout pass for mMapView was finished
        if (mMapView.getWidth() != 0) {
            setMapZoomAndMarkers();
        } else {
            mMapView.getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    private void setMapZoomAndMarkers() {

        final Context context = getActivity();
        // Skipped when the fragment is no longer attached to an activity.
        if (context == null) {
            return;
        }

        if (mClusterManager != null) {
            mClusterManager.clearItems();
            mClusterManager.cluster();
        }
        // Initialize the manager with the context and the map.
        mClusterManager = new ClusterManager<>(context, mGoogleMap);

        mClusterManager.setRenderer(new BranchAndOfferRenderer(context, mGoogleMap, mClusterManager));

        // Add cluster item click callback (item, not cluster)
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<BranchAndOffer>() {
            @Override
            public boolean onClusterItemClick(BranchAndOffer branchAndOffer) {
                showDetailsPanel(branchAndOffer.getOffer(), branchAndOffer.getBranch());
                IxteviaApplication.trackGA("OffersMap", "OfferScreen", "Offer", "Open");
                return true;
            }
        });
        // Point the map's listeners at the listeners implemented by the cluster manager.
        mGoogleMap.setOnCameraChangeListener(mClusterManager);
        mGoogleMap.setOnMarkerClickListener(mClusterManager);
        mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                IxteviaApplication.trackGA(MerchantOverviewFragment.TAG, "OfferScreen", "Locate", "null");
                // Returning false lets the map keep its default behaviour of centring on the
                // user's position after the tracking call.
                return false;
            }
        });

        PVector<BranchAndOffer> branchesAndOffers = combineBranchesAndOffers(mOffers);
        mClusterManager.addItems(branchesAndOffers);
        mClusterManager.cluster();
        // Restore the stored camera or fit all markers.
        if (mStoredCameraPosition != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(mStoredCameraPosition));
            mStoredCameraPosition = null;
        } else if (!branchesAndOffers.isEmpty()) {
            LatLngBounds.Builder latLngBoundBuilder = LatLngBounds.builder();
            for (BranchAndOffer branchAndOffer : branchesAndOffers) {
                latLngBoundBuilder.include(branchAndOffer.getPosition());
            }
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBoundBuilder.build(), 20));
        }
    }


    private static final PVector<BranchAndOffer> combineBranchesAndOffers(List<Offer> offers) {
        // Produces one map item per branch that has both a latitude and a longitude. For example,
        // an offer with three branches, one of them lacking a longitude, adds two items, and an
        // offer with null branches adds none. plus returns a new persistent vector, so the result
        // has to be assigned back.
        PVector<BranchAndOffer> branchesAndOffers = TreePVector.empty();
        for (Offer offer : offers) {
            // Only branches with coordinates can be placed on the map
            if (offer.getBranches() != null) {
                for (Branch branch : offer.getBranches()) {
                    if (branch.getLatitude() != null && branch.getLongitude() != null) {
                        branchesAndOffers = branchesAndOffers.plus(new BranchAndOffer(branch, offer));
                    }
                }
            }
        }
        return branchesAndOffers;
    }

    private final void showDetailsPanel(final Offer offer, final Branch branch) {
        showDetailsDialog(offer, branch);
    }

    private final void showDetailsDialog(final Offer offer, final Branch branch) {
        final DialogFragment fragment = DetailsDialogFragment.newInstance(offer, branch);
        // Setting this fragment as the target lets the dialog call back through
        // DetailsDialogListener.
        fragment.setTargetFragment(this, 2345);
        fragment.show(getFragmentManager(), null);
    }

    private final void showDetailsToast(final Offer offer, final Branch branch) {
        Toast.makeText(getActivity(), String.format("%s bei %s", offer.getPrice(), branch.getAddress()), Toast.LENGTH_SHORT).show();
    }

    public void setOffers(List<Offer> offers) {

        // The adapter variant depends on the request, and the tests run in this order: a shipping
        // country, then a location, then type "a", then the default. mLastRequest must be
        // non-null. If there is no view yet, onCreateView attaches the adapter later.
        mOffers = offers;
        mOfferDisplayData = getOfferDisplayData(offers);
        if (mLastRequest.getShippingCountry() != null) {
            mAdapter = new MerchantListAdapter(mOfferDisplayData, mPresenter, true);
        } else if (!TextUtils.isEmpty(mLastRequest.getLocation())) {
            mAdapter = new MerchantListAdapter(mOfferDisplayData, mPresenter, "");
        } else if (!TextUtils.isEmpty(mLastRequest.getType()) && mLastRequest.getType().equals("a")) {
            mAdapter = new MerchantListAdapter(mOfferDisplayData, mPresenter, 0);
        } else {
            mAdapter = new MerchantListAdapter(mOfferDisplayData, mPresenter);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
        sTotalOfferCount = mOffers.size();

        // An empty list shows the empty view.
        if (sTotalOfferCount < 1) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

        maybeCreateMarkers();

        // switchToMapView reads this flag to suppress its not-available dialog, so the flag is
        // reset only after the switch.
        if (mLastRequest.isShowMapAfterReload()) {
            switchToMapView();
            mLastRequest.setShowMapAfterReload(false);
        }

    }

    @OnClick(R.id.tab_merchant_overview_list)
    public void switchToList() {
        // getAndSet returns the previous value, so the animation back from the map to the list
        // runs only when the map was showing.
        if (!mCurrentlyShowingList.getAndSet(true)) {
            mViewAnimator.setInAnimation(slide_in_left);
            mViewAnimator.setOutAnimation(slide_out_right);
            mViewAnimator.showPrevious();
            indicateLeft();
            if (mFilterMenuItem != null) {
                mFilterMenuItem.setVisible(true);
            }
            IxteviaApplication.trackGA("OffersMap", "OfferScreen", "List", "Open");
        }
    }

    private void indicateLeft() {
        mIndicatorMap.setVisibility(View.GONE);
        mIndicatorList.setVisibility(View.VISIBLE);
    }

    private void indicateRight() {
        mIndicatorMap.setVisibility(View.VISIBLE);
        mIndicatorList.setVisibility(View.GONE);
    }

    @OnClick(R.id.tab_merchant_overview_map)
    public void switchToMapView() {
        // The map is offered only when the request has a location or type "a". For example, type
        // "v" with an empty location opens the not-available dialog, unless the call comes from a
        // reload that asked for the map.
        if (TextUtils.isEmpty(mLastRequest.getLocation()) && (TextUtils.isEmpty(mLastRequest.getType()) || !mLastRequest.getType().equalsIgnoreCase("a"))) {
            if(!mLastRequest.isShowMapAfterReload()) {
                showMapNotAvailableDialog();
            }
        } else if (mCurrentlyShowingList.getAndSet(false)) {
            mViewAnimator.setInAnimation(slide_in_right);
            mViewAnimator.setOutAnimation(slide_out_left);
            mViewAnimator.showNext();
            indicateRight();
            IxteviaApplication.trackGA("Offers", "OfferScreen", "Map", "Open");
            IxteviaApplication.trackScreenName("OffersMap");
        }
    }

    private void showMapNotAvailableDialog() {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_merchant_map_not_available, null);

        new BlueButtonAlertDialog.Builder(getActivity(), true)
                .setView(view)
                .setPositiveButton(R.string.dialog_map_not_available_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // After the user applies a filter, the reload arrives in setOffers with
                        // this flag set and switches to the map.
                        mLastRequest.setShowMapAfterReload(true);
                        mPresenter.onFilterMerchantClicked(mLastRequest, MerchantOverviewFragment.this);

                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public BaseFragment.NavIcon getNavIcon() {
        return NavIcon.BACK;
    }

    public String getTitle() {
        // newInstance stored the title with putSerializable as a String, and getString reads it
        // back from the same key.
        return getArguments().getString(TITLE);
    }

    public ProductRequest getLastRequest() {
        return mLastRequest;
    }

    public void setLastRequest(ProductRequest lastRequest) {
        mLastRequest = lastRequest;
    }

    @Override
    public LimitOfferFilter getLimitOfferFilter() {
        return mLimitOfferMerchantFilter;
    }

    public void setLimitOfferMerchantFilter(LimitOfferFilter limitOfferMerchantFilter) {
        mLimitOfferMerchantFilter = limitOfferMerchantFilter;
    }

    @Override
    public void onConnected(Bundle bundle) {
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    public boolean isSetUserLocationToRequest() {
        return mSetUserLocationToRequest;
    }

    @Override
    public void setSetUserLocationToRequest(boolean setUserLocationToRequest) {
        this.mSetUserLocationToRequest = setUserLocationToRequest;
    }

    @Override
    public String getCurrentHloc() {
        // When offers are not limited, "eu" is returned regardless of the filter's merchant
        // locations.
        return mLimitOfferMerchantFilter.shouldLimitOffers() ? mLimitOfferMerchantFilter.getMercantLocationsString() : "eu";
    }

    @Override
    public void onShowMerchantWebsite(Branch branch, Offer offer) {
        // Builds the display data with the request id and passes its deep link and product
        // description to the presenter.
        OfferDisplayData data = OfferDisplayData.from(branch, offer, mLastRequest.getId());
        mPresenter.onWebViewClick(data.getDeepLink(), data.getProductDescription());
    }

    @Override
    public void onShowMerchantInfo(Branch branch, Offer offer) {
        OfferDisplayData data = OfferDisplayData.from(branch, offer, mLastRequest.getId());
        mPresenter.onMerchantDetailClick(data);
    }

    @Override
    public void onShowMerchantInfo(OfferDisplayData offerDisplayData) {

    }

    @Override
    public void onShowMerchantWebsite(OfferDisplayData offerDisplayData) {

    }

    @Override
    public String getLastAcquisitionFilter() {
        return lastAcquisitionFilter;
    }

    @Override
    public void setLastAcquisitionFilter(String lastAcquisitionFilter) {
        this.lastAcquisitionFilter = lastAcquisitionFilter;
    }

    private void requestCurrentLocation() {
        // When permission is granted, any earlier registration is removed, mLastLocation is set
        // from the cached network fix, and network updates are requested with a 2000 ms minimum
        // interval and a 0 m minimum distance.
        mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
            if (granted) {
                stopRequestingLocation();
                mLastLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, this);
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    private void showLoacationToast(Location location) {
        Toast.makeText(getActivity().getApplicationContext(), "Provider " + location.getProvider() + " Lat " + location.getLatitude() + ", lon " + location.getLongitude(), Toast.LENGTH_SHORT).show();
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



    private void stopRequestingLocation(){
        // A failure from removeUpdates is printed and ignored, so callers such as onStop carry on.
        try{
            mLocationManager.removeUpdates(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Location updates run only between onStart and onStop, and only when permission was
        // already granted.
        if (mRxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestCurrentLocation();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        stopRequestingLocation();
    }

    @Override
    public void onBackPressed() {
        IxteviaApplication.trackGA("Offers", "ProductScreen", "Offers", "Back");
    }

    @Override
    public String getScreenNameForTracking() {
        return "Offers";
    }

    @Override
    public boolean onPreDraw() {
        // The listener stays registered until the MapView has a non-zero size; it then removes
        // itself, so the markers are built once for each wait. Returning true lets the frame draw.
        if (mMapView.getWidth() != 0 && mMapView.getHeight() != 0) {
            // MapView is now ready to be drawn
            mMapView.getViewTreeObserver().removeOnPreDrawListener(this);
            setMapZoomAndMarkers();
        }
        // Don't cancel drawing
        return true;
    }

}
