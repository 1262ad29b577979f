/*
 * Displays one EnterpriseDetailModel, passed as the serializable extra "data", across ViewPager
 * tabs built by EnterpriseDetailAdapter, starting on the tab given by "CURRENT_ITEM". On create
 * the activity also stores itself in the static mRefresher, and onDestroy clears that field only
 * if it still points to this instance. A separate lookup path, from onClick to
 * callApiForEnterpriseDetails, reads the number typed in cust_dn_number, hides the keyboard and
 * sends a GET_ENT_DETAIL request through a Processor. The onResultReceived and refresh bodies are
 * empty.
 */
package com.lorrotec.fleetmanager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.adapter.EnterpriseDetailAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.Refresher;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.EnterpriseDetailModel;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.ErrorCode;
import com.lorrotec.fleetmanager.utils.TinyDB;

public class EnterpriseMoreDetailActivity extends AppCompatActivity implements Dispatcher, Refresher, View.OnClickListener {

    /**
     * Static handle to the most recently created instance. It is set in onCreate and cleared in
     * onDestroy only when it still refers to the instance being destroyed.
     */
    public static Refresher mRefresher;
    Dispatcher oDispatcher;
    Context mContext;
    TinyDB oDatabase;
    Gson oGson;
    ImageView errorDrawable;
    TextView errorMessage;
    LinearLayout errorView;
    AppCompatButton refreshView;
    ProgressBar progressView;
    private EditText cust_dn_number;
    private RelativeLayout searchLayout;
    private LinearLayout contentView;
    private RelativeLayout upperLayout;
    private TextView customerName;
    private TextView connType;
    private Button dn_number;
    private TextView errorMessagePayment;
    private MaterialEditText dnEdt, cityEdt, stateEdt, technologyEdt, statusEdt,
            bandwidthEdt, salEdt, contactNameEdt, contactNumberEdt, emailEdt,
            actdateEdt, billCycleEdt, outstandingAmount;

    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_more_detail);
        mContext = this;
        oDispatcher = this;
        mRefresher = this;
        oDatabase = new TinyDB(mContext);
        oGson = new Gson();
        initView();
        setupActionBar();

        Bundle extras = getIntent().getExtras();
        // getSerializable returns null when "data" is absent, and that null is passed on to the
        // adapter. Any other stored type makes the cast throw.
        EnterpriseDetailModel modalData = (EnterpriseDetailModel) extras.getSerializable("data");


        setupTabs(modalData);
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older instance being destroyed from clearing a newer
        // instance that has already replaced it in mRefresher.
        if (mRefresher == this) {
            mRefresher = null;
        }
        super.onDestroy();
    }

    private void setupActionBar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(" Enterprise History Details");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_history_white_24dp);
    }

    private void setupTabs(final EnterpriseDetailModel e) {
        ViewPager viewPager = findViewById(R.id.viewpager);
        EnterpriseDetailAdapter adapter = new EnterpriseDetailAdapter(this, e, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to four pages on either side alive, so swiping between tabs does not rebuild
        // their fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // When "CURRENT_ITEM" is missing, the pager opens on the first tab (index 0).
        viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0));
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Fixed mode with fill gravity spreads every tab evenly across the full width instead of
        // scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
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
    public void onClick(View v) {
        // The search button and the refresh button both run the same lookup.
        switch (v.getId()) {
            case R.id.dn_number:
                callApiForEnterpriseDetails(v);
                break;

            case R.id.refreshView:
                callApiForEnterpriseDetails(v);
                break;
        }
    }

    private void callApiForEnterpriseDetails(View v) {
        String custDnNumber = null;
        try {
            // The field is looked up by id on every call. If that lookup or the text read throws,
            // the stack trace is printed and no request is made.
            custDnNumber = getCustDnNumber().getText().toString().trim();
            // Blank input shows a snackbar prompt and stops before any keyboard or network work.
            if (custDnNumber.isEmpty()) {
                Commons.displaySnackbar(getApplicationContext(), v, "Please enter SNG Number!");
                return;
            }

        } catch ( Exception e ) {
            e.printStackTrace();
            return;
        }
        try {
            if ( v != null ) {
                InputMethodManager imm;
                // The keyboard is closed using the clicked view's window token, which is why a
                // null view skips this step.
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            if ( Commons.isNetworkAvailable(getApplicationContext()) ) {
                // The request is built from the stored MOBILE_NO, the fixed type "SNG" and the
                // trimmed number the user entered.
                String mobileNo = oDatabase.getString("MOBILE_NO");

                // While the request is in flight, the input and its button are disabled and only
                // the progress bar is visible.
                cust_dn_number.setEnabled(false);
                dn_number.setEnabled(false);
                progressView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                new Processor(oDispatcher, RequestSource.GET_ENT_DETAIL).execute(API.getEnterPriseDetail(mobileNo, "SNG", custDnNumber));


            } else {
                Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        } catch ( Exception e ) {
        }

    }

    private EditText getCustDnNumber() {
        return ( EditText ) findViewById(R.id.cust_dn_number);
    }

    private void initView() {

    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    @Override
    public void refresh() {
    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
    }

}
