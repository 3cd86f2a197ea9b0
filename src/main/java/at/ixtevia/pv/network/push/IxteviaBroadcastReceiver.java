/*
 * Empty class with no fields or methods, so it has no behaviour.
 */
package at.ixtevia.pv.network.push;

public class IxteviaBroadcastReceiver {
}
