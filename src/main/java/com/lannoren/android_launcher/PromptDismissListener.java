/*
 * Dialog button handler with no action of its own, so a button given it runs no extra code when
 * clicked.
 */
package com.lannoren.android_launcher;

import android.content.DialogInterface;

final class PromptDismissListener implements DialogInterface.OnClickListener
{
    private OSLWPrompt prompt;
    
    PromptDismissListener(final OSLWPrompt prompt) {
        this.prompt = prompt;
    }
    
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
