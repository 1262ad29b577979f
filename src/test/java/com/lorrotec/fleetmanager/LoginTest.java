package com.lorrotec.fleetmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.lorrotec.fleetmanager.fragments.HomeFragment;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.TinyDB;

import org.junit.Test;

import java.time.Duration;

public class LoginTest extends AppTestCase {

    @Test
    public void registeredNumberOpensHomeWithTheDrawerItemsOfItsActivities() {
        MainActivity main = logIn("9876543210");
        waitUntil("home", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertEquals("Home", main.getSupportActionBar().getSubtitle());
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        waitUntil("drawer set up", () -> menu.findItem(R.id.navigation_item_70).isVisible());
        // F004 activities 1 (CAF DP), 3 (mini CAF), 4 (plan); none is 7 (F002 visit)
        assertTrue(menu.findItem(R.id.navigation_item_40).isVisible());
        assertTrue(menu.findItem(R.id.navigation_item_30).isVisible());
        assertFalse(menu.findItem(R.id.navigation_f002_visit).isVisible());
        waitUntil("site visits", () -> texts(main).contains("Site Visits\nNORTH\n2\nSOUTH\n1"));
        assertEquals("Ravi Kumar", new TinyDB(main).getString("USER_NAME"));
    }

    @Test
    public void mistypedNumbersAreRefusedWithTheirMessage() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        TextView error = login.findViewById(R.id.errorView);
        login.findViewById(R.id.b_action_login).performClick();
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
        otpInput.setText(otp.substring(1) + (otp.charAt(0) == '9' ? '0' : '9'));
        login.findViewById(R.id.b_action_register).performClick();
        waitUntil("mismatch", () -> texts(login).contains("OTP didn't match!"));
        otpInput.setText(otp);
        login.findViewById(R.id.b_action_register).performClick();
        next(MainActivity.class);
        assertEquals(REGISTERED_DEVICE, server.user("9812345678").get("DEVICE_ID").getAsString());
    }

    @Test
    public void resendGivesANewOtpOnceTheOldOneExpires() {
        LoginActivity login = askForOtp("9812345678");
        String first = server.lastOtp("9812345678");
        View resend = login.findViewById(R.id.b_action_resend_otp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(Config.OTP_EXPIRY_TIME));
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        waitUntil("new OTP", () -> new TinyDB(login).getString("OTP").equals(server.lastOtp("9812345678")));
        assertNotEquals(first, server.lastOtp("9812345678"));
        assertTrue(texts(login).contains("OTP expires in"));
    }

    private LoginActivity askForOtp(String mobile) {
        launch();
        LoginActivity login = next(LoginActivity.class);
        ((TextView) login.findViewById(R.id.mobile_number_input)).setText(mobile);
        login.findViewById(R.id.b_action_login).performClick();
        waitUntil("OTP field", () -> login.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE);
        return login;
    }
}
