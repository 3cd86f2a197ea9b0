/*
 * Short request codes for the two acquisition choices, shipping and pickup.
 */
package at.ixtevia.pv.network.retrofit.requestparams;

public class Acquisition {

    public static final String SHIPPING = "v";
    public static final String PICKUP = "a";
}
