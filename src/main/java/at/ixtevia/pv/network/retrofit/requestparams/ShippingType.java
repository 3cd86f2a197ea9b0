/*
 * Payment-type request codes, plus a lookup that finds each code's label by position in a
 * string-array resource.
 */
package at.ixtevia.pv.network.retrofit.requestparams;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;

public class ShippingType {

    public static final String BEST = "b";
    public static final String CASH_ON_DELIVERY = "cod";
    public static final String CREDITCARD = "cc";
    public static final String PAYMENT_IN_ADVANCE = "pa";
    public static final String PAYPAL = "pp";

    /**
     * The array order must match the branches: index 0 best, 1 cash on delivery, 2 credit card, 3
     * payment in advance, 4 PayPal. The array needs at least five entries. Unknown codes get entry
     * 0. Unlike the sibling lookups there is no empty check, so a null type throws
     * NullPointerException.
     */
    public static String getFilterInfoString(String type) {
        String[] shippingTypes = IxteviaApplication.getContext().getResources().getStringArray(R.array.merchant_filter_payment_picker);

        return type.equalsIgnoreCase(BEST) ? shippingTypes[0]
                : (type.equalsIgnoreCase(CASH_ON_DELIVERY) ? shippingTypes[1]
                : (type.equalsIgnoreCase(CREDITCARD) ? shippingTypes[2]
                : (type.equalsIgnoreCase(PAYMENT_IN_ADVANCE) ? shippingTypes[3]
                : (type.equalsIgnoreCase(PAYPAL) ? shippingTypes[4]
                : shippingTypes[0]))));
    }
}
