package color.listeners;

import app.ui.DialogHelper;
import icons.IconItem;

/**
 * Carries the icon and color for a dialog, plus the holder that reaches the activity.
 */
public class ColorPickCallback implements DialogHelper.DialogCallback {

    public final ActivityHolder owner;
    public final IconItem icon;
    public final int color;

    public ColorPickCallback(ActivityHolder owner, IconItem icon, int color) {
        this.owner = owner;
        this.icon = icon;
        this.color = color;
    }
}
