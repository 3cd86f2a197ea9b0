/*
 * Shows the offers for a product request as a list and can switch to a map of the offers'
 * branches, with a header that sums up the acquisition, availability, sort and merchant-location
 * filters. newInstance packs the offers, the request and the acquisition text into arguments.
 * onCreate reads them back and builds the list adapter; onCreateView injects the views, fills the
 * header and starts the MapView, and the map callback places clustered markers once the map is
 * ready and laid out. A ViewAnimator holds the list as child 0 and the map as child 1, and
 * mCurrentlyShowingList records which of them should be showing. Taps on markers open a details
 * dialog, and this fragment forwards that dialog's callbacks to the presenter as website or
 * merchant-detail requests.
 */
package at.ixtevia.pv.content.merchant;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.rest.request.product.ProductRequest;
import at.ixtevia.pv.model.rest.response.merchant.Branch;
import at.ixtevia.pv.model.rest.response.product.Offer;
import at.ixtevia.pv.network.retrofit.requestparams.Availability;
import at.ixtevia.pv.views.BlueButtonAlertDialog;
import at.ixtevia.pv.views.DividerItemDecoration;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.pcollections.PVector;
import org.pcollections.TreePVector;

public class OfferListFragment extends BaseFragment implements DetailsDialogFragment.DetailsDialogListener {
    /**
     * offerList must be Serializable at run time, or the cast throws. onCreate reads all three
     * arguments back, so this factory is the expected way to build the fragment.
     */
    public static OfferListFragment newInstance(List<Offer> offerList, ProductRequest productRequest, String initInfoContainerAcquisitionString) {
        final OfferListFragment f = new OfferListFragment();

        Bundle b = new Bundle();
        b.putSerializable(KEY_OFFERLIST, (Serializable) offerList);
        b.putSerializable(KEY_PRODUCT_REQUEST, productRequest);
        b.putString(KEY_INIT_INFO_CONTAINER_AQUISITION, initInfoContainerAcquisitionString);

        f.setArguments(b);
        return f;
    }

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String KEY_OFFERLIST = "OFFERLIST";
    private static final String KEY_PRODUCT_REQUEST = "PRODUCT_REQUEST";
    private static final String KEY_INIT_INFO_CONTAINER_AQUISITION = "KEY_INIT_INFO_CONTAINER_AQUISITION";

    private String mInitInfoContainerAcquisitionString;

