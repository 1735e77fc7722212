/*
 * Reads the incoming SMS PDUs from the broadcast. For each message body that contains "Earn
 * Money", it sends the body's last four characters as "message" in a local "RewardApp" broadcast.
 * Any exception, such as a missing "pdus" entry or a null body, is swallowed and nothing is sent.
 */
package com.galleno.freerecharge.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

public class SmsVerification extends BroadcastReceiver {


	final SmsManager smsManager = SmsManager.getDefault();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		SmsMessage[] msgs = null;
		String str = "";
		if (bundle != null) {

			try {
				Object[] pdus = (Object[]) bundle.get("pdus");
				msgs = new SmsMessage[pdus.length];
				for (int i = 0; i < msgs.length; i++) {
					// The single-argument createFromPdu does not take the PDU format; an overload
					// that takes a format string exists from API 23.
					msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					msgs[i].getDisplayOriginatingAddress();
					str = msgs[i].getDisplayMessageBody();
					if (str.contains("Earn Money"))
					{
						// the last four characters of the message are the code
						String s2;
						// For example, "Your Earn Money code 4821" gives "4821". A body containing
						// "Earn Money" is at least ten characters long, so the substring stays in
						// range.
						s2 = str.substring(str.length()-4, str.length());
						Intent intent1 = new Intent("RewardApp");
				        intent1.putExtra("message", s2);
				        // LocalBroadcastManager delivers this intent only to receivers registered
				        // inside this app's process.
				        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
					}


				}

			} catch (Exception e) {}

		}

	}
}
