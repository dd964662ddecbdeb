package color.listeners;

import app.ui.DialogHelper;
import icons.IconItem;

/**
 * Carries a background item and its list position for its popup menu, plus the holder that
 * reaches the activity.
 */
public class BackgroundMenuHandler implements DialogHelper.DialogCallback {

    public final ActivityHolder owner;
    public final IconItem icon;
    /**
     * This is the adapter position at the long press. It can be NO_POSITION if the row was being
     * removed.
     */
    public final int position;

    public BackgroundMenuHandler(ActivityHolder owner, IconItem icon, int position) {
        this.owner = owner;
        this.icon = icon;
        this.position = position;
    }
}
