/*
 * Shows one customer's name, address, mobile number, type, function, status and activation date in
 * a details layout. The customer comes from one of two places: the constructor, which also stores
 * it in the arguments under "data", or onDataReceived, which other code can reach through the
 * static dCustomerData handle once a view has been built. initializeUserInterface must run after
 * inflation because it looks up every view from mRootview, and onDataReceived relies on those
 * lookups having been made.
 */
package com.lorrotec.fleetmanager.fragments.jp.visit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;

public class Details extends Fragment implements Dispatcher {

    View mRootview;
    /**
     * Static handle set to whichever instance last built its view. Callers push customers through
     * it into onDataReceived.
     */
    public static Dispatcher dCustomerData;
    Customer mCustomer;

    TextView customerName, customerAddress,
            customerMobileNumber, customerType, customerFunction,
            customerStatus, customerDate;
    TableRow layoutCustomerAddress, layoutCustomerMobileNumber;

    /**
     * The system recreates fragments through a public no-argument constructor, so this one must
     * stay. In that case the customer comes back only through the arguments.
     */
    public Details() {
    }

    /**
     * Keeps the customer in the field for immediate use and in the arguments under "data", so it
     * survives recreation, when the field starts out null.
     */
    public Details(Customer oCustomer) {
        this.mCustomer = oCustomer;
        Bundle args = new Bundle();
        args.putSerializable("data", oCustomer);
        setArguments(args);
    }

    public static Details anotherInstance(Customer mCustomer) {
        return new Details(mCustomer);
    }

    public static Details newInstance() {
        return new Details();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        this.mRootview = inflater.inflate(R.layout.layout_customer_details, null);
        initializeUserInterface();
        return this.mRootview;
    }

    private void initializeUserInterface() {
        // Assigned on each view creation, so the newest view replaces any earlier instance as the
        // target of dCustomerData.
        this.dCustomerData = this;
        this.customerName = (TextView) mRootview.findViewById(R.id.customer_name);
        this.customerAddress = (TextView) mRootview.findViewById(R.id.customer_address);
        this.customerMobileNumber = (TextView) mRootview.findViewById(R.id.customer_number);
        this.customerType = (TextView) mRootview.findViewById(R.id.customer_type);
        this.customerFunction = (TextView) mRootview.findViewById(R.id.customer_fxn);
        this.customerStatus = (TextView) mRootview.findViewById(R.id.customer_status);
        this.customerDate = (TextView) mRootview.findViewById(R.id.customer_date);

        this.layoutCustomerAddress = (TableRow) mRootview.findViewById(R.id.layout_customer_address);
        this.layoutCustomerMobileNumber = (TableRow) mRootview.findViewById(R.id.layout_customer_number);

        // A fragment recreated by the system gets its customer back from the arguments.
        if (this.mCustomer == null && getArguments() != null) {
            this.mCustomer = (Customer) getArguments().getSerializable("data");
        }
        // With no customer from either source, the fields keep their layout text. Unlike
        // onDataReceived, this path leaves the address and number rows visible even when their
        // values are empty.
        if (this.mCustomer != null) {
            this.customerName.setText(this.mCustomer.getNAME());
            this.customerAddress.setText(this.mCustomer.getADDRESS_1());
            this.customerMobileNumber.setText(this.mCustomer.getMOBILE_NO());

            this.customerType.setText(this.mCustomer.getCUST_TYPE());
            this.customerFunction.setText(this.mCustomer.getCUST_FUNCTION());
            this.customerStatus.setText(this.mCustomer.getSTATUS());
            this.customerDate.setText(this.mCustomer.getACTIVATION_DATE());
        }
    }

    @Override
    public void onResultReceived(RequestSource from, String result) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    @Override
    public void onDataReceived(Customer oCustomer) {
        // Fills the always-shown fields first. Each optional row is then shown only when its value
        // is non-empty: an address of "" hides the whole address row with GONE, which also frees
        // its space, while any non-empty address makes the row VISIBLE and sets its text.
        this.customerName.setText(oCustomer.getNAME());
        this.customerType.setText(oCustomer.getCUST_TYPE());
        this.customerFunction.setText(oCustomer.getCUST_FUNCTION());
        this.customerStatus.setText(oCustomer.getSTATUS());
        this.customerDate.setText(oCustomer.getACTIVATION_DATE());
        if (oCustomer.getADDRESS_1().isEmpty()) {
            this.layoutCustomerAddress.setVisibility(View.GONE);
        } else {
            this.layoutCustomerAddress.setVisibility(View.VISIBLE);
            this.customerAddress.setText(oCustomer.getADDRESS_1());
        }
        if (oCustomer.getMOBILE_NO().isEmpty()) {
            this.layoutCustomerMobileNumber.setVisibility(View.GONE);
        } else {
            this.layoutCustomerMobileNumber.setVisibility(View.VISIBLE);
            this.customerMobileNumber.setText(oCustomer.getMOBILE_NO());
        }
    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }
}
