/*
 * Shows the referral history of the signed-in user as a list. On create it builds a non-cancelable
 * progress dialog and the toolbar, then requests the referral status for the user id stored in
 * TinyDB through a Processor. The result returns through the Dispatcher callback onResultReceived,
 * which parses the JSON into ReferralHistory objects in historyArrayList and attaches an adapter
 * to the ListView. The inner adapter reads that same list directly, so the list is the state
 * shared between the activity and its rows. Whenever a request is made or fails, the code switches
 * between contentView and errorView, and the refresh button repeats the request.
 */
package com.lorrotec.fleetmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.ReferralHistory;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.ErrorCode;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Dispatcher so that a Processor can deliver network results back to this screen.
 */
public class EmployeeReferralHistoryActivity extends AppCompatActivity implements Dispatcher {

    LinearLayout contentView;
    TextView errorMessage;
    ImageView errorDrawable;
    LinearLayout errorView;
    AppCompatButton refreshView;
    TinyDB oDatabase;
    Dispatcher oDispatcher;
    Context mContext;
    ProgressDialog progressView;

    /**
     * Backing list for every row adapter. It is emptied at the start of each
     * SALESLEADREFERALSTATUS result and refilled from that response, so a refresh replaces the old
     * rows instead of appending to them.
     */
    ArrayList<ReferralHistory> historyArrayList;

