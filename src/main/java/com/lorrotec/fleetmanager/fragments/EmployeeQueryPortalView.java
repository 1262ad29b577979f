/*
 * Shows the detail of one query request, chosen by the "reqId" intent extra. On creation it sets
 * up the toolbar and views, then fetches the query with Retrofit. The response fills the header
 * text views and a RecyclerView of thread entries. The activity hands itself to QueryViewAdapter
 * as the onClickView callback, so a string passed back through onClick is opened as a URL, as is
 * the file link. Results arrive asynchronously into the shared fields fileUrl and dataList.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.Rest.RetrofitClient;
import com.lorrotec.fleetmanager.adapter.QueryViewAdapter;
import com.lorrotec.fleetmanager.callback.onClickView;
import com.lorrotec.fleetmanager.model.QueryViewData;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeQueryPortalView extends AppCompatActivity implements onClickView {
    TinyDB oDatabase;
    RecyclerView recycleView;
    List<com.lorrotec.fleetmanager.model.Thread> dataList;
    TextView errorTxt, tvViewFile, tvInitiator, tvStage, tvRemarks,tvRequest;
    ProgressDialog progressDialog;
    /**
     * fileUrl is replaced by the response's file field; reqId is read from the launching intent
     * and sent unchanged as the query key.
     */
    String fileUrl = "", reqId;
    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;
    Button btn_No;
    onClickView onClickView;
    String empCode = "";
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_query_portal_view);
        initUi();
    }
    private void initUi() {
        // Kept in a field so the anonymous Retrofit Callback can hand the activity to the adapter,
        // since inside that callback this refers to the Callback.
        onClickView=this;
        oDatabase = new TinyDB(this);
        // getStringExtra returns null when the launcher did not put a "reqId" extra.
        reqId = getIntent().getStringExtra("reqId");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran first;
        // reversing these two lines would leave no action bar to configure.
        getSupportActionBar().setSubtitle("Query Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        empCode = oDatabase.getString("EMP_ID");


        errorTxt = findViewById(R.id.errorTxt);
        tvInitiator = findViewById(R.id.tvInitiator);
        tvStage = findViewById(R.id.tvStage);
        tvRemarks = findViewById(R.id.tvRemarks);
        tvViewFile = findViewById(R.id.tvViewFile);
        tvRequest = findViewById(R.id.tvRequest);
        recycleView = findViewById(R.id.recycleView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(manager);
        dataList = new ArrayList<>();
        // The listener reads fileUrl when tapped, not when attached, so it opens whatever address
        // the latest response stored.
        tvViewFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlOpen(fileUrl);
            }
        });
        // Started last because the callback writes into every view found above.
        getHistoryRequest();
    }
    private void getHistoryRequest() {
        progressDialog.show();
        // enqueue runs the request in the background, and on Android Retrofit delivers onResponse
        // or onFailure on the main thread, so the callbacks may touch views directly.
        Call<QueryViewData> callTyreHistory = RetrofitClient.getSingletonInstance().getWebServiceOTTClient().getGetQueryView(reqId);
        callTyreHistory.enqueue(new Callback<QueryViewData>() {
            @Override
            public void onResponse(Call<QueryViewData> call, Response<QueryViewData> response) {
                // isSuccessful is true only for HTTP 2xx codes; any other code goes to the switch
                // below.
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    dataList = response.body().getThreadList();
                    fileUrl = response.body().getFile();
                    // Hides the link when the response carries no file, so a tap cannot open an
                    // empty address.
                    if (fileUrl.isEmpty()) {
                        tvViewFile.setVisibility(View.GONE);
                    } else {
                        tvViewFile.setVisibility(View.VISIBLE);
                    }
                    tvInitiator.setText(response.body().getInitiator());
                    tvStage.setText(response.body().getStage());
                    tvRemarks.setText(response.body().getRemarks());
                    tvRequest.setText(response.body().getReqCode());
                    // With entries, errorTxt is hidden and a new adapter is bound. With an empty
                    // list only the RecyclerView is hidden, and errorTxt keeps whatever visibility
                    // the layout gave it.
                    if (dataList.size() > 0) {
                        errorTxt.setVisibility(View.GONE);
                        recycleView.setVisibility(View.VISIBLE);
                        recycleView.setAdapter(new QueryViewAdapter(dataList, EmployeeQueryPortalView.this,onClickView));
                    } else {
                        recycleView.setVisibility(View.GONE);

                    }
                } else {
                    progressDialog.dismiss();
                    // For example, a 404 shows "not found", a 500 shows "server broken", and a 403
                    // falls to the default "unknown error".
                    switch (response.code()) {

                        case 404:
                            progressDialog.dismiss();
                            Toast.makeText(EmployeeQueryPortalView.this, "not found", Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            progressDialog.dismiss();
                            Toast.makeText(EmployeeQueryPortalView.this, "server broken", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            progressDialog.dismiss();
                            Toast.makeText(EmployeeQueryPortalView.this, "unknown error", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<QueryViewData> call, Throwable t) {
                progressDialog.dismiss();
                // Reached on network or conversion errors rather than HTTP error codes; the toast
                // appends the throwable's toString.
                Toast.makeText(EmployeeQueryPortalView.this, "fail"+t, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Inflates dialog_employeehistory into a new AlertDialog. Yes closes it only when the remarks
     * field is non-empty, otherwise it shows a toast. The No listener has an empty body, so it
     * leaves the dialog open. alertDialog is assigned before show, so it is set by the time a
     * button can be tapped.
     */
    public void showDialog(final Context context, int imagePosition, String message) {
        dialogBuilder = new AlertDialog.Builder(context);
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_employeehistory, null);
        TextView title = layoutView.findViewById(R.id.text_title);
        btn_No = layoutView.findViewById(R.id.btn_No);
        Button btn_Yes = layoutView.findViewById(R.id.btn_Yes);
        MaterialEditText tv_remarks = layoutView.findViewById(R.id.tv_remarks);
        title.setAllCaps(true);
        btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_remarks.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(EmployeeQueryPortalView.this, "Enter Remarks", Toast.LENGTH_SHORT).show();
                } else {
                    alertDialog.dismiss();
                }
            }
        });
        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        dialogBuilder.setView(layoutView);
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onClick(String imageStr) {
        UrlOpen(imageStr);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow closes the screen; overridePendingTransition is called right after
            // finish so the slide animation applies to this exit.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void UrlOpen(String search) {
        // ACTION_VIEW with the parsed Uri lets the system choose which app opens the address.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(search));
        startActivity(browserIntent);
    }
}
