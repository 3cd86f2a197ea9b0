/*
 * Binds the tablet activity's drawer views to its fields and wires their click handlers, after the
 * base activity's injector has bound its own fields. inject runs the superclass binding first. For
 * each id it then looks up the view with the finder, casts it where the field type needs it, and
 * for clickable rows attaches a listener that forwards to the activity's handler. reset runs the
 * superclass reset and then nulls the same fields, so the activity keeps no view references. The
 * quoted strings only describe the field or method, and the finder uses them in its error text.
 */
package at.ixtevia.pv;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivityTablet$$ViewInjector<T extends at.ixtevia.pv.MainActivityTablet> extends at.ixtevia.pv.BaseMainActivity$$ViewInjector<T> {
  /**
   * source is what the finder searches for each id; ButterKnife.inject(this) in the activity
   * passes the activity itself as both target and source. Calling super first means the base
   * class's fields are already set when these bindings run.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws when the id is not in the inflated layout, so each id below must
    // exist in activity_main_tablet. The string names both the field and the handler so that the
    // error says what depends on the view.
    view = finder.findRequiredView(source, R.id.rl_navigation_drawer_home, "field 'mDrawerHome' and method 'onDrawerHomeClick'");
    target.mDrawerHome = finder.castView(view, R.id.rl_navigation_drawer_home, "field 'mDrawerHome'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the re-enable it
    // posts to the main thread has run, so a fast double tap calls the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDrawerHomeClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_navigation_drawer_top100, "field 'mDrawerTop100' and method 'onDrawerTop100Click'");
    target.mDrawerTop100 = finder.castView(view, R.id.rl_navigation_drawer_top100, "field 'mDrawerTop100'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDrawerTop100Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_navigation_drawer_history, "field 'mDrawerHistory' and method 'onDrawerHistoryClick'");
    target.mDrawerHistory = finder.castView(view, R.id.rl_navigation_drawer_history, "field 'mDrawerHistory'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDrawerHistoryClick(p0);
        }
      });
    // The field name keeps its lower-case "wishlist", while the handler is onDrawerWishlistClick;
    // both must match the activity's members exactly.
    view = finder.findRequiredView(source, R.id.rl_navigation_drawer_wishlist, "field 'mDrawerwishlist' and method 'onDrawerWishlistClick'");
    target.mDrawerwishlist = finder.castView(view, R.id.rl_navigation_drawer_wishlist, "field 'mDrawerwishlist'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDrawerWishlistClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_navigation_drawer_more, "field 'mDrawerMore' and method 'onDrawerMoreClick'");
    target.mDrawerMore = finder.castView(view, R.id.rl_navigation_drawer_more, "field 'mDrawerMore'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDrawerMoreClick(p0);
        }
      });
    // castView casts to the field's declared type, IxteviaSlidingPaneLayout, so the drawer_layout
    // element must be of that class or the cast fails here.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mSlidingPaneLayout'");
    target.mSlidingPaneLayout = finder.castView(view, R.id.drawer_layout, "field 'mSlidingPaneLayout'");
    // These fields are declared as plain View, so the view is assigned without a cast and without
    // a listener.
    view = finder.findRequiredView(source, R.id.iv_navigation_drawer_item_home, "field 'mHomeItem'");
    target.mHomeItem = view;
    view = finder.findRequiredView(source, R.id.iv_navigation_drawer_item_top100, "field 'mTop100Item'");
    target.mTop100Item = view;
    view = finder.findRequiredView(source, R.id.iv_navigation_drawer_item_history, "field 'mHistoryItem'");
    target.mHistoryItem = view;
    view = finder.findRequiredView(source, R.id.iv_navigation_drawer_item_wishlist, "field 'mWishlistItem'");
    target.mWishlistItem = view;
    view = finder.findRequiredView(source, R.id.iv_navigation_drawer_item_more, "field 'mMoreItem'");
    target.mMoreItem = view;
    view = finder.findRequiredView(source, R.id.ll_navigation_drawer_icons_only, "field 'mDrawerLayoutIconsOnly'");
    target.mDrawerLayoutIconsOnly = view;
    view = finder.findRequiredView(source, R.id.ll_navigation_drawer_full, "field 'mDrawerLayoutFull'");
    target.mDrawerLayoutFull = view;
    // The icon-only rows have their own handlers, but each passes the same index as its full-width
    // counterpart.
    view = finder.findRequiredView(source, R.id.rl_navigation_drawer_home_icons_only, "field 'mDrawerHomeIconOnly' and method 'onHomeItemClick'");
    target.mDrawerHomeIconOnly = finder.castView(view, R.id.rl_navigation_drawer_home_icons_only, "field 'mDrawerHomeIconOnly'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onHomeItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_navigation_drawer_top100_icons_only, "field 'mDrawerTop100IconOnly' and method 'onTop100ItemClick'");
    target.mDrawerTop100IconOnly = finder.castView(view, R.id.rl_navigation_drawer_top100_icons_only, "field 'mDrawerTop100IconOnly'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTop100ItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_navigation_drawer_history_icons_only, "field 'mDrawerHistoryIconOnly' and method 'onHistoryItemClick'");
    target.mDrawerHistoryIconOnly = finder.castView(view, R.id.rl_navigation_drawer_history_icons_only, "field 'mDrawerHistoryIconOnly'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onHistoryItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_navigation_drawer_wishlist_icons_only, "field 'mDrawerwishlistIconOnly' and method 'onWishlistItemClick'");
    target.mDrawerwishlistIconOnly = finder.castView(view, R.id.rl_navigation_drawer_wishlist_icons_only, "field 'mDrawerwishlistIconOnly'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onWishlistItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_navigation_drawer_more_icons_only, "field 'mDrawerMoreIconOnly' and method 'onMoreItemClick'");
    target.mDrawerMoreIconOnly = finder.castView(view, R.id.rl_navigation_drawer_more_icons_only, "field 'mDrawerMoreIconOnly'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMoreItemClick(p0);
        }
      });
    // The logo gets no field, only a listener, and its handler takes no argument, so the clicked
    // view p0 is not passed on.
    view = finder.findRequiredView(source, R.id.iv_ixtevia_logo, "method 'onIxteviaLogoClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onIxteviaLogoClick();
        }
      });
  }

  /**
   * Clears every field that inject assigned; the logo has no field, so nothing here refers to it.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.mDrawerHome = null;
    target.mDrawerTop100 = null;
    target.mDrawerHistory = null;
    target.mDrawerwishlist = null;
    target.mDrawerMore = null;
    target.mSlidingPaneLayout = null;
    target.mHomeItem = null;
    target.mTop100Item = null;
    target.mHistoryItem = null;
    target.mWishlistItem = null;
    target.mMoreItem = null;
    target.mDrawerLayoutIconsOnly = null;
    target.mDrawerLayoutFull = null;
    target.mDrawerHomeIconOnly = null;
    target.mDrawerTop100IconOnly = null;
    target.mDrawerHistoryIconOnly = null;
    target.mDrawerwishlistIconOnly = null;
    target.mDrawerMoreIconOnly = null;
  }
}
