// Stands in for SlidingRootNav's DragStateListener, which no registry serves: told when the content
// starts moving (drag or open/close) and when it comes to rest.
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {

    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
