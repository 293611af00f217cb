package com.lannoren.android_launcher;

import android.view.View;
import android.widget.Button;

final class ModeTabListener implements View.OnClickListener
{
    private OSLWDetail detail;
    private final Button normalButton;
    private final Button selectedButton;
    
    ModeTabListener(final OSLWDetail detail, final Button normalButton, final Button selectedButton) {
        this.detail = detail;
        this.normalButton = normalButton;
        this.selectedButton = selectedButton;
    }
    
    /**
     * Shows the detail panel and hides the comments and the empty view. Then it shows either the
     * primary or the secondary action row.
     */
    public final void onClick(final View view) {
        this.detail.detailView.setVisibility(0);
        this.detail.commentList.setVisibility(8);
        this.detail.noCommentView.setVisibility(8);
        if (this.detail.owner) {
            this.detail.openDeleteView.setVisibility(0);
            this.detail.installView.setVisibility(8);
        }
        else {
            this.detail.openDeleteView.setVisibility(8);
            this.detail.installView.setVisibility(0);
        }
        // These two colors are the reverse of those TabSwitchListener sets, so the buttons swap
        // looks.
        this.normalButton.setBackgroundColor(-7829368);
        this.selectedButton.setBackgroundColor(-13421773);
    }
}
