/*
 * An ImageView that acts as a Checkable toggle, showing a checkmark drawable when checked and an
 * empty drawable otherwise. Every state change here goes through setChecked, so the image and the
 * boolean field stay in step; toggle and the XML attribute both route through it.
 */
package at.ixtevia.pv.views.filter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import at.ixtevia.pv.R;

public class FilterCheckmark extends ImageView implements Checkable {
    private boolean checked = false;

    public FilterCheckmark(Context context) {
        this(context, null);
    }

    public FilterCheckmark(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    public FilterCheckmark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        // Forces the empty image first, so a view without the XML attribute still shows a
        // drawable.
        setChecked(false);


        if (attrs != null){
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.FilterCheckmark);

            // Index 0 is the first attribute of the FilterCheckmark styleable; when it is true the
            // view starts checked.
            if(a.getBoolean(0,false))
                setChecked(true);

            a.recycle();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if(checked)
            setImageResource(R.drawable.ic_checkmark);
        else
            setImageResource(R.drawable.ic_empty);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
