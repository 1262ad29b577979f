/*
 * Runs login and registration end to end under Robolectric: a registered number reaching home,
 * input checks, OTP registration, resending after expiry, OTP filled from an SMS, and PAN
 * confirmation. Tests log in or register through AppTestCase helpers and read the OTP and stored
 * records back from the test server. SMS delivery is simulated by building a 3GPP deliver PDU with
 * sms and septets and broadcasting it the way the phone does.
 */
package com.lorrotec.fleetmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.lorrotec.fleetmanager.fragments.HomeFragment;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.TinyDB;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

public class LoginTest extends AppTestCase {

    @Test
    public void registeredNumberOpensHomeWithTheDrawerItemsOfItsActivities() {
        MainActivity main = logIn("9876543210");
        // Home is ready once HomeFragment fills content_frame.
        waitUntil("home", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertEquals("Home", main.getSupportActionBar().getSubtitle());
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // Waiting for one item to turn visible marks the drawer as set up, so the other items can
        // then be checked directly.
        waitUntil("drawer set up", () -> menu.findItem(R.id.navigation_item_70).isVisible());
        // F004 activities 1 (CAF DP), 3 (mini CAF), 4 (plan); none is 7 (F002 visit)
        assertTrue(menu.findItem(R.id.navigation_item_40).isVisible());
        assertTrue(menu.findItem(R.id.navigation_item_30).isVisible());
        assertFalse(menu.findItem(R.id.navigation_f002_visit).isVisible());
        waitUntil("site visits", () -> texts(main).contains("Site Visits\nNORTH\n2\nSOUTH\n1"));
        assertEquals("Ravi Kumar", new TinyDB(main).getString("USER_NAME"));
        // No PAN screen may open, because this user's PAN is already confirmed.
        assertNoPanScreen(); // his PAN is confirmed
    }

    @Test
    public void mistypedNumbersAreRefusedWithTheirMessage() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        TextView error = login.findViewById(R.id.errorView);
        login.findViewById(R.id.b_action_login).performClick();
        // Three refusals in order: an empty number, a five-digit number, and an unregistered
        // number whose message comes from the server.
        assertEquals(login.getString(R.string.EMPTY_MOBILE_NUMBER), error.getText().toString());
        ((TextView) login.findViewById(R.id.mobile_number_input)).setText("98765");
        login.findViewById(R.id.b_action_login).performClick();
        assertEquals(login.getString(R.string.WRONG_MOBILE_NUMBER), error.getText().toString());
        ((TextView) login.findViewById(R.id.mobile_number_input)).setText("9000000000");
        login.findViewById(R.id.b_action_login).performClick();
        waitUntil("refusal", () -> error.getText().toString().equals("This mobile number is not registered."));
    }

    @Test
    public void newDeviceRegistersWithTheOtpTheServerSent() {
        LoginActivity login = askForOtp("9812345678");
        String otp = server.lastOtp("9812345678");
        TextView otpInput = login.findViewById(R.id.otp_input);
        // Moves the first digit out and appends 0 or 9, always giving a different code of the same
        // length, e.g. "4821" becomes "8219".
        otpInput.setText(otp.substring(1) + (otp.charAt(0) == '9' ? '0' : '9'));
        login.findViewById(R.id.b_action_register).performClick();
        waitUntil("mismatch", () -> texts(login).contains("OTP didn't match!"));
        otpInput.setText(otp);
        login.findViewById(R.id.b_action_register).performClick();
        next(MainActivity.class);
        // Registration stores the device id the test runs on against the user.
        assertEquals(REGISTERED_DEVICE, server.user("9812345678").get("DEVICE_ID").getAsString());
    }

