/*
 * Lets the user pick a lookup type in a spinner, type a number and ask the backend for its status.
 * Tapping the check button locks the inputs, shows a progress bar and starts a Processor tagged
 * GET_STATUS, with a URL built from the upper-cased number and a one-letter type code. The reply
 * arrives in onResultReceived. A CAF Number result is shown as text in statusView, and a DP Number
 * result is split into name/value pairs for a grid. Typevalue, set by the spinner, is shared state
 * that both the click handler and the result handler read.
 */
package com.lorrotec.fleetmanager.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dd.CircularProgressButton;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.adapter.CustomGridAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.ErrorCode;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own spinner listener, text watcher, click listener and request Dispatcher, so one
 * instance wires up all of its callbacks.
 */
public class CheckRequestFragment extends Fragment implements AdapterView.OnItemSelectedListener,Dispatcher, TextWatcher, View.OnClickListener
{
    View mRootView;
    TextView statusView;
    LinearLayout errorView;
    TextView errorMessage;
    ImageView errorDrawable;
    MaterialSpinner mStatusSelector;
    MaterialEditText status_num;
    GridView DpGrid;
    ProgressBar progressView;
    CircularProgressButton CheckStatus;
    /**
     * Holds this fragment as the Dispatcher handed to each Processor. It is set in
     * initializeUserInterface.
     */
    Dispatcher oDispatcher;
    /**
     * Selected spinner label, either "CAF Number" or "DP Number". It is unset until onItemSelected
     * runs, and it decides both the request code and how the reply is displayed.
     */
    String Typevalue;
    /**
     * Spinner labels filled by setselector. Their exact text is matched again in onClick,
     * onItemSelected and onResultReceived.
     */
    ArrayList<String> Status = new ArrayList<String>();
    /**
     * DPNames and DPValues are parallel lists filled by showvalues, which clears both before each
     * parse.
     */
    ArrayList<String> DPNames = new ArrayList<String>();
    ArrayList<String> DPValues = new ArrayList<String>();
    CustomGridAdapter adpater;

    /**
     * Static factory method to be reused in different case of
     * Fragment initialization
     *
     * @return new instance of this fragment
     */
    public static CheckRequestFragment newInstance()
    {
        return new CheckRequestFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated without a parent, so it is not attached here and the fragment
        // attaches the returned view.
        mRootView = inflater.inflate(R.layout.fragment_check_request, null);
        initializeUserInterface();
        // Required for onCreateOptionsMenu to be called, so the home item appears.
        setHasOptionsMenu(true);
        return mRootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Only the menu_home item of this menu is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_journey_plan_home, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case R.id.menu_home:
                // The home item acts as back navigation and returns true to consume the event.
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Initialize local attributes
     */
    void initializeUserInterface()
    {
        // Stored so that the Processor created in onClick receives this fragment as its result
        // target.
        oDispatcher = this;
        mStatusSelector = (MaterialSpinner) mRootView.findViewById(R.id.status_selector);
        statusView = (TextView) mRootView.findViewById(R.id.statusView);
        errorView = (LinearLayout) mRootView.findViewById(R.id.errorView);
        errorMessage = (TextView) mRootView.findViewById(R.id.errorMessage);
        status_num = (MaterialEditText) mRootView.findViewById(R.id.status_num);
        // Routes edits to onTextChanged, which hides the previous result.
        status_num.addTextChangedListener(this);
        DpGrid = (GridView) mRootView.findViewById(R.id.dp_grid);
        progressView = (ProgressBar) mRootView.findViewById(R.id.progressView);
        errorDrawable = (ImageView) mRootView.findViewById(R.id.errorDrawable);
        CheckStatus = (CircularProgressButton) mRootView.findViewById(R.id.b_action_check);
        // Lets the button show an endless busy animation while a request runs, instead of a
        // percentage.
        CheckStatus.setIndeterminateProgressMode(true);
        CheckStatus.setOnClickListener(this);

        setselector();
    }

    void setselector()
    {
        // Order sets the spinner positions: 0 is CAF Number and 1 is DP Number. Later logic
        // compares the label text, not the position.
        Status.add("CAF Number");
        Status.add("DP Number");

        mStatusSelector.setOnItemSelectedListener(this);
        ArrayAdapter<Object> aCustomerCodesAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, Status.toArray());
        aCustomerCodesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mStatusSelector.setAdapter(aCustomerCodesAdapter);
        mStatusSelector.setPaddingSafe(0, 0, 0, 0);
    }

