/*
 * Holds the ColorsActivity for the IconListAdapter.IconListListener role, declaring no methods of
 * its own.
 */
package color.listeners;

import rk.android.app.searchbarwidget.activity.color.ColorsActivity;

import adapters.IconListAdapter;

public class ActivityHolder implements IconListAdapter.IconListListener {

    public final ColorsActivity activity;

    public ActivityHolder(ColorsActivity activity) {
        this.activity = activity;
    }

}
