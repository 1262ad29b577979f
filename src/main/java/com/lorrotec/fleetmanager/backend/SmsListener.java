package com.lorrotec.fleetmanager.backend;

/**
 * Gets the full body of an OTP SMS passed on by SmsReceiver.
 */
public interface SmsListener {
     void messageReceived(String messageText);
}
