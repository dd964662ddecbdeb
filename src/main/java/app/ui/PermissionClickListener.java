/*
 * Click handler for the storage prompt: if READ_EXTERNAL_STORAGE is not granted, it requests it
 * through the activity held by the callback, and it dismisses the dialog either way.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Objects;

import rk.android.app.searchbarwidget.activity.HomeActivity;
import util.StorageDialog;

public final class PermissionClickListener implements View.OnClickListener {

    public final Context context;
    public final StorageDialog.Callback callback;
    public final AlertDialog dialog;

    public PermissionClickListener(Context context, StorageDialog.Callback callback, AlertDialog dialog) {
        this.context = context;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        boolean isNotAccessGranted;

        isNotAccessGranted = ContextCompat.checkSelfPermission(context,
                "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED;

        // The request needs callback to be a HomeActivity.PermissionCallback, whose activity
        // receives the result for code 101.
        if (isNotAccessGranted) {

            // Ask for storage access with request code 101
            ActivityCompat.requestPermissions(((HomeActivity.PermissionCallback) callback).activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                    101);

        } else {
            // Already granted: nothing is requested, and this call throws NullPointerException
            // only if callback is null.
            Objects.requireNonNull(callback);
        }

        dialog.dismiss();

    }

}
