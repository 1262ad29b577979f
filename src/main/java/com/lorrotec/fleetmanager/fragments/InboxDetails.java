/*
 * Loads the signed-in employee's pending inbox tasks from the backend and shows them in an
 * expandable list grouped by task type, opening a detail screen when a task is tapped. initUi
 * builds the lists and views, then callApiGetInboxDetails starts an asynchronous Processor request
 * whose JSON reply comes back through the Dispatcher callback onResultReceived. That callback
 * sorts each task into a bucket list by its REQUEST_CODE, collects the distinct REQUEST_TYPE
 * values as group titles, and maps fixed titles to the buckets for the adapter. The click listener
 * reads the same headerName list and listDataChild map, so both must stay in step with the
 * adapter.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lorrotec.fleetmanager.InboxSelectedItemAttReg;
import com.lorrotec.fleetmanager.InboxSelectedItemDetails;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.adapter.ExpandableListAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.GetInboxDetails;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own Dispatcher so the inbox reply comes back to onResultReceived; the other
 * Dispatcher callbacks do nothing here.
 */
public class InboxDetails extends Fragment implements Dispatcher{

    Context oContext;
    Dispatcher oDispatcher;
    TinyDB oDatebase;
    ProgressDialog progressView;
    ExpandableListView expListView;
    TextView error_text;
    ExpandableListAdapter listAdapter;
    /**
     * Group titles in display order, one per distinct REQUEST_TYPE of the last reply; the adapter
     * and the click listener both index it by group position.
     */
    ArrayList<String> headerName;
    /**
     * Every parsed task of the last reply, in reply order; the bucket checks read entries back by
     * the loop index, which lines up only because this list is cleared before each parse.
     */
    List<GetInboxDetails> mainArray;
    List<GetInboxDetails> gatePass;
    List<GetInboxDetails> leaveArray;
    List<GetInboxDetails> reglLArray;
    List<GetInboxDetails> schReglLArray;
    List<GetInboxDetails> loalConveyanceArray;
    List<GetInboxDetails> mrfDataArray;
    List<GetInboxDetails> approvalWorkDataArray;

    /**
     * Holds seven fixed group titles, each mapped to its bucket; HashMap lookups are exact and
     * case-sensitive, so a title taken from REQUEST_TYPE finds children only when it equals one of
     * these keys character for character.
     */
    HashMap<String, List<GetInboxDetails>> listDataChild;
    Gson oGson;

    View view;

    public InboxDetails() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =inflater.inflate(R.layout.fragment_inbox_details, container, false);

        // initUi needs the inflated view for its lookups and for the snackbar shown when offline.
        initUi(view);

