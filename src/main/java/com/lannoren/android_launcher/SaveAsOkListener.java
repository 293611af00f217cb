/*
 * Click listener for a detail screen dialog; its onClick contains no statements.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class SaveAsOkListener implements DialogInterface.OnClickListener {
   	private OSLWDetail detail;

    SaveAsOkListener(OSLWDetail parent) {
		this.detail = parent;        

    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
	}
}
