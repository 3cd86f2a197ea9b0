/*
 * An ImageView dot that shows a filter as selected (full dot) or unselected (empty dot). When both
 * a callback and a label TextView are attached, selecting or unselecting also passes the label's
 * current text to the callback, which holds the list of selected filter strings. The callback and
 * the label must be set before setSelected or setUnselected for that report to happen; otherwise
 * only the image changes.
 */
package at.ixtevia.pv.views.filter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import at.ixtevia.pv.R;

public class FilterSelectedIndicator extends ImageView {
    private TextView mFilterText;
    private OnSelectedFilterCallback mOnSelectedFilterCallback;

    public FilterSelectedIndicator(Context context) {
        this(context, null);
    }

    public FilterSelectedIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public FilterSelectedIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setImageResource(R.drawable.filter_dot_empty);

        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FilterSelectedIndicator);

            // Runs during construction, before any callback or label can be set, so an indicator
            // selected from XML only swaps its image and reports nothing.
            if (a.getBoolean(0, false))
                setSelected();

            a.recycle();
        }
    }

    public OnSelectedFilterCallback getOnSelectedFilterCallback() {
        return mOnSelectedFilterCallback;
    }

    public void setOnSelectedFilterCallback(OnSelectedFilterCallback onSelectedFilterCallback) {
        mOnSelectedFilterCallback = onSelectedFilterCallback;
    }

    public TextView getFilterText() {
        return mFilterText;
    }

    public void setFilterText(TextView filterText) {
        mFilterText = filterText;
    }

    /**
     * Keeps no selected flag: calling it twice reports the same string twice, and the callback
     * decides how duplicates are handled.
     */
    public void setSelected(){
        setImageResource(R.drawable.filter_dot_full);

        if (mOnSelectedFilterCallback != null && mFilterText != null)
            mOnSelectedFilterCallback.addSelectedFilterString(mFilterText.getText().toString());
    }

    public void setUnselected(){
        setImageResource(R.drawable.filter_dot_empty);

        if (mOnSelectedFilterCallback != null && mFilterText != null)
            mOnSelectedFilterCallback.removeSelectedFilterString(mFilterText.getText().toString());
    }

    public interface OnSelectedFilterCallback{
        public void addSelectedFilterString(String uid);
        public void removeSelectedFilterString(String uid);
        public void clearSelectedFilterStringList();
    }
}
