/*
 * Runs a phone-number sign-in. The server checks the typed number and then either returns the
 * user's profile or sends back a one-time code, which the user types or which an SMS fills in, and
 * which is compared with the copy the server returned. Every server call starts in onClick or in
 * an earlier reply, through Processor or ParallelProcessor with this activity as Dispatcher. Each
 * reply comes back to onResultReceived or onTaskCompleted keyed by its RequestSource, so the
 * screen moves forward as a chain of callbacks. Profile fields, the expected code, login flags and
 * one boolean per enabled activity are written to TinyDB before MainActivity starts. A
 * CountDownTimer limits how long the code is accepted, and triggerInterrupt and reloadAgain put
 * the buttons and fields back when a step fails.
 */
package com.lorrotec.fleetmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dd.CircularProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.ParallelProcessor;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.backend.SmsListener;
import com.lorrotec.fleetmanager.backend.SmsReceiver;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

/**
 * The class is its own Dispatcher, click listener and SMS listener, so every request, button press
 * and incoming message is routed back into the methods below, and all of them share the same
 * fields.
 */
public class LoginActivity extends AppCompatActivity
        implements Dispatcher, View.OnClickListener, SmsListener {

    /**
     * Request code that requestPermission uses, and that the rationale dialog uses when it asks
     * again; onRequestPermissionsResult reacts only to this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Log tag built from the class name; the ticker uses it when it reports cancellation.
     */
    private String TAG = LoginActivity.class.getSimpleName();
    /**
     * Shows the ANDROID_ID read in setVersionAndDeviceId, or stays blank when that id can't be
     * read.
     */
    private TextView deviceId;
    //Holder for TinyDB
    Context oContext;
    /**
     * Key-value store shared with other screens. This activity writes into it the expected OTP,
     * the login flags, the profile fields and the activity flags, and reads deviceToken and OTP
     * back from it.
     */
    TinyDB oDatabase;

    //UI Elements Holder
    FrameLayout rootView;
    LinearLayout contentView;
    TextView errorView;
    /**
     * The progress value of each button shows the state of its request: UPDATE_PROGRESS while a
     * call runs, COMPLETE_PROGRESS on success, INTERRUPT_PROGRESS on failure, then RESET_PROGRESS
     * after the delay.
     */
    CircularProgressButton bLogin, bRegister, bResendOTP;
    TextInputLayout tiMobileNumber, tiOTP;
    TextInputEditText etMobileNumber, etOTP;
    /**
     * Read again from the field and from Settings.Secure on every button press, so each request
     * uses the values current at that moment.
     */
    String strMobileNumber, strDeviceId;
    private RequestSource newRegistration;
    /**
     * Only one timer reference is kept. startTicker replaces it each time it runs, and onDestroy
     * cancels whichever timer is current.
     */
    CountDownTimer tickerTimer;
    TextView tickerView;
    private TextView versionTxt;

    //On Dispatch request handler
    Dispatcher oDispatcher;

    /**
     * isOtpThreadAlive is set when an OTP is issued and cleared on resend. invalidateTicker is
     * raised when a matching OTP is submitted, so the next onTick cancels the countdown.
     */
    boolean isOtpThreadAlive, invalidateTicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initializeUserInterface looks up views. That call must
        // come before setVersionAndDeviceId, which writes to deviceId, versionTxt and oDatabase,
        // all of them assigned in initializeUserInterface.
        setContentView(R.layout.activity_login);
        initializeUserInterface();
        setVersionAndDeviceId();
    }

    private void setVersionAndDeviceId() {

        try {
            String deviceId_ = "";
            // Settings.Secure.getString can return null for ANDROID_ID. In that case isEmpty
            // throws, and the catch below blanks the label without storing anything.
            if (!Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID).isEmpty())
                deviceId_ = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            this.deviceId.setText(!deviceId_.isEmpty() ? "Device Id: " + deviceId_ : "");
            // The id is stored even when it is empty, replacing any earlier deviceId value in
            // TinyDB.
            oDatabase.putString("deviceId",deviceId_);
        }catch (Exception e){
            e.printStackTrace();
            this.deviceId.setText("");
        }

        // The version is read in its own try block, so a failure here doesn't clear the device id
        // label, and a device id failure doesn't clear this one.
        try {
            // The version is an int shown with a prefix, for example "Version: 12".
            int ver = Commons.getApplicationVersion(this);
            versionTxt.setText("Version: "+ver);

        }catch (Exception e){
            versionTxt.setText("");
            e.printStackTrace();
        }

    }

    //------------------ USER INTERFACE ------------------//
    private void initializeUserInterface() {

        //Intended Dispatcher
        oDispatcher = this;
        // oContext holds the activity itself, so inner classes such as MyTextWatcher can pass it
        // to the Commons helpers.
        oContext = this;

        //Initialize Database
        oDatabase = new TinyDB(this);

        // The rotate animation is attached to the outer logo and reset before it starts, so it
        // spins from its first frame as soon as the screen is built.
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        ImageView outer = (ImageView) findViewById(R.id.outer_logo);

        //Start the logo rotation
        outer.setAnimation(rotate);
        rotate.reset();
        rotate.start();

        //Layout View holder
        rootView = (FrameLayout) findViewById(R.id.rootView);
        contentView = (LinearLayout) findViewById(R.id.contentView);
        errorView = (TextView) findViewById(R.id.errorView);
        bLogin = (CircularProgressButton) findViewById(R.id.b_action_login);
        bRegister = (CircularProgressButton) findViewById(R.id.b_action_register);
        bResendOTP = (CircularProgressButton) findViewById(R.id.b_action_resend_otp);
        // With indeterminate mode on, any in-between progress value shows a continuous spinner
        // rather than a fixed percentage.
        bLogin.setIndeterminateProgressMode(true);
        bRegister.setIndeterminateProgressMode(true);
        bResendOTP.setIndeterminateProgressMode(true);

        //Initialize Form UI holder
        tiMobileNumber = (TextInputLayout) findViewById(R.id.mobile_number_layout);
        tiOTP = (TextInputLayout) findViewById(R.id.otp_layout);
        etMobileNumber = (TextInputEditText) findViewById(R.id.mobile_number_input);
        etOTP = (TextInputEditText) findViewById(R.id.otp_input);
        tickerView = (TextView) findViewById(R.id.tickerView);
        deviceId = (TextView) findViewById(R.id.device_id);
        versionTxt = (TextView) findViewById(R.id.version_txt);

        //Change Listener
        etMobileNumber.addTextChangedListener(new MyTextWatcher(etMobileNumber));
        etOTP.addTextChangedListener(new MyTextWatcher(etOTP));
        // Registers this activity so that incoming SMS text reaches messageReceived.
        SmsReceiver.bindListener(this);

        //Initialize Event Triggers
        bLogin.setOnClickListener(this);
        bRegister.setOnClickListener(this);
        bResendOTP.setOnClickListener(this);



    }

    @Override
    public void messageReceived(String messageText) {
        // The SMS body is cut down to its first run of six digits and written into the OTP field,
        // which triggers that field's watcher. A message with no such run writes an empty string
        // and so clears the field.
        etOTP.setText(extractDigits(messageText));
    }

    /**
     * Returns the first run of six consecutive digits, for example "Code 4821937 ok" gives
     * "482193". The pattern's group covers the whole match, so group(0) and group(1) are equal.
     * Returns an empty string when no run is found.
     */
    public String extractDigits(final String in){
        final Pattern p = Pattern.compile("(\\d{6})");
        final Matcher m = p.matcher(in);
        if(m.find()){
            return m.group(0);
        }
        return "";
    }

    /**
     * Switches the screen into OTP entry and starts a new countdown. It is called when
     * VALIDATE_LOGIN_DETAILS returns an OTP and when a resent OTP has been stored.
     * invalidateTicker is cleared first, so a flag left from an earlier submit doesn't stop the
     * new timer at its first tick.
     */
    public void startTicker() {

        tickerView.setVisibility(View.VISIBLE);
        bRegister.setVisibility(View.VISIBLE);
        bResendOTP.setVisibility(View.GONE);
        etOTP.setEnabled(true);

        invalidateTicker = false;

        //OTP_EXPIRY_TIME is in minutes
        tickerTimer = new CountDownTimer(Config.OTP_EXPIRY_TIME * 60000, 1000L) {

            public void onTick(long millisUntilFinished) {

                // Splits the remaining time into minutes and seconds: 125000 ms gives 125 s, shown
                // as 2 minutes 5 seconds. 65000 ms uses the singular "1 minute 5 seconds", and
                // 45000 ms drops the minutes part and shows "45 seconds".
                int seconds = (int) (millisUntilFinished / 1000L);
                int minutes = seconds / 60;
                seconds = seconds % 60;


                if(minutes != 0) {
                    if(minutes != 1)
                        tickerView.setText("OTP expires in  " + minutes + " minutes " +seconds+ " seconds");
                    else
                        tickerView.setText("OTP expires in  " + minutes + " minute " +seconds+ " seconds");
                }
                else tickerView.setText("OTP expires in  " + seconds + " seconds");


                // The flag is checked after the label is set, so the tick that notices it still
                // updates the text before cancel is called.
                if (invalidateTicker) {

                    Log.e(TAG, "Timer has been cancelled");
                    tickerTimer.cancel();

                }
            }

            // On expiry the screen goes back to the resend state and the stored OTP is set to an
            // empty string. After that, a register press finds no code to compare against and
            // shows the matching error.
            public void onFinish() {

                tickerView.setVisibility(View.GONE);
                bRegister.setVisibility(View.GONE);
                bResendOTP.setVisibility(View.VISIBLE);
                etOTP.setText("");
                etOTP.setEnabled(false);
                oDatabase.putString("OTP","");

            }
        };
        tickerTimer.start();
    }

    /**
     * Sends each edit to the validator for the field it was created with. afterTextChanged does
     * not use the validators' boolean results.
     */
    private class MyTextWatcher implements TextWatcher {

        private EditText view;

        private MyTextWatcher(EditText view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {

            // Switches on the watched view's id, so one class serves both input fields.
            switch (view.getId()) {

                case R.id.mobile_number_input:
                    validateMobileNumber();
                    break;
                case R.id.otp_input:
                    validateOTP();
                    break;
            }
        }

        private boolean validateMobileNumber() {

            // The trimmed length must equal Config.MOBILE_NUMBER_LENGTH. Any other length,
            // including empty, sets the layout error and hides the server error line. A correct
            // length clears the error and closes the keyboard.
            if (etMobileNumber.getText().toString().trim().length() != Config.MOBILE_NUMBER_LENGTH) {

                tiMobileNumber.setError(getString(R.string.VALIDATE_MOBILE_NUMBER));
                errorView.setVisibility(View.GONE);

                return false;

            } else {

                tiMobileNumber.setErrorEnabled(false);

                Commons.hideSoftKeyboard(oContext, etMobileNumber);
                return true;

            }
        }

        private boolean validateOTP() {

            // Same length check against Config.OTP_LENGTH. On success it only closes the keyboard.
            if (etOTP.getText().toString().trim().length() != Config.OTP_LENGTH) {

                tiOTP.setError(getString(R.string.VALIDATE_OTP));
                errorView.setVisibility(View.GONE);

                return false;

            } else {

                Commons.hideSoftKeyboard(oContext, etOTP);
                return true;

            }
        }
    }


    /**
     * Builds a dialog about the SMS permission. The later setCancelable(false) overrides the
     * earlier true. Both buttons only dismiss the dialog.
     */
    private void showPermissionDeniedDialog() {

        new AlertDialog.Builder(this).setCancelable(true)
                .setTitle(getString(R.string.app_name) + " says,").setCancelable(false)
                .setMessage(getString(R.string.SMS_PERMISSION_DENIED))
                .setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.dismiss();

                    }
                })
                .setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.dismiss();

                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                        dialogInterface.dismiss();

                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

                        // Returning true for every key means the dialog consumes all key presses.
                        // Back finishes the whole activity, not just the dialog.
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
                            finish();

                        return true;

                    }
                })
                .show();

    }

    /**
     * Request code used only by createSmsRequest.
     */
    private final int CHECK_SMS_PERMISSION = 10024;

    //------------------ SERVICE RESPONSE HANDLER ------------------//
    @Override
    public void onResultReceived(RequestSource from, String response) {

        // Each case parses the same envelope: an object with errorCode and errorMessage on
        // failure, or a Response array whose first element carries RESP_CODE and RESP_MSG. A reply
        // with neither top-level key, or a first element without RESP_CODE, goes through with no
        // change to the UI.
        switch (from) {

            case VALIDATE_LOGIN_DETAILS:

                try {
                    if (!response.isEmpty() && response != null) {

                        JSONObject jsonResponse = new JSONObject(response);

                        if (jsonResponse.has("errorCode")) {

                            String errorMessage = jsonResponse.getString("errorMessage");
                            triggerInterrupt(from, errorMessage);

                        } else if (jsonResponse.has("Response")) {

                            // For this request, only the first element of Response is read.
                            JSONObject jsonObject = jsonResponse.getJSONArray("Response").getJSONObject(0);


                            if (jsonObject.has("RESP_CODE")) {

                                int responseCode = jsonObject.getInt("RESP_CODE");
                                String responseMessage = jsonObject.getString("RESP_MSG");

                                // Code 0 moves on to GET_LOGIN_DETAILS with no OTP step. Code 1
                                // switches the screen to OTP entry. Any other code reports
                                // RESP_MSG through triggerInterrupt.
                                switch (responseCode) {

                                    case 0:

                                        if(Commons.isNetworkAvailable(this)) {
                                            String deviceID = Settings.Secure.getString(getContentResolver(),
                                                    Settings.Secure.ANDROID_ID);

                                            String MobileNumber = etMobileNumber.getText().toString().trim();

                                            // The follow-up request carries the typed number, a
                                            // fresh ANDROID_ID and the deviceToken stored earlier
                                            // in TinyDB. Its reply comes back to this method as
                                            // GET_LOGIN_DETAILS.
                                            new Processor(oDispatcher, RequestSource.GET_LOGIN_DETAILS)
                                                    .execute(API.fGetLoginDetails(MobileNumber, deviceID, oDatabase.getString("deviceToken")));
                                        }else triggerInterrupt(from, getString(R.string.INTERNET_NOT_AVAILABLE));


                                        break;

                                    case 1:

                                        // The server message is shown in green. The number field
                                        // and the login button are hidden, so only the OTP field
                                        // and the register button remain.
                                        errorView.setText(responseMessage);
                                        errorView.setTextColor(Color.GREEN);
                                        errorView.setVisibility(View.VISIBLE);
                                        bLogin.setProgress(Config.RESET_PROGRESS);
                                        bLogin.setVisibility(View.GONE);
                                        tiMobileNumber.setVisibility(View.GONE);
                                        oDatabase.putBoolean("isLoggedIn", true);

                                        bRegister.setVisibility(View.VISIBLE);
                                        tiOTP.setVisibility(View.VISIBLE);

                                        // Without an OTP key, the OTP field still appears, but no
                                        // new code is stored and no countdown starts.
                                        if(jsonObject.has("OTP")) {
                                            isOtpThreadAlive = true;
                                            oDatabase.putBoolean("IS_LOGIN_ALIVE", true);
                                            oDatabase.putString("OTP", jsonObject.getString("OTP"));
                                            startTicker();
                                        }

                                        break;

                                    default:
                                        triggerInterrupt(from, responseMessage);
                                        break;

                                }

                            }

                        }

                    } else triggerInterrupt(from, getString(R.string.INVALID_RESPONSE));

                } catch (JSONException e) {
                    // Every failure in this case is reported with the VALIDATE source, which
                    // resets the login button. This includes a missing key, an empty Response
                    // array or a non-numeric RESP_CODE.
                    triggerInterrupt(from, "JSONException Caught@LoginValidation");
                } catch (NullPointerException e) {
                    triggerInterrupt(from, "NullPointerException Caught@LoginValidation");
                } catch (Exception e) {
                    triggerInterrupt(from, "Exception Caught@LoginValidation");
                }

                break;


            case GET_LOGIN_DETAILS:

                try {

                    if (!response.isEmpty() && response != null) {

                        JSONObject jsonResponse = new JSONObject(response);

                        if (jsonResponse.has("errorCode")) {

                            String errorMessage = jsonResponse.getString("errorMessage");
                            triggerInterrupt(from, errorMessage);

                        } else if (jsonResponse.has("Response")) {

                            JSONObject jsonObject = jsonResponse.getJSONArray("Response").getJSONObject(0);


                            if (jsonObject.has("RESP_CODE")) {

                                int responseCode = jsonObject.getInt("RESP_CODE");
                                String responseMessage = jsonObject.getString("RESP_MSG");



                                // Code 102 and any code not listed count as failures. Only code 0
                                // stores the profile.
                                switch (responseCode) {
                                    case 102:

                                        triggerInterrupt(from, responseMessage);

                                        break;


                                    case 0:

                                        // Each profile field is read with getString, so one
                                        // missing key throws JSONException and stops the sequence.
                                        // Fields written before the missing key stay in TinyDB,
                                        // and no activity fetch is started.
                                        oDatabase.putString("USER_DEPT", jsonObject.getString("USER_DEPT"));
                                        oDatabase.putString("USER_NAME", jsonObject.getString("USER_NAME"));
                                        oDatabase.putString("USER_TYPE", jsonObject.getString("USER_TYPE"));
                                        oDatabase.putString("USER_UID", jsonObject.getString("USER_UID"));
                                        oDatabase.putString("DESIG", jsonObject.getString("DESIG"));
                                        oDatabase.putString("STATE", jsonObject.getString("STATE"));
                                        oDatabase.putString("MOBILE_NO", jsonObject.getString("MOBILE_NO"));
                                        oDatabase.putString("EMP_ID", jsonObject.getString("EMP_ID"));
                                        oDatabase.putString("EMAIL_ID", jsonObject.getString("EMAIL_ID"));
                                        oDatabase.putString("F_CODE", jsonObject.getString("F_CODE"));
                                        oDatabase.putString("REPORTING_TO", jsonObject.getString("REPORTING_TO"));
                                        oDatabase.putString("IMG_PATH", jsonObject.getString("IMG_PATH"));
                                        oDatabase.putString("MENU_LIST", jsonObject.getString("MENU_LIST"));
                                        oDatabase.putString("EMP_TYPE", jsonObject.getString("EMP_TYPE"));
                                        oDatabase.putString("UAN", jsonObject.getString("UAN"));
                                        oDatabase.putString("ESIC", jsonObject.getString("ESIC"));
                                        oDatabase.putBoolean("imgPopUp", true);


                                        if (Commons.isNetworkAvailable(this)) {

                                            errorView.setVisibility(View.GONE);
                                            // The fetch is tagged with from.toString().
                                            // onTaskCompleted uses that tag to tell a login-driven
                                            // fetch from a registration-driven one, because both
                                            // arrive as GET_ACTIVITY_DETAILS.
                                            new ParallelProcessor(oDispatcher, RequestSource.GET_ACTIVITY_DETAILS,from.toString())
                                                    .execute(API.fGetActivityDetails(jsonObject.getString("F_CODE")));

                                        } else triggerInterrupt(from, getString(R.string.INTERNET_NOT_AVAILABLE));

                                        break;


                                    default:
                                        // Codes not listed show a fixed message instead of
                                        // RESP_MSG.
                                        triggerInterrupt(from, "Login failed!");
                                        break;

                                }

                            }

                        }

                    } else triggerInterrupt(from, getString(R.string.INVALID_RESPONSE));

                } catch (JSONException e) {
                    triggerInterrupt(from, "JSONException Caught@LoginActivity");
                } catch (NullPointerException e) {
                    triggerInterrupt(from, "NullPointerException Caught@LoginActivity");
                } catch (Exception e) {
                    triggerInterrupt(from, "Exception Caught@LoginActivity");
                }

                break;

            case NEW_REGISTRATION:

                try {

                    if (!response.isEmpty() && response != null) {

                        JSONObject jsonResponse = new JSONObject(response);

                        if (jsonResponse.has("errorCode")) {

                            String errorMessage = jsonResponse.getString("errorMessage");
                            triggerInterrupt(from, errorMessage);

                        } else if (jsonResponse.has("Response")) {

                            JSONObject jsonObject = jsonResponse.getJSONArray("Response").getJSONObject(0);


                            if (jsonObject.has("RESP_CODE")) {

                                int responseCode = jsonObject.getInt("RESP_CODE");
                                String responseMessage = jsonObject.getString("RESP_MSG");



                                switch (responseCode) {



                                    // Stores the same profile fields as GET_LOGIN_DETAILS and
                                    // starts the same activity fetch. The tag differs, so the
                                    // reply takes the registration branch of onTaskCompleted.
                                    case 0:

                                        oDatabase.putString("USER_DEPT", jsonObject.getString("USER_DEPT"));
                                        oDatabase.putString("USER_NAME", jsonObject.getString("USER_NAME"));
                                        oDatabase.putString("USER_TYPE", jsonObject.getString("USER_TYPE"));
                                        oDatabase.putString("USER_UID", jsonObject.getString("USER_UID"));
                                        oDatabase.putString("DESIG", jsonObject.getString("DESIG"));
                                        oDatabase.putString("STATE", jsonObject.getString("STATE"));
                                        oDatabase.putString("MOBILE_NO", jsonObject.getString("MOBILE_NO"));
                                        oDatabase.putString("EMP_ID", jsonObject.getString("EMP_ID"));
                                        oDatabase.putString("EMAIL_ID", jsonObject.getString("EMAIL_ID"));
                                        oDatabase.putString("REPORTING_TO", jsonObject.getString("REPORTING_TO"));
                                        oDatabase.putString("F_CODE", jsonObject.getString("F_CODE"));
                                        oDatabase.putString("IMG_PATH", jsonObject.getString("IMG_PATH"));
                                        oDatabase.putString("MENU_LIST", jsonObject.getString("MENU_LIST"));
                                        oDatabase.putString("EMP_TYPE", jsonObject.getString("EMP_TYPE"));
                                        oDatabase.putString("UAN", jsonObject.getString("UAN"));
                                        oDatabase.putString("ESIC", jsonObject.getString("ESIC"));
                                        oDatabase.putBoolean("imgPopUp", true);

                                        if (Commons.isNetworkAvailable(this)) {

                                            errorView.setVisibility(View.GONE);
                                            new ParallelProcessor(oDispatcher, RequestSource.GET_ACTIVITY_DETAILS,from.toString())
                                                    .execute(API.fGetActivityDetails(jsonObject.getString("F_CODE")));

                                        } else triggerInterrupt(from, getString(R.string.INTERNET_NOT_AVAILABLE));

                                        break;


                                    default:
                                        triggerInterrupt(from, responseMessage);
                                        break;

                                }

                            }

                        }

                    } else triggerInterrupt(from, getString(R.string.INVALID_RESPONSE));

                } catch (JSONException e) {
                    triggerInterrupt(from, "JSONException Caught@NewRegistration");
                } catch (NullPointerException e) {
                    triggerInterrupt(from, "NullPointerException Caught@NewRegistration");
                } catch (Exception e) {
                    triggerInterrupt(from, "Exception Caught@NewRegistration");
                }

                break;

            case GENERATE_OTP:

                try {

                    if (!response.isEmpty() && response != null) {

                        JSONObject jsonResponse = new JSONObject(response);

                        if (jsonResponse.has("errorCode")) {

                            String errorMessage = jsonResponse.getString("errorMessage");
                            triggerInterrupt(from, errorMessage);

                        } else if (jsonResponse.has("Response")) {

                            JSONObject jsonObject = jsonResponse.getJSONArray("Response").getJSONObject(0);


                            if (jsonObject.has("RESP_CODE")) {

                                int responseCode = jsonObject.getInt("RESP_CODE");
                                String responseMessage = jsonObject.getString("RESP_MSG");
                                // optString returns an empty string when OTP is missing. A success
                                // without a code then stores an empty OTP, and a later register
                                // press reports the matching error.
                                final String strOTP = jsonObject.optString("OTP");

                                switch (responseCode) {



                                    case 0:


                                        isOtpThreadAlive = true;
                                        // The resend button shows completion at once. The switch
                                        // back to OTP entry waits POST_DELAY_TIME, so the
                                        // completed state is visible first.
                                        bResendOTP.setProgress(Config.COMPLETE_PROGRESS);
                                        oDatabase.putBoolean("IS_LOGIN_ALIVE",true);

                                        new android.os.Handler().postDelayed(
                                                new Runnable() {
                                                    public void run() {

                                                        bResendOTP.setVisibility(View.GONE);
                                                        // strOTP is final so the Runnable can capture it.
                                                        // The stored OTP changes only after the delay, so a
                                                        // register press before then still compares against
                                                        // the earlier value.
                                                        oDatabase.putString("OTP", strOTP);
                                                        startTicker();

                                                    }
                                                }, Config.POST_DELAY_TIME);

                                        break;


                                    default:
                                        triggerInterrupt(from, responseMessage);
                                        break;

                                }

                            }

                        }

                    } else triggerInterrupt(from, getString(R.string.INVALID_RESPONSE));

                } catch (JSONException e) {
                    triggerInterrupt(from, "JSONException Caught@GenerateOTP");
                } catch (NullPointerException e) {
                    triggerInterrupt(from, "NullPointerException Caught@GenerateOTP");
                } catch (Exception e) {
                    triggerInterrupt(from, "Exception Caught@GenerateOTP");
                }

                break;

        }

    }

    //------------------ SERVICE RESPONSE DISPATCHER/PROCESSOR ------------------//
    @Override
    public void onDataReceived(CustomerMaster oCustomerMaster) {

    }

    /**
     * These Dispatcher callbacks for customer data have no role on this screen and do nothing.
     */
    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String response) {

        // uniqueId holds the name of the RequestSource that started the activity fetch. Any other
        // combination of source and tag falls through both branches and is ignored.
        if (from == RequestSource.GET_ACTIVITY_DETAILS&&uniqueId.equals(RequestSource.GET_LOGIN_DETAILS.toString())) {

            try {

                if (!response.isEmpty() && response != null) {

                    JSONObject jsonResponse = new JSONObject(response);

                    if (jsonResponse.has("errorCode")) {

                        String errorMessage = jsonResponse.getString("errorMessage");
                        // The tag is turned back into its RequestSource, so triggerInterrupt
                        // resets the login-side controls.
                        triggerInterrupt(RequestSource.valueOf(uniqueId), errorMessage);

                    } else if (jsonResponse.has("Response")) {

                        // The first element supplies RESP_CODE and RESP_MSG. The whole array is
                        // scanned later for ACTIVITY_ID entries.
                        JSONObject jsonObject = jsonResponse.getJSONArray("Response").getJSONObject(0);
                        JSONArray jsonArray = jsonResponse.getJSONArray("Response");



                        if (jsonObject.has("RESP_CODE")) {

                            int responseCode = jsonObject.getInt("RESP_CODE");
                            String responseMessage = jsonObject.getString("RESP_MSG");

                            // All activity flags are cleared before the code is checked. A failed
                            // reply therefore leaves every feature off instead of keeping flags
                            // from an earlier login.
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
                            oDatabase.putBoolean("_home_f008", false);




                            // default is listed before case 0, which doesn't affect matching.
                            // Every non-zero code reports failure and shows the auto-login toast.
                            switch (responseCode) {



                                default:
                                    triggerInterrupt(RequestSource.GET_LOGIN_DETAILS, responseMessage);
                                    Commons.displayTastyToast(LoginActivity.this, 1, " Auto-login failed!");

                                    break;

                                case 0:

                                    for(int i = 0; i < jsonArray.length(); i++){

                                        // getInt on ACTIVITY_ID throws for any element without
                                        // that key. Every element, including the first, must carry
                                        // it, or the catch below ends the login partway through
                                        // the flags.
                                        JSONObject jsonObject_ = jsonArray.getJSONObject(i);

                                        // Each ACTIVITY_ID turns on one flag, and 7 turns on two.
                                        // Ids not listed, such as 13, are skipped. For example,
                                        // ids 1, 7 and 11 set _caf_dp_query, _home_f002,
                                        // VISIT_F002 and _attendance_history and leave the rest
                                        // false.
                                        switch (jsonObject_.getInt("ACTIVITY_ID")){
                                            case 1: //CAF DP Query
                                                oDatabase.putBoolean("_caf_dp_query", true);
                                                break;
                                            case 2: //Technical Feasibility
                                                oDatabase.putBoolean("_tech_feasibility", true);
                                                break;
                                            case 3: //Mini CAF
                                                oDatabase.putBoolean("_mini_caf", true);
                                                break;
                                            case 4: //Plan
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
                                            case 11: //Attendance
                                                oDatabase.putBoolean("_attendance_history", true);
                                                break;
                                            case 12:
                                                oDatabase.putBoolean("_sales_visit", true);
                                                break;
                                            case 14:
                                                oDatabase.putBoolean("_transmission_visit", true);
                                                break;
                                            case 15: //CSD Visit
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
                                            case 19:
                                                oDatabase.putBoolean("_home_f008", true);
                                                break;
                                        }
                                    }
                                    // Once the flags are saved, the button shows completion and
                                    // MainActivity starts after POST_DELAY_TIME. finish removes
                                    // this screen from the back stack.
                                    oDatabase.putBoolean("isLoggedIn", true);
                                    bLogin.setProgress(Config.COMPLETE_PROGRESS);
                                    Commons.displayTastyToast(oContext, 0, responseMessage);

                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {

                                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }, Config.POST_DELAY_TIME);

                                    // Two toasts are queued here, the server message and then a
                                    // fixed confirmation.
                                    Commons.displayTastyToast(this, 0, "You're logged in!");

                                    break;

                            }

                        }

                    }

                } else triggerInterrupt(RequestSource.GET_LOGIN_DETAILS, getString(R.string.INVALID_RESPONSE));

            } catch (JSONException e) {
                // Parse failures are reported under GET_LOGIN_DETAILS, so the login button and
                // number field are the controls restored.
                triggerInterrupt(RequestSource.GET_LOGIN_DETAILS, "JSONException Caught@LoginActivity");
            } catch (NullPointerException e) {
                triggerInterrupt(RequestSource.GET_LOGIN_DETAILS, "NullPointerException Caught@LoginActivity");
            } catch (Exception e) {
                triggerInterrupt(RequestSource.GET_LOGIN_DETAILS, "Exception Caught@LoginActivity");
            }

        } else if (from == RequestSource.GET_ACTIVITY_DETAILS&&uniqueId.equals(RequestSource.NEW_REGISTRATION.toString())) {

            // The registration-driven fetch handles the flags the same way, but every failure here
            // restarts the screen through reloadAgain instead of going through triggerInterrupt.
            try {

                if (!response.isEmpty() && response != null) {

                    JSONObject jsonResponse = new JSONObject(response);

                    if (jsonResponse.has("errorCode")) {

                        reloadAgain();

                    } else if (jsonResponse.has("Response")) {

                        JSONObject jsonObject = jsonResponse.getJSONArray("Response").getJSONObject(0);
                        JSONArray jsonArray = jsonResponse.getJSONArray("Response");



                        if (jsonObject.has("RESP_CODE")) {

                            int responseCode = jsonObject.getInt("RESP_CODE");
                            String responseMessage = jsonObject.getString("RESP_MSG");

                            oDatabase.putBoolean("_caf_dp_query", false);
                            oDatabase.putBoolean("_cust_master", false);
                            oDatabase.putBoolean("_mini_caf", false);
                            oDatabase.putBoolean("_tech_feasibility", false);
                            oDatabase.putBoolean("_sales_visit", false);
                            oDatabase.putBoolean("_attendance_history", false);
                            oDatabase.putBoolean("_plan", false);
                            oDatabase.putBoolean("_transmission_visit", false);
                            oDatabase.putBoolean("_csd_visit", false);
                            oDatabase.putBoolean("VISIT_F002", false);
                            oDatabase.putBoolean("_home_f001", false);
                            oDatabase.putBoolean("_home_f002", false);
                            oDatabase.putBoolean("_home_f003", false);
                            oDatabase.putBoolean("_home_f004", false);
                            oDatabase.putBoolean("_home_f005", false);
                            oDatabase.putBoolean("_home_f006", false);
                            oDatabase.putBoolean("_home_f007", false);
                            oDatabase.putBoolean("_projects", false);
                            oDatabase.putBoolean("_home_f008", false);



                            switch (responseCode) {



                                default:

                                    reloadAgain();
                                    break;

                                case 0:

                                    for(int i = 0; i < jsonArray.length(); i++){

                                        JSONObject jsonObject_ = jsonArray.getJSONObject(i);

                                        switch (jsonObject_.getInt("ACTIVITY_ID")){
                                            case 1: //CAF DP Query
                                                oDatabase.putBoolean("_caf_dp_query", true);
                                                break;
                                            case 2: //Technical Feasibility
                                                oDatabase.putBoolean("_tech_feasibility", true);
                                                break;
                                            case 3: //Mini CAF
                                                oDatabase.putBoolean("_mini_caf", true);
                                                break;
                                            case 4: //Plan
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
                                            case 11: //Attendance
                                                oDatabase.putBoolean("_attendance_history", true);
                                                break;
                                            case 12:
                                                oDatabase.putBoolean("_sales_visit", true);
                                                break;
                                            case 14:
                                                oDatabase.putBoolean("_transmission_visit", true);
                                                break;
                                            case 15: //CSD Visit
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
                                            case 19:
                                                oDatabase.putBoolean("_home_f008", true);
                                                break;
                                        }
                                    }
                                    // On this path the register button, not the login button,
                                    // shows completion before MainActivity opens.
                                    oDatabase.putBoolean("isLoggedIn", true);
                                    bRegister.setProgress(Config.COMPLETE_PROGRESS);
                                    Commons.displayTastyToast(oContext, 0, responseMessage);

                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {

                                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }, Config.POST_DELAY_TIME);



                                    break;

                            }

                        }

                    }

                } else
                    reloadAgain();

            } catch (JSONException | NullPointerException e) {
                reloadAgain();
            } catch (Exception e) {
                reloadAgain();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // IS_LOGIN_ALIVE reflects whether this screen is visible: it is set true in onStart and
        // false in onStop. The OTP paths also set it true.
        oDatabase.putBoolean("IS_LOGIN_ALIVE",true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        oDatabase.putBoolean("IS_LOGIN_ALIVE",false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick and onFinish from writing to views and TinyDB after the
        // activity is destroyed.
        if (tickerTimer != null) tickerTimer.cancel();
        super.onDestroy();
    }

    /**
     * Recovery path for a failed fetch after registration. After POST_DELAY_TIME it shows a
     * prompt, then finishes and relaunches this activity with its own intent. The new instance
     * rebuilds the screen from onCreate, with the number field showing again.
     */
    private void reloadAgain(){

        bRegister.setProgress(Config.COMPLETE_PROGRESS);
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {

                        Commons.dispatchError(errorView,"Please login to continue.");
                        Toast.makeText(LoginActivity.this,"Please login to continue.",Toast.LENGTH_LONG).show();
                        Intent intent = getIntent();
                        // overridePendingTransition is called before and after finish, and
                        // FLAG_ACTIVITY_NO_ANIMATION is added, so neither the exit nor the
                        // relaunch animates.
                        overridePendingTransition(0, 0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(intent);
                    }
                }, Config.POST_DELAY_TIME);
    }


    @Override
    public void onResetCustomerSelection() {

    }

    /**
     * Shows the message on errorView, then restores the controls of the step that failed. Each
     * affected button shows INTERRUPT_PROGRESS and goes back to RESET_PROGRESS after
     * POST_DELAY_TIME. A source not listed only gets the message.
     */
    private void triggerInterrupt(RequestSource from, String errorMessage) {

        Commons.dispatchError(errorView, errorMessage);

        switch (from) {

            case VALIDATE_LOGIN_DETAILS:
            case GET_LOGIN_DETAILS:
            // GET_ACTIVITY_DETAILS shares the login branch, so an activity fetch failure
            // re-enables the login button and the number field.
            case GET_ACTIVITY_DETAILS:

                bLogin.setProgress(Config.INTERRUPT_PROGRESS);

                bLogin.setClickable(true);

                etMobileNumber.setEnabled(true);

                Commons.displayTastyToast(oContext, 1, "Login failed!");

                //Reset the progress bar after a certain interval of time

                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {

                                bLogin.setProgress(Config.RESET_PROGRESS);

                            }
                        }, Config.POST_DELAY_TIME);

                break;

            case NEW_REGISTRATION:


                bRegister.setProgress(Config.INTERRUPT_PROGRESS);

                // Re-enables the OTP field and the register button that the register click
                // disabled.
                etOTP.setEnabled(true);

                bRegister.setClickable(true);

                Commons.displayTastyToast(oContext, 1, "Registration failed!");

                //Reset the progress bar after a certain interval of time

                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {

                                bRegister.setProgress(Config.RESET_PROGRESS);

                            }
                        }, Config.POST_DELAY_TIME);

                break;

            case GENERATE_OTP:

                bResendOTP.setProgress(Config.INTERRUPT_PROGRESS);

                bResendOTP.setClickable(true);

                // Unlocks the OTP field that the resend click cleared and disabled, along with the
                // resend button.
                etOTP.setEnabled(true);


                Commons.displayTastyToast(oContext, 1, "OTP Generation failed!");

                //Reset the progress bar after a certain interval of time

                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {

                                bResendOTP.setProgress(Config.RESET_PROGRESS);

                            }
                        }, Config.POST_DELAY_TIME);

                break;




        }

    }

    //------------------ INTERFACE CLICK HANDLER ------------------//
    @Override
    public void onClick(View view) {

        // Each branch first checks the network. Without a network it fails through
        // triggerInterrupt with its own source, so the matching button is reset.
        switch (view.getId()) {

            case R.id.b_action_login:

                if(Commons.isNetworkAvailable(this)) {

                    strMobileNumber = etMobileNumber.getText().toString().trim();
                    strDeviceId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);

                    // The trimmed length must equal Config.MOBILE_NUMBER_LENGTH. With a length of
                    // 10, for example, "98765" gets WRONG_MOBILE_NUMBER and an empty entry gets
                    // EMPTY_MOBILE_NUMBER.
                    if (!strMobileNumber.isEmpty() && strMobileNumber.length() == Config.MOBILE_NUMBER_LENGTH) {

                        errorView.setVisibility(View.GONE);

                        bLogin.setProgress(Config.UPDATE_PROGRESS);

                        // The field and the button stay disabled while the call runs, until
                        // triggerInterrupt or the next screen takes over.
                        etMobileNumber.setEnabled(false);

                        bLogin.setClickable(false);

                        new Processor(oDispatcher, RequestSource.VALIDATE_LOGIN_DETAILS)
                                .execute(API.fValidateLoginDetails(strMobileNumber, strDeviceId));

                    } else {

                        if (strMobileNumber.isEmpty()) {
                            triggerInterrupt(RequestSource.VALIDATE_LOGIN_DETAILS, getString(R.string.EMPTY_MOBILE_NUMBER));
                        } else {
                            triggerInterrupt(RequestSource.VALIDATE_LOGIN_DETAILS, getString(R.string.WRONG_MOBILE_NUMBER));
                        }
                    }
                }else triggerInterrupt(RequestSource.VALIDATE_LOGIN_DETAILS, getString(R.string.INTERNET_NOT_AVAILABLE));



                break;

            case R.id.b_action_register:


                if(Commons.isNetworkAvailable(this)) {

                    strMobileNumber = etMobileNumber.getText().toString().trim();
                    strDeviceId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    String strOTP = etOTP.getText().toString().trim();
                    // The typed code is compared with the copy the server returned and stored in
                    // TinyDB. An empty stored copy, as onFinish leaves it, gives the matching
                    // error instead of a comparison.
                    String strOI = oDatabase.getString("OTP");

                    if (strOTP.isEmpty()) {

                        Commons.displaySnackbar(oContext, rootView, "Please enter OTP!");

                    } else if (strOI.isEmpty()) {

                        Commons.displaySnackbar(oContext, rootView, "Exception while matching OTP.");

                    } else if (strOTP.equals(strOI)) {

                        errorView.setVisibility(View.GONE);

                        bRegister.setProgress(Config.UPDATE_PROGRESS);

                        etOTP.setEnabled(false);

                        bRegister.setClickable(false);

                        // Raising invalidateTicker makes the next onTick cancel the countdown, so
                        // onFinish doesn't blank the stored OTP or the field while registration
                        // runs.
                        invalidateTicker = true;

                        tickerView.setVisibility(View.INVISIBLE);

                        // The stored copy is sent, and it equals the typed one at this point.
                        new Processor(oDispatcher, RequestSource.NEW_REGISTRATION)
                                .execute(API.fNewRegistration(strMobileNumber, strDeviceId, strOI, oDatabase.getString("deviceToken")));

                    } else
                        Commons.displaySnackbar(oContext, rootView, "OTP didn't match!");
                }else triggerInterrupt(RequestSource.NEW_REGISTRATION, getString(R.string.INTERNET_NOT_AVAILABLE));
                break;


            case R.id.b_action_resend_otp:


                if (Commons.isNetworkAvailable(this)) {

                    strMobileNumber = etMobileNumber.getText().toString().trim();
                    strDeviceId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);


                    errorView.setVisibility(View.GONE);

                    bResendOTP.setProgress(Config.UPDATE_PROGRESS);

                    // The old code is cleared and the field stays locked until GENERATE_OTP
                    // succeeds and startTicker enables it again, or until a failure unlocks it.
                    etOTP.setText("");

                    etOTP.setEnabled(false);

                    bResendOTP.setClickable(false);

                    isOtpThreadAlive = false;


                    // The reply arrives in onResultReceived as GENERATE_OTP.
                    new Processor(oDispatcher, RequestSource.GENERATE_OTP)
                            .execute(API.fGenerateOTP(strMobileNumber, strDeviceId));


                } else
                    triggerInterrupt(RequestSource.GENERATE_OTP, getString(R.string.INTERNET_NOT_AVAILABLE));
                break;
        }
    }

    // method for checking permission
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        // True only when both the camera and external storage read permissions are granted.
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;


    }

    // Requesting permission
    private void requestPermission() {

        // Asks for both permissions under PERMISSION_REQUEST_CODE, camera first and storage
        // second. onRequestPermissionsResult relies on that order when it reads index 0 and index
        // 1.
        ActivityCompat.requestPermissions(this,
                new String[]{CAMERA,READ_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE);
    }



    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // General two-button dialog. Cancel has no listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    private void createSmsRequest() {
        // Runs only on API 23 and later, and uses CHECK_SMS_PERMISSION as its request code.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(LoginActivity.this, CAMERA)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(LoginActivity.this, READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(LoginActivity.this, new
                        String[]{READ_EXTERNAL_STORAGE,CAMERA}, CHECK_SMS_PERMISSION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only PERMISSION_REQUEST_CODE is handled here. Results for any other request code pass
        // through without action.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {

                    // Index 0 is camera and index 1 is storage, in the order requestPermission
                    // uses. A non-empty result is taken to hold both entries.
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean StorageAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (cameraAccepted&&StorageAccepted)
                        Toast.makeText(this, "Permission Granted, Now you can access camera.", Toast.LENGTH_LONG).show();
                    else {

                        Toast.makeText(this, "Permission Denied, You cannot access camera.", Toast.LENGTH_LONG).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The rationale check is true when camera was refused without "don't
                            // ask again". The OK button then asks for both permissions again;
                            // otherwise only the denial toast is shown.
                            if (shouldShowRequestPermissionRationale(CAMERA)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{CAMERA,READ_EXTERNAL_STORAGE},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });

                            }
                        }
                    }


                }
                break;
        }
    }



}
