/*
 * Turns merchant and offer data from REST responses into lists of display items for the merchant
 * screens. The payment and shipping methods read the application Context from IxteviaApplication
 * to resolve localized labels, and pair each label with a drawable resource id in an IconAndText
 * or ShippingDisplayInformation. getOfferDisplayData flattens offers and their branches into one
 * OfferDisplayData row per offer-branch pair, copying offer-level fields into every row of that
 * offer. No state is kept between calls; each call builds and returns a new list.
 */
package at.ixtevia.pv.content.merchant;

import android.content.Context;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.IconAndText;
import at.ixtevia.pv.model.rest.response.merchant.Branch;
import at.ixtevia.pv.model.rest.response.merchant.PaymentMethods;
import at.ixtevia.pv.model.rest.response.merchant.Shipping;
import at.ixtevia.pv.model.rest.response.product.Offer;

import java.util.ArrayList;
import java.util.List;

public class MerchantHelper {
    /**
     * Named aliases for the drawable resource ids of country flags and payment logos; the methods
     * below refer to R.drawable directly.
     */
    private static final int FLAG_AT = R.drawable.flag_at;
    private static final int FLAG_DE = R.drawable.flag_de;
    private static final int FLAG_CH = R.drawable.flag_ch;
    private static final int FLAG_PL = R.drawable.flag_pl;
    private static final int FLAG_UK = R.drawable.flag_uk;
    private static final int FLAG_FR = R.drawable.flag_fr;
    private static final int FLAG_BE = R.drawable.flag_be;
    private static final int FLAG_IE = R.drawable.flag_ie;
    private static final int FLAG_NL = R.drawable.flag_nl;
    private static final int FLAG_EU = R.drawable.flag_eu;
    private static final int FLAG_SK = R.drawable.flag_sk;
    private static final int VORKASSE = R.drawable.vorkasse;
    private static final int BANKEINZUG = R.drawable.bankeinzug;
    private static final int RECHNUNG = R.drawable.rechnung;
    /**
     * BANKOMAT points at the same drawable as BANKEINZUG, so both show one icon.
     */
    private static final int BANKOMAT = R.drawable.bankeinzug;

    private static final int MAESTRO = R.drawable.maestro;
    private static final int MASTERCARD = R.drawable.mastercard;
    private static final int VISA = R.drawable.visa;
    private static final int VISA_ELECTRON = R.drawable.visa_electron;
    private static final int PAYPAL = R.drawable.paypal;

    private static final int VISA_VERIFIED = R.drawable.visa_verified;
    private static final int MASTERCARD_SECURECODE = R.drawable.mastercard_securecode;
    private static final int NACHNAHME = R.drawable.nachnahme;

    private static final int PAYBOX = R.drawable.paybox;
    private static final int EPS = R.drawable.eps;
    private static final int GIROPAY = R.drawable.giropay;
    private static final int SOFORTUEBERWEISUNG = R.drawable.sofortueberweisung;
    private static final int PAYSAFECARD = R.drawable.paysafecard;

    private static final int DINERS_CLUB = R.drawable.diners_club;
    /**
     * The resource is named switc because switch is a Java keyword and cannot be a generated R
     * field name.
     */
    private static final int SWITCH = R.drawable.switc;
    private static final int EC_CARD = R.drawable.ec_card;
    private static final int SOLO = R.drawable.solo;
    private static final int PLUS = R.drawable.plus;

    private static final int GOOGLE_CHECKOUT = R.drawable.google_checkout;
    private static final int UNIONPAY = R.drawable.unionpay;
    private static final int QUICK = R.drawable.quick;
    private static final int AMEX = R.drawable.american_express;
    private static final int VISA_DELTA = R.drawable.visa_delta;

    private static final int V_PAY = R.drawable.v_pay_visa;

