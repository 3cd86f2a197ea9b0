package at.ixtevia.pv.network.retrofit.event;

/**
 * This event is posted on the bus to tell components, that the region has
 * changed.
 */
public class RegionChanged {

}
