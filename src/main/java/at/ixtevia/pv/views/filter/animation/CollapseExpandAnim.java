/*
 * An Animation that changes a view's layout height linearly between two values over 200 ms,
 * growing or shrinking according to which value is larger. The static helper measures how tall a
 * TextView would be with other text by setting that text, measuring at the current width, and
 * putting the old text back. Subclasses use the helper to pick the target height and swap the text
 * at the start or the end of the animation.
 */
package at.ixtevia.pv.views.filter.animation;

import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

public class CollapseExpandAnim extends Animation {

    protected final View view;
    protected final boolean down;

    protected final int maxHeight;
    protected final int minHeight;

    public CollapseExpandAnim(View view, int oldHeight, int newHeight) {

        this.view = view;
        // Only the direction is kept, so that max and min let both directions share one formula.
        this.down = newHeight > oldHeight;

        this.maxHeight = Math.max(oldHeight, newHeight);
        this.minHeight = Math.min(oldHeight, newHeight);

        setDuration(200);
    }

    public static int calculateNewHeight(TextView tv, Spanned newText) {
        int newHeight = 0;

        CharSequence oldText = tv.getText();

        // Null or empty text returns 0, which makes the view animate to zero height.
        if (newText != null && newText.length() != 0) {

            // Set new text
            tv.setText(newText);

            int textViewWidth = tv.getMeasuredWidth();
            int parentViewWidth = ((View) tv.getParent()).getMeasuredWidth();

            int widthSpec = View.MeasureSpec.makeMeasureSpec(textViewWidth, View.MeasureSpec.EXACTLY);
            // With UNSPECIFIED the TextView picks its own height, taking as many lines as the text
            // needs at the fixed width.
            int heightSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.UNSPECIFIED);

            tv.measure(widthSpec, heightSpec);

            newHeight = tv.getMeasuredHeight();

            // Set old text
            tv.setText(oldText);

        }

        return newHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Calculate new height
        final int newHeight;

        // E.g. from 100 to 300 px at t = 0.25: growing gives 100 + 200*0.25 = 150, shrinking gives
        // 100 + 200*0.75 = 250.
        if (down)
            newHeight = (int) ((maxHeight - minHeight) * interpolatedTime) + minHeight;
        else
            newHeight = (int) ((maxHeight - minHeight) * (1 - interpolatedTime)) + minHeight;

        // Set the new height
        view.getLayoutParams().height = newHeight;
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
