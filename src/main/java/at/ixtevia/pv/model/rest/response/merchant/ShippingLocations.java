/*
 * Holds four int values named DE, AT, UK and PL, each exposed through a plain getter and setter
 * with no validation. Any value never set reads as 0, the int default, and the class is
 * Serializable.
 */
package at.ixtevia.pv.model.rest.response.merchant;

import java.io.Serializable;

/**
 * Class which represents the shipping locations.
 */
public class ShippingLocations implements Serializable {
    private int DE;
    private int AT;
    private int UK;
    private int PL;

    public int getDE() {
        return DE;
    }

    public void setDE(int DE) {
        this.DE = DE;
    }

    public int getUK() {
        return UK;
    }

    public void setUK(int UK) {
        this.UK = UK;
    }

    public int getAT() {
        return AT;
    }

    public void setAT(int AT) {
        this.AT = AT;
    }

    public int getPL() {
        return PL;
    }

    public void setPL(int PL) {
        this.PL = PL;
    }
}
