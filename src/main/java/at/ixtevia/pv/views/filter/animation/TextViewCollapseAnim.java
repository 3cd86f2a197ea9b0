/*
 * Animates a TextView from its current measured height to the height the new text needs while the
 * old text stays on screen, and sets the new text only when the animation ends. The target is
 * measured in the constructor, so the view must already have been measured.
 */
package at.ixtevia.pv.views.filter.animation;

import android.text.Spanned;
import android.view.animation.Animation;
import android.widget.TextView;

public class TextViewCollapseAnim extends CollapseExpandAnim implements Animation.AnimationListener {

    Spanned newText;

    public TextViewCollapseAnim(Spanned newText, TextView view) {
        super(view, view.getMeasuredHeight(), calculateNewHeight(view, newText));

        this.newText = newText;

        setAnimationListener(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ((TextView) view).setText(newText);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public static void startAnimation(Spanned newText, TextView view){
        TextViewCollapseAnim anim = new TextViewCollapseAnim(newText, view);
        view.startAnimation(anim);
    }

}
