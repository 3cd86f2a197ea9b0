/*
 * Wraps the parent's no-argument clear callback so that the listener receives the cleared field.
 * One listener can then serve several fields and tell them apart.
 */
package at.ixtevia.pv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ClearableFormEditText whose listener is told which field was cleared.
 */
public class ClearableEditText extends ClearableFormEditText {

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClearClickListener(final ClearClickListener clearClickListener) {
        // `this` is this view, not the lambda, so onClearIconClick gets the field whose icon was
        // tapped.
        setClearClickListener(() -> clearClickListener.onClearIconClick(this));
    }

    public interface ClearClickListener {
        void onClearIconClick(View v);
    }
}
