/*
 * Collects a vehicle conveyance claim. The user picks a transport mode, enters trip details and
 * splits the claim across cost centers by percentage, then submits it. On start a Processor
 * requests the user's cost centers, and onResultReceived builds one percentage field per center.
 * Watchers on those fields fill two shared maps that validation and submission read. The spinner
 * position in positionArray decides the rate, whether the amount is typed or computed from
 * distance, and the type string sent; the server's reply either closes the screen or shows an
 * error dialog.
 */
package com.lorrotec.fleetmanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.dd.CircularProgressButton;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.ErrorCode;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own Dispatcher, so both network requests report back to onResultReceived,
 * where the RequestSource tells which reply arrived.
 */
public class VehicleConveyanceActivity extends AppCompatActivity implements View.OnClickListener, Dispatcher {
    private LinearLayout allocationLayout;
    LinearLayout contentView;
    private MaterialSpinner materialSpinner;
    /**
     * The order must match the positions handled in the spinner listener, validation and
     * submission: index 0 is the free-text mode, and 1 and 2 are the rate-based modes.
     */
    private String[] transportType =
            new String[]{"Other", "Own Four Wheeler", "Own Two Wheeler"};
    private MaterialEditText others, areaLocation, from, to, purpose, totalKm, vehicleNumber, rate, amount;
    /**
     * Per-km rate applied to totalKm when position 1 is selected; it is also shown in the rate
     * field.
     */
    private double fourWheelerRate = 7.00;
    /**
     * Per-km rate applied to totalKm when position 2 is selected.
     */
    private double twoWheelerRate = 3.50;
    /**
     * Last spinner position; it stays 0 (Other) until the spinner reports a selection, and -1 is
     * treated everywhere as no mode chosen.
     */
    private int positionArray;
    Context mContext;
    LinearLayout errorView;
    ProgressBar progressView;
    ImageView errorDrawable;
    TextView errorMessage;
    TinyDB oDatabase;
    Dispatcher oDispatcher;
    AppCompatButton refreshView;
    /**
     * Batch identifier from the launching intent, passed as the last argument of the save request.
     */
    String strBatchCode = "";
    private CircularProgressButton submit;
    String ALLOCATION = "";
    /**
     * Raw text of each allocation field keyed by its index, including empty strings, used to check
     * the 100% total.
     */
    HashMap<Integer,String> allocationValues = new HashMap<Integer,String>();
    /**
     * Submission form of each non-empty allocation, "name-N%", keyed by field index; an entry is
     * removed when its field is emptied.
     */
    HashMap<Integer,String> allocationValuesResult = new HashMap<Integer,String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound in initView before setupActionBar and the cost-center request,
        // because both touch them.
        setContentView(R.layout.activity_vehicle_conveyance);
        oDatabase = new TinyDB(this);
        mContext = this;
        oDispatcher = this;

        try {
            // getStringExtra returns null when the extra is absent, so strBatchCode can be null
            // here rather than empty.
            strBatchCode = getIntent().getStringExtra("batchID");
        } catch (Exception e) {
            strBatchCode = "";
            e.printStackTrace();
        }

        initView();
        setupActionBar();
        // Starts loading the cost centers that drive the allocation fields; without a network it
        // shows the error view and its retry button instead.
        callNetworkForGetAllocation();

        materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Each branch first clears the trip fields. Clearing totalKm fires its watcher,
                // which empties amount, so an amount computed for one mode does not carry over to
                // another.
                positionArray = position;
                if (position == 0) {
                    clearViews();
                    // Other: the mode name is typed in, no rate applies, and amount stays editable
                    // for manual entry.
                    others.setVisibility(View.VISIBLE);
                    rate.setVisibility(View.GONE);
                    rate.setText("");
                    amount.setFocusable(true);
                    amount.setFocusableInTouchMode(true);

                } else if (position == 1) {
                    clearViews();
                    others.setVisibility(View.GONE);
                    rate.setVisibility(View.VISIBLE);
                    // Four wheeler: the rate field shows 7.0 and amount is locked, because the
                    // distance watcher computes it.
                    rate.setText(String.valueOf(fourWheelerRate));
                    amount.setFocusable(false);
                    amount.setFocusableInTouchMode(false);

                } else if (position == 2) {
                    clearViews();
                    others.setVisibility(View.GONE);
                    rate.setVisibility(View.VISIBLE);
                    // Two wheeler: same as position 1, but with the 3.5 rate.
                    rate.setText(String.valueOf(twoWheelerRate));
                    amount.setFocusable(false);
                    amount.setFocusableInTouchMode(false);

                } else if (position == -1) {
                    clearViews();
                    others.setVisibility(View.GONE);
                    rate.setVisibility(View.VISIBLE);
                    // At -1 no mode is active, so the rate is blanked and amount stays locked.
                    rate.getText().clear();
                    amount.setFocusable(false);
                    amount.setFocusableInTouchMode(false);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        totalKm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                try {
                    // Amount is recomputed on every keystroke for the rate-based modes. For
                    // example, 12 km at position 1 gives 12 × 7.0 = "84.0", and at position 2
                    // gives 12 × 3.5 = "42.0". For Other the typed amount is left alone.
                    if (!charSequence.toString().isEmpty()){

                        if (positionArray == 1) {

                            // parseDouble throws on partial input such as "."; the catch below
                            // then leaves amount unchanged.
                            amount.setText(String.valueOf(Double.parseDouble(totalKm.getText().toString()) * fourWheelerRate));
                        } else if (positionArray == 2) {

                            amount.setText(String.valueOf(Double.parseDouble(totalKm.getText().toString()) * twoWheelerRate));
                        }

                    } else {
                        // Emptying the distance also empties the amount, whatever the mode.
                        amount.getText().clear();
                    }
                } catch (Exception e) {e.printStackTrace();}
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Binds every view the activity uses and sets the starting state: the form is visible, the
     * error view hidden, and the Other text field hidden until mode 0 is picked.
     */
    private void initView() {
        progressView = (ProgressBar) findViewById(R.id.progressView);
        submit =(CircularProgressButton)findViewById(R.id.submit_btn);
        // Indeterminate mode lets the button spin while the save request is pending.
        submit.setIndeterminateProgressMode(true);
        submit.setOnClickListener(this);
        materialSpinner = (MaterialSpinner) findViewById(R.id.transport_mode);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, transportType);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Spinner entries come straight from transportType, so spinner positions line up with the
        // array indices.
        materialSpinner.setAdapter(adapter);
        materialSpinner.setPaddingSafe(0,0,0,0);
        contentView = (LinearLayout) findViewById(R.id.content_view);
        others = (MaterialEditText) findViewById(R.id.others);
        others.setVisibility(View.GONE);
        areaLocation = (MaterialEditText) findViewById(R.id.area_location);
        from = (MaterialEditText) findViewById(R.id.from);
        to = (MaterialEditText) findViewById(R.id.to);
        purpose = (MaterialEditText) findViewById(R.id.purpose);
        totalKm = (MaterialEditText) findViewById(R.id.total_km);
        rate = (MaterialEditText) findViewById(R.id.rate);
        rate.setVisibility(View.VISIBLE);
        amount = (MaterialEditText) findViewById(R.id.amount);
        vehicleNumber = (MaterialEditText) findViewById(R.id.vehicle_number);

        contentView = (LinearLayout) findViewById(R.id.content_view);
        contentView.setVisibility(View.VISIBLE);
        errorView = (LinearLayout) findViewById(R.id.errorView);
        errorView.setVisibility(View.GONE);
        progressView = (ProgressBar) findViewById(R.id.progressView);
        errorMessage = (TextView) findViewById(R.id.errorMessage);
        errorDrawable = (ImageView) findViewById(R.id.errorDrawable);
        refreshView = (AppCompatButton) findViewById(R.id.refreshView);
        refreshView.setOnClickListener(this);

    }

