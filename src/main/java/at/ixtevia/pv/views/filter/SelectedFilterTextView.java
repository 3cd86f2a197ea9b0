/*
 * A single-line TextView that shows a list of selected filter strings joined by ", ", cut with an
 * ellipsis at the end when too long. Each change made through its add, remove, clear and set
 * methods rewrites the text from the list.
 */
package at.ixtevia.pv.views.filter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

public class SelectedFilterTextView extends TextView {

    private ArrayList<String> mSelectedFiltersList = new ArrayList<>();

    public SelectedFilterTextView(Context context) {
        this(context, null);
    }

    public SelectedFilterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectedFilterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectedFilterTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init(){
        this.setSingleLine(true);
        this.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Duplicates are ignored, so adding "A" twice leaves one entry and the text "A".
     */
    public void addFilter(String uid){
        if (!mSelectedFiltersList.contains(uid)) {
            mSelectedFiltersList.add(uid);
            setFilterText();
        }
    }

    public void removeFilter(String uid){
        if (mSelectedFiltersList.contains(uid)) {
            // remove(Object) drops only the first equal entry, which is enough because addFilter
            // keeps entries unique.
            mSelectedFiltersList.remove(uid);
            setFilterText();
        }
    }

    public void removeAllFilter(){
        mSelectedFiltersList.clear();
        setFilterText();
    }

    /**
     * Returns the live list; changes made to it directly do not update the text until the next
     * add, remove or set call.
     */
    public ArrayList<String> getSelectedFiltersList() {
        return mSelectedFiltersList;
    }

    public void setSelectedFiltersList(ArrayList<String> selectedFiltersList) {
        mSelectedFiltersList = selectedFiltersList;
        setFilterText();
    }

    private void setFilterText(){
        this.setText(TextUtils.join(", ", mSelectedFiltersList));
    }
}
