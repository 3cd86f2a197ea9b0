// Stand-in for CircularReveal: forwards to a platform Animator; listeners added after start() still get the end.
package io.codetail.animation;

import android.animation.Animator;
import android.view.animation.Interpolator;

/**
 * Forwards interpolator, duration, start and listeners to one platform Animator, wrapping each
 * listener in a platform listener that drops the Animator argument from every callback.
 */
public class SupportAnimator {
    private final Animator mAnimator;

    SupportAnimator(Animator animator) {
        mAnimator = animator;
    }

    public void setInterpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
    }

    public void setDuration(int duration) {
        mAnimator.setDuration(duration);
    }

    public void start() {
        mAnimator.start();
    }

    public void addListener(final AnimatorListener listener) {
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat();
            }
        });
    }

    public interface AnimatorListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }
}
