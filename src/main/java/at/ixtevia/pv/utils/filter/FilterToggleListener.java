/*
 * Shows or hides a sub-filter layout each time its header is clicked, switching between VISIBLE
 * and GONE. With a root layout, a click first moves focus to the root and closes the soft
 * keyboard. With the merchant flag, each expand or collapse is reported to the application's
 * analytics tracker. For a SubFilterLinearLayout, the ready-to-draw flag is set on expand, or on
 * each step of a height animation built by slideAnimator.
 */
package at.ixtevia.pv.utils.filter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.merchant.MerchantDetailFragment;
import at.ixtevia.pv.views.filter.SubFilterLinearLayout;

public class FilterToggleListener implements View.OnClickListener {

    /**
     * The layout being shown and hidden. Its visibility is also read and written by
     * FilterToggleListenerAnimatorListener.
     */
    LinearLayout mSubFilterLinearLayout;
    /**
     * Stays null when the three-argument merchant constructor is used, which turns off the focus
     * and keyboard handling in onClick.
     */
    ViewGroup mRootLayout;
    /**
     * Only the merchant constructor sets this; the root-layout constructor leaves it false, so
     * those toggles are not tracked.
     */
    boolean mIsFromMerchantDetailScreen = false;

    /**
     * Applies the initial visibility at once, so the first click expands when initState is
     * View.GONE and collapses otherwise.
     */
    public FilterToggleListener(LinearLayout subFilterView, int initState, boolean isFromMerchangDetailScrenn) {
        this.mSubFilterLinearLayout = subFilterView;
        this.mSubFilterLinearLayout.setVisibility(initState);
        mIsFromMerchantDetailScreen = isFromMerchangDetailScrenn;
    }

    /**
     * Same initial visibility handling as the other constructor, plus the root used to take focus
     * away from text fields.
     */
    public FilterToggleListener(LinearLayout subFilterView, ViewGroup rootLayout, int initState) {
        this.mSubFilterLinearLayout = subFilterView;
        this.mSubFilterLinearLayout.setVisibility(initState);
        this.mRootLayout = rootLayout;
    }

    @Override
    public void onClick(View view) {
        // Focus moves to the root before the keyboard is hidden, so a focused text field in the
        // filter is left before the layout changes.
        if(mRootLayout!=null){
            mRootLayout.requestFocus();
            hideSoftKeyboard();
        }
        // Only GONE counts as hidden: a layout that starts INVISIBLE is collapsed, not expanded,
        // by the first click.
        if (mSubFilterLinearLayout.getVisibility() == View.GONE) {
            expand();
            if (mIsFromMerchantDetailScreen) {
                IxteviaApplication.trackGA(MerchantDetailFragment.TAG, "MerchantScreen", "Subsidiary", "Expand");
            }
        } else {
            collapse();
            if (mIsFromMerchantDetailScreen) {
                IxteviaApplication.trackGA(MerchantDetailFragment.TAG, "MerchantScreen", "Subsidiary", "Collapse");
            }
        }
    }

    /**
     * Uses mRootLayout's context and window token, so it must only be called when the root-layout
     * constructor was used.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) mRootLayout.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mRootLayout.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void clearEditTextFocus(View view) {
        View parent = view;
        while (((View)parent.getParent()).getId()!= R.id.rl_filter_dialog_root_layout){
            parent = (View) view.getParent();
        }
        parent = (View) view.getParent();
        parent.requestFocus();
    }

    /**
     * Visibility comes before the ready flag, so a SubFilterLinearLayout is shown and allowed to
     * draw in the same step.
     */
    public void expand() {
        mSubFilterLinearLayout.setVisibility(View.VISIBLE);

        if (mSubFilterLinearLayout instanceof SubFilterLinearLayout) {
            ((SubFilterLinearLayout) mSubFilterLinearLayout).setReadyToDraw(true);
        }
    }

    //returns 100 for heights below 1000, otherwise height / 500 * 100
    private int getAnimationDuration(int height) {
        // Integer division runs before the float conversion, so fractions are dropped. Example:
        // height 1250 gives 2, so 200 ms are returned.
        float duration = height / 500;

        if (duration <= 0) {
            duration = 1;
        }

        return (int) (duration) * 100;
    }

    public void collapse() {
        // Only visibility changes; a SubFilterLinearLayout keeps its ready-to-draw flag as it is
        // until the next expand.
        mSubFilterLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the animator without starting it; the caller sets a listener and starts it. Each
     * frame writes the animated value into the layout height, so the layout params must already
     * exist.
     */
    private ValueAnimator slideAnimator(int startHeight, int targetHeight, final boolean isToExpand, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, targetHeight);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                // for additional animation;
                if (mSubFilterLinearLayout instanceof SubFilterLinearLayout) {
                    SubFilterLinearLayout tempView = ((SubFilterLinearLayout) mSubFilterLinearLayout);
                    //decide on animation direction
                    if (isToExpand) {
                        // Expanding lets content draw only once the height passes 100 px, so
                        // nothing draws while the view is still very small.
                        if (value > 100) {
                            tempView.setReadyToDraw(true);
                        } else {
                            tempView.setReadyToDraw(false);
                        }
                    } else {
                        // Collapsing stops drawing once the height drops under 100 px. Both
                        // directions thus share the same 100 px switch point.
                        if (value < 100) {
                            tempView.setReadyToDraw(false);
                        } else {
                            tempView.setReadyToDraw(true);
                        }
                    }

                }
                // Writing the height back through setLayoutParams triggers a new layout pass for
                // the new frame.
                ViewGroup.LayoutParams layoutParams = mSubFilterLinearLayout.getLayoutParams();
                layoutParams.height = value;
                mSubFilterLinearLayout.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }


}
