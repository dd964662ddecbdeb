/*
 * Builds and maintains a button's background as a RippleDrawable whose content is an InsetDrawable
 * around two stacked MaterialShapeDrawables: a stroke-only overlay underneath and the tinted
 * background fill on top. createBackground assembles that tree from the public fields and installs
 * it on the button. The getters then reach back into the same tree by fixed layer index, so they
 * return null until it exists. updateShapeAppearance, updateTintColors and updatePadding use those
 * getters to push new shape, stroke or inset values into the live drawables.
 */
package com.google.android.material.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.core.view.ViewCompat;

import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

import app.search.SearchIntents;

import rk.android.app.searchbarwidget.R;

public class ButtonBackground {
    public final MaterialButton button;
    /**
     * Every shape made in createBackground uses this model. Assigning the field alone does not
     * reshape drawables already built; updateShapeAppearance does that.
     */
    public ShapeAppearanceModel shapeAppearanceModel;

    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public Drawable rippleMask;
    /**
     * Holds the RippleDrawable from createBackground even though its declared type is
     * LayerDrawable. It is null until then, and while it is null every getter below returns null.
     */
    public LayerDrawable layerDrawable;
    public int cornerRadius;
    public int strokeWidth;
    public int elevation;
    public boolean useSurfaceColor = false;
    public boolean checkable;

    public boolean built = false;
    public boolean toggled = false;

    public ButtonBackground(MaterialButton button, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /**
     * The RippleDrawable built by createBackground has two layers: the inset content at 0 and the
     * mask at 1. This therefore returns the ripple mask. If a third layer exists it is returned
     * instead, and fewer than two layers give null.
     */
    public Shapeable getOuterLayer() {
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1)
            return (Shapeable) (layerDrawable.getNumberOfLayers() > 2 ? layerDrawable.getDrawable(2) : layerDrawable.getDrawable(1));
        return null;
    }

    public MaterialShapeDrawable getBackgroundShape() {
        return getShapeDrawable(false);
    }

    /**
     * Takes ripple layer 0, unwraps the InsetDrawable, and picks from the inner LayerDrawable.
     * Index 0 is the stroke overlay and index 1 the background fill, matching the array order in
     * createBackground. Any other layer structure ends in a ClassCastException.
     */
    public final MaterialShapeDrawable getShapeDrawable(boolean stroke) {
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) layerDrawable.getDrawable(0)).getDrawable()).getDrawable(stroke ? 0 : 1);
        }
        return null;
    }

    public final MaterialShapeDrawable getStrokeShape() {
        return getShapeDrawable(true);
    }

    /**
     * The model is stored first so that a background built later also uses it. The fill, the
     * stroke overlay and the ripple mask each receive it, which keeps the ripple clipped to the
     * same outline as the visible shape.
     */
    public void updateShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;

        if (getBackgroundShape() != null) {
            MaterialShapeDrawable shape = getBackgroundShape();
            shape.setShapeAppearanceModel(shapeAppearanceModel);
            shape.invalidateSelf();
        }

        if (getStrokeShape() != null) {
            MaterialShapeDrawable shape = getStrokeShape();
            shape.setShapeAppearanceModel(shapeAppearanceModel);
            shape.invalidateSelf();
        }

        if (getOuterLayer() != null) {
            Shapeable shapeLayer = getOuterLayer();
            shapeLayer.setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * Shifts the button's vertical padding by the change in inset, so the content keeps its place
     * inside the drawn area. Example: with paddingTop 20 and insetTop 4, updatePadding(10, ...)
     * sets paddingTop to 20 + 10 - 4 = 26. Start and end padding are written back unchanged.
     */
    public final void updatePadding(int top, int bottom) {
        int start = ViewCompat.getPaddingStart(button);
        int paddingTop = button.getPaddingTop();
        int end = ViewCompat.getPaddingEnd(button);
        int paddingBottom = button.getPaddingBottom();
        int oldBottom = insetBottom;
        int oldTop = insetTop;

        insetTop = top;
        insetBottom = bottom;

        // The new insets reach the drawable only while no background has been built. An existing
        // InsetDrawable keeps the insets it was created with.
        if (!built)
            createBackground();

        ViewCompat.setPaddingRelative(button, start, paddingTop + top - oldTop, end, paddingBottom + bottom - oldBottom);
    }

    public final void createBackground() {
        MaterialShapeDrawable backgroundDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
        backgroundDrawable.initializeElevationOverlay(this.button.getContext());
        backgroundDrawable.setTintList(backgroundTint);
        if (backgroundTintMode != null)
            backgroundDrawable.setTintMode(backgroundTintMode);
        backgroundDrawable.setStroke(strokeWidth, strokeColor);

        // This drawable comes first in the layer array, so it sits beneath the fill. Its fill is
        // transparent and only its stroke shows.
        MaterialShapeDrawable secondDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
        secondDrawable.setTint(Color.TRANSPARENT);
        secondDrawable.setStroke(strokeWidth, useSurfaceColor ? SearchIntents.getViewThemeValue(button, R.attr.colorSurface) : Color.TRANSPARENT);
        rippleMask = new MaterialShapeDrawable(shapeAppearanceModel);
        // The mask only needs to be opaque so the ripple is clipped to the shape.
        rippleMask.setTint(Color.WHITE);

        ColorStateList rippleColor = RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);
        Drawable[] layers = new Drawable[] {secondDrawable, backgroundDrawable};
        // The ripple is clipped to the mask's shape and drawn over the inset content.
        layerDrawable = new RippleDrawable(
                rippleColor,
                new InsetDrawable(new LayerDrawable(layers),
                        insetLeft,
                        insetTop,
                        insetRight,
                        insetBottom),
                rippleMask);

        button.setInternalBackground(layerDrawable);

        // Elevation is applied after the drawable is installed, and the fill is read back through
        // the same getter the update methods use.
        MaterialShapeDrawable realShape = getBackgroundShape();
        if (realShape != null)
            realShape.setElevation(elevation);
    }

    /**
     * Reapplies the current stroke width and color to both shapes. The overlay stroke uses the
     * surface color only when useSurfaceColor is set. Nothing happens before createBackground has
     * run, and the fill tint is not touched.
     */
    public final void updateTintColors() {
        MaterialShapeDrawable realShape = getBackgroundShape();
        MaterialShapeDrawable strokeShape = getStrokeShape();

        if (realShape != null) {
            realShape.setStroke(strokeWidth, strokeColor);
            if (strokeShape != null)
                strokeShape.setStroke(strokeWidth, useSurfaceColor ? SearchIntents.getViewThemeValue(button, R.attr.colorSurface) : Color.TRANSPARENT);
        }
    }
}
