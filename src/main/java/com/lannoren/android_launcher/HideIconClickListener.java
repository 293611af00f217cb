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
        android.content.DialogInterface.OnClickListener onclicklistener = 
            new HideIconClickListener2(prompt);
        AlertDialog alertdialog = 
            (new AlertDialog.Builder(prompt))
            .setCancelable(true)
                .setPositiveButton(
                        prompt.getString(android.R.string.ok),
                        onclicklistener).setNegativeButton(
                        prompt.getString(android.R.string.cancel),
                        new PromptDismissListener(prompt)).create();

        alertdialog.setMessage(prompt
                .getString(R.string.hideicon));
        alertdialog.setTitle(prompt
                .getString(R.string.oslwhide));
        alertdialog.setIcon(R.drawable.icon);
        alertdialog.show();
    }
}
