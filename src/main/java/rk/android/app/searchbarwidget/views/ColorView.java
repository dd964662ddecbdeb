/*
 * Builds its children in code: a slider that takes the row's free width and the number shown
 * beside it.
 */
package rk.android.app.searchbarwidget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.slider.Slider;

/**
 * One colour channel of the colour dialog: a 0 to 255 slider and its value.
 */
public class ColorView extends LinearLayout {

    public final Slider slider;
    public final TextView valueText;

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        slider = new Slider(context);
        // With step 1 from the default start of 0, the slider stops only on whole numbers 0 to
        // 255.
        slider.setValueTo(255);
        slider.setStepSize(1);
        addView(slider, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueText = new TextView(context);
        valueText.setMinEms(2);
        addView(valueText);
    }

    /**
     * Moves the slider and updates the number together; setValueText alone changes only the number
     * and leaves the slider where it is.
     */
    public void setProgress(int value) {
        slider.setValue(value);
        setValueText(value);
    }

    public void setValueText(int value) {
        valueText.setText(String.valueOf(value));
    }

    /**
     * Adds the listener next to any already attached rather than replacing them.
     */
    public void setOnSliderListener(Slider.OnChangeListener listener) {
        slider.addOnChangeListener(listener);
    }
}
