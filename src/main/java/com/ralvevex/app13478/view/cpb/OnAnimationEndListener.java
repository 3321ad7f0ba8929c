package com.ralvevex.app13478.view.cpb;

/**
 * Notified when a progress-button animation finishes.
 */
interface OnAnimationEndListener {

    /**
     * Callback invoked when one of the animations has ended.
     */
    void onAnimationEnd();
}
