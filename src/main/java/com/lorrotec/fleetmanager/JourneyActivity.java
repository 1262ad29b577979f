/*
 * Hosts the journey-plan tab pager and tracks the device location while the screen is open.
 * onCreate builds the pager from getPagerAdapter, which subclasses override, and asks Processor
 * for the user list, whose reply arrives in onResultReceived. It then runs checkLocationSettings.
 * A passed settings check, a granted permission and an accepted settings dialog each lead to
 * startLocationUpdates, whose callback writes every fix to MainActivity.mCurrentLocation and to
 * the stored getLatitude/getLongitude values. Updates are removed in onPause and requested again
 * in onResume when fine location is granted.
 */
package com.lorrotec.fleetmanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;
import com.lorrotec.fleetmanager.adapter.JourneyPagerAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.Refresher;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;

import org.json.JSONObject;

/**
 * Journey plan tabs (create, view, approve, visit), opened on the CURRENT_ITEM tab. It stores the
 * user list for the view and approve tabs and keeps the stored location current, because
 * MainActivity has finished.
 */
public class JourneyActivity extends AppCompatActivity implements Refresher, Dispatcher {

    /**
     * Static, set to the newest instance. refresh() re-runs the location settings check.
     */
    public static Refresher mRefresher;
    /**
     * Request code that ties the settings dialog started in checkLocationSettings to its answer in
     * onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1001;
    /**
     * Request code matched in onRequestPermissionsResult for the permission request made by
     * startLocationUpdates.
     */
    private static final int CHECK_LOCATION_PERMISSION = 11024;

    /**
     * USER_UID is read from this store, and getUserList, getLatitude and getLongitude are written
     * to it.
     */
    TinyDB oDatabase;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * The same callback object must be passed to removeLocationUpdates in onPause, so it is kept
     * in a field rather than created per request.
     */
    private LocationCallback locationCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Sets JourneyActivity.mRefresher even when a subclass runs, because static fields are not
        // overridden; subclasses set their own hiding field after super.onCreate.
        mRefresher = this;
        oDatabase = new TinyDB(this);

        Toolbar oToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(oToolbar);
        // F002JourneyActivity replaces this title after super.onCreate returns.
        getSupportActionBar().setTitle("Journey Plan");

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Because this is called from onCreate, a subclass's override runs before that subclass's
        // own onCreate code.
        FragmentPagerAdapter oAdapter = getPagerAdapter();
        viewPager.setAdapter(oAdapter);
        // All tabs stay alive: their static refreshers call each other.
        viewPager.setOffscreenPageLimit(oAdapter.getCount() - 1);
        // Defaults to tab 0 when the caller passes no CURRENT_ITEM.
        viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        // The view and approve tabs read the target users from "getUserList".
        if (Commons.isNetworkAvailable(this))
            new Processor(this, RequestSource.GET_USER_LIST).execute(API.fGetUserList(oDatabase.getString("USER_UID")));

