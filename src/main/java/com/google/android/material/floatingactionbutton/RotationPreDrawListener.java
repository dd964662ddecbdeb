package com.google.android.material.floatingactionbutton;

import android.view.ViewTreeObserver;

/**
 * Re-runs the shadow update whenever the view's rotation differs from the last value seen.
 */
public class RotationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final FloatingActionButtonImpl fab;

    public RotationPreDrawListener(FloatingActionButtonImpl fab) {
        this.fab = fab;
    }

    @Override
    public boolean onPreDraw() {

        // Read on every pre-draw pass; the impl caches the last seen rotation.
        // Only react when the view's rotation actually changed
        fab.onPreDraw();

        // Returning true lets the current draw proceed.
        return true;

    }

}
