/*
 * Holds four String values named UK, DE, AT and PL behind plain getters and setters, matching the
 * int holder in the same package but with text instead of numbers. Any value never set reads as
 * null, and nothing checks the content.
 */
package at.ixtevia.pv.model.rest.response.merchant;

import java.io.Serializable;

/**
 * Class which represents the shipping text name.
 */
public class ShippingText implements Serializable {
    private String UK;
    private String DE;
    private String AT;
    private String PL;

    public String getUK() {
        return UK;
    }

    public void setUK(String UK) {
        this.UK = UK;
    }

    public String getDE() {
        return DE;
    }

    public void setDE(String DE) {
        this.DE = DE;
    }

    public String getAT() {
        return AT;
    }

    public void setAT(String AT) {
        this.AT = AT;
    }

    public String getPL() {
        return PL;
    }

    public void setPL(String PL) {
        this.PL = PL;
    }
}