        // The client must exist before checkLocationSettings, whose success path starts updates on
        // it.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) return;
                // Each fix overwrites the one before, so the stored values end as the batch's last
                // location; for example, two fixes leave only the second.
                for (Location location : locationResult.getLocations()) {
                    MainActivity.mCurrentLocation = location;
                    oDatabase.putDouble("getLatitude", location.getLatitude());
                    oDatabase.putDouble("getLongitude", location.getLongitude());
                }
            }
        };
        // Starts the chain of settings check, then permission, then updates.
        checkLocationSettings();
    }

    /** The tabs; the CSD, F002 and tower journeys are this host with their own. */
    FragmentPagerAdapter getPagerAdapter() {
        return new JourneyPagerAdapter(this, getSupportFragmentManager());
    }

    /**
     * Asks the settings client whether the device meets the high-accuracy request. Success starts
     * updates, a resolvable failure shows the system dialog whose answer comes to
     * onActivityResult, and any other failure only shows a toast.
     */
    private void checkLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(getLocationRequest());
        // Listeners tied to the activity are dropped when it stops, so no callback reaches a
        // stopped screen.
        LocationServices.getSettingsClient(this).checkLocationSettings(builder.build())
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        startLocationUpdates();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // ResolvableApiException means the user can switch the setting on from a
                        // system dialog.
                        if (e instanceof ResolvableApiException) {
                            // If the dialog cannot be launched, the failure is ignored and updates
                            // stay off until refresh() runs the check again.
                            try {
                                ((ResolvableApiException) e).startResolutionForResult(JourneyActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException ignored) {
                            }
                        } else {
                            // Failures that are not resolvable cannot be fixed from here, so the
                            // user is only told.
                            Toast.makeText(JourneyActivity.this, "GPS cannot be enabled", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * One request definition serves the settings check and both update requests, so they always
     * agree.
     */
    private LocationRequest getLocationRequest() {
        // High accuracy, a preferred interval of 10000 ms (10 s), and fixes no faster than every
        // 5000 ms (5 s).
        return LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)
                .setFastestInterval(5000);
    }

    private void startLocationUpdates() {
        // Fine location is required; without it the permission dialog is shown and
        // onRequestPermissionsResult calls this method again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, CHECK_LOCATION_PERMISSION);
        } else {
            // Results are delivered on the main looper, the same thread as the activity's own
            // code.
            fusedLocationClient.requestLocationUpdates(getLocationRequest(), locationCallback, getMainLooper());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, fine location, is checked; a denial or an empty result, as from a
        // cancelled dialog, leaves updates off.
        if (requestCode == CHECK_LOCATION_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startLocationUpdates();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            // RESULT_OK means the user turned the setting on in the dialog from
            // checkLocationSettings.
            if (resultCode == Activity.RESULT_OK)
                startLocationUpdates();
            else
                Toast.makeText(this, "GPS is not enabled", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location use while the screen is not in front; onResume restarts it.
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This resumes updates only when permission is already granted; it neither re-runs the
        // settings check nor asks for permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            fusedLocationClient.requestLocationUpdates(getLocationRequest(), locationCallback, getMainLooper());
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity fresh rather than returning to an earlier instance.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        // Placed after startActivity and finish so the slide from the left replaces the default
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void refresh() {
        // An exception thrown while starting the check becomes a toast instead of a crash;
        // failures reported later go to the check's listeners.
        try {
            checkLocationSettings();
        } catch (Exception e) {
            Toast.makeText(this, "Exception caught during Location Update!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the whole GET_USER_LIST reply, {"Response":[{user_uid, user_name, mobile_no}, ...]},
     * when its RESP_CODE is 0; otherwise the stored list stays.
     */
    @Override
    public void onResultReceived(RequestSource from, String result) {
        // Replies from other request sources are ignored; this activity only issues GET_USER_LIST.
        if (from == RequestSource.GET_USER_LIST) {
            try {
                JSONObject oResponse = new JSONObject(result);
                // A reply with errorCode, an empty Response array or a RESP_CODE other than 0
                // keeps the old list; for example, {"Response":[{"RESP_CODE":1}]} is not stored.
                // Malformed JSON ends in the empty catch.
                if (!oResponse.has("errorCode") && oResponse.getJSONArray("Response").getJSONObject(0).getInt("RESP_CODE") == 0)
                    oDatabase.putString("getUserList", result);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Required by the implemented interfaces; a call here has no effect.
     */
    @Override
    public void onTaskCompleted(String strProcessId, RequestSource requestSource, String response) {

    }

    /**
     * Required by the implemented interfaces; a call here has no effect.
     */
    @Override
    public void onDataReceived(CustomerMaster item) {

    }

    /**
     * Required by the implemented interfaces; a call here has no effect.
     */
    @Override
    public void onDataReceived(Customer item) {

    }

    /**
     * Required by the implemented interfaces; a call here has no effect.
     */
    @Override
    public void onResetCustomerSelection() {

    }
}
