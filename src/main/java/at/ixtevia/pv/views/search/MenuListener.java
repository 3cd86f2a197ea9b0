/*
 * Receives menu-button clicks that the search box does not handle itself.
 */
package at.ixtevia.pv.views.search;

public interface MenuListener {
    void onMenuClick();
}
