/*
 * Serializable holder for a remembered acquisition filter: the acquisition type plus whichever of
 * location, distance, shipping type and shipping country apply to that type.
 */
package at.ixtevia.pv.utils.merchantfilter;

import at.ixtevia.pv.content.filter.MerchantFilterDialogFragment;

import java.io.Serializable;

public class RememberAcquisitionFilter implements Serializable {
    /**
     * Package-private and null unless a constructor or setter sets them.
     */
    String location;
    String distance;
    String shippingType;
    String shippingCountry;
    MerchantFilterDialogFragment.AcquisitionType acquisitionType;

    /**
     * Every constructor sets the type; each leaves the fields it does not take as null.
     */
    public RememberAcquisitionFilter(MerchantFilterDialogFragment.AcquisitionType type){
        this.acquisitionType = type;
    }
    /**
     * Location and distance together; the overload with a distance alone takes the distance before
     * the type.
     */
    public RememberAcquisitionFilter(MerchantFilterDialogFragment.AcquisitionType type, String location, String distance){
        this.location = location;
        this.distance = distance;
        this.acquisitionType = type;
    }
    /**
     * Both three-argument overloads take two strings and a type; whether the type comes first or
     * last decides if the strings are location and distance or shipping type and country.
     */
    public RememberAcquisitionFilter(String shippingType, String shippingCountry, MerchantFilterDialogFragment.AcquisitionType type){
        this.shippingType = shippingType;
        this.shippingCountry = shippingCountry;
        this.acquisitionType = type;
    }
    public RememberAcquisitionFilter(String distance, MerchantFilterDialogFragment.AcquisitionType type){
        this.distance = distance;
        this.acquisitionType = type;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getShippingType() {
        return shippingType;
    }

    public void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }

    public String getShippingCountry() {
        return shippingCountry;
    }

    public void setShippingCountry(String shippingCountry) {
        this.shippingCountry = shippingCountry;
    }

    public MerchantFilterDialogFragment.AcquisitionType getAcquisitionType() {
        return acquisitionType;
    }

    public void setAcquisitionType(MerchantFilterDialogFragment.AcquisitionType acquisitionType) {
        this.acquisitionType = acquisitionType;
    }
}
