/*
 * Input filter that rejects any edit containing a character that is not a letter or digit.
 */
package com.lannoren.android_launcher;

import android.text.InputFilter;
import android.text.Spanned;

final class AlphaNumericInputFilter implements InputFilter {

	private OSLWRegister register;

	AlphaNumericInputFilter(OSLWRegister signup) {
		register = signup;
	}
	
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            // Returning an empty string drops the whole inserted range, so one bad character
            // discards the entire paste.
            if (!Character.isLetterOrDigit(source.charAt(i))) return "";
        }
        // Null accepts the source text unchanged.
        return null;
	}

}
