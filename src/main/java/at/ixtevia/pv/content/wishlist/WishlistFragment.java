/*
 * Shows the user's wishlists in two lists: local lists loaded through WishlistManager, and account
 * lists fetched from the server with GBus load events. When the fragment is embedded, tapping a
 * list opens it through the main presenter. When it is created with a product argument, tapping a
 * list adds that product instead. A ViewAnimator switches between the lists, and
 * mCurrentlyLocalShowingWishlist records which one is visible; the add-wishlist actions read the
 * same flag. Server work is asynchronous: each request is posted on the bus, and the matching
 * @Subscribe handler updates the adapter, ends the refresh spinner or dismisses the fragment.
 * onStart triggers both reloads and registers the remote adapter on the bus. onStop unregisters
 * it.
 */
package at.ixtevia.pv.content.wishlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.content.TabletMainPresenterImpl;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.event.LocalWishlistsUpdatedEvent;
import at.ixtevia.pv.event.SlidePanelOpenCloseEvent;
import at.ixtevia.pv.model.database.wishlist.Wishlist;
import at.ixtevia.pv.model.database.wishlist.WishlistManager;
import at.ixtevia.pv.model.rest.request.wishlist.WishlistRequest;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.network.retrofit.IxteviaApiService;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitAbortReloadEvent;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitErrorEvent;
import at.ixtevia.pv.network.retrofit.event.response.AddProductToWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.CreateWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.DeleteWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.GetWishlistForAddingResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.GetWishlistForLocalResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.GetWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.WishlistRenameResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.WishlistResponseEvent;
import at.ixtevia.pv.utils.DateUtils;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.utils.UIHelper;
import at.ixtevia.pv.views.BlueButtonAlertDialog;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import co.uk.rushorm.core.RushCallback;

