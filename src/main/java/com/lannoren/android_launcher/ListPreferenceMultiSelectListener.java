/*
 * Copies each checkbox toggle in the multi-choice dialog into the preference's checkedItems array,
 * at the index of the clicked item.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class ListPreferenceMultiSelectListener implements DialogInterface.OnMultiChoiceClickListener {

	private ListPreferenceMultiSelect list;
	
	ListPreferenceMultiSelectListener(ListPreferenceMultiSelect preference) {
		list = preference;
	}
	
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		list.checkedItems[which] = isChecked;
	}

}
