/*
 * Shipping details for a merchant: an int dpd value, a hint text, a ShippingText and a
 * ShippingLocations object named liefert.
 */
package at.ixtevia.pv.model.rest.response.merchant;

import java.io.Serializable;

public class Shipping implements Serializable {

    private int dpd;

    private String hint;

    private ShippingText text;

    private ShippingLocations liefert;

    /**
     * Leaves dpd at 0 and the three references null until setters fill them.
     */
    public Shipping() {
    }

    /**
     * Stores the given objects as they are, without copying, so later changes to them show here.
     */
    public Shipping(int dpd, String hint, ShippingText text, ShippingLocations liefert) {
        this.dpd = dpd;
        this.hint = hint;
        this.text = text;
        this.liefert = liefert;
    }

    public int getDpd() {
        return dpd;
    }

    public void setDpd(int dpd) {
        this.dpd = dpd;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public ShippingText getText() {
        return text;
    }

    public void setText(ShippingText text) {
        this.text = text;
    }

    public ShippingLocations getLiefert() {
        return liefert;
    }

    public void setLiefert(ShippingLocations liefert) {
        this.liefert = liefert;
    }
}
