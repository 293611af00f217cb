package com.lannoren.android_launcher;

/**
 * One comment of the comment list: who, the stars given, when, and the text (may be null).
 */
final class UserComment {
	private final String username;
	private final String comment;
	private final int rate;
	private final String ratetime;

	UserComment(String username, String comment, int rate, String ratetime) {
		this.username = username;
		this.comment = comment;
		this.rate = rate;
		this.ratetime = ratetime;
	}

	String getUsername() { return username; }
	String getComment() { return comment; }
	int getRate() { return rate; }
	String getRatetime() { return ratetime; }
}
