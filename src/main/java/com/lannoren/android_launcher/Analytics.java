package com.lannoren.android_launcher;

import java.util.ArrayList;

/** Usage events: kept in order and written to the log on flush (there is no analytics server). */
final class Analytics {
	private static final ArrayList<String> events = new ArrayList<String>();

	private Analytics() {}

	static synchronized void logEvent(String category, String action, String label, int value) {
		events.add(category + "/" + action + "/" + label + "/" + value);
	}

	static synchronized void flush() {
		for (String e : events) Utils.log("event " + e);
		events.clear();
	}
}
