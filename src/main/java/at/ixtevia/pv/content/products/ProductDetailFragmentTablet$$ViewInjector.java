/*
 * Binds the views of a ProductDetailFragmentTablet layout to the fragment's fields and attaches
 * its click handlers. inject looks up each id in source through the finder, casts the view to the
 * field's type and stores it on target. The text argument names the field or method and goes into
 * the finder's error when a required view is absent. reset clears the same fields again.
 */
package at.ixtevia.pv.content.products;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ProductDetailFragmentTablet$$ViewInjector<T extends ProductDetailFragmentTablet> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both iv_product here and ll_product_detail_pics below call onShowGalleryClick, so tapping
    // the image or the picture-count area opens the same gallery.
    view = finder.findRequiredView(source, R.id.iv_product, "field 'mImageViewProduct' and method 'onShowGalleryClick'");
    target.mImageViewProduct = finder.castView(view, R.id.iv_product, "field 'mImageViewProduct'");
    // Each handler is a DebouncingOnClickListener, which forwards the tap to the fragment method
    // through doClick and drops rapid repeated taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onShowGalleryClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_product_detail_pic_count, "field 'mTextViewPicCount'");
    target.mTextViewPicCount = finder.castView(view, R.id.tv_product_detail_pic_count, "field 'mTextViewPicCount'");
    view = finder.findRequiredView(source, R.id.tv_product_title, "field 'mTextViewProductTitle'");
    target.mTextViewProductTitle = finder.castView(view, R.id.tv_product_title, "field 'mTextViewProductTitle'");
    view = finder.findRequiredView(source, R.id.tv_product_description, "field 'mTextViewProductDescription' and method 'onProductDescriptionClick'");
    target.mTextViewProductDescription = finder.castView(view, R.id.tv_product_description, "field 'mTextViewProductDescription'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onProductDescriptionClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pb_product_detail_pics, "field 'mProgressBarPicCount'");
    target.mProgressBarPicCount = finder.castView(view, R.id.pb_product_detail_pics, "field 'mProgressBarPicCount'");
    view = finder.findRequiredView(source, R.id.fl_nested, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.fl_nested, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.pb, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.pb, "field 'mProgressBar'");
    // The three tab containers are looked up only to attach their listeners; no field keeps them.
    view = finder.findRequiredView(source, R.id.rl_offers_container, "method 'onTabOffersClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTabOffersClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_links_container, "method 'onTabLinksClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTabLinksClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_ratings_container, "method 'onTabRatingsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTabRatingsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_product_detail_pics, "method 'onShowGalleryClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onShowGalleryClick();
        }
      });
    // List order matters: positions 0, 1 and 2 are the offers, links and ratings tabs. These match
    // OFFER_LIST_TAB_POS, LINKS_TAB_POS and RATINGS_TAB_POS, which setTabIndicator uses as indices
    // into both lists.
    target.mTabIndicatorBottomLines = finder.listOf(
        finder.<View>findRequiredView(source, R.id.v_offers_indicator, "field 'mTabIndicatorBottomLines'"), 
        finder.<View>findRequiredView(source, R.id.v_links_indicator, "field 'mTabIndicatorBottomLines'"), 
        finder.<View>findRequiredView(source, R.id.v_ratings_indicator, "field 'mTabIndicatorBottomLines'")    );
    target.mTabIndicatorText = finder.listOf(
        finder.<View>findRequiredView(source, R.id.tv_tab_offers, "field 'mTabIndicatorText'"), 
        finder.<View>findRequiredView(source, R.id.tv_tab_links, "field 'mTabIndicatorText'"), 
        finder.<View>findRequiredView(source, R.id.tv_tab_ratings, "field 'mTabIndicatorText'")    );
  }

  /**
   * Nulls only the bound fields; the listeners set in inject stay on the views, and inject must
   * run again before the fragment touches these fields.
   */
  @Override public void reset(T target) {
    target.mImageViewProduct = null;
    target.mTextViewPicCount = null;
    target.mTextViewProductTitle = null;
    target.mTextViewProductDescription = null;
    target.mProgressBarPicCount = null;
    target.mFrameLayout = null;
    target.mProgressBar = null;
    target.mTabIndicatorBottomLines = null;
    target.mTabIndicatorText = null;
  }
}
