/*
 * Shows details of enterprise customers in two modes chosen by a radio group. In SNG mode it
 * downloads the signed-in user's enterprise customer list, filters it as text is typed, and
 * fetches one customer's details when a row is tapped. In OTH mode it fetches details for a number
 * typed in by hand. Both requests run through Processor with this activity as the Dispatcher, and
 * onResultReceived parses the JSON reply and then shows an error, fills the list or fills the
 * detail form. The loaded detail model and the chosen SNG number are passed on to the history,
 * log-request and log-sales screens.
 */
package com.lorrotec.fleetmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lorrotec.fleetmanager.model.CustDetailF001;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.EnterPriseCustModel;
import com.lorrotec.fleetmanager.model.EnterpriseDetailData;
import com.lorrotec.fleetmanager.model.EnterpriseDetailModel;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.ErrorCode;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatcher delivers network results to onResultReceived, Refresher lets other screens reach the
 * live instance through mRefresher, and View.OnClickListener routes every button and the retry
 * view to onClick.
 */
public class EnterpriseDetailActivity extends AppCompatActivity implements Dispatcher, Refresher, View.OnClickListener {
    Context mContext;
    /**
     * Callback handed to each Processor so that replies come back to onResultReceived on this
     * instance.
     */
    Dispatcher oDispatcher;
    /**
     * Static, set in onCreate to the most recently created instance of this screen and cleared
     * when that instance is destroyed.
     */
    public static Refresher mRefresher;
    /**
     * Key-value store that supplies the signed-in user's "MOBILE_NO", which is sent with both
     * requests.
     */
    TinyDB oDatabase;
    Gson oGson;

