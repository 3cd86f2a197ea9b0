/*
 * Binds the region picker's checkmarks, row containers, Done label and indicator into a
 * SelectRegionFragment, and routes clicks to its handlers. Each id is resolved with
 * findRequiredView, whose description names the field, the method or both. Ids tied to both a
 * field and a method are stored first and then given a debouncing listener. The five checkmarks
 * are fetched twice: once into single fields and once into checkmarkList. reset nulls every field,
 * including the list.
 */
package at.ixtevia.pv.content.more;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SelectRegionFragment$$ViewInjector<T extends at.ixtevia.pv.content.more.SelectRegionFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each of the five checkmarks is cast to FilterCheckmark for its own field. The same ids are
    // looked up again for the list at the end.
    view = finder.findRequiredView(source, R.id.fc_region_at, "field 'mCheckmarkAt'");
    target.mCheckmarkAt = finder.castView(view, R.id.fc_region_at, "field 'mCheckmarkAt'");
    view = finder.findRequiredView(source, R.id.fc_region_de, "field 'mCheckmarkDe'");
    target.mCheckmarkDe = finder.castView(view, R.id.fc_region_de, "field 'mCheckmarkDe'");
    view = finder.findRequiredView(source, R.id.fc_region_uk, "field 'mCheckmarkUk'");
    target.mCheckmarkUk = finder.castView(view, R.id.fc_region_uk, "field 'mCheckmarkUk'");
    view = finder.findRequiredView(source, R.id.fc_region_pl, "field 'mCheckmarkPl'");
    target.mCheckmarkPl = finder.castView(view, R.id.fc_region_pl, "field 'mCheckmarkPl'");
    view = finder.findRequiredView(source, R.id.fc_region_eu, "field 'mCheckmarkEu'");
    target.mCheckmarkEu = finder.castView(view, R.id.fc_region_eu, "field 'mCheckmarkEu'");
    // The indicator field's type is View, so it is assigned without a cast. Its click goes to
    // onIndicatorClick, whose body in the fragment is empty.
    view = finder.findRequiredView(source, R.id.rl_select_region_fake_indicator, "field 'mProgressIndicator' and method 'onIndicatorClick'");
    target.mProgressIndicator = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onIndicatorClick();
        }
      });
    // The Done label is stored so the fragment can show it, and its click calls onDoneClick.
    view = finder.findRequiredView(source, R.id.tv_select_region_dialog_done, "field 'mDoneTextView' and method 'onDoneClick'");
    target.mDoneTextView = finder.castView(view, R.id.tv_select_region_dialog_done, "field 'mDoneTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDoneClick();
        }
      });
    // The UK and Poland rows are kept as fields because the fragment hides them in its Done
    // variant. Both rows also forward their clicks.
    view = finder.findRequiredView(source, R.id.rl_region_uk_container, "field 'mUKContainer' and method 'onRegionUkClick'");
    target.mUKContainer = finder.castView(view, R.id.rl_region_uk_container, "field 'mUKContainer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRegionUkClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_region_poland_container, "field 'mPolandContainer' and method 'onRegionPolandClick'");
    target.mPolandContainer = finder.castView(view, R.id.rl_region_poland_container, "field 'mPolandContainer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRegionPolandClick();
        }
      });
    // This container is bound only as a field and gets no listener. The fragment toggles its
    // visibility.
    view = finder.findRequiredView(source, R.id.rl_region_change_more_container, "field 'mChangeInMoreContainer'");
    target.mChangeInMoreContainer = finder.castView(view, R.id.rl_region_change_more_container, "field 'mChangeInMoreContainer'");
    // The Austria, Germany and EU rows get click listeners but no fields, since the fragment never
    // changes them.
    view = finder.findRequiredView(source, R.id.rl_region_austria_container, "method 'onRegionAustriaClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRegionAustriaClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_region_germany_container, "method 'onRegionGermanyClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRegionGermanyClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_region_eu_container, "method 'onRegionEuClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRegionEuClick();
        }
      });
    // Builds the list in the @InjectViews order EU, PL, UK, DE, AT. The ids match the single
    // fields, so the list holds the same five view objects. Clearing through the list therefore
    // also affects mCheckmarkAt and the others.
    target.checkmarkList = finder.listOf(
        finder.<at.ixtevia.pv.views.filter.FilterCheckmark>findRequiredView(source, R.id.fc_region_eu, "field 'checkmarkList'"), 
        finder.<at.ixtevia.pv.views.filter.FilterCheckmark>findRequiredView(source, R.id.fc_region_pl, "field 'checkmarkList'"), 
        finder.<at.ixtevia.pv.views.filter.FilterCheckmark>findRequiredView(source, R.id.fc_region_uk, "field 'checkmarkList'"), 
        finder.<at.ixtevia.pv.views.filter.FilterCheckmark>findRequiredView(source, R.id.fc_region_de, "field 'checkmarkList'"), 
        finder.<at.ixtevia.pv.views.filter.FilterCheckmark>findRequiredView(source, R.id.fc_region_at, "field 'checkmarkList'")
    );
  }

  /**
   * Nulls all eleven fields. The click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mCheckmarkAt = null;
    target.mCheckmarkDe = null;
    target.mCheckmarkUk = null;
    target.mCheckmarkPl = null;
    target.mCheckmarkEu = null;
    target.mProgressIndicator = null;
    target.mDoneTextView = null;
    target.mUKContainer = null;
    target.mPolandContainer = null;
    target.mChangeInMoreContainer = null;
    target.checkmarkList = null;
  }
}
