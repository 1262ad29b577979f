/*
 * Checks where a launch lands: splash then login on the first run, home after a stored login, and
 * login again once the server has forgotten the user.
 */
package com.lorrotec.fleetmanager;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartUpTest extends AppTestCase {

    @Test
    public void firstLaunchShowsTheLoginScreenWithDeviceIdAndVersion() {
        assertTrue(launch() instanceof SplashActivity);
        String shown = texts(next(LoginActivity.class));
        // REGISTERED_DEVICE comes from the base class and must match the device id the login
        // screen prints.
        assertTrue(shown, shown.contains("Device Id: " + REGISTERED_DEVICE));
        assertTrue(shown, shown.contains("Version: 1011"));
    }

    @Test
    public void afterALoginTheNextLaunchGoesStraightHome() {
        logIn("9876543210");
        launch();
        MainActivity main = next(MainActivity.class);
        assertTrue(texts(main).contains("Home"));
    }

    @Test
    public void aUserTheServerNoLongerKnowsGetsTheLoginScreen() {
        logIn("9876543210");
        server.forget("9876543210");
        launch();
        next(LoginActivity.class);
    }
}
