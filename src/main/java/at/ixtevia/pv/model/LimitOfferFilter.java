/*
 * Holds the setting for whether offers are limited and which merchant location codes are allowed,
 * serialized through Gson as shouldlimit and merchants and persisted with SPManager. Each mutator
 * takes a saveChanges flag, so several changes can be made with false and then written once by
 * calling save. A new filter starts with limiting on and the locations at and de.
 */
package at.ixtevia.pv.model;

import android.text.TextUtils;

import at.ixtevia.pv.utils.SPManager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LimitOfferFilter implements Serializable {
    public static final transient String AT = "at";
    public static final transient String DE = "de";
    public static final transient String UK = "uk";
    public static final transient String PL = "pl";

    @SerializedName("shouldlimit")
    private boolean mShouldLimitOffers = true;
    @SerializedName("merchants")
    private ArrayList<String> mMerchantLocations = new ArrayList<String>() {{
        add(AT);
        add(DE);
    }};

    public LimitOfferFilter() {

    }

    /**
     * Whatever the argument, any stored filter replaces both defaults, and with nothing stored the
     * defaults stay.
     */
    public LimitOfferFilter(boolean loadFromStorage) {
        LimitOfferFilter tempFilter = SPManager.loadLimitOffers();
        if (tempFilter != null) {
            mShouldLimitOffers = tempFilter.shouldLimitOffers();
            // The loaded filter's list object is taken over by reference, not copied.
            mMerchantLocations = tempFilter.getMerchantLocations();
        }

    }

    public void removeMerchantLocation(String hloc, boolean saveChanges) {
        mMerchantLocations.remove(hloc);
        if (saveChanges)
            save();
    }

    public void addMerchantLocation(String hloc, boolean saveChanges) {
        // The contains check keeps this method from adding a code twice.
        if (!mMerchantLocations.contains(hloc))
            mMerchantLocations.add(hloc);
        if (saveChanges)
            save();
    }

    public boolean shouldLimitOffers() {
        return mShouldLimitOffers;
    }

    public void setShouldLimitOffers(boolean shoudLimitOffers, boolean saveChanges) {
        mShouldLimitOffers = shoudLimitOffers;
        if (saveChanges)
            save();
    }

    public ArrayList<String> getMerchantLocations() {
        return mMerchantLocations;
    }

    public void setMerchantLocations(ArrayList<String> merchantLocations, boolean saveChanges) {
        mMerchantLocations = merchantLocations;
        if (saveChanges)
            save();
    }

    public String getMercantLocationsString() {
        TextUtils.join(",", mMerchantLocations);
        // Joins the codes with commas and no spaces, for example [at, de] gives at,de.
        return TextUtils.join(",", mMerchantLocations);
    }

    public void save() {
        SPManager.saveLimitOffers(this);
    }

    public boolean contains(String HLOC) {
        return mMerchantLocations.contains(HLOC);
    }

    public boolean containsAT() {
        return mMerchantLocations.contains(AT);
    }

    public boolean containsDE() {
        return mMerchantLocations.contains(DE);
    }

    public boolean containsUK() {
        return mMerchantLocations.contains(UK);
    }

    public boolean containsPL() {
        return mMerchantLocations.contains(PL);
    }


}
