/*
 * Sends a rating form with the wallpaper key, account name and password, rating and comment
 * through Utils.httpPost. It returns early when no user account is available.
 */
package com.lannoren.android_launcher;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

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
        // account[0] is sent as the username and account[1] as the password.
        String account[] = Utils.getUserAccount(detail);
        if (account == null) return;

        // The account travels in the form body, not in the address
        List params = new ArrayList(5);
        params.add(new BasicNameValuePair("key", detail.info
                    .getString("lwpkey")));
        params.add(new BasicNameValuePair("username", account[0]));
        params.add(new BasicNameValuePair("password", account[1]));
        // The float rating is turned into text, so 3.5 is sent as "3.5".
        params.add(new BasicNameValuePair("rate", "" + detail.myRating
                    .getRating()));
        params.add(new BasicNameValuePair("comment", comment));

        String url = "http://www.wallpapers.example/lwp_phone_rate.jsp";
        InputStream in = Utils.httpPost(url, params);
        // The response is not read; a failing close, including when no stream came back, is
        // ignored.
        try { in.close(); } catch (Exception e) { }
    }

}
