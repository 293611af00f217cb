/*
 * On click, builds a cancelable dialog on the prompt activity. OK goes to HideIconClickListener2
 * and Cancel to PromptDismissListener. The message, title and icon are set from resources on the
 * created dialog before it is shown.
 */
package com.lannoren.android_launcher;

import android.app.AlertDialog;
import android.view.View;

final class HideIconClickListener implements View.OnClickListener
{

    private OSLWPrompt prompt;

    HideIconClickListener(OSLWPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void onClick(View view) {
        android.content.DialogInterface.OnClickListener hideListener = 
            new HideIconClickListener2(prompt);
        AlertDialog dialog = 
            new AlertDialog.Builder(prompt)
            .setCancelable(true)
                .setPositiveButton(
                        prompt.getString(android.R.string.ok),
                        hideListener).setNegativeButton(
                        prompt.getString(android.R.string.cancel),
                        new PromptDismissListener(prompt)).create();

        dialog.setMessage(prompt
                .getString(R.string.hideicon));
        dialog.setTitle(prompt
                .getString(R.string.oslwhide));
        dialog.setIcon(R.drawable.icon);
        dialog.show();
    }
}
