/*
 * Switches the detail screen to its comments. It hides the details and both action rows, shows the
 * comment list or the no-comment view, and colors the buttons the reverse of ModeTabListener.
 */
package com.lannoren.android_launcher;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

final class TabSwitchListener implements View.OnClickListener
{
    private OSLWDetail detail;
    private final Button aboutButton;
    private final Button commentButton;
    
    TabSwitchListener(final OSLWDetail detail, final Button aboutButton, final Button commentButton) {
        this.detail = detail;
        this.aboutButton = aboutButton;
        this.commentButton = commentButton;
    }
    
    public final void onClick(final View view) {
        this.detail.detailView.setVisibility(View.GONE);
        if (this.detail.totalComments != 0) {
            this.detail.commentList.setVisibility(View.VISIBLE);
        }
        else {
            this.detail.noCommentView.setVisibility(View.VISIBLE);
        }
        this.detail.openDeleteView.setVisibility(View.GONE);
        this.detail.installView.setVisibility(View.GONE);
        // A negative total counts as nonzero above, so the list is shown and loadMore is called.
        // With a total of 0, the no-comment view appears and nothing is loaded.
        if (this.detail.totalComments < 0) {
            this.detail.loadMore();
        }
        this.aboutButton.setBackgroundColor(0xFF333333);
        this.commentButton.setBackgroundColor(Color.GRAY);
    }
}
