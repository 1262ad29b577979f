/*
 * Drives the app's launch screen: it rotates the logo, makes sure a Firebase messaging token is
 * stored in TinyDB, and then either sends a user without the "isLoggedIn" flag to LoginActivity
 * after Config.SPLASH_DELAY_TIME or quietly logs a saved user back in. The auto-login path calls
 * the login-details web service with the saved mobile number, the device's ANDROID_ID and the
 * stored token. A "0" reply saves the profile fields and chains into the activity-details call,
 * whose rows switch per-feature boolean flags on before MainActivity opens. Results and settings
 * pass through the shared TinyDB store, failures appear in the error view, and its refresh button
 * re-runs the whole start-up. onResultReceived offers a second, JSON-string route to the same
 * feature flags through the Dispatcher interface.
 */
package com.lorrotec.fleetmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorrotec.fleetmanager.Rest.Singleton;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.GetActivityDetailList;
import com.lorrotec.fleetmanager.model.GetActivityMainResponse;
import com.lorrotec.fleetmanager.model.GetLoginResponse;
import com.lorrotec.fleetmanager.model.GetLoginResponseDetail;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.ErrorCode;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.loadingdrawable.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Dispatcher so it can receive string results tagged with a RequestSource, though only
 * onResultReceived does any work; View.OnClickListener serves the refresh button.
 */
public class SplashActivity extends AppCompatActivity implements Dispatcher, View.OnClickListener {

    /**
     * The error widgets are filled by Commons.displayError; progressView is shown while a web call
     * is in flight and hidden when a reply arrives.
     */
    LinearLayout errorView, mRootview;
    LoadingView progressView;
    TextView errorMessage;
    ImageView errorDrawable;
    AppCompatButton refreshView;

    /**
     * oDatabase is the key-value store every step reads and writes; oContext and oDispatcher both
     * point at this activity and are set in initializeUserInterface.
     */
    TinyDB oDatabase;
    Context oContext;
    Dispatcher oDispatcher;

