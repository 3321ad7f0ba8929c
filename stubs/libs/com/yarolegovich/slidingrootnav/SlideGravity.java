// Stands in for SlidingRootNav's SlideGravity (com.yarolegovich.slidingrootnav), which no registry
// serves: the edge the menu opens from.
package com.yarolegovich.slidingrootnav;

public enum SlideGravity {
    LEFT,
    RIGHT
}
