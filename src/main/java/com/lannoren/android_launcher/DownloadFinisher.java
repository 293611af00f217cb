package com.lannoren.android_launcher;

import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Runs once a download attempt ends. It reports a network or download failure, or else verifies
 * and unpacks the wallpaper, and then always calls dismissProgress.
 */
final class DownloadFinisher implements Runnable {
   	private OSLWDetail detail;

    DownloadFinisher(OSLWDetail parent) {
		this.detail = parent;
    }
	
	/*
	 * called when the download has finished
	 */
    public void run() {
    	// A destroyed screen gets no alerts, toasts or dismissProgress call.
    	if (detail.destroyed) return;
    	if (detail.networkError) {
    		Utils.showAlert(detail,
    				detail.getString(R.string.warning), R.drawable.warning,
    				detail.getString(R.string.neterr));
    	} else if (detail.saveError) {
    		Utils.showAlert(detail, 
    				detail.getString(R.string.warning), R.drawable.warning, 
    				detail.getString(R.string.downloadfail));	    			
    	} else {
    		// unzip downloaded file
			String nfilepath = Config.tempDir + "/n.txt";
			if (OSLWDetail.saveLwp(detail, Utils.readString(nfilepath))) {
                String lwpKey = detail.info.getString("lwpkey");
                Utils.log("OSLWDetail.downloadDone(): unpacking lwp "+lwpKey);
				String dstDir = Config.extractDir + "/" + lwpKey;
				String srcDir = Config.lwpDir + "/" + lwpKey;
				File downloadDir = new File(dstDir);
				// Any earlier copy is deleted first so files from an older unpack do not mix with
				// the new ones.
				if (downloadDir.exists()) Utils.delete(downloadDir, true);
				downloadDir.mkdirs();
				Utils.unzip(srcDir, dstDir);
				detail.installed = true;
                detail.openDeleteView.setVisibility(View.VISIBLE);
                detail.installView.setVisibility(View.GONE);
				Utils.registerLwp(lwpKey);
				Toast.makeText(detail, R.string.saveok, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(detail, R.string.savefail, Toast.LENGTH_LONG).show();
			}
    	}
    	// Reached on every path except the destroyed one, whether the download succeeded or
    	// failed.
    	detail.dismissProgress();
    }
}