    @Override
    public void onClick(View v)
    {
        // Only the check button is handled here.
        if (R.id.b_action_check == v.getId())
        {
            if (Commons.isNetworkAvailable(getActivity()))
            {
                // Maps the label to the one-letter type code sent with the request. For example,
                // "DP Number" gives "D".
                String CODE = "";
                if (Typevalue.equals("CAF Number"))
                {
                    CODE = "C";
                } else if (Typevalue.equals("DP Number"))
                {
                    CODE = "D";
                }
                // The type must be chosen before the number is validated.
                if (!Typevalue.isEmpty() && !Typevalue.equals(""))
                {
                    if (status_num.getText().toString().isEmpty())
                        Commons.displaySnackbar(getActivity(), mRootView, "Please Enter Number");
                    else
                    {
                        // Inputs stay locked while the request runs. onResultReceived,
                        // triggerInterrupt and restoreControls unlock them again.
                        mStatusSelector.setEnabled(false);
                        status_num.setEnabled(false);

                        statusView.setVisibility(View.GONE);
                        DpGrid.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                        // UPDATE_PROGRESS switches the button into its busy state.
                        CheckStatus.setProgress(Config.UPDATE_PROGRESS);
                        try
                        {
                            Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_STATUS);
                            // The number is trimmed and upper-cased, so " ab12 " is sent as "AB12"
                            // along with the type code.
                            oProcessor.execute(API.fCAFDPStatus(status_num.getText().toString().trim().toUpperCase(), CODE));
                        } catch (MalformedURLException e)
                        {
                            // A URL that cannot be built is reported through statusView.
                            Commons.dispatchError(statusView, "MalformedURLException");
                        } catch (URISyntaxException e)
                        {
                            Commons.dispatchError(statusView, "URISyntaxException");
                        }
                    }
                } else
                    Commons.displaySnackbar(getActivity(), mRootView, "Please Choose Type");
            } else
                Commons.dispatchError(statusView, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if (parent.getId() == R.id.status_selector)
        {
            // Any new selection clears a completed or interrupted state left on the button.
            CheckStatus.setProgress(Config.RESET_PROGRESS);
            if (position >= 0)
            {
                // Stores the label text itself, because the rest of the class compares strings
                // rather than positions.
                Typevalue = mStatusSelector.getItemAtPosition(position).toString();
                // Any label other than CAF Number gets the DP number hint.
                if (Typevalue.equals("CAF Number"))
                {
                    status_num.setHint(getContext().getString(R.string.caf_no));
                    status_num.setFloatingLabelText(getContext().getString(R.string.caf_no));
                }
                else
                {
                    status_num.setHint(getContext().getString(R.string.dp_no));
                    status_num.setFloatingLabelText(getContext().getString(R.string.dp_no));
                }
            }
            else
            {
                // A negative position clears the type, so onClick asks the user to choose one.
                Typevalue = "";
            }
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }

    @Override
    public void onResultReceived(RequestSource from, String response)
    {
        // Only GET_STATUS replies are handled; replies from other sources do nothing.
        switch (from)
        {
            case GET_STATUS:
                try
                {
                    // The progress bar is hidden and the status line shown before parsing, so
                    // error messages also land there.
                    statusView.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    JSONObject oResponse = new JSONObject(response);
                    // A top-level errorCode means the request failed. Its errorMessage is shown
                    // and the controls are restored.
                    if (oResponse.has("errorCode"))
                    {
                        triggerInterrupt(from, oResponse.getString("errorMessage"));
                    } else if (oResponse.has("Response"))
                    {
                        // Only the first element of the Response array is read.
                        JSONObject mJson = oResponse.getJSONArray("Response").getJSONObject(0);
                        if (mJson.has("RESP_CODE"))
                        {
                            int responseCode = mJson.getInt("RESP_CODE");
                            String respMessage = mJson.getString("RESP_MSG");
                            // A RESP_CODE of 0 means success. Any other value shows RESP_MSG as an
                            // error.
                            if (responseCode != 0)
                            {
                                triggerInterrupt(from, respMessage);
                            } else
                            {
                                // CAF replies are plain text. DP replies are pipe-delimited pairs
                                // that showvalues parses.
                                if (Typevalue.equals("CAF Number"))
                                    statusView.setText(respMessage);
                                else
                                    showvalues(respMessage);
                                // Marks the button complete, unlocks the inputs and schedules
                                // reset, which returns the button to idle.
                                CheckStatus.setProgress(Config.COMPLETE_PROGRESS);
                                CheckStatus.setClickable(true);
                                mStatusSelector.setEnabled(true);
                                status_num.setEnabled(true);
                                reset();
                            }
                        }
                    }
                }
                catch (JSONException e)
                {
                    // Parse failures are shown in the errorView block rather than statusView, and
                    // the controls are restored.
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VIEWSTATUS");
                    restoreControls();
                }
                catch (NullPointerException e)
                {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VIEWSTATUS");
                    restoreControls();
                }
                catch (Exception e)
                {
                    // Any other thrown exception is reported the same way, so a thrown failure
                    // does not leave the inputs locked.
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VIEWSTATUS");
                    restoreControls();
                }
                break;
        }
    }

    /**
     * The remaining Dispatcher callbacks have no work to do on this screen.
     */
    @Override
    public void onTaskCompleted(String uniqueId, RequestSource source, String filePath)
    {

    }

    @Override
    public void onDataReceived(Customer oCustomer)
    {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer)
    {

    }

    @Override
    public void onResetCustomerSelection()
    {

    }

    /**
     * Splits a DP reply on "|" into alternating names and values. For example, "A|1|B|2" gives
     * names [A, B] and values [1, 2]. A reply without "|" changes nothing here.
     */
    void showvalues(String respMessage)
    {
        if (respMessage.contains("|"))
        {
            DPNames.clear();
            DPValues.clear();
            // The pipe is escaped because split takes a regular expression.
            String[] dp_values = respMessage.split("\\|");
            for (int i = 0; i < dp_values.length; i++)
            {
                // Even indexes are names and odd indexes are the values that follow them.
                if (i % 2 == 0)
                    DPNames.add(dp_values[i]);
                else
                    DPValues.add(dp_values[i]);
            }
            // The grid replaces the status text line while it is shown.
            DpGrid.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
            // A new adapter is built from array copies of both lists on each reply.
            adpater = new CustomGridAdapter(getActivity(), DPNames.toArray(), DPValues.toArray());
            DpGrid.setAdapter(adpater);
        }
    }

    /**
     * Shows a server-reported error in statusView. For GET_STATUS it also marks the button
     * interrupted and unlocks the inputs, mirroring restoreControls.
     */
    private void triggerInterrupt(RequestSource from, String errorMessage)
    {
        Commons.dispatchError(statusView, errorMessage);
        switch (from)
        {
            case GET_STATUS:
                CheckStatus.setProgress(Config.INTERRUPT_PROGRESS);
                CheckStatus.setClickable(true);
                status_num.setEnabled(true);
                mStatusSelector.setEnabled(true);
                reset();
                break;
        }
    }

    /**
     * Same recovery as triggerInterrupt without a status message, used after exceptions during
     * parsing.
     */
    private void restoreControls()
    {
        CheckStatus.setProgress(Config.INTERRUPT_PROGRESS);
        CheckStatus.setClickable(true);
        status_num.setEnabled(true);
        mStatusSelector.setEnabled(true);
        reset();
    }

    /**
     * After POST_DELAY_TIME the button returns to RESET_PROGRESS, so the complete or interrupted
     * state is shown only briefly.
     */
    void reset()
    {
        // A Handler created with no argument binds to the calling thread's Looper, so this must
        // run on a thread that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                CheckStatus.setProgress(Config.RESET_PROGRESS);
            }
        }, Config.POST_DELAY_TIME);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Editing the number hides the last result, so a stale status is not shown next to a
        // different number.
        statusView.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }
}
