/*
 * Fills six MaterialEditText fields of the contact layout from the SalesVisitData passed as the
 * Serializable argument "data", with one value from a getter per field.
 */
package com.lorrotec.fleetmanager.fragments.sd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.SalesVisitData;

public class ContactInformation extends Fragment {

    View mRootview;

    MaterialEditText etContactNumber,etAddress,etEmail,etContactName,etName,etDesignation;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        mRootview = inflater.inflate(R.layout.layout_contact_information, null);

        // Requires arguments carrying a SalesVisitData under "data"; the fields are filled once,
        // when the view is created.
        SalesVisitData oSalesVisitData=(SalesVisitData) getArguments().getSerializable("data");

        initializeUserInterface(oSalesVisitData);

        return mRootview;
    }

    /**
     * Binds each field by its layout id and then copies the matching getter value into it.
     */
    private void initializeUserInterface(SalesVisitData oSalesVisitData) {

        etContactNumber= (MaterialEditText) mRootview.findViewById(R.id.contact_number);
        etAddress= (MaterialEditText) mRootview.findViewById(R.id.address);
        etEmail= (MaterialEditText) mRootview.findViewById(R.id.email_id);
        etContactName= (MaterialEditText) mRootview.findViewById(R.id.contact_name);
        etName= (MaterialEditText) mRootview.findViewById(R.id.name);
        etDesignation= (MaterialEditText) mRootview.findViewById(R.id.designation);

        etContactNumber.setText(oSalesVisitData.getCONTACT_NUMBER());
        // The field with id name shows COMP_NAME, while contact_name shows CONTACT_NAME.
        etName.setText(oSalesVisitData.getCOMP_NAME());
        etDesignation.setText(oSalesVisitData.getDESIGNATION());
        etContactName.setText(oSalesVisitData.getCONTACT_NAME());
        etAddress.setText(oSalesVisitData.getADDRESS());
        etEmail.setText(oSalesVisitData.getEMAIL_ID());
    }
}
