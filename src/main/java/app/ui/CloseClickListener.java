/*
 * Closes its target on click: modes 0 and 1 dismiss an AlertDialog, any other mode finishes a
 * CropActivity, and onClick casts target by mode alone.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import rk.android.app.searchbarwidget.activity.color.CropActivity;

public final class CloseClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;

    public CloseClickListener(AlertDialog target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public CloseClickListener(CropActivity target) {
        // Mode 2 reaches the default branch, so this target is finished as an activity.
        mode = 2;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {

        switch (mode) {

            case 0:
                ((AlertDialog) target).dismiss();
                break;

            case 1:
                ((AlertDialog) target).dismiss();
                break;

            default:
                ((CropActivity) target).finish();
                break;

        }

    }

}
