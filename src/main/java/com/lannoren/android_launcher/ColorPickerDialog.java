/*
 * Builds its layout in code: a 96-pixel-high swatch over three 0..255 sliders for red, green and
 * blue, then an OK button. Every slider change repaints the swatch with the colour from getColor.
 * OK passes the key given at construction and that colour to the listener, then closes the dialog.
 */
package com.lannoren.android_launcher;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A colour picker: a swatch and red, green and blue sliders; OK hands the colour to the listener.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	public interface OnColorChangedListener {
		void colorChanged(String key, int color);
	}

	private OnColorChangedListener listener;
	private String key;
	private View swatch;
	private SeekBar[] bars = new SeekBar[3];

	public ColorPickerDialog(Context context, OnColorChangedListener listener, String key, int initialColor) {
		super(context);
		this.listener = listener;
		this.key = key;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		layout.addView(swatch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96));
		for (int i = 0; i < 3; i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(255);
			// Slider i takes the byte at shift 16, 8 or 0, so 0x336699 gives red 0x33, green 0x66
			// and blue 0x99; the initial alpha byte is dropped.
			bars[i].setProgress((initialColor >> (16 - 8 * i)) & 0xFF);
			bars[i].setOnSeekBarChangeListener(this);
			layout.addView(bars[i]);
		}
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(this);
		layout.addView(ok);
		setContentView(layout);
		setTitle(R.string.own_background_color);
		swatch.setBackgroundColor(getColor());
	}

	private int getColor() {
		// Alpha is forced to 0xFF, so the result is always opaque.
		return 0xFF000000 | (bars[0].getProgress() << 16) | (bars[1].getProgress() << 8) | bars[2].getProgress();
	}

	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		swatch.setBackgroundColor(getColor());
	}

	public void onStartTrackingTouch(SeekBar bar) {
	}

	public void onStopTrackingTouch(SeekBar bar) {
	}

	public void onClick(View v) {
		listener.colorChanged(key, getColor());
		dismiss();
	}

}
