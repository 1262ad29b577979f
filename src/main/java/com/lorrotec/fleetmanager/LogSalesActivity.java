/*
 * Collects a sales lead form, fills parts of it in from the intent extras, checks it, and submits
 * it through a Processor tagged RequestSource.SAVE_SALE_LEAD. The reply comes back through the
 * Dispatcher callback onResultReceived. That callback parses the JSON and shows either an error in
 * errorView or a dialog whose Ok button leaves the screen. Three views take turns:
 * callApiForSaleLead hides contentView and shows progressView. onResultReceived hides progressView
 * and shows contentView again only when RESP_CODE is 0, so on every error path the form stays
 * hidden behind the error view.
 */
package com.lorrotec.fleetmanager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.Refresher;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.EnterpriseDetailData;
import com.lorrotec.fleetmanager.model.EnterpriseDetailModel;
import com.lorrotec.fleetmanager.model.SalesLeadResponse;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.ErrorCode;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogSalesActivity extends AppCompatActivity implements Dispatcher, Refresher, View.OnClickListener {
    /**
     * errorDrawable, errorMessage and errorView are passed together to Commons.displayError
     * whenever a failure is shown.
     */
    ImageView errorDrawable;
    TextView errorMessage;
    /**
     * onCreate assigns the current instance, so this holds the most recently created
     * LogSalesActivity until onDestroy clears it.
     */
    public static Refresher mRefresher;
    /**
     * contentView holds the form. progressView is shown while a request runs, and errorView
     * replaces the form on failures reported after a request.
     */
    LinearLayout contentView;
    LinearLayout errorView;
    ProgressBar progressView;
    AppCompatButton refreshView;
    Context mContext;
    /**
     * Set to this in onCreate and handed to each Processor, which is how server replies reach
     * onResultReceived in this class.
     */
    Dispatcher oDispatcher;
    TinyDB oDatabase;
    Gson oGson;

    private EditText remarks_edt;
    private Button submitBtn;

    private MaterialEditText name, contact, email_id, city, locality, conn_number, remarks, sng_number;
    private MaterialSpinner conn_type;

    /**
     * Read from the "SNG" extra. getStringExtra gives null, not an empty string, when the extra is
     * absent.
     */
    private String SNG_NUMBER;
    /**
     * Stays null when the intent has no extras or "data" is not an EnterpriseDetailModel, and
     * initView then skips every prefill.
     */
    private EnterpriseDetailModel model = null;
    /**
     * Parallel to names: spinner position i sends ids[i] to the server, e.g. position 2, "E-LINE",
     * sends "6". Both arrays hold 14 entries and must stay the same length and order.
     */
    String[] ids = {"1", "5", "6", "7", "8", "11", "12", "14", "15", "16", "17", "18", "19", "20"};
    String[] names = {"WLN", "CENTREX", "E-LINE", "ISDN", "LEASED LINE", "DSL", "Connect Videomeet", "WIFI", "FTTH",
            "TOLL FREE", "EOC", "FTTV", "VDL", "VDS"};
    /**
     * Empty until the spinner reports a selection, and validateData refuses to submit while it is
     * empty.
     */
    private String connectionTypeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_sales);
        mContext = this;
        oDispatcher = this;

        mRefresher = this;

        oDatabase = new TinyDB(mContext);
        oGson = new Gson();

        // A missing bundle throws a NullPointerException, and a non-matching type throws a
        // ClassCastException. Both land here and leave model null.
        try {
            Bundle bundle = this.getIntent().getExtras();
            model = (EnterpriseDetailModel) bundle.getSerializable("data");
        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }

        try {
            SNG_NUMBER = getIntent().getStringExtra("SNG");
        } catch (Exception e) {
            SNG_NUMBER = "";
            e.printStackTrace();
        }

        // initView must run after model and SNG_NUMBER are read, because it copies them into the
        // form fields.
        initView();
        setupActionBar();
        setConnTypeAdapter();
        hideKeyBoardAlways();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this instance, so destroying an
        // older screen never removes a newer one that registered after it.
        if (mRefresher == this) {
            mRefresher = null;
        }
        super.onDestroy();
    }

    private void setConnTypeAdapter() {
        conn_type = (MaterialSpinner) findViewById(R.id.conn_type);
        // The adapter shows names. The listener below maps the chosen position back into ids, so
        // this list and ids share indices.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        conn_type.setAdapter(dataAdapter);
        conn_type.setPaddingSafe(0, 0, 0, 0);
        conn_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A position outside ids throws ArrayIndexOutOfBoundsException, which is caught
                // and leaves the previous connectionTypeId in place.
                if (position != -1) {
                    try {
                        connectionTypeId = ids[position];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    connectionTypeId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initView() {
        contentView = findViewById(R.id.contentView);
        // The form starts visible. Only callApiForSaleLead and the error display hide it later.
        contentView.setVisibility(View.VISIBLE);

        errorView = findViewById(R.id.errorView);
        progressView = findViewById(R.id.progressView);
        errorMessage = findViewById(R.id.errorMessage);
        errorDrawable = findViewById(R.id.errorDrawable);
        refreshView = findViewById(R.id.refreshView);
        // The refresh button on the error view runs the same validate-and-submit path as the
        // submit button, with the current field values, but without hiding the keyboard first.
        refreshView.setOnClickListener(this);

        remarks_edt = findViewById(R.id.remarks_edt);
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);

        name = (MaterialEditText) findViewById(R.id.name);
        contact = (MaterialEditText) findViewById(R.id.contact);
        email_id = (MaterialEditText) findViewById(R.id.email_id);
        city = (MaterialEditText) findViewById(R.id.city);
        locality = (MaterialEditText) findViewById(R.id.locality);
        conn_number = (MaterialEditText) findViewById(R.id.conn_number);
        remarks = (MaterialEditText) findViewById(R.id.remarks);
        sng_number = (MaterialEditText) findViewById(R.id.sng_number);


        try {
            // setText runs on whatever SNG_NUMBER holds, including null when the extra was
            // missing.
            sng_number.setText(SNG_NUMBER);
        } catch (Exception e) {
            sng_number.setText("");
            e.printStackTrace();
        }

        // Each field is copied from the first element of model.getResponse() inside its own try
        // block. A null value throws at trim(), and an empty list throws at get(0). Either failure
        // blanks only that one field, and the others still fill.
        if (model != null) {
            try {
                String str = "";
                if (((EnterpriseDetailData) model.getResponse().get(0)).getCITY().trim() != null && !((EnterpriseDetailData) model.getResponse().get(0)).getCITY().trim().isEmpty()) {
                    str = ((EnterpriseDetailData) model.getResponse().get(0)).getCITY().trim();
                }
                city.setText(str);
            } catch (Exception e) {
                city.setText("");
                e.printStackTrace();
            }

            try {
                String str = "";
                if (((EnterpriseDetailData) model.getResponse().get(0)).getEMAILID().trim() != null && !((EnterpriseDetailData) model.getResponse().get(0)).getEMAILID().trim().isEmpty()) {
                    str = ((EnterpriseDetailData) model.getResponse().get(0)).getEMAILID().trim();
                }
                email_id.setText(str);
            } catch (Exception e) {
                email_id.setText("");
                e.printStackTrace();
            }

            try {
                String str = "";
                if (((EnterpriseDetailData) model.getResponse().get(0)).getNAME().trim() != null && !((EnterpriseDetailData) model.getResponse().get(0)).getNAME().trim().isEmpty()) {
                    str = ((EnterpriseDetailData) model.getResponse().get(0)).getNAME().trim();
                }
                name.setText(str);
            } catch (Exception e) {
                name.setText("");
                e.printStackTrace();
            }

            try {
                String str = "";
                if (((EnterpriseDetailData) model.getResponse().get(0)).getCONTACTPHONENO().trim() != null && !((EnterpriseDetailData) model.getResponse().get(0)).getCONTACTPHONENO().trim().isEmpty()) {
                    str = ((EnterpriseDetailData) model.getResponse().get(0)).getCONTACTPHONENO().trim();
                }
                contact.setText(str);
            } catch (Exception e) {
                contact.setText("");
                e.printStackTrace();
            }


        }

    }

    private void hideKeyBoardAlways() {
        // Keeps the soft keyboard hidden when the window opens, so the first EditText does not pop
        // it up on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void setupActionBar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Log Sales");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing one snackbar anchored
     * on v. Values are trimmed, so "   " counts as missing. The email is checked twice: first for
     * presence, then with Commons.isValidEmailAddress. The locality field is not checked.
     */
    private boolean validateData(View v) {
        if (name.getText().toString().trim().isEmpty()) {
            Commons.displaySnackbar(getApplicationContext(), v, "Name is Missing!");
            return false;
        }

        if (sng_number.getText().toString().trim().isEmpty()) {
            Commons.displaySnackbar(getApplicationContext(), v, "SNG Number is Missing!");
            return false;
        }

        if (city.getText().toString().trim().isEmpty()) {
            Commons.displaySnackbar(getApplicationContext(), v, "City is Missing!");
            return false;
        }

        if (contact.getText().toString().trim().isEmpty()) {
            Commons.displaySnackbar(getApplicationContext(), v, "Please enter Contact Number!");
            return false;
        }

        if (email_id.getText().toString().trim().isEmpty()) {
            Commons.displaySnackbar(getApplicationContext(), v, "Please enter Email ID!");
            return false;
        }

        if (!Commons.isValidEmailAddress(email_id.getText().toString().trim())) {
            Commons.displaySnackbar(getApplicationContext(), v, "Please Valid Email ID!");
            return false;
        }

        if (conn_number.getText().toString().trim().isEmpty()) {
            Commons.displaySnackbar(getApplicationContext(), v, "Please enter Number of Connections!");
            return false;
        }

        if (remarks.getText().toString().trim().isEmpty()) {
            Commons.displaySnackbar(getApplicationContext(), v, "Please enter Remarks!");
            return false;
        }

        try {
            // connectionTypeId starts as "" and is only ever assigned strings, so this catches the
            // case where nothing has been selected yet.
            if (connectionTypeId.isEmpty()) {
                Commons.displaySnackbar(getApplicationContext(), v, "Please choose Connection Type!");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // Both cases read the same eight trimmed values, with connectionTypeId standing in for the
        // spinner text.
        switch (v.getId()) {
            case R.id.refreshView:
                if (validateData(v)) {
                    callApiForSaleLead(sng_number.getText().toString().trim(), name.getText().toString().trim(),
                            contact.getText().toString().trim(), email_id.getText().toString().trim(),
                            city.getText().toString().trim(),
                            connectionTypeId,
                            conn_number.getText().toString().trim(),
                            remarks.getText().toString().trim()
                    );
                }
                break;
            case R.id.submit_btn:

                // Hides the keyboard before the snackbar or progress view appears, so neither is
                // covered by it.
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                if (validateData(v)) {
                    callApiForSaleLead(sng_number.getText().toString().trim(), name.getText().toString().trim(),
                            contact.getText().toString().trim(), email_id.getText().toString().trim(),
                            city.getText().toString().trim(),
                            connectionTypeId,
                            conn_number.getText().toString().trim(),
                            remarks.getText().toString().trim()
                    );
                }
                break;
        }
    }

    /**
     * Sends only when Commons.isNetworkAvailable is true. Otherwise it shows the internet error
     * and leaves contentView as it was. The request itself runs through Processor.execute, and its
     * result arrives later in onResultReceived, not here.
     */
    private void callApiForSaleLead(final String SNG_NO, final String NAME, final String CONTACT_NO,
                                    final String EMAIL_ID, final String CITY, final String CONN_TYPE,
                                    final String NUMBER_CONN, final String REMARKS) {
        try {
            if (Commons.isNetworkAvailable(getApplicationContext())) {
                oDatabase.getString("MOBILE_NO");

                // The views are switched before the request starts, so the form cannot be
                // submitted a second time while progressView is showing.
                progressView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                Processor processor = new Processor(oDispatcher, RequestSource.SAVE_SALE_LEAD);
                processor.execute(API.saveSaleLead(SNG_NO, NAME, CONTACT_NO, EMAIL_ID, CITY, CONN_TYPE, NUMBER_CONN, REMARKS));

            } else {
                Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These Dispatcher and Refresher callbacks are required by the interfaces but do nothing here,
     * because this screen only sends SAVE_SALE_LEAD.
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
    public void onTaskCompleted(String message, RequestSource from, String string) {

    }

    @Override
    public void refresh() {

    }

    /**
     * Only SAVE_SALE_LEAD replies are handled. A null or empty reply, or one missing "Response" or
     * "RESP_CODE", shows INVALID_RESPONSE. A top-level "errorCode" shows the server's
     * errorMessage. For example, {"Response":[{"RESP_CODE":0,"RESP_LEAD_ID":"L1"}]} restores the
     * form and opens a dialog reading "L1". Any non-zero RESP_CODE shows the RESP_LEAD_ID text as
     * the error instead.
     */
    @Override
    public void onResultReceived(RequestSource from, String string) {
        switch (from) {
            case SAVE_SALE_LEAD:
                try {
                    // progressView is hidden before parsing, so every outcome below, including the
                    // exception handlers, leaves the spinner off.
                    progressView.setVisibility(View.GONE);
                    if (string != null && !string.isEmpty()) {
                        JSONObject objects = new JSONObject(string);
                        if (objects.has("errorCode")) {
                            // This local shadows the errorMessage TextView field, which is why the
                            // next line must write this.errorMessage.
                            String errorMessage = objects.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, this.errorMessage, errorMessage);
                        } else {
                            if (objects.has("Response")) {
                                JSONArray jsonArray = objects.getJSONArray("Response");
                                // Only the first element of the Response array is read. An empty
                                // array throws JSONException, which ends up in the handler below.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                SalesLeadResponse oSalesLeadResponse = (SalesLeadResponse) oGson.fromJson(jsonObject.toString(), SalesLeadResponse.class);

                                if (jsonObject.has("RESP_CODE")) {

                                    int RESP_CODE = jsonObject.getInt("RESP_CODE");
                                    // Read before RESP_CODE is tested, so a reply missing
                                    // RESP_LEAD_ID fails with JSONException even when RESP_CODE is
                                    // 0.
                                    String RESP_LEAD_ID = jsonObject.getString("RESP_LEAD_ID");

                                    if (RESP_CODE == 0) {
                                        contentView.setVisibility(View.VISIBLE);
                                        errorView.setVisibility(View.GONE);
                                        openDialog(RESP_LEAD_ID);
                                    } else {
                                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, RESP_LEAD_ID);
                                    }
                                } else {
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                                }
                            } else {
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                            }
                        }
                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                } catch (NullPointerException e1) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e1.getMessage());
                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                }
                break;
        }
    }

    /**
     * The dialog cannot be cancelled, so Ok is the only way out, and Ok also calls onBackPressed
     * to close this screen after a successful save. Concatenating with "" turns a null id into the
     * text "null".
     */
    private void openDialog(String responseMessage) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LogSalesActivity.this);
        // set title
        alertDialogBuilder.setTitle("Message");

        // set dialog message
        alertDialogBuilder
                .setMessage("" + responseMessage)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
