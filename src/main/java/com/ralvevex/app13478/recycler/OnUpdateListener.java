/*
 * Single no-argument callback; callers decide what an update means.
 */
package com.ralvevex.app13478.recycler;

public interface OnUpdateListener {
    void update();
}
