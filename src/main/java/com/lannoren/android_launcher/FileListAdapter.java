/*
 * List adapter whose items are file path strings. Each row shows a folder or file icon, chosen by
 * checking the path on disk, and the file's name without its directory.
 */
package com.lannoren.android_launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

public final class FileListAdapter extends ArrayAdapter {

	/**
	 * Static, so each new adapter replaces the inflater shared by all instances with one tied to
	 * the latest context.
	 */
	private static LayoutInflater inflater = null;

	//------------------------------------------------------------------------------------------------------------------------
	public FileListAdapter(Context context) {
		super(context, R.layout.rowfile);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	//------------------------------------------------------------------------------------------------------------------------
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as is; only a missing row is inflated from R.layout.rowfile.
        if (convertView == null) vi = inflater.inflate(R.layout.rowfile, null);
        
        String itemPath = (String)getItem(position);
        
        ImageView icon = (ImageView) vi.findViewById(R.id.filesym);
        TextView path = (TextView) vi.findViewById(R.id.filepath);
        
        File file = new File(itemPath);
        // A path that is not an existing directory, including one that does not exist, gets the
        // file icon.
        if (file.isDirectory()) icon.setImageResource(R.drawable.folder);
        else icon.setImageResource(R.drawable.file);
        path.setText(file.getName());
        
        return vi;
    }

}
