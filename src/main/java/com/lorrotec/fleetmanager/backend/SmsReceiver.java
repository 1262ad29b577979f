/*
 * Listens for incoming SMS broadcasts and forwards a message's full text to the statically bound
 * SmsListener. It does so only when the message comes from one of two fixed sender IDs, contains
 * OTP, and the IS_LOGIN_ALIVE flag read through TinyDB is true. bindListener must run before such
 * a message arrives; otherwise the resulting exception is caught and only logged.
 */
package com.lorrotec.fleetmanager.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.lorrotec.fleetmanager.utils.TinyDB;

public class SmsReceiver extends BroadcastReceiver {

	private static SmsListener mListener;

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle data = intent.getExtras();
		Object[] pdus = (Object[]) data.get("pdus");

		// A long SMS can arrive as several PDUs, so the parts are joined and checked as one body.
		StringBuilder fullBody = new StringBuilder();
		for (Object pdu : pdus) {
			fullBody.append(SmsMessage.createFromPdu((byte[]) pdu).getMessageBody());
		}
		// With zero PDUs nothing is forwarded; otherwise the sender is taken from the first part
		// only.
		if (pdus.length > 0) {
			SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[0]);
			String sender = smsMessage.getDisplayOriginatingAddress();
			String messageBody = fullBody.toString();

			if (sender.equals("HP-VCARE-")||sender.equals("HP-VICARE")){
				if(messageBody.contains("OTP")){
					try {
						TinyDB tinyDB = new TinyDB(context);
						boolean isLoginAlive = tinyDB.getBoolean("IS_LOGIN_ALIVE", false);
						if (isLoginAlive) {
							mListener.messageReceived(messageBody);
						} else {
							Log.e("NOT_ALIVE", "app");
						}
					}catch (NullPointerException e1){
						Log.e("NOT_ALIVE", "exception");
					}catch (Exception e){
						Log.e("NOT_ALIVE", "ecxception");

					}

				}

			}
		}
	}

	/**
	 * Replaces any earlier listener, since the field is static and shared across all receiver
	 * instances.
	 */
	public static void bindListener(SmsListener listener) {
		mListener = listener;
	}



}
