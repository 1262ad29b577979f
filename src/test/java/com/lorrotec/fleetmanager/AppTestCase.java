package com.lorrotec.fleetmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorrotec.fleetmanager.stubs.playservices.ShadowFusedLocationProviderClient;
import com.lorrotec.fleetmanager.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the stand-in server, as a phone and its user would:
 * the launcher activity from the manifest, taps and typing, and the activities the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The device the seed data has registered for the F004 user 9876543210. */
    protected static final String REGISTERED_DEVICE = "5f0c7a9e1d2b3c40";

    protected StandInServer server;
    protected Application app;

    @Before
    public void startServerAndDevice() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("fleetmanager.server", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, REGISTERED_DEVICE);
        ShadowFusedLocationProviderClient.setLocation(28.4595, 77.0266);
        // a camera app on the phone
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the manifest's MAIN/LAUNCHER activity, as the phone's launcher does. */
    protected Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper, its timers and the background requests run until the condition holds. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            step();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the app's clock on by 100 ms and gives the background requests a moment. */
    protected static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start its next activity, checks that it is of the given class, and starts it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        waitUntil(type.getSimpleName(), () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return (T) start(started[0]);
    }

    /** Logs in through the login screen with a number whose device the server knows. */
    protected MainActivity logIn(String mobile) {
        launch();
        LoginActivity login = next(LoginActivity.class);
        ((TextView) login.findViewById(R.id.mobile_number_input)).setText(mobile);
        login.findViewById(R.id.b_action_login).performClick();
        return next(MainActivity.class);
    }

    /** Logs in on the device the server has registered for the number. */
    protected MainActivity logIn(String mobile, String device) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        return logIn(mobile);
    }

    /** Picks the drawer item and returns the view of the screen it shows. */
    protected View open(MainActivity main, int item) {
        Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        MenuItem entry = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().findItem(item);
        waitUntil("drawer item", entry::isVisible);
        main.onNavigationItemSelected(entry);
        Fragment[] shown = new Fragment[1];
        waitUntil("screen", () -> (shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.content_frame)) != before
                && shown[0] != null && shown[0].getView() != null);
        return shown[0].getView();
    }

    /** The value the stored visit holds for the field code. */
    protected static String param(JsonObject visit, String code) {
        for (JsonElement p : visit.getAsJsonArray("params")) {
            if (p.getAsJsonObject().get("pCode").getAsString().equals(code)) return p.getAsJsonObject().get("pValue").getAsString();
        }
        return null;
    }

    /** Every text that is shown on the activity's screen, one per line. */
    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The camera app answers the pending capture with a small green photo, also written to the file of the
     *  app's FileProvider URI (external-files Pictures/) when the app asks for one. */
    protected void photo(Activity activity) {
        waitUntil("camera", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2E7D32);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) try (FileOutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        step();
    }

    /** Opens the app on a number the server has no device for and asks for an OTP. */
    protected LoginActivity askForOtp(String mobile) {
        launch();
        LoginActivity login = next(LoginActivity.class);
        ((TextView) login.findViewById(R.id.mobile_number_input)).setText(mobile);
        login.findViewById(R.id.b_action_login).performClick();
        waitUntil("OTP field", () -> login.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE);
        return login;
    }

    /** Logs in a number the server has no device for: login, then the OTP the server sent. */
    protected MainActivity register(String mobile) {
        LoginActivity login = askForOtp(mobile);
        ((TextView) login.findViewById(R.id.otp_input)).setText(server.lastOtp(mobile));
        login.findViewById(R.id.b_action_register).performClick();
        return next(MainActivity.class);
    }

    /** Every text of the view and the views in it that are visible, one per line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) sb.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    /** The texts of the dialogs showing. */
    protected static String dialogText() {
        StringBuilder sb = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) sb.append(texts(dialog.getWindow().getDecorView()));
        return sb.toString();
    }
}
