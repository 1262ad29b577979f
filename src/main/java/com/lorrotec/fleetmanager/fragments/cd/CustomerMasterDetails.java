/*
 * Shows a customer's master contact fields in editable inputs and sends each edited field back to
 * the server as its own request. onDataReceived fills the inputs and keeps a trimmed baseline
 * copy. onClick compares each input with that baseline by index, checks only the changed ones, and
 * starts a chain of UPDATE_CUSTOMER_MASTER requests through Processor. onResultReceived advances
 * CURRENT_INDEX on each success and sends the next field until all TOTAL_UPDATES are done, or
 * stops the chain through triggerInterrupt on any error. Each section button shows its own group
 * of inputs and hides the other four.
 */
package com.lorrotec.fleetmanager.fragments.cd;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dd.CircularProgressButton;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is its own Dispatcher, so network results from the Processor requests it starts
 * come back through onResultReceived. It is also the click listener for the update button and the
 * five section buttons.
 */
public class CustomerMasterDetails extends Fragment implements Dispatcher, View.OnClickListener {
    /**
     * Static handle set to the most recently built instance in initializeUserInterface. Every
     * Processor request here is given this reference, so results go to whichever instance last set
     * it.
     */
    public static Dispatcher dCustomerData;
    View mRootview;
    Context oContext;
    CircularProgressButton bActionUpdateDetails;
    TextView errorView;
    TinyDB oDatabase;
    String strCustomerId;
    LinearLayout layoutAddShowFinInfo, layoutAddShowAuthInfo, layoutAddShowITInfo, layoutAddShowOtherInfo, layoutAddShowMiscInfo;
    Button bActionAddShowFinInfo, bActionAddShowAuthInfo, bActionAddShowITInfo, bActionAddShowOtherInfo, bActionAddShowMiscInfo;
    MaterialEditText etITContactNumber, etITEmailId, etITContactPerson, etFinContactNumber, etFinEmailId,
            etFinContactPerson, etAsContactNumber, etAsEmailId, etAsContactPerson, etOtherContactNumber, etAccountCategory,
            etOtherEmailId, etOtherContactPerson, etNatureOfB;

    /**
     * Server column names, by position. Index i here must match index i in alFieldValues and the
     * i-th check in onClick, because a changed value is sent under the name at the same index.
     */
    ArrayList<String> alFieldNames = new ArrayList<>();
    /**
     * Trimmed values from the last onDataReceived, in the same 14-slot order as alFieldNames. It
     * is the baseline that onClick compares against, and it stays empty until a customer has been
     * loaded.
     */
    ArrayList<String> alFieldValues = new ArrayList<>();

    /**
     * Pending changes built by onClick, kept as two parallel lists. Entry k of updatedFieldNames
     * goes with entry k of updatedFieldValues and is sent as request number k.
     */
    ArrayList<String> updatedFieldNames = new ArrayList<>();
    ArrayList<String> updatedFieldValues = new ArrayList<>();

    String strUpdatedBy;
    /**
     * TOTAL_UPDATES is the number of requests in the current chain. CURRENT_INDEX is the position
     * of the request now in flight, and the chain ends when the two are equal.
     */
    int TOTAL_UPDATES = 0;
    int CURRENT_INDEX = 0;

    /**
     * Plain factory. It passes no arguments, and all data arrives later through onDataReceived.
     */
    public static CustomerMasterDetails anInstance() {
        return new CustomerMasterDetails();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and without attaching it; the fragment framework adds the
        // returned view to the container itself.
        mRootview = inflater.inflate(R.layout.layout_customer_master_details, null);
        // Must run after inflation, because it looks up every view inside mRootview.
        initializeUserInterface();
        return mRootview;
    }