import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WishlistFragment extends BaseFragment implements WishlistLongClickListener.IReloadCallback {

    /**
     * This argument key holds the serialized Product. Its presence switches every list tap from
     * opening a list to adding the product.
     */
    private static final String KEY_PRODUCT = "KEY_PRODUCT";
    public static final String TAG = WishlistFragment.class.getSimpleName();

    /**
     * Read once in onCreateView, so a different value must be set before the view is created.
     */
    protected int mLayoutResource = R.layout.fragment_wishlist;

    private WishlistsAdapter mLocalWishlistsAdapter;
    private WishlistsAdapter mRemoteWishlistsAdapter;
    /**
     * Updated from slide-panel events and used to size the tablet add icon when the menu is
     * rebuilt.
     */
    private float mCurrentSlidingMenuWidth = 0;
    private Animation slide_in_left, slide_in_right, slide_out_left, slide_out_right;
    /**
     * True means child 0 (local lists) is shown, false means child 1 (account lists). The switch
     * methods use getAndSet, so tapping the tab that is already shown changes nothing.
     */
    private AtomicBoolean mCurrentlyLocalShowingWishlist = new AtomicBoolean(true);
    /**
     * Set in onCreateDialog. It decides whether the toolbar is shown and whether the options menu
     * is inflated.
     */
    private boolean mIsDialog = false;
    /**
     * Only selects which analytics labels the tab switches and the add dialog report.
     */
    private boolean isFromProductDetail = false;

    public void setIsFromProductDetail(boolean isFromProductDetail) {
        this.isFromProductDetail = isFromProductDetail;
    }

    @InjectView(R.id.toolbar)
    public View mToolBar;

    @Optional
    @InjectView(R.id.add_remote_button)
    public View mAddRemote;

    @InjectView(R.id.close_button)
    public ImageView mCloseButton;

    @InjectView(R.id.va_wishlist)
    @Optional
    public ViewAnimator mViewAnimator;

    @InjectView(R.id.rv_wishlist_account)
    public RecyclerView mRecyclerViewAccount;
    @InjectView(R.id.rv_wishlist_local)
    public RecyclerView mRecyclerViewLocal;

    @InjectView(R.id.v_account_indicator)
    @Optional
    View mIndicatorRemote;

    @InjectView(R.id.v_local_indicator)
    @Optional
    View mIndicatorLocal;

    @InjectView(R.id.tv_local_wishlist_empty)
    TextView localEmptyTextView;
    @InjectView(R.id.tv_remote_wishlist_empty)
    TextView remoteEmptyTextView;

    @InjectView(R.id.rl_remote_wishlist_login_container)
    RelativeLayout mLoginContainer;

    @InjectView(R.id.srl_local_wishlists)
    @Optional
    SwipeRefreshLayout mSwipeRefreshLocalWishlists;

    @InjectView(R.id.srl_remote_wishlists)
    @Optional
    SwipeRefreshLayout mSwipeRefreshRemoteWishlists;

    @InjectView(R.id.rl_remote_wishlist_container)
    @Optional
    RelativeLayout mRemoteWishlistContainer;

    /**
     * The product is stored in the arguments, so it is available again when the fragment is
     * recreated.
     */
    public static WishlistFragment newInstance(Product product) {
        WishlistFragment wishlistFragment = new WishlistFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PRODUCT, product);
        wishlistFragment.setArguments(args);
        return wishlistFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(mLayoutResource, container, false);
        ButterKnife.inject(this, root);

        // In dialog mode the fragment shows its own toolbar. Its remote add button is hidden for
        // logged-out users, and the close icon is tinted white.
        if(mIsDialog){
            mToolBar.setVisibility(View.VISIBLE);
            if(!SPManager.isUserLoggedIn()){
                if(null != mAddRemote) {
                    mAddRemote.setVisibility(View.GONE);
                }
            }
            mCloseButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        } else {
            mToolBar.setVisibility(View.GONE);
        }

        mRecyclerViewLocal.setHasFixedSize(true);

        // A fragment created without newInstance has no arguments, so it takes the browse branch.
        if (null != getArguments() && null != getArguments().getSerializable(KEY_PRODUCT)) {
            final Product product = (Product) getArguments().getSerializable(KEY_PRODUCT);
            mLocalWishlistsAdapter = new WishlistsAdapter(new OnWishlistItemClickedListener() {
                @Override
                public void onWishlistItemClicked(Wishlist item) {
                    // The product is added to the local list and saved right away. No server round
                    // trip is needed, so the dialog can close immediately.
                    item.addProduct(product);
                    WishlistManager.save(item);

                    Context context = getActivity();
                    if (null != context) {
                        Toast.makeText(context, String.format("%s wurde zur Wunschliste \"%s\" hinzugef\u00fcgt", product.getTitle(), item.getTitle()), Toast.LENGTH_SHORT).show();
                    }

                    dismiss();

                    IxteviaApplication.trackGA("Wishlists", "ProductScreen", "AddToWishlist", "ListSelected", 0L);
                }

                @Override
                public void onWishlistItemLongClicked(Wishlist item) {

                }
            }, product);

            createRemoteWishListAdapterWithProduct(product);
        }else {
            mLocalWishlistsAdapter = new WishlistsAdapter(new OnWishlistItemClickedListener() {
                @Override
                public void onWishlistItemClicked(Wishlist item) {
                    try {
                        // The presenter is fetched lazily from the hosting activity. A
                        // non-BaseMainActivity host or a detached fragment throws here, and the
                        // catch turns that into an error toast.
                        if (mPresenter == null) {
                            mPresenter = ((BaseMainActivity) WishlistFragment.this.getActivity()).getPresenter();
                        }
                        mPresenter.onWishlistClicked(item);
                    } catch (Exception e) {
                        Toast.makeText(IxteviaApplication.getContext(), "Fehler beim Laden der Wunschliste", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onWishlistItemLongClicked(Wishlist item) {
                    // Request code 124 and the target fragment give the long-click dialog a way
                    // back to this fragment. Its IReloadCallback is onReloadWishList.
                    DialogFragment dialogFragment = WishlistLongClickFragment.newInstance(item, WishlistLocation.LOCAL);
                    dialogFragment.setTargetFragment(WishlistFragment.this, 124);
                    dialogFragment.show(getChildFragmentManager(), null);

                    IxteviaApplication.trackGA("Wishlists", "Wishlists", "ActionsOpen", null);
                }
            });

            // Without a product, remote list taps fetch the list's contents first. See
            // createRemoteWishlistAdapter.
            createRemoteWishlistAdapter();
        }
        mRecyclerViewLocal.setAdapter(mLocalWishlistsAdapter);

        LinearLayoutManager layoutManagerLocal = new LinearLayoutManager(getActivity());
        mRecyclerViewLocal.setLayoutManager(layoutManagerLocal);

        mRecyclerViewAccount.setHasFixedSize(true);
        mRecyclerViewAccount.setAdapter(mRemoteWishlistsAdapter);

        LinearLayoutManager layoutManagerAccount = new LinearLayoutManager(getActivity());
        mRecyclerViewAccount.setLayoutManager(layoutManagerAccount);

        // All four animations are loaded once here. The switch methods pair them so local slides
        // in from the left and remote from the right.
        slide_in_left = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.slide_in_left);
        slide_out_right = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.slide_out_right);
        slide_in_right = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.slide_in_right);
        slide_out_left = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.slide_out_left);

        // A local pull forces WishlistManager to refresh. The spinner stops in
        // onLocalWishlistReloadEvent or onRetrofitAbortReloadEvent.
        mSwipeRefreshLocalWishlists.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mSwipeRefreshLocalWishlists.setRefreshing(true);
                WishlistManager.getInstance().forceUpdateWishlists();
            }
        });

        // A remote pull goes through the login check. If the user is logged out, no request is
        // sent and only the abort event would stop the spinner.
        mSwipeRefreshRemoteWishlists.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mSwipeRefreshRemoteWishlists.setRefreshing(true);
                maybeReloadRemoteWishlists();
            }
        });

        return root;
    }

    private void createRemoteWishlistAdapter() {
        mRemoteWishlistsAdapter = new WishlistsAdapter(new OnWishlistItemClickedListener() {

            @Override
            public void onWishlistItemClicked(Wishlist item) {
                // The tap does not open the list directly. It requests GET_WISH_LIST, and
                // onGetWishlistResponseEvent(GetWishlistResponseEvent) passes the loaded list to
                // the presenter.
                WishlistRequest request = new WishlistRequest(String.valueOf(item.getWishlistId()));
                GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_WISH_LIST, request));
            }

            @Override
            public void onWishlistItemLongClicked(Wishlist item) {

                DialogFragment dialogFragment = WishlistLongClickFragment.newInstance(item, WishlistLocation.REMOTE);
                dialogFragment.setTargetFragment(WishlistFragment.this, 124);
                dialogFragment.show(getChildFragmentManager(), null);

                IxteviaApplication.trackGA("Wishlists", "Wishlists", "ActionsOpen", null);
            }
        }, true);
    }

    private void createRemoteWishListAdapterWithProduct(final Product product){
        mRemoteWishlistsAdapter = new WishlistsAdapter(new OnWishlistItemClickedListener() {

            @Override
            public void onWishlistItemClicked(Wishlist item) {
                Context context = getActivity();
                if (null != context) {
                    Toast.makeText(context, String.format("%s wurde zur Wunschliste \"%s\" hinzugef\u00fcgt", product.getTitle(), item.getTitle()), Toast.LENGTH_SHORT).show();
                }

                // The new count is one more than the count already on the list. For example, a
                // product stored with count 2 is sent as 3, and a product not yet on the list is
                // sent as 1.
                Product theProductOnTheWishlist = item.findProductWithSameId(product.getProductId());

                int newCount;
                if(null != theProductOnTheWishlist){
                    newCount = theProductOnTheWishlist.getWishListCount() + 1;
                }else{
                    newCount = 1;
                }

                WishlistRequest wishlistRequest  = new WishlistRequest(String.valueOf(item.getWishlistId()), item.getTitle(), product.getProductId(), newCount);

                // The toast above is shown before the server replies. onProductAddedToWishlist
                // dismisses the fragment once the add response arrives.
                GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.ADD_PRODUCT_TO_WISHLIST, wishlistRequest));
                IxteviaApplication.trackGA("Wishlists", "ProductScreen", "AddToWishlist", "ListSelected", 1L);
            }

            @Override
            public void onWishlistItemLongClicked(Wishlist item) {

            }
        }, product, true);
    }

    /**
     * Returns the login state and toggles the login prompt to match, in the same way as
     * maybeReloadRemoteWishlists.
     */
    private boolean checkUserLogin(){
        boolean isLoggedIn = false;
        if(SPManager.isUserLoggedIn()){
            setLoginContainerVisibility(View.GONE);
            isLoggedIn = true;
        }else{
            setLoginContainerVisibility(View.VISIBLE);
        }
        return isLoggedIn;
    }

    @Subscribe
    public void onProductAddedToWishlist(AddProductToWishlistResponseEvent event){
        // Closing happens only after the server confirms the add, unlike local adds, which dismiss
        // immediately.
        dismiss();
    }

    @Subscribe
    public void onGetWishlistResponseEvent(GetWishlistForAddingResponseEvent event) {
        Wishlist item  = event.getResponse().getRestWishlist();
        Product product = (Product) getArguments().getSerializable(KEY_PRODUCT);

        if(null != product) {

            Product theProductOnTheWishlist = null;
            // This matching uses Product.equals, while the remote adapter path matches by product
            // id.
            for(Product p : item.getProductArrayList()){
                if(product.equals(p)){
                    theProductOnTheWishlist = p;
                    break;
                }
            }

            int newCount;
            if (null != theProductOnTheWishlist){
                newCount = theProductOnTheWishlist.getWishListCount() + 1;
            }else {
                newCount = 1;
            }

            WishlistRequest wishlistRequest  = new WishlistRequest(String.valueOf(item.getWishlistId()), item.getTitle(), product.getProductId(), newCount);
            GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.ADD_PRODUCT_TO_WISHLIST, wishlistRequest));
        }else {
            Log.e(TAG, "no product to add???");
        }
        // Dismisses whether or not a product was present, so the dialog closes in both branches.
        dismiss();
    }

    @Subscribe
    public void onGetWishlistResponseEvent(GetWishlistForLocalResponseEvent event) {
        Wishlist item  = event.getResponse().getRestWishlist();

        // Skipped when the fragment is detached, since the title needs a context for the string
        // resource.
        Context context = getActivity();

        if(null != context) {
            String title = context.getString(R.string.wishlist_copy_title, item.getTitle(), DateUtils.getCopyDateString());

            new Wishlist(item.getProductArrayList(), title, item.getType());
        }
    }

    @Subscribe
    public void onGetWishlistResponseEvent(GetWishlistResponseEvent event) {
        Wishlist wishlist = event.getResponse().getRestWishlist();
        // Marked TYPE_ACCOUNT before it reaches the presenter, the same marking
        // updateRemoteAdapterAndEmptyNotice applies to whole lists.
        wishlist.setType(Wishlist.TYPE_ACCOUNT);

        try {
            if (mPresenter == null) {
                mPresenter = ((BaseMainActivity) getActivity()).getPresenter();
            }
            mPresenter.onWishlistClicked(wishlist);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(IxteviaApplication.getContext(), "Fehler beim Laden der Wunschliste", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu is called for this fragment at all.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Dialog mode gets no menu items; its actions come from the toolbar buttons instead.
        if(!mIsDialog) {
            inflater.inflate(R.menu.wishlist, menu);
            if (getResources().getBoolean(R.bool.isTablet)) {
                // On tablets the remote add item appears only for logged-in users. The local add
                // item is replaced by a custom image view sized from the sliding menu width and
                // the orientation.
                menu.findItem(R.id.action_add_remote_wishlist).setVisible(SPManager.isUserLoggedIn());
                final MenuItem localWishlistAddMenuItem = menu.findItem(R.id.action_add_local_wishlist);
                LinearLayout linearLayout = new LinearLayout(getActivity().getApplicationContext());
                ImageView addLocalIv = UIHelper.getSlidingMenuItemImageViewWithMargin(menu, mCurrentSlidingMenuWidth, this, getResources().getConfiguration().orientation);
                addLocalIv.setImageResource(R.drawable.ic_add_white_24dp);
                addLocalIv.setBackgroundResource(R.drawable.cell_background_selector);
                addLocalIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the custom view is forwarded to onOptionsItemSelected, so it
                        // shares the tracking and dialog logic of a normal item tap.
                        onOptionsItemSelected(localWishlistAddMenuItem);
                    }
                });
                addLocalIv.setClickable(true);
                linearLayout.addView(addLocalIv);
                localWishlistAddMenuItem.setActionView(linearLayout);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding the menu re-runs onCreateOptionsMenu, which re-sizes the tablet icon for the
        // new orientation.
        getActivity().invalidateOptionsMenu();
    }

    @Subscribe
    public void onSlidePanelOpenCloseEvent(SlidePanelOpenCloseEvent event) {
        // Each panel movement converts the slide offset to a width and rebuilds the menu. The icon
        // follows the panel as it moves.
        mCurrentSlidingMenuWidth = UIHelper.getSlidingMenuWidth(event.getSlideOffset());
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Tracked for every selected item, before the id is checked.
        IxteviaApplication.trackGA("Wishlists", "Wishlists", "AddNewWishlist", "Open");

        switch (id) {
            case R.id.action_add:
                maybeShowSomeAddWishlistDialog();
                break;
            case R.id.action_add_local_wishlist:
                showAddLocalWishlistDialog();
                break;
            case R.id.action_add_remote_wishlist:
                // If the user is logged out, the remote add item does nothing.
                if(SPManager.isUserLoggedIn()) {
                    showAddRemoteWishlistDialog();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The visible tab picks the dialog. On the account tab a logged-out user gets no dialog at
     * all.
     */
    private void maybeShowSomeAddWishlistDialog() {
        if(mCurrentlyLocalShowingWishlist.get()) {
            showAddLocalWishlistDialog();
        }else {
            if(SPManager.isUserLoggedIn()) {
                showAddRemoteWishlistDialog();
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Local lists load synchronously from WishlistManager. Remote lists only start a request,
        // or show the login prompt.
        reloadLocalWishlists();
        if (null != mRemoteWishlistsAdapter) {
            // The remote adapter receives bus events only between onStart and onStop.
            GBus.getInstance().register(mRemoteWishlistsAdapter);
        }
        maybeReloadRemoteWishlists();
    }

    private void setLoginContainerVisibility(int visibility){
        mLoginContainer.setVisibility(visibility);
        // The account list and its empty notice get the opposite of the login prompt's visibility.
        // Any value other than VISIBLE, INVISIBLE included, makes them VISIBLE.
        int reverseVisibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
        mRecyclerViewAccount.setVisibility(reverseVisibility);
        remoteEmptyTextView.setVisibility(reverseVisibility);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (null != mRemoteWishlistsAdapter) {
            GBus.getInstance().unregister(mRemoteWishlistsAdapter);
        }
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
    public void onResume() {
        super.onResume();

        // Restores the animator child and the indicator that match the saved flag. This matters
        // after the view is recreated, because the animator starts on child 0 again.
        if(null != mViewAnimator){
            if (mCurrentlyLocalShowingWishlist.get()) {
                mViewAnimator.setDisplayedChild(0);
                indicateLeft();
            } else {
                mViewAnimator.setDisplayedChild(1);
                indicateRight();
            }
        }
    }

    @Optional
    @OnClick(R.id.rl_wishlist_local_container)
    public void switchToProductsHistory() {
        // If any of these optional views is missing, the flag is not changed either, so it stays
        // consistent with what is displayed.
        if (null != mViewAnimator && null != mIndicatorLocal && null != mIndicatorRemote) {
            //if the account wishlists are currently shown, switch to the local wishlists.
            if (!mCurrentlyLocalShowingWishlist.getAndSet(true)) {
                mViewAnimator.setInAnimation(slide_in_left);
                mViewAnimator.setOutAnimation(slide_out_right);

                mViewAnimator.showPrevious();
                mIndicatorLocal.setVisibility(View.VISIBLE);
                mIndicatorRemote.setVisibility(View.GONE);
                if(isFromProductDetail) {
                    IxteviaApplication.trackGA("Wishlists", "ProductScreen", "AddToWishlist", "Local");
                }else {
                    IxteviaApplication.trackGA("Wishlists", "Wishlist", "Local", null);
                    IxteviaApplication.trackScreenName("WishlistLocalList");
                }
            }
        }
    }

    @Optional
    @OnClick(R.id.rl_wishlist_account_container)
    public void switchToCategoriesHistory() {
        if (null != mViewAnimator && null != mIndicatorLocal && null != mIndicatorRemote) {
            // The previous value true means the local tab was shown, so only that case slides to
            // the account list.
            if (mCurrentlyLocalShowingWishlist.getAndSet(false)) {
                mViewAnimator.setInAnimation(slide_in_right);
                mViewAnimator.setOutAnimation(slide_out_left);

                mViewAnimator.showNext();
                mIndicatorLocal.setVisibility(View.GONE);
                mIndicatorRemote.setVisibility(View.VISIBLE);
                if (isFromProductDetail) {
                    IxteviaApplication.trackGA("Wishlists", "ProductScreen", "AddToWishlist", "Account");
                }else{
                    IxteviaApplication.trackGA("Wishlists", "Wishlist", "Account", null);
                    IxteviaApplication.trackScreenName("WishlistAccountList");
                }
            }
        }
    }

    private void indicateLeft(){
        // Both indicators must exist. Otherwise neither is touched.
        if(null != mIndicatorLocal && null != mIndicatorRemote) {
            mIndicatorRemote.setVisibility(View.GONE);
            mIndicatorLocal.setVisibility(View.VISIBLE);
        }
    }

    private void indicateRight(){
        if(null != mIndicatorLocal && null != mIndicatorRemote) {
            mIndicatorRemote.setVisibility(View.VISIBLE);
            mIndicatorLocal.setVisibility(View.GONE);
        }
    }


    @Optional
    @OnClick(R.id.new_wishlist)
    public void onNewWishlistClicked() {
        maybeShowSomeAddWishlistDialog();
    }

    @Optional
    @OnClick(R.id.add_local_button)
    public void onNewLocalWishlistButtonClicked() {
        showAddLocalWishlistDialog();
        IxteviaApplication.trackGA("Wishlists", "ProductScreen", "AddToWishlist", "CreateOpen");
    }

    @Optional
    @OnClick(R.id.add_remote_button)
    public void onRemoteNewWishlistButtonClicked() {
        // Tracking fires even when the user is logged out and no dialog opens.
        if(SPManager.isUserLoggedIn()) {
            showAddRemoteWishlistDialog();
        }
        IxteviaApplication.trackGA("Wishlists", "ProductScreen", "AddToWishlist", "CreateOpen");
    }

    @OnClick(R.id.close_button)
    public void onCloseButtonClicked() {
        dismiss();
        IxteviaApplication.trackGA("Wishlists", "ProductScreen", "AddToWishlist", "Cancel");
    }

    @Optional
    @OnClick(R.id.add_remote_or_local_button)
    public void onAddRemoteOrLocalWishlist() {
        // Same choice as maybeShowSomeAddWishlistDialog, with an extra tracking call.
        if(mCurrentlyLocalShowingWishlist.get()) {
            showAddLocalWishlistDialog();
        } else {
            if(SPManager.isUserLoggedIn()) {
                showAddRemoteWishlistDialog();
            }
        }
        IxteviaApplication.trackGA("Wishlists", "ProductScreen", "AddToWishlist", "CreateOpen");
    }

    @OnClick(R.id.btn_wlist_user_account_login)
    public void onWishlistLoginButtonClick() {
        if (getResources().getBoolean(R.bool.isTablet)) {
            // On tablets the login screen opens only through a TabletMainPresenterImpl. Any other
            // presenter ignores the tap.
            if (mPresenter instanceof TabletMainPresenterImpl) {
                ((TabletMainPresenterImpl) mPresenter).onUserAccountFragmentClickTabletWishlist();
            }
        } else {
            // Uses mPresenter as set, without the lazy lookup the list click handlers perform.
            mPresenter.onUserAccountFragmentClick();
        }
    }

    /**
     * Lets one dialog builder serve both local and remote creation. Only the action taken with the
     * entered title differs.
     */
    private abstract static class WhatToDoWithTitle {
        public abstract void doSomethingWithTitle(String title);
    }

    private void showAddWishlistDialog(final WhatToDoWithTitle whatToDoWithTitle) {
        View v = View.inflate(getActivity(), R.layout.dialog_add_wishlist, null);
        final EditText editTextTitle = (EditText) v.findViewById(R.id.et_add_wishlist_dialog_title);
        // A one-element array, because the button exists only after the dialog is shown, and the
        // final reference must be captured by listeners created earlier.
        final Button[] positiveButton = new Button[1];

        editTextTitle.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down clicks the positive button. Other key-downs return false, so
                // they are not consumed here. Every event that is not a key-down is consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        positiveButton[0].performClick();
                        return true;
                    }
                    return false;
                }
                return true;
            }
        });

        editTextTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME Done acts like pressing the positive button. The listener returns true for
                // every editor action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    positiveButton[0].performClick();
                }
                return true;
            }
        });


        AlertDialog dialog = new BlueButtonAlertDialog.Builder(getActivity(), true)
                .setView(v)
                .setTitle(R.string.add_new_wishlist_title)
                .setCancelable(false)
                .setNegativeButton(R.string.add_new_wishlist_button_abort, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (isFromProductDetail) {
                            IxteviaApplication.trackGA("Wishlists", "ProductScreen", "AddToWishlist", "CreateCancel");
                        } else {
                            IxteviaApplication.trackGA("Wishlists", "Wishlists", "AddNewWishlist", "Cancel");
                        }

                    }
                })

                .setPositiveButton(R.string.add_new_wishlist_button_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The title is trimmed, so input of only spaces becomes empty and creates
                        // nothing. The dialog still closes, and the Done event is still tracked.
                        String title = editTextTitle.getText().toString().trim();
                        hideKeyboard();
                        if (!TextUtils.isEmpty(title)) {
                            whatToDoWithTitle.doSomethingWithTitle(title);
                        }

                        if (isFromProductDetail) {
                            IxteviaApplication.trackGA("Wishlists", "ProductScreen", "AddToWishlist", "CreateDone");
                        } else {
                            IxteviaApplication.trackGA("Wishlists", "Wishlists", "AddNewWishlist", "Done");
                        }
                    }

                    private void hideKeyboard() {
                        Activity activity = getActivity();
                        if (activity != null) {
                            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                inputMethodManager.hideSoftInputFromWindow(editTextTitle.getWindowToken(), 0);
                            }
                        }
                    }
                })
                .create();

        // Opens the soft keyboard together with the dialog, so the title field can be typed into
        // straight away.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // The buttons are looked up in onShow, once the dialog is shown. This also fills
                // the holder used by the key and editor listeners.
                Button negativeButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                positiveButton[0] = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);

                ((LinearLayout) negativeButton.getParent()).setBackgroundResource(R.color.filter_tabs_grey_bg);
                negativeButton.setTextColor(getActivity().getResources().getColor(R.color.ixtevia_default_blue));
                positiveButton[0].setTextColor(getActivity().getResources().getColor(R.color.ixtevia_default_blue));
            }
        });
        dialog.show();

    }

    private void showAddLocalWishlistDialog() {
        showAddWishlistDialog(new WhatToDoWithTitle() {
            @Override
            public void doSomethingWithTitle(String title) {
                // Local creation saves to the database, then reloads the list on the UI thread.
                addLocalWishlist(title);
            }
        });
    }

    private void showAddRemoteWishlistDialog() {
        showAddWishlistDialog(new WhatToDoWithTitle() {
            @Override
            public void doSomethingWithTitle(String title) {
                WishlistRequest request = new WishlistRequest();
                request.setTitle(title);
                // The list appears after the server responds: onCreateWishlistResponseEvent
                // triggers a full reload.
                GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.POST_ADD_WISH_LIST, request));
            }
        });
    }

    private final void maybeReloadRemoteWishlists() {
        if (SPManager.isUserLoggedIn()) {
            // The login prompt is hidden first, which shows the empty notice, and
            // reloadRemoteWishlists then hides that notice again until the response arrives.
            setLoginContainerVisibility(View.GONE);
            reloadRemoteWishlists();
        }else{
            setLoginContainerVisibility(View.VISIBLE);
        }
    }

    private final void reloadRemoteWishlists() {
        // The empty notice stays hidden while the request runs. updateAdapterAndEmptyNotice shows
        // it again if the response is empty.
        remoteEmptyTextView.setVisibility(View.GONE);
        // The response arrives as WishlistResponseEvent.
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_ALL_WISHLISTS));
    }

    @Subscribe
    public void onCreateWishlistResponseEvent(CreateWishlistResponseEvent event) {
        reloadRemoteWishlists();
    }

    @Subscribe
    public void onWishlistRenameResponseEvent(WishlistRenameResponseEvent event) {
        reloadRemoteWishlists();
    }

    private final void updateAdapterAndEmptyNotice(List<Wishlist> wishlists, WishlistsAdapter adapter, TextView emptyTextView) {
        adapter.setWishlists(wishlists);
        // An empty list shows the notice, and a non-empty one hides it.
        if (wishlists.isEmpty()) {
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setVisibility(View.GONE);
        }

        // Only the refresh gesture belonging to the updated adapter is switched on, also for an
        // empty list; the other tab's gesture is left as it is.
        SwipeRefreshLayout swipeRefresh = adapter == mLocalWishlistsAdapter ? mSwipeRefreshLocalWishlists : mSwipeRefreshRemoteWishlists;
        swipeRefresh.setEnabled(true);
    }

    @Subscribe
    public void onWishlistResponseEvent(WishlistResponseEvent event) {
        // Also ends a remote pull-to-refresh. The spinner is turned off for any remote list
        // response, including one from onStart.
        updateRemoteAdapterAndEmptyNotice(event.getResponse().getWishlistList());
        mSwipeRefreshRemoteWishlists.setRefreshing(false);
    }

    @Subscribe
    public void onDeleteWishlistResponseEvent(DeleteWishlistResponseEvent event) {
        // Creation, renaming and deletion all refresh the whole list from the server rather than
        // editing the adapter in place.
        reloadRemoteWishlists();
    }

    @Subscribe
    public void onWishlistErrorEvent(RetrofitErrorEvent event) {
        // Only a 401-style status produces the login hint. Errors without an HTTP response, and
        // other statuses, are not reported here.
        if (event.getError().getResponse() != null && event.getError().getResponse().getStatus() == IxteviaApiService.STATUS_UNAUTHORIZED) {
            Toast.makeText(IxteviaApplication.getContext(), R.string.remote_wishlist_login, Toast.LENGTH_LONG).show();
        }
    }

    private final void updateRemoteAdapterAndEmptyNotice(List<Wishlist> wishlists) {
        // Every server list is marked type 1 so the long-click actions and the product screen
        // treat it as remote.
        for (Wishlist wishlist : wishlists) {
            wishlist.setType(Wishlist.TYPE_ACCOUNT);
        }
        updateAdapterAndEmptyNotice(wishlists, mRemoteWishlistsAdapter, remoteEmptyTextView);
    }

    private void addLocalWishlist(String title) {
        // Marked TYPE_LOCAL so later code can tell it apart from server lists.
        Wishlist wishlist = new Wishlist();
        wishlist.setTitle(title);
        wishlist.setType(Wishlist.TYPE_LOCAL);

        // The save is asynchronous. The reload runs in its callback so the new list is already
        // stored when reloadLocalWishlists reads it.
        wishlist.save(new RushCallback() {
            @Override
            public void complete() {
                reloadLocalWishListWithHandler();
            }
        });
    }

    private final void reloadLocalWishlists() {
        updateAdapterAndEmptyNotice(WishlistManager.loadWishlists(), mLocalWishlistsAdapter, localEmptyTextView);
    }

    @Subscribe
    public void onLocalWishlistReloadEvent(LocalWishlistsUpdatedEvent event) {
        // The spinner is stopped first. The lists are then read again, whether the update came
        // from a pull or from elsewhere.
        mSwipeRefreshLocalWishlists.setRefreshing(false);
        reloadLocalWishlists();
    }

    @Subscribe
    public void onRetrofitAbortReloadEvent(RetrofitAbortReloadEvent event) {
        // A cancelled load must stop both spinners, since either pull may have started it.
        if(mSwipeRefreshLocalWishlists.isRefreshing()) {
            mSwipeRefreshLocalWishlists.setRefreshing(false);
        }

        if(mSwipeRefreshRemoteWishlists.isRefreshing()){
            mSwipeRefreshRemoteWishlists.setRefreshing(false);
        }
    }

    public void reloadLocalWishListWithHandler() {
        // The save callback is not guaranteed to run on the main thread; posting through the list
        // moves the adapter update onto the UI thread. While the list is detached from a window,
        // the view queues the runnable instead.
        mRecyclerViewLocal.post(new Runnable() {
            @Override
            public void run() {
                reloadLocalWishlists();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        IxteviaApplication.trackScreenName("AddToWishlist");
        // onCreateDialog runs only when the fragment is shown as a dialog, so dialog mode is only
        // turned on through this path.
        mIsDialog = true;
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // FEATURE_NO_TITLE is requested before any content is set, because the window rejects the
        // request afterwards. The fragment supplies its own toolbar instead.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        if(getResources().getBoolean(R.bool.isTablet)){

        }
        return dialog;
    }

    /**
     * Filled either by setMainPresenter or lazily from BaseMainActivity in the click handlers.
     * deleteReferences clears it.
     */
    MainPresenter mPresenter;

    public void setMainPresenter(MainPresenter mainPresenter) {
        mPresenter = mainPresenter;
    }

    @Override
    public void onReloadWishList() {
        reloadLocalWishListWithHandler();
        maybeReloadRemoteWishlists();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public String getScreenNameForTracking() {
        // In dialog mode onCreateDialog already tracked its own screen name.
        return mIsDialog ? "" : "Wishlists";
    }

    @Override
    protected void deleteReferences() {
        // Only a BaseMainPresenter is told to drop its references to this fragment. Any other
        // presenter is kept.
        if (mPresenter != null && mPresenter instanceof BaseMainPresenter) {
            ((BaseMainPresenter)mPresenter).destroyFragmentLeaks(this);
            mPresenter = null;
        }
    }


}
