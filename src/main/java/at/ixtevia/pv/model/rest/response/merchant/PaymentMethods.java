/*
 * Payment method values for a merchant, one int per JSON key, mapped by Gson and serializable with
 * Java serialization. Each field pairs with a getter and setter that only copy the value. The
 * accessors follow an order of their own, not the field order. No limit is placed on the values,
 * so whatever integer the JSON holds is stored, and any key absent from the JSON leaves its field
 * at 0.
 */
package at.ixtevia.pv.model.rest.response.merchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMethods implements Serializable {

    @SerializedName("amex")
    private int amex;

    @SerializedName("bankeinzug")
    private int bankeinzug;

    @SerializedName("bankomat")
    private int bankomat;

    /**
     * The JSON key is all lowercase while the Java name is camelCase; renaming the field is safe
     * only because the annotation fixes the key.
     */
    @SerializedName("dinersclub")
    private int dinersClub;

    /**
     * Key ec_de maps to ecDe: the annotation, not the field name, decides which JSON entry is
     * read.
     */
    @SerializedName("ec_de")
    private int ecDe;

    @SerializedName("eps")
    private int eps;

    @SerializedName("giropay")
    private int giropay;

    @SerializedName("jcb")
    private int jcb;

    @SerializedName("maestro_secure_code")
    private int maestroSecureCode;

    @SerializedName("mastercard")
    private int mastercard;

    @SerializedName("mastercard_secure")
    private int mastercardSecure;

    /**
     * The six nachnahme_* keys differ only by their suffix: at, de, ie, nl, pl and uk.
     */
    @SerializedName("nachnahme_at")
    private int nachnahmeAt;

    @SerializedName("nachnahme_de")
    private int nachnahmeDe;

    @SerializedName("nachnahme_ie")
    private int nachnahmeIe;

    @SerializedName("nachnahme_nl")
    private int nachnahmeNl;

    @SerializedName("nachnahme_pl")
    private int nachnahmePl;

    @SerializedName("nachnahme_uk")
    private int nachnahmeUk;

    @SerializedName("paybox")
    private int paybox;

    @SerializedName("paypal")
    private int paypal;

    @SerializedName("paysafecard")
    private int paysafecard;

    @SerializedName("rechnung")
    private int rechnung;

    @SerializedName("sofortueberweisung")
    private int sofortueberweisung;

    @SerializedName("solo_maestro")
    private int soloMaestro;

    @SerializedName("switch_maestro")
    private int switchMaestro;

    /**
     * This field name starts with one lowercase letter followed by an uppercase one, which shapes
     * its accessor names further down.
     */
    @SerializedName("v_pay")
    private int vPay;

    @SerializedName("visa")
    private int visa;

    @SerializedName("visa_debit")
    private int visaDebit;

    @SerializedName("visa_electron")
    private int visaElectron;

    @SerializedName("visa_verified")
    private int visaVerified;

    /**
     * The six vorkasse_* keys carry the same suffixes as the nachnahme_* group.
     */
    @SerializedName("vorkasse_at")
    private int vorkasseAt;

    @SerializedName("vorkasse_de")
    private int vorkasseDe;

    @SerializedName("vorkasse_ie")
    private int vorkasseIe;

    /**
     * Unlike nachnahmeNl, this name ends in an uppercase NL, and getVorkasseNL and setVorkasseNL
     * follow that spelling.
     */
    @SerializedName("vorkasse_nl")
    private int vorkasseNL;

    @SerializedName("vorkasse_pl")
    private int vorkassePl;

    @SerializedName("vorkasse_uk")
    private int vorkasseUk;

    /**
     * The field name copies the JSON key, underscore included. It is the only key out of
     * alphabetical order, since every key above it is sorted.
     */
    @SerializedName("google_checkout")
    private int google_checkout;

    /**
     * Accessors follow no fixed order, so find them by name rather than by position when editing.
     */
    public int getPaypal() {
        return paypal;
    }

    public void setPaypal(int paypal) {
        this.paypal = paypal;
    }

    /**
     * The vorkasse accessors come first as a block, followed by the nachnahme block.
     */
    public int getVorkasseUk() {
        return vorkasseUk;
    }

    public void setVorkasseUk(int vorkasseUk) {
        this.vorkasseUk = vorkasseUk;
    }

    public int getVorkasseDe() {
        return vorkasseDe;
    }

    public void setVorkasseDe(int vorkasseDe) {
        this.vorkasseDe = vorkasseDe;
    }

    public int getVorkasseAt() {
        return vorkasseAt;
    }

    public void setVorkasseAt(int vorkasseAt) {
        this.vorkasseAt = vorkasseAt;
    }

    public int getVorkassePl() {
        return vorkassePl;
    }

    public void setVorkassePl(int vorkassePl) {
        this.vorkassePl = vorkassePl;
    }

    public int getVorkasseNL() {
        return vorkasseNL;
    }

    public void setVorkasseNL(int vorkasseNL) {
        this.vorkasseNL = vorkasseNL;
    }

    public int getVorkasseIe() {
        return vorkasseIe;
    }

    public void setVorkasseIe(int vorkasseIe) {
        this.vorkasseIe = vorkasseIe;
    }

    /**
     * Within this block the order runs at, de, uk, pl, nl, ie, which does not match the field
     * order.
     */
    public int getNachnahmeAt() {
        return nachnahmeAt;
    }

    public void setNachnahmeAt(int nachnahmeAt) {
        this.nachnahmeAt = nachnahmeAt;
    }

    public int getNachnahmeDe() {
        return nachnahmeDe;
    }

    public void setNachnahmeDe(int nachnahmeDe) {
        this.nachnahmeDe = nachnahmeDe;
    }

    public int getNachnahmeUk() {
        return nachnahmeUk;
    }

    public void setNachnahmeUk(int nachnahmeUk) {
        this.nachnahmeUk = nachnahmeUk;
    }

    public int getNachnahmePl() {
        return nachnahmePl;
    }

    public void setNachnahmePl(int nachnahmePl) {
        this.nachnahmePl = nachnahmePl;
    }

    public int getNachnahmeNl() {
        return nachnahmeNl;
    }

    public void setNachnahmeNl(int nachnahmeNl) {
        this.nachnahmeNl = nachnahmeNl;
    }

    public int getNachnahmeIe() {
        return nachnahmeIe;
    }

    public void setNachnahmeIe(int nachnahmeIe) {
        this.nachnahmeIe = nachnahmeIe;
    }

    public int getSofortueberweisung() {
        return sofortueberweisung;
    }

    public void setSofortueberweisung(int sofortueberweisung) {
        this.sofortueberweisung = sofortueberweisung;
    }

    public int getMastercard() {
        return mastercard;
    }

    public void setMastercard(int mastercard) {
        this.mastercard = mastercard;
    }

    public int getBankeinzug() {
        return bankeinzug;
    }

    public void setBankeinzug(int bankeinzug) {
        this.bankeinzug = bankeinzug;
    }

    public int getBankomat() {
        return bankomat;
    }

    public void setBankomat(int bankomat) {
        this.bankomat = bankomat;
    }

    public int getVisa() {
        return visa;
    }

    public void setVisa(int visa) {
        this.visa = visa;
    }

    public int getAmex() {
        return amex;
    }

    public void setAmex(int amex) {
        this.amex = amex;
    }

    public int getEcDe() {
        return ecDe;
    }

    public void setEcDe(int ecDe) {
        this.ecDe = ecDe;
    }

    public int getSwitchMaestro() {
        return switchMaestro;
    }

    public void setSwitchMaestro(int switchMaestro) {
        this.switchMaestro = switchMaestro;
    }

    public int getSoloMaestro() {
        return soloMaestro;
    }

    public void setSoloMaestro(int soloMaestro) {
        this.soloMaestro = soloMaestro;
    }

    public int getMaestroSecureCode() {
        return maestroSecureCode;
    }

    public void setMaestroSecureCode(int maestroSecureCode) {
        this.maestroSecureCode = maestroSecureCode;
    }

    public int getVisaVerified() {
        return visaVerified;
    }

    public void setVisaVerified(int visaVerified) {
        this.visaVerified = visaVerified;
    }

    public int getVisaElectron() {
        return visaElectron;
    }

    public void setVisaElectron(int visaElectron) {
        this.visaElectron = visaElectron;
    }

    public int getVisaDebit() {
        return visaDebit;
    }

    public void setVisaDebit(int visaDebit) {
        this.visaDebit = visaDebit;
    }

    /**
     * Named get or set plus the field name unchanged, so the letter after get stays lowercase,
     * unlike the other accessors.
     */
    public int getvPay() {
        return vPay;
    }

    public void setvPay(int vPay) {
        this.vPay = vPay;
    }

    public int getMastercardSecure() {
        return mastercardSecure;
    }

    public void setMastercardSecure(int mastercardSecure) {
        this.mastercardSecure = mastercardSecure;
    }

    public int getDinersClub() {
        return dinersClub;
    }

    public void setDinersClub(int dinersClub) {
        this.dinersClub = dinersClub;
    }

    public int getJcb() {
        return jcb;
    }

    public void setJcb(int jcb) {
        this.jcb = jcb;
    }

    public int getRechnung() {
        return rechnung;
    }

    public void setRechnung(int rechnung) {
        this.rechnung = rechnung;
    }

    public int getEps() {
        return eps;
    }

    public void setEps(int eps) {
        this.eps = eps;
    }

    public int getGiropay() {
        return giropay;
    }

    public void setGiropay(int giropay) {
        this.giropay = giropay;
    }

    public int getPaybox() {
        return paybox;
    }

    public void setPaybox(int paybox) {
        this.paybox = paybox;
    }

    public int getPaysafecard() {
        return paysafecard;
    }

    public void setPaysafecard(int paysafecard) {
        this.paysafecard = paysafecard;
    }

    /**
     * Keeps the underscore from the field name, so these accessors break the camelCase of the
     * rest.
     */
    public int getGoogle_checkout() {
        return google_checkout;
    }

    public void setGoogle_checkout(int google_checkout) {
        this.google_checkout = google_checkout;
    }
}