    @Test
    public void resendGivesANewOtpOnceTheOldOneExpires() {
        LoginActivity login = askForOtp("9812345678");
        String first = server.lastOtp("9812345678");
        View resend = login.findViewById(R.id.b_action_resend_otp);
        // Moves the main looper clock forward by OTP_EXPIRY_TIME minutes so the old OTP expires
        // and resend is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(Config.OTP_EXPIRY_TIME));
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        // The new OTP is saved under "OTP" in TinyDB, so it must match the server's latest one.
        waitUntil("new OTP", () -> new TinyDB(login).getString("OTP").equals(server.lastOtp("9812345678")));
        assertNotEquals(first, server.lastOtp("9812345678"));
        assertTrue(texts(login).contains("OTP expires in"));
    }

    @Test
    public void theOtpSmsFillsTheOtpFieldOnlyFromTheSender() {
        LoginActivity login = askForOtp("9812345678");
        String otp = server.lastOtp("9812345678");
        TextView otpInput = login.findViewById(R.id.otp_input);
        sms("AD-OFFERS", "Your OTP is " + otp);
        // An SMS from another sender must leave the field empty even though it contains the OTP.
        assertEquals("", otpInput.getText().toString());
        sms("HP-VCARE-", "Your OTP for Fleet Manager is " + otp + ".");
        assertEquals(otp, otpInput.getText().toString());
        login.findViewById(R.id.b_action_register).performClick();
        next(MainActivity.class);
    }

    @Test
    public void aPendingPanIsAskedForAfterLoginUntilItIsConfirmed() {
        register("9812345678");
        PanCardActivity pan = next(PanCardActivity.class);
        assertEquals("BQRPS5678M", ((TextView) pan.findViewById(R.id.tv_panCard)).getText().toString());
        ((RadioGroup) pan.findViewById(R.id.groupradio)).getChildAt(0).performClick();
        pan.findViewById(R.id.submit_btn).performClick();
        waitUntil("confirmed", () -> dialogText().contains("Thank you, your PAN is confirmed."));
        // The PAN check sends the employee code, the PAN and status "Y" for the confirmed choice.
        assertEquals("{\"emp_code\":\"EMP102\",\"pan_no\":\"BQRPS5678M\",\"status\":\"Y\"}", server.store("panChecks").get(0).toString());
        // Launching again must go straight to home without the PAN screen.
        launch();
        next(MainActivity.class);
        assertNoPanScreen();
    }

    /** Gives the PAN check time to answer, then checks that it started no screen. */
    private void assertNoPanScreen() {
        // Ten steps give the PAN check's reply a chance to arrive before the check below.
        for (int t = 0; t < 10; t++) step();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Delivers an SMS from the sender as the phone does: an SMS_RECEIVED broadcast with its GSM PDU. */
    private void sms(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no service centre address
        pdu.write(4); // SMS-DELIVER
        // E.g. a nine-character sender is 63 bits, so (63+3)/4 gives 16 semi-octets.
        pdu.write((sender.length() * 7 + 3) / 4); // sender length in semi-octets
        pdu.write(0xD0); // alphanumeric sender
        pdu.writeBytes(septets(sender));
        pdu.writeBytes(new byte[]{0, 0, 0x62, (byte) 0x80, 0x51, 0x01, 0x03, 0, 0}); // protocol, 7-bit coding, 2026-08-15 10:30:00
        // The user data length counts septets, which equals the character count.
        pdu.write(text.length());
        pdu.writeBytes(septets(text));
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
        // Idling the main looper runs the receiver before the caller checks the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text packed in GSM 7-bit septets (ASCII letters, digits, space, '-', '.' are the same codes). */
    private static byte[] septets(String text) {
        // Rounds 7 bits per character up to whole bytes, e.g. nine characters give 63 bits and
        // (63+7)/8 = 8 bytes.
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0, bit = 0; i < text.length(); i++, bit += 7) {
            // Each septet starts at bit offset 7*i; its low bits go into the current byte, and the
            // cast to byte drops what doesn't fit.
            out[bit / 8] |= text.charAt(i) << (bit % 8);
            // At offsets above 1 in a byte the septet spills over, e.g. at offset 7 one bit stays
            // and the other six go to the next byte.
            if (bit % 8 > 1) out[bit / 8 + 1] |= text.charAt(i) >> (8 - bit % 8);
        }
        return out;
    }
}
