/*
 * Inflates activity_colors and holds its root plus the toolbar's back and action buttons, each
 * found once.
 */
package rk.android.app.searchbarwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;

import rk.android.app.searchbarwidget.R;

/**
 * The views of activity_colors that are reached through the binding.
 */
public final class ActivityColorsBinding {

    public final View root;
    public final Toolbar toolbar;

    private ActivityColorsBinding(View root) {
        this.root = root;
        // The buttons are searched only inside the view with id toolbar.
        this.toolbar = new Toolbar(root.findViewById(R.id.toolbar));
    }

    public static ActivityColorsBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent; the root gets its layout parameters when passed to
        // setContentView.
        return new ActivityColorsBinding(inflater.inflate(R.layout.activity_colors, null, false));
    }

    public static final class Toolbar {
        public final View backButton;
        public final View actionButton;

        private Toolbar(View toolbar) {
            backButton = toolbar.findViewById(R.id.back_button);
            actionButton = toolbar.findViewById(R.id.action_button);
        }
    }
}
