/*
 * Builds and shows a cancelable alert whose single positive button asks for the storage permission
 * through PermissionClickListener, which receives the context, the callback and the dialog itself.
 */
package util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.ui.PermissionClickListener;
import rk.android.app.searchbarwidget.R;

/**
 * Asks for the storage permission, which the custom backgrounds need to read pictures.
 */
public class StorageDialog {

    public interface Callback {
    }

    public static AlertDialog show(Context context, Callback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.permission_storage_title)
                .setMessage(R.string.permission_storage_info)
                .setPositiveButton(R.string.permission_storage_allow, null)
                .setCancelable(true)
                .show();
        // The listener goes on after show(), because getButton only returns the button once the
        // dialog is shown. Setting it directly replaces the button's own handler, so closing the
        // dialog is left to the listener that receives it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new PermissionClickListener(context, callback, dialog));
        return dialog;
    }
}
