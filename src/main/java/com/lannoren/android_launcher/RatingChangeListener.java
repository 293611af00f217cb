/*
 * Reacts only to ratings that the user sets and shows dialog 2 or dialog 6 depending on whether an
 * account exists.
 */
package com.lannoren.android_launcher;

import android.widget.RatingBar;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener
{
    private OSLWDetail detail;
    
    RatingChangeListener(final OSLWDetail detail) {
        this.detail = detail;
    }
    
    public final void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
        if (fromUser) {
            if (Utils.getUserAccount(this.detail) == null) {
                // Setting the bar back to 0 calls this listener again with fromUser false, and
                // that call is ignored.
                this.detail.myRating.setRating(0.0f);
                this.detail.showDialog(2);
            }
            else {
                this.detail.showDialog(6);
            }
        }
    }
}
