/*
 * Single callback a host implements to learn that login has finished.
 */
package com.ralvevex.app13478.fragment.account;

public interface OnLoginCompletedListener {
    void onLoginCompleted();
}
