/*
 * Records a CircularProgressButton's progress and enabled flag at construction so that checkState
 * can compare them with the button's current values. saveProgress refreshes only the progress; the
 * enabled flag keeps its constructor value.
 */
package com.ralvevex.app13478.view.cpb;

class StateManager {

    private int mProgress;
    private boolean mIsEnabled;

    public StateManager(CircularProgressButton button) {
        mIsEnabled = button.isEnabled();
        mProgress = button.getProgress();
    }

    public void saveProgress(CircularProgressButton button) {
        mProgress = button.getProgress();
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * A progress mismatch takes priority, and when it occurs the enabled check is skipped. Each
     * branch re-applies the button's own current value.
     */
    public void checkState(CircularProgressButton button) {
        if (button.getProgress() != getProgress()) {
            button.setProgress(button.getProgress());
        } else if (button.isEnabled() != isEnabled()) {
            button.setEnabled(button.isEnabled());
        }
    }
}
