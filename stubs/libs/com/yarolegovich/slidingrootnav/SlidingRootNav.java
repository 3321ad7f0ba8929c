// Stands in for SlidingRootNav's SlidingRootNav interface (com.yarolegovich.slidingrootnav), which no
// registry serves.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {

    boolean isMenuOpened();

    boolean isMenuClosed();

    boolean isMenuLocked();

    void setMenuLocked(boolean locked);

    /**
     * The library interface also has openMenu(boolean) and closeMenu(boolean), which can move
     * without animation; this stub has only animated moves.
     */
    void openMenu();

    void closeMenu();

    SlidingRootNavLayout getLayout();
}
