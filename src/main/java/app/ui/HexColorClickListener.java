/*
 * Confirms the color dialog. It parses the hex field with a leading '#' added and passes the color
 * to the callback. If parsing fails it uses the slider values from the red, green and blue arrays
 * instead, and then it dismisses the dialog.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;

public final class HexColorClickListener implements View.OnClickListener {

    public final TextInputEditText input;
    public final DialogHelper.ColorPickedCallback listener;
    public final int[] red;
    public final int[] green;
    public final int[] blue;
    public final AlertDialog dialog;

    public HexColorClickListener(
            TextInputEditText input,
            DialogHelper.ColorPickedCallback listener,
            int[] red,
            int[] green,
            int[] blue,
            AlertDialog dialog) {
        this.input = input;
        this.listener = listener;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        int color;

        try {
            // When getText() is null nothing is reported, but the dialog is still dismissed.
            if (input.getText() != null) {

                // Color.parseColor throws IllegalArgumentException for text such as "12G" or an
                // empty field, which lands in the catch.
                color = Color.parseColor("#" + input.getText().toString());
                listener.onColorPicked(color);

            }

        } catch (Exception e) {
            // Invalid hex text: fall back to the slider values
            color = Color.parseColor("#" + DialogHelper.rgbToHex(red[0], green[0], blue[0]));
            listener.onColorPicked(color);
        }

        dialog.dismiss();

    }

}
