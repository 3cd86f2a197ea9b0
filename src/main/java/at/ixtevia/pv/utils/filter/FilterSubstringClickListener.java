/*
 * Handles taps on one filter-value row by toggling its checkmark, rebuilding the filter string and
 * asking the helper's fragment to request results with it. Unchecking removes the row's value from
 * the fragment's last request filter. Checking sends the row's value, merged through FilterUtils
 * when a filter with the same id is already active. The row's view tags supply the FilterValue.
 * Views two levels above the row hold the summary label, trash icon and selection indicator that
 * are kept in step with each change.
 */
package at.ixtevia.pv.utils.filter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.utils.FilterUtils;
import at.ixtevia.pv.views.filter.FilterCheckmark;
import at.ixtevia.pv.views.filter.FilterSelectedIndicator;
import at.ixtevia.pv.views.filter.SelectedFilterTextView;

public class FilterSubstringClickListener implements View.OnClickListener {

    /**
     * Gives access to the fragment that owns the last request, the loading overlay and the request
     * start.
     */
    private ProductProductOverviewFilterViewHelper mProductFilterViewHelper;

    public FilterSubstringClickListener(ProductProductOverviewFilterViewHelper productDetailFilterViewHelper) {
        mProductFilterViewHelper = productDetailFilterViewHelper;
    }

