/*
 * Checks ButtonBackground, which builds a MaterialButton's background as a ripple over inset shape
 * layers. It keeps the stroke colours, the shape appearance and the button's vertical padding in
 * step with the insets. The test sets the fields and applies insets, then changes the shape and
 * clears the insets, checking the drawables and the padding after each step.
 */
package com.google.android.material.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonBackgroundTest {

    @Test
    public void buildsRippleOverInsetShapesAndShiftsPaddingWithInsets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_MaterialComponents_Light);
        MaterialButton button = new MaterialButton(activity);
        // Padding starts at 10 top and bottom; the insets are added to it and later taken away.
        button.setPadding(5, 10, 5, 10);
        ButtonBackground background = new ButtonBackground(button, ShapeAppearanceModel.builder().setAllCornerSizes(8f).build());
        background.strokeColor = ColorStateList.valueOf(Color.RED);
        background.strokeWidth = 2;
        // With useSurfaceColor on, the stroke shape takes the theme's colorSurface, while the
        // background shape keeps the red stroke.
        background.useSurfaceColor = true;

        // Insets of 4 at the top and 6 at the bottom show up as the first ripple layer's inset
        // padding. They also raise the button's padding from 10 to 14 and 16.
        background.updatePadding(4, 6);

        RippleDrawable ripple = (RippleDrawable) button.getBackground();
        Rect insets = new Rect();
        ((InsetDrawable) ripple.getDrawable(0)).getPadding(insets);
        assertEquals(new Rect(0, 4, 0, 6), insets);
        assertEquals(Color.RED, background.getBackgroundShape().getStrokeColor().getDefaultColor());
        assertEquals(MaterialColors.getColor(button, R.attr.colorSurface),
                background.getStrokeShape().getStrokeColor().getDefaultColor());
        assertEquals(14, button.getPaddingTop());
        assertEquals(16, button.getPaddingBottom());

        ShapeAppearanceModel round = ShapeAppearanceModel.builder().setAllCornerSizes(20f).build();
        // The new shape appearance reaches both the background shape and the outer layer as the
        // same object.
        background.updateShapeAppearance(round);
        assertSame(round, background.getBackgroundShape().getShapeAppearanceModel());
        assertSame(round, ((MaterialShapeDrawable) background.getOuterLayer()).getShapeAppearanceModel());

        // Going back to zero insets brings the padding back to 10, so the earlier 4 and 6 are
        // subtracted, not left behind.
        background.updatePadding(0, 0);
        assertEquals(10, button.getPaddingTop());
        assertEquals(10, button.getPaddingBottom());
    }
}
