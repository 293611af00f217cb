package com.lannoren.android_launcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Rows of the comments tab; each item is a UserComment.
 */
final class CommentAdapter extends ArrayAdapter {
	private final LayoutInflater inflater;

	CommentAdapter(OSLWDetail detail) {
		super(detail, R.layout.commentrow);
		inflater = LayoutInflater.from(detail);
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		View vi = convertView;
		if (vi == null) vi = inflater.inflate(R.layout.commentrow, null);
		UserComment c = (UserComment)getItem(position);
		((TextView)vi.findViewById(R.id.cmtuser)).setText(c.getUsername());
		((RatingBar)vi.findViewById(R.id.cmtrate)).setRating(c.getRate());
		((TextView)vi.findViewById(R.id.cmttime)).setText(c.getRatetime());
		((TextView)vi.findViewById(R.id.cmttext)).setText(c.getComment() == null ? "" : c.getComment());
		return vi;
	}
}