    private RadioGroup searchOptions;
    /**
     * Containers for the SNG layout and the OTH layout; only one is visible at a time.
     */
    private LinearLayout firstLayout, secondLayout;
    /**
     * In SNG mode this box filters the customer list; in OTH mode it holds the number that is
     * searched. It is bound to a different EditText by initView and by initViewOTH.
     */
    private EditText cust_dn_number;
    private Button dn_number, history, logRequest, logSales, othersBtn;
    private LinearLayout contentView;
    LinearLayout errorView;
    ProgressBar progressView;
    TextView errorMessage;
    ImageView errorDrawable;
    AppCompatButton refreshView;
    private ListView listView;
    private RelativeLayout upperLayout, searchLayout;
    private TextView customerName, connType;
    /**
     * Detail form fields, bound either to the SNG layout or to the "_oth" layout, depending on
     * whether initView or initViewOTH ran last; loadData writes into whichever set is bound.
     */
    private MaterialEditText stateEdt, cityEdt, dnEdt, statusEdt, actdateEdt, technologyEdt, contactNameEdt, contactNumberEdt, emailEdt, bandwidthEdt, salEdt, billCycleEdt, outstandingAmount;
    private TextView errorMessagePayment;
    /**
     * Last successfully loaded detail reply. It is set to null when a new detail request starts or
     * the mode switches to OTH, so the history button cannot open stale data.
     */
    private EnterpriseDetailModel enterpriseDetailModel = null;
    /**
     * Rows of the last detail reply; loadData shows only the first row.
     */
    private List<EnterpriseDetailData> response = null;
    /**
     * Full customer list from the last successful list reply. The search filter always starts from
     * this list, never from the filtered one shown.
     */
    private List<CustDetailF001> customerList = null;
    Adapter adapter;
    /**
     * TAG is "SNG" or "OTH" and decides what the retry button reloads. SNG_NUMBER is the REMARKS
     * value of the last tapped list row, sent on to log request and log sales.
     */
    private String TAG, SNG_NUMBER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_detail);
        mContext = this;
        oDispatcher = this;
        mRefresher = this;
        oDatabase = new TinyDB(mContext);
        oGson = new Gson();
        // Both lists are created before any view setup because getAllCustomerList and loadData
        // call clear() on them straight away.
        response = new ArrayList<>();
        customerList = new ArrayList<>();
        setupActionBar();

        firstLayout = (LinearLayout) findViewById(R.id.parent_layout_first);
        secondLayout = (LinearLayout) findViewById(R.id.parent_layout_second);
        searchOptions = (RadioGroup) findViewById(R.id.search_option);
        // Applies the radio button checked in the layout at start. Only the SNG branch binds views
        // and starts a request; the OTH branch just swaps visibility.
        if (searchOptions.getCheckedRadioButtonId() == R.id.sng){
            TAG = "SNG";
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            refreshExitingView();
        }else if (searchOptions.getCheckedRadioButtonId() == R.id.others){
            TAG = "OTH";
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);
        }

        // Switching modes rebinds the shared view fields to the chosen layout. Choosing SNG
        // reloads the customer list from the server each time.
        searchOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.sng) {
                    TAG = "SNG";
                    firstLayout.setVisibility(View.VISIBLE);
                    secondLayout.setVisibility(View.GONE);
                    refreshExitingView();
                } else if (checkedId == R.id.others) {
                    TAG = "OTH";
                    firstLayout.setVisibility(View.GONE);
                    secondLayout.setVisibility(View.VISIBLE);
                    // Drops the SNG detail so the OTH history and log-sales buttons do not reuse
                    // it.
                    enterpriseDetailModel = null;
                    initViewOTH();
                }
            }
        });
    }

    /**
     * Binds the SNG views, starts the list request, and then shows whatever customerList holds.
     * getAllCustomerList has just cleared that list, so the list view is hidden until the reply
     * arrives and GET_ENT_CUSTOMER fills it.
     */
    private void refreshExitingView(){
        initView();
        getAllCustomerList();
        setCustomerListAdapter(customerList);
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

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {
    }

    /**
     * Handles both replies. Each branch first hides the progress bar and re-enables input,
     * whatever the outcome. A reply with "errorCode" shows its "errorMessage", and a non-zero
     * RESP_CODE in the first array item shows RESP_MSG. If the expected array or RESP_CODE is
     * missing, nothing new is shown.
     */
    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from) {
            case GET_ENT_DETAIL:
                try {
                    progressView.setVisibility(View.GONE);
                    cust_dn_number.setEnabled(true);
                    dn_number.setEnabled(true);
                    if (!result.isEmpty() && result != null) {
                        JSONObject oResponse = new JSONObject(result);
                        if (oResponse.has("errorCode")) {
                            String error = oResponse.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, error);
                        } else {
                            if (oResponse.has("Response")) {
                                // Only the first array item is read, to get the status code; the
                                // whole reply is then mapped by Gson into the model that loadData
                                // displays.
                                JSONObject item = oResponse.getJSONArray("Response").getJSONObject(0);
                                EnterpriseDetailModel model = oGson.fromJson(oResponse.toString(), EnterpriseDetailModel.class);
                                if (item.has("RESP_CODE")) {
                                    int RESP_CODE = item.getInt("RESP_CODE");
                                    String RESP_MSG = item.getString("RESP_MSG");
                                    // For example, RESP_CODE 0 means success and fills the form;
                                    // any other value, such as 1, shows RESP_MSG in the error view
                                    // instead.
                                    if (RESP_CODE != 0) {
                                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, RESP_MSG);
                                    } else {
                                        contentView.setVisibility(View.VISIBLE);
                                        errorView.setVisibility(View.GONE);
                                        loadData(model);
                                    }
                                }
                            }
                        }
                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                } catch (NullPointerException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                }

                break;
            // Customer list reply. It follows the same checks as above, but reads the
            // "CustDetailF001" array and maps it into EnterPriseCustModel.
            case GET_ENT_CUSTOMER:
                try {
                    progressView.setVisibility(View.GONE);
                    cust_dn_number.setEnabled(true);
                    if (!result.isEmpty() && result != null) {
                        JSONObject oResponse = new JSONObject(result);
                        if (oResponse.has("errorCode")) {
                            String error = oResponse.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, error);
                        } else {
                            if (oResponse.has("CustDetailF001")) {
                                JSONObject item = oResponse.getJSONArray("CustDetailF001").getJSONObject(0);
                                EnterPriseCustModel model = oGson.fromJson(oResponse.toString(), EnterPriseCustModel.class);
                                if (item.has("RESP_CODE")) {
                                    int RESP_CODE = item.getInt("RESP_CODE");
                                    String RESP_MSG = item.getString("RESP_MSG");
                                    if (RESP_CODE != 0) {
                                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, RESP_MSG);
                                    } else {
                                        // On success the detail form stays hidden and the list
                                        // takes its place; an empty list leaves the list view
                                        // hidden through setCustomerListAdapter.
                                        contentView.setVisibility(View.GONE);
                                        errorView.setVisibility(View.GONE);
                                        if (model != null) {
                                            setCustomerListAdapter(model.getCustDetailF001());
                                        }else {
                                            listView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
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
     * Binds the shared fields to the views of the "_oth" layout and sets click handlers on its
     * search, history, log-request, log-sales and retry buttons. It does not touch listView or
     * dn_number.
     */
    private void initViewOTH() {
        othersBtn = (Button) findViewById(R.id.others_btn);
        othersBtn.setOnClickListener(this);

        history = (Button) findViewById(R.id.history_oth);
        history.setOnClickListener(this);

        logRequest = (Button) findViewById(R.id.log_request_oth);
        logRequest.setOnClickListener(this);

        logSales = (Button) findViewById(R.id.log_sales_oth);
        logSales.setOnClickListener(this);

        cust_dn_number = (EditText) findViewById(R.id.other_numbers_edt);
        contentView = (LinearLayout) findViewById(R.id.content_view_oth);
        // The detail form stays hidden until a detail reply succeeds.
        contentView.setVisibility(View.GONE);
        errorView = (LinearLayout) findViewById(R.id.errorView);
        progressView = (ProgressBar) findViewById(R.id.progressView);
        errorMessage = (TextView) findViewById(R.id.errorMessage);
        errorDrawable = (ImageView) findViewById(R.id.errorDrawable);
        refreshView = (AppCompatButton) findViewById(R.id.refreshView);
        refreshView.setOnClickListener(this);

        customerName = (TextView) findViewById(R.id.customer_name_oth);
        connType = (TextView) findViewById(R.id.conn_type_oth);
        stateEdt = (MaterialEditText) findViewById(R.id.state_edt_oth);
        cityEdt = (MaterialEditText) findViewById(R.id.city_edt_oth);
        dnEdt = (MaterialEditText) findViewById(R.id.dn_edt_oth);
        statusEdt = (MaterialEditText) findViewById(R.id.status_edt_oth);
        actdateEdt = (MaterialEditText) findViewById(R.id.actdate_edt_oth);
        technologyEdt = (MaterialEditText) findViewById(R.id.technology_edt_oth);
        contactNameEdt = (MaterialEditText) findViewById(R.id.contact_name_edt_oth);
        contactNumberEdt = (MaterialEditText) findViewById(R.id.contact_number_edt_oth);
        emailEdt = (MaterialEditText) findViewById(R.id.email_edt_oth);
        bandwidthEdt = (MaterialEditText) findViewById(R.id.bandwidth_edt_oth);
        salEdt = (MaterialEditText) findViewById(R.id.sal_edt_oth);
        billCycleEdt = (MaterialEditText) findViewById(R.id.bill_cycle_edt_oth);
        outstandingAmount = (MaterialEditText) findViewById(R.id.outstanding_amount_oth);
    }

    /**
     * Binds the shared fields to the SNG layout, including the customer list, and sets click
     * handlers on its buttons. The error, progress and retry views share ids with the OTH layout.
     */
    private void initView() {
        listView = (ListView) findViewById(R.id.list);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        dn_number = (Button) findViewById(R.id.dn_number);
        dn_number.setOnClickListener(this);

        history = (Button) findViewById(R.id.history);
        history.setOnClickListener(this);

        logRequest = (Button) findViewById(R.id.log_request);
        logRequest.setOnClickListener(this);

        logSales = (Button) findViewById(R.id.log_sales);
        logSales.setOnClickListener(this);

        cust_dn_number = (EditText) findViewById(R.id.cust_dn_number);
        contentView = (LinearLayout) findViewById(R.id.contentView);
        contentView.setVisibility(View.GONE);
        errorView = (LinearLayout) findViewById(R.id.errorView);
        progressView = (ProgressBar) findViewById(R.id.progressView);
        errorMessage = (TextView) findViewById(R.id.errorMessage);
        errorDrawable = (ImageView) findViewById(R.id.errorDrawable);
        refreshView = (AppCompatButton) findViewById(R.id.refreshView);
        refreshView.setOnClickListener(this);

        upperLayout = (RelativeLayout) findViewById(R.id.upper_layout);
        customerName = (TextView) findViewById(R.id.customer_name);
        connType = (TextView) findViewById(R.id.conn_type);
        stateEdt = (MaterialEditText) findViewById(R.id.state_edt);
        cityEdt = (MaterialEditText) findViewById(R.id.city_edt);
        dnEdt = (MaterialEditText) findViewById(R.id.dn_edt);
        statusEdt = (MaterialEditText) findViewById(R.id.status_edt);
        actdateEdt = (MaterialEditText) findViewById(R.id.actdate_edt);
        technologyEdt = (MaterialEditText) findViewById(R.id.technology_edt);
        contactNameEdt = (MaterialEditText) findViewById(R.id.contact_name_edt);
        contactNumberEdt = (MaterialEditText) findViewById(R.id.contact_number_edt);
        emailEdt = (MaterialEditText) findViewById(R.id.email_edt);
        bandwidthEdt = (MaterialEditText) findViewById(R.id.bandwidth_edt);
        salEdt = (MaterialEditText) findViewById(R.id.sal_edt);
        billCycleEdt = (MaterialEditText) findViewById(R.id.bill_cycle_edt);
        outstandingAmount = (MaterialEditText) findViewById(R.id.outstanding_amount);
    }

    /**
     * Sets the toolbar as the action bar with a fixed title and an icon.
     */
    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(" Enterprise Details");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_journey_view_white);
    }

    /**
     * Fills the bound detail form from the first row of the reply and stores the model for the
     * history and log-sales buttons. A null model or an empty row list leaves the form as it was.
     */
    private void loadData(EnterpriseDetailModel enterpriseDetailModel) {
        response.clear();
        if (enterpriseDetailModel != null) {
            this.enterpriseDetailModel = enterpriseDetailModel;
            if (enterpriseDetailModel.getResponse() != null && enterpriseDetailModel.getResponse().size() != 0) {
                response = enterpriseDetailModel.getResponse();
                // Each field below is trimmed. A value that is null or only spaces hides its
                // field, for example STATE "  Delhi " shows "Delhi" and STATE "   " hides the
                // state field. Each field has its own try, so a failure on one does not stop the
                // rest.
                EnterpriseDetailData data = response.get(0);

                try {
                    // Name and connection type are always set, even to "", because they are plain
                    // labels rather than fields that can be hidden.
                    String cname = data.getNAME() != null && !data.getNAME().trim().isEmpty() ? data.getNAME().trim() : "";
                    customerName.setText(cname);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String contype = data.getCONTYPE() != null && !data.getCONTYPE().trim().isEmpty() ? data.getCONTYPE().trim() : "";
                    connType.setText(contype);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String s = data.getSTATE() != null && !data.getSTATE().trim().isEmpty() ? data.getSTATE().trim() : "";
                    if (!s.isEmpty()) {
                        stateEdt.setVisibility(View.VISIBLE);
                        stateEdt.setText(s);
                    } else {
                        stateEdt.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String ci = data.getCITY() != null && !data.getCITY().trim().isEmpty() ? data.getCITY().trim() : "";
                    if (!ci.isEmpty()) {
                        cityEdt.setVisibility(View.VISIBLE);
                        cityEdt.setText(ci);
                    } else {
                        cityEdt.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String dn = data.getDN() != null && !data.getDN().trim().isEmpty() ? data.getDN().trim() : "";
                    if (!dn.isEmpty()) {
                        dnEdt.setVisibility(View.VISIBLE);
                        dnEdt.setText(dn);
                    } else {
                        dnEdt.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String st = data.getSTATUS() != null && !data.getSTATUS().trim().isEmpty() ? data.getSTATUS().trim() : "";
                    if (!st.isEmpty()) {
                        statusEdt.setVisibility(View.VISIBLE);
                        statusEdt.setText(st);
                    } else {
                        statusEdt.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String d = data.getACTIVATIONDATE() != null && !data.getACTIVATIONDATE().trim().isEmpty() ? data.getACTIVATIONDATE().trim() : "";
                    if (!d.isEmpty()) {
                        actdateEdt.setVisibility(View.VISIBLE);
                        actdateEdt.setText(d);
                    } else {
                        actdateEdt.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String t = data.getTECHNOLOGY() != null && !data.getTECHNOLOGY().trim().isEmpty() ? data.getTECHNOLOGY().trim() : "";
                    if (!t.isEmpty()) {
                        technologyEdt.setVisibility(View.VISIBLE);
                        technologyEdt.setText(t);
                    } else {
                        technologyEdt.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String n = data.getCONTACTNAME() != null && !data.getCONTACTNAME().trim().isEmpty() ? data.getCONTACTNAME().trim() : "";
                    if (!n.isEmpty()) {
                        contactNameEdt.setVisibility(View.VISIBLE);
                        contactNameEdt.setText(n);
                    } else {
                        contactNameEdt.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String n = data.getCONTACTPHONENO() != null && !data.getCONTACTPHONENO().trim().isEmpty() ? data.getCONTACTPHONENO().trim() : "";
                    if (!n.isEmpty()) {
                        contactNumberEdt.setVisibility(View.VISIBLE);
                        contactNumberEdt.setText(n);
                    } else {
                        contactNumberEdt.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String e = data.getEMAILID() != null && !data.getEMAILID().trim().isEmpty() ? data.getEMAILID().trim() : "";
                    if (!e.isEmpty()) {
                        emailEdt.setVisibility(View.VISIBLE);
                        emailEdt.setText(e);
                    } else {
                        emailEdt.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String b = data.getBANDWITH() != null && !data.getBANDWITH().trim().isEmpty() ? data.getBANDWITH().trim() : "";
                    if (!b.isEmpty()) {
                        bandwidthEdt.setVisibility(View.VISIBLE);
                        bandwidthEdt.setText(b);
                    } else {
                        bandwidthEdt.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String s = data.getSALMEDIA() != null && !data.getSALMEDIA().trim().isEmpty() ? data.getSALMEDIA().trim() : "";
                    if (!s.isEmpty()) {
                        salEdt.setVisibility(View.VISIBLE);
                        salEdt.setText(s);
                    } else {
                        salEdt.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String b = data.getBILLCYCLE() != null && !data.getBILLCYCLE().trim().isEmpty() ? data.getBILLCYCLE().trim() : "";
                    if (!b.isEmpty()) {
                        billCycleEdt.setVisibility(View.VISIBLE);
                        billCycleEdt.setText(b);
                    } else {
                        billCycleEdt.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String o = data.getOUTSTANDING() != null && !data.getOUTSTANDING().trim().isEmpty() ? data.getOUTSTANDING().trim() : "";
                    if (!o.isEmpty()) {
                        outstandingAmount.setVisibility(View.VISIBLE);
                        outstandingAmount.setText(o);
                    } else {
                        outstandingAmount.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Buttons from both layouts arrive here, told apart by view id. The "_oth" cases read the
     * typed number, while the SNG cases rely on SNG_NUMBER from a tapped row.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // History opens only after a detail load has succeeded; the whole model is passed as
            // the serializable extra "data".
            case R.id.history:
                if (enterpriseDetailModel != null) {
                    Intent intent = new Intent(EnterpriseDetailActivity.this, EnterpriseMoreDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", enterpriseDetailModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(EnterpriseDetailActivity.this, "No History Found", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.history_oth:
                if (enterpriseDetailModel != null) {
                    Intent intent = new Intent(EnterpriseDetailActivity.this, EnterpriseMoreDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", enterpriseDetailModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(EnterpriseDetailActivity.this, "No History Found", Toast.LENGTH_LONG).show();
                }
                break;

            // OTH search runs only when the trimmed box is not empty, for example "  98765 " is
            // sent as "98765".
            case R.id.others_btn:
                if (!cust_dn_number.getText().toString().trim().isEmpty()) {
                    callApiForEnterpriseDetails(v, cust_dn_number.getText().toString().trim(), "OTH");
                } else {
                    Commons.displaySnackbar(getApplicationContext(), v, "Please Enter a number!");
                }
                break;

            // Passes the typed number under the "SNG" key, with TAG "OTH", so the log-request
            // screen can tell the two modes apart.
            case R.id.log_request_oth:
                Intent in = new Intent(EnterpriseDetailActivity.this, LogRequestActivity.class);
                if (!cust_dn_number.getText().toString().trim().isEmpty()) {
                    in.putExtra("TAG", "OTH");
                    in.putExtra("SNG", cust_dn_number.getText().toString().trim());
                    startActivity(in);
                }else {
                    Commons.displaySnackbar(getApplicationContext(), v, "Please search a user and click Log Request.");
                }
                break;
            // Needs only a typed number, not a loaded detail, so the "data" extra may be null.
            case R.id.log_sales_oth:
                if (!cust_dn_number.getText().toString().trim().isEmpty()) {
                    Intent intent = new Intent(EnterpriseDetailActivity.this, LogSalesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", enterpriseDetailModel);
                    bundle.putString("SNG", cust_dn_number.getText().toString().trim());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Commons.displaySnackbar(getApplicationContext(), v, "Please search a user and click Log Sale.");
                }
                break;
            // Needs a row to have been tapped; SNG_NUMBER is set only in the row click handler.
            case R.id.log_request:
                Intent inte = new Intent(EnterpriseDetailActivity.this, LogRequestActivity.class);
                if (SNG_NUMBER != null && !SNG_NUMBER.isEmpty()) {
                    inte.putExtra("TAG", "SNG");
                    inte.putExtra("SNG", SNG_NUMBER);
                    startActivity(inte);
                }else {
                    Commons.displaySnackbar(getApplicationContext(), v, "Please select a User and click Log Request.");
                }
                break;
            // Starts with no checks, so both the model and SNG_NUMBER may be null here.
            case R.id.log_sales:
                Intent intent = new Intent(EnterpriseDetailActivity.this, LogSalesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", enterpriseDetailModel);
                bundle.putString("SNG", SNG_NUMBER);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // Retry repeats the last kind of request for the current mode: in SNG mode it reloads
            // the list, in OTH mode it runs the typed search again.
            case R.id.refreshView:
                if (TAG.equalsIgnoreCase("SNG")){
                    getAllCustomerList();
                }else if (TAG.equalsIgnoreCase("OTH")){
                    if (!cust_dn_number.getText().toString().trim().isEmpty()) {
                        callApiForEnterpriseDetails(v, cust_dn_number.getText().toString().trim(), "OTH");
                    } else {
                        Commons.displaySnackbar(getApplicationContext(), v, "Please Enter a number!");
                    }
                }
                break;
        }
    }

    /**
     * Starts the detail request for num. TYPE is "SNG" or "OTH" and is passed on to the API
     * builder. The reply arrives later in onResultReceived under GET_ENT_DETAIL, which re-enables
     * the inputs disabled here.
     */
    private void callApiForEnterpriseDetails(View view, String num, String TYPE) {
        try {
            // An empty number stops here with a snackbar, and no request is made.
            if (num == null || num.isEmpty()) {
                Commons.displaySnackbar(getApplicationContext(), view, "Please enter SNG Number!");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            if (view != null) {
                // Hides the keyboard using the tapped view's window token, so the result is not
                // covered.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (Commons.isNetworkAvailable(getApplicationContext())) {
                String MOBILE_NUMBER = oDatabase.getString("MOBILE_NO");
                cust_dn_number.setEnabled(false);
                dn_number.setEnabled(false);
                progressView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                // Clears the previous detail so history and log sales cannot use it while the new
                // request is in flight.
                enterpriseDetailModel = null;
                // Runs asynchronously; any exception thrown while building or starting it is
                // caught below without showing anything.
                new Processor(oDispatcher, RequestSource.GET_ENT_DETAIL).execute(API.getEnterPriseDetail(MOBILE_NUMBER, TYPE, num));
            } else {
                Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts the customer list request for the signed-in user's mobile number; the reply is
     * handled under GET_ENT_CUSTOMER. Without a network it shows the internet error instead.
     */
    private void getAllCustomerList() {
        try {
            // customerList may be the same list object the adapter is showing, so clearing it also
            // empties the visible rows; the list view is hidden just below in any case.
            customerList.clear();
            if (Commons.isNetworkAvailable(getApplicationContext())) {
                String mobile_numbr = oDatabase.getString("MOBILE_NO");
                cust_dn_number.setEnabled(false);
                progressView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                new Processor(oDispatcher, RequestSource.GET_ENT_CUSTOMER).execute(API.getEnterPriseCustomers(mobile_numbr));
            } else {
                Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        } catch (Exception e) {
        }
    }

    private EditText getCustDnNumber() {
        return (EditText) findViewById(R.id.cust_dn_number);
    }

    /**
     * A non-empty list becomes the new source for filtering and is shown in a fresh adapter. A
     * null or empty list only hides the list view and keeps the previous customerList.
     */
    private void setCustomerListAdapter(List<CustDetailF001> list) {
        if (list != null && list.size() != 0) {
            this.customerList = list;
            progressView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter = new Adapter(EnterpriseDetailActivity.this, list);
            listView.setAdapter(adapter);
            // A text watcher is added to the search box every time a non-empty list is shown here.
            addSearchText();
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    // Filters the customer list by name, SNG number and city as the user types.
    private void addSearchText() {
        cust_dn_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Any typing hides the detail form and brings the list back, so a shown detail
                // gives way to search results.
                contentView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                List<CustDetailF001> list = new ArrayList<>();
                for (int j = 0; j < customerList.size(); j++) {
                    try {
                        // The three fields are lowercased and joined with no separator, and the
                        // typed text is matched as a substring. For example "Acme", "sng12" and
                        // "Pune" give "acmesng12pune", so "esng" matches across two fields. A row
                        // with a null field throws here and is skipped.
                        String name = customerList.get(j).getNAME().toLowerCase();
                        String sng_number = customerList.get(j).getREMARKS().toLowerCase();
                        String ci = customerList.get(j).getCITY().toLowerCase();
                        String query = name + sng_number + ci;
                        if (query.contains(s.toString().toLowerCase())) {
                            list.add(customerList.get(j));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Empty text restores the full list. Any other text shows the filtered list, which
                // may be empty when nothing matches.
                if (s.length() == 0) {
                    adapter.update(customerList);
                } else {
                    if (list.size() != 0) {
                        adapter.update(list);
                    } else {
                        adapter.update(list);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Hides the form again after the change is applied, keeping the list in front.
                contentView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void refresh() {
    }

    /**
     * Clears the static reference only when it still points to this instance, so a newer
     * instance's registration is not wiped out.
     */
    @Override
    protected void onDestroy() {
        if (mRefresher == this) {
            mRefresher = null;
        }
        super.onDestroy();
    }

    /**
     * Shows one row per customer from the list it currently holds; update swaps that list for a
     * filtered or full one.
     */
    class Adapter extends BaseAdapter {
        public List<CustDetailF001> list;
        Activity context;
        LayoutInflater l;
        ViewHolder holder;

        public Adapter(Activity context, List<CustDetailF001> list) {
            this.list = list;
            this.context = context;
            l = (LayoutInflater) context
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Replaces the shown list by reference and redraws; the list passed in is not copied.
         */
        public void update(List<CustDetailF001> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return null;
        }

        /**
         * The row position is used as the id, so ids change whenever the filter changes.
         */
        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses recycled rows through the ViewHolder stored in each row's tag, and finds the
         * three text views only when a row is inflated for the first time.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = l.inflate(R.layout.adapter_enterprise_customer_names_layout, null);
                holder = new ViewHolder();
                holder.customerNames = (TextView) convertView.findViewById(R.id.customer_names);
                holder.sng_number = (TextView) convertView.findViewById(R.id.sng_number);
                holder.city = (TextView) convertView.findViewById(R.id.city);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // The item is read from the current list, so after a filter the position refers to the
            // filtered rows.
            final CustDetailF001 model = list.get(position);

            try {
                String names = model.getNAME() != null && !model.getNAME().isEmpty() ? model.getNAME() : "";
                holder.customerNames.setText("" + names);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String sng_num = model.getREMARKS() != null && !model.getREMARKS().isEmpty() ? model.getREMARKS() : "";
                holder.sng_number.setText("SNG Number: " + sng_num);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String ci = model.getCITY() != null && !model.getCITY().isEmpty() ? model.getCITY() : "";
                holder.city.setText("City: "+ci);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener is set again on every bind, so a recycled row always acts on the item
            // it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listView.setVisibility(View.GONE);
                    // Stores the row's REMARKS for log request and log sales, then fetches its
                    // details as type "SNG"; the list view is hidden until the reply is handled.
                    SNG_NUMBER = model.getREMARKS();
                    callApiForEnterpriseDetails(view, model.getREMARKS(), "SNG");
                }
            });
            return convertView;
        }

        /**
         * Caches a row's three text views so getView skips repeated findViewById calls.
         */
        class ViewHolder {
            public TextView customerNames, sng_number, city;
        }
    }
}
