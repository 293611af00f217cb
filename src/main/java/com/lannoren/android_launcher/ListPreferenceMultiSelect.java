package com.lannoren.android_launcher;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list preference with several choices; ListPreferenceMultiSelectListener keeps checkedItems.
 */
public class ListPreferenceMultiSelect extends ListPreference {

	boolean[] checkedItems;

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
