/*
 * Holds one branch address as three strings and joins them into a single line.
 */
package at.ixtevia.pv.model.rest.response.merchant;

import java.io.Serializable;

public class Address implements Serializable {

    private String street;
    private String zip;
    private String city;

    public String getStreet() {
        return street;
    }

    public String getZip() {
        return zip;
    }

    public String getCity() {
        return city;
    }

    @Override
    public String toString() {
        // For example "Hauptstraße 1", "1010", "Wien" → "Hauptstraße 1, 1010 Wien". A null part
        // prints as "null".
        return street + ", " + zip + " " + city;
    }
}