    /**
     * Empties the text inputs except rate and amount. The caller sets rate, and amount follows
     * from totalKm's watcher.
     */
    private void clearViews() {
        others.getText().clear();
        areaLocation.getText().clear();
        from.getText().clear();
        to.getText().clear();
        purpose.getText().clear();
        totalKm.getText().clear();
        vehicleNumber.getText().clear();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like back, with a slide animation for leaving.
            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling finish after super makes sure the activity closes; a successful save and a
        // non-error dialog both rely on this to leave the screen.
        finish();
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setSubtitle("Vehicle Conveyance");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry from the error view repeats the cost-center request, which rebuilds the
            // allocation fields.
            case R.id.refreshView:
                callNetworkForGetAllocation();
                break;
            case R.id.submit_btn:
                // The request is sent only when every validation rule passes; otherwise validation
                // shows its own snackbar.
                if (validation(view)) {
                    callNetworkForCoveyanceSubmission(view);
                }
        }
    }

    private void callNetworkForGetAllocation() {
        try {

            if (Commons.isNetworkAvailable(getApplicationContext())) {
                contentView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                // Cost centers are looked up by the mobile number stored in TinyDB, and the reply
                // arrives in onResultReceived as GETCOSTCENTER.
                String strMobile = oDatabase.getString("MOBILE_NO");
                new Processor(oDispatcher, RequestSource.GETCOSTCENTER).execute(API.GETCOSTCENTER(strMobile));
            } else {
                contentView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        }catch (Exception e){

        }

    }

    private void callNetworkForCoveyanceSubmission( View view) {
        try {

            if (view != null) {
                // Hides the keyboard, using the tapped button's window token, before the request
                // starts.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (Commons.isNetworkAvailable(getApplicationContext())) {
                contentView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                // Reset followed by update puts the button into its spinning state. Making it
                // unclickable blocks a second submission until the reply handling restores it.
                submit.setProgress(Config.RESET_PROGRESS);
                submit.setProgress(Config.UPDATE_PROGRESS);
                submit.setClickable(false);
                String strUserId = oDatabase.getString("USER_UID");
                // Stored coordinates default to 0.0, so "0.0" is sent if no location was saved.
                String strmLatitude = String.valueOf(oDatabase.getDouble("getLatitude", 0.0));
                String strmLongitude = String.valueOf(oDatabase.getDouble("getLongitude", 0.0));
                String strCnvncType = "";
                // The type string depends on the position: 0 sends the typed mode, -1 sends an
                // empty string, and 1 or 2 send the array label, for example "Own Four Wheeler".
                if (positionArray==0){
                    strCnvncType = others.getText().toString().trim();
                }else if (positionArray == -1){

                }else{
                    strCnvncType = transportType[positionArray];
                }
                String strCnvncFrom = from.getText().toString().trim();
                String strCnvncTo = to.getText().toString().trim();
                String strCnvncSpt = purpose.getText().toString().trim();
                String strCnvncDist = totalKm.getText().toString().trim();
                String strCnvncRate = rate.getText().toString().trim();
                // The amount text fills the strOdoWriteOffFlag argument, and the vehicle number
                // fills strNatureOfBus.
                String strOdoWriteOffFlag = amount.getText().toString().trim();
                String strNatureOfBus = vehicleNumber.getText().toString().trim();
                String strBatchCode = this.strBatchCode;

                // Joins the "name-N%" entries in the map's iteration order; for example, two
                // centers at 70 and 30 give "X-70%,Y-30%".
                String strPercentage = TextUtils.join(",", allocationValuesResult.values());
                new Processor(oDispatcher, RequestSource.SAVE_CA).execute(API.saveCA(strUserId, strmLatitude, strmLongitude, strCnvncType, strCnvncFrom,
                        strCnvncTo, strCnvncSpt, strCnvncDist, strCnvncRate, strOdoWriteOffFlag, strNatureOfBus, strPercentage, strBatchCode));
            } else {
                contentView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        }catch (Exception e){

        }

    }

    /**
     * Checks the rules in a fixed order and stops at the first failure, showing one snackbar
     * anchored to the tapped view. It returns true only when every rule passes.
     */
    private boolean validation(View view) {
        if (positionArray==-1) {
            Commons.displaySnackbar(VehicleConveyanceActivity.this,view,
                    "Please choose Mode of Transport");
            return false;
        }else if (positionArray==0){
            // Other must come with its mode name, since that text becomes the type sent to the
            // server.
            if (others.getText().toString().trim().isEmpty()) {
                Commons.displaySnackbar(VehicleConveyanceActivity.this,view,
                        "Please Enter Other Mode of Transport.");
                return false;
            }
        }
        // An empty map means the cost-center reply has not built any allocation yet. A single cost
        // center pre-fills "100", so it passes.
        if (allocationValues.isEmpty()) {
            Commons.displaySnackbar(VehicleConveyanceActivity.this,view,
                    "Please Enter Business Allocation percentage.");
            return false;
        }else {
            Collection<String> values = allocationValues.values();
            ArrayList<String> listOfValues = new ArrayList<String>(values);
            // The typed percentages must total exactly 100. For example, 60 and 40 pass, while 60
            // and an empty field give 60 and fail.
            int iTotalPercentage = 0;
            for (int i = 0; i < listOfValues.size(); i++) {
                // A cleared allocation field counts as zero
                if (listOfValues.get(i).isEmpty()) {
                    continue;
                }
                // Each non-empty value is parsed as an integer; the fields are created with
                // numeric input type.
                iTotalPercentage = iTotalPercentage + Integer.parseInt(listOfValues.get(i));
            }
            if (iTotalPercentage != 100) {
                Commons.displaySnackbar(VehicleConveyanceActivity.this,view,
                        "Please Enter 100% Allocation.");
                return false;
            }
        }
        if (from.getText().toString().trim().isEmpty()) {
            Commons.displaySnackbar(VehicleConveyanceActivity.this,view,
                    "Please Enter Source Place.");
            return false;
        } else if (to.getText().toString().trim().isEmpty()) {
            Commons.displaySnackbar(VehicleConveyanceActivity.this,view,
                    "Please Enter Destination Place.");
            return false;
        } else if (purpose.getText().toString().trim().isEmpty()) {
            Commons.displaySnackbar(VehicleConveyanceActivity.this,view,
                    "Please Enter Purpose.");
            return false;
        } else if (totalKm.getText().toString().trim().isEmpty()) {
            Commons.displaySnackbar(VehicleConveyanceActivity.this,view,
                    "Please Enter Total distance in Kms.");
            return false;
        } else if (Double.parseDouble(totalKm.getText().toString()) > 100.00) {
            Commons.displaySnackbar(VehicleConveyanceActivity.this,view,
                    "Total distance should not be greater than 100Kms.");
            return false;
        } else if (positionArray == 0 && amount.getText().toString().trim().isEmpty()) {
            Commons.displaySnackbar(VehicleConveyanceActivity.this,view,"Please Enter Amount.");
            return false;
        }
        return true;
    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from) {
            case SAVE_CA:

                try {
                    if (result != null && !result.isEmpty()) {
                        JSONObject oJsonObject = new JSONObject(result);
                        if (oJsonObject.has("errorCode")) {
                            // A server error re-enables the button so the user can submit again.
                            submit.setProgress(Config.RESET_PROGRESS);
                            submit.setClickable(true);
                            String strError = oJsonObject.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strError);
                        } else if (oJsonObject.has("Response")) {
                            // Only the first element of the Response array is read.
                            JSONObject oJsonRespObj = oJsonObject.getJSONArray("Response").getJSONObject(0);
                            if (oJsonRespObj.has("RESP_CODE")) {
                                int RESP_CODE = oJsonRespObj.getInt("RESP_CODE");
                                String RESP_MSG = oJsonRespObj.getString("RESP_MSG");
                                if (RESP_CODE != 0) {
                                    contentView.setVisibility(View.VISIBLE);
                                    errorView.setVisibility(View.GONE);
                                    // On failure the button shows its interrupt state and is
                                    // re-enabled. After Config.POST_DELAY_TIME it returns to its
                                    // normal look, while the message appears in a red Error
                                    // dialog.
                                    submit.setProgress(Config.INTERRUPT_PROGRESS);
                                    submit.setClickable(true);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            submit.setProgress(Config.RESET_PROGRESS);
                                        }
                                    }, Config.POST_DELAY_TIME);
                                    ResponseDialog(this,RESP_MSG,"Error");
                                } else {
                                    // On success the server message is shown as a toast, the
                                    // button shows completion, and the activity closes.
                                    Toast.makeText(this,""+RESP_MSG,Toast.LENGTH_LONG).show();
                                    contentView.setVisibility(View.VISIBLE);
                                    errorView.setVisibility(View.GONE);
                                    submit.setProgress(Config.COMPLETE_PROGRESS);
                                    onBackPressed();
                                }
                            }
                        }

                    }
                    else {
                        // An empty or missing reply swaps the form for the error view with an
                        // invalid-response message.
                        contentView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException e) {
                    // A malformed reply restores the button before swapping the form for the error
                    // view.
                    submit.setProgress(Config.RESET_PROGRESS);
                    submit.setClickable(true);
                    contentView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                } catch (NullPointerException e) {
                    contentView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                } catch (Exception e) {
                    contentView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                }
                break;
            case GETCOSTCENTER:

                try {
                    if (result != null && !result.isEmpty()) {
                        JSONObject oJsonObject = new JSONObject(result);
                        if (oJsonObject.has("errorCode")) {
                            String strError = oJsonObject.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strError);
                        } else if (oJsonObject.has("Response")) {
                            JSONObject oJsonRespObj = oJsonObject.getJSONArray("Response").getJSONObject(0);
                            if (oJsonRespObj.has("RESP_CODE")) {
                                int RESP_CODE = oJsonRespObj.getInt("RESP_CODE");
                                String RESP_MSG = oJsonRespObj.getString("RESP_MSG");
                                if (RESP_CODE != 0) {
                                    // A non-zero code hides the form and shows the server message,
                                    // with the retry button to request again.
                                    contentView.setVisibility(View.GONE);
                                    errorView.setVisibility(View.VISIBLE);
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, RESP_MSG);
                                } else {
                                    // cost_center is a comma-separated list of names; for example,
                                    // "A,B,C" yields three allocation fields. An empty string
                                    // splits into one empty name and takes the single-center path.
                                    String[] strCostCenter = oJsonRespObj.getString("cost_center").split(",");
                                    contentView.setVisibility(View.VISIBLE);
                                    errorView.setVisibility(View.GONE);
                                    drawAllocationView(strCostCenter);
                                }
                            }
                        }

                    }
                    else {
                        contentView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException e) {
                    contentView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                } catch (NullPointerException e) {
                    contentView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                } catch (Exception e) {
                    contentView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                }
                break;
        }
    }

    @Override
    public void onTaskCompleted(String response, RequestSource from, String POST_DATA) {

    }

    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    /**
     * Shows a non-cancelable dialog built from success_dialog, so only its dismiss text closes it.
     * A head of "Error" gives a red header, and any other head gives green.
     */
    public void ResponseDialog(Context mContext, String responseMessage, final String Head){

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.success_dialog,
                null);
        alert.setView(layout);

        final AlertDialog dialog = alert.show();

        dialog.setCancelable(false);
        RelativeLayout head_bg = (RelativeLayout) layout.findViewById(R.id.head_background);
        if (Head.equals("Error")){
            head_bg.setBackgroundColor(mContext.getResources().getColor(R.color.cpb_red));
        }else {
            head_bg.setBackgroundColor(mContext.getResources().getColor(R.color.cpb_green));
        }
        TextView head = (TextView)layout.findViewById(R.id.dialog_head);
        TextView text = (TextView)layout.findViewById(R.id.response_text);
        head.setText(Head);
        text.setText(responseMessage);

        TextView closeDialog = (TextView)layout.findViewById(R.id.b_action_dismiss);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only a non-error dialog leaves the screen after dismissal; an error keeps the
                // form open for correction.
                if (!Head.equals("Error")){
                    onBackPressed();
                }
            }
        });
    }
    /**
     * One watcher per allocation field. It carries the field index and the cost-center name, so
     * each keystroke updates both maps under that index.
     */
    private class EditTextWatcher implements TextWatcher {
        int viewCode;
        String allocation;
        public EditTextWatcher(int iViewCode, String allocation) {
            viewCode = iViewCode;
            this.allocation = allocation;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the raw text even when it is empty, which is why validation skips empty
            // values.
            allocationValues.put(viewCode,s.toString());
            if (s.toString().isEmpty()) {
                allocationValuesResult.remove(viewCode);
            } else {
                // For example, index 1 named B with "30" stores "B-30%".
                allocationValuesResult.put(viewCode,allocation+"-"+s.toString()+"%");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Rebuilds the allocation inputs from the cost-center names, so a retry replaces the old
     * fields rather than duplicating them.
     */
    private void drawAllocationView(String[] strCostCenter) {
        allocationLayout = (LinearLayout) findViewById(R.id.allocation_layout);
        // Walks backwards so that removing a child does not shift the indexes still to be visited.
        // Only rows tagged "allocationRow" are removed, which leaves the layout's own static
        // children.
        for (int i = allocationLayout.getChildCount() - 1; i >= 0; i--) {
            if ("allocationRow".equals(allocationLayout.getChildAt(i).getTag())) {
                allocationLayout.removeViewAt(i);
            }
        }
        // Clearing both maps drops any percentages from an earlier build.
        allocationValues.clear();
        allocationValuesResult.clear();
        if (strCostCenter!=null && strCostCenter.length!=0) {
            // A single center needs no input: the area is hidden and the center gets 100%, so "A"
            // becomes "A-100%".
            if (strCostCenter.length==1){
                allocationLayout.setVisibility(View.GONE);
                allocationValues.put(0, "100");
                allocationValuesResult.put(0,strCostCenter[0]+"-"+"100%");
            }else {
                allocationLayout.setVisibility(View.VISIBLE);
                // Two allocation inputs per horizontal row
                LinearLayout mainLinearLayout = null;
                for (int iCode = 0; iCode < strCostCenter.length; iCode++) {

                    // Two fields go in each row: an even index starts a row, and an odd index
                    // fills its second slot and attaches it. With three centers, row one holds
                    // fields 0 and 1, and row two holds only field 2.
                    if (iCode % 2 == 0) {
                        mainLinearLayout = new LinearLayout(this);
                        mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        mainLinearLayout.setLayoutParams(params);
                        mainLinearLayout.setTag("allocationRow");
                        MaterialEditText InputLabel = new MaterialEditText(this);
                        InputLabel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                        // The index serves both as the view id and as the map key used by
                        // EditTextWatcher.
                        InputLabel.setId(iCode);
                        InputLabel.setInputType(InputType.TYPE_CLASS_NUMBER);
                        InputLabel.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                        InputLabel.setFloatingLabelText(strCostCenter[iCode]);
                        InputLabel.setFloatingLabelPadding(2);
                        InputLabel.setSingleLine(true);
                        InputLabel.setSingleLineEllipsis(true);
                        InputLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                        InputLabel.setHintTextColor(getResources().getColor(R.color.disabled));
                        InputLabel.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                        InputLabel.setBaseColor(getResources().getColor(R.color.colorPrimary));
                        InputLabel.addTextChangedListener(new EditTextWatcher(iCode, strCostCenter[iCode]));
                        InputLabel.setMaxCharacters(3);
                        InputLabel.setHint("Enter " + strCostCenter[iCode] + " percentage.");
                        mainLinearLayout.addView(InputLabel);

                        // With an odd count, the last row has one field. It is attached here
                        // because no odd index will follow to attach it.
                        if (iCode == strCostCenter.length - 1) {
                            allocationLayout.addView(mainLinearLayout);
                        }

                    } else {
                        MaterialEditText InputLabel = new MaterialEditText(this);
                        InputLabel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                        InputLabel.setId(iCode);
                        InputLabel.setInputType(InputType.TYPE_CLASS_NUMBER);
                        InputLabel.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                        InputLabel.setFloatingLabelText(strCostCenter[iCode]);
                        InputLabel.setFloatingLabelPadding(2);
                        InputLabel.setSingleLine(true);
                        InputLabel.setSingleLineEllipsis(true);
                        InputLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                        InputLabel.setHintTextColor(getResources().getColor(R.color.disabled));
                        InputLabel.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                        InputLabel.setBaseColor(getResources().getColor(R.color.colorPrimary));
                        InputLabel.addTextChangedListener(new EditTextWatcher(iCode, strCostCenter[iCode]));
                        InputLabel.setMaxCharacters(3);
                        InputLabel.setHint("Enter " + strCostCenter[iCode] + " percentage.");
                        mainLinearLayout.addView(InputLabel);
                        // The second field completes the pair, so the row is added to the
                        // allocation area.
                        allocationLayout.addView(mainLinearLayout);
                    }
                }
            }
        }else {
            // An empty array hides the allocation area and leaves both maps empty, so validation
            // blocks submission.
            allocationLayout.setVisibility(View.GONE);
        }
    }
}
