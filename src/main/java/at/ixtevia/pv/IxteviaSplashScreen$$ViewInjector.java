/*
 * Binds the splash layout's version TextView into mVersionText on inject and clears it on reset;
 * findRequiredView fails if the layout lacks that id.
 */
package at.ixtevia.pv;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class IxteviaSplashScreen$$ViewInjector<T extends at.ixtevia.pv.IxteviaSplashScreen> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_splash_version, "field 'mVersionText'");
    target.mVersionText = finder.castView(view, R.id.tv_splash_version, "field 'mVersionText'");
  }

  @Override public void reset(T target) {
    target.mVersionText = null;
  }
}
