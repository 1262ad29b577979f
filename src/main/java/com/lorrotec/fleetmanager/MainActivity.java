/*
 * Runs the app's main screen: a navigation drawer that swaps fragments into the content frame or
 * starts other activities, with each menu entry shown or hidden from role flags and profile
 * strings kept in TinyDB. onCreate sets up transitions and shared handles, builds the toolbar,
 * drawer and home fragment, and starts the location flow. The drawer and FAB setup waits for an
 * empty AsyncTask to post back to the UI thread; that step also starts an app-version check, whose
 * answer returns through the Dispatcher callback onResultReceived, and a PAN status lookup. For
 * location, a settings check leads to either a permission request or fused updates, and each fix
 * is written to the static mCurrentLocation and to TinyDB. Updates are registered in onResume and
 * removed in onPause, and back presses pass through the sheet, the drawer, the current fragment
 * and then an exit dialog.
 */
package com.lorrotec.fleetmanager;

import static android.Manifest.permission.CAMERA;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.gordonwong.materialsheetfab.DimOverlayFrameLayout;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;
import com.lorrotec.fleetmanager.Rest.Singleton;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.Refresher;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.fragments.AlarmVisit;
import com.lorrotec.fleetmanager.fragments.CheckRequestFragment;
import com.lorrotec.fleetmanager.fragments.ClaimFragment;
import com.lorrotec.fleetmanager.fragments.CovidFragment;
import com.lorrotec.fleetmanager.fragments.CovidVaccineFragment;
import com.lorrotec.fleetmanager.fragments.CustomerMasterFragment;
import com.lorrotec.fleetmanager.fragments.EmployeeQueryFragment;
import com.lorrotec.fleetmanager.fragments.EmployeeQueryPortalHistory;
import com.lorrotec.fleetmanager.fragments.EmployeeQueryPortalOnGoing;
import com.lorrotec.fleetmanager.fragments.FieldVisitF008Fragment;
import com.lorrotec.fleetmanager.fragments.History;
import com.lorrotec.fleetmanager.fragments.HomeFragment;
import com.lorrotec.fleetmanager.fragments.InboxDetails;
import com.lorrotec.fleetmanager.fragments.LcolVisitFragment;
import com.lorrotec.fleetmanager.fragments.LeadManagementFragment;
import com.lorrotec.fleetmanager.fragments.MaterialCommonFragment;
import com.lorrotec.fleetmanager.fragments.MedicalUploadFragment;
import com.lorrotec.fleetmanager.fragments.NewConnectionFragment;
import com.lorrotec.fleetmanager.fragments.OtherVisitF004;
import com.lorrotec.fleetmanager.fragments.OttFragment;
import com.lorrotec.fleetmanager.fragments.ProfileFragment;
import com.lorrotec.fleetmanager.fragments.RentProjectFragment;
import com.lorrotec.fleetmanager.fragments.ResignationFragment;
import com.lorrotec.fleetmanager.fragments.RetailVisitFragment;
import com.lorrotec.fleetmanager.fragments.SalesVisit;
import com.lorrotec.fleetmanager.fragments.TransmissionFragment;
import com.lorrotec.fleetmanager.fragments.TroubleShootVideoFragment;
import com.lorrotec.fleetmanager.fragments.ViewFeasbility;
import com.lorrotec.fleetmanager.fragments.jp.TowerVisitFragment;
import com.lorrotec.fleetmanager.fragments.mc.FragmentMiniCAF;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.GetPanStatus;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.Fab;

import io.codetail.widget.RevealLinearLayout;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Refresher so other code can restart the location check through the static mRefresher,
 * Dispatcher so Processor results arrive in onResultReceived, and the two listener interfaces for
 * drawer items and FAB sheet items.
 */
public class MainActivity extends AppCompatActivity implements Refresher,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, Dispatcher {

    /**
     * Bundle keys written in onSaveInstanceState and read back in updateValuesFromBundle; the
     * three keys must stay identical in both places.
     */
    protected final static String LOCATION_KEY = "location-key";
    protected final static String LAST_UPDATED_TIME_STRING_KEY = "last-updated-time-string-key";
    protected static final String REQUESTING_LOCATION_UPDATES_KEY = "requesting-location-updates-key";
    private static final int PERMISSION_REQUEST_ACCESS_FINE_LOCATION =1002;
    /**
     * Both intervals are passed to every LocationRequest this activity builds, in
     * checkLocationSettings and getLastKnownLocation alike.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = Config.REQUEST_LOCATION_UPDATE_INTERVAL;
    /**
     * Half the normal interval, by long division: an interval of 10000 ms gives 5000 ms, and an
     * odd value such as 15001 ms gives 7500 ms.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Requested below API 33 whenever fine location is missing. onRequestPermissionsResult finds
     * the location entry by name, so the order of this array does not matter.
     */
    public static String[] storage_permissions = {

            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            CAMERA

    };

    /**
     * Requested on API 33 and above, where READ_MEDIA_IMAGES takes the place of the two storage
     * permissions.
     */
    public  static String[] storage_permissions_33 = {

            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.ACCESS_FINE_LOCATION,

            CAMERA

    };

