package at.ixtevia.pv.event;

/**
 * indicates that the menu item count should be refreshed
 */
public class MenuItemCountEvent {
    /**
     * Stored exactly as given, with no range check here.
     */
    private int mMenuItemCount;

    public MenuItemCountEvent(int menuItemCount) {
        mMenuItemCount = menuItemCount;
    }

    public int getMenuItemCount() {
        return mMenuItemCount;
    }
}
