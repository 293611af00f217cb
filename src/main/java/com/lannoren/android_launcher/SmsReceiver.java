/*
 * Fills the owning SMS text element from an incoming SMS broadcast and redraws it. Only the first
 * PDU is parsed, so a multi-part message shows only its first part's body. The sender is the
 * matching contact name, falling back to the originating address when no name is found.
 */
package com.lannoren.android_launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

final class SmsReceiver extends BroadcastReceiver {
    private SmsTextElement owner;

    SmsReceiver(SmsTextElement element) {
    	this.owner = element;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Object[] pdus = (Object[]) bundle.get("pdus");
		final SmsMessage[] messages = new SmsMessage[pdus.length];
		if (pdus.length > 0) {
		    messages[0] = SmsMessage.createFromPdu((byte[]) pdus[0]);
    		// just show the top unread sms
            owner.title = messages[0].getOriginatingAddress();
            owner.sender = Utils.getContactName(owner.engine.getContext(), owner.title);
            if (owner.sender == null || owner.sender.length() == 0) {
    	        owner.sender = owner.title;
            }
            owner.body = messages[0].getMessageBody();
	    	SmsTextElement.redrawText(owner);
    	}
    }
}
