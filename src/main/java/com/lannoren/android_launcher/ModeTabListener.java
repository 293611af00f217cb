/*
 * Click handler that returns the detail screen to its about view, the reverse of
 * TabSwitchListener. Which action row appears depends on detail.installed at the moment of the
 * click.
 */
package com.lannoren.android_launcher;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

final class ModeTabListener implements View.OnClickListener
{
    private OSLWDetail detail;
    private final Button aboutButton;
    private final Button commentButton;
    
    ModeTabListener(final OSLWDetail detail, final Button aboutButton, final Button commentButton) {
        this.detail = detail;
        this.aboutButton = aboutButton;
        this.commentButton = commentButton;
    }
    
    /**
     * Shows the detail panel and hides the comments and the empty view. Then it shows either the
     * open/delete row (wallpaper installed) or the install row.
     */
    public final void onClick(final View view) {
        this.detail.detailView.setVisibility(View.VISIBLE);
        this.detail.commentList.setVisibility(View.GONE);
        this.detail.noCommentView.setVisibility(View.GONE);
        // Exactly one of the two action rows stays visible after this click.
        if (this.detail.installed) {
            this.detail.openDeleteView.setVisibility(View.VISIBLE);
            this.detail.installView.setVisibility(View.GONE);
        }
        else {
            this.detail.openDeleteView.setVisibility(View.GONE);
            this.detail.installView.setVisibility(View.VISIBLE);
        }
        // The about button turns gray and the comment button 0xFF333333; TabSwitchListener swaps
        // these when comments are chosen.
        this.aboutButton.setBackgroundColor(Color.GRAY);
        this.commentButton.setBackgroundColor(0xFF333333);
    }
}
