/*
 * Draws a battery gauge from XML-defined layers: a dial, three level digits, a percent sign, a
 * cover and any number of level images. initComponent creates the elements and records the largest
 * digit size. prepare registers for battery broadcasts and caches digit bitmaps at that size. draw
 * then chooses, layer by layer, what to show from batteryLevel and status, and destroy unregisters
 * the receiver.
 */
package com.lannoren.android_launcher;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.util.Log;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public final class BatteryLevelComponent extends BaseComponent {
	int rawLevel, rawScale, health;
	int batteryLevel;
	int status;
	private int digitWidth;
	private int digitHeight;
	private BroadcastReceiver batteryReceiver;
    /**
     * Array position is the layer for that tag, 0 to 5; level images take layers 6 and up in
     * parsing order.
     */
    private String[] slotNames = new String[] { "dial", "leveltext100", "leveltext10", "leveltext1", "leveltextpercent", "cover" };
    private int levelImageCount = 0;
    /**
     * Index of the level image shown while charging, kept below levelImageCount.
     */
    private int frameIndex = 0;
    private long lastFrameTime = 0;
    String onesDigit = "0", tensDigit = "0", hundredsDigit = "0";

    /**
     * Maps a bitmap key, such as a digit string, to its image path.
     */
    private Hashtable bitmaps = new Hashtable();

    public BatteryLevelComponent(String id) {
        super(id);
    }

    /*
     * draw one digit of the battery level
     */
    private void drawDigit(LwpElement e, Canvas canvas, String n, int level) {
        // A digit is hidden only when it is "0", showzero isn't "1" and batteryLevel is at most
        // the place value. At level 100 the tens "0" shows since 100 > 10; at level 7 it is
        // hidden.
        boolean passed = false;
        if (!"0".equalsIgnoreCase(n) || "1".equalsIgnoreCase(e.getProperty("showzero"))) {
            passed = true;
        }
        
        if (batteryLevel > level) passed = true;
        if (passed) {
            e.setDrawable(engine.getBitmapCache().getDrawable((String)bitmaps.get(n)));
            drawElement(e, canvas);
        }
    }
    
    @Override
    public void prepare() {
        // register battery level changing callback
        batteryReceiver = new BatteryReceiver(this);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
        // battery state.
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        engine.getContext().registerReceiver(batteryReceiver, batteryFilter);
        
        // cache bitmaps
        for (int i = 0; i < 10; i++) {
        	// Uses the largest digit width and height found in initComponent, so all XML must be
        	// parsed before prepare runs.
        	String path = (String)bitmaps.get(String.valueOf(i));
        	if (path != null) {
        		getEngine().getBitmapCache().putSize(path, digitWidth, digitHeight);
        	}
        }
    }
    
    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (visible == false) return;

    	int num = getElementCount();
	    for (int j = 0; j < num; j++) {
	    	LwpElement elm = getElement(j);
	    	int slot = elm.getLayer();
	        switch (slot) {
                case 0:
                case 4:
                case 5:
		        	drawElement(elm, canvas);
                    break;
                case 1:
                	drawDigit(elm, canvas, hundredsDigit, 100);
                    break;
                case 2:
                	drawDigit(elm, canvas, tensDigit, 10);
                    break;
                case 3:
                	drawDigit(elm, canvas, onesDigit, 1);
                    break;
                default:
                	int elmid = elm.getLayer();

                    // While charging, the level images cycle every 500 ms whatever the level.
                    // Resetting lastFrameTime limits it to one frame step per draw pass.
                    if (this.status == BatteryManager.BATTERY_STATUS_CHARGING) {
                        if (System.currentTimeMillis() - this.lastFrameTime > 500L) {
                            this.frameIndex += 1;
                            if (this.frameIndex >= this.levelImageCount) {
                                this.frameIndex = 0;
                            }
                            this.lastFrameTime = System.currentTimeMillis();
                        }
                        
                        // Only the image at layer 6 plus frameIndex is drawn, so three images show
                        // layers 6, 7 and 8 in turn.
                        if (elmid == this.slotNames.length + this.frameIndex) {
                        	drawElement(elm, canvas);
                        }
                    } else if (elmid >= this.slotNames.length) {
                        if (elmid < this.slotNames.length+this.levelImageCount) {
                            // min and max must parse as integers; ranges are inclusive, so level
                            // 50 draws both a 0-50 and a 50-100 image.
                            int minlevel = Integer.parseInt(elm.getProperty("min"));
                            int maxlevel = Integer.parseInt(elm.getProperty("max"));
                            if (minlevel <= batteryLevel && batteryLevel <= maxlevel) {
    		                	drawElement(elm, canvas);
                            }
                        }
                    }
	        }
	    }
	}
	
	@Override
	public boolean initComponent(String tag, XmlPullParser xml) {
        try {
            if ("bitmap".equalsIgnoreCase(tag)) {
                String key = xml.getAttributeValue(null, "key");
                String path = xml.getAttributeValue(null, "bmp");
                bitmaps.put(key, path);
                return true;
            } else {
            	int slot = Utils.indexOf(tag, slotNames);
            	if (slot >= 0) {
                    LwpElement e = new LwpElement(this, slot, xml);
	            	addElement(e);
	            	
                    // Digit layers 1 to 3 set the size at which prepare caches every digit bitmap.
                    if (slot == 3 || slot == 2 || slot == 1) {
	            	    if(e.getWidth() > this.digitWidth) {
	            		    this.digitWidth = e.getWidth();
	            	    }
                        if (e.getHeight() > this.digitHeight) {
                            this.digitHeight = e.getHeight();
                        }
                    }
                    
                    return true;
	            } else if ("levelimage".equalsIgnoreCase(tag)) {
                    // The first levelimage gets layer 6, the next 7, and so on.
                    LwpElement e = new LwpElement(this, slotNames.length + this.levelImageCount, xml);
                    addElement(e);
                    this.levelImageCount++;
                    return true;
	            }
            }
        } catch (Exception e) {
    	    // Failures are logged and fall through to false, as does an unmatched tag.
    	    Log.e("OSLW2.3.5", "SLBatteryLevel.initComponent <" + tag + "> exception:" + e.toString());
        }
	    
	    return false;
	}

    @Override
    public void destroy() {
        super.destroy();
        // Null when prepare never ran; unregister errors, such as a receiver that was never
        // registered, are swallowed.
        if (batteryReceiver != null) {
        	try {
                engine.getContext().unregisterReceiver(batteryReceiver);
        	} catch (Exception e) {}
        }
    }
}
