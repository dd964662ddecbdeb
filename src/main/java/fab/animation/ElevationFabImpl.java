package fab.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the button's elevation and translationZ through a StateListAnimator instead of drawing
 * shadows by hand.
 */
public class ElevationFabImpl extends d_2 {

    public ElevationFabImpl(
            FloatingActionButton view, b3.b_2 shapeAppearanceModel) {
        super(view, shapeAppearanceModel);
    }

    @Override
    public void p(
            ColorStateList backgroundTint) {
    }

    @Override
    public void j() {

        u();
        // Always throws after u(), so callers never return normally from this method.
        throw null;

    }

    @Override
    public void k(int[] stateSet) {
    }

    @Override
    public void i() {
    }

    // Builds one elevation/translationZ animation per view state
    @Override
    public void l(
            float elevation,
            float hoveredFocusedTranslationZ,
            float pressedTranslationZ) {
        // The StateListAnimator uses the first state set that matches, so the order of addState
        // calls decides the priority.
        StateListAnimator stateListAnimator = new StateListAnimator();

        // State set z gets the pressed lift; the three sets after it share the hovered/focused
        // lift.
        stateListAnimator.addState(
                z, createAnimator(elevation, pressedTranslationZ));
        stateListAnimator.addState(A, createAnimator(elevation, hoveredFocusedTranslationZ));
        stateListAnimator.addState(
                B, createAnimator(elevation, hoveredFocusedTranslationZ));
        stateListAnimator.addState(
                C, createAnimator(elevation, hoveredFocusedTranslationZ));

        AnimatorSet set = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        // Elevation jumps immediately (duration 0), then translationZ eases back to 0 over 100 ms.
        animators.add(ObjectAnimator.ofFloat(r, "elevation", elevation).setDuration(0));

        animators.add(
                ObjectAnimator.ofFloat(r, View.TRANSLATION_Z, 0f).setDuration(100));

        // Played in sequence, so translationZ only starts resetting after elevation has been set.
        set.playSequentially(animators.toArray(new Animator[0]));
        set.setInterpolator(y);
        stateListAnimator.addState(D, set);

        // Final state set E drops both elevation and translationZ to 0.
        stateListAnimator.addState(E, createAnimator(0f, 0f));

        r.setStateListAnimator(stateListAnimator);

        // When q() holds, this path also ends in u() followed by a throw.
        if (q()) {
            u();
            throw null;
        }

    }

    @Override
    public boolean q() {
        // True when the outer button's k flag is set or s() is false.
        return ((FloatingActionButton.b_2) s).this$0.k || !s();
    }

    @Override
    public void t() {
    }

    @Override
    public float e() {
        return r.getElevation();
    }

    @Override
    public void f(Rect padding) {

        // With the outer k flag set, the padding from the base class is used instead.
        if (((FloatingActionButton.b_2) s).this$0.k) {
            super.f(padding);
        } else {

            int maxShadowSize = 0;
            if (!s()) {
                // Half of the negated size, e.g. a size of 56 gives (0 - 56) / 2 = -28 on every
                // side; without this step the padding stays 0.
                maxShadowSize = (0 - r.getSizeDimension()) / 2;
            }
            padding.set(maxShadowSize, maxShadowSize, maxShadowSize, maxShadowSize);

        }
    }

    /**
     * Sets elevation at once and animates translationZ over 100 ms together, sharing interpolator
     * y.
     */
    public final Animator createAnimator(
            float elevation, float translationZ) {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(r, "elevation", elevation).setDuration(0))
                .with(ObjectAnimator.ofFloat(r, View.TRANSLATION_Z, translationZ).setDuration(100));
        set.setInterpolator(y);
        return set;
    }

}
