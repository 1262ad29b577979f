/*
 * Drives the signed-in main screen through Robolectric: the navigation drawer, the back key, the
 * update prompt, the profile, logout and a permission result. Each test starts from logIn, which
 * hands back a MainActivity. It then calls the activity's own entry points directly:
 * onNavigationItemSelected, onBackPressed and onRequestPermissionsResult. It checks the fragment
 * in content_frame, the latest AlertDialog, the texts shown, or what TinyDB and the server hold
 * afterwards. The select helper looks a drawer item up by id and passes it to the activity as a
 * tap would.
 */
package com.lorrotec.fleetmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.lorrotec.fleetmanager.fragments.HomeFragment;
import com.lorrotec.fleetmanager.fragments.ProfileFragment;
import com.lorrotec.fleetmanager.stubs.server.StandInServer;
import com.lorrotec.fleetmanager.utils.TinyDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainShellTest extends AppTestCase {

    @Test
    public void everyVisibleDrawerItemOpensItsScreenAndBackReturnsHome() {
        MainActivity main = logIn("9876543210");
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // Waiting until item 70 turns visible lets the visibility checks in the loop see the
        // drawer after the activity has set it up, not its starting state.
        waitUntil("drawer set up", () -> menu.findItem(R.id.navigation_item_70).isVisible());
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items are skipped. Item 90 is left out because selecting it logs out, as the
            // logout test shows, which would end the session the rest of the loop needs.
            if (!item.isVisible() || item.getItemId() == R.id.navigation_item_90) continue;
            main.onNavigationItemSelected(item);
            // Ten steps give the selection time to either swap the fragment or start another
            // activity before anything is checked.
            for (int t = 0; t < 10; t++) step();
            // An item that opens its own activity leaves an Intent here; an item that swaps the
            // fragment in place leaves none.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                start(started);
                for (int t = 0; t < 10; t++) step();
                // If the started screen finished the main activity, a fresh MainActivity is built
                // so the remaining items still have an activity to act on.
                if (main.isFinishing()) main = Robolectric.buildActivity(MainActivity.class).setup().get();
            } else {
                // For in-place screens, back must bring content_frame back to HomeFragment. The
                // item title is the assertion message, so a failure names the item.
                main.onBackPressed();
                step();
                assertTrue(item.getTitle().toString(),
                        main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
            }
        }
    }

    @Test
    public void backOnHomeAsksBeforeLeavingTheApp() {
        MainActivity main = logIn("9876543210");
        // On the home screen, back does not leave at once: an AlertDialog carrying the
        // exit_message string must appear.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.exit_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theUpdateDialogShowsOnlyWhenTheServerHasANewerVersion() {
        MainActivity main = logIn("9876543210");
        // Waiting for the home text first gives the first launch time to talk to the server, so
        // the null check shows no prompt appeared for the current version.
        waitUntil("home", () -> texts(main).contains("Site Visits"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // 1012 is one above the 1011 the login screen shows as the app version. The property is
        // cleared in finally so later tests get the default again.
        System.setProperty(StandInServer.APP_VERSION_SETTING, "1012");
        try {
            // A second activity is built so the check runs again while the server reports the
            // higher version.
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertTrue(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message))
                    .getText().toString().startsWith("New version is available."));
        } finally {
            System.clearProperty(StandInServer.APP_VERSION_SETTING);
        }
    }

    @Test
    public void profileShowsTheStoredProfile() {
        MainActivity main = logIn("9876543210");
        select(main, R.id.navigation_item_20);
        // select only calls onNavigationItemSelected, so the fragment change is waited for rather
        // than assumed.
        waitUntil("profile", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProfileFragment);
        String shown = texts(main);
        // The shown text is the assertion message, so a failure prints what the profile screen
        // actually showed.
        assertTrue(shown, shown.contains("Ravi Kumar") && shown.contains("EMPLOYEE ID : EMP101")
                && shown.contains("STATE : HARYANA") && shown.contains("ravi.kumar@example.com"));
    }

    @Test
    public void logoutClearsTheStoredValuesAndReturnsToLogin() {
        MainActivity main = logIn("9876543210");
        // The device token stored at login must contain a colon. It is compared at the end with
        // what the server records after the second login.
        String token = new TinyDB(app).getString("deviceToken");
        assertTrue(token.contains(":"));
        select(main, R.id.navigation_item_90);
        LoginActivity login = next(LoginActivity.class);
        assertEquals("", new TinyDB(app).getString("MOBILE_NO"));
        ((TextView) login.findViewById(R.id.mobile_number_input)).setText("9876543210");
        login.findViewById(R.id.b_action_login).performClick();
        next(MainActivity.class);
        // The server's record after logging in again must equal the token held before logout.
        assertEquals(token, server.user("9876543210").get("DEVICE_TOKEN").getAsString());
    }

    @Test
    public void theLocationGrantDecidesWhateverTheStorageGrantsSay() {
        MainActivity main = logIn("9876543210");
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        // With storage denied but location granted, no dialog is shown.
        main.onRequestPermissionsResult(11024, asked, new int[]{denied, granted});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With the results swapped, storage granted and location denied, the
        // LOCATION_PERMISSION_DENIED message appears, so the location result is what decides here.
        main.onRequestPermissionsResult(11024, asked, new int[]{granted, denied});
        assertEquals(main.getString(R.string.LOCATION_PERMISSION_DENIED),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Looks the item up in the drawer menu and hands it straight to the activity. The drawer
     * itself is never opened, so callers must wait for the result.
     */
    private void select(MainActivity main, int item) {
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        main.onNavigationItemSelected(menu.findItem(item));
    }
}