    /**
     * Static, so other classes can read the latest fix and it outlives this instance; it stays
     * null until the first fix arrives or a saved bundle restores one.
     */
    public static Location mCurrentLocation;
    /**
     * Request code for the system dialog raised by a ResolvableApiException; its answer is handled
     * in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1001;

    /**
     * Created only in setupFab, which runs from BackgroundTask.onPostExecute after onCreate
     * returns, so it is null until then.
     */
    private MaterialSheetFab materialSheetFab;
    /**
     * Status bar colour saved when the sheet opens and put back when it closes.
     */
    private int statusBarColor;
    Fab fab;
    DimOverlayFrameLayout dimOverlayFrameLayout;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private ActionBarDrawerToggle mDrawerToggle;
    FrameLayout mRootView;

    FragmentManager fragmentManager;
    /**
     * These three instances are created once in intUi and reused each time their drawer item is
     * chosen; every other drawer item builds a new fragment.
     */
    Fragment homeFragment = null;
    Fragment newConnection = null;
    Fragment resign = null;

    /**
     * Static handle to the most recently created instance, set in setupLocationUpdate, through
     * which other code can call refresh().
     */
    public static Refresher mRefresher;
    Context oContext;
    Dispatcher oDispatcher;

    /**
     * Holds the role flags, profile strings and last coordinates. It is created in
     * setupWindowAnimations, the first step of onCreate, so every later step can use it.
     */
    TinyDB oDatabase;

    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    /**
     * Only REQUEST_LOCATION_SETTINGS has a case in onActivityResult; returning from the app or
     * location settings screens matches no case, and onResume's call to getLastKnownLocation
     * checks the state again instead.
     */
    private final int REQUEST_LOCATION_SETTINGS = 11021;
    private final int OPEN_LOCATION_SETTINGS = 11022;
    private final int OPEN_APP_SETTINGS = 11023;
    private final int CHECK_LOCATION_PERMISSION = 11024;

    Context mContext;