    /**
     * Builds one IconAndText per accepted payment method, where a method counts as accepted only
     * when its getter returns a value above zero, so 0 or a negative value leaves it out. Entries
     * come in the fixed order of the checks below, not in any order from the response, and a
     * PaymentMethods with nothing above zero gives an empty list. paymentMethods must not be null,
     * and the Context is dereferenced for every accepted method.
     */
    static List<IconAndText> getPaymentDisplayInformation(PaymentMethods paymentMethods) {
        List<IconAndText> paymentDisplayInformations = new ArrayList<>();

        // Read once and reused for every label lookup below.
        Context context = IxteviaApplication.getContext();

        if (paymentMethods.getAmex() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.american_express, context.getResources().getString(R.string.payment_amex)));
        }
        // Bankeinzug and Bankomat share the bankeinzug icon and differ only in their label.
        if (paymentMethods.getBankeinzug() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.bankeinzug, context.getResources().getString(R.string.payment_bankeinzug)));
        }
        if (paymentMethods.getBankomat() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.bankeinzug, context.getResources().getString(R.string.payment_bankomat)));
        }
        if (paymentMethods.getDinersClub() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.diners_club, context.getResources().getString(R.string.payment_dinersclub)));
        }
        if (paymentMethods.getEcDe() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.ec_card, context.getResources().getString(R.string.payment_ec_de)));
        }
        if (paymentMethods.getEps() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.eps, context.getResources().getString(R.string.payment_eps)));
        }
        if (paymentMethods.getGiropay() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.giropay, context.getResources().getString(R.string.payment_giropay)));
        }
        if (paymentMethods.getGoogle_checkout() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.google_checkout, context.getResources().getString(R.string.payment_google_checkout)));
        }
        if (paymentMethods.getJcb() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.flag_at, context.getResources().getString(R.string.payment_jcb)));
        }
        if (paymentMethods.getMaestroSecureCode() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.maestro, context.getResources().getString(R.string.payment_maestro_secure_code)));
        }
        if (paymentMethods.getMastercard() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.mastercard, context.getResources().getString(R.string.payment_mastercard)));
        }
        if (paymentMethods.getMastercardSecure() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.mastercard_securecode, context.getResources().getString(R.string.payment_mastercard_secure)));
        }
        // The Nachnahme getters are split per country, so each country above zero adds its own
        // entry with the same nachnahme icon and a country-specific label; for example nachnahmeAt
        // = 1 and nachnahmeDe = 2 give two entries, AT before DE.
        if (paymentMethods.getNachnahmeAt() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.nachnahme, context.getResources().getString(R.string.payment_nachnahme_at)));
        }
        if (paymentMethods.getNachnahmeDe() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.nachnahme, context.getResources().getString(R.string.payment_nachnahme_de)));
        }
        if (paymentMethods.getNachnahmeIe() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.nachnahme, context.getResources().getString(R.string.payment_nachnahme_ie)));
        }
        if (paymentMethods.getNachnahmeNl() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.nachnahme, context.getResources().getString(R.string.payment_nachnahme_nl)));
        }
        if (paymentMethods.getNachnahmePl() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.nachnahme, context.getResources().getString(R.string.payment_nachnahme_pl)));
        }
        if (paymentMethods.getNachnahmeUk() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.nachnahme, context.getResources().getString(R.string.payment_nachnahme_uk)));
        }
        if (paymentMethods.getPaybox() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.paybox, context.getResources().getString(R.string.payment_paybox)));
        }
        if (paymentMethods.getPaysafecard() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.paysafecard, context.getResources().getString(R.string.payment_paysafecard)));
        }
        if (paymentMethods.getvPay() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.v_pay_visa, context.getResources().getString(R.string.payment_v_pay)));
        }
        if (paymentMethods.getRechnung() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.rechnung, context.getResources().getString(R.string.payment_rechnung)));
        }
        if (paymentMethods.getSofortueberweisung() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.sofortueberweisung, context.getResources().getString(R.string.payment_sofortueberweisung)));
        }
        if (paymentMethods.getSoloMaestro() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.solo, context.getResources().getString(R.string.payment_solo_maestro)));
        }
        if (paymentMethods.getSwitchMaestro() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.switc, context.getResources().getString(R.string.payment_switch_maestro)));
        }
        if (paymentMethods.getPaypal() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.paypal, context.getResources().getString(R.string.paypal)));
        }
        if (paymentMethods.getVisa() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.visa, context.getResources().getString(R.string.payment_visa)));
        }
        // Visa and Visa Debit share the visa icon and are told apart only by the label.
        if (paymentMethods.getVisaDebit() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.visa, context.getResources().getString(R.string.payment_visa_debit)));
        }
        if (paymentMethods.getVisaElectron() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.visa_electron, context.getResources().getString(R.string.payment_visa_electron)));
        }
        if (paymentMethods.getVisaVerified() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.visa_verified, context.getResources().getString(R.string.payment_visa_verified)));
        }
        // The Vorkasse getters follow the same per-country pattern, each adding a vorkasse entry
        // with its own country label.
        if (paymentMethods.getVorkasseAt() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.vorkasse, context.getResources().getString(R.string.payment_vorkasse_at)));
        }
        if (paymentMethods.getVorkasseDe() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.vorkasse, context.getResources().getString(R.string.payment_vorkasse_de)));
        }
        if (paymentMethods.getVorkasseIe() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.vorkasse, context.getResources().getString(R.string.payment_vorkasse_ie)));
        }
        if (paymentMethods.getVorkasseNL() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.vorkasse, context.getResources().getString(R.string.payment_vorkasse_nl)));
        }
        if (paymentMethods.getVorkassePl() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.vorkasse, context.getResources().getString(R.string.payment_vorkasse_pl)));
        }
        if (paymentMethods.getVorkasseUk() > 0) {
            paymentDisplayInformations.add(new IconAndText(R.drawable.vorkasse, context.getResources().getString(R.string.payment_vorkasse_uk)));
        }

        // The list is a new ArrayList on every call, so callers may sort or change it.
        return paymentDisplayInformations;
    }

    /**
     * Creates one ShippingDisplayInformation per country the merchant delivers to, checking AT,
     * DE, PL and UK in that order. A delivery flag counts only when it equals exactly 1, so 0, 2
     * or other values skip that country. shipping and shipping.getLiefert() are dereferenced
     * without a check and must not be null.
     */
    static List<ShippingDisplayInformation> getShippingDisplayInformation(Shipping shipping) {

        List<ShippingDisplayInformation> shippingInformation = new ArrayList<>();
        // Holder for the item just built; each matching branch assigns a new instance before
        // adding it, so no two list entries share an object.
        ShippingDisplayInformation sdi;
        Context context = IxteviaApplication.getContext();

        if (shipping.getLiefert().getAT() == 1) {
            // The empty string is used only when the response has no text object at all; if the
            // object exists, its value for this country is passed on as is, even when that value
            // is null.
            String shippingTextAT = "";
            if (shipping.getText() != null) {
                shippingTextAT = shipping.getText().getAT();
            }
            sdi = new ShippingDisplayInformation(R.drawable.flag_at, context.getResources().getString(R.string.country_austria),
                    shippingTextAT);
            shippingInformation.add(sdi);
        }
        if (shipping.getLiefert().getDE() == 1) {
            String shippingTextDE = "";
            if (shipping.getText() != null) {
                shippingTextDE = shipping.getText().getDE();
            }
            sdi = new ShippingDisplayInformation(R.drawable.flag_de, context.getResources().getString(R.string.country_germany),
                    shippingTextDE);
            shippingInformation.add(sdi);
        }
        // Example: flags AT = 1, DE = 0, PL = 1, UK = 0 give two items, Austria then Poland.
        if (shipping.getLiefert().getPL() == 1) {
            String shippingTextPL = "";
            if (shipping.getText() != null) {
                shippingTextPL = shipping.getText().getPL();
            }
            sdi = new ShippingDisplayInformation(R.drawable.flag_pl, context.getResources().getString(R.string.country_poland),
                    shippingTextPL);
            shippingInformation.add(sdi);
        }
        if (shipping.getLiefert().getUK() == 1) {
            String shippingTextUK = "";
            if (shipping.getText() != null) {
                shippingTextUK = shipping.getText().getUK();
            }
            sdi = new ShippingDisplayInformation(R.drawable.flag_uk, context.getResources().getString(R.string.country_uk),
                    shippingTextUK);
            shippingInformation.add(sdi);
        }
        return shippingInformation;
    }

    /**
     * Flattens offers into rows: each Branch of each Offer becomes its own OfferDisplayData, so
     * two offers with three and one branches give four rows, in offer order and then branch order.
     * A null or empty offerList gives an empty list, and an offer whose branch list is empty
     * contributes no row.
     */
    public static List<OfferDisplayData> getOfferDisplayData(List<Offer> offerList, String productId) {
        List<OfferDisplayData> list = new ArrayList<>();

        if (offerList != null && offerList.size() > 0) {
            for (Offer offer : offerList) {
                // getBranches() is iterated directly and must not return null.
                for (Branch branch : offer.getBranches()) {
                    OfferDisplayData data = new OfferDisplayData();

                    // Offer-level fields are copied into each branch row, so rows from the same
                    // offer carry the same merchant, rating and listing time.
                    data.setProductDescription(offer.getProductDescriptionShort());
                    data.setProductDescriptionShort(offer.getProductDescriptionShort());
                    data.setListTime(offer.getListTime());
                    data.setMerchantCC(offer.getMerchantCC());
                    data.setRating(offer.getRating());
                    data.setRatingCount(offer.getRatingCount());
                    data.setMerchantName(offer.getMerchantName());
                    data.setLogoUrl(offer.getLogoUrl());

                    // Branch-level fields such as availability, address, contact data, opening
                    // times, title and distance are what differ between rows of one offer.
                    data.setAvailabilityText(branch.getAvailabilityText());
                    data.setPrice(offer.getPrice());
                    data.setAvailability(branch.getAvailability());
                    // getDeepLink is called once per row with the caller's productId.
                    data.setDeepLink(offer.getDeepLink(productId));
                    data.setMerchantId(offer.getMerchantId());
                    data.setAdress(branch.getAddress());
                    data.setEmail(branch.getEmail());
                    data.setPhone(branch.getPhone());
                    data.setOpeningHours(branch.getOpeningTimes());
                    // Shipping price, option and text are copied as raw values; MerchantUIHelper
                    // later decides from them whether to show a shipping breakdown and a
                    // free-shipping badge.
                    data.setShippingPrice(offer.getShippingPrice());
                    data.setShippingOption(offer.getShippingOption());
                    data.setDistanceClass(offer.getDistanceClass());
                    data.setBranchTitle(branch.getTitle());
                    data.setDistance(branch.getDistance());
                    data.setShippingTxt(offer.getShippingText());

                    list.add(data);
                }
            }
        }
        return list;
    }
}
