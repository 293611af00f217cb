/*
 * Opens the OSLWSettings activity from the prompt activity on click.
 */
package com.lannoren.android_launcher;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener
{
    private OSLWPrompt prompt;

    SettingsClickListener(OSLWPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(prompt, 
                OSLWSettings.class);
        prompt.startActivity(intent);
    }
     
}