        return view;
    }

    private void initUi(View view) {

        oContext = getActivity();
        oDatebase = new TinyDB(oContext);
        // Kept so the Processor created for each request reports back to this fragment.
        oDispatcher =this;
        // The lists start empty; mrfDataArray and approvalWorkDataArray are not created here and
        // stay null until the first reply is handled.
        mainArray=new ArrayList<>();
        gatePass=new ArrayList<>();
        leaveArray =new ArrayList<>();
        reglLArray =new ArrayList<>();
        schReglLArray=new ArrayList<>();
        loalConveyanceArray=new ArrayList<>();
        headerName=new ArrayList<>();
        listDataChild=new HashMap<>();
        error_text=view.findViewById(R.id.error_text);

        // Non-cancelable, so once a request starts only onResultReceived closes it.
        progressView= new ProgressDialog(oContext, R.style.AppCompatAlertDialogStyle);
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");


        expListView = (ExpandableListView) view.findViewById(R.id.lvExp);
        oGson=new Gson();

        // preparing list data
        callApiGetInboxDetails(view);
        // The screen is chosen by group title, matched ignoring case: the five titles tested below
        // open InboxSelectedItemDetails with the header, REQUEST_CODE and TASK_ID, and any other
        // group, such as Attendance Regularization, opens InboxSelectedItemAttReg and also passes
        // the employee name and code. The task itself is read from listDataChild under the exact
        // header text, so the header must equal a map key for the lookup to return a list.
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (headerName.get(groupPosition).equalsIgnoreCase("Gate Pass")) {
                    startActivity(new Intent(oContext,InboxSelectedItemDetails.class)
                            .putExtra("header",headerName.get(groupPosition))
                            .putExtra("REQUEST_CODE",listDataChild.get(headerName.get(groupPosition)).get(childPosition).getREQUEST_CODE())
                            .putExtra("TASK_ID",listDataChild.get(headerName.get(groupPosition)).get(childPosition).getTASK_ID())

                    );
                } else if (headerName.get(groupPosition).equalsIgnoreCase("Leave/OFF Day/Tour (OD)")) {
                    startActivity(new Intent(oContext,InboxSelectedItemDetails.class)
                            .putExtra("header",headerName.get(groupPosition))
                            .putExtra("REQUEST_CODE",listDataChild.get(headerName.get(groupPosition)).get(childPosition).getREQUEST_CODE())
                            .putExtra("TASK_ID",listDataChild.get(headerName.get(groupPosition)).get(childPosition).getTASK_ID())

                    );
                }
                else if (headerName.get(groupPosition).equalsIgnoreCase("Local Conveyance")) {
                    startActivity(new Intent(oContext,InboxSelectedItemDetails.class)
                            .putExtra("header",headerName.get(groupPosition))
                            .putExtra("REQUEST_CODE",listDataChild.get(headerName.get(groupPosition)).get(childPosition).getREQUEST_CODE())
                            .putExtra("TASK_ID",listDataChild.get(headerName.get(groupPosition)).get(childPosition).getTASK_ID())

                    );
                }
                else if (headerName.get(groupPosition).equalsIgnoreCase("MRF Workflow")) {
                    startActivity(new Intent(oContext,InboxSelectedItemDetails.class)
                            .putExtra("header",headerName.get(groupPosition))
                            .putExtra("REQUEST_CODE",listDataChild.get(headerName.get(groupPosition)).get(childPosition).getREQUEST_CODE())
                            .putExtra("TASK_ID",listDataChild.get(headerName.get(groupPosition)).get(childPosition).getTASK_ID())

                    );
                }
                else if (headerName.get(groupPosition).equalsIgnoreCase("Approval Note WorkFlow")) {
                    startActivity(new Intent(oContext,InboxSelectedItemDetails.class)
                            .putExtra("header",headerName.get(groupPosition))
                            .putExtra("REQUEST_CODE",listDataChild.get(headerName.get(groupPosition)).get(childPosition).getREQUEST_CODE())
                            .putExtra("TASK_ID",listDataChild.get(headerName.get(groupPosition)).get(childPosition).getTASK_ID())

                    );
                }
                else {
                    startActivity(new Intent(oContext,InboxSelectedItemAttReg.class)
                            .putExtra("header",headerName.get(groupPosition))
                            .putExtra("REQUEST_CODE",listDataChild.get(headerName.get(groupPosition)).get(childPosition).getREQUEST_CODE())
                            .putExtra("TASK_ID",listDataChild.get(headerName.get(groupPosition)).get(childPosition).getTASK_ID())
                            .putExtra("userName",listDataChild.get(headerName.get(groupPosition)).get(childPosition).getEMP_NAME())
                            .putExtra("empCode",listDataChild.get(headerName.get(groupPosition)).get(childPosition).getEMP_CODE())

                    );
                }
                // Returning true marks the click as handled.
                return true;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
            // Fetches again each time the fragment resumes, so coming back from a detail screen
            // shows the current inbox; on first display this runs in addition to the request
            // started from initUi.
            callApiGetInboxDetails(view);
    }

    /**
     * Offline, it only shows a snackbar on the given view and leaves the current list untouched.
     * Online, the employee id and device id saved in TinyDB go into the request with the static
     * auth token, and the reply arrives later in onResultReceived under
     * RequestSource.getInboxDetails.
     */
    private void callApiGetInboxDetails(View v) {
        try {
            // check internet  connection
            if (Commons.isNetworkAvailable(oContext)) {
                // Shown before execute so it covers the whole round trip.
                progressView.show();
                String userImei = oDatebase.getString("MOBILE_NO");
                String empId =  oDatebase.getString("EMP_ID");
                String deviceId = oDatebase.getString("deviceId");
                Processor processor = new Processor(oDispatcher, RequestSource.getInboxDetails);
                processor.execute(API.getInboxDetails(empId,deviceId,API.AUTH_TOKEN));
            }
            else {
                Commons.displaySnackbar(oContext,v,getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        }
        catch (Exception ex) {
        }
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
    public void onTaskCompleted(String jobName, RequestSource from, String response) {

    }

    @Override
    public void onResultReceived(RequestSource from, String response) {
        // Only getInboxDetails replies are handled; any other source passes through the switch
        // with no effect.
        switch (from) {
            case getInboxDetails:
                try{
                        // Closed first so the dialog goes away even when parsing below throws.
                        progressView.dismiss();
                        // The same list instances are handed to the adapter again, so they are
                        // emptied first; without this a second reply would be appended to the
                        // first and every task would appear twice.
                        mainArray.clear();
                        gatePass.clear();
                        leaveArray.clear();
                        reglLArray.clear();
                        schReglLArray.clear();
                        loalConveyanceArray.clear();
                        listDataChild.clear();
                        headerName.clear();
                        // Replaced with new lists instead of cleared, so an adapter built from an
                        // earlier reply keeps its old lists.
                        mrfDataArray=new ArrayList<>();
                        approvalWorkDataArray=new ArrayList<>();

                        JSONObject jobje = new JSONObject(response);
                        // Only ResponseCode 0, compared ignoring case, shows the list; any other
                        // value hides it and shows error_text, but the empty buckets are still
                        // mapped and an adapter with no groups is set below.
                        if (jobje.getString("ResponseCode").equalsIgnoreCase("0")){
                            expListView.setVisibility(View.VISIBLE);
                            error_text.setVisibility(View.GONE);
                            JSONArray jsonArray = jobje.getJSONArray("Response");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String arrayObj = jsonArray.getJSONObject(i).toString();
                                // Each element is turned back into JSON text and parsed by Gson.
                                GetInboxDetails oGetNdataMst = oGson.fromJson(arrayObj, GetInboxDetails.class);
                                mainArray.add(oGetNdataMst);

                                // Buckets are chosen by REQUEST_CODE, ignoring case. LEAV and
                                // LEAV_AST share the leave bucket. Items with an unlisted code
                                // stay only in mainArray, but their REQUEST_TYPE still becomes a
                                // header. A null REQUEST_CODE throws, ends parsing at the outer
                                // catch, and leaves the adapter showing an empty list.
                                if(mainArray.get(i).getREQUEST_CODE().equalsIgnoreCase("AGP")){
                                    gatePass.add(oGetNdataMst);
                                    Log.e("getePass",""+gatePass.size());
                                }
                                if(mainArray.get(i).getREQUEST_CODE().equalsIgnoreCase("LEAV") || mainArray.get(i).getREQUEST_CODE().equalsIgnoreCase("LEAV_AST")){
                                    leaveArray.add(oGetNdataMst);
                                    Log.e("leaveArray",""+leaveArray.size());
                                }
                                if(mainArray.get(i).getREQUEST_CODE().equalsIgnoreCase("REGL")){
                                    reglLArray.add(oGetNdataMst);
                                    Log.e("reglLArray",""+reglLArray.size());
                                }
                                if(mainArray.get(i).getREQUEST_CODE().equalsIgnoreCase("SCH_REGL")){
                                    schReglLArray.add(oGetNdataMst);
                                    Log.e("schReglLArray",""+schReglLArray.size());
                                }
                                if(mainArray.get(i).getREQUEST_CODE().equalsIgnoreCase("NPC")){
                                    loalConveyanceArray.add(oGetNdataMst);
                                    Log.e("loalConveyanceArray",""+loalConveyanceArray.size());
                                }
                                if(mainArray.get(i).getREQUEST_CODE().equalsIgnoreCase("MRFV1")){
                                    mrfDataArray.add(oGetNdataMst);
                                    Log.e("mrfDataArray",""+mrfDataArray.size());
                                }
                                if(mainArray.get(i).getREQUEST_CODE().equalsIgnoreCase("ANDV1")){
                                    approvalWorkDataArray.add(oGetNdataMst);
                                    Log.e("mrfDataArray",""+approvalWorkDataArray.size());
                                }
                                // Every title is added, then duplicates are removed keeping first
                                // positions. Example: REQUEST_TYPE values Gate Pass, Local
                                // Conveyance, Gate Pass leave headerName as [Gate Pass, Local
                                // Conveyance] after the third pass, so groups appear in the order
                                // their first task arrived.
                                headerName.add(mainArray.get(i).getREQUEST_TYPE());

                                // Removing duplicates on every pass gives the same result as doing
                                // it once after the loop.
                                LinkedHashSet<String> hashSet = new LinkedHashSet<>(headerName);
                                headerName.clear();
                                headerName.addAll(hashSet);


                            }
                        }
                        else {
                            expListView.setVisibility(View.GONE);
                            error_text.setVisibility(View.VISIBLE);
                        }

                        // Keys are fixed while titles come from the reply, so a group shows
                        // children only when its REQUEST_TYPE equals a key; the REGL and SCH_REGL
                        // buckets sit under titles that the click listener sends to
                        // InboxSelectedItemAttReg.
                        listDataChild.put("Gate Pass", gatePass);
                        listDataChild.put("Leave/OFF Day/Tour (OD)", leaveArray);
                        listDataChild.put("Attendance Regularization", reglLArray);
                        listDataChild.put("LWP-F or PL-F Regularization", schReglLArray);
                        listDataChild.put("Local Conveyance", loalConveyanceArray);
                        listDataChild.put("MRF Workflow", mrfDataArray);
                        listDataChild.put("Approval Note WorkFlow", approvalWorkDataArray);

                        // A new adapter is built for each reply, given the titles, the map and
                        // every bucket list separately.
                        listAdapter = new ExpandableListAdapter(oContext, headerName, listDataChild,
                                gatePass,leaveArray,reglLArray,schReglLArray,loalConveyanceArray,mrfDataArray,approvalWorkDataArray);
                        expListView.setAdapter(listAdapter);
                        listAdapter.notifyDataSetChanged();
                        Log.e("headerName",""+headerName.size());
                }catch (Exception e){
                    e.printStackTrace();
                    // On any parse failure the groups are dropped and an earlier adapter, if one
                    // exists, is told to redraw, so no groups remain visible; the list and
                    // error_text visibility stay as they were.
                    headerName.clear();
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                }

                break;
        }

    }
}
