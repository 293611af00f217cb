/*
 * Fills each row of the comments list from a UserComment: user name, rating stars, rating time and
 * text, with a null comment shown as empty text.
 */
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
		View row = convertView;
		// A recycled row is reused; a new row is inflated only when the list offers none.
		if (row == null) row = inflater.inflate(R.layout.commentrow, null);
		// Items are cast to UserComment, so only UserComment objects may be added.
		UserComment comment = (UserComment)getItem(position);
		((TextView)row.findViewById(R.id.cmtuser)).setText(comment.getUsername());
		((RatingBar)row.findViewById(R.id.cmtrate)).setRating(comment.getRate());
		((TextView)row.findViewById(R.id.cmttime)).setText(comment.getRatetime());
		((TextView)row.findViewById(R.id.cmttext)).setText(comment.getComment() == null ? "" : comment.getComment());
		return row;
	}
}