    @Override
    public void onClick(View v) {
        // The overlay goes up before either branch runs, because both branches end by starting a
        // new filter request.
        mProductFilterViewHelper.getFragment().showLoadingOverlay();
        // The checkmark sits inside the tapped row; its state before the tap decides whether the
        // value is removed or added.
        FilterCheckmark checkmark = (FilterCheckmark) v.findViewById(R.id.fc_filter_checkmark);

        //property is opposite for the current visible state because
        // the user taps to change the filter state
        if (checkmark.isChecked()) {
            // change checkmark state
            checkmark.setChecked(false);

            //not checked (anymore) -> clear filter
            FilterValue initValue = (FilterValue) v.getTag(R.id.KEY_FILTER_VALUE);

            // filter examples:
            // 1~t~0~:~1~0~t~0~P~0~:~1~0~t~0~1664~0~:~1~0~t~0~168,5~0~:~
            // 1~t~0~:~1~0~t~0~P~0~:~1~0~t~0~2106~0~:~1~0~t~0~224,5~0~:~
            // 1~t~0~22480~0~:~2~0~t~0~~0~:~
            // 1~0~0~:~1~0~21~0~yes~0~21~0~yes~0~:~1~0~21~0~1609~0~:~1~0~21~0~1611~0~:~1~0~21~0~
            //1613~0~:~1~0~2~0~101~0~v~0~2~0~6~0~v~0~:~
            //1~t~0~61160~0~:~2~0~t~0~~0~:~5~0~1~~v~:~1~0~t~0~W~0~:~1~0~t~0~Z~0~:~1~0~t~0~BK~0~:~2~0~t~0~Block 2~0~:~3~0~t~0~3. Etage~0~:~
            //1~t~0~:~1~0~t~0~P~0~:~1~0~t~0~2407~0~:~1~0~t~0~43214~0~:~1~0~t~0~44250~0~:~1~0~t~0~68471~0~:~1~0~t~0~66877~0~:~1~0~t~0~54703~0~:~1~0~t~0~68375~0~:~1~0~t~0~2406~0~:~1~0~t~0~2405~0~:~
            //1~t~0~21840~0~:~2~0~t~0~21840~0~:~2~0~t~0~:~3~0~t~0~Apple~0~:~1~0~0~0~4000~0~:~1~0~4050~0~2~:~1~0~4050~0~1~:~2~0~:~2~0~21850~0~:~2~0~t~0~TV HD~0~:~2~0~t~0~16:9~0~:~2~0~t~0~LED~0~:~2~0~t~0~Smart TV~0~:~4~0~:~
            //1~t~0~21720~0~:~2~0~t~0~21720~0~:~2~0~t~0~CICV2~0~:~3~0~t~0~Yamaha~0~:~6~0~20~0~0~:~20~0~2~:~20~0~2~:~2~0~:~2~0~21840~0~:~2~0~t~0~TV HD~0~:~2~0~t~0~16:9~0~:~3~0~t~0~8,1\"~0~:~4~0~:~
            //1~t~0~:~1~0~t~0~P~0~:~1~0~t~0~21940~0~:~2~0~t~0~21940~0~:~
            //101~0~0~:~1~0~
            //1~0~0~:~1~0~21~0~yes~0~21~0~yes~0~:~1~0~21~0~1609~0~:~1~0~21~0~1611~0~:~1~0~21~0~1613~0~:~1~0~2~0~101~0~v~0~2~0~6~0~v~0~:~
            //1~t~0~:~1~0~t~0~23~0~:~2~0~t~0~80808~0~:~1~0~t~0~80341~0~:~2~0~t~0~:~2~0~80341~0~:~2~0~t~0~80808~0~:~2~0~t~0~20533~0~:~
            //1~t~0~147~0~:~1~0~t~0~:~1~0~t~0~12~0~:~1~0~t~0~14~0~:~1~0~t~0~22~0~:~1~0~t~0~16~0~:~1~0~t~0~18~0~:~2~0~t~0~147-18~0~:~

            String oldFilter = mProductFilterViewHelper.getFragment().getLastRequest().getFilter();

            // decode the filter because the actual filter string might use url notated characters
            oldFilter = FilterUtils.decode(oldFilter);

            //remove old filter, with the separator after it, so the empty fields of other segments stay
            String newFilter = oldFilter.replace(initValue.getUrlDecodedFilterString() + "~", "").replace(initValue.getUrlDecodedFilterString(), "");

            // The first replace takes the value together with its trailing separator, and the
            // second catches a value with no separator after it, such as one at the very end.
            // Example with old "X~Y": removing "X" gives "Y"; removing "Y" finds no "Y~", so the
            // second replace gives "X~". If the value is not present, the filter is sent
            // unchanged.
            mProductFilterViewHelper.getFragment().startRequestingFilter(newFilter);
            // Two levels up from the row is the filter group container; both branches rely on this
            // layout depth to reach the label, trash and indicator.
            ViewGroup parent = ((ViewGroup) v.getParent().getParent());
            SelectedFilterTextView tv = (SelectedFilterTextView) parent.findViewById(R.id.tv_selected_filter_label);
            // The label removes the entry by the same title that the add branch passed to
            // addFilter.
            tv.removeFilter(initValue.getTitle());
            // The trash icon and indicator are reset only when nothing is left at all, or when no
            // other value with this filter id remains. Other selected values of the same id keep
            // them shown.
            if (TextUtils.isEmpty(newFilter) || FilterUtils.isNoMoreFilterOfSameId(newFilter, initValue.getUrlDecodedFilterString())) {

                // INVISIBLE rather than GONE, so the icon still keeps its place in the layout.
                parent.findViewById(R.id.iv_filter_trash).setVisibility(View.INVISIBLE);
                FilterSelectedIndicator fIcon = (FilterSelectedIndicator) parent.findViewById(R.id.iv_filter_icon_idicator);
                fIcon.setUnselected();
            }

        } else {
            // Checking always shows the trash icon and marks the group selected, whatever the
            // previous filter held.
            checkmark.setChecked(true);
            ViewGroup parent = (ViewGroup) v.getParent().getParent();
            View tv = parent.findViewById(R.id.iv_filter_trash);
            tv.setVisibility(View.VISIBLE);
            FilterSelectedIndicator fIcon = (FilterSelectedIndicator) parent.findViewById(R.id.iv_filter_icon_idicator);
            fIcon.setSelected();

            FilterValue value = null;

            // A value stored under the additional key takes precedence. The plain filter value is
            // the fallback, so at least one of the two tags must be set on the row.
            value = (FilterValue) v.getTag(R.id.KEY_FILTER_ADDITIONAL_VALUE);
            if (value == null) {
                value = (FilterValue) v.getTag(R.id.KEY_FILTER_VALUE);
            }

            String s = value.getUrlDecodedFilterString();

            //in case of multi select for same filter --> append the return value id to filter string
            //example of (US amd size):
            //1~1040~0~:~2~0~:~3~0~:~1~0~Variation~0~1040~0~1593~0~:~1~0~Variation~0~1040~0~1583~0~:~1~0~Variation~0~1040~0~1582~0~:~1~0~Variation~0~1040~0~1592~0~:~
            //  size-------------------------------------------------------------------->1583~0~:~1~0~Variation~0~1040~0~1582~0~:~1~0~Variation~0~1040~0~1592~0~:
            // || Apparel Sizing (US)

            String currentFilter = mProductFilterViewHelper.getFragment().getLastRequest().getFilter();
            // An empty or null current filter skips the merge, and only the tapped value's string
            // is sent.
            if (!TextUtils.isEmpty(currentFilter)) {
                // When the id with its delimiter is already in the current filter, this is a
                // further selection for the same filter, so FilterUtils.buildFilterString combines
                // the current filter with the new value. Otherwise only the new value's string is
                // requested.
                if (currentFilter.contains(value.getFilterIdWithDelimiter())) {
                    // a filter with the same id is already used
                    s = FilterUtils.buildFilterString(currentFilter, s);
                }
            }
            mProductFilterViewHelper.getFragment().startRequestingFilter(s);
            SelectedFilterTextView selectedFilterLabel = (SelectedFilterTextView) parent.findViewById(R.id.tv_selected_filter_label);
            // The added title is the one the uncheck branch later removes.
            selectedFilterLabel.addFilter(value.getTitle());
        }
    }
}
