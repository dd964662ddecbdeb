package button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import c3.g_2;
import c3.k_2;
import c3.o_2;

import com.google.android.material.button.MaterialButton;

import app.search.d_2;

import a3.a_2;

import i0.v_2;

import rk.android.app.searchbarwidget.R;

/**
 * Holds the inset and stroke settings for a MaterialButton and builds its background as a
 * RippleDrawable that wraps an inset LayerDrawable of two shapes, with a separate ripple mask.
 */
public class ButtonBackground {
    public final MaterialButton button;
    public k_2 shapeAppearanceModel;

    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public Drawable rippleMask;
    public LayerDrawable layerDrawable;
    public int cornerRadius;
    public int strokeWidth;
    public int elevation;
    public boolean useSurfaceColor = false;
    public boolean checkable;

    public boolean built = false;
    public boolean toggled = false;

    public ButtonBackground(MaterialButton button, k_2 shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    public o_2 getOuterLayer() {
        // The ripple is built with one content layer plus the mask, so the mask is layer 1 here;
        // index 2 is only reached if a third layer is ever present.
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1)
            return (o_2) (layerDrawable.getNumberOfLayers() > 2 ? layerDrawable.getDrawable(2) : layerDrawable.getDrawable(1));
        return null;
    }

    public g_2 getBackgroundShape() {
        return getShapeDrawable(false);
    }

    public final g_2 getShapeDrawable(boolean stroke) {
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            // Layer 0 is the InsetDrawable around the inner LayerDrawable, which was built as
            // {secondDrawable, backgroundDrawable}. So true gives index 0, the transparent
            // surface-stroke shape, and false gives index 1, the tinted fill.
            return (g_2) ((LayerDrawable) ((InsetDrawable) layerDrawable.getDrawable(0)).getDrawable()).getDrawable(stroke ? 0 : 1);
        }
        return null;
    }

    public final g_2 getStrokeShape() {
        return getShapeDrawable(true);
    }

    /**
     * The model is stored first so a later createBackground uses it too. Each shape is updated
     * only if the background already exists, so calling this before it is built just records the
     * model.
     */
    public void updateShapeAppearance(k_2 shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;

        if (getBackgroundShape() != null) {
            g_2 shadowDrawable = getBackgroundShape();
            shadowDrawable.a.a = shapeAppearanceModel;
            shadowDrawable.invalidateSelf();
        }

        if (getStrokeShape() != null) {
            g_2 shadowDrawable = getStrokeShape();
            shadowDrawable.a.a = shapeAppearanceModel;
            shadowDrawable.invalidateSelf();
        }

        if (getOuterLayer() != null) {
            o_2 shapeLayer = getOuterLayer();
            shapeLayer.setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * Padding is shifted by the change in insets, so the text keeps its place inside the inset
     * background. For example, top padding 10 with an old inset of 4 and a new one of 6 becomes
     * 12.
     */
    public final void updatePadding(int top, int bottom) {
        int start = v_2.e_2.f(button);
        int top2 = button.getPaddingTop();
        int end = v_2.e_2.e(button);
        int bottom2 = button.getPaddingBottom();
        int oldBottom = insetBottom;
        int oldTop = insetTop;

        insetTop = top;
        insetBottom = bottom;

        // The background is built only once. If insets change after that, the InsetDrawable keeps
        // the old values while the padding still moves.
        if (!built)
            createBackground();

        v_2.e_2.k(button, start, top2 + top - oldTop, end, bottom2 + bottom - oldBottom);
    }

    /**
     * Layer order matters: getShapeDrawable relies on the transparent shape at index 0 and the
     * fill at index 1.
     */
    public final void createBackground() {
        MaterialButton button = this.button;
        g_2 backgroundDrawable = new g_2(shapeAppearanceModel);
        backgroundDrawable.o(this.button.getContext());
        backgroundDrawable.setTintList(backgroundTint);
        if (backgroundTintMode != null)
            backgroundDrawable.setTintMode(backgroundTintMode);
        backgroundDrawable.w(strokeWidth, strokeColor);

        g_2 secondDrawable = new g_2(shapeAppearanceModel);
        secondDrawable.setTint(Color.TRANSPARENT);
        // This shape draws a second stroke in the surface color when useSurfaceColor is set, and a
        // transparent one otherwise, which draws nothing.
        secondDrawable.v(strokeWidth, useSurfaceColor ? d_2.e(button, R.attr.colorSurface) : Color.TRANSPARENT);
        rippleMask = new g_2(shapeAppearanceModel);
        // -1 is opaque white. The mask only needs to be opaque so the ripple is clipped to the
        // shape.
        rippleMask.setTint(-1);

        ColorStateList rippleColor = a_2.a(this.rippleColor);
        Drawable[] layers = new Drawable[] {secondDrawable, backgroundDrawable};
        layerDrawable = new RippleDrawable(
                rippleColor,
                new InsetDrawable(new LayerDrawable(layers),
                        insetLeft,
                        insetTop,
                        insetRight,
                        insetBottom),
                rippleMask);

        button.setInternalBackground(layerDrawable);

        // Elevation is applied after setInternalBackground, because getBackgroundShape reads the
        // new layerDrawable.
        g_2 realShape = getBackgroundShape();
        if (realShape != null)
            realShape.q(elevation);
    }

    /**
     * Nothing happens before the background is built. The stroke shape is refreshed only when the
     * fill shape exists.
     */
    public final void updateTintColors() {
        g_2 realShape = getBackgroundShape();
        g_2 strokeShape = getStrokeShape();

        if (realShape != null) {
            realShape.w(strokeWidth, strokeColor);
            if (strokeShape != null)
                strokeShape.v(strokeWidth, useSurfaceColor ? d_2.e(button, R.attr.colorSurface) : Color.TRANSPARENT);
        }
    }
}