    private List<Offer> mOfferList;
    private ProductRequest mProductRequest;
    public void setPresenter(BaseMainPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    private BaseMainPresenter mPresenter;

    /**
     * TAG serves both as the fragment tag and as the category of the my-location tracking event.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() and mProductRequest are used without null checks, so the arguments from
        // newInstance must be present.
        mOfferList = (List<Offer>) getArguments().getSerializable(KEY_OFFERLIST);
        mProductRequest = (ProductRequest) getArguments().getSerializable(KEY_PRODUCT_REQUEST);
        mInitInfoContainerAcquisitionString = getArguments().getString(KEY_INIT_INFO_CONTAINER_AQUISITION);
        final List<OfferDisplayData> mOfferDisplayData = MerchantHelper.getOfferDisplayData(mOfferList, mProductRequest.getId());

        // A presenter passed through setPresenter before onCreate takes precedence. Otherwise the
        // presenter is taken from a BaseMainActivity host, and it stays null for any other host.
        if(mPresenter == null && getActivity() != null && getActivity() instanceof BaseMainActivity){
            mPresenter = (BaseMainPresenter) ((BaseMainActivity) getActivity()).getPresenter();
        }

        // The adapter overload is picked from the request, checked in this order: a shipping
        // country picks the boolean form, else a non-empty location picks the String form, else a
        // type equal to "a" picks the int form, else the plain form is used. For example, a
        // request with no shipping country, an empty location and type "a" gets new
        // MerchantListAdapter(rows, presenter, 0).
        if (mProductRequest.getShippingCountry() != null) {
            mAdapter = new MerchantListAdapter(mOfferDisplayData, mPresenter, true);
        }else {
            if(!TextUtils.isEmpty(mProductRequest.getLocation())){
                mAdapter = new MerchantListAdapter(mOfferDisplayData, mPresenter, "");
            }else{
                if(!TextUtils.isEmpty(mProductRequest.getType()) && mProductRequest.getType().equals("a")) {
                    mAdapter = new MerchantListAdapter(mOfferDisplayData, mPresenter, 0);
                }else{
                    mAdapter = new MerchantListAdapter(mOfferDisplayData, mPresenter);
                }
            }
        }
    }

    /**
     * These are the same five flag views as the single fields below, kept in a list so that all of
     * them can be hidden in one loop.
     */
    @InjectViews({R.id.iv_filter_info_flag_at,R.id.iv_filter_info_flag_de, R.id.iv_filter_info_flag_uk,R.id.iv_filter_info_flag_pl,R.id.iv_filter_info_flag_eu})List<ImageView> mInfoContainerFlags;

    @InjectView(R.id.rv)
    public RecyclerView mRecyclerView;

    @InjectView(R.id.tv_map_button)
    TextView mTvMapListButton;

    @InjectView(R.id.map_view)
    MapView mMapView;

    @InjectView(R.id.va_list_or_map)
    public ViewAnimator mViewAnimator;

    @InjectView(R.id.tv_filter_info_avl) TextView mInfoContainerAvailText;
    @InjectView(R.id.iv_filter_info_flag_at) ImageView mInfoContainerFlagAT;
    @InjectView(R.id.iv_filter_info_flag_de) ImageView mInfoContainerFlagDE;
    @InjectView(R.id.iv_filter_info_flag_uk) ImageView mInfoContainerFlagUK;
    @InjectView(R.id.iv_filter_info_flag_pl) ImageView mInfoContainerFlagPL;
    @InjectView(R.id.iv_filter_info_flag_eu) ImageView mInfoContainerFlagEU;
    @InjectView(R.id.ll_filter_info_product_filter_container) LinearLayout mInfoContainerProduct;
    @InjectView(R.id.tv_filter_info_product_filter) TextView mInfoContainerProductText;
    @InjectView(R.id.tv_filter_info_product_filter_label) TextView mInfoContainerProductTextLabel;

    MerchantListAdapter mAdapter;
    private GoogleMap mGoogleMap = null;
    private ClusterManager<BranchAndOffer> mClusterManager = null;
    /**
     * Set in onDestroyView and applied once by the next marker setup, so a recreated map view
     * returns to the camera position the user left.
     */
    private CameraPosition mStoredCameraPosition;
    /**
     * True while the list should be showing. onResume uses it to choose the animator child, and
     * onMapListButtonClick flips it with getAndSet so that a switch runs only when the flag
     * actually changes.
     */
    private AtomicBoolean mCurrentlyShowingList = new AtomicBoolean(true);

    /**
     * Runs once getMapAsync delivers a map. It keeps the map for later camera and listener calls
     * and tries to place the markers right away.
     */
    private OnMapReadyCallback mOnMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mGoogleMap = googleMap;
            mGoogleMap.setMyLocationEnabled(true);
            maybeCreateMarkers();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.layout_recyclerview_merchant_overview, container, false);
        // Every view field stays null until this call, so injection has to come before anything
        // below touches them.
        ButterKnife.inject(this, v);

        // The right margin of the availability text comes from a dimension resource and replaces
        // whatever margins the layout set; the other three margins become zero.
        final int marginRight = (int)getResources().getDimension(R.dimen.tablet_small_info_container_margin_right);
        ((LinearLayout.LayoutParams)mInfoContainerAvailText.getLayoutParams()).setMargins(0, 0, marginRight, 0);

        /*update lists and such */
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Set the adapter
        updateAdapter(mAdapter);
        if(mProductRequest != null && !TextUtils.isEmpty(mProductRequest.gethLoc())) {
            setInfoContainerMerchantLocations(mProductRequest.gethLoc());
        }

        /*update info container header */
        mInfoContainerProductTextLabel.setVisibility(View.GONE);
        mInfoContainerProduct.setVisibility(View.VISIBLE);
        mInfoContainerProductText.setText(mInitInfoContainerAcquisitionString);

