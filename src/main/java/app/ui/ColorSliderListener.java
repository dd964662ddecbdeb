/*
 * Keeps one RGB channel of a color picker in sync with its slider. Each change stores the value in
 * a one-element array, shows it on the ColorView, tints the swatch and rewrites the hex field. The
 * arrays serve as mutable holders, so listeners given the same arrays see each other's latest
 * values.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;

import rk.android.app.searchbarwidget.views.ColorView;

public final class ColorSliderListener implements Slider.OnChangeListener {

    /**
     * Holder for this slider's own channel; only element 0 is used.
     */
    public final int[] firstValue;
    public final ColorView colorView;
    public final ImageView swatch;
    /**
     * The other two channels in RGB order: green and blue for channel 0, red and blue for channel
     * 1, red and green otherwise.
     */
    public final int[] secondValue;
    public final int[] thirdValue;
    public final TextInputEditText hexInput;
    public final int channel;

    public ColorSliderListener(
            int[] firstValue,
            ColorView colorView,
            ImageView swatch,
            int[] secondValue,
            int[] thirdValue,
            TextInputEditText hexInput,
            int channel) {

        this.channel = channel;
        this.firstValue = firstValue;
        this.colorView = colorView;
        this.swatch = swatch;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.hexInput = hexInput;

    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean user) {
        updateColor(slider, value, user);
    }

    // channel selects which RGB component the slider controls: 0 red, 1 green, else blue
    public final void updateColor(Slider slider, float value, boolean user) {

        switch (channel) {

            case 0:

                // The slider's float is truncated, e.g. 127.9 becomes 127.
                firstValue[0] = (int) value;
                colorView.setValueText(firstValue[0]);

                swatch.setImageTintList(ColorStateList.valueOf(Color.rgb(firstValue[0], secondValue[0], thirdValue[0])));
                hexInput.setText(DialogHelper.rgbToHex(firstValue[0], secondValue[0], thirdValue[0]));

                break;

            case 1:

                firstValue[0] = (int) value;
                colorView.setValueText(firstValue[0]);

                // Channel 1 sits in the middle, so its value is placed second in both the tint and
                // the hex text.
                swatch.setImageTintList(ColorStateList.valueOf(Color.rgb(secondValue[0], firstValue[0], thirdValue[0])));
                hexInput.setText(DialogHelper.rgbToHex(secondValue[0], firstValue[0], thirdValue[0]));

                break;

            default:

                firstValue[0] = (int) value;
                colorView.setValueText(firstValue[0]);

                swatch.setImageTintList(ColorStateList.valueOf(Color.rgb(secondValue[0], thirdValue[0], firstValue[0])));
                hexInput.setText(DialogHelper.rgbToHex(secondValue[0], thirdValue[0], firstValue[0]));

                break;
        }
    }

}
