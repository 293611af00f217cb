package com.lannoren.android_launcher;

import android.view.View;
import android.widget.Button;

final class TabSwitchListener implements View.OnClickListener
{
    private OSLWDetail detail;
    private final Button normalButton;
    private final Button selectedButton;
    
    TabSwitchListener(final OSLWDetail detail, final Button normalButton, final Button selectedButton) {
        this.detail = detail;
        this.normalButton = normalButton;
        this.selectedButton = selectedButton;
    }
    
    /**
     * Hides the detail panel and both action rows. A count of 0 shows the no-comments view, and
     * any other count shows the list.
     */
    public final void onClick(final View view) {
        this.detail.detailView.setVisibility(8);
        if (this.detail.totalComments != 0) {
            this.detail.commentList.setVisibility(0);
        }
        else {
            this.detail.noCommentView.setVisibility(0);
        }
        this.detail.openDeleteView.setVisibility(8);
        this.detail.installView.setVisibility(8);
        // A negative count means comments were not loaded yet, so they are fetched now.
        if (this.detail.totalComments < 0) {
            this.detail.loadMore();
        }
        // These colors are the reverse of those ModeTabListener sets.
        this.normalButton.setBackgroundColor(-13421773);
        this.selectedButton.setBackgroundColor(-7829368);
    }
}
