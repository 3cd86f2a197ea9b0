/*
 * Smooth-scrolls a product detail fragment's root scroll view to a stored vertical offset, at
 * horizontal offset 0, when run.
 */
package at.ixtevia.pv.content.products;

class ScrollToTopRunnable implements Runnable {
    final ProductDetailFragment fragment;
    final int top;

    ScrollToTopRunnable(final ProductDetailFragment fragment, final int top) {
        this.fragment = fragment;
        this.top = top;
    }

    public void run() {
        fragment.mScrolliewRoot.smoothScrollTo(0, top);
    }
}
