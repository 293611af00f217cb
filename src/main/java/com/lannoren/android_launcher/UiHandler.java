/*
 * Updates the detail screen's progress dialog from messages whose data has type 1000, carrying
 * total and current counts; other types are ignored.
 */
package com.lannoren.android_launcher;

import android.os.Handler;
import android.os.Message;

/*
 * Handler receiving message from non-UI thread
 */
final class UiHandler extends Handler {
	private OSLWDetail detail;

    UiHandler(OSLWDetail parent) {
		this.detail = parent;
    }

    public void handleMessage(Message msg) {
    	switch (msg.getData().getInt("type")) {
    	    case 1000:
    		    long total = msg.getData().getLong("total");
    		    long current = msg.getData().getLong("current");
    		    // total must be nonzero; current 512 of total 2048 gives (512*100)/2048 = 25
    		    // percent.
    		    int percent = (int)((current * 100) / total);
    		    detail.progressDialog.setMessage(detail.getString(R.string.saving)+" "+current+"/"+total);
                detail.progressDialog.setProgress(percent);
                // Once current reaches total, the installing message replaces the saving line set
                // above.
                if (percent >= 100) detail.progressDialog.setMessage(detail.getString(R.string.installing));
    		    break;
    	}
    }
}
