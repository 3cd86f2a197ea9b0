/*
 * Binds WebFragment's web view and progress bar from the inflated layout by id when
 * ButterKnife.inject runs. Each lookup fails with an error naming the field if the view is missing
 * or of the wrong type, and reset nulls both fields again.
 */
package at.ixtevia.pv.content;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class WebFragment$$ViewInjector<T extends at.ixtevia.pv.content.WebFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.pb, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.pb, "field 'mProgressBar'");
  }

  @Override public void reset(T target) {
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
