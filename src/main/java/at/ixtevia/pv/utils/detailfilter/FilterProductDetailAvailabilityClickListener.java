/*
 * Handles a click on one availability row so that the rows act as a single choice. Clicking an
 * unchecked row clears every sibling's checkmark, checks this one, writes its title into the panel
 * header and stores its decoded filter string as the helper's last availability value. Clicking
 * the row that is already checked does nothing.
 */
package at.ixtevia.pv.utils.detailfilter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.views.filter.FilterCheckmark;

public class FilterProductDetailAvailabilityClickListener implements View.OnClickListener {

    private ProductDetailFilterViewHelper mListOptionsFilterViewHelper;

    public FilterProductDetailAvailabilityClickListener(ProductDetailFilterViewHelper listOptionsFilterViewHelper) {
        mListOptionsFilterViewHelper = listOptionsFilterViewHelper;
    }

    @Override
    public void onClick(View v) {

            FilterCheckmark checkmark = (FilterCheckmark) v.findViewById(R.id.fc_filter_checkmark);

            if (!checkmark.isChecked()) {
                setAllUnchecked(v);

                checkmark.setChecked(true);

                // The helper attached this FilterValue to the row when it built it. Two levels up
                // is the expandable panel, which holds both the header with the selected label and
                // the sub list.
                FilterValue fv = (FilterValue) v.getTag(R.id.KEY_FILTER_VALUE);
                View parent = (View) v.getParent().getParent();
                ((TextView) parent.findViewById(R.id.tv_selected_filter_label)).setText(fv.getTitle());
                mListOptionsFilterViewHelper.setLastAvFilter(fv.getUrlDecodedFilterString());
            }
    }

    /**
     * Assumes every child of the row's parent contains a checkmark with this id.
     */
    private void setAllUnchecked(View v) {

        ViewGroup vg = (ViewGroup)v.getParent();

        for(int i=0; i<vg.getChildCount(); i++) {
            ((FilterCheckmark)vg.getChildAt(i).findViewById(R.id.fc_filter_checkmark)).setChecked(false);
        }
    }
}
