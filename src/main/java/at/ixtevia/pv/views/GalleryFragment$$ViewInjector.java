/*
 * Binds GalleryFragment's views for ButterKnife. inject looks up each required view by id in the
 * source and casts it into the matching target field. It also attaches a debouncing click listener
 * to the close icon that calls closeGallery. reset nulls the four view fields so the fragment
 * drops its view references; the click listener stays on the view.
 */
package at.ixtevia.pv.views;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class GalleryFragment$$ViewInjector<T extends at.ixtevia.pv.views.GalleryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_gallery_main, "field 'mViewPagerMain'");
    target.mViewPagerMain = finder.castView(view, R.id.vp_gallery_main, "field 'mViewPagerMain'");
    view = finder.findRequiredView(source, R.id.tv_gallery, "field 'mTextViewGallery'");
    target.mTextViewGallery = finder.castView(view, R.id.tv_gallery, "field 'mTextViewGallery'");
    view = finder.findRequiredView(source, R.id.vp_gallery_bottom, "field 'mViewPagerBottom'");
    target.mViewPagerBottom = finder.castView(view, R.id.vp_gallery_bottom, "field 'mViewPagerBottom'");
    view = finder.findRequiredView(source, R.id.gallery_comment, "field 'mTextViewComment'");
    target.mTextViewComment = finder.castView(view, R.id.gallery_comment, "field 'mTextViewComment'");
    // The description strings only label the binding in the error findRequiredView raises when an
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.iv_gallery_close, "method 'closeGallery'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.closeGallery();
        }
      });
  }

  @Override public void reset(T target) {
    target.mViewPagerMain = null;
    target.mTextViewGallery = null;
    target.mViewPagerBottom = null;
    target.mTextViewComment = null;
  }
}
