package com.lannoren.android_launcher;

import java.net.URLEncoder;

final class RateRunnable implements Runnable
{

    // the detail activity
    private OSLWDetail detail;

    // comment for rating
    private final String comment;

    // constructor
    RateRunnable(OSLWDetail detail, String comment) {
        this.detail = detail;
        this.comment = comment;
    }

    @Override
    public final void run()
    {
        String args[] = Utils.getUserAccount(detail);
        if (args == null) return;

        String params = "key="
            + detail.info
                    .getString("lwpkey") + "&username="
            + URLEncoder.encode(args[0])
            + "&password="
            + URLEncoder.encode(args[1])
            + "&rate="
            + detail.myRating
                    .getRating() + "&comment="
            + URLEncoder.encode(comment);

        String url = "http://www.wallpapers.example/lwp_phone_rate.jsp?"
             + params;
        Utils.requestUrl(url);
    }

}
