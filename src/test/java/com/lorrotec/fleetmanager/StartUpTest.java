package com.lorrotec.fleetmanager;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class StartUpTest extends AppTestCase {

    @Test
    public void firstLaunchShowsTheLoginScreenWithDeviceIdAndVersion() {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        LoginActivity login = next(LoginActivity.class);
        String shown = texts(login);
        System.out.println(shown);
        assertTrue(shown, shown.contains("Device Id: " + REGISTERED_DEVICE));
        assertTrue(shown, shown.contains("Version: 1011"));
    }
}
