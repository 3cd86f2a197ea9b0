/*
 * Works out whether the app is in the foreground by counting visible activities, and tells
 * listeners only when that state changes. Each visible call needs a matching not-visible call,
 * because the state falls back only when the count reaches exactly zero. The lazy singleton holds
 * the count, the state and the listeners for the whole process, and nothing here is synchronized.
 */
package at.ixtevia.pv;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Counts the started activities and tells the listeners when the app moves between foreground and
 * background. A stop for a configuration change (rotation) does not count as going to background.
 */
public class AppForegroundStateManager {
    private static AppForegroundStateManager mInstance;

    private int mVisibleActivities = 0;
    private AppForegroundState mState = AppForegroundState.NOT_IN_FOREGROUND;
    private ArrayList<OnAppForegroundStateChangeListener> mListeners = new ArrayList<>();

    private AppForegroundStateManager() {
    }

    public static AppForegroundStateManager getInstance() {
        if (mInstance == null)
            mInstance = new AppForegroundStateManager();
        return mInstance;
    }

    public void onActivityVisible(Activity activity) {
        mVisibleActivities++;
        setState(AppForegroundState.IN_FOREGROUND);
    }

    public void onActivityNotVisible(Activity activity) {
        // The count still drops during a configuration change, and only the state update is
        // skipped. Example: one activity rotates, the count goes 1→0 and the state stays
        // IN_FOREGROUND. The new instance then raises it 0→1, and setState returns early, so
        // listeners hear nothing.
        if (--mVisibleActivities == 0 && !activity.isChangingConfigurations())
            setState(AppForegroundState.NOT_IN_FOREGROUND);
    }

    public void addListener(OnAppForegroundStateChangeListener listener) {
        mListeners.add(listener);
    }

    private void setState(AppForegroundState state) {
        // This early return keeps a second visible activity (count 1→2) from notifying anyone
        // again.
        if (state == mState)
            return;
        mState = state;
        for (OnAppForegroundStateChangeListener listener : mListeners)
            listener.onAppForegroundStateChange(state);
    }

    public enum AppForegroundState {
        IN_FOREGROUND, NOT_IN_FOREGROUND
    }

    public interface OnAppForegroundStateChangeListener {
        void onAppForegroundStateChange(AppForegroundState newState);
    }
}
