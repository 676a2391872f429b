/*
 * Keeps one process-wide flag that is true between the ON_START and ON_STOP events of whatever
 * lifecycle this observer is added to; isInForeground reads it statically, without an instance.
 */
package com.taltator.flitrack.vts.extra;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

/**
 * Observes the main screen's lifecycle and records whether the app is in the foreground.
 */
public class ForegroundBackgroundListener implements LifecycleObserver {

    /**
     * Static, so every instance writes the same flag; it stays false until the first ON_START
     * arrives.
     */
    private static boolean inForeground;

    public ForegroundBackgroundListener(Context context) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        inForeground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        inForeground = false;
    }

    public static boolean isInForeground() {
        return inForeground;
    }
}
