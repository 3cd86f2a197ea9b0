/*
 * Sets the new text as soon as the animation starts, then animates the TextView's height from its
 * current measured height to the height that text needs, so the text is revealed as the view
 * opens. startAnimation also invalidates the parent so that it redraws.
 */
package at.ixtevia.pv.views.filter.animation;

import android.text.Spanned;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

public class TextViewExpandAnim extends CollapseExpandAnim implements Animation.AnimationListener {

    Spanned newText;

    public TextViewExpandAnim(Spanned newText, TextView view) {
        super(view, view.getMeasuredHeight(), calculateNewHeight(view, newText));

        this.newText = newText;

        setAnimationListener(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ((TextView) view).setText(newText);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public static void startAnimation(Spanned newText, TextView view){
        TextViewExpandAnim anim = new TextViewExpandAnim(newText, view);
        view.startAnimation(anim);

        ((View)view.getParent()).invalidate();
    }
}
