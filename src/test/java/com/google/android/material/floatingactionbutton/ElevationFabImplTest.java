/*
 * Exercises the FAB implementations under Robolectric with a ShadowViewDelegate that keeps the
 * background handed to the button and reports the button's compat-padding setting. Each impl needs
 * a shape appearance and an initialized background drawable before use, which withBackground
 * supplies. The tests cover the pressed-state elevation animator, padding out to a minimum touch
 * target, and the pre-draw listener copying the view's rotation to the shadow.
 */
package com.google.android.material.floatingactionbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import com.google.android.material.R;
import com.google.android.material.shadow.ShadowViewDelegate;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElevationFabImplTest {
    private FloatingActionButton fab;
    private Drawable shadowBackground;
    // Records what the impl hands to the button's shadow.
    private final ShadowViewDelegate delegate = new ShadowViewDelegate() {
        // Zero radius and ignored shadow padding; only the background and the compat-padding flag
        // matter to these tests.
        public float getRadius() {
            return 0;
        }

        public void setShadowPadding(int left, int top, int right, int bottom) {
        }

        public void setBackgroundDrawable(Drawable background) {
            shadowBackground = background;
        }

        // Reads the live button, so fab has to exist, as setUp makes it, before any impl asks.
        public boolean isCompatPaddingEnabled() {
            return fab.getUseCompatPadding();
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_MaterialComponents_Light);
        fab = new FloatingActionButton(activity);
    }

    /**
     * Sets the shape appearance first, then initializes a red background tint, with the remaining
     * arguments left null or zero.
     */
    private <T extends FloatingActionButtonImpl> T withBackground(T impl) {
        impl.setShapeAppearance(ShapeAppearanceModel.builder().build());
        impl.initializeBackgroundDrawable(ColorStateList.valueOf(Color.RED), null, null, 0);
        return impl;
    }

    @Test
    public void elevationStatesAnimateThroughImplAndPadTheShadow() {
        fab.setUseCompatPadding(true);
        ElevationFabImpl impl = withBackground(new ElevationFabImpl(fab, delegate));

        // The pressed check below shows a base elevation of 6 and a pressed translation of 12; the
        // 8 is not checked here.
        impl.onElevationsChanged(6f, 8f, 12f);
        // With compat padding the padded background goes to the button.
        assertTrue(shadowBackground instanceof InsetDrawable);

        fab.setPressed(true);
        // jumpToCurrentState ends the animator at once, so the pressed values can be read without
        // waiting.
        fab.getStateListAnimator().jumpToCurrentState();
        assertEquals(6f, fab.getElevation(), 0f);
        assertEquals(12f, fab.getTranslationZ(), 0f);
        // Only called after the state change; no assertion follows it.
        impl.onCompatShadowChanged();
    }

    @Test
    public void buttonBelowTheTouchTargetIsPaddedOutToIt() {
        ElevationFabImpl impl = withBackground(new ElevationFabImpl(fab, delegate));
        impl.setEnsureMinTouchTargetSize(true);
        // A minimum touch target 20 larger than the button leaves 10 of padding on each side.
        impl.setMinTouchTargetSize(fab.getSizeDimension() + 20);
        Rect padding = new Rect();
        impl.getPadding(padding);
        assertEquals(new Rect(10, 10, 10, 10), padding);
    }

    @Test
    public void preDrawListenerFollowsViewRotation() {
        FloatingActionButtonImpl impl = withBackground(new FloatingActionButtonImpl(fab, delegate));
        fab.setRotation(30f);
        // onPreDraw returns true so drawing goes on, and it copies the view's 30 degrees to the
        // shape drawable's shadow rotation.
        assertTrue(new RotationPreDrawListener(impl).onPreDraw());
        assertEquals(30, impl.shapeDrawable.getShadowCompatRotation());
    }
}
