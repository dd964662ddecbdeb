/*
 * Click handler holding the dialog it closes: any click passed to onClick dismisses that
 * AlertDialog, whatever view it comes from.
 */
package listeners;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The OK button of the notification shortcuts dialog: closes it.
 */
public final class ShortcutClickListener implements View.OnClickListener {

    public final Context context;
    public final AlertDialog dialog;

    public ShortcutClickListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
