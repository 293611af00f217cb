/*
 * Opens the angle panel on the preview screen and shows its help tip, or shows a warning alert
 * when no item is selected.
 */
package com.lannoren.android_launcher;

import android.view.View;

/** 
 * click listener for the angle button
 */
final class HelpAngleClickListener implements View.OnClickListener {
    private OSLWPreview preview;

    HelpAngleClickListener(OSLWPreview parent) {
		this.preview = parent;
    }
    
    @Override
    public void onClick(View v) {
		// show panel angle and then refresh layout
	    if (preview.config.getSelectedIndex() >= 0) {
            preview.updateSliders();
            preview.highlightButton(preview.angleButton);
            preview.hidePanels();
            preview.panelAngle.setVisibility(View.VISIBLE);
            // getHeight returns the size from the last layout pass, since setVisibility does not
            // lay the panel out at once.
            preview.panelHeight = preview.panelAngle.getHeight();
	        OSLWPreview.showTip(preview, 
	        		R.string.help_angle_title, 
	        		R.string.help_angle_text, 
	        		R.drawable.angle);
	    } else {
	        // A negative selected index means nothing is selected, so a warning replaces the
	        // panel.
	        Utils.showAlert(preview, 
	        	preview.getString(R.string.warning), 
	            R.drawable.warning, 
	            preview.getString(R.string.help_select_first));
	    }
    }
}