    private void initializeUserInterface() {
        this.oContext = getActivity();
        // Publishes this instance before any request can be sent, so the Processor calls in
        // onClick and onResultReceived deliver their results here.
        dCustomerData = this;

        oDatabase = new TinyDB(getActivity());
        // The stored user id is sent as the updated-by argument on every update request.
        strUpdatedBy = oDatabase.getString("USER_UID");

        bActionUpdateDetails = (CircularProgressButton) mRootview.findViewById(R.id.b_action_update_details);
        // Indeterminate mode makes the button spin while it is in the UPDATE_PROGRESS state
        // instead of showing a percentage.
        bActionUpdateDetails.setIndeterminateProgressMode(true);

        bActionAddShowITInfo = (Button) mRootview.findViewById(R.id.b_action_add_show_it_info);
        bActionAddShowFinInfo = (Button) mRootview.findViewById(R.id.b_action_add_show_fin_info);
        bActionAddShowAuthInfo = (Button) mRootview.findViewById(R.id.b_action_add_show_auth_info);
        bActionAddShowOtherInfo = (Button) mRootview.findViewById(R.id.b_action_add_show_other_info);
        bActionAddShowMiscInfo = (Button) mRootview.findViewById(R.id.b_action_add_show_misc_info);

        layoutAddShowFinInfo = (LinearLayout) mRootview.findViewById(R.id.layout_add_show_fin_info);
        layoutAddShowITInfo = (LinearLayout) mRootview.findViewById(R.id.layout_add_show_it_info);
        layoutAddShowAuthInfo = (LinearLayout) mRootview.findViewById(R.id.layout_add_show_auth_info);
        layoutAddShowOtherInfo = (LinearLayout) mRootview.findViewById(R.id.layout_add_show_other_info);
        layoutAddShowMiscInfo = (LinearLayout) mRootview.findViewById(R.id.layout_add_show_misc_info);

        // The one listener handles every button and tells them apart by view id in onClick.
        bActionUpdateDetails.setOnClickListener(this);
        bActionAddShowITInfo.setOnClickListener(this);
        bActionAddShowFinInfo.setOnClickListener(this);
        bActionAddShowAuthInfo.setOnClickListener(this);
        bActionAddShowOtherInfo.setOnClickListener(this);
        bActionAddShowMiscInfo.setOnClickListener(this);

        errorView = (TextView) mRootview.findViewById(R.id.messageView);

        etITContactNumber = (MaterialEditText) mRootview.findViewById(R.id.et_it_contact_number);
        etITEmailId = (MaterialEditText) mRootview.findViewById(R.id.et_it_email_id);
        etITContactPerson = (MaterialEditText) mRootview.findViewById(R.id.et_it_contact_person);

        etNatureOfB = (MaterialEditText) mRootview.findViewById(R.id.et_nature_of_b);
        etAccountCategory = (MaterialEditText) mRootview.findViewById(R.id.et_account_category);

        etFinContactNumber = (MaterialEditText) mRootview.findViewById(R.id.et_fin_contact_number);
        etFinEmailId = (MaterialEditText) mRootview.findViewById(R.id.et_fin_email_id);
        etFinContactPerson = (MaterialEditText) mRootview.findViewById(R.id.et_fin_contact_person);

        etOtherContactNumber = (MaterialEditText) mRootview.findViewById(R.id.et_other_contact_number);
        etOtherEmailId = (MaterialEditText) mRootview.findViewById(R.id.et_other_email_id);
        etOtherContactPerson = (MaterialEditText) mRootview.findViewById(R.id.et_other_contact_person);

        etAsContactNumber = (MaterialEditText) mRootview.findViewById(R.id.et_as_contact_number);
        etAsEmailId = (MaterialEditText) mRootview.findViewById(R.id.et_as_email_id);
        etAsContactPerson = (MaterialEditText) mRootview.findViewById(R.id.et_as_contact_person);

        // The list is an instance field and survives a rebuilt view, so clearing it first keeps it
        // at exactly 14 entries rather than adding a second copy.
        alFieldNames.clear();
        alFieldNames.add("IT_CONTACT_NO");
        alFieldNames.add("IT_EMAIL_ID");
        alFieldNames.add("IT_CONTACT_PERSON");
        alFieldNames.add("FIN_CONTACT_NO");
        alFieldNames.add("FIN_CONTACT_EMAIL_ID");
        alFieldNames.add("FIN_CONTACT_PERSON");
        alFieldNames.add("AS_CONTACT_NO");
        alFieldNames.add("AS_CONTACT_EMAIL");
        alFieldNames.add("AS_CONTACT_PERSON");
        alFieldNames.add("OTH_CONTACT_NO");
        alFieldNames.add("OTHE_CONTACT_EMAIL");
        alFieldNames.add("OTH_CONTACT_PERSON");
        alFieldNames.add("NATURE_OF_B");
        alFieldNames.add("ACCOUNT_CATEGORY");


    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        // Only results for the update request are handled here; results from any other source are
        // ignored.
        if (from == RequestSource.UPDATE_CUSTOMER_MASTER) {
            try {
                // An empty reply ends the chain here; any fields already sent remain saved on the
                // server.
                if (result == null || result.isEmpty()) {
                    triggerInterrupt(getString(R.string.INVALID_RESPONSE));
                    return;
                }
                final JSONObject responseObject = new JSONObject(result);
                // An errorCode key takes priority. Its errorMessage is shown, and any Response key
                // in the same object is not looked at.
                if (responseObject.has("errorCode")) {
                    triggerInterrupt(responseObject.getString("errorMessage"));
                } else if (responseObject.has("Response")) {
                    // Only the first element of the Response array is read. If the array is empty,
                    // getJSONObject(0) throws a JSONException, which the handler below turns into
                    // an interrupt.
                    JSONObject jsonObject = responseObject.getJSONArray("Response").getJSONObject(0);
                    responseObject.getJSONArray("Response");
                    if (jsonObject.has("RESP_CODE")) {
                        int nRespCode = jsonObject.getInt("RESP_CODE");
                        final String strRespMsg = jsonObject.getString("RESP_MSG");
                        // Code 0 means this field was saved. Code 102 shows the server's own
                        // message, and any other code shows a generic error; both of those end the
                        // chain.
                        switch (nRespCode) {
                            case 0:
                                // Counting up before the comparison makes CURRENT_INDEX the index
                                // of the next field to send. With 3 changes, request 0 succeeds
                                // and the index becomes 1, so field 1 is sent; the index then
                                // becomes 2, so field 2 is sent; finally it becomes 3, which
                                // equals TOTAL_UPDATES, and the finish branch runs.
                                ++CURRENT_INDEX;
                                try {
                                    if (CURRENT_INDEX == TOTAL_UPDATES) {
                                        // dispatchError only displays the text; the green color
                                        // set next marks it as a success message.
                                        Commons.dispatchError(errorView, strRespMsg);
                                        errorView.setTextColor(getResources().getColor(R.color.green));
                                        // Clears the pending values and the inputs. alFieldValues
                                        // still holds the previous baseline until onDataReceived
                                        // runs again.
                                        updatedFieldValues.clear();
                                        clearViews();
                                        // The inputs and the update button are not re-enabled
                                        // here. onDataReceived re-enables them.
                                        bActionUpdateDetails.setProgress(Config.COMPLETE_PROGRESS);
                                        // All five sections are collapsed after a completed
                                        // update.
                                        layoutAddShowITInfo.setVisibility(View.GONE);
                                        layoutAddShowFinInfo.setVisibility(View.GONE);
                                        layoutAddShowAuthInfo.setVisibility(View.GONE);
                                        layoutAddShowOtherInfo.setVisibility(View.GONE);
                                        layoutAddShowMiscInfo.setVisibility(View.GONE);
                                    } else {
                                        // Fields are updated one request at a time; send the next one
                                        new Processor(dCustomerData, RequestSource.UPDATE_CUSTOMER_MASTER).execute(
                                                API.fUpdateCustomerMaster(strCustomerId,
                                                        strUpdatedBy,
                                                        updatedFieldNames.get(CURRENT_INDEX),
                                                        updatedFieldValues.get(CURRENT_INDEX)));
                                    }
                                } catch (MalformedURLException e) {
                                    // A failure to build the next URL stops the chain partway; the
                                    // fields that were already sent are not rolled back.
                                    triggerInterrupt("MalformedURLException Caught");
                                } catch (URISyntaxException e) {
                                    triggerInterrupt("URISyntaxException Caught");
                                }
                                break;

                            case 102:
                                triggerInterrupt(strRespMsg);
                                break;

                            default:
                                triggerInterrupt("Unknown Response Code");
                                break;
                        }
                    }
                }

            } catch (JSONException e) {
                // The specific handlers come before the general Exception handler so that each
                // gets its own message. Any parsing failure ends the chain the same way
                // triggerInterrupt does elsewhere.
                triggerInterrupt("JSONException Caught");
            } catch (NullPointerException e) {
                triggerInterrupt("NullPointerException Caught");
            } catch (Exception e) {
                triggerInterrupt("Exception Caught");
            }
        }
    }

