/*
 * Routes clicks on the colors screen to an action fixed at construction. Codes 0 to 2 close the
 * screen, tap the toolbar action button, or open a shared folder link. Codes 3 to 7 open a color
 * dialog seeded with one slot's current color, and code 8 shows the preset sheet. Each of these
 * hands over a ColorsResultHandler whose result id tells it which key to write, and none of them
 * does anything while the preferences report colors as locked. Any other code starts the gallery
 * picker through the activity's pickImageLauncher.
 */
package color.listeners;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import rk.android.app.searchbarwidget.R;
import rk.android.app.searchbarwidget.activity.color.ColorsActivity;

import app.ui.DialogHelper;
import app.ui.PackageUtils;
import options.PresetSheet;

public final class ColorsClickListener implements View.OnClickListener {

    /**
     * Matched against the cases in onClick; any value outside 0 to 8 falls to the image picker.
     */
    public final int action;
    public final ColorsActivity activity;

    public ColorsClickListener(ColorsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int currentColor;
        // The handler's result id differs from this action code: primary uses 5, secondary 7,
        // tertiary 3, quaternary 4, background 8 and presets 6.
        ColorsResultHandler callback;

        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                // Simulates a tap, so that button's own listener decides what happens.
                activity.binding.toolbar.actionButton.performClick();
                break;
            case 2:
                PackageUtils.openLink(activity.context,
                        "https://drive.google.com/drive/folders/FOLDER_ID?usp=sharing");
                break;
            case 3:
                // With colors locked this click is a no-op; the same check guards actions 4
                // through 8.
                if (activity.preferences.colorsLocked()) break;
                currentColor = activity.colorResolver.getPrimary(false);
                callback = new ColorsResultHandler(activity, 5);
                DialogHelper.showColorDialog(activity.context, activity.getString(R.string.colors_primary),
                        activity.getLayoutInflater(), currentColor, callback);
                break;
            case 4:
                if (activity.preferences.colorsLocked()) break;
                currentColor = activity.colorResolver.getSecondary(false);
                callback = new ColorsResultHandler(activity, 7);
                DialogHelper.showColorDialog(activity.context, activity.getString(R.string.colors_secondary),
                        activity.getLayoutInflater(), currentColor, callback);
                break;
            case 5:
                if (activity.preferences.colorsLocked()) break;
                currentColor = activity.colorResolver.getTertiary(false);
                callback = new ColorsResultHandler(activity, 3);
                DialogHelper.showColorDialog(activity.context, activity.getString(R.string.colors_tertiary),
                        activity.getLayoutInflater(), currentColor, callback);
                break;
            case 6:
                if (activity.preferences.colorsLocked()) break;
                currentColor = activity.colorResolver.getQuaternary(false);
                callback = new ColorsResultHandler(activity, 4);
                DialogHelper.showColorDialog(activity.context, activity.getString(R.string.colors_quaternary),
                        activity.getLayoutInflater(), currentColor, callback);
                break;
            case 7:
                if (activity.preferences.colorsLocked()) break;
                currentColor = activity.colorResolver.getBackground(false);
                // Result id 8 matches no explicit case in onColorPicked, so the chosen color falls
                // to its default branch and is stored as the background.
                callback = new ColorsResultHandler(activity, 8);
                DialogHelper.showColorDialog(activity.context, activity.getString(R.string.colors_background),
                        activity.getLayoutInflater(), currentColor, callback);
                break;
            case 8:
                if (activity.preferences.colorsLocked()) break;
                // The handler is given to the sheet as its PresetListener.
                callback = new ColorsResultHandler(activity, 6);
                PresetSheet sheet = new PresetSheet(activity.context, callback);
                // The string is the tag the sheet is registered under in the support fragment
                // manager.
                sheet.show(activity.getSupportFragmentManager(), "options.tag");
                break;
            default:
                // ACTION_PICK on the external images collection lets the user choose a photo. The
                // result reaches whatever callback the activity registered with pickImageLauncher.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.pickImageLauncher.launch(intent, null);
                break;
        }
    }
}
