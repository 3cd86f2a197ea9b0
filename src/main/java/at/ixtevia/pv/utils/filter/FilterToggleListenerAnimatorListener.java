/*
 * Animator listener that hides the toggle listener's sub-filter layout once an animation ends. It
 * reads the package-private field directly. The start, cancel and repeat callbacks do nothing.
 */
package at.ixtevia.pv.utils.filter;

import android.animation.Animator;
import android.view.View;

class FilterToggleListenerAnimatorListener implements Animator.AnimatorListener {

    final FilterToggleListener toggleListener;

    FilterToggleListenerAnimatorListener(FilterToggleListener toggleListener){
        this.toggleListener = toggleListener;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Sets GONE after the last frame, so a collapse animation leaves the layout in the hidden
        // state that FilterToggleListener checks on its next click.
        toggleListener.mSubFilterLinearLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
