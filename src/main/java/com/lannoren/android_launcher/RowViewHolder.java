/*
 * Plain holder for the text, rating and icon views of one list row. Every field is public and is
 * set by whoever builds the row.
 */
package com.lannoren.android_launcher;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public final class RowViewHolder {

	public TextView title;
	public TextView author;
	public RatingBar rating;
    public TextView status;
    public TextView downloads;
    public ImageView icon;
    public TextView date;
    public TextView version;
    public TextView subtitle;
}
