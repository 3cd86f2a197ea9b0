/*
 * Holds two rate strings, GBP and PLN. The constructor sets only GBP, so PLN stays null until
 * setPLN is called or deserialization fills it.
 */
package at.ixtevia.pv.model.rest.response.product;

import java.io.Serializable;

/**
 * Class which represents currencies rates.
 */
public class Currencies implements Serializable {
    private String GBP;
    private String PLN;

    public Currencies(String GBP) {
        this.GBP = GBP;
    }

    public String getGBP() {
        return GBP;
    }

    public void setGBP(String GBP) {
        this.GBP = GBP;
    }

    public String getPLN() {
        return PLN;
    }

    public void setPLN(String PLN) {
        this.PLN = PLN;
    }
}
