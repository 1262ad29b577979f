/*
 * Lets the user log a request for the item named by the "SNG" intent extra. It first fetches the
 * available categories, then submits the chosen category with remarks. Both steps go through
 * callApiForCategories under the single RequestSource GET_LOG_DETAIL, so onResultReceived tells a
 * fetch reply from a submit reply only by the TYPE field, which must be set before each call. Each
 * successful reply rebuilds the shared logRequestDataList and requestTypeList and feeds them into
 * two chained spinners: request type, then category. A successful submit also shows a dialog that
 * leaves the screen.
 */
package com.lorrotec.fleetmanager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.Refresher;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.LogRequestData;
import com.lorrotec.fleetmanager.model.LogRequestModel;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.ErrorCode;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Dispatcher for Processor replies and as the static Refresher, but only
 * onResultReceived and onClick have bodies; refresh, onTaskCompleted and the customer callbacks
 * are empty.
 */
public class LogRequestActivity extends AppCompatActivity implements Dispatcher, Refresher, View.OnClickListener {

    Dispatcher oDispatcher;
    /**
     * Holds the most recently created instance; onDestroy clears it only while it still points to
     * this instance, so a newer instance keeps its registration.
     */
    public static Refresher mRefresher;
    Context mContext;
    TinyDB oDatabase;
    Gson oGson;
    ImageView errorDrawable;
    TextView errorMessage;
    ProgressBar progressView;
    AppCompatButton refreshView;
    LinearLayout contentView, errorView;
    /**
     * TYPE is "Q" for the initial fetch and for refresh, and "S" for submit. catId holds the
     * chosen category's ID and is set to "" whenever no category applies.
     */
    private String SNG_NUMBER, TAG, TYPE = "Q", catId;
    private MaterialSpinner faultSelector, categorySelector;
    private EditText remarks_edt;
    private Button submitBtn;
    private ArrayList<String> requestTypeList;
    private List<LogRequestData> logRequestDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_request);
        mContext = LogRequestActivity.this;
        oDispatcher = this;
        mRefresher = this;
        oDatabase = new TinyDB(mContext);
        oGson = new Gson();
        logRequestDataList = new ArrayList<>();
        requestTypeList = new ArrayList<>();

        try {
            // getStringExtra returns null, not "", when the extra is absent; the "" fallback only
            // applies if reading the intent throws.
            SNG_NUMBER = getIntent().getStringExtra("SNG");
        } catch (Exception e) {
            SNG_NUMBER = "";
            e.printStackTrace();
        }

        try {
            TAG = getIntent().getStringExtra("TAG");
        } catch (Exception e) {
            TAG = "";
            e.printStackTrace();
        }
        // initView must run before callApiForCategories, because that method toggles progressView,
        // errorView and contentView, which initView looks up.
        initView();
        setupActionBar();
        callApiForCategories(TYPE, TAG, "", "");
    }

    /**
     * Binds the distinct request types to the first spinner. Picking one filters
     * logRequestDataList down to that type and rebuilds the category spinner. For example, with
     * types ["A","B"], position 1 keeps only entries whose REQTYPE matches "B", ignoring case.
     */
    private void setRequestTypeAdapter(ArrayList<String> requestTypeList) {
        faultSelector = findViewById(R.id.fault_selector);
        ArrayAdapter sizeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, requestTypeList);
        sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        faultSelector.setAdapter(sizeAdapter);
        faultSelector.setPaddingSafe(0, 0, 0, 0);
        faultSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1) {
                    try {
                        String reqType = requestTypeList.get(position);
                        setSubCategoryAdapter(getListSameType(reqType, logRequestDataList));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Position -1 empties the category spinner, which also resets catId.
                    setSubCategoryAdapter(new ArrayList<LogRequestData>());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * A non-empty list gets an adapter whose labels come from each LogRequestData's toString, plus
     * a listener that copies the picked entry's CATEGORYID into catId. A null or empty list resets
     * catId and installs an empty adapter, so categories of a previously chosen type disappear.
     */
    private void setSubCategoryAdapter(ArrayList<LogRequestData> listSameType) {
        categorySelector = findViewById(R.id.category_selector);
        if (listSameType != null && listSameType.size() != 0) {
            ArrayAdapter sizeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listSameType);
            sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categorySelector.setAdapter(sizeAdapter);
            categorySelector.setPaddingSafe(0, 0, 0, 0);
            categorySelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position != -1) {
                        try {
                            LogRequestData data = listSameType.get(position);
                            catId = data.getCATEGORYID();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        catId = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // Clearing catId here stops a submit from carrying a category that belongs to a
            // different request type.
            catId = "";
            ArrayAdapter sizeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listSameType);
            sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categorySelector.setAdapter(sizeAdapter);
            categorySelector.setPaddingSafe(0, 0, 0, 0);
        }
    }

    /**
     * Keeps the original order and compares ignoring case. With REQTYPEs
     * ["Fault","fault","Service"] and reqType "FAULT", the first two are returned. An entry with a
     * null REQTYPE never matches, because equalsIgnoreCase(null) is false.
     */
    private ArrayList<LogRequestData> getListSameType(String reqType, List<LogRequestData> list) {
        ArrayList<LogRequestData> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (reqType.equalsIgnoreCase(list.get(i).getREQTYPE())) {
                list1.add(list.get(i));
            }
        }
        return list1;
    }


    /**
     * Sends the flag, TAG, SNG_NUMBER, category ID and remarks, together with the MOBILE_NO stored
     * in TinyDB. The result arrives later in onResultReceived. Without a network connection, no
     * request is sent and the internet error is shown instead.
     */
    private void callApiForCategories(final String flag, final String TAG, final String catID, final String remarks) {

        try {
            if (Commons.isNetworkAvailable(getApplicationContext())) {
                String userName = oDatabase.getString("MOBILE_NO");
                // The progress view stays visible and the content stays hidden until
                // onResultReceived hides the progress view again.
                progressView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                new Processor(oDispatcher, RequestSource.GET_LOG_DETAIL).execute(
                        API.getLOGDetail(userName, TAG, SNG_NUMBER, flag, catID, remarks)
                );
            } else {
                Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage,
                        getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        contentView = findViewById(R.id.contentView);
        contentView.setVisibility(View.GONE);
        errorView = findViewById(R.id.errorView);
        progressView = findViewById(R.id.progressView);
        errorMessage = findViewById(R.id.errorMessage);
        errorDrawable = findViewById(R.id.errorDrawable);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setOnClickListener(this);

        remarks_edt = findViewById(R.id.remarks_edt);
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setTitle("Log Request");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void refresh() {

    }

    @Override
    protected void onDestroy() {
        if (mRefresher == this) {
            mRefresher = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from) {
            case GET_LOG_DETAIL:
                try {
                    progressView.setVisibility(View.GONE);
                    // Selection and remarks are cleared on every reply, success or failure, before
                    // the lists are rebuilt.
                    catId = "";
                    remarks_edt.setText("");
                    // Errors are checked in order. An empty body shows INVALID_RESPONSE. A root
                    // "errorCode" shows the root "errorMessage". A non-zero RESP_CODE in the first
                    // "Response" element shows its RESP_MSG. A missing RESP_CODE or "Response" key
                    // shows INVALID_RESPONSE.
                    if (result == null || result.isEmpty()) {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage,
                                getString(R.string.INVALID_RESPONSE));
                    } else {

                        JSONObject jsonObjectRoot = new JSONObject(result);
                        if (jsonObjectRoot.has("errorCode")) {
                            String exceptionMessage = jsonObjectRoot.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage,
                                    exceptionMessage);
                        } else if (jsonObjectRoot.has("Response")) {
                            // The first array element is read only for its status fields; the
                            // whole root is parsed separately by Gson to get the full list. An
                            // empty array makes getJSONObject(0) throw a JSONException, which is
                            // caught below.
                            JSONObject oJson = jsonObjectRoot.getJSONArray("Response").getJSONObject(0);
                            LogRequestModel logRequestModel = oGson.fromJson(jsonObjectRoot.toString(), LogRequestModel.class);
                            if (oJson.has("RESP_CODE")) {

                                int respCode = oJson.getInt("RESP_CODE");
                                String respMsg = oJson.getString("RESP_MSG");

                                if (respCode != 0) {
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage,
                                            respMsg);
                                } else {
                                    contentView.setVisibility(View.VISIBLE);
                                    errorView.setVisibility(View.GONE);
                                    // Every branch reloads the lists; only a reply to a submit
                                    // ("S") also shows RESP_MSG in a dialog.
                                    if (TYPE.equalsIgnoreCase("S")) {
                                        loadData(logRequestModel);
                                        openDialog("" + respMsg);
                                    } else if (TYPE.equalsIgnoreCase("Q")) {
                                        loadData(logRequestModel);
                                    } else {
                                        loadData(logRequestModel);
                                    }
                                }
                            } else {
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage,
                                        getString(R.string.INVALID_RESPONSE));
                            }
                        } else {
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage,
                                    getString(R.string.INVALID_RESPONSE));
                        }
                    }
                } catch (JSONException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                } catch (NullPointerException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                }

                break;
        }
    }

    /**
     * The dialog cannot be cancelled, so Ok is the only way out, and Ok also closes the activity
     * through onBackPressed.
     */
    private void openDialog(String msg) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(LogRequestActivity.this);
        builder.setTitle("Message");
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * A null model changes nothing. A model with an empty Response clears both lists but leaves
     * the spinners' adapters untouched.
     */
    private void loadData(LogRequestModel logRequestModel) {
        if (logRequestModel != null) {
            if (logRequestModel.getResponse() == null || logRequestModel.getResponse().size() == 0) {
                logRequestDataList.clear();
                requestTypeList.clear();
            } else {
                logRequestDataList.clear();
                requestTypeList.clear();
                // The field now refers to the model's own list; the clear two lines up only
                // emptied the previous list.
                logRequestDataList = logRequestModel.getResponse();
                for (int i = 0; i < logRequestDataList.size(); i++) {
                    String reqtype = logRequestDataList.get(i).getREQTYPE();
                    // contains is case-sensitive while getListSameType is not. REQTYPEs
                    // ["A","a","A"] therefore yield the types ["A","a"], and choosing either one
                    // lists all three entries.
                    if (!requestTypeList.contains(reqtype)) {
                        requestTypeList.add(reqtype);
                    }
                }
                setRequestTypeAdapter(requestTypeList);
            }
        }
    }


    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    @Override
    public void onClick(View v) {
        // Submit hides the keyboard, validates, and sends the selection. Refresh re-runs the
        // initial fetch with an empty category and empty remarks.
        switch (v.getId()) {
            case R.id.submit_btn:
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                if (validateData(v)) {
                    // TYPE must be set before the call, because onResultReceived reads it when the
                    // reply arrives. It stays "S" until a refresh sets it back to "Q".
                    TYPE = "S";
                    callApiForCategories(TYPE, TAG, catId, remarks_edt.getText().toString().trim());
                }

                break;

            case R.id.refreshView:
                TYPE = "Q";
                callApiForCategories(TYPE, TAG, "", "");
                break;
        }
    }

    /**
     * Checks the category first, then the remarks, and the first check that fails shows the only
     * snackbar. Remarks are trimmed, so input made only of spaces is rejected.
     */
    private boolean validateData(View v) {
        if (catId.isEmpty()) {
            Commons.displaySnackbar(getApplicationContext(), v, "Please choose a Category");
            return false;
        } else if (remarks_edt.getText().toString().trim().isEmpty()) {
            Commons.displaySnackbar(getApplicationContext(), v, "Please enter remarks!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The customer callbacks required by the interfaces do nothing in this activity.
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
}
