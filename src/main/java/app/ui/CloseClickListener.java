package app.ui;

import android.view.View;

import rk.android.app.searchbarwidget.activity.color.CropActivity;

/**
 * One click listener covering three actions chosen by mode: 0 and 1 dismiss a dialog, anything
 * else finishes a CropActivity.
 */
public final class CloseClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;

    public CloseClickListener(androidx.appcompat.app.b_2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public CloseClickListener(CropActivity target) {
        // Mode 2 reaches the default branch, which casts target to CropActivity.
        mode = 2;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {

        // Modes 0 and 1 behave the same; any other value needs target to be a CropActivity or the
        // cast fails.
        switch (mode) {

            case 0:
                ((androidx.appcompat.app.b_2) target).dismiss();
                break;

            case 1:
                androidx.appcompat.app.b_2 dialog = (androidx.appcompat.app.b_2) target;
                dialog.dismiss();
                break;

            default:
                ((CropActivity) target).finish();
                break;

        }

    }

}
