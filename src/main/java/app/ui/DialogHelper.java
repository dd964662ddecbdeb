package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import listeners.ShortcutClickListener;
import prefs.PreferenceWriter;
import rk.android.app.searchbarwidget.R;
import rk.android.app.searchbarwidget.views.ColorView;
import settings.AppSettings;

public class DialogHelper {

    /**
     * Converts RGB values to hexadecimal color code.
     *
     * @param r Red value (0-255)
     * @param g Green value (0-255)
     * @param b Blue value (0-255)
     * @return Hex string like "FF00FF"
     */
    public static String rgbToHex(int r, int g, int b) {
        // Each channel is formatted as two lowercase hex digits and then upper-cased, so (255, 0,
        // 128) gives "FF0080". Values are not clamped: 256 formats as "100" and makes the result
        // longer than six characters.
        return String.format("%02x", r).toUpperCase()
                + String.format("%02x", g).toUpperCase()
                + String.format("%02x", b).toUpperCase();
    }

    /**
     * Callback interface for color picked from the dialog.
     */
    public interface ColorPickedCallback {
        void onColorPicked(int newColor);
    }

    /**
     * Displays a custom color picker dialog with RGB sliders and hex input.
     *
     * @param context     the app context
     * @param title       the dialog title
     * @param inflater    LayoutInflater for dialog view
     * @param defaultColor default color in ARGB int format, -999 for the theme's primary color
     * @param callback    callback invoked when color is selected
     */
    public static void showColorDialog(Context context, String title, LayoutInflater inflater,
                                       int defaultColor, ColorPickedCallback callback) {

        View dialogView = inflater.inflate(R.layout.dialog_color, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setCancelable(true);
        AlertDialog dialog = builder.show();
        // The window only exists once the dialog has been created. A transparent background lets
        // the inflated layout's own shape show instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = dialogView.findViewById(R.id.title);
        TextInputEditText etHex = dialogView.findViewById(R.id.edit);
        ImageView ivColor = dialogView.findViewById(R.id.color_icon);
        ImageView ivOldColor = dialogView.findViewById(R.id.old_color_icon);

        ColorView csRed = dialogView.findViewById(R.id.color_red);
        ColorView csGreen = dialogView.findViewById(R.id.color_green);
        ColorView csBlue = dialogView.findViewById(R.id.color_blue);

        MaterialButton cancelBtn = dialogView.findViewById(R.id.button_no);
        MaterialButton confirmBtn = dialogView.findViewById(R.id.button_Yes);

        tvTitle.setText(title);

        // -999 is a sentinel meaning "no caller colour". It is swapped for the theme's
        // colorPrimary before any channel is read, so the sliders never see it.
        if (defaultColor == -999) {
            defaultColor = PackageUtils.getAttrColor(context, R.attr.colorPrimary);
        }

        // Each channel is held in a one-element array so that the slider listeners and the hex
        // listener can all read and update the same value.
        int[] red = {Color.red(defaultColor)};
        int[] green = {Color.green(defaultColor)};
        int[] blue = {Color.blue(defaultColor)};

        // Both swatches start with the starting colour. Only ivColor is handed to the slider
        // listeners, so ivOldColor keeps showing the colour the dialog opened with.
        ivOldColor.setImageTintList(ColorStateList.valueOf(defaultColor));
        ivColor.setImageTintList(ColorStateList.valueOf(defaultColor));

        csRed.setProgress(red[0]);
        csGreen.setProgress(green[0]);
        csBlue.setProgress(blue[0]);

        etHex.setText(rgbToHex(red[0], green[0], blue[0]));

        // The first array is the channel this slider owns and the other two are the remaining
        // channels. The trailing 0, 1 or 2 marks which channel it is.
        csRed.setOnSliderListener(new ColorSliderListener(red, csRed, ivColor, green, blue, etHex, 0));
        csGreen.setOnSliderListener(new ColorSliderListener(green, csGreen, ivColor, red, blue, etHex, 1));
        csBlue.setOnSliderListener(new ColorSliderListener(blue, csBlue, ivColor, red, green, etHex, 2));

        confirmBtn.setOnClickListener(new HexColorClickListener(etHex, callback, red, green, blue, dialog));
        cancelBtn.setOnClickListener(new CloseClickListener(dialog, 1));
    }

    /**
     * Interface for dialog callback actions.
     */
    public interface DialogCallback {
    }

    /**
     * Displays a dialog explaining notification shortcut functionality.
     */
    public static void showNotificationShortcutsDialog(Context context, LayoutInflater inflater) {

        View dialogView = inflater.inflate(R.layout.dialog_notification_shortcuts, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setCancelable(true);
        AlertDialog dialog = builder.show();

        MaterialButton okButton = dialogView.findViewById(R.id.button_ok);
        okButton.setOnClickListener(new ShortcutClickListener(context, dialog));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the release notes dialog when the app version is above 30 and newer than the stored
     * one, or when forced, and stores the current version.
     */
    public static void showReleaseDialog(Context context, LayoutInflater inflater, AppSettings settings, boolean forced) {

        int version = 1;

        try {
            // If the lookup fails, version stays 1. That is not above 30, so the dialog then
            // appears only when forced.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        int storedVersion = settings.sharedPreferences.getInt("version.number", 0);

        if ((version > 30 && version > storedVersion) || forced) {

            // The version is stored before the dialog is built, so it is recorded even if
            // inflating the layout throws afterwards.
            PreferenceWriter.putInt(settings.sharedPreferences, "version.number", version);

            View dialogView = inflater.inflate(R.layout.dialog_release, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);
            builder.setCancelable(true);
            AlertDialog dialog = builder.show();

            MaterialButton okButton = dialogView.findViewById(R.id.button_ok);
            okButton.setOnClickListener(new CloseClickListener(dialog, 0));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
    }
}
