package fab.animation;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.d_2;

/**
 * Re-runs the shadow update whenever the view's rotation differs from the last value seen.
 */
public class RotationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final d_2 fab;

    public RotationPreDrawListener(d_2 fab) {
        this.fab = fab;
    }

    @Override
    public boolean onPreDraw() {

        d_2 fabImpl = this.fab;

        // Read on every pre-draw pass; k caches the last seen rotation.
        float rotation = fabImpl.r.getRotation();

        // Only react when the view's rotation actually changed
        if (fabImpl.k != rotation) {
            fabImpl.k = rotation;
            fabImpl.t();
        }

        // Returning true lets the current draw proceed.
        return true;

    }

}
