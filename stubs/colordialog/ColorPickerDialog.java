// Stand-in for the colour-wheel picker library, which is not served: a dialog with a flower of
// hue petals (one per density step) and, with sliders, a lightness slider. A touch on a petal
// selects its colour, the slider changes it, and the positive button confirms the selection.
package colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import colorpicker.ColorPicker;
import colorpicker.OnColorChangedListener;
import colorpicker.OnColorSelectedListener;

public class ColorPickerDialog {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int density = 8;
    private boolean sliders;
    private float[] hsv = new float[3];
    private OnColorChangedListener changedListener;
    private OnColorSelectedListener selectedListener;

    private ColorPickerDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        Color.colorToHSV(Color.WHITE, hsv);
    }

    public static ColorPickerDialog with(Context context) {
        return new ColorPickerDialog(context);
    }

    public ColorPickerDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialog setInitialColor(int color) {
        Color.colorToHSV(color, hsv);
        return this;
    }

    public ColorPickerDialog setShape(ColorPicker.Shape shape) {
        return this;
    }

    public ColorPickerDialog setDensity(int density) {
        this.density = Math.max(2, density);
        return this;
    }

    public ColorPickerDialog showSliders() {
        sliders = true;
        return this;
    }

    public ColorPickerDialog setOnColorChangedListener(OnColorChangedListener listener) {
        changedListener = listener;
        return this;
    }

    public ColorPickerDialog setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialog setPositiveButton(String text, final OnColorConfirmedListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = color();
                listener.onColorConfirmed(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final Flower flower = new Flower(context);
        // The wheel gives up height to the slider when the dialog has less room than it asks for
        layout.addView(flower, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        if (sliders) {
            SeekBar lightness = new SeekBar(context);
            lightness.setMax(100);
            lightness.setProgress(Math.round(hsv[2] * 100));
            lightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    hsv[2] = progress / 100f;
                    flower.invalidate();
                    if (changedListener != null) {
                        changedListener.onColorChanged(color());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(lightness);
        }
        builder.setView(layout);
        return builder.create();
    }

    private int color() {
        return Color.HSVToColor(hsv);
    }

    /** The petals: density hues on a ring around a centre petal showing the selection. */
    private final class Flower extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Flower(Context context) {
            super(context);
        }

        /** Asks for a square as wide as the dialog, within the height it is given. */
        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            int width = MeasureSpec.getSize(widthSpec);
            setMeasuredDimension(width, resolveSize(width, heightSpec));
        }

        private float ring() {
            return Math.min(getWidth(), getHeight()) / 3f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f, ring = ring();
            for (int i = 0; i < density; i++) {
                double angle = 2 * Math.PI * i / density;
                paint.setColor(Color.HSVToColor(new float[]{360f * i / density, 1f, hsv[2]}));
                canvas.drawCircle(cx + (float) (ring * Math.cos(angle)), cy + (float) (ring * Math.sin(angle)), ring / 3, paint);
            }
            paint.setColor(color());
            canvas.drawCircle(cx, cy, ring / 2, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                double angle = Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f);
                int petal = (int) Math.round((angle < 0 ? angle + 2 * Math.PI : angle) * density / (2 * Math.PI)) % density;
                hsv[0] = 360f * petal / density;
                hsv[1] = 1f;
                if (hsv[2] == 0f) {
                    hsv[2] = 1f;
                }
                invalidate();
                if (selectedListener != null) {
                    selectedListener.onColorSelected(color());
                }
            }
            return true;
        }
    }
}
