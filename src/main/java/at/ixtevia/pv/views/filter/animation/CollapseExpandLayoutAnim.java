/*
 * The same 200 ms linear height animation as CollapseExpandAnim, plus a helper that measures a
 * whole ViewGroup's natural height at its current width. The constructor needs only the old and
 * new heights, so either helper can supply the target before the animation is built and started on
 * the view.
 */
package at.ixtevia.pv.views.filter.animation;

import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

public class CollapseExpandLayoutAnim extends Animation {

    protected final View view;
    protected final boolean down;

    protected final int maxHeight;
    protected final int minHeight;


    public CollapseExpandLayoutAnim(View view, int oldHeight, int newHeight) {
        this.view = view;
        // A target equal to the old height gives down false and a zero range, so the height simply
        // stays put.
        this.down = newHeight > oldHeight;

        this.maxHeight = Math.max(oldHeight, newHeight);
        this.minHeight = Math.min(oldHeight, newHeight);

        setDuration(200);
    }

    public static int calculateNewHeight(TextView tv, Spanned newText) {
        int newHeight = 0;

        CharSequence oldText = tv.getText();

        // Restoring the old text leaves the content as it was, but the measured size keeps the new
        // text's value until the next measure pass.
        if (newText != null && newText.length() != 0) {

            // Set new text
            tv.setText(newText);

            int textViewWidth = tv.getMeasuredWidth();
            int parentViewWidth = ((View) tv.getParent()).getMeasuredWidth();

            int widthSpec = View.MeasureSpec.makeMeasureSpec(textViewWidth, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.UNSPECIFIED);

            tv.measure(widthSpec, heightSpec);

            newHeight = tv.getMeasuredHeight();

            // Set old text
            tv.setText(oldText);

        }

        return newHeight;
    }

    public static int calculateNewHeight(ViewGroup viewGroup) {
        int newHeight = 0;

        int viewGroupWidth = viewGroup.getMeasuredWidth();
        int parentViewWidth = ((View) viewGroup.getParent()).getMeasuredWidth();

        // Width is fixed to the result of the last measure pass, so the outcome is meaningful only
        // after the group has been laid out once; before that it reflects a zero-wide group.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(viewGroupWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.UNSPECIFIED);

        // This call overwrites the group's measured size, so later getMeasuredHeight reads return
        // this natural height until layout runs again.
        viewGroup.measure(widthSpec, heightSpec);

        newHeight = viewGroup.getMeasuredHeight();

        return newHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Calculate new height
        final int newHeight;

        if (down)
            newHeight = (int) ((maxHeight - minHeight) * interpolatedTime) + minHeight;
        else
            newHeight = (int) ((maxHeight - minHeight) * (1 - interpolatedTime)) + minHeight;

        // Set the new height
        view.getLayoutParams().height = newHeight;
        // Setting the layout params does not relayout on its own; requestLayout makes each frame's
        // new height take effect.
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

}
