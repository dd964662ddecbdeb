package com.google.android.material.floatingactionbutton;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.view.View;

import com.google.android.material.shadow.ShadowViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the button's elevation and translationZ through a StateListAnimator instead of drawing
 * shadows by hand.
 */
public class ElevationFabImpl extends FloatingActionButtonImpl {

    public ElevationFabImpl(
            FloatingActionButton view, ShadowViewDelegate shadowViewDelegate) {
        super(view, shadowViewDelegate);
    }

    @Override
    public void setRippleColor(
            ColorStateList backgroundTint) {
    }

    @Override
    public void onCompatShadowChanged() {

        updatePadding();

    }

    @Override
    public void onDrawableStateChanged(int[] stateSet) {
    }

    @Override
    public void jumpDrawableToCurrentState() {
    }

    // Builds one elevation/translationZ animation per view state
    @Override
    public void onElevationsChanged(
            float elevation,
            float hoveredFocusedTranslationZ,
            float pressedTranslationZ) {
        // The StateListAnimator uses the first state set that matches, so the order of addState
        // calls decides the priority.
        StateListAnimator stateListAnimator = new StateListAnimator();

        // The pressed state set gets the pressed lift; the three sets after it share the
        // hovered/focused lift.
        stateListAnimator.addState(
                PRESSED_ENABLED_STATE_SET, createAnimator(elevation, pressedTranslationZ));
        stateListAnimator.addState(HOVERED_FOCUSED_ENABLED_STATE_SET, createAnimator(elevation, hoveredFocusedTranslationZ));
        stateListAnimator.addState(
                FOCUSED_ENABLED_STATE_SET, createAnimator(elevation, hoveredFocusedTranslationZ));
        stateListAnimator.addState(
                HOVERED_ENABLED_STATE_SET, createAnimator(elevation, hoveredFocusedTranslationZ));

        AnimatorSet set = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        // Elevation jumps immediately (duration 0), then translationZ eases back to 0 over 100 ms.
        animators.add(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0));

        animators.add(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 0f).setDuration(ELEVATION_ANIM_DURATION));

        // Played in sequence, so translationZ only starts resetting after elevation has been set.
        set.playSequentially(animators.toArray(new Animator[0]));
        set.setInterpolator(ELEVATION_ANIM_INTERPOLATOR);
        stateListAnimator.addState(ENABLED_STATE_SET, set);

        // Final, empty state set drops both elevation and translationZ to 0.
        stateListAnimator.addState(EMPTY_STATE_SET, createAnimator(0f, 0f));

        view.setStateListAnimator(stateListAnimator);

        // When shouldAddPadding() holds, the padding is updated too.
        if (shouldAddPadding()) {
            updatePadding();
        }

    }

    @Override
    public boolean shouldAddPadding() {
        // True when compat padding is enabled or the bounds need not expand for accessibility.
        return shadowViewDelegate.isCompatPaddingEnabled() || !shouldExpandBoundsForA11y();
    }

    @Override
    public void updateFromViewRotation() {
    }

    @Override
    public float getElevation() {
        return view.getElevation();
    }

    @Override
    public void getPadding(Rect padding) {

        // With compat padding enabled, the padding from the base class is used instead.
        if (shadowViewDelegate.isCompatPaddingEnabled()) {
            super.getPadding(padding);
        } else {

            int maxShadowSize = 0;
            if (!shouldExpandBoundsForA11y()) {
                // Half of what the size lacks of the minimum touch target, e.g. a size of 40 and
                // a target of 48 give (48 - 40) / 2 = 4 on every side; otherwise it stays 0.
                maxShadowSize = (minTouchTargetSize - view.getSizeDimension()) / 2;
            }
            padding.set(maxShadowSize, maxShadowSize, maxShadowSize, maxShadowSize);

        }
    }

    /**
     * Sets elevation at once and animates translationZ over 100 ms together, sharing interpolator
     * ELEVATION_ANIM_INTERPOLATOR.
     */
    public final Animator createAnimator(
            float elevation, float translationZ) {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0))
                .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, translationZ).setDuration(ELEVATION_ANIM_DURATION));
        set.setInterpolator(ELEVATION_ANIM_INTERPOLATOR);
        return set;
    }

}