    /**
     * Hold the rows of the latest login-details and activity-details replies; each is replaced,
     * possibly with null, when its reply arrives.
     */
    List<GetLoginResponseDetail> loginResponseDetailList;
    List<GetActivityDetailList> activityDetailListList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Setup is kept in its own method so onClick can re-run the same sequence as a retry.
        initializeUserInterface();
    }


    /**
     * STEP 1: initializeUserInterface ==> To enable FirebaseMessaging Service and on it's success Listener we
     * get the unique Device Token.
     */
    private void initializeUserInterface() {
        // These must be set first, because getToken, the web callbacks and onClick all use
        // oDatabase and oContext.
        oDatabase = new TinyDB(this);
        oDispatcher = this;
        oContext = this;

        // Lets Firebase Messaging generate a token automatically; getToken below reads it back.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        errorView = findViewById(R.id.errorView);
        mRootview = findViewById(R.id.rootView);
        progressView = findViewById(R.id.progressView);
        errorMessage = findViewById(R.id.errorMessage);
        errorDrawable = findViewById(R.id.errorDrawable);
        refreshView = findViewById(R.id.refreshView);

        // Fresh lists on every call, so a retry from the refresh button starts without rows from
        // an earlier attempt.
        loginResponseDetailList = new ArrayList<>();
        activityDetailListList = new ArrayList<>();

        refreshView.setOnClickListener(this);
        // Written true on every pass through start-up, retries included.
        oDatabase.putBoolean("reloadGetParamAPI", true);

        // rotate the app logo
        Animation a = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.rotate);
        // The rotate animation is attached and restarted on each call, so a retry restarts the
        // spin.
        ImageView outerLogo = (ImageView) findViewById(R.id.outer_logo);
        outerLogo.setAnimation(a);
        a.reset();
        a.start();

        if (oDatabase.getBoolean("isLoggedIn", false))  // True: If User is already logged in else rotate the logo and redirect to Login Activity.
        {
            // getToken only starts an asynchronous request, so fetchLoginDetails below reads
            // whatever token is already stored; a newly fetched token is saved only when its
            // listener fires.
            getToken();

            // STEP 2: launch Get_Device_Details API:
            fetchLoginDetails();

        } else {
            getToken();

            // The token request still runs here so it can complete in the background while the
            // delay before the login screen runs.
            redirectToLoginActivity();

        }
    }

    /**
     * STEP 2: ==> To get Get Login Details API.
     */
    private void fetchLoginDetails() {
        // With no connection nothing is sent and the INTERNET error is shown instead; the refresh
        // button is the way back in.
        if (Commons.isNetworkAvailable(this)) {
            progressView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);

            //fetching device ID
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // Saved under "deviceId" on every attempt, overwriting any earlier value, and also
            // sent to the server below.
            oDatabase.putString("deviceId", deviceId);

            // MOBILE_NO comes from an earlier login; on success it is overwritten with the value
            // the server returns.
            String mobileNo = oDatabase.getString("MOBILE_NO");
            String deviceToken = oDatabase.getString("deviceToken");//to be saved in the preference each time it generates

            // enqueue runs the request off the main thread and delivers onResponse or onFailure
            // back on it, so the callbacks can touch the views directly.
            Singleton.getSingletonInstance().getWebServiceClient().getLoginDetails(mobileNo, deviceId, deviceToken).enqueue(new Callback<GetLoginResponse>() {
                @Override
                public void onResponse(Call<GetLoginResponse> call, Response<GetLoginResponse> response) {
                    Log.e("GET_LOGIN_DETAILS_API", "" + response.toString());
                    // Retrofit gives a null body for an unsuccessful HTTP status, so such a status
                    // ends in the invalid-response error below rather than an exception.
                    loginResponseDetailList = response.body() != null ? response.body().getResponse() : null;
                    try {
                        progressView.setVisibility(View.GONE);

                        if (loginResponseDetailList == null || loginResponseDetailList.size() == 0 || loginResponseDetailList.isEmpty()) {
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                        } else {

                            String respMsg = "";
                            String respCode = "";

                            // Only the first row is read; its RESP_CODE picks the path and its
                            // RESP_MSG is what a failure shows.
                            respMsg = loginResponseDetailList.get(0).getRESPMSG();
                            respCode = loginResponseDetailList.get(0).getRESPCODE();

                            // A switch on a String compares with equals, so a null RESP_CODE
                            // throws NullPointerException, which the surrounding catch only
                            // prints.
                            switch (respCode) {
                                case "0":

                                    // Profile fields are copied from the first row into TinyDB
                                    // under fixed keys, replacing stored values; the F_CODE saved
                                    // here is also what the activity-details call receives next.
                                    oDatabase.putString("USER_DEPT", loginResponseDetailList.get(0).getUSERDEPT());
                                    oDatabase.putString("USER_NAME", loginResponseDetailList.get(0).getUSERNAME());
                                    oDatabase.putString("USER_TYPE", loginResponseDetailList.get(0).getUSERTYPE());
                                    oDatabase.putString("USER_UID", loginResponseDetailList.get(0).getUSERUID());
                                    oDatabase.putString("DESIG", loginResponseDetailList.get(0).getDESIG());
                                    oDatabase.putString("STATE", loginResponseDetailList.get(0).getSTATE());
                                    oDatabase.putString("MOBILE_NO", loginResponseDetailList.get(0).getMOBILENO());
                                    oDatabase.putString("EMP_ID", loginResponseDetailList.get(0).getEMPID());
                                    oDatabase.putString("EMAIL_ID", loginResponseDetailList.get(0).getEMAILID());
                                    oDatabase.putString("REPORTING_TO", loginResponseDetailList.get(0).getREPORTINGTO());
                                    oDatabase.putString("F_CODE", loginResponseDetailList.get(0).getFCODE());

                                    oDatabase.putString("IMG_PATH", loginResponseDetailList.get(0).getIMGPATH());
                                    oDatabase.putString("MENU_LIST", loginResponseDetailList.get(0).getMENU_LIST());
                                    oDatabase.putString("EMP_TYPE", loginResponseDetailList.get(0).getEMP_TYPE());

                                    oDatabase.putString("UAN", loginResponseDetailList.get(0).getUAN());
                                    oDatabase.putString("ESIC", loginResponseDetailList.get(0).getESIC());


                                    //STEP 3: fetch the activity details
                                    getActivityDetails(loginResponseDetailList.get(0).getFCODE());

                                    break;

                                // Code "1" goes straight to LoginActivity without the splash delay
                                // and finishes this screen, so Back will not return to it.
                                case "1":
                                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                    finish();
                                    break;

                                // Any other code shows the server's RESP_MSG in the error view
                                // plus a failure toast, and the user can retry with refresh.
                                default:
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, respMsg);
                                    Commons.displayTastyToast(SplashActivity.this, 1, " Auto-login failed!");
                                    break;
                            }
                        }

                    } catch (Exception e) {
                        // Any exception while handling the reply is only printed; the spinner has
                        // already been hidden by then and no error view is shown.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<GetLoginResponse> call, Throwable t) {
                    // Network failures and bodies Retrofit cannot convert land here and only raise
                    // a dialog; the spinner and error view are left as they were.
                    Commons.alertDialog(oContext, "Your Internet Speed is Slow.Please check Internet!", SplashActivity.this);
                }
            });

        } else {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));

        }
    }

    /**
     * Requests a Firebase instance token only when the stored one is empty; a stored token is
     * reused as is.
     */
    private void getToken() {
        if (oDatabase.getString("deviceToken").equalsIgnoreCase("")) {
            // Get token
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String newToken = instanceIdResult.getToken();
                            // Runs later and only on success; no failure listener is attached, so
                            // after a failure the stored token stays empty and the next start-up
                            // asks again.
                            oDatabase.putString("deviceToken", newToken);
                        }
                    });
        }
    }

    /**
     * Shows the spinner during the delay, then opens LoginActivity and finishes this screen so it
     * leaves the back stack.
     */
    private void redirectToLoginActivity() {
        progressView.setVisibility(View.VISIBLE);
        // new Handler() binds to the looper of the calling thread, which is the main thread here
        // since this runs from onCreate or onClick, so run executes on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(View.GONE);
                //starting login activity
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }, Config.SPLASH_DELAY_TIME);

    }

    /* GET ACTIVITY DETAILS API: fetches the enabled activities for the given F_CODE. */

    public void getActivityDetails(String F_Code) {
        // Reached from the code "0" branch of fetchLoginDetails with the saved F_CODE; without a
        // network it shows the INTERNET error and sends nothing.
        if (Commons.isNetworkAvailable(this)) {

            Singleton.getSingletonInstance().getWebServiceClient().getActivityDetails(F_Code).enqueue(new Callback<GetActivityMainResponse>() {
                @Override
                public void onResponse(Call<GetActivityMainResponse> call, Response<GetActivityMainResponse> response) {
                    progressView.setVisibility(View.GONE);

                    Log.e("GET_ACTIVITY_DETAILS", String.valueOf(response.body()));
                    // A null body, from an unsuccessful status, becomes a null list and the
                    // invalid-response error below.
                    activityDetailListList = response.body() != null ? response.body().getResponse() : null;

                    if (activityDetailListList == null || activityDetailListList.size() == 0 || activityDetailListList.isEmpty()) {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    } else {

                        String respMsg = "";
                        String respCode = "";

                        String activityID;

                        // Only the first row's RESP_CODE and RESP_MSG decide success; every row,
                        // the first included, is then read for its ACTIVITY_ID.
                        respMsg = activityDetailListList.get(0).getRESPMSG();
                        respCode = activityDetailListList.get(0).getRESPCODE();

                        // All feature flags are reset to false before any are set, so a feature
                        // the server no longer lists is switched off; this runs even when the code
                        // is not "0", which leaves every flag false.
                        oDatabase.putBoolean("_caf_dp_query", false);
                        oDatabase.putBoolean("_cust_master", false);
                        oDatabase.putBoolean("_mini_caf", false);
                        oDatabase.putBoolean("_tech_feasibility", false);
                        oDatabase.putBoolean("_attendance_history", false);
                        oDatabase.putBoolean("_sales_visit", false);
                        oDatabase.putBoolean("_plan", false);
                        oDatabase.putBoolean("_transmission_visit", false);
                        oDatabase.putBoolean("VISIT_F002", false);
                        oDatabase.putBoolean("_csd_visit", false);
                        oDatabase.putBoolean("_home_f001", false);
                        oDatabase.putBoolean("_home_f002", false);
                        oDatabase.putBoolean("_home_f003", false);
                        oDatabase.putBoolean("_home_f004", false);
                        oDatabase.putBoolean("_home_f005", false);
                        oDatabase.putBoolean("_home_f006", false);
                        oDatabase.putBoolean("_home_f007", false);
                        oDatabase.putBoolean("_projects", false);

                        switch (respCode) {
                            case "0":

                                // Example: rows with ACTIVITY_ID "1", "7" and "13" set
                                // _caf_dp_query, _home_f002 and VISIT_F002 to true; "13" matches
                                // no case, so every other flag stays false.
                                for (int i = 0; i < activityDetailListList.size(); i++) {
                                    activityID = activityDetailListList.get(i).getACTIVITYID();
                                    // Duplicate IDs write the same flag again, so the order and
                                    // repetition of rows do not change the result.
                                    switch (activityID) {
                                        case "1":
                                            oDatabase.putBoolean("_caf_dp_query", true);
                                            break;
                                        case "2":
                                            oDatabase.putBoolean("_tech_feasibility", true);
                                            break;
                                        case "3":
                                            oDatabase.putBoolean("_mini_caf", true);
                                            break;
                                        case "4":
                                            oDatabase.putBoolean("_plan", true);
                                            break;
                                        case "5":
                                            oDatabase.putBoolean("_cust_master", true);
                                            break;
                                        case "6":
                                            oDatabase.putBoolean("_home_f001", true);
                                            break;
                                        case "7":
                                            oDatabase.putBoolean("_home_f002", true);
                                            // ID "7" is the one case that sets two flags.
                                            oDatabase.putBoolean("VISIT_F002", true);
                                            break;
                                        case "8":
                                            oDatabase.putBoolean("_home_f003", true);
                                            break;
                                        case "9":
                                            oDatabase.putBoolean("_home_f004", true);
                                            break;
                                        case "10":
                                            oDatabase.putBoolean("_home_f005", true);
                                            break;
                                        case "11":
                                            oDatabase.putBoolean("_attendance_history", true);
                                            break;
                                        case "12":
                                            oDatabase.putBoolean("_sales_visit", true);
                                            break;
                                        case "14":
                                            oDatabase.putBoolean("_transmission_visit", true);
                                            break;
                                        case "15":
                                            oDatabase.putBoolean("_csd_visit", true);
                                            break;
                                        case "16":
                                            oDatabase.putBoolean("_home_f006", true);
                                            break;
                                        case "17":
                                            oDatabase.putBoolean("_home_f007", true);
                                            break;
                                        case "18":
                                            oDatabase.putBoolean("_projects", true);
                                            break;
                                    }
                                }

                                // isLoggedIn is written only after the feature flags are stored,
                                // so the next launch takes the auto-login path; imgPopUp is also
                                // set true on this path.
                                oDatabase.putBoolean("isLoggedIn", true);
                                oDatabase.putBoolean("imgPopUp",true);
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent);
                                // MainActivity is started and this screen finished, so Back from
                                // MainActivity does not return to the splash.
                                finish();
                                Commons.displayTastyToast(SplashActivity.this, 0, "You're logged in!");

                                break;

                            // A non-"0" code shows the server message; the flags stay reset to
                            // false and isLoggedIn is left unchanged.
                            default:
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, respMsg);
                                Commons.displayTastyToast(SplashActivity.this, 1, " Auto-login failed!");
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetActivityMainResponse> call, Throwable t) {
                    // Same dialog as a failed login-details call; the error view is not updated.
                    Commons.alertDialog(oContext, "Your Internet Speed is Slow.Please check Internet!", SplashActivity.this);

                }
            });
        } else {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));

        }

    }


    @Override
    public void onClick(View view) {
        // Only the refresh button is handled: with a connection it re-runs the whole start-up,
        // including the token check and the isLoggedIn branch, otherwise a snackbar reports that
        // the internet is unavailable.
        if (R.id.refreshView == view.getId()) {
            if (Commons.isNetworkAvailable(oContext)) {
                initializeUserInterface();
            } else {
                Commons.displaySnackbar(oContext, mRootview, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        }
    }


    /**
     * Dispatcher callbacks this screen does not use are left empty.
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
     * Handles results delivered through Dispatcher as raw JSON text; only GET_ACTIVITY_DETAILS is
     * acted on, mapping rows to the same flags as the Retrofit path but without setting imgPopUp.
     */
    @Override
    public void onResultReceived(RequestSource from, String result) {

        if (from == RequestSource.GET_ACTIVITY_DETAILS) {
            try {
                progressView.setVisibility(View.GONE);
                // Empty text gives the invalid-response error instead of a parse attempt.
                if (result.isEmpty() || result == null) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                } else {
                    JSONObject jObj = new JSONObject(result);
                    // A top-level errorCode key takes priority: its errorMessage is shown and the
                    // Response array is not read.
                    if (jObj.has("errorCode")) {
                        String errMsg = jObj.getString("errorMessage");
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, errMsg);

                    } else if (jObj.has("Response")) {
                        // The first element supplies RESP_CODE and RESP_MSG, and the whole array
                        // is looped for ACTIVITY_ID; an empty array makes getJSONObject(0) throw
                        // JSONException, handled below, and a first element without RESP_CODE ends
                        // handling with nothing shown.
                        JSONObject response = jObj.getJSONArray("Response").getJSONObject(0);
                        JSONArray jsonArray1 = jObj.getJSONArray("Response");
                        if (response.has("RESP_CODE")) {
                            // org.json's getInt accepts a number or a numeric string, so both 0
                            // and "0" pass the check below; a missing RESP_MSG throws
                            // JSONException.
                            int respCode = response.getInt("RESP_CODE");
                            String respMsg = response.getString("RESP_MSG");

                            // Flags are cleared before the code is checked, so a non-zero code
                            // leaves all of them false.
                            oDatabase.putBoolean("_caf_dp_query", false);
                            oDatabase.putBoolean("_cust_master", false);
                            oDatabase.putBoolean("_mini_caf", false);
                            oDatabase.putBoolean("_tech_feasibility", false);
                            oDatabase.putBoolean("_attendance_history", false);
                            oDatabase.putBoolean("_sales_visit", false);
                            oDatabase.putBoolean("_plan", false);
                            oDatabase.putBoolean("_transmission_visit", false);
                            oDatabase.putBoolean("VISIT_F002", false);
                            oDatabase.putBoolean("_csd_visit", false);
                            oDatabase.putBoolean("_home_f001", false);
                            oDatabase.putBoolean("_home_f002", false);
                            oDatabase.putBoolean("_home_f003", false);
                            oDatabase.putBoolean("_home_f004", false);
                            oDatabase.putBoolean("_home_f005", false);
                            oDatabase.putBoolean("_home_f006", false);
                            oDatabase.putBoolean("_home_f007", false);
                            oDatabase.putBoolean("_projects", false);


                            if (respCode == 0) {


                                // Each element needs an integer-like ACTIVITY_ID, otherwise getInt
                                // throws and the JSONException error is shown, with flags from
                                // earlier elements already set to true and isLoggedIn not written.
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject jsonObject = jsonArray1.getJSONObject(i);

                                    int activityId = jsonObject.getInt("ACTIVITY_ID");

                                    switch (activityId) {
                                        case 1:
                                            oDatabase.putBoolean("_caf_dp_query", true);
                                            break;
                                        case 2:
                                            oDatabase.putBoolean("_tech_feasibility", true);
                                            break;
                                        case 3:
                                            oDatabase.putBoolean("_mini_caf", true);
                                            break;
                                        case 4:
                                            oDatabase.putBoolean("_plan", true);
                                            break;
                                        case 5:
                                            oDatabase.putBoolean("_cust_master", true);
                                            break;
                                        case 6:
                                            oDatabase.putBoolean("_home_f001", true);
                                            break;
                                        case 7:
                                            oDatabase.putBoolean("_home_f002", true);
                                            oDatabase.putBoolean("VISIT_F002", true);
                                            break;
                                        case 8:
                                            oDatabase.putBoolean("_home_f003", true);
                                            break;
                                        case 9:
                                            oDatabase.putBoolean("_home_f004", true);
                                            break;
                                        case 10:
                                            oDatabase.putBoolean("_home_f005", true);
                                            break;
                                        case 11:
                                            oDatabase.putBoolean("_attendance_history", true);
                                            break;
                                        case 12:
                                            oDatabase.putBoolean("_sales_visit", true);
                                            break;
                                        case 14:
                                            oDatabase.putBoolean("_transmission_visit", true);
                                            break;
                                        case 15:
                                            oDatabase.putBoolean("_csd_visit", true);
                                            break;
                                        case 16:
                                            oDatabase.putBoolean("_home_f006", true);
                                            break;
                                        case 17:
                                            oDatabase.putBoolean("_home_f007", true);
                                            break;
                                        case 18:
                                            oDatabase.putBoolean("_projects", true);
                                            break;
                                    }


                                }
                                // The login flag, navigation and toast match the Retrofit path;
                                // only imgPopUp is not written here.
                                oDatabase.putBoolean("isLoggedIn", true);
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                                Commons.displayTastyToast(SplashActivity.this, 0, "You're logged in!");

                            } else {
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, respMsg);
                                Commons.displayTastyToast(SplashActivity.this, 1, " Auto-login failed!");
                            }

                        }
                    }
                }

            } catch (JSONException e) {
                // Each catch puts a fixed label for the exception type in the error view; the
                // refresh button is the retry route.
                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@SplashActivity");
            } catch (NullPointerException e) {
                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@SplashActivity");
            } catch (Exception e) {
                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@SplashActivity");
            }

        }

    }

}
