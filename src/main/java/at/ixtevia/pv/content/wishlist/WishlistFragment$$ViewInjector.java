/*
 * Binds the views of a WishlistFragment layout to the fragment's fields and routes their clicks to
 * its handler methods. inject runs one lookup per view id against the given source, assigns the
 * result to the matching field and, for clickable ids, attaches a DebouncingOnClickListener that
 * calls a method on the same target. reset sets the same fields back to null. The fragment calls
 * ButterKnife.inject from onCreateView, so the fields are null until then.
 */
package at.ixtevia.pv.content.wishlist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type bound lets inject write the fragment's package-private fields directly. The target is
 * final so the anonymous listeners can capture it.
 */
public class WishlistFragment$$ViewInjector<T extends at.ixtevia.pv.content.wishlist.WishlistFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field so a failed required lookup can report which
        // binding was missing.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
        target.mToolBar = view;
        // Optional lookups pass null as the description, and the result may be null when the
        // layout has no such id.
        view = finder.findOptionalView(source, R.id.add_remote_button, null);
        // mAddRemote is declared as a plain View, so no castView step is needed.
        target.mAddRemote = view;
        // The listener is attached only when the optional view exists, so a layout without this
        // button gets no handler.
        if (view != null) {
            // A DebouncingOnClickListener drops quick repeated taps, so a double tap does not open
            // two dialogs.
            view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                        android.view.View p0
                    ) {
                        target.onRemoteNewWishlistButtonClicked();
                    }
                });
        }
        // One lookup serves both the field and the click handler. The cast result goes to the
        // field, while the listener is set on the uncast view.
        view = finder.findRequiredView(source, R.id.close_button, "field 'mCloseButton' and method 'onCloseButtonClicked'");
        target.mCloseButton = finder.castView(view, R.id.close_button, "field 'mCloseButton'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onCloseButtonClicked();
                }
            });
        // The view animator is optional. castView therefore also receives a possibly null view,
        // and the fragment checks mViewAnimator for null before use.
        view = finder.findOptionalView(source, R.id.va_wishlist, null);
        target.mViewAnimator = finder.castView(view, R.id.va_wishlist, "field 'mViewAnimator'");
        view = finder.findRequiredView(source, R.id.rv_wishlist_account, "field 'mRecyclerViewAccount'");
        target.mRecyclerViewAccount = finder.castView(view, R.id.rv_wishlist_account, "field 'mRecyclerViewAccount'");
        view = finder.findRequiredView(source, R.id.rv_wishlist_local, "field 'mRecyclerViewLocal'");
        target.mRecyclerViewLocal = finder.castView(view, R.id.rv_wishlist_local, "field 'mRecyclerViewLocal'");
        // Both tab indicators are optional. switchToProductsHistory and switchToCategoriesHistory
        // only act when both of them and the animator are present.
        view = finder.findOptionalView(source, R.id.v_account_indicator, null);
        target.mIndicatorRemote = view;
        view = finder.findOptionalView(source, R.id.v_local_indicator, null);
        target.mIndicatorLocal = view;
        view = finder.findRequiredView(source, R.id.tv_local_wishlist_empty, "field 'localEmptyTextView'");
        target.localEmptyTextView = finder.castView(view, R.id.tv_local_wishlist_empty, "field 'localEmptyTextView'");
        view = finder.findRequiredView(source, R.id.tv_remote_wishlist_empty, "field 'remoteEmptyTextView'");
        target.remoteEmptyTextView = finder.castView(view, R.id.tv_remote_wishlist_empty, "field 'remoteEmptyTextView'");
        view = finder.findRequiredView(source, R.id.rl_remote_wishlist_login_container, "field 'mLoginContainer'");
        target.mLoginContainer = finder.castView(view, R.id.rl_remote_wishlist_login_container, "field 'mLoginContainer'");
        // The refresh layouts are looked up as optional, yet onCreateView attaches listeners to
        // them without a null check.
        view = finder.findOptionalView(source, R.id.srl_local_wishlists, null);
        target.mSwipeRefreshLocalWishlists = finder.castView(view, R.id.srl_local_wishlists, "field 'mSwipeRefreshLocalWishlists'");
        view = finder.findOptionalView(source, R.id.srl_remote_wishlists, null);
        target.mSwipeRefreshRemoteWishlists = finder.castView(view, R.id.srl_remote_wishlists, "field 'mSwipeRefreshRemoteWishlists'");
        view = finder.findOptionalView(source, R.id.rl_remote_wishlist_container, null);
        target.mRemoteWishlistContainer = finder.castView(view, R.id.rl_remote_wishlist_container, "field 'mRemoteWishlistContainer'");
        // The two tab containers have no field. They exist only to route taps to the tab-switch
        // methods.
        view = finder.findOptionalView(source, R.id.rl_wishlist_local_container, null);
        if (view != null) {
            view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                        android.view.View p0
                    ) {
                        target.switchToProductsHistory();
                    }
                });
        }
        view = finder.findOptionalView(source, R.id.rl_wishlist_account_container, null);
        if (view != null) {
            view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                        android.view.View p0
                    ) {
                        target.switchToCategoriesHistory();
                    }
                });
        }
        view = finder.findOptionalView(source, R.id.new_wishlist, null);
        if (view != null) {
            view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                        android.view.View p0
                    ) {
                        target.onNewWishlistClicked();
                    }
                });
        }
        view = finder.findOptionalView(source, R.id.add_local_button, null);
        if (view != null) {
            view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                        android.view.View p0
                    ) {
                        target.onNewLocalWishlistButtonClicked();
                    }
                });
        }
        view = finder.findOptionalView(source, R.id.add_remote_or_local_button, null);
        if (view != null) {
            view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                        android.view.View p0
                    ) {
                        target.onAddRemoteOrLocalWishlist();
                    }
                });
        }
        // The login button is required only for its click method and is not stored in any field.
        view = finder.findRequiredView(source, R.id.btn_wlist_user_account_login, "method 'onWishlistLoginButtonClick'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onWishlistLoginButtonClick();
                }
            });
    }

    /**
     * Only fields are cleared. Listeners attached in inject stay on the views, and any handler
     * that reads these fields after reset sees null.
     */
    @Override public void reset(T target) {
        target.mToolBar = null;
        target.mAddRemote = null;
        target.mCloseButton = null;
        target.mViewAnimator = null;
        target.mRecyclerViewAccount = null;
        target.mRecyclerViewLocal = null;
        target.mIndicatorRemote = null;
        target.mIndicatorLocal = null;
        target.localEmptyTextView = null;
        target.remoteEmptyTextView = null;
        target.mLoginContainer = null;
        target.mSwipeRefreshLocalWishlists = null;
        target.mSwipeRefreshRemoteWishlists = null;
        target.mRemoteWishlistContainer = null;
    }
}