    private ListView listView;
    private EmployeeReferralHistoryAdapter employeeReferralHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_referral_history);
        initUi();
    }

    private void initUi() {
        oDatabase = new TinyDB(this);
        mContext = this;
        // The Processor receives this reference, so its result comes back into this activity's
        // onResultReceived.
        oDispatcher = this;

        progressView = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        // With cancel turned off, the dialog can't be dismissed by the user. It goes away only
        // when onResultReceived handles the SALESLEADREFERALSTATUS result.
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed just above. The
        // up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.referral_history));

        listView = findViewById(R.id.listView);
        contentView = findViewById(R.id.content_view);
        errorView = findViewById(R.id.errorView);
        errorDrawable = findViewById(R.id.errorDrawable);
        errorMessage = findViewById(R.id.errorMessage);
        refreshView = (AppCompatButton) findViewById(R.id.refreshView);
        historyArrayList = new ArrayList<>();
        employeeReferralHistoryAdapter = new EmployeeReferralHistoryAdapter();


        // The request fires at once on create, and the refresh button below reruns the same
        // method.
        callNetworkForCity();
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callNetworkForCity();
            }
        });

    }

    private void callNetworkForCity() {
        try {

            // When offline, no request is sent and the dialog is not shown. The content is hidden
            // and the error view shows the INTERNET error instead.
            if (Commons.isNetworkAvailable(getApplicationContext())) {
                // Making the content visible here restores it after an earlier failure had hidden
                // it.
                contentView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                String userUid = oDatabase.getString("USER_UID");
                progressView.show();
                // The RequestSource tag is handed back with the result, so onResultReceived can
                // tell which request finished.
                new Processor(oDispatcher, RequestSource.SALESLEADREFERALSTATUS).execute(API.getSalesLeadReferralStatus(userUid));
            } else {
                contentView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Only onResultReceived does any work on this screen. The other Dispatcher callbacks are empty
     * because the interface requires them.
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

    @Override
    public void onResultReceived(RequestSource from, String result) {


        // Only the referral-status source is handled here. Any other source falls through to
        // default and is ignored.
        switch (from) {

            case SALESLEADREFERALSTATUS:
                // The dialog is dismissed only if it is showing, so a second result can't dismiss
                // it twice.
                if (progressView.isShowing()) {
                    progressView.dismiss();
                }
                // The list is cleared first. If an adapter is already attached, notifying it right
                // away empties the visible list before the new data is parsed. On the first load
                // no adapter exists yet.
                historyArrayList.clear();
                if (listView.getAdapter() != null) {
                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
                // A null or empty body counts as a bad reply and shows the INVALID_RESPONSE error.
                if (result != null && !result.isEmpty()) {

                    try {

                        JSONObject response = new JSONObject(result);
                        String respCode = response.getString("RESP_CODE");
                        String respMsg = response.getString("RESP_MSG");
                        // A RESP_CODE of "101" is treated as a message-only reply: RESP_MSG is
                        // toasted and the list stays empty. Any other code is read as data. If
                        // either key is missing, getString throws a JSONException, which the catch
                        // below turns into the error view.
                        if (respCode.equals("101")) {
                            Toast.makeText(this, respMsg, Toast.LENGTH_SHORT).show();
                        } else {

                            // Each element must carry all eight keys. A missing key throws partway
                            // through the loop, which stops parsing and switches to the error
                            // view.
                            JSONArray jsonArray = response.getJSONArray("Response");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                ReferralHistory history = new ReferralHistory();
                                history.setRequestId(jsonObject.getString("REQUEST_ID"));
                                history.setRequestDate(jsonObject.getString("RECEIVED_DATE"));
                                history.setStatus(jsonObject.getString("STATUS"));
                                history.setName(jsonObject.getString("NAME"));
                                history.setConnectionType(jsonObject.getString("CONN_TYPE"));
                                history.setSafNumber(jsonObject.getString("SAF_NUMBER"));
                                history.setClosureDate(jsonObject.getString("CLOSURE_DATE"));
                                history.setReason(jsonObject.getString("REASON"));

                                historyArrayList.add(history);

                            }

                            Log.d("ArraySize", historyArrayList.size() + "");

                            // Setting a new adapter makes the ListView call getCount again and
                            // redraw every row from the refilled historyArrayList.
                            listView.setAdapter(new EmployeeReferralHistoryAdapter());

                        }
                    } catch (JSONException e) {
                        // Any failure hides the content and shows the exception message. The
                        // content stays hidden until callNetworkForCity runs again from the
                        // refresh button.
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

                } else {
                    contentView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                }

                break;

            default:
                break;
        }
    }


    /**
     * An inner (non-static) class, so it reads the activity's historyArrayList directly. getCount
     * and getView always reflect the list's current contents.
     */
    class EmployeeReferralHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return historyArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            if (historyArrayList != null) {
                return historyArrayList.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            // A row's id is simply its position, because the items carry no numeric key.
            return position;
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Each call inflates a new row from referralhistoryitem, then fills its eight text
            // fields from the ReferralHistory at this position.
            View listItemView = getLayoutInflater().inflate(R.layout.referralhistoryitem, parent, false);

            TextView requestId = (TextView) listItemView.findViewById(R.id.requestId);
            TextView connectionType = (TextView) listItemView.findViewById(R.id.connectionType);
            TextView requestDate = (TextView) listItemView.findViewById(R.id.requestDate);
            TextView name = (TextView) listItemView.findViewById(R.id.name);
            TextView safNumber = (TextView) listItemView.findViewById(R.id.safNumber);
            TextView closureDate = (TextView) listItemView.findViewById(R.id.closureDate);
            TextView reason = (TextView) listItemView.findViewById(R.id.reason);
            TextView status = (TextView) listItemView.findViewById(R.id.status);

            requestId.setText(historyArrayList.get(position).getRequestId());
            connectionType.setText(historyArrayList.get(position).getConnectionType());
            requestDate.setText(historyArrayList.get(position).getRequestDate());
            name.setText(historyArrayList.get(position).getName());
            safNumber.setText(historyArrayList.get(position).getSafNumber());
            closureDate.setText(historyArrayList.get(position).getClosureDate());
            reason.setText(historyArrayList.get(position).getReason());
            status.setText(historyArrayList.get(position).getStatus());


            return listItemView;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's up arrow closes the screen. Calling overridePendingTransition after
            // finish applies the slide-out animation to that exit.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        // Every other menu item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
