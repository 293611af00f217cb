/*
 * Component that cycles through frame elements read from XML, showing one frame at a time.
 * initComponent turns each frame tag into an element with a delay property in milliseconds, and
 * keeps the element only if it has a drawable. update, called repeatedly, moves to the next frame
 * once the current frame's delay has passed, wrapping to the first. draw renders the current frame
 * while the component is visible.
 */
package com.lannoren.android_launcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public final class FrameAnimation extends BaseComponent {

	/**
	 * Count of kept frames; frames without a drawable are not counted, so the indexes stay dense.
	 */
	private int frameCount = 0;
	private int currentFrame = 0;
	/**
	 * Time the current frame began showing; it stays 0 until the first update, which only starts
	 * the clock.
	 */
	private long lastFrameTime = 0;

	//------------------------------------------------------------------------------------------------------------------------
	public FrameAnimation(final String id) {
		super(id);
	}

	//------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void draw(final Canvas canvas, final Paint paint) {
		if (visible) {
			LwpElement frame = loadElement(currentFrame);
			if (frame != null) drawElement(frame, canvas);
		}
	}

	//------------------------------------------------------------------------------------------------------------------------
	@Override
	public final boolean initComponent(final String tagName, final XmlPullParser parser) {
		try {
			if ("frame".equalsIgnoreCase(tagName)) {
				LwpElement frame = new LwpElement(this, frameCount, parser);
				String delay = parser.getAttributeValue(null, "delay");
				// A missing delay is stored as "0", so that frame advances on any update after
				// some time has passed.
				frame.putProperty("delay", delay == null ? "0" : delay);
				if (frame.getDrawable() != null) {
					addElement(frame);
					frameCount++;
				}
				// The start frame is picked again with Utils.randomInt after each frame tag, so
				// only the pick after the last tag counts.
				currentFrame = Utils.randomInt(frameCount);
				// True marks the tag as handled; any other tag, or an exception, returns false.
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("OSLW2.3.5", "SLWallpaper.initComponent<" + tagName + "> expection: " + e.toString());
		}
		return false;
	}

	//------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void update() {
		super.update();
		if (visible) {
			LwpElement frame = loadElement(currentFrame);
			// If no element loads for the index, the counter skips ahead without waiting, and
			// lastFrameTime is left unchanged.
			if (frame == null) {
				currentFrame++;
				if (currentFrame >= frameCount) currentFrame = 0;
			} else {
				String delay = frame.getProperty("delay");
				if (lastFrameTime == 0) lastFrameTime = System.currentTimeMillis();
				else if (System.currentTimeMillis() - lastFrameTime > Integer.parseInt(delay)) {
					currentFrame++;
					if (currentFrame >= frameCount) currentFrame = 0;
					loadElement(currentFrame);
					lastFrameTime = System.currentTimeMillis();
				}
			}
		}
	}
}
