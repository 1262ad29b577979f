/*
 * Binds a list of JpUser plan rows into a RecyclerView, followed by one extra footer row where a
 * reviewer types remarks and approves or rejects the plan. Each item row shows plan and visit
 * status icons and texts, and opens ApprovePlanDetailedActivity with that row's fields when
 * tapped. A footer button click goes through executeApproveRequest, which checks the remarks,
 * locks the footer controls and starts a RequestProcessor that sends a GET request in the
 * background. RequestProcessor.onPostExecute parses the JSON reply and either marks the action
 * complete and refreshes ApproveFragment and ViewFragment, or hands the message to
 * triggerInterrupt, which shows it and unlocks the controls.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dd.CircularProgressButton;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.ApprovePlanDetailedActivity;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.fragments.jp.ApproveFragment;
import com.lorrotec.fleetmanager.fragments.jp.ViewFragment;
import com.lorrotec.fleetmanager.model.HandleException;
import com.lorrotec.fleetmanager.model.JpUser;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Positions 0 to size-1 map to list entries and the position equal to size is the footer, so the
 * adapter always reports one row more than the list holds.
 */
public class JpApproveRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<JpUser> alJpUserData;
    Context mContext;

    /**
     * Key-value store opened on the adapter context; only its USER_UID entry is read, as the
     * acting user's id sent with the request.
     */
    TinyDB oDatabase;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; only their
     * being distinct matters.
     */
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ITEM = 1;

    public JpApproveRecycleAdapter(Context oContext, List<JpUser> listItems) {
        this.alJpUserData = listItems;
        this.mContext = oContext;
        oDatabase = new TinyDB(mContext);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only these two types, so the final null return is not reached for
        // views this adapter asks for.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_approve_view, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_jp_user_data, parent, false);
            return new ViewHolder(view);
        }
        return null;
    }

    /**
     * The footer sits one past the last data index; with three users, positions 0 to 2 are items
     * and position 3 is the footer.
     */
    private boolean isPositionFooter(int position) {
        return position == alJpUserData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private JpUser getItem(int position){
        return alJpUserData.get(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (isPositionFooter(position)){
            final FooterViewHolder footerHolder = (FooterViewHolder) holder;

            // Indeterminate mode makes an in-progress value show a spinning indicator rather than
            // a measured fraction.
            footerHolder.bActionApprove.setIndeterminateProgressMode(true);
            footerHolder.bActionReject.setIndeterminateProgressMode(true);

            // Listeners are set on every bind and replace earlier ones, so a recycled footer view
            // acts on the current list. Both send the master id of the first row only, with A for
            // approve and R for reject; the error line is hidden first so an earlier message does
            // not linger.
            footerHolder.bActionApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    footerHolder.errorView.setVisibility(View.GONE);
                    executeApproveRequest(footerHolder.bActionApprove, footerHolder.bActionReject, footerHolder.errorView, footerHolder.etRemarks,alJpUserData.get(0).getJP_MST_ID(), "A");
                }
            });

            footerHolder.bActionReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    footerHolder.errorView.setVisibility(View.GONE);
                    executeApproveRequest(footerHolder.bActionApprove, footerHolder.bActionReject, footerHolder.errorView, footerHolder.etRemarks, alJpUserData.get(0).getJP_MST_ID(), "R");
                }
            });


        }else if (holder instanceof ViewHolder){
            final JpUser oJpUser = getItem(position);
            ((ViewHolder) holder).tvCustomerName.setText("For "+oJpUser.getCUS_NAME());
            ((ViewHolder) holder).tvCustomerNumber.setText("Assigned to "+oJpUser.getJ_USER());

            switch (oJpUser.getPLAN_STATUS()) {
                case "A":
                    ((ViewHolder) holder).ivPlanStatus.setImageResource(R.drawable.ic_plan_status_approved);
                    ((ViewHolder) holder).tvPlanStatus.setText(mContext.getResources().getString(R.string.approved_plan_status));
                    break;
                case "I":
                    ((ViewHolder) holder).ivPlanStatus.setImageResource(R.drawable.ic_plan_status_pending);
                    ((ViewHolder) holder).tvPlanStatus.setText(mContext.getResources().getString(R.string.pending_plan_status));
                    break;
                case "R":
                    ((ViewHolder) holder).ivPlanStatus.setImageResource(R.drawable.ic_plan_status_rejected);
                    ((ViewHolder) holder).tvPlanStatus.setText(mContext.getResources().getString(R.string.rejected_plan_status));
                    break;
            }
            // For visit status I, a plan date before today reads as not allowed when the plan was
            // rejected, as missed when approved, and blank otherwise, while today or later reads
            // as pending. Visit status A shows the visited icon and text.
            switch (oJpUser.getVISIT_STATUS()) {
                case "I":
                    ((ViewHolder) holder).ivVisitStatus.setImageResource(R.drawable.ic_visit_status_initiated);
                    if (isPreviousDate(oJpUser.getPLAN_DATE())) {
                        switch (oJpUser.getPLAN_STATUS()) {
                            case "R":
                                ((ViewHolder) holder).tvVisitStatus.setText(mContext.getResources().getString(R.string.visit_not_allowed));
                                break;
                            case "A":
                                ((ViewHolder) holder).tvVisitStatus.setText(mContext.getResources().getString(R.string.missed_visit_status));
                                break;
                            default:
                                ((ViewHolder) holder).tvVisitStatus.setText("");
                                break;
                        }
                    } else {
                        ((ViewHolder) holder).tvVisitStatus.setText(mContext.getResources().getString(R.string.pending_visit_status));
                    }
                    break;
                case "A":
                    ((ViewHolder) holder).ivVisitStatus.setImageResource(R.drawable.ic_visit_status_visited);
                    ((ViewHolder) holder).tvVisitStatus.setText(mContext.getResources().getString(R.string.visited_status));
                    break;
            }
            ((ViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the tapped row's fields into extras under fixed string keys, using
                    // the position captured when the row was bound.
                    Intent intent = new Intent(mContext, ApprovePlanDetailedActivity.class);
                    intent.putExtra("_channel_name", alJpUserData.get(position).getCUS_NAME());

                    intent.putExtra("_visit_lat", alJpUserData.get(position).getVISITOR_LAT());
                    intent.putExtra("_visit_long", alJpUserData.get(position).getVISITOR_LONG());
                    intent.putExtra("_cust_lat", alJpUserData.get(position).getCUSTOMER_LAT());
                    intent.putExtra("_cust_long", alJpUserData.get(position).getCUSTOMER_LONG());

                    intent.putExtra("_visit_status", alJpUserData.get(position).getVISIT_STATUS());
                    intent.putExtra("_plan_status", alJpUserData.get(position).getPLAN_STATUS());
                    intent.putExtra("_user_target", alJpUserData.get(position).getJ_USER());
                    intent.putExtra("_plan_purpose", alJpUserData.get(position).getJP_PURPOSE());
                    intent.putExtra("_cust_id", alJpUserData.get(position).getCUST_ID());
                    intent.putExtra("_date", alJpUserData.get(position).getPLAN_DATE());
                    intent.putExtra("_customer_function", alJpUserData.get(position).getCUST_FUNCTION());
                    intent.putExtra("_received_type", alJpUserData.get(position).getRCD_TYPE());
                    intent.putExtra("_master_id", alJpUserData.get(position).getJP_MST_ID());
                    intent.putExtra("_jp_id", alJpUserData.get(position).getJP_USER());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Empty or whitespace-only remarks only flag the field and send nothing; with no network only
     * the error line is set and the controls stay usable. Otherwise both buttons and the remarks
     * field are locked until RequestProcessor or triggerInterrupt unlocks them, which keeps a
     * second click from sending a duplicate request.
     */
    private void executeApproveRequest(CircularProgressButton bActionApprove, CircularProgressButton bActionReject, TextView errorView, EditText etRemarks, String strMasterId, String strActionStatus){
        String jpRemarks = etRemarks.getText().toString().trim();
        // The acting user's id comes from the stored USER_UID entry and goes into the request with
        // the master id, action code and remarks.
        String jpUid = oDatabase.getString("USER_UID");
        if (jpRemarks.isEmpty()){
            etRemarks.setError(mContext.getString(R.string.type_remarks));
        }else {
            if (Commons.isNetworkAvailable(mContext)){
                try {
                    bActionApprove.setClickable(false);
                    bActionReject.setClickable(false);
                    etRemarks.setEnabled(false);
                    // Only the button for the chosen action gets the in-progress state; the same
                    // action code goes to RequestProcessor so its result marks that same button.
                    if (strActionStatus.equals("A")){
                        bActionApprove.setProgress(Config.UPDATE_PROGRESS);
                        new RequestProcessor(bActionApprove, bActionReject, errorView, etRemarks, RequestSource.VALIDATE_JP, "A").execute(API.fValidateJP(strMasterId, jpUid, strActionStatus,jpRemarks));
                    }else {
                        new RequestProcessor(bActionApprove, bActionReject, errorView, etRemarks, RequestSource.VALIDATE_JP, "R").execute(API.fValidateJP(strMasterId, jpUid, strActionStatus,jpRemarks));
                        bActionReject.setProgress(Config.UPDATE_PROGRESS);
                    }
                } catch (MalformedURLException e) {
                    // Building the URL can fail before any request starts; routing that through
                    // triggerInterrupt unlocks the controls locked above.
                    triggerInterrupt(bActionApprove, bActionReject, errorView, etRemarks,RequestSource.VALIDATE_JP, "MalformedURLException", strActionStatus);
                } catch (URISyntaxException e) {
                    triggerInterrupt(bActionApprove, bActionReject, errorView, etRemarks,RequestSource.VALIDATE_JP, "URISyntaxException", strActionStatus);
                }
            }else {
                Commons.dispatchError(errorView, mContext.getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        }
    }

    /**
     * Shows the message on the error line, then for VALIDATE_JP marks the acting button as
     * interrupted, unlocks both buttons and the remarks, and after Config.POST_DELAY_TIME puts
     * that button back in its reset state so it can be pressed again. Other sources only get the
     * message.
     */
    private void triggerInterrupt(final CircularProgressButton bActionApprove, final CircularProgressButton bActionReject, TextView errorView, EditText etRemarks, RequestSource from, String errorMessage, final String strType){
        Commons.dispatchError(errorView, errorMessage);
        switch (from){
            case VALIDATE_JP:
                if (strType.equals("A")){
                    bActionApprove.setProgress(Config.INTERRUPT_PROGRESS);
                }else {
                    bActionReject.setProgress(Config.INTERRUPT_PROGRESS);
                }
                bActionApprove.setClickable(true);
                bActionReject.setClickable(true);
                etRemarks.setEnabled(true);
                // A Handler made with no arguments binds to the calling thread's looper; this
                // method is called from click handling and onPostExecute, both on the main thread,
                // so the reset runs there too.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (strType.equals("A")){
                            bActionApprove.setProgress(Config.RESET_PROGRESS);
                        }else {
                            bActionReject.setProgress(Config.RESET_PROGRESS);
                        }
                    }
                }, Config.POST_DELAY_TIME);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the plan date falls strictly before today; today itself counts as not
     * previous. Both dates are ddMMyy strings, with today formatted in the device's default locale
     * and time zone.
     */
    private boolean isPreviousDate(String strPlanDate) {
        String planDatePattern = "ddMMyy";
        SimpleDateFormat sdf = new SimpleDateFormat(planDatePattern);
        String todayDate = sdf.format(new Date());

        // ddMMyy values do not sort chronologically, so compare them as yyMMdd
        int intPlanDate = Integer.parseInt(toSortableDate(strPlanDate));
        int todaysDate2Int = Integer.parseInt(toSortableDate(todayDate));
        // Example: plan 311224 becomes 241231 and today 010125 becomes 250101; 241231 < 250101
        // gives true, whereas the raw ddMMyy numbers 311224 and 10125 would compare the other way.
        if (intPlanDate < todaysDate2Int) {
            return true;
        }
        return false;
    }

    /**
     * Reorders a six-character ddMMyy string into yyMMdd, so 150324 becomes 240315. Any other
     * length is returned unchanged and compared as it stands, and a non-numeric result makes
     * parseInt in the caller throw NumberFormatException.
     */
    private static String toSortableDate(String ddMMyy) {
        if (ddMMyy.length() != 6) {
            return ddMMyy;
        }
        return ddMMyy.substring(4, 6) + ddMMyy.substring(2, 4) + ddMMyy.substring(0, 2);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still yields a count of 1 and position 0
        // is then the footer.
        int totalCount =  1 + alJpUserData.size();
        Log.e("totalCount", ""+totalCount);
        return totalCount;

    }


    /**
     * Holds the footer's remarks field, approve and reject buttons and error line, looked up once
     * when the footer view is inflated.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final MaterialEditText etRemarks;
        public final CircularProgressButton bActionApprove;
        public final CircularProgressButton bActionReject;
        public final TextView errorView;

        public FooterViewHolder(View view) {
            super(view);
            mView = view;
            etRemarks = (MaterialEditText) view.findViewById(R.id.et_remarks);
            bActionApprove = (CircularProgressButton) view.findViewById(R.id.b_action_approve);
            bActionReject = (CircularProgressButton) view.findViewById(R.id.b_action_reject);
            errorView = (TextView) view.findViewById(R.id.errorView);
        }
    }

    /**
     * Holds one item row's customer, assignee, plan status and visit status views, looked up once
     * per inflated row and reused on every rebind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvCustomerName;
        public final TextView tvCustomerNumber;
        public final TextView tvPlanStatus;
        public final ImageView ivPlanStatus;
        public final TextView tvVisitStatus;
        public final ImageView ivVisitStatus;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tvCustomerName = (TextView) view.findViewById(R.id.customer_name);
            tvCustomerNumber = (TextView) view.findViewById(R.id.customer_number);
            tvPlanStatus = (TextView) view.findViewById(R.id.plan_status);
            ivPlanStatus = (ImageView) view.findViewById(R.id.iv_plan_status);
            tvVisitStatus = (TextView) view.findViewById(R.id.visit_status);
            ivVisitStatus = (ImageView) view.findViewById(R.id.iv_visit_status);
        }
    }


    /**
     * Sends one GET request off the main thread and handles the reply back on it. Each instance
     * carries the footer controls and action code it must update, since the adapter does not store
     * them.
     */
    private class RequestProcessor extends AsyncTask<String, Void, String> {

        Gson gson = new Gson();
        RequestSource from;
        String uniqueId;
        CircularProgressButton bActionApprove;
        CircularProgressButton bActionReject;
        TextView errorView;
        EditText etRemarks;

        public RequestProcessor(CircularProgressButton bActionApprove, CircularProgressButton bActionReject, TextView errorView, EditText etRemarks, RequestSource from, String strActionStatus) {
            this.from = from;
            // uniqueId holds the action code A or R, which picks the button to mark on completion
            // or failure.
            this.uniqueId = strActionStatus;
            this.bActionApprove = bActionApprove;
            this.bActionReject = bActionReject;
            this.errorView = errorView;
            this.etRemarks = etRemarks;
        }

        /**
         * Reads the whole body at the URL passed as the first parameter line by line, appending a
         * newline after each line, with a 15 second read timeout. Any failure returns a serialized
         * HandleException instead, so onPostExecute receives a JSON string in both cases.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader oBufferedReader = null;
            try {
                URL oURL = new URL(params[0]);
                Log.e(from.toString()+" API: ", params[0]);
                urlConnection = (HttpURLConnection) oURL.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setReadTimeout(15 * 1000);
                urlConnection.connect();

                oBufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder oStringBuilder = new StringBuilder();

                String line;
                while ((line = oBufferedReader.readLine()) != null) {
                    oStringBuilder.append(line + "\n");
                }
                return oStringBuilder.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return dispatchException("MalformedException");
            } catch (SocketTimeoutException e){
                e.printStackTrace();
                return dispatchException("SocketTimeoutException");
            } catch (IOException e) {
                e.printStackTrace();
                return dispatchException("IOException");
            } catch (NullPointerException e) {
                e.printStackTrace();
                return dispatchException("NullPointerException");
            } catch (Exception e) {
                e.printStackTrace();
                return dispatchException("Exception");
            } finally {
                // Runs after success and failure alike, releasing the reader and the connection; a
                // failure while closing is ignored because the result is already decided.
                if (oBufferedReader != null) {
                    try {
                        oBufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        /**
         * Logs the serialized HandleException and returns the same JSON text as the task result.
         */
        private String dispatchException(String message){
            Log.e(from.toString()+" Error: ", gson.toJson(new HandleException(message)));
            return gson.toJson(new HandleException(message));
        }

        /**
         * Runs on the main thread with the body from doInBackground. A top-level errorCode shows
         * its errorMessage; otherwise the first element of the Response array decides, where
         * RESP_CODE 0 is success and any other code shows RESP_MSG. A missing key or empty body
         * shows the invalid-response text, and parse failures, such as an empty Response array,
         * show a fixed label; each failure path ends in triggerInterrupt, which unlocks the
         * controls.
         */
        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            Log.e(from.toString(), response);
            if (from == RequestSource.VALIDATE_JP){
                try {
                    if (!response.isEmpty() && response != null){
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("errorCode")){
                            String errorMessage = jsonObject.getString("errorMessage");
                            triggerInterrupt(bActionApprove, bActionReject, errorView, etRemarks, from, errorMessage, uniqueId);
                        }else if (jsonObject.has("Response")){
                            JSONArray responseArray = jsonObject.getJSONArray("Response");
                            JSONObject responseObject = responseArray.getJSONObject(0);
                            if (responseObject.has("RESP_CODE")){
                                int responseCode = responseObject.getInt("RESP_CODE");
                                // RESP_MSG is read before the code is checked, so a reply that
                                // lacks it ends in the JSONException label even when RESP_CODE is
                                // 0.
                                String responseMessage = responseObject.getString("RESP_MSG");
                                // Example: a Response array whose first object has RESP_CODE 0 and
                                // RESP_MSG ok takes this branch, while RESP_CODE 1 would show ok
                                // through triggerInterrupt.
                                if (responseCode == 0) {
                                    errorView.setVisibility(View.VISIBLE);

                                    // On success the acted button shows completion at once; after
                                    // the delay the result text fills the error line, the remarks
                                    // and the other button are hidden so this footer cannot act on
                                    // the plan again, and both fragments reload through their
                                    // static refreshers.
                                    if (uniqueId.equals("A")){
                                        bActionApprove.setProgress(Config.COMPLETE_PROGRESS);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                errorView.setText("Plan has been Approved!");
                                                errorView.setTextColor(mContext.getResources().getColor(R.color.green));
                                                etRemarks.setVisibility(View.GONE);
                                                bActionReject.setVisibility(View.GONE);
                                                ApproveFragment.oRefresher.refresh();
                                                ViewFragment.oRefresher.refresh();
                                            }
                                        }, Config.POST_DELAY_TIME);
                                    }else {
                                        bActionReject.setProgress(Config.COMPLETE_PROGRESS);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                errorView.setText("Plan has been Rejected!");
                                                errorView.setTextColor(mContext.getResources().getColor(R.color.red));
                                                etRemarks.setVisibility(View.GONE);
                                                bActionApprove.setVisibility(View.GONE);
                                                ApproveFragment.oRefresher.refresh();
                                                ViewFragment.oRefresher.refresh();
                                            }
                                        }, Config.POST_DELAY_TIME);
                                    }
                                }else {
                                    triggerInterrupt(bActionApprove, bActionReject, errorView, etRemarks, from , responseMessage, uniqueId);
                                }
                            }else {
                                triggerInterrupt(bActionApprove, bActionReject, errorView, etRemarks, from, mContext.getString(R.string.INVALID_RESPONSE), uniqueId);
                            }
                        }else {
                            triggerInterrupt(bActionApprove, bActionReject, errorView, etRemarks, from, mContext.getString(R.string.INVALID_RESPONSE), uniqueId);
                        }
                    }else {
                        triggerInterrupt(bActionApprove, bActionReject, errorView, etRemarks, from, mContext.getString(R.string.INVALID_RESPONSE), uniqueId);
                    }
                } catch (JSONException j) {
                    triggerInterrupt(bActionApprove, bActionReject, errorView, etRemarks, from, "JSONException Caught@VALIDATE_JP", uniqueId);
                } catch (NullPointerException n) {
                    triggerInterrupt(bActionApprove, bActionReject, errorView, etRemarks, from, "NullPointerException Caught@VALIDATE_JP", uniqueId);
                } catch (Exception ex) {
                    triggerInterrupt(bActionApprove, bActionReject, errorView, etRemarks, from, "Exception Caught@VALIDATE_JP", uniqueId);
                }
            }
        }
    }

}
