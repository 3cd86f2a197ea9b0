// Stand-in for material-menu: holds the icon states.
package com.balysv.materialmenu;

public final class MaterialMenuDrawable {
    private MaterialMenuDrawable() {
    }

    public enum IconState {
        BURGER, ARROW, X, CHECK
    }
}
