/*
 * Opens the preview activity for the wallpaper in Config.currentLwp, with "edit" set to "0". If
 * Utils.getLwpKey gives no key, the click does nothing.
 */
package com.lannoren.android_launcher;

import android.content.Intent;
import android.view.View;

final class PreviewClickListener implements View.OnClickListener
{
    private OSLWPrompt prompt;
    
    PreviewClickListener(final OSLWPrompt prompt) {
        this.prompt = prompt;
    }
    
    public final void onClick(final View view) {
        final String lwpKey = Utils.getLwpKey(Config.currentLwp);
        if (lwpKey != null) {
            final Intent intent = new Intent(this.prompt, OSLWPreview.class);
            intent.putExtra("lwp", lwpKey);
            intent.putExtra("edit", "0");
            this.prompt.startActivity(intent);
        }
    }
}
