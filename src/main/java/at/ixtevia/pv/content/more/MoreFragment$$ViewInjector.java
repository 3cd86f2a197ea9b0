/*
 * Connects MoreFragment to its layout. It assigns the region icon, the nickname text, both
 * tracking switches and two container views to fields, attaches a debounced click listener to each
 * of ten menu rows, and gathers six rows into mMoreItems for highlighting. Lookups run in a fixed
 * order, and the first missing id stops injection with an error naming the field or method. reset
 * nulls every field but leaves the listeners on their views.
 */
package at.ixtevia.pv.content.more;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MoreFragment$$ViewInjector<T extends at.ixtevia.pv.content.more.MoreFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_region_icon, "field 'regionImageView'");
    target.regionImageView = finder.castView(view, R.id.iv_user_region_icon, "field 'regionImageView'");
    view = finder.findRequiredView(source, R.id.tv_user_account_nickname, "field 'mTextViewUserAccountNickname'");
    target.mTextViewUserAccountNickname = finder.castView(view, R.id.tv_user_account_nickname, "field 'mTextViewUserAccountNickname'");
    view = finder.findRequiredView(source, R.id.switch_google_analytics, "field 'mGASwitch'");
    target.mGASwitch = finder.castView(view, R.id.switch_google_analytics, "field 'mGASwitch'");
    view = finder.findRequiredView(source, R.id.switch_mail_call_tracking, "field 'mMailCallTrackingSwitch'");
    target.mMailCallTrackingSwitch = finder.castView(view, R.id.switch_mail_call_tracking, "field 'mMailCallTrackingSwitch'");
    // The account row is both a field, used to highlight it when the screen opens, and a click
    // target; its description names both, so a missing id reports either use.
    view = finder.findRequiredView(source, R.id.rl_more_account_container, "field 'mMoreMenuItemAccount' and method 'onUserAccountCellClick'");
    target.mMoreMenuItemAccount = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view is passed on so the handler can highlight exactly that row.
          target.onUserAccountCellClick(p0);
        }
      });
    // The mail-call tracking row is kept as a field because the fragment changes its visibility.
    view = finder.findRequiredView(source, R.id.rl_more_mail_call_tracking_container, "field 'mMoreMenuItemMailCallTracking' and method 'onMailCallTrackingContainerClick'");
    target.mMoreMenuItemMailCallTracking = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Its handler takes no view argument, so the clicked view is dropped here.
          target.onMailCallTrackingContainerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_more_legal_hint_container, "method 'onLegalCellClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLegalCellClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_more_impressum_container, "method 'onImpressumCellClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onImpressumCellClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_more_dsgvo_container, "method 'onDsgvoCellClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDsgvoCellClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_more_region_container, "method 'onRegionCellClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRegionCellClick(p0);
        }
      });
    // The rate-app, feedback and Google Analytics rows are bound only as click targets; they are
    // not in mMoreItems, so clearing highlights never touches their backgrounds.
    view = finder.findRequiredView(source, R.id.rl_more_rate_app_container, "method 'onRateAppCellClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRateAppCellClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_more_edit_history_container, "method 'onEditHistoryCellClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEditHistoryCellClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_more_feedback_container, "method 'onFeedbackCellClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFeedbackCellClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_more_google_analytics_container, "method 'onGoogleAnalyticsContainerClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onGoogleAnalyticsContainerClick();
        }
      });
    // The six rows are looked up again by id, so the account row appears both here and in
    // mMoreMenuItemAccount. The order matches the @InjectViews annotation, and the mail-call
    // tracking, rate-app, feedback and Google Analytics rows stay out of the list.
    target.mMoreItems = ButterKnife.Finder.listOf(
      finder.<View>findRequiredView(source, R.id.rl_more_account_container, "field 'mMoreItems'"),
      finder.<View>findRequiredView(source, R.id.rl_more_edit_history_container, "field 'mMoreItems'"),
      finder.<View>findRequiredView(source, R.id.rl_more_region_container, "field 'mMoreItems'"),
      finder.<View>findRequiredView(source, R.id.rl_more_impressum_container, "field 'mMoreItems'"),
      finder.<View>findRequiredView(source, R.id.rl_more_dsgvo_container, "field 'mMoreItems'"),
      finder.<View>findRequiredView(source, R.id.rl_more_legal_hint_container, "field 'mMoreItems'")
    );
  }

  /**
   * Nulling the fields drops the fragment's view references; the listeners still point at the
   * target for as long as the views exist.
   */
  @Override public void reset(T target) {
    target.regionImageView = null;
    target.mTextViewUserAccountNickname = null;
    target.mGASwitch = null;
    target.mMailCallTrackingSwitch = null;
    target.mMoreMenuItemAccount = null;
    target.mMoreMenuItemMailCallTracking = null;
    target.mMoreItems = null;
  }
}