    @Override
    public void onDataReceived(CustomerMaster mCustomer) {
        // Every update request sends this id, so it must be set before the update button can send
        // anything.
        strCustomerId = mCustomer.getCUST_ID();

        // Turns the inputs back on, including after a completed chain left them disabled.
        enableViews(true);
        updatedFieldValues.clear();
        clearViews();
        // Puts the button back to idle and makes it clickable again for the newly loaded customer.
        bActionUpdateDetails.setProgress(Config.RESET_PROGRESS);
        bActionUpdateDetails.setClickable(true);

        // Each getter must return a non-null value, since trim() is called on it directly. The
        // inputs show trimmed text, so the trimmed comparison in onClick does not count a
        // difference in surrounding spaces as an edit.
        etITContactNumber.setText(mCustomer.getIT_CONTACT_NO().trim());
        etITEmailId.setText(mCustomer.getIT_EMAIL_ID().trim());
        etITContactPerson.setText(mCustomer.getIT_CONTACT_PERSON().trim());
        etFinContactNumber.setText(mCustomer.getFIN_CONTACT_NO().trim());
        etFinEmailId.setText(mCustomer.getFIN_CONTACT_EMAIL_ID().trim());
        etFinContactPerson.setText(mCustomer.getFIN_CONTACT_PERSON().trim());
        etAsContactNumber.setText(mCustomer.getAS_CONTACT_NO().trim());
        etAsEmailId.setText(mCustomer.getAS_CONTACT_EMAIL().trim());
        etAsContactPerson.setText(mCustomer.getAS_CONTACT_PERSON().trim());
        etOtherContactNumber.setText(mCustomer.getOTH_CONTACT_NO().trim());
        etOtherEmailId.setText(mCustomer.getOTHE_CONTACT_EMAIL().trim());
        etOtherContactPerson.setText(mCustomer.getOTH_CONTACT_PERSON().trim());
        etNatureOfB.setText(mCustomer.getNATURE_OF_B().trim());
        etAccountCategory.setText(mCustomer.getACCOUNT_CATEGORY().trim());
        // Rebuilds the baseline in exactly the order of alFieldNames. For example, a stored value
        // of " 555 " becomes "555" both on screen and here, so leaving that input alone produces
        // no update.
        alFieldValues.clear();

        alFieldValues.add(mCustomer.getIT_CONTACT_NO().trim());
        alFieldValues.add(mCustomer.getIT_EMAIL_ID().trim());
        alFieldValues.add(mCustomer.getIT_CONTACT_PERSON().trim());

        alFieldValues.add(mCustomer.getFIN_CONTACT_NO().trim());
        alFieldValues.add(mCustomer.getFIN_CONTACT_EMAIL_ID().trim());
        alFieldValues.add(mCustomer.getFIN_CONTACT_PERSON().trim());

        alFieldValues.add(mCustomer.getAS_CONTACT_NO().trim());
        alFieldValues.add(mCustomer.getAS_CONTACT_EMAIL().trim());
        alFieldValues.add(mCustomer.getAS_CONTACT_PERSON().trim());

        alFieldValues.add(mCustomer.getOTH_CONTACT_NO().trim());
        alFieldValues.add(mCustomer.getOTHE_CONTACT_EMAIL().trim());
        alFieldValues.add(mCustomer.getOTH_CONTACT_PERSON().trim());

        alFieldValues.add(mCustomer.getNATURE_OF_B().trim());
        alFieldValues.add(mCustomer.getACCOUNT_CATEGORY().trim());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_action_update_details: {
                // An empty baseline means no customer has been loaded, so there is nothing to
                // compare against.
                if (alFieldValues.isEmpty()) {
                    Commons.displaySnackbar(getActivity(), mRootview, "There's nothing to Update!");
                    break;
                }
                // Pending lists start fresh on every click, so an earlier failed attempt leaves
                // nothing behind.
                updatedFieldNames.clear();
                updatedFieldValues.clear();
                // Gets one false for each changed field that fails its check. Only contains(false)
                // is read, so the number of failures does not matter.
                ArrayList<Boolean> alValidator = new ArrayList<>();


                // Inputs are trimmed the same way as the baseline so the two can be compared
                // fairly.
                String strITContactNumber = etITContactNumber.getText().toString().trim();
                String strITEmailId = etITEmailId.getText().toString().trim();
                String strITContactPerson = etITContactPerson.getText().toString().trim();

                String strFinContactNumber = etFinContactNumber.getText().toString().trim();
                String strFinContactEmailId = etFinEmailId.getText().toString().trim();
                String strFinContactPerson = etFinContactPerson.getText().toString().trim();

                String strAsContactNumber = etAsContactNumber.getText().toString().trim();
                String strAsContactEmailId = etAsEmailId.getText().toString().trim();
                String strAsContactPerson = etAsContactPerson.getText().toString().trim();

                String strOtherContactNumber = etOtherContactNumber.getText().toString().trim();
                String strOtherContactEmailId = etOtherEmailId.getText().toString().trim();
                String strOtherContactPerson = etOtherContactPerson.getText().toString().trim();

                String strNatureOfB = etNatureOfB.getText().toString().trim();
                String strAccountCategory = etAccountCategory.getText().toString().trim();

                // Each trimmed input is logged at error level, tagged with its variable name.
                Log.e("strITContactNumber", "valueof " + strITContactNumber);
                Log.e("strITEmailId", "valueof " + strITEmailId);
                Log.e("strITContactPerson", "valueof " + strITContactPerson);

                Log.e("strFinContactNumber", "valueof " + strFinContactNumber);
                Log.e("strFinContactEmailId", "valueof " + strFinContactEmailId);
                Log.e("strFinContactPerson", "valueof " + strFinContactPerson);

                Log.e("strAsContactNumber", "valueof " + strAsContactNumber);
                Log.e("strAsContactEmailId", "valueof " + strAsContactEmailId);
                Log.e("strAsContactPerson", "valueof " + strAsContactPerson);

                Log.e("strOtherContactNumber", "valueof " + strOtherContactNumber);
                Log.e("strOtherContactEmailId", "valueof " + strOtherContactEmailId);
                Log.e("strOtherContactPerson", "valueof " + strOtherContactPerson);

                Log.e("strNatureOfB", "valueof " + strNatureOfB);
                Log.e("strAccountCategory", "valueof " + strAccountCategory);

                // Each block follows the same rule: a field that was not changed is skipped
                // without any checks, and a changed field is queued only if it passes. For
                // example, clearing a field that held "555" fails the empty check, while leaving
                // an already empty field untouched is not checked at all.
                if (!strITContactNumber.equals(alFieldValues.get(0))) {
                    if (!strITContactNumber.isEmpty()) {
                        updatedFieldNames.add(alFieldNames.get(0));
                        updatedFieldValues.add(strITContactNumber);
                    } else {
                        alValidator.add(false);
                        etITContactNumber.setError("IT Contact Number can't be empty!");
                    }
                }
                // Email fields need two checks: the value must not be empty and it must pass
                // Commons.isValidEmailAddress.
                if (!strITEmailId.equals(alFieldValues.get(1))) {
                    if (!strITEmailId.isEmpty()) {
                        if (Commons.isValidEmailAddress(strITEmailId)) {
                            updatedFieldNames.add(alFieldNames.get(1));
                            updatedFieldValues.add(strITEmailId);
                        } else {
                            alValidator.add(false);
                            etITEmailId.setError("Please type Valid Email Address");
                        }

                    } else {
                        alValidator.add(false);
                        etITEmailId.setError("Email Addresscan't be empty!");
                    }

                }
                if (!strITContactPerson.equals(alFieldValues.get(2))) {
                    if (!strITContactPerson.isEmpty()) {

                        updatedFieldNames.add(alFieldNames.get(2));
                        updatedFieldValues.add(strITContactPerson);
                    } else {
                        alValidator.add(false);
                        etITContactPerson.setError("IT Contact Person Name can't be empty!");
                    }

                }
                if (!strFinContactNumber.equals(alFieldValues.get(3))) {
                    if (!strFinContactNumber.isEmpty()) {

                        updatedFieldNames.add(alFieldNames.get(3));
                        updatedFieldValues.add(strFinContactNumber);

                    } else {
                        alValidator.add(false);
                        etFinContactNumber.setError("Financial Contact Number can't be empty!");
                    }

                }
                if (!strFinContactEmailId.equals(alFieldValues.get(4))) {
                    if (!strFinContactEmailId.isEmpty()) {

                        if (Commons.isValidEmailAddress(strFinContactEmailId)) {
                            updatedFieldNames.add(alFieldNames.get(4));
                            updatedFieldValues.add(strFinContactEmailId);
                        } else {
                            alValidator.add(false);
                            Log.e("strFinContactEmailId", strFinContactEmailId);
                            etFinEmailId.setError("Please type Valid Email Address");
                        }
                    } else {
                        Log.e("strFinContactEmailId", strFinContactEmailId);
                        alValidator.add(false);
                        etFinEmailId.setError("Financial Contact Email can't be empty!");
                    }

                }
                if (!strFinContactPerson.equals(alFieldValues.get(5))) {
                    if (!strFinContactPerson.isEmpty()) {

                        updatedFieldNames.add(alFieldNames.get(5));
                        updatedFieldValues.add(strFinContactPerson);

                    } else {
                        alValidator.add(false);
                        Log.e("strFinContactPerson", strFinContactPerson);
                        etFinContactPerson.setError("Financial Contact Person Name can't be empty!");
                    }

                }

                // The next three blocks cover the authorized-contact inputs at baseline indexes 6
                // to 8.
                if (!strAsContactNumber.equals(alFieldValues.get(6))) {
                    if (!strAsContactNumber.isEmpty()) {

                        updatedFieldNames.add(alFieldNames.get(6));
                        updatedFieldValues.add(strAsContactNumber);

                    } else {
                        alValidator.add(false);
                        etAsContactNumber.setError("Authorized Contact Number can't be empty!");
                    }

                }
                if (!strAsContactEmailId.equals(alFieldValues.get(7))) {
                    if (!strAsContactEmailId.isEmpty()) {

                        if (Commons.isValidEmailAddress(strAsContactEmailId)) {
                            updatedFieldNames.add(alFieldNames.get(7));
                            updatedFieldValues.add(strAsContactEmailId);
                        } else {
                            alValidator.add(false);
                            etAsEmailId.setError("Please type Valid Email Address");
                        }

                    } else {
                        alValidator.add(false);
                        etAsEmailId.setError("Authorized Contact Email can't be empty!");
                    }

                }
                if (!strAsContactPerson.equals(alFieldValues.get(8))) {
                    if (!strAsContactPerson.isEmpty()) {

                        updatedFieldNames.add(alFieldNames.get(8));
                        updatedFieldValues.add(strAsContactPerson);

                    } else {
                        alValidator.add(false);
                        etAsContactPerson.setError("Authorized Contact Person Name can't be empty!");
                    }

                }
                // The next three blocks cover the other-contact inputs at baseline indexes 9 to
                // 11.
                if (!strOtherContactNumber.equals(alFieldValues.get(9))) {
                    if (!strOtherContactNumber.isEmpty()) {

                        updatedFieldNames.add(alFieldNames.get(9));
                        updatedFieldValues.add(strOtherContactNumber);

                    } else {
                        alValidator.add(false);
                        etOtherContactNumber.setError("Other Contact Number can't be empty!");
                    }

                }
                // For this email field, a changed value goes straight to
                // Commons.isValidEmailAddress, so whether an emptied field is accepted depends
                // only on that check.
                if (!strOtherContactEmailId.equals(alFieldValues.get(10))) {
                    if (Commons.isValidEmailAddress(strOtherContactEmailId)) {
                        updatedFieldNames.add(alFieldNames.get(10));
                        updatedFieldValues.add(strOtherContactEmailId);
                    } else {
                        alValidator.add(false);
                        etOtherEmailId.setError("Please type Valid Email Address");
                    }


                }
                if (!strOtherContactPerson.equals(alFieldValues.get(11))) {
                    if (!strOtherContactPerson.isEmpty()) {

                        updatedFieldNames.add(alFieldNames.get(11));
                        updatedFieldValues.add(strOtherContactPerson);

                    } else {
                        Log.e("strOtherContactPerson", strOtherContactPerson);
                        alValidator.add(false);
                        etOtherContactPerson.setError("Other Contact Person Name can't be empty!");
                    }

                }

                // Indexes 12 and 13 belong to the misc section.
                if (!strNatureOfB.equals(alFieldValues.get(12))) {
                    if (!strNatureOfB.isEmpty()) {

                        updatedFieldNames.add(alFieldNames.get(12));
                        updatedFieldValues.add(strNatureOfB);

                    } else {
                        alValidator.add(false);
                        etNatureOfB.setError("Nature of B can't be empty!");
                    }

                }
                if (!strAccountCategory.equals(alFieldValues.get(13))) {
                    if (!strAccountCategory.isEmpty()) {

                        updatedFieldNames.add(alFieldNames.get(13));
                        updatedFieldValues.add(strAccountCategory);

                    } else {
                        alValidator.add(false);
                        etAccountCategory.setError("Account Category can't be empty!");
                    }

                }


                // Nothing is sent if any changed field failed, even when other changes are valid.
                // For example, a valid new IT number together with a cleared financial contact
                // person adds one value and one false, so the user sees "Please input valid data"
                // and no request is made.
                if (updatedFieldValues.size() > 0 & !alValidator.contains(false)) {
                    // The network check comes before the UI is locked, so when there is no
                    // connection the inputs stay editable and the button stays idle.
                    if (Commons.isNetworkAvailable(getActivity())) {
                        errorView.setVisibility(View.GONE);
                        bActionUpdateDetails.setProgress(Config.UPDATE_PROGRESS);
                        // Inputs and the button stay locked until the chain either completes or
                        // hits triggerInterrupt.
                        enableViews(false);
                        bActionUpdateDetails.setClickable(false);
                        // The chain length is fixed here from the pending list, and the index
                        // starts at the first changed field.
                        TOTAL_UPDATES = updatedFieldNames.size();
                        CURRENT_INDEX = 0;
                        try {
                            // Only the first request is sent from here. onResultReceived sends
                            // each following one after the one before it succeeds, so the requests
                            // go out one at a time, in order.
                            new Processor(dCustomerData, RequestSource.UPDATE_CUSTOMER_MASTER).execute(
                                    API.fUpdateCustomerMaster(strCustomerId,
                                            strUpdatedBy,
                                            updatedFieldNames.get(CURRENT_INDEX),
                                            updatedFieldValues.get(CURRENT_INDEX)));
                        } catch (MalformedURLException e) {
                            triggerInterrupt("MalformedURLException Caught");
                        } catch (URISyntaxException e) {
                            triggerInterrupt("URISyntaxException Caught");
                        }
                    } else {
                        Commons.dispatchError(errorView, getString(R.string.INTERNET_NOT_AVAILABLE));
                    }
                } else {
                    // Tells apart "something was invalid" from "nothing differs from the
                    // baseline"; the second case is reached when every field matches.
                    if (alValidator.contains(false)) {
                        Commons.displaySnackbar(getActivity(), mRootview, "Please input valid data");
                    } else {
                        Commons.displaySnackbar(getActivity(), mRootview, "There's nothing to Update!");
                    }

                }
            }
            break;

            // Each section button makes its own layout visible and hides the other four, so only
            // one section is open after any of these clicks.
            case R.id.b_action_add_show_it_info: {
                layoutAddShowITInfo.setVisibility(View.VISIBLE);
                layoutAddShowFinInfo.setVisibility(View.GONE);
                layoutAddShowAuthInfo.setVisibility(View.GONE);
                layoutAddShowOtherInfo.setVisibility(View.GONE);
                layoutAddShowMiscInfo.setVisibility(View.GONE);
            }
            break;

            case R.id.b_action_add_show_fin_info: {
                layoutAddShowITInfo.setVisibility(View.GONE);
                layoutAddShowFinInfo.setVisibility(View.VISIBLE);
                layoutAddShowAuthInfo.setVisibility(View.GONE);
                layoutAddShowOtherInfo.setVisibility(View.GONE);
                layoutAddShowMiscInfo.setVisibility(View.GONE);
            }
            break;

            case R.id.b_action_add_show_auth_info: {
                layoutAddShowITInfo.setVisibility(View.GONE);
                layoutAddShowFinInfo.setVisibility(View.GONE);
                layoutAddShowAuthInfo.setVisibility(View.VISIBLE);
                layoutAddShowOtherInfo.setVisibility(View.GONE);
                layoutAddShowMiscInfo.setVisibility(View.GONE);
            }
            break;

            case R.id.b_action_add_show_other_info: {
                layoutAddShowITInfo.setVisibility(View.GONE);
                layoutAddShowFinInfo.setVisibility(View.GONE);
                layoutAddShowAuthInfo.setVisibility(View.GONE);
                layoutAddShowOtherInfo.setVisibility(View.VISIBLE);
                layoutAddShowMiscInfo.setVisibility(View.GONE);
            }
            break;

            case R.id.b_action_add_show_misc_info: {
                layoutAddShowITInfo.setVisibility(View.GONE);
                layoutAddShowFinInfo.setVisibility(View.GONE);
                layoutAddShowAuthInfo.setVisibility(View.GONE);
                layoutAddShowOtherInfo.setVisibility(View.GONE);
                layoutAddShowMiscInfo.setVisibility(View.VISIBLE);
            }
            break;
        }
    }


    /**
     * Shared error path for this fragment. It puts the button into its error state, unlocks the
     * button and the inputs, and shows the message. After Config.POST_DELAY_TIME the button
     * returns to idle.
     */
    private void triggerInterrupt(String strErrorMessage) {
        bActionUpdateDetails.setProgress(Config.INTERRUPT_PROGRESS);
        bActionUpdateDetails.setClickable(true);
        enableViews(true);
        Commons.dispatchError(errorView, strErrorMessage);
        // A Handler made with no arguments uses the calling thread's Looper, so this must be
        // called from a thread that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bActionUpdateDetails.setProgress(Config.RESET_PROGRESS);
            }
        }, Config.POST_DELAY_TIME);
    }

    /**
     * Covers only the 14 inputs; the update button's clickability is set separately by each
     * caller.
     */
    private void enableViews(boolean isEnabled) {
        etITContactNumber.setEnabled(isEnabled);
        etITEmailId.setEnabled(isEnabled);
        etITContactPerson.setEnabled(isEnabled);
        etNatureOfB.setEnabled(isEnabled);
        etAccountCategory.setEnabled(isEnabled);
        etFinContactNumber.setEnabled(isEnabled);
        etFinEmailId.setEnabled(isEnabled);
        etFinContactPerson.setEnabled(isEnabled);
        etOtherContactNumber.setEnabled(isEnabled);
        etOtherEmailId.setEnabled(isEnabled);
        etOtherContactPerson.setEnabled(isEnabled);
        etAsContactNumber.setEnabled(isEnabled);
        etAsEmailId.setEnabled(isEnabled);
        etAsContactPerson.setEnabled(isEnabled);

    }

    /**
     * Empties the inputs only. The baseline in alFieldValues is left as it is.
     */
    private void clearViews() {
        etITContactNumber.setText("");
        etITEmailId.setText("");
        etITContactPerson.setText("");
        etNatureOfB.setText("");
        etAccountCategory.setText("");
        etFinContactNumber.setText("");
        etFinEmailId.setText("");
        etFinContactPerson.setText("");
        etOtherContactNumber.setText("");
        etOtherEmailId.setText("");
        etOtherContactPerson.setText("");
        etAsContactNumber.setText("");
        etAsEmailId.setText("");
        etAsContactPerson.setText("");

    }


    /**
     * Left empty; this fragment takes no action for this callback.
     */
    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    /**
     * Left empty; results here come only through onResultReceived.
     */
    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    /**
     * Left empty; this fragment does nothing when the customer selection is reset.
     */
    @Override
    public void onResetCustomerSelection() {

    }
}
