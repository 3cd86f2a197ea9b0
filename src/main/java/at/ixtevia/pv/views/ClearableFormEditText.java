/*
 * Adds a clear icon to a validating edit text. onTextChanged shows the right-hand icon while any
 * text is present and removes it when the text is empty. The view's own touch listener clears the
 * text when a touch ends over that icon. Clearing triggers onTextChanged again, which hides the
 * icon, and a registered ClearClickListener is then told about the click.
 */
package at.ixtevia.pv.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import at.ixtevia.pv.R;

import com.andreabaccega.widget.FormEditText;

public class ClearableFormEditText extends FormEditText implements View.OnTouchListener {

    private ClearClickListener mClearClickListener;
    private Drawable mDrawableRight;

    public ClearableFormEditText(Context context) {
        this(context, null);
    }

    public ClearableFormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableFormEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        mDrawableRight = getContext().getResources().getDrawable(R.drawable.ic_edit_close);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area is the rightmost strip as wide as the icon; for example, a width of 400
            // and a 48-pixel icon accept x from 352 up.
            if (event.getX() >= (getWidth() - getCompoundDrawables()[2].getBounds().width())) {
                setText("");
                if (mClearClickListener != null) {
                    mClearClickListener.onClearIconClick();
                    // The event is consumed only when a listener exists; otherwise false is
                    // returned and normal touch handling continues.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (text.length() > 0) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawableRight, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public ClearClickListener getClearClickListener() {
        return mClearClickListener;
    }

    public void setClearClickListener(ClearClickListener mClearClickListener) {
        this.mClearClickListener = mClearClickListener;
    }

    public interface ClearClickListener {
        void onClearIconClick();
    }
}