        // The first availability line is the 'any' label followed by one sort suffix. The suffix
        // is total price when the acquisition text contains the shipping string, and pickup-only
        // when it contains the pickup string. Otherwise setInfoContainerAvailability derives the
        // suffix from the text already in the view. For example, acquisition text that contains
        // the shipping string yields the any label followed by the total-price text.
        if(mInitInfoContainerAcquisitionString.contains(getString(R.string.merchant_overview_filter_acquisiton_shipping))){
            final String infoContainerAvl = getString(R.string.filter_info_avl_any_label)+getString(R.string.merchant_filter_info_sort_default_total_price_text);
            mInfoContainerAvailText.setText(infoContainerAvl);
        }else  if(mInitInfoContainerAcquisitionString.contains(getString(R.string.merchant_overview_filter_acquisiton_pickup))){
            final String infoContainerAvl= getString(R.string.filter_info_avl_any_label)+getString(R.string.merchant_filter_info_sort_default_pickup_only_text);
            mInfoContainerAvailText.setText(infoContainerAvl);
        }else{
            setInfoContainerAvailability(getString(R.string.filter_info_avl_any_label));
        }

        // An availability on the request replaces the 'any' label but keeps the sort suffix chosen
        // just above, because setInfoContainerAvailability reads that suffix back from the view.
        if(mProductRequest != null && !TextUtils.isEmpty(mProductRequest.getAvailability())) {
            setInfoContainerAvailability(mProductRequest.getAvailability());
        }
        if(mProductRequest != null && !TextUtils.isEmpty(mProductRequest.gethLoc())) {
            setInfoContainerMerchantLocations(mProductRequest.gethLoc());
        }

        // MapView needs the fragment lifecycle forwarded to it, starting with onCreate before
        // getMapAsync. The callbacks further down pass on save, low memory, resume, pause and
        // destroy.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(mOnMapReadyCallback);

        // When the request asks for the map after a reload, the view opens on the map. The flag is
        // still true during the click call, which keeps the not-available dialog from appearing.
        // It is cleared afterwards, so a later recreation of the view starts on the list.
        if(mProductRequest.isShowMapAfterReload()){
            onMapListButtonClick();
            mProductRequest.setShowMapAfterReload(false);
        }

