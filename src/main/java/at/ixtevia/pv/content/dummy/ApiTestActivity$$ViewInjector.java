/*
 * Binds ApiTestActivity's views and click handlers to a layout root for ButterKnife. inject looks
 * up tv_response and stores it in responseText. It then finds each button id and attaches a
 * debouncing listener whose doClick calls the matching no-argument method on the target, so a tap
 * on cat runs onCatClicked. Every lookup is required, so the layout passed in as source must
 * contain all of these ids. reset clears only responseText, and the listeners stay attached to
 * their views.
 */
package at.ixtevia.pv.content.dummy;

import android.view.View;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Generic over T so a subclass of ApiTestActivity can use the same injector; target is final
 * because each anonymous listener captures it and calls back into it on later clicks.
 */
public class ApiTestActivity$$ViewInjector<T extends ApiTestActivity> implements ButterKnife.Injector<T> {
  /**
   * finder hides where views are searched and source is that root; the quoted descriptions only
   * appear in the error raised when a required id is missing or has the wrong view type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; only the tv_response result is kept, while each button view is
    // needed just long enough to attach its listener.
    View view;
    view = finder.findRequiredView(source, R.id.tv_response, "field 'responseText'");
    // castView checks the found view against TextView and reports the field description on a
    // mismatch instead of a bare ClassCastException.
    target.responseText = (TextView) finder.castView(view, R.id.tv_response, "field 'responseText'");
    view = finder.findRequiredView(source, R.id.cat, "method 'onCatClicked'");
    // ButterKnife's debouncing listener shares one enabled flag across all such listeners and
    // re-enables it by posting to the view, so a quick double tap, even on two different buttons,
    // reaches doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCatClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.cat_det, "method 'oncat_detClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.oncat_detClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.prod, "method 'onprodClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onprodClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.prod_price, "method 'onprod_priceClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onprod_priceClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.prod_rat, "method 'onprod_ratClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onprod_ratClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.merch, "method 'onmerchClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onmerchClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.merch_rat, "method 'onmerch_ratClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onmerch_ratClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.search, "method 'onsearchClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onsearchClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.top_prod, "method 'onTopProdClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTopProdClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.new_prod, "method 'onNewProdClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNewProdClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.top_cat, "method 'onTopCatClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTopCatClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.createLogin, "method 'onCreateLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreateLoginClick();
      }
    });
    // The login id is wired to onLongClick through an ordinary click listener, so a normal tap,
    // not a long press, triggers it.
    view = finder.findRequiredView(source, R.id.login, "method 'onLongClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLongClick();
      }
    });
    view = finder.findRequiredView(source, R.id.resetLogin, "method 'onResetLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onResetLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.getWList, "method 'onGetWishlistClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGetWishlistClick();
      }
    });
    view = finder.findRequiredView(source, R.id.getSWList, "method 'ongetSWListClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ongetSWListClick();
      }
    });
    view = finder.findRequiredView(source, R.id.delWList, "method 'onDelWListClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDelWListClick();
      }
    });
    view = finder.findRequiredView(source, R.id.addWl, "method 'onaddWlClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onaddWlClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cpLocalWl, "method 'oncpLocalWlClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.oncpLocalWlClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rnameWL, "method 'onrnameWLClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onrnameWLClick();
      }
    });
    view = finder.findRequiredView(source, R.id.setWlPublic, "method 'onsetWlPublicClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onsetWlPublicClick();
      }
    });
    view = finder.findRequiredView(source, R.id.setWlPrivate, "method 'onsetWlPrivateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onsetWlPrivateClick();
      }
    });
  }

  /**
   * Only the injected field is cleared; click listeners remain on their views, so a tap after
   * reset still calls into target.
   */
  @Override public void reset(T target) {
    target.responseText = null;
  }
}
