/*
 * Handles taps on the rows of a merchant acquisition-type filter list and opens the matching
 * follow-up dialog for the chosen row. A tap marks the row, reads its FilterValue tag and sends
 * the type string to showPickerDialog. Types "0" and "1" are applied at once, while "2", "3" and
 * "4" open dialogs whose confirm buttons write distance, city, range, country or shipping settings
 * into the helper's fragment. They also write summary text to the target fragment through
 * IMerchantFilter. Cancelling a dialog, or a rejected input, calls setCheckmarkToLastFilter, which
 * restores the checkmark from the acquisition type the fragment still holds. onClick must run
 * before any other method here, because it fills the fields the later steps read.
 */
package at.ixtevia.pv.utils.merchantfilter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.filter.MerchantFilterDialogFragment;
import at.ixtevia.pv.content.merchant.IMerchantFilter;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.views.BlueButtonAlertDialog;
import at.ixtevia.pv.views.filter.FilterCheckmark;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class FilterMerchantAcquisitionTypeClickListener implements View.OnClickListener, AdapterView.OnItemSelectedListener, NumberPicker.OnValueChangeListener{

    /**
     * Label inside the most recently tapped row; the dialog confirm handlers write their summary
     * text into it.
     */
    TextView mSelectedFilterLabel;
    /**
     * Tag of the most recently tapped row; its filter string selects which branch showPickerDialog
     * takes.
     */
    FilterValue value;
    private MerchantFilterViewHelper mListOptionsFilterViewHelper;
    /**
     * Most recently tapped row. Later handlers use it for a Context and to find its sibling rows
     * for checkmark updates, so it must be set before any of them run.
     */
    private View filterView;


    public FilterMerchantAcquisitionTypeClickListener(MerchantFilterViewHelper listOptionsFilterViewHelper){
        mListOptionsFilterViewHelper = listOptionsFilterViewHelper;
    }

    @Override
    public void onClick(View v) {
        // Called before anything else in the tap, ahead of any dialog this tap may open.
        mListOptionsFilterViewHelper.getFragment().setIsNotAllowedToFinish();
        filterView = v;
        mSelectedFilterLabel = v.findViewById(R.id.tv_selected_filter_label);

        FilterCheckmark checkmark = v.findViewById(R.id.fc_filter_checkmark);
        // Clears the sibling checkmarks first so only the tapped row is marked. If a dialog is
        // later cancelled, setCheckmarkToLastFilter moves the mark back.
        setAllUnchecked(v);
        checkmark.setChecked(true);
        value = (FilterValue) v.getTag(R.id.KEY_FILTER_VALUE);

        // The dialogs open without blocking, so the lines below run right away. Their confirm
        // handlers later overwrite mSelectedFilterLabel with more detailed text.
        showPickerDialog(v.getContext(), value.getFilterString());
        // This label is found through the row's grandparent, not inside the row like
        // mSelectedFilterLabel, and it receives the plain row title at once.
        TextView selectedFilter = ((View) v.getParent().getParent()).findViewById(R.id.tv_selected_filter_label);

        selectedFilter.setText(value.getTitle());
        mListOptionsFilterViewHelper.setLastAcquisitionType(value.getUrlDecodedFilterString());


    }

    /**
     * The loop stops at getChildCount() - 1, so the parent's last child is never reset. Every
     * other child must contain a FilterCheckmark, or the setChecked call fails on null.
     */
    private void setAllUnchecked(final View v) {
        ViewGroup viewGroup = (ViewGroup) v.getParent();
        for(int i = 0; i < viewGroup.getChildCount() -1; i++){
            FilterCheckmark checkmark= viewGroup.getChildAt(i).findViewById(R.id.fc_filter_checkmark);
            checkmark.setChecked(false);
        }
    }

    void showPickerDialog(Context context, String type){
        // Reads the previous filter before it is overwritten below. The permission-denied branch
        // needs it to put the target fragment's filter back as it was.
        final String lastAcquisitionFilter = ((IMerchantFilter)mListOptionsFilterViewHelper.getFragment().getTargetFragment()).getLastAcquisitionFilter();
        ((IMerchantFilter)mListOptionsFilterViewHelper.getFragment().getTargetFragment()).setLastAcquisitionFilter(type);


        // Types "0" and "1" are applied immediately. Types "2" to "4" only change fragment state
        // when their dialog is confirmed. Any other string only updates the stored last filter.
        if(type.equalsIgnoreCase("0")){
            setToAllAquisition();
        }else if(type.equalsIgnoreCase("1")){
            setToPickupOnly();
        }
        else if(type.equalsIgnoreCase("2")){
            showFetchNearDialog(context);
        }else if(type.equalsIgnoreCase("3")){
            try {
                // The location dialog opens only after fine location permission is granted. On
                // denial, the stored filter and the checkmark are restored and a notice is shown
                // instead.
                new RxPermissions((Activity) context).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
                    if (granted) {
                        showInMyNearLocationDialog(context);
                    } else {
                        ((IMerchantFilter) mListOptionsFilterViewHelper.getFragment().getTargetFragment()).setLastAcquisitionFilter(lastAcquisitionFilter);
                        setCheckmarkToLastFilter();
                        new BlueButtonAlertDialog.Builder(context).setMessage(R.string.merchant_overview_location_permission_required)
                                .setPositiveButton(R.string.dialog_ok, null).show();
                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }

        }else if(type.equalsIgnoreCase("4")){
            showInclShippingDialog(context);
        }
    }

    /**
     * Sets the PICKUP type right away and updates the target's info text.
     * setInfoContainerDefaultSort runs first and setInfoContainerWithPickupSort second.
     */
    void setToPickupOnly(){
        mListOptionsFilterViewHelper.getFragment().setAcquisitionType(MerchantFilterDialogFragment.AcquisitionType.PICKUP);
        ((IMerchantFilter)mListOptionsFilterViewHelper.getFragment().getTargetFragment()).setInfoContainerAcquisition(filterView.getContext().getString(R.string.merchant_overview_filter_acquisiton_pickup));

        ((IMerchantFilter)mListOptionsFilterViewHelper.getFragment().getTargetFragment()).setInfoContainerDefaultSort();
        ((IMerchantFilter)mListOptionsFilterViewHelper.getFragment().getTargetFragment()).setInfoContainerWithPickupSort();
    }

    /**
     * Turns off the user-location request before setting type ALL, then resets the info text and
     * sort to their defaults.
     */
    void setToAllAquisition(){
        ((IMerchantFilter)mListOptionsFilterViewHelper.getFragment().getTargetFragment()).setSetUserLocationToRequest(false);

        mListOptionsFilterViewHelper.getFragment().setAcquisitionType(MerchantFilterDialogFragment.AcquisitionType.ALL);

        ((IMerchantFilter)mListOptionsFilterViewHelper.getFragment().getTargetFragment()).setInfoContainerAcquisition(filterView.getContext().getString(R.string.merchant_overview_filter_acquisiton_all));
        ((IMerchantFilter)mListOptionsFilterViewHelper.getFragment().getTargetFragment()).setInfoContainerDefaultSort();
    }

    /**
     * The child index in each case assumes the rows appear in the order ALL, PICKUP, PICKUP_NEAR,
     * PICKUP_MY_NEAR, SHIPPING under one parent. This works as an undo because the fragment's
     * acquisition type changes only when a dialog is confirmed.
     */
    void setCheckmarkToLastFilter(){
        setAllUnchecked(filterView);

        ViewGroup viewGroup = (ViewGroup) filterView.getParent();

        // An acquisition type not listed here leaves every checkmark cleared after
        // setAllUnchecked.
        switch (mListOptionsFilterViewHelper.getFragment().getAcquisitionType()) {
            case ALL:
                ((FilterCheckmark)viewGroup.getChildAt(0).findViewById(R.id.fc_filter_checkmark)).setChecked(true);
                break;
            case PICKUP:
                ((FilterCheckmark)viewGroup.getChildAt(1).findViewById(R.id.fc_filter_checkmark)).setChecked(true);
                break;
            case PICKUP_NEAR:
                ((FilterCheckmark)viewGroup.getChildAt(2).findViewById(R.id.fc_filter_checkmark)).setChecked(true);
                break;
            case PICKUP_MY_NEAR:
                ((FilterCheckmark)viewGroup.getChildAt(3).findViewById(R.id.fc_filter_checkmark)).setChecked(true);
                break;
            case SHIPPING:
                ((FilterCheckmark)viewGroup.getChildAt(4).findViewById(R.id.fc_filter_checkmark)).setChecked(true);
                break;
        }

    }


    /**
     * Shows a distance picker for the "3" type. The chosen index becomes a distance string only
     * when the dialog is confirmed.
     */
    void showInMyNearLocationDialog(final Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_merchant_in_my_near, null);
        NumberPicker distancePicker = view.findViewById(R.id.np_in_my_near_location);
        String[] pickerValues = context.getResources().getStringArray(R.array.merchant_filter_distance_picker);

        distancePicker.setMinValue(0);
        // The 0 to 8 range gives nine positions. The displayed-value array must have at least nine
        // entries, or NumberPicker rejects it, and each index maps to a distance in
        // getDistanceString.
        distancePicker.setMaxValue(8);

        distancePicker.setWrapSelectorWheel(false);
        distancePicker.setDisplayedValues(pickerValues);

        // Removing focus and the key listener of the picker's first child, which is cast to
        // EditText, stops typed input, so the value can only be changed by scrolling.
        distancePicker.setFocusable(false);
        distancePicker.setFocusableInTouchMode(false);

        ((EditText)distancePicker.getChildAt(0)).setKeyListener(null);
        distancePicker.setClickable(false);

        // Preselects the stored distance so reopening the dialog shows the last choice.
        setInitDistanceForInMyNear(distancePicker);
        new BlueButtonAlertDialog.Builder(context, true).setView(view)
                .setNegativeButton(R.string.filter_dialog_button_abort, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setCheckmarkToLastFilter();
                    }
                })
                .setPositiveButton(R.string.filter_dialog_button_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: picker index 3 becomes "5", and the label then uses the km text
                        // with "5". Index 0 becomes "0", which selects the no-distance text
                        // instead.
                        String distance = getDistanceString(distancePicker.getValue());
                        mListOptionsFilterViewHelper.getFragment().setDistanceAroundMeFilter(distance);
                        ((IMerchantFilter)mListOptionsFilterViewHelper.getFragment().getTargetFragment()).setSetUserLocationToRequest(true);
                        mListOptionsFilterViewHelper.getFragment().setAcquisitionType(MerchantFilterDialogFragment.AcquisitionType.PICKUP_MY_NEAR);
                        if(distance.equalsIgnoreCase("0")){
                            mSelectedFilterLabel.setText(context.getString(R.string.merchant_acquisition_filter_picktup_near_no_distance));
                        }else {
                            mSelectedFilterLabel.setText(context.getString(R.string.merchant_acquisition_filter_picktup_near_km, distance));
                        }

                        mSelectedFilterLabel.setVisibility(View.VISIBLE);
                        String infoText = context.getString(R.string.merchant_overview_filter_acquisiton_pickup_my_near);

                        if(distance.equalsIgnoreCase("0")){
                            infoText = infoText + " " + context.getString(R.string.merchant_acquisition_filter_picktup_near_no_distance);
                        }else{
                            infoText = infoText + " " +  context.getString(R.string.merchant_acquisition_filter_picktup_near_km, distance);
                        }
                        ((IMerchantFilter)mListOptionsFilterViewHelper.getFragment().getTargetFragment()).setInfoContainerAcquisition(infoText);
                        ((IMerchantFilter)mListOptionsFilterViewHelper.getFragment().getTargetFragment()).setInfoContainerDefaultSort();

                    }
                })
                .show();
    }

    /**
     * Shows a country spinner and a shipping-type picker for the "4" type. Both are read only when
     * the dialog is confirmed.
     */
    void showInclShippingDialog(final Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_merchant_incl_shipping, null);
        final NumberPicker paymentPicker = view.findViewById(R.id.np_shipping_type);
        final Spinner countrySpinner = view.findViewById(R.id.sp_shipping_country);


        // The flag order must match getCountryString: position 0 is "at", 1 "de", 2 "uk", 3 "pl".
        CountrySpinnerAdapter adapter = new CountrySpinnerAdapter(context, new Integer[]{R.drawable.flag_at, R.drawable.flag_de, R.drawable.flag_uk, R.drawable.flag_pl});
        countrySpinner.setAdapter(adapter);

        countrySpinner.setOnItemSelectedListener(this);
        final String[] pickerValues = context.getResources().getStringArray(R.array.merchant_filter_payment_picker);

        paymentPicker.setMinValue(0);
        // Range 0 to 4 covers the five codes in getShippingString. The displayed value at the same
        // index is the label text used on confirm.
        paymentPicker.setMaxValue(4);

        paymentPicker.setWrapSelectorWheel(false);
        paymentPicker.setDisplayedValues(pickerValues);

        paymentPicker.setFocusable(false);
        paymentPicker.setFocusableInTouchMode(false);

        ((EditText)paymentPicker.getChildAt(0)).setKeyListener(null);
        paymentPicker.setClickable(false);
        paymentPicker.setOnValueChangedListener(this);
        new BlueButtonAlertDialog.Builder(context, true).setView(view)
                .setNegativeButton(R.string.filter_dialog_button_abort, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setCheckmarkToLastFilter();
                    }
                })
                .setPositiveButton(R.string.filter_dialog_button_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A spinner position outside 0 to 3 would give a null country; with the
                        // four-flag adapter above, positions stay in that range.
                        String country =getCountryString( countrySpinner.getSelectedItemPosition());
                        String shippingType = getShippingString( paymentPicker.getValue());
                        mListOptionsFilterViewHelper.getFragment().setShippingCountry(country);
                        mListOptionsFilterViewHelper.getFragment().setShippingType(shippingType);
                        mListOptionsFilterViewHelper.getFragment().setAcquisitionType(MerchantFilterDialogFragment.AcquisitionType.SHIPPING);
                        // Example: picker index 1 sends "cod" to the fragment, and the label
                        // combines pickerValues[1] with the country name that IxteviaApplication
                        // gives for the code.
                        mSelectedFilterLabel.setText(context.getString(R.string.merchant_acquisition_filter_text, pickerValues[paymentPicker.getValue()],IxteviaApplication.getCountryForCountryCode(country)));

                        mSelectedFilterLabel.setVisibility(View.VISIBLE);
                        // Built after the label is set, because the info text appends the label's
                        // current text.
                        String infoWindow = filterView.getContext().getString(R.string.merchant_overview_filter_acquisiton_shipping) + " ";
                        infoWindow+=mSelectedFilterLabel.getText();
                        ((IMerchantFilter)mListOptionsFilterViewHelper.getFragment().getTargetFragment()).setInfoContainerAcquisition(infoWindow);
                        ((IMerchantFilter)mListOptionsFilterViewHelper.getFragment().getTargetFragment()).setInfoContainerWithShippingSort();
                    }
                })
                .show();

    }

    /**
     * Inverse of getDistanceString, mapping a stored distance back to a picker index. For example,
     * "50" gives 6. A null distance selects index 0. A non-null string not listed, such as "0",
     * leaves the picker's value unchanged.
     */
    void setInitDistanceForInMyNear(NumberPicker picker){
        String distance = mListOptionsFilterViewHelper.getFragment().getDistanceAroundMeFilter();
        if(distance != null){
            if(distance.equalsIgnoreCase("1")){
                picker.setValue(1);
            }else if(distance.equalsIgnoreCase("2")){
                picker.setValue(2);
            }
            else if(distance.equalsIgnoreCase("5")){
                picker.setValue(3);
            }
            else if(distance.equalsIgnoreCase("10")){
                picker.setValue(4);
            }
            else if(distance.equalsIgnoreCase("20")){
                picker.setValue(5);
            }
            else if(distance.equalsIgnoreCase("50")){
                picker.setValue(6);
            }
            else if(distance.equalsIgnoreCase("100")){
                picker.setValue(7);
            }
            else if(distance.equalsIgnoreCase("200")){
                picker.setValue(8);
            }
        }else{
            picker.setValue(0);

        }
    }
    /**
     * Prefills the near-a-city dialog from the fragment. The city field is filled only when the
     * stored value is non-empty. A null range marks "all" as selected. A non-null range other than
     * "0", "10", "20" or "50" marks no option.
     */
    void setInitDistanceAndPlz(View view){
        if(!TextUtils.isEmpty(mListOptionsFilterViewHelper.getFragment().getCityPlz())){
            EditText editTextCity = view.findViewById(R.id.ced_merchant_near_filter_plz_city);
            editTextCity.setText(mListOptionsFilterViewHelper.getFragment().getCityPlz());
        }

        if(mListOptionsFilterViewHelper.getFragment().getRangeFilter() != null) {
            if (mListOptionsFilterViewHelper.getFragment().getRangeFilter().equalsIgnoreCase("0")) {
                view.findViewById(R.id.tv_merchant_filter_get_near_all).setSelected(true);
            } else if (mListOptionsFilterViewHelper.getFragment().getRangeFilter().equalsIgnoreCase("10")) {
                view.findViewById(R.id.tv_merchant_filter_get_near_10km).setSelected(true);

            } else if (mListOptionsFilterViewHelper.getFragment().getRangeFilter().equalsIgnoreCase("20")) {
                view.findViewById(R.id.tv_merchant_filter_get_near_20km).setSelected(true);

            } else if (mListOptionsFilterViewHelper.getFragment().getRangeFilter().equalsIgnoreCase("50")) {
                view.findViewById(R.id.tv_merchant_filter_get_near_50km).setSelected(true);

            }
        }else {
            view.findViewById(R.id.tv_merchant_filter_get_near_all).setSelected(true);
        }
    }

    /**
     * Shows the city and range dialog for the "2" type. The range options write to the fragment as
     * soon as they are tapped, while the city is stored only on confirm.
     */
    void showFetchNearDialog(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_merchant_get_near, null);
        setInitDistanceAndPlz(view);

        final EditText editTextCity = view.findViewById(R.id.ced_merchant_near_filter_plz_city);
        setNearDialogClickListener(view);

        final AlertDialog dialog = new BlueButtonAlertDialog.Builder(context, true).setView(view).setNegativeButton(R.string.filter_dialog_button_abort, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setCheckmarkToLastFilter();
                // Hides the soft keyboard with both HIDE_NOT_ALWAYS and flag 0 before the dialog
                // goes away.
                InputMethodManager imm = (InputMethodManager) editTextCity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editTextCity.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                imm.hideSoftInputFromWindow(editTextCity.getApplicationWindowToken(), 0);

            }
        }).setPositiveButton(R.string.filter_dialog_button_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputMethodManager imm = (InputMethodManager) editTextCity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editTextCity.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                imm.hideSoftInputFromWindow(editTextCity.getApplicationWindowToken(), 0);

                String cityPlz = editTextCity.getText().toString();
                // An empty city counts as a cancel: nothing is stored and the checkmark goes back
                // to the previous type.
                if(TextUtils.isEmpty(cityPlz)){
                    setCheckmarkToLastFilter();

                }else{
                    mListOptionsFilterViewHelper.getFragment().setCityPlz(cityPlz);
                    // With no range tapped yet, "0" is stored, so the label below uses the
                    // no-distance text.
                    if(mListOptionsFilterViewHelper.getFragment().getRangeFilter() ==null ){
                        mListOptionsFilterViewHelper.getFragment().setRangeFilter("0");
                    }

                    mListOptionsFilterViewHelper.getFragment().setAcquisitionType(MerchantFilterDialogFragment.AcquisitionType.PICKUP_NEAR);
                    // Example: city "Graz" with range "20" gives "Graz" plus the km text filled
                    // with "20". A range of "0" gives "Graz" plus the no-distance text.
                    String s = (mListOptionsFilterViewHelper.getFragment().getRangeFilter() != null && !mListOptionsFilterViewHelper.getFragment().getRangeFilter().equalsIgnoreCase("0")) ? context.getString(R.string.merchant_acquisition_filter_picktup_near_km, mListOptionsFilterViewHelper.getFragment().getRangeFilter()) : context.getString(R.string.merchant_acquisition_filter_picktup_near_no_distance);
                    mSelectedFilterLabel.setText(cityPlz + " " + s);
                    mSelectedFilterLabel.setVisibility(View.VISIBLE);

                    String infoWindow = filterView.getContext().getString(R.string.merchant_overview_filter_acquisiton_pickup_near_short) + " ";

                    ((IMerchantFilter)mListOptionsFilterViewHelper.getFragment().getTargetFragment()).setInfoContainerAcquisition(infoWindow + mSelectedFilterLabel.getText());
                }
            }
        }).show();
        // Attached after show(), so the dialog's window exists. When the city field gains focus,
        // the window's soft input mode is set so the keyboard stays visible.
        editTextCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

    }

    /**
     * Gives each of the four range options a listener that knows all four, so any tap clears the
     * others first.
     */
    void setNearDialogClickListener(View v){
        TextView all = v.findViewById(R.id.tv_merchant_filter_get_near_all);
        TextView ten = v.findViewById(R.id.tv_merchant_filter_get_near_10km);
        TextView twenty= v.findViewById(R.id.tv_merchant_filter_get_near_20km);
        TextView fifty = v.findViewById(R.id.tv_merchant_filter_get_near_50km);


        all.setOnClickListener(getNearClickListner(all, ten, twenty, fifty));
        ten.setOnClickListener(getNearClickListner(all, ten, twenty, fifty));
        twenty.setOnClickListener(getNearClickListner(all, ten, twenty, fifty));
        fifty.setOnClickListener(getNearClickListner(all, ten, twenty, fifty));
    }


    /**
     * The range value comes from the tapped view's tag, which must be a String. Each tap also
     * stops sending the user location with the request.
     */
    View.OnClickListener getNearClickListner(final View...all){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAllUnselected(all);
                view.setSelected(true);
                mListOptionsFilterViewHelper.getFragment().setRangeFilter((String) view.getTag());
                ((IMerchantFilter)mListOptionsFilterViewHelper.getFragment().getTargetFragment()).setSetUserLocationToRequest(false);

            }
        };
    }

    /**
     * Clears the selection on every view passed in; an empty argument list does nothing.
     */
    void setAllUnselected(View... all){
        for(View view : all){
            view.setSelected(false);
        }
    }

    /**
     * Maps a spinner position to a country code that is stored in the fragment and used to look up
     * the display name; positions outside 0 to 3 return null.
     */
    private String getCountryString(int position) {
        String countryTag = null;
        switch (position) {
            case 0:
                countryTag = "at";
                break;
            case 1:
                countryTag = "de";
                break;
            case 2:
                countryTag = "uk";
                break;
            case 3:
                countryTag  = "pl";
                break;
        }
        return countryTag;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id){

        getCountryString(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent){

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        getShippingString(newVal);
    }

    /**
     * Maps a picker index 0 to 4 to a shipping code stored in the fragment; any other index
     * returns null.
     */
    private String getShippingString(int newVal) {
        String returnVal = null;

        switch (newVal){
            case 0:
                returnVal="b";

                break;
            case 1:
                returnVal="cod";
                break;

            case 2:
                returnVal="cc";

                break;
            case 3:
                returnVal="pa";

                break;
            case 4:
                returnVal="pp";

                break;

        }

        return returnVal;
    }

    /**
     * Maps picker indices to distances: 0, 1, 2, 5, 10, 20, 50, 100 and 200 for indices 0 to 8.
     * Any other index falls back to "0".
     */
    private String getDistanceString(int newVal) {
        String string = "0";

        switch (newVal){
            case 0:
                string = "0";
                break;
            case 1:
                string = "1";
                break;
            case 2:
                string = "2";
                break;
            case 3:
                string = "5";
                break;
            case 4:
                string = "10";
                break;
            case 5:
                string = "20";
                break;
            case 6:
                string = "50";
                break;
            case 7:
                string = "100";
                break;
            case 8:
                string = "200";
                break;
        }
        return  string;
    }
}
