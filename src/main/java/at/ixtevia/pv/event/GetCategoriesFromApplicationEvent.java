package at.ixtevia.pv.event;

/**
 * This simple event is posted to indicate that the categories should be fetched.
 */

public class GetCategoriesFromApplicationEvent {

}
