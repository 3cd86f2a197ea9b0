/*
 * Binds the views of a WishlistLongClickFragment layout to the fragment's fields and click
 * methods, then clears those fields again. inject looks up each view by id in source through the
 * Finder. It stores four buttons and two text views on the target. Each button gets a debouncing
 * click listener that calls the matching target method. The delete, rename, local copy and account
 * copy buttons get only a listener and are not stored. reset is meant to follow inject once the
 * views go away, and it touches only the six stored fields.
 */
package at.ixtevia.pv.content.wishlist;

import android.view.View;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WishlistLongClickFragment$$ViewInjector<T extends WishlistLongClickFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        // view is reused for each lookup in turn. The description string passed with each id names
        // the field or method the lookup serves; ButterKnife puts it into the error it raises when
        // a required view is missing from source.
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_wishlist_title, "field 'mWishlistTitle'");
        // castView returns the view typed to the target field, so the TextView fields receive it
        // without an explicit cast here.
        target.mWishlistTitle = finder.castView(view, R.id.tv_wishlist_title, "field 'mWishlistTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_wishlist_date, "field 'mWishlistDate'");
        target.mWishlistDate = finder.castView(view, R.id.tv_wishlist_date, "field 'mWishlistDate'");
        view = (View) finder.findRequiredView(source,
                R.id.btn_wishlist_make_public, "field 'mBtnMakePublic' and method 'onGetPublicUrlButtonClick'");
        target.mBtnMakePublic = view;
        // DebouncingOnClickListener drops a tap that arrives before the reset it posted for the
        // previous tap has run. A quick double tap on any of these buttons therefore calls the
        // target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onGetPublicUrlButtonClick();
            }
        });

        view = (View) finder.findRequiredView(source,
                R.id.btn_wishlist_make_private, "field 'mBtnMakePrivate' and method 'onMakePrivateButtonClick'");
        target.mBtnMakePrivate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMakePrivateButtonClick();
            }
        });

        view = (View) finder.findRequiredView(source,
                R.id.btn_wishlist_share_public, "field 'mBtnShareWishlist' and method 'onShareWishlistClick'");
        target.mBtnShareWishlist = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShareWishlistClick();
            }
        });

        view = (View) finder.findRequiredView(source,
                R.id.btn_wishlist_make_public_without_share, "field 'mBtnMakePublicWithoutShare' and method 'onMakeWithlistPublicWithoutShare'");
        target.mBtnMakePublicWithoutShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMakeWithlistPublicWithoutShare();
            }
        });

        // From here on the buttons are not kept on the target; the fragment reaches them only
        // through these listeners.
        view = (View) finder.findRequiredView(source, R.id.btn_wishlist_delete, "method 'onDeleteButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDeleteButtonClick();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.btn_wishlist_rename, "method 'onRenameButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRenameButtonClick();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.btn_wishlist_local_copy, "method 'onLocalCopyButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLocalCopyButtonClick();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.btn_wishlist_account_copy, "method 'onCopyAccountButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCopyAccountButtonClick();
            }
        });
    }

    /**
     * Nulls only the six view fields set in inject. The click listeners stay attached to their
     * views and still hold the target through the captured reference.
     */
    @Override public void reset(T target) {
        target.mWishlistTitle = null;
        target.mWishlistDate = null;
        target.mBtnMakePublic = null;
        target.mBtnMakePrivate = null;
        target.mBtnShareWishlist = null;
        target.mBtnMakePublicWithoutShare = null;
    }
}