    /**
     * Set from permission and settings results and carried across recreation through the saved
     * bundle.
     */
    protected boolean mRequestingLocationUpdates;
    /**
     * Starts as an empty string and is only restored from and saved to the bundle.
     */
    protected String mLastUpdateTime;
    /**
     * The client and the callback are created once per instance; removeLocationUpdates in onPause
     * matches the registration made in getLastKnownLocation because it is given the same callback
     * object.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;

    String TAG = "DEV_LOCATION";

    /**
     * The order matters: setupWindowAnimations creates oDatabase, oDispatcher and oContext, which
     * intUi and the location callback read, so it must run first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupWindowAnimations();

        intUi();
        setupLocationUpdate(savedInstanceState);


    }

    /**
     * Sets mContext before anything that can show a dialog, because showPermissionDeniedDialog
     * builds on mContext. The settings check starts before the bundle is restored, but its
     * listeners run later, after onCreate has finished.
     */
    private void setupLocationUpdate(Bundle savedInstanceState) {
        mContext = this;
        mRefresher = this;
        mRequestingLocationUpdates = false;
        mLastUpdateTime = "";
        // Location updates come from the fused location provider
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Runs on the main looper passed in getLastKnownLocation, so its writes to the static
        // field and to TinyDB happen on the UI thread.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                // A result can carry a batch of fixes; each one overwrites the previous, so the
                // last location in the batch is the one that stays in both mCurrentLocation and
                // TinyDB.
                for (Location location : locationResult.getLocations()) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();

                    mCurrentLocation = location;

                    // Stored as doubles under these two keys so the last coordinates survive a
                    // restart; the logout item clears them along with everything else.
                    oDatabase.putDouble("getLatitude",latitude);
                    oDatabase.putDouble("getLongitude",longitude);

                    Log.d("Location", "Latitude: " + latitude + ", Longitude: " + longitude);
                }
            }
        };

        checkLocationSettings();
        updateValuesFromBundle(savedInstanceState);
    }
    /**
     * Asks the settings client whether the device settings meet a high-accuracy request with the
     * same intervals used for updates. On success, getLastKnownLocation runs; on a resolvable
     * failure, a system dialog opens and its answer arrives in onActivityResult as
     * REQUEST_CHECK_SETTINGS; any other failure shows the permission dialog and a toast. Both
     * listeners are bound to this activity, so they are dropped once it stops.
     */
    private void checkLocationSettings() {
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY) // Set desired accuracy
                .setInterval(UPDATE_INTERVAL_IN_MILLISECONDS) // Set desired interval in milliseconds
                .setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS); // Set fastest interval in milliseconds

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // Location settings are satisfied, you can now request location updates
                getLastKnownLocation();
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed by showing the user the dialog
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult()
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // Opens the system prompt to change the location settings; the user's
                        // choice comes back in onActivityResult as REQUEST_CHECK_SETTINGS.
                        resolvable.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        Log.e("MainActivity", "Error while prompting for GPS: " + sendEx.getMessage());
                    }
                } else {
                    // No resolvable exception
                    showPermissionDeniedDialog();
                    Toast.makeText(MainActivity.this, "GPS cannot be enabled", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Reads no stored location: it either asks for permission or registers for updates. It is
     * reached from a settings success, from onResume, after a permission grant and after an
     * accepted settings prompt. Registering again with the same callback replaces the earlier
     * request rather than adding a second one.
     */
    private void getLastKnownLocation() {
        // Runtime permissions exist only from API 23; on older devices the manifest grant is
        // enough and the code goes straight to registering.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if(Build.VERSION.SDK_INT >= 33){
                // The answer goes to onRequestPermissionsResult under CHECK_LOCATION_PERMISSION,
                // and a grant there calls this method again, which then takes the else branch.
                ActivityCompat.requestPermissions(this,
                        storage_permissions_33,
                        CHECK_LOCATION_PERMISSION);
            }
            else{
                ActivityCompat.requestPermissions(this,
                        storage_permissions,
                        CHECK_LOCATION_PERMISSION);
            }

        } else {
            // Permission already granted, you can start location updates here
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
            locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

            // Passing the main looper makes onLocationResult run on the UI thread.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, getMainLooper());
        }
    }


    /**
     * Builds the toolbar, the drawer and the first content fragment, then defers the role-based
     * drawer setup to BackgroundTask.
     */
    private void intUi() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        fab = (Fab) findViewById(R.id.fab);
        dimOverlayFrameLayout = (DimOverlayFrameLayout) findViewById(R.id.overlay);

        mNavigationView = (NavigationView) findViewById(R.id.navigation_view);
        mNavigationView.setNavigationItemSelectedListener(this);

        homeFragment = new HomeFragment();
        newConnection = new NewConnectionFragment();
        resign = new ResignationFragment();
        fragmentManager = getSupportFragmentManager();
        actionBar.setTitle(getResources().getString(R.string.app_name));
        actionBar.setSubtitle(getString(R.string.menu0));


        // After recreation the fragment manager restores the previous content fragment. Any
        // restored fragment other than HomeFragment is replaced with home, so the user always
        // lands on home; a restored HomeFragment is kept, and the homeFragment field then holds a
        // separate instance that is not attached.
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.content_frame);
        if (currentFragment != null) {
            if (!currentFragment.getClass().getName().equalsIgnoreCase(homeFragment.getClass().getName())) {
                fragmentManager.beginTransaction().replace(R.id.content_frame, homeFragment).commit();
                actionBar.setSubtitle(getResources().getString(R.string.menu0));
            }
        } else {
            fragmentManager.beginTransaction().add(R.id.content_frame, homeFragment).commit();
            actionBar.setSubtitle(getResources().getString(R.string.menu0));
        }


        // Opening or closing the drawer invalidates the options menu so that onCreateOptionsMenu
        // runs again.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {


            public void onDrawerOpened(View drawerView) {

                super.onDrawerOpened(drawerView);

                invalidateOptionsMenu();

            }


            public void onDrawerClosed(View view) {

                super.onDrawerClosed(view);

                invalidateOptionsMenu();

            }
        };

        // Shows the toolbar's home button, which onOptionsItemSelected turns into opening the
        // drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        mDrawerToggle.syncState();
        // doInBackground does nothing; the task is used so that onPostExecute runs
        // setUpNavigationDrawer on the UI thread after this method and onCreate have returned.
        BackgroundTask backgroundTask = new BackgroundTask();
        backgroundTask.execute();

    }

    /**
     * Applies the stored flags to the drawer menu in order, and later lines override earlier ones
     * for the same item. For example, attendance history is first set from its flag and then
     * always made visible, and item_30 follows "_plan" but is hidden again when DESIG is "EBC".
     * Missing boolean flags read as false, so those items stay hidden.
     */
    private void setUpNavigationDrawer() {
        Menu menu = mNavigationView.getMenu();
        menu.findItem(R.id.navigation_attendance_history).setVisible(oDatabase.getBoolean("_attendance_history", false));
        menu.findItem(R.id.navigation_sales_visit).setVisible(oDatabase.getBoolean("_sales_visit", false));
        menu.findItem(R.id.navigation_attendance_history).setVisible(true);
        menu.findItem(R.id.navigation_item_30).setVisible(oDatabase.getBoolean("_plan", false));
        menu.findItem(R.id.navigation_transmission_visit).setVisible(oDatabase.getBoolean("_transmission_visit", false));
        menu.findItem(R.id.navigation_item_40).setVisible(oDatabase.getBoolean("_mini_caf", false));
        menu.findItem(R.id.navigation_item_50).setVisible(oDatabase.getBoolean("_cust_master", false));
        menu.findItem(R.id.navigation_item_60).setVisible(oDatabase.getBoolean("_tech_feasibility", false));
        menu.findItem(R.id.navigation_item_61).setVisible(oDatabase.getBoolean("_projects", false));
        menu.findItem(R.id.navigation_item_70).setVisible(oDatabase.getBoolean("_caf_dp_query", false));
        menu.findItem(R.id.navigation_f002_visit).setVisible(oDatabase.getBoolean("VISIT_F002", false));
        menu.findItem(R.id.navigation_item_menu_referral_form).setVisible(true);
        menu.findItem(R.id.navigation_inbox).setVisible(true);

        // Both branches hide the FAB; only the F004 branch below shows it again, and the DESIG and
        // "_plan" checks further down can still hide it. With F_CODE "F004" and "_plan" false, the
        // FAB is shown at this stage and then hidden again.
        if (oDatabase.getString("F_CODE").equals("F001")) {
            fab.setVisibility(View.GONE);
            menu.findItem(R.id.navigation_enterprise_detail).setVisible(true);
        } else {
            fab.setVisibility(View.GONE);
            menu.findItem(R.id.navigation_enterprise_detail).setVisible(false);
        }
        if (oDatabase.getString("F_CODE").equals("F004")) {
            fab.setVisibility(View.VISIBLE);
            menu.findItem(R.id.navigation_alarm_visit).setVisible(true);
            menu.findItem(R.id.navigation_other_visit).setVisible(true);
        } else {
            menu.findItem(R.id.navigation_alarm_visit).setVisible(false);
        }
        // item_31 is visible when either flag is true, preferring "_csd_visit", the same order
        // onNavigationItemSelected uses to choose its journey. When both are false, the item keeps
        // the visibility set in the menu resource.
        if (oDatabase.getBoolean("_csd_visit", false)) {
            menu.findItem(R.id.navigation_item_31).setVisible(oDatabase.getBoolean("_csd_visit", false));
        } else if (oDatabase.getBoolean("_projects", false)) {
            menu.findItem(R.id.navigation_item_31).setVisible(oDatabase.getBoolean("_projects", false));
        }
        if (oDatabase.getString("DESIG").equals("EBC")) {
            menu.findItem(R.id.navigation_item_50).setVisible(false);
            menu.findItem(R.id.navigation_item_30).setVisible(false);
            fab.setVisibility(View.GONE);
            dimOverlayFrameLayout.setVisibility(View.GONE);
        }
        // Any EMP_TYPE other than "ON_ROLL", compared without regard to case, shows these three
        // items; for ON_ROLL they keep the menu resource's visibility.
        if (!oDatabase.getString("EMP_TYPE").equalsIgnoreCase("ON_ROLL")) {
            menu.findItem(R.id.navigation_resignation).setVisible(true);
            menu.findItem(R.id.navigation_newConnection).setVisible(true);
            menu.findItem(R.id.navigation_medical_doc).setVisible(true);
        }
        if (oDatabase.getString("F_CODE").equals("F008")) {
            menu.findItem(R.id.navigation_item_menu_allowance_form).setVisible(true);

        }
        if (oDatabase.getString("MENU_LIST").equalsIgnoreCase("RENT")) {
            menu.findItem(R.id.navigation_rent_project).setVisible(true);
        }
        // Without the plan flag, the overlay, the FAB and its sheet container are all hidden.
        // These local lookups shadow the fields of the same name.
        if (!oDatabase.getBoolean("_plan", false)) {
            DimOverlayFrameLayout dimOverlayFrameLayout = (DimOverlayFrameLayout) findViewById(R.id.overlay);
            Fab fab = (Fab) findViewById(R.id.fab);
            RevealLinearLayout fabView = (RevealLinearLayout) findViewById(R.id.fabView);
            dimOverlayFrameLayout.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            fabView.setVisibility(View.GONE);
        }

        // The version check's answer comes back to this activity's onResultReceived tagged as
        // APP_VERSION.
        Processor processor = new Processor(oDispatcher, RequestSource.APP_VERSION);
        processor.execute(API.fGetAppVersion());

        // A PAN still awaiting confirmation (ResponseCode "0" with an entry) opens PanCardActivity with the number on record.
        Singleton.getSingletonInstance().getWebServiceClient().getPanDetails(oDatabase.getString("EMP_ID")).enqueue(new Callback<GetPanStatus>() {
            @Override
            public void onResponse(Call<GetPanStatus> call, Response<GetPanStatus> response) {
                // The checks run left to right, so the list is read only when it is non-null and
                // non-empty, and only its first entry's old PAN is passed on. Retrofit on Android
                // calls back on the main thread, so starting the activity here is allowed.
                if (response.isSuccessful() && "0".equals(response.body().getResponseCode())
                        && response.body().getResponse() != null && !response.body().getResponse().isEmpty())
                    startActivity(new Intent(MainActivity.this, PanCardActivity.class).putExtra("pan", response.body().getResponse().get(0).getOldPanNo()));
            }

            // A network failure leaves the screen unchanged.
            @Override
            public void onFailure(Call<GetPanStatus> call, Throwable t) {
            }
        });

        // Runs last, so materialSheetFab exists only after every drawer step above has finished.
        setupFab();
    }

    /**
     * Syncs the toggle again once the drawer state has been restored, so the toolbar icon matches
     * whether the drawer is open or closed.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Besides the transitions, this sets up mRootView, oDatabase, oDispatcher and oContext, which
     * later steps rely on. On API 21 and above, a left-edge slide, timed by an integer resource,
     * plays when this activity is covered and when it comes back.
     */
    private void setupWindowAnimations() {


        mRootView = (FrameLayout) findViewById(R.id.content_frame);
        oDatabase = new TinyDB(this);
        oDispatcher = this;
        this.oContext = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Slide transition used when leaving and returning to this activity
            Slide slideTransition = new Slide();
            slideTransition.setSlideEdge(Gravity.LEFT);
            slideTransition.setDuration(getResources().getInteger(R.integer.ACTIVITY_ANIMATION_TIME_IN_MS));

            getWindow().setReenterTransition(slideTransition);
            getWindow().setExitTransition(slideTransition);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Only the toolbar home button is handled; every other item goes to the superclass.
        switch (item.getItemId()) {

            case android.R.id.home:

                mDrawerLayout.openDrawer(GravityCompat.START);

                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each press does one thing, in priority order: hide an open FAB sheet, close an open drawer,
     * return from a non-home fragment to home, or, on home or with no fragment, ask before
     * exiting.
     */
    @Override
    public void onBackPressed() {


        if (materialSheetFab.isSheetVisible()) {
            materialSheetFab.hideSheet();
        } else {

            if (mDrawerLayout.isDrawerOpen(mNavigationView)) {

                mDrawerLayout.closeDrawer(mNavigationView);

            } else {

                Fragment fragment = fragmentManager.findFragmentById(R.id.content_frame);
                if (fragment != null) {

                    // Screens are recognised by comparing class names without regard to case; the
                    // new instances made here exist only to read their class names.
                    if (fragment.getClass().getName().equalsIgnoreCase(new HomeFragment().getClass().getName())) {
                        displayExitDialog();
                    } else {
                        if (fragment.getClass().getName().equalsIgnoreCase(new LeadManagementFragment().getClass().getName())) {

                            // When the stored "lead" value is "back", the press reloads a fresh
                            // lead screen once and clears the flag, so the next press goes home.
                            if (oDatabase.getString("lead").equalsIgnoreCase("back")) {
                                oDatabase.putString("lead", "");
                                fragmentManager.beginTransaction().replace(R.id.content_frame, new LeadManagementFragment()).commit();
                                getSupportActionBar().setSubtitle(getResources().getString(R.string.lead));
                            } else {
                                fragmentManager.beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
                                getSupportActionBar().setSubtitle(getResources().getString(R.string.menu0));
                            }

                        } else {
                            if (fragment.getClass().getName().equalsIgnoreCase(new ResignationFragment().getClass().getName())) {
                                // Clears ResignationFragment's static form state before leaving,
                                // so the form is empty the next time it opens, including the
                                // reused resign instance.
                                ResignationFragment.et_remarks.setText("");
                                ResignationFragment.arrayList.clear();
                                ResignationFragment.bitmapAsString = "";
                                ResignationFragment.ans = true;

                                fragmentManager.beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
                                getSupportActionBar().setSubtitle(getResources().getString(R.string.menu0));
                            } else {
                                fragmentManager.beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
                                getSupportActionBar().setSubtitle(getResources().getString(R.string.menu0));
                            }

                        }
                    }
                } else {
                    displayExitDialog();
                }
            }
        }
    }

    /**
     * The Exit button calls finishAffinity, which closes this activity and the ones below it in
     * the same task; Cancel only closes the dialog.
     */
    private void displayExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(oContext);
        builder.setTitle(getString(R.string.app_name) + " says");
        builder.setMessage(getString(R.string.exit_message));
        builder.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finishAffinity();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * MaterialSheetFab morphs the FAB into the sheet above the dim overlay, using the card and
     * accent colours from resources. The listener darkens the status bar while the sheet is open
     * and restores the saved colour when it closes.
     */
    private void setupFab() {
        Fab fab = (Fab) findViewById(R.id.fab);
        View sheetView = findViewById(R.id.fab_sheet);
        View overlay = findViewById(R.id.overlay);
        int sheetColor = getResources().getColor(R.color.background_card);
        int fabColor = getResources().getColor(R.color.theme_accent);

        // Create material sheet FAB
        materialSheetFab = new MaterialSheetFab<>(fab, sheetView, overlay, sheetColor, fabColor);

        // Set material sheet event listener
        materialSheetFab.setEventListener(new MaterialSheetFabEventListener() {
            @Override
            public void onShowSheet() {
                // Save current status bar color
                statusBarColor = getStatusBarColor();
                // Set darker status bar color to match sheet background color
                setStatusBarColor(getResources().getColor(R.color.theme_primary_dark2));

            }

            @Override
            public void onHideSheet() {
                // Restore status bar color
                setStatusBarColor(statusBarColor);
            }
        });

        // All four sheet items share onClick, which tells them apart by view id.
        findViewById(R.id.fab_sheet_item_create).setOnClickListener(this);
        findViewById(R.id.fab_sheet_item_view).setOnClickListener(this);
        findViewById(R.id.fab_sheet_item_visit).setOnClickListener(this);
        findViewById(R.id.fab_sheet_item_approve).setOnClickListener(this);

    }

    /**
     * Each sheet item opens JourneyActivity at a tab index: create 0, view 1, approve 2, visit 3.
     * Any other view starts it with no index. This activity finishes, so the journey screen
     * replaces it, and the sheet is still hidden within the same call.
     */
    @Override
    public void onClick(View view) {

        Intent intent = new Intent(this, JourneyActivity.class);

        switch (view.getId()) {
            case R.id.fab_sheet_item_approve:
                intent.putExtra("CURRENT_ITEM", 2);
                break;
            case R.id.fab_sheet_item_create:
                intent.putExtra("CURRENT_ITEM", 0);
                break;
            case R.id.fab_sheet_item_view:
                intent.putExtra("CURRENT_ITEM", 1);
                break;
            case R.id.fab_sheet_item_visit:
                intent.putExtra("CURRENT_ITEM", 3);
                break;
            default:
                break;
        }

        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        materialSheetFab.hideSheet();
    }

    /**
     * Like onClick but without the sheet: this activity finishes and the switch has no animation.
     */
    private void openJourneyModule(int index) {

        Intent intent = new Intent(this, JourneyActivity.class);
        intent.putExtra("CURRENT_ITEM", index);
        startActivity(intent);

        finish();

        overridePendingTransition(0, 0);
    }

    private void openJourneyModuleF002(int index) {

        Intent intent = new Intent(this, F002JourneyActivity.class);
        intent.putExtra("CURRENT_ITEM", index);
        startActivity(intent);

        finish();

        overridePendingTransition(0, 0);
    }

    /**
     * Unlike the journey launches, this one keeps MainActivity, so going back from the details
     * screen returns here.
     */
    private void openEnterpriseDetails(int index) {

        Intent intent = new Intent(this, EnterpriseDetailActivity.class);
        intent.putExtra("CURRENT_ITEM", index);
        startActivity(intent);

        overridePendingTransition(0, 0);
    }

    /**
     * Below API 21 this returns 0 and the setter does nothing, so saving and restoring the colour
     * has no effect there.
     */
    private int getStatusBarColor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? getWindow().getStatusBarColor() : 0;
    }

    private void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * This screen takes no action on the customer-selection callbacks or on onTaskCompleted; only
     * onResultReceived does work.
     */
    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    /**
     * Expects a JSON object whose "Response" field is an integer version. With no "errorCode"
     * field and, for example, Response 42 against an installed version of 41, the update dialog is
     * shown; an equal or higher installed version does nothing. Bad JSON, a non-integer Response
     * or a null result throws inside the try and is dropped by the empty catch.
     */
    @Override
    public void onResultReceived(RequestSource from, String result) {

        if (from == RequestSource.APP_VERSION) {

            try {

                if (!result.isEmpty() && result != null) {

                    JSONObject mainObject = new JSONObject(result);

                    if (!mainObject.has("errorCode")) {

                        if (mainObject.has("Response")) {

                            int webVersion = mainObject.getInt("Response");
                            int appVersion = Commons.getApplicationVersion(this);

                            Log.e("webVersion", "" + webVersion);
                            Log.e("appVersion", "" + appVersion);


                            if (appVersion < webVersion) {
                                Log.e("display", "Dialog");

                                displayDialog();
                            }

                        }

                    }
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * The dialog cannot be cancelled. The empty listener passed to the builder is what creates the
     * positive button; the real click handler is attached after show(), because getButton returns
     * the button only once the dialog is shown, and setting it directly on the button skips the
     * builder's automatic dismiss.
     */
    private void displayDialog() {

        try {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.app_name) + " says,");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("New version is available.\n\nPlease update your application.");
            alertDialog.setPositiveButton("Open Playstore", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {


                }
            });

            final AlertDialog dialog = alertDialog.create();
            dialog.show();

            Button okay = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

            // The dialog stays open after opening the store listing
            okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lorrotec.fleetmanager"));
                    startActivity(intent);

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Activity launches and fragment swaps share this one switch, and the drawer closes after
     * every choice, including unknown ids. Returning true marks the chosen item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.navigation_item_10:
                openFragment(homeFragment, getResources().getString(R.string.menu0));
                break;

            case R.id.navigation_item_70:
                openFragment(new CheckRequestFragment(), getResources().getString(R.string.menu2));
                break;

            case R.id.navigation_item_20:

                openFragment(new ProfileFragment(), getResources().getString(R.string.menu01));
                break;

            case R.id.navigation_item_50:

                openFragment( new CustomerMasterFragment(), getResources().getString(R.string.menu15));
                break;
            case R.id.navigation_item_60:

                openFragment( new ViewFeasbility(), getResources().getString(R.string.menu12));
                break;
            case R.id.navigation_item_61:
                openFragment( new TowerVisitFragment(), "Tower Projects");
                break;

            case R.id.navigation_item_30:
                // The journey launches in this switch finish MainActivity, so going back from them
                // does not return to this screen.
                openJourneyModule(0);
                break;
            case R.id.navigation_f002_visit:
                openJourneyModuleF002(0);
                break;
            // Uses the same flag order as setUpNavigationDrawer; with both flags false, this item
            // does nothing apart from closing the drawer.
            case R.id.navigation_item_31:
                if (oDatabase.getBoolean("_csd_visit", false)) {
                    openCSDJourneyModule(0);
                } else if (oDatabase.getBoolean("_projects", false)) {
                    openProjectJourneyModule(0);
                }
                break;

            case R.id.navigation_item_90:
                // Clears every TinyDB entry, including the role flags above and the stored
                // coordinates, before returning to login. The device's push token stays: only the
                // splash screen fetches it, and the next login sends it.
                String deviceToken = oDatabase.getString("deviceToken");
                oDatabase.clear();
                oDatabase.putString("deviceToken", deviceToken);
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity removes this activity and those below it in the task, so back
                // from the login screen does not return to the signed-in screens.
                this.finishAffinity();
                break;

            case R.id.navigation_item_menu_allowance_form:
                openFragment( new FieldVisitF008Fragment(), "Field Visit");
                break;
            case R.id.navigation_item_menu_referral_form:
                Intent intentt = new Intent(MainActivity.this, EmployeeReferralActivity.class);
                startActivity(intentt);
                overridePendingTransition(0, 0);
                break;

            case R.id.navigation_enterprise_detail:
                openEnterpriseDetails(0);
                break;

            case R.id.navigation_attendance_history:
                openFragment(new History(), getResources().getString(R.string.history));
                break;

            case R.id.navigation_sales_visit:

                openFragment( new SalesVisit(), getResources().getString(R.string.sales_visit));
                break;

            case R.id.navigation_covid:
                openFragment( new CovidFragment(), getResources().getString(R.string.covid_status));
                break;


            case R.id.navigation_covidDose:
                openFragment(new CovidVaccineFragment(), getResources().getString(R.string.covid_vaccine_status));
                break;
            case R.id.navigation_newConnection:

                // Reuses the single NewConnectionFragment instance created in intUi; the
                // resignation item below does the same with resign.
                openFragment(newConnection, getResources().getString(R.string.newConnection));
                break;

            case R.id.navigation_oTT:
                openFragment(new OttFragment(), getString(R.string.ott));
                break;

            case R.id.navigation_medical_doc:
                openFragment(new MedicalUploadFragment(), getString(R.string.medical));
                break;

            case R.id.navigation_resignation:
                openFragment(resign, getResources().getString(R.string.resign));
                break;

            case R.id.navigation_material:
                openFragment(new MaterialCommonFragment(), getString(R.string.material));
                break;

            case R.id.navigation_lead:
                // Clearing the flag here means a back press from a lead screen opened through the
                // drawer goes to home.
                oDatabase.putString("lead", "");
                openFragment(new LeadManagementFragment(), getString(R.string.lead));
                break;

            case R.id.navigation_claim:
                openFragment(new ClaimFragment(), getString(R.string.claim));
                break;

            case R.id.navigation_alarm_visit:
                openFragment( new AlarmVisit(), "Alarm Visit");
                break;
            case R.id.navigation_other_visit:

                openFragment( new OtherVisitF004(), "Other Visit");
                break;
            case R.id.navigation_transmission_visit:
                openFragment(new TransmissionFragment(), "Field Visit");
                break;

            case R.id.navigation_item_40:
                openFragment(new FragmentMiniCAF(), getResources().getString(R.string.menu13));
                break;
            case R.id.navigation_lco_visit:
                openFragment(new LcolVisitFragment(), "LCO Visit");
                break;
            case R.id.navigation_retail_visit:
                openFragment( new RetailVisitFragment(), "Retail Visit");
                break;

            case R.id.navigation_query_portal:
                openFragment( new EmployeeQueryFragment(), "Query Portal");
                break;
            case R.id.navigation_query_ongoing:
                openFragment( new EmployeeQueryPortalOnGoing(), "Query OnGoing");
                break;
            case R.id.navigation_query_history:
                openFragment( new EmployeeQueryPortalHistory(), "Query History");
                break;
            case R.id.navigation_rent_project:
                openFragment( new RentProjectFragment(), "Rent Project");
                break;
            case R.id.navigation_troubleShoot:
                openFragment( new TroubleShootVideoFragment(), "Troubleshoot Videos");
                break;

            case R.id.navigation_inbox:
                openFragment( new InboxDetails(), "Inbox");
                break;

            default:
                break;
        }

        mDrawerLayout.closeDrawer(mNavigationView);
        return true;
    }
    /**
     * Same as openJourneyModule but for CSDJourneyActivity; the next method does the same for
     * TowerJourneyActivity.
     */
    private void openCSDJourneyModule(int index) {

        Intent intent = new Intent(this, CSDJourneyActivity.class);
        intent.putExtra("CURRENT_ITEM", index);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    private void openProjectJourneyModule(int index) {

        Intent intent = new Intent(this, TowerJourneyActivity.class);
        intent.putExtra("CURRENT_ITEM", index);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case CHECK_LOCATION_PERMISSION:

                // Empty arrays mean the request was interrupted, for example by an overlapping
                // request; the request still on screen delivers its own answer.
                if (grantResults.length == 0) {
                    break;
                }
                // The location grant decides, wherever it stands in the requested array.
                int location = java.util.Arrays.asList(permissions).indexOf(Manifest.permission.ACCESS_FINE_LOCATION);
                // For example, a grant of fine location with storage refused still counts as
                // granted, because only the location entry is checked.
                if (location >= 0 && grantResults.length > location && grantResults[location] == PackageManager.PERMISSION_GRANTED) {

                    mRequestingLocationUpdates = true;
                    // With the permission now held, this call takes the registration branch and
                    // starts updates.
                    getLastKnownLocation();


                } else {
                    mRequestingLocationUpdates = false;
                    // The dialog's Close action restarts MainActivity, which runs the settings
                    // check and permission request again from onCreate.
                    showPermissionDeniedDialog();
                }

                break;

        }
    }

    /**
     * The later setCancelable(false) wins, so touching outside cannot close this dialog. The key
     * listener returns true for every key, so every key is consumed while it is open, and back
     * does the same as Close: start a fresh MainActivity and finish this one. App settings opens
     * this app's details page, and on return onResume checks the permission again.
     */
    private void showPermissionDeniedDialog() {
        new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle(getString(R.string.app_name) + " says,")
                .setCancelable(false)
                .setMessage(getString(R.string.LOCATION_PERMISSION_DENIED))
                .setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.dismiss();
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    }
                })
                .setPositiveButton(getString(R.string.app_settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.dismiss();

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, OPEN_APP_SETTINGS);

                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                            dialogInterface.dismiss();
                            startActivity(new Intent(mContext, MainActivity.class));
                            finish();
                        }
                        return true;
                    }
                })
                .show();
    }

    /**
     * Offers the system location settings screen or Close; Close, cancel and back each restart
     * MainActivity the same way showPermissionDeniedDialog does.
     */
    private void openLocationSetting() {
        new AlertDialog.Builder(mContext)
                .setTitle(getString(R.string.app_name) + " says,")
                .setMessage(getString(R.string.ENABLE_LOCATION_ACCESS))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.location_settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, OPEN_LOCATION_SETTINGS);

                    }
                })
                .setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.dismiss();
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        dialog.dismiss();
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                            dialogInterface.dismiss();
                            startActivity(new Intent(mContext, MainActivity.class));
                            finish();
                        }
                        return true;
                    }
                })
                .show();
    }
    /**
     * Only the two settings request codes are handled here; results for any other code pass
     * straight through.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_LOCATION_SETTINGS:

                try {
                    if (resultCode == Activity.RESULT_OK) {

                        mRequestingLocationUpdates = true;
                        // startLocationUpdates only asks for a missing permission; when the
                        // permission is already held, registration comes from the next
                        // getLastKnownLocation call, such as the one in onResume.
                        startLocationUpdates();

                    } else {
                        mRequestingLocationUpdates = false;

                    }
                } catch (RuntimeException e) {

                    Commons.displaySnackbar(this, mRootView, "Something went wrong!");
                }

                break;
            case REQUEST_CHECK_SETTINGS:
                // RESULT_OK means the user accepted the system settings prompt, so updates can be
                // registered now; any other result shows the permission dialog and a toast.
                if (resultCode == Activity.RESULT_OK) {
                    // GPS is enabled, get the last known location
                    getLastKnownLocation();
                } else {
                    // User did not enable GPS, show a message or take appropriate action
                    showPermissionDeniedDialog();
                    Toast.makeText(this, "GPS is not enabled", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Restores only the keys present in the bundle, so missing keys keep the defaults set in
     * setupLocationUpdate, false and an empty string. Because mCurrentLocation is static, a
     * restored value replaces whatever fix the process still held.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {

        Log.i(TAG, "Updating values from bundle");
        if (savedInstanceState != null) {
            // Restore whether location updates were requested.
            if (savedInstanceState.keySet().contains(REQUESTING_LOCATION_UPDATES_KEY)) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean(
                        REQUESTING_LOCATION_UPDATES_KEY);
            }

            // Restore the last known location.
            if (savedInstanceState.keySet().contains(LOCATION_KEY)) {
                mCurrentLocation = savedInstanceState.getParcelable(LOCATION_KEY);

            }
            if (savedInstanceState.keySet().contains(LAST_UPDATED_TIME_STRING_KEY)) {
                mLastUpdateTime = savedInstanceState.getString(LAST_UPDATED_TIME_STRING_KEY);

            }

        }

    }

    /**
     * Never registers updates itself. When the permission is missing it asks for it, and a grant
     * then reaches getLastKnownLocation through onRequestPermissionsResult; when the permission is
     * already held, nothing happens here.
     */
    protected void startLocationUpdates() {
        try {

            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if(Build.VERSION.SDK_INT >= 33){
                    ActivityCompat.requestPermissions(this, storage_permissions_33,
                            CHECK_LOCATION_PERMISSION);
                }
                else{
                    ActivityCompat.requestPermissions(this, storage_permissions,
                            CHECK_LOCATION_PERMISSION);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Registers updates on every resume, paired with removal in onPause, so fixes arrive only
     * while this screen is in the foreground. On first start this runs alongside the settings
     * check from onCreate, and both paths can reach the permission request.
     */
    @Override
    public void onResume() {
        super.onResume();
        getLastKnownLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same callback object that getLastKnownLocation registered, which is what lets
        // this call remove that registration.
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The three values are written before calling super, so they are in the bundle the system
     * keeps.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save whether location updates were requested.
        savedInstanceState.putBoolean(REQUESTING_LOCATION_UPDATES_KEY, mRequestingLocationUpdates);

        // Save the last location and its update time.
        savedInstanceState.putParcelable(LOCATION_KEY, mCurrentLocation);
        savedInstanceState.putString(LAST_UPDATED_TIME_STRING_KEY, mLastUpdateTime);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Restarts the whole settings-to-updates flow. The catch only covers exceptions thrown while
     * starting the check; failures reported later go to the task's failure listener.
     */
    @Override
    public void refresh() {
        try {

            checkLocationSettings();

        } catch (Exception e) {
            Commons.displaySnackbar(mContext, mRootView, "Exception caught during Location Update!");
        }
    }

    /**
     * Used only to defer setUpNavigationDrawer until after onCreate returns.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... params) {

            return null;

        }

        protected void onPostExecute(Void result) {

            // setUpNavigationDrawer changes views, so it runs here on the UI thread. It ends with
            // setupFab, so materialSheetFab stays null until this has run. onBackPressed reads it
            // without a check.
            setUpNavigationDrawer();

        }
    }
    /**
     * Returns true without inflating any items, so the toolbar shows only the drawer toggle.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    /**
     * Compares the class of the fragment now in the content frame with the requested one; when
     * they match, nothing changes, so choosing the current screen neither reloads it nor changes
     * the subtitle. From Home, choosing Profile replaces the fragment and sets the subtitle to the
     * menu01 string.
     */
    private void openFragment( Fragment mFragment, String strSubTitle){
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.content_frame);
        if (!currentFragment.getClass().getName().equalsIgnoreCase(mFragment.getClass().getName())) {
            fragmentManager.beginTransaction().replace(R.id.content_frame, mFragment).commit();
            getSupportActionBar().setSubtitle(strSubTitle);
        }
    }
}
