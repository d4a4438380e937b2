// Stand-in for the RGB colour-picker dialog library, which is not served: a dialog with a red,
// a green and a blue slider over a preview swatch; its select button reports the colour.
package com.pes.androidmaterialcolorpickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.view.View;

public class ColorPicker extends Dialog {
    private final int[] rgb;
    private ColorPickerCallback callback;
    private View preview;

    public ColorPicker(Activity activity, int red, int green, int blue) {
        super(activity);
        rgb = new int[]{red, green, blue};
    }

    public void setCallback(ColorPickerCallback callback) {
        this.callback = callback;
    }

    public int getColor() {
        return Color.rgb(rgb[0], rgb[1], rgb[2]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(getContext());
        preview.setBackgroundColor(getColor());
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        for (int i = 0; i < 3; i++) {
            final int channel = i;
            SeekBar slider = new SeekBar(getContext());
            slider.setMax(255);
            slider.setProgress(rgb[i]);
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    rgb[channel] = progress;
                    preview.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(slider);
        }
        Button select = new Button(getContext());
        select.setText(android.R.string.ok);
        select.setOnClickListener(v -> {
            if (callback != null) {
                callback.onColorChosen(getColor());
            }
        });
        layout.addView(select);
        setContentView(layout);
    }
}
