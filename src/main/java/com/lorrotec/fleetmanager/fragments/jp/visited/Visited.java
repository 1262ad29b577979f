/*
 * Lists the visit parameters of one customer, then hands that visit's customer and batch ids to
 * the CustomerImage view. The Customer comes from the constructor or, after the system recreates
 * the fragment, from the "data" argument. initializeUserInterface binds the widgets, converts the
 * customer's CITY value from ddMMyy to ddMMMyyyy and starts a GET_VISIT_PARAM_DETAILS request
 * through Processor. onResultReceived turns each Response entry into a read-only labelled field
 * and then calls CustomerImage.iCustomerData, so a CustomerImage view should already exist when
 * the result arrives. The refresh button reruns the whole setup.
 */
package com.lorrotec.fleetmanager.fragments.jp.visited;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.ErrorCode;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Visited extends Fragment implements Dispatcher, View.OnClickListener {

    View mRootview;
    Context oContext;
    /**
     * This fragment itself, passed to Processor so the response comes back to onResultReceived.
     */
    Dispatcher oDispatcher;
    TinyDB oDatabase;
    LinearLayout errorView;
    ProgressBar progressView;
    TextView errorMessage;
    ImageView errorDrawable;
    AppCompatButton refreshView;
    LinearLayout visitedViewLayout;
    /**
     * Set by the constructor or restored from arguments; while it is null the setup only shows the
     * error panel.
     */
    Customer mCustomer;


    public Visited() {
        // Required empty public constructor
    }


    /**
     * The customer is kept in the arguments too, for the fragment the system recreates through
     * the empty constructor.
     */
    public Visited(Customer oCustomer) {
        mCustomer = oCustomer;
        Bundle args = new Bundle();
        args.putSerializable("data", oCustomer);
        setArguments(args);
    }

    public static Visited anotherInstance(Customer mCustomer) {
        Visited fragment = new Visited(mCustomer);
        return fragment;
    }

    public static Visited newInstance() {
        Visited fragment = new Visited();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootview = inflater.inflate(R.layout.layout_visited, null);
        initializeUserInterface();
        return mRootview;
    }

    private void initializeUserInterface() {
        oContext = getActivity();
        oDatabase = new TinyDB(oContext);
        oDispatcher = this;
        errorView = mRootview.findViewById(R.id.errorView);
        progressView = mRootview.findViewById(R.id.progressView);
        errorMessage = mRootview.findViewById(R.id.errorMessage);
        errorDrawable = mRootview.findViewById(R.id.errorDrawable);
        refreshView = mRootview.findViewById(R.id.refreshView);
        visitedViewLayout = mRootview.findViewById(R.id.visitedViewLayout);
        refreshView.setOnClickListener(this);

        // Arguments are consulted only when the field is empty, which is the case after recreation
        // through the empty constructor.
        if (mCustomer == null && getArguments() != null) {
            mCustomer = (Customer) getArguments().getSerializable("data");
        }
        if (mCustomer != null) {
            // Offline, no request is sent and only the internet error is shown.
            if (Commons.isNetworkAvailable(oContext)) {
                progressView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);

                // Example: a CITY value of "050324" parses as 5 March 2024 and formats as
                // "05Mar2024" in an English locale, which becomes "05MAR2024" after toUpperCase.
                SimpleDateFormat outputFormat = new SimpleDateFormat("ddMMMyyyy");
                SimpleDateFormat inputFormat = new SimpleDateFormat("ddMMyy");
                String inputDateStr = mCustomer.getCITY();
                Date date = null;
                try {
                    // A value that does not match ddMMyy stops here before any request, and the
                    // ParseException message is shown.
                    date = inputFormat.parse(inputDateStr);
                    // The request takes STATE, CUST_ID and the reformatted date, in that order.
                    new Processor(oDispatcher, RequestSource.GET_VISIT_PARAM_DETAILS)
                            .execute(API.fGetVistParamList(mCustomer.getSTATE(), mCustomer.getCUST_ID(), outputFormat.format(date).toUpperCase()));
                } catch (ParseException e) {
                    progressView.setVisibility(View.GONE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "ParseException@GET_VISIT_PARAM_DETAILS");
                }

            } else {
                Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
            }

        } else {
            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
        }

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.refreshView) {
            // Refresh repeats the whole setup: it rebinds the widgets, rereads the customer,
            // rechecks the network and sends the request again.
            initializeUserInterface();
        }

    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        // Only GET_VISIT_PARAM_DETAILS is handled; results from any other source fall through the
        // switch.
        switch (from) {

            case GET_VISIT_PARAM_DETAILS:
                try {
                    progressView.setVisibility(View.GONE);
                    if (result != null && !result.isEmpty()) {
                        JSONObject res = new JSONObject(result);
                        if (res.has("errorCode")) {
                            String errorMsg = res.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, errorMsg);

                        } else if (res.has("Response")) {
                            JSONArray jab = res.getJSONArray("Response");
                            JSONObject data = jab.getJSONObject(0);
                            // This response uses uppercase RESP_CODE, unlike the lowercase
                            // resp_code in the picture response. The first entry's code decides
                            // for the whole array, and without it nothing is shown.
                            if (data.has("RESP_CODE")) {
                                int responseCode = data.getInt("RESP_CODE");

                                if (responseCode != 0) {
                                    // A nonzero code shows the generic INVALID_RESPONSE text
                                    // rather than a server message.
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));

                                } else {

                                    // Earlier rows are removed first, so a refresh does not
                                    // duplicate fields.
                                    visitedViewLayout.removeAllViews();
                                    // One field is built per entry, in array order; three entries
                                    // give three fields. An entry missing P_NAME or P_VALUE throws
                                    // JSONException partway through, which keeps the rows already
                                    // added and shows the JSON error.
                                    for (int i = 0; i < jab.length(); i++) {
                                        String mName = jab.getJSONObject(i).getString("P_NAME");
                                        String mValue = jab.getJSONObject(i).getString("P_VALUE");

                                        // The name becomes the always-visible floating label and
                                        // the value becomes the text. Turning focus off below
                                        // makes the field display-only.
                                        MaterialEditText textInputLayout = new MaterialEditText(oContext);
                                        textInputLayout.setFloatingLabel(2);
                                        textInputLayout.setFloatingLabelText(mName);
                                        textInputLayout.setFloatingLabelAlwaysShown(true);
                                        textInputLayout.setText(mValue);
                                        textInputLayout.setFloatingLabel(2);

                                        textInputLayout.setUnderlineColor(getResources().getColor(R.color.colorPrimary));
                                        textInputLayout.setMetHintTextColor(getResources().getColor(R.color.colorPrimary));
                                        textInputLayout.setHintTextColor(getResources().getColor(R.color.colorPrimary));
                                        textInputLayout.setFocusable(false);
                                        textInputLayout.setFocusableInTouchMode(false);

                                        // Control the color
                                        textInputLayout.setFloatingLabelTextColor(getResources().getColor(R.color.colorPrimary));

                                        // Control the padding of floating label
                                        textInputLayout.setFloatingLabelPadding(2);

                                        // Multi line support
                                        textInputLayout.setSingleLine(false);

                                        // The integer resource is applied as a size in dp.
                                        textInputLayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                        textInputLayout.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                        textInputLayout.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                        visitedViewLayout.addView(textInputLayout);

                                    }

                                    // The handoff carries only CUST_ID and BATCH_ID from the first
                                    // entry. The batch id travels in the CUST_FUNCTION slot, which
                                    // CustomerImage reads back as the batch id.
                                    Customer iCustomer = new Customer();
                                    iCustomer.setCUST_ID(jab.getJSONObject(0).getString("CUST_ID"));
                                    iCustomer.setCUST_FUNCTION(jab.getJSONObject(0).getString("BATCH_ID"));
                                    // This runs after all rows are built, so the list stays
                                    // visible even if the handoff fails. When no CustomerImage
                                    // view is registered, the hook is null and the resulting
                                    // NullPointerException is reported by the catch below.
                                    CustomerImage.iCustomerData.onDataReceived(iCustomer);


                                }

                            }

                        }


                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException e) {
                    // Each exception type maps to a fixed message naming the type and this
                    // request.
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@GET_VISIT_PARAM_DETAILS");

                } catch (NullPointerException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@GET_VISIT_PARAM_DETAILS");

                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@GET_VISIT_PARAM_DETAILS");

                }
                break;

        }

    }

    /**
     * Visited reacts only through onResultReceived; it leaves the other Dispatcher callbacks
     * empty.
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

}
