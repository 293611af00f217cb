/*
 * Opens the animation panel on the preview screen, turns animation on in the config and shows the
 * animation options panel with a help tip. Without a selected item it only shows a warning.
 */
package com.lannoren.android_launcher;

import android.view.View;

/** 
 * click listener for the animation button
 */
final class HelpAnimateClickListener implements View.OnClickListener {
    private OSLWPreview preview;

    HelpAnimateClickListener(OSLWPreview parent) {
		this.preview = parent;
    }
    
    @Override
    public void onClick(View v) {
	    if (preview.config.getSelectedIndex() >= 0) {
            preview.updateSliders();
            preview.highlightButton(preview.animationButton);
	        preview.hidePanels();
	        preview.panelAnimation.setVisibility(View.VISIBLE);
            preview.config.setAnimating(true);
            preview.showPanel(preview.panelAnimationOption);
	        // Only the main animation panel's height is kept in panelHeight, read from its last
	        // layout pass.
	        preview.panelHeight = preview.panelAnimation.getHeight();
	        OSLWPreview.showTip(preview, 
	        	R.string.help_animate_title, 
	        	R.string.help_animate_text, 
	        	R.drawable.animate);
	        
	    } else {
	        Utils.showAlert(preview, 
	        	preview.getString(R.string.warning), 
				R.drawable.warning, 
				preview.getString(R.string.help_select_first));
	    }
    }
}