        return v;
    }

    /**
     * Does nothing before onCreateView has injected the RecyclerView, or when the adapter is null
     * or has no rows; in those cases any adapter already set stays in place.
     */
    public void updateAdapter(MerchantListAdapter adapter) {
        if(mRecyclerView != null && hasItems(adapter)){
            mRecyclerView.setAdapter(adapter);
        }
    }

    private boolean hasItems(MerchantListAdapter adapter){
        return adapter != null && adapter.getItemCount() > 0;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public NavIcon getNavIcon() {
        return NavIcon.BACK;
    }

    public void setInfoContainerAcquisition(String acqu){
        mInfoContainerProductText.setText(acqu);
    }

    /**
     * The availability text ends in one of three sort suffixes. This swaps a total-price or
     * pickup-only suffix for the default one, and leaves the text unchanged when it holds the
     * default suffix or none of them.
     */
    public void setInfoContainerDefaultSort() {
        String infoContainer = mInfoContainerAvailText.getText().toString();
       if(infoContainer.contains(getString(R.string.merchant_filter_info_sort_default_total_price_text))) { //totalprice
           infoContainer = infoContainer.replace(getString(R.string.merchant_filter_info_sort_default_total_price_text), getString(R.string.merchant_filter_info_sort_default_text));
       }else if(infoContainer.contains(getString(R.string.merchant_filter_info_sort_default_pickup_only_text))) {
           infoContainer = infoContainer.replace(getString(R.string.merchant_filter_info_sort_default_pickup_only_text), getString(R.string.merchant_filter_info_sort_default_text));
        }
        mInfoContainerAvailText.setText(infoContainer);
    }

    /**
     * Switches a default or pickup-only suffix to the total-price one. The default suffix is
     * checked first, so when both are present only the default one is replaced.
     */
    public void setInfoContainerWithShippingSort() {
        String infoContainer = mInfoContainerAvailText.getText().toString();
        if(infoContainer.contains( getString(R.string.merchant_filter_info_sort_default_text))){ //default
            infoContainer = infoContainer.replace(getString(R.string.merchant_filter_info_sort_default_text), getString(R.string.merchant_filter_info_sort_default_total_price_text));
        }else if(infoContainer.contains( getString(R.string.merchant_filter_info_sort_default_pickup_only_text))){ //pickup only
            infoContainer = infoContainer.replace(getString(R.string.merchant_filter_info_sort_default_pickup_only_text), getString(R.string.merchant_filter_info_sort_default_total_price_text));
        }
        mInfoContainerAvailText.setText(infoContainer);
    }

    /**
     * Unlike the two methods above, both checks run: the default suffix is turned into pickup-only
     * first, then any total-price text is turned into pickup-only as well, so each of the two is
     * replaced if it is present.
     */
    public void setInfoContainerWithPickupSort() {
        String infoContainer = mInfoContainerAvailText.getText().toString();
        if(infoContainer.contains(getString(R.string.merchant_filter_info_sort_default_text))) {
            infoContainer = infoContainer.replace(getString(R.string.merchant_filter_info_sort_default_text), getString(R.string.merchant_filter_info_sort_default_pickup_only_text));
        }

        if(infoContainer.contains(getString(R.string.merchant_filter_info_sort_default_total_price_text))) {
            infoContainer = infoContainer.replace(getString(R.string.merchant_filter_info_sort_default_total_price_text), getString(R.string.merchant_filter_info_sort_default_pickup_only_text));
        }
        mInfoContainerAvailText.setText(infoContainer);
    }

    /**
     * Rebuilds the whole line from the label that Availability.getFilterInfoString gives for avl,
     * plus the sort suffix found in the current text. The suffix is checked as total price first,
     * then pickup-only, and falls back to default. For example, old text ending in the pickup-only
     * suffix gives the new label followed by that same pickup-only suffix.
     */
    public void setInfoContainerAvailability(String avl) {
        String avlSort = Availability.getFilterInfoString(avl);
        final String oldtext = mInfoContainerAvailText.getText().toString();
        if(oldtext.contains(getString(R.string.merchant_filter_info_sort_default_total_price_text))) {
            avlSort = avlSort+ getString(R.string.merchant_filter_info_sort_default_total_price_text);
        }else if(oldtext.contains(getString(R.string.merchant_filter_info_sort_default_pickup_only_text))) {
            avlSort = avlSort+ getString(R.string.merchant_filter_info_sort_default_pickup_only_text);
        }else{
            avlSort = avlSort+ getString(R.string.merchant_filter_info_sort_default_text);
        }

        mInfoContainerAvailText.setText(avlSort);
    }

    /**
     * Hides all five flags, then shows each flag whose code appears anywhere in hloc as a
     * substring. For example, "at,pl" shows the AT and PL flags. A null or empty hloc falls back
     * to the default flags.
     */
    public void setInfoContainerMerchantLocations(String hloc) {
        for(ImageView iv : mInfoContainerFlags){
           iv.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(hloc)){
            if(hloc.contains("at")){
                mInfoContainerFlagAT.setVisibility(View.VISIBLE);
            }
            if(hloc.contains("de")){
                mInfoContainerFlagDE.setVisibility(View.VISIBLE);
            }
            if(hloc.contains("uk")){
                mInfoContainerFlagUK.setVisibility(View.VISIBLE);
            }
            if(hloc.contains("pl")){
                mInfoContainerFlagPL.setVisibility(View.VISIBLE);
            }
            if(hloc.contains("eu")){
                mInfoContainerFlagEU.setVisibility(View.VISIBLE);
            }
        }else{
            setDefaultMerchantLoc();
        }
    }

    /**
     * The default shows the AT and DE flags only.
     */
    public void setDefaultMerchantLoc() {
        for(ImageView iv : mInfoContainerFlags){
            iv.setVisibility(View.GONE);
        }
        mInfoContainerFlagAT.setVisibility(View.VISIBLE);
        mInfoContainerFlagDE.setVisibility(View.VISIBLE);
    }

    public String getInfoContainerAquText() {
        return mInfoContainerProductText.getText().toString();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A freshly inflated view shows the animator's first child. Setting the child from the
        // flag brings the map back if the map was showing before.
        if (mCurrentlyShowingList.get()) {
            mViewAnimator.setDisplayedChild(0);
        } else {
            mViewAnimator.setDisplayedChild(1);
        }

        mMapView.onResume();
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The camera is saved before the MapView is destroyed, so that setMapZoomAndMarkers can
        // restore it on the next view.
        if (mGoogleMap != null) {
            mStoredCameraPosition = mGoogleMap.getCameraPosition();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroyView();
    }

    /**
     * Needs both a ready map and at least one offer. Fitting the camera to bounds needs a measured
     * view, so when the width is zero it waits for a pre-draw pass with non-zero width and height.
     * It then removes its listener so the setup runs once, and it always returns true so that
     * drawing continues.
     */
    private void maybeCreateMarkers() {
        if (mGoogleMap != null && mOfferList != null && !mOfferList.isEmpty()) {
            if (mMapView.getWidth() != 0) {
                setMapZoomAndMarkers();
            } else {
                // Wait until the map view has been laid out, bounds need its size
                mMapView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (mMapView.getWidth() != 0 && mMapView.getHeight() != 0) {
                            mMapView.getViewTreeObserver().removeOnPreDrawListener(this);
                            setMapZoomAndMarkers();
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Skipped when the fragment has no activity. An earlier cluster manager is emptied and
     * re-clustered so that its markers leave the map before a new manager replaces it.
     */
    private void setMapZoomAndMarkers() {
        final Context context = getActivity();
        if (context != null) {
            if(mClusterManager != null) {
                mClusterManager.clearItems();
                mClusterManager.cluster();
            }

            mClusterManager = new ClusterManager<>(context, mGoogleMap);
            mClusterManager.setRenderer(new BranchAndOfferRenderer(context, mGoogleMap, mClusterManager));
            mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<BranchAndOffer>() {
                @Override
                public boolean onClusterItemClick(BranchAndOffer branchAndOffer) {
                    showDetailsPanel(branchAndOffer.getOffer(), branchAndOffer.getBranch());
                    IxteviaApplication.trackGA("OffersMap", "OfferScreen", "Offer", "Open");
                    return true;
                }
            });
            // The cluster manager receives camera changes, so it can re-cluster on zoom, and
            // marker clicks, which it routes to the item click listener above.
            mGoogleMap.setOnCameraChangeListener(mClusterManager);
            mGoogleMap.setOnMarkerClickListener(mClusterManager);
            mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    IxteviaApplication.trackGA(TAG, "OfferScreen", "Locate", "null");
                    // Returning false lets the map run its default centring on the user's location
                    // after the event is tracked.
                    return false;
                }
            });

            final PVector<BranchAndOffer> branchesAndOffers = combineBranchesAndOffers(mOfferList);

            mClusterManager.addItems(branchesAndOffers);
            mClusterManager.cluster();

            // A stored camera takes precedence and is used only once. Otherwise the camera
            // animates to the bounds of every placed branch with 20 pixels of padding. If no
            // branch has coordinates and no camera was stored, the camera is left as it is.
            if (mStoredCameraPosition != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(mStoredCameraPosition));
                mStoredCameraPosition = null;
            } else if (!branchesAndOffers.isEmpty()) {
                final LatLngBounds.Builder latLngBoundBuilder = LatLngBounds.builder();
                for (BranchAndOffer branchAndOffer : branchesAndOffers) {
                    latLngBoundBuilder.include(branchAndOffer.getPosition());
                }
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBoundBuilder.build(), 20));
            }
        }
    }

    /**
     * Pairs each offer with each of its branches that has both a latitude and a longitude; an
     * offer with a null branch list adds nothing. For example, one offer with three branches, one
     * of them lacking a latitude, plus one offer with null branches gives two items. plus returns
     * a new vector, so the result is reassigned on every pass.
     */
    private static final PVector<BranchAndOffer> combineBranchesAndOffers(List<Offer> offers) {
        PVector<BranchAndOffer> branchesAndOffers = TreePVector.empty();
        for (Offer offer : offers) {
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

    private final void showDetailsPanel(Offer offer, Branch branch) {
        showDetailsDialog(offer, branch);
    }

    private final void showDetailsDialog(Offer offer, Branch branch) {
        DialogFragment newFragment = DetailsDialogFragment.newInstance(offer, branch);
        // This fragment is the target, which ties the dialog to its DetailsDialogListener
        // implementation. The dialog uses this fragment's own fragment manager, so it lives
        // alongside its target.
        newFragment.setTargetFragment(OfferListFragment.this, 2345);
        newFragment.show(getFragmentManager(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter reference when the fragment is destroyed.
        mPresenter = null;
    }



    /**
     * Child 1 of the animator is the map.
     */
    public boolean isMapShown(){
        return  mViewAnimator.getDisplayedChild() == 1;
    }

    /**
     * From the list, the map opens only when the request has a location or a type equal to "a",
     * with case ignored. Otherwise the not-available dialog appears, unless a map after reload is
     * pending. For example, an empty location with type "b" gives the dialog, while a set location
     * switches to child 1 and relabels the button to list. From the map, the flag flips back to
     * true and the list returns.
     */
    @OnClick(R.id.tv_map_button)
    public void onMapListButtonClick() {
        if (mViewAnimator.getDisplayedChild() == 0) { //currently showing list
            if (TextUtils.isEmpty(mProductRequest.getLocation()) && (TextUtils.isEmpty(mProductRequest.getType()) || !mProductRequest.getType().equalsIgnoreCase("a"))) { //null or not pickup
                if(!mProductRequest.isShowMapAfterReload()){
                    showMapNotAvailableDialog();
                } }else if (mCurrentlyShowingList.getAndSet(false)) {
                mViewAnimator.showNext();
                mTvMapListButton.setText(R.string.list);
                IxteviaApplication.trackGA("Offers", "OfferScreen", "Map", "Open");
            }
        } else if (!mCurrentlyShowingList.getAndSet(true)) { //currently showing map
            mViewAnimator.showPrevious();
            mTvMapListButton.setText(R.string.map);
            IxteviaApplication.trackGA("OffersMap", "OfferScreen", "List", "Open");
        }
    }

    /**
     * The positive button marks the request to show the map after a reload and asks the presenter
     * to filter merchants again, passing this fragment's target fragment. The cancel button only
     * dismisses the dialog.
     */
    private void showMapNotAvailableDialog() {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View content = inflater.inflate(R.layout.dialog_merchant_map_not_available, null);

         BlueButtonAlertDialog.Builder builder = new BlueButtonAlertDialog.Builder(getActivity(),true);
        builder.setView(content).setPositiveButton(R.string.dialog_map_not_available_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mProductRequest.setShowMapAfterReload(true);
                mPresenter.onFilterMerchantClicked(mProductRequest,getTargetFragment());
            }
        }).setNegativeButton(R.string.dialog_cancel, null).show();

    }

    /**
     * Sends the deep link and product description of the display data to the presenter's web view.
     */
    @Override
    public void onShowMerchantWebsite(OfferDisplayData data) {
        mPresenter.onWebViewClick(data.getDeepLink(), data.getProductDescription());
    }

    /**
     * Builds the display data from the branch and offer with the request id, then sends it on the
     * same way as the overload above.
     */
    @Override
    public void onShowMerchantWebsite(Branch branch, Offer offer) {
        OfferDisplayData data = OfferDisplayData.from(branch,offer,mProductRequest.getId());
        mPresenter.onWebViewClick(data.getDeepLink(), data.getProductDescription());
    }

    @Override
    public void onShowMerchantInfo(Branch branch, Offer offer) {
        // Builds the display data from the branch and offer with the request id, then passes it to
        // the presenter's merchant detail handling.
        OfferDisplayData data = OfferDisplayData.from(branch,offer,mProductRequest.getId());
        mPresenter.onMerchantDetailClick(data);
    }

    @Override
    public void onShowMerchantInfo(OfferDisplayData data) {
        mPresenter.onMerchantDetailClick(data);
    }

    @Override
    protected void deleteReferences() {
        // Asks the presenter to drop its references to this fragment before forgetting it; the
        // instanceof check also rules out null. The field is cleared in either case.
        if(mPresenter != null && mPresenter instanceof BaseMainPresenter){
            mPresenter.destroyFragmentLeaks(this);
            mPresenter = null;
        }
        mPresenter = null;
    }
}
