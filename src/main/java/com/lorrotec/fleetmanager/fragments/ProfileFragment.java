/*
 * Shows the signed-in user's profile, read once from TinyDB string keys. initializeUserInterface
 * runs during onCreateView and fills every TextView from the stored values. setHasOptionsMenu
 * makes the host call onCreateOptionsMenu, which adds a menu whose home item acts as a back press.
 */
package com.lorrotec.fleetmanager.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.utils.TinyDB;

public class ProfileFragment extends Fragment {

    View mRootview;
    TextView tvProfileName, tvEmployeeID, tvUserType, tvDesignation, tvState, tvEmail, tvContact, tvDepartment, tvReporting, esicTo, uanTo;
    TinyDB oDatabase;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent returns the layout unattached, and no parent is used to
        // resolve the root's layout params.
        mRootview = inflater.inflate(R.layout.fragment_profile, null);
        initializeUserInterface();
        setHasOptionsMenu(true); // Show current menu options for this fragment
        return mRootview;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_journey_plan_home, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // The home item triggers the activity's back handling, and returning true marks the
            // selection as consumed. Every other item goes to the superclass.
            case R.id.menu_home:
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void initializeUserInterface() {
        oDatabase = new TinyDB(getActivity());
        tvProfileName = mRootview.findViewById(R.id.profile_name);
        tvEmployeeID = mRootview.findViewById(R.id.employee_id);
        tvUserType = mRootview.findViewById(R.id.user_type);
        tvDesignation = mRootview.findViewById(R.id.designation_type);
        tvState = mRootview.findViewById(R.id.state_type);
        tvEmail = mRootview.findViewById(R.id.email);
        tvContact = mRootview.findViewById(R.id.contact_number);
        tvDepartment = mRootview.findViewById(R.id.department);
        tvReporting = mRootview.findViewById(R.id.reportingTo);
        esicTo = mRootview.findViewById(R.id.esicTo);
        uanTo = mRootview.findViewById(R.id.uanTo);
        // The stored value under "STATE" is a short code: "HAR" and "PNJ" are expanded to full
        // state names, and any other value is shown unchanged after the label.
        String token = oDatabase.getString("STATE");
        // Only the employee id and the state get a label prefix; every other field below shows the
        // raw stored string.
        String res = "EMPLOYEE ID : " + oDatabase.getString("EMP_ID");

        switch (token) {
            case "HAR":
                tvState.setText("STATE : HARYANA");
                break;
            case "PNJ":
                tvState.setText("STATE : PUNJAB");
                break;

            default:
                tvState.setText("STATE : " + token);
                break;
        }

        // Each TextView receives the string saved under its key, so the screen shows whatever was
        // last stored for these keys.
        tvProfileName.setText(oDatabase.getString("USER_NAME"));
        tvUserType.setText(oDatabase.getString("USER_TYPE"));
        tvDesignation.setText(oDatabase.getString("DESIG"));
        tvEmail.setText(oDatabase.getString("EMAIL_ID"));
        tvContact.setText(oDatabase.getString("MOBILE_NO"));
        tvDepartment.setText(oDatabase.getString("USER_DEPT"));
        tvReporting.setText(oDatabase.getString("REPORTING_TO"));
        uanTo.setText(oDatabase.getString("UAN"));
        esicTo.setText(oDatabase.getString("ESIC"));
        tvEmployeeID.setText(res);
    }
}
