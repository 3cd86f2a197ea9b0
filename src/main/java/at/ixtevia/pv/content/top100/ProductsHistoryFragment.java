/*
 * Reuses the tablet top-product list as is, adding no members.
 */
package at.ixtevia.pv.content.top100;

public class ProductsHistoryFragment extends Top100FragmentTablet {
}
