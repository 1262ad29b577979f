/*
 * Fills a read-only form with the details of one visit record passed as the serialized "data"
 * argument. onCreateView inflates the layout and hands the record to initializeUserInterface,
 * which binds each field and then shows or hides it. A field is shown only when its value is
 * non-null, non-empty and not the literal "NA"; otherwise it is hidden, so the form collapses to
 * the values the record actually holds.
 */
package com.lorrotec.fleetmanager.fragments.csdretention;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.F002VisitData;

public class F002Information extends Fragment {

    MaterialEditText etName, etFDate, etStatus, etContact, etAddress, etCDesignation, etRemarks, etMeetStatus, etVisitPurpose,acc_number, dir_number,visit_date;
    View mRootview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootview = inflater.inflate(R.layout.layout_csd_retention_information, null);
        // Requires arguments holding an F002VisitData under the "data" key, otherwise this line
        // fails before any field is bound.
        F002VisitData modelData = (F002VisitData) getArguments().getSerializable("data");
        initializeUserInterface(modelData);

        return mRootview;
    }

    /**
     * Looks up every view before binding any value, since the checks below refer to the views
     * through these fields, which keep the references after this returns.
     */
    private void initializeUserInterface(final F002VisitData modelData) {

        etName = mRootview.findViewById(R.id.name);
        etFDate = mRootview.findViewById(R.id.f_date);
        etStatus = mRootview.findViewById(R.id.status);
        etContact = mRootview.findViewById(R.id.contact_number);
        etAddress = mRootview.findViewById(R.id.address);
        // The address field is hidden unconditionally; no value from the record is bound to it.
        etAddress.setVisibility(View.GONE);
        acc_number = mRootview.findViewById(R.id.acc_number);
        dir_number = mRootview.findViewById(R.id.dir_number);
        visit_date=mRootview.findViewById(R.id.visit_date);
        etCDesignation = mRootview.findViewById(R.id.c_designation);
        // Made visible here, but the REASON check below has the final say over its visibility.
        etCDesignation.setVisibility(View.VISIBLE);
        etRemarks = mRootview.findViewById(R.id.remarks);
        etMeetStatus=mRootview.findViewById(R.id.meet_status);
        etVisitPurpose=mRootview.findViewById(R.id.visit_purpose);


        // Each value follows the same rule: an account number of "NA" or "" hides acc_number,
        // while "12345" shows it with that text. Each catch only prints the stack trace, so one
        // failing field does not stop the rest from binding.
        try {
            if (modelData.getACCOUNTNO() != null && !modelData.getACCOUNTNO().isEmpty() &&
                    !modelData.getACCOUNTNO().equals("NA")) {
                acc_number.setVisibility(View.VISIBLE);

                acc_number.setText(modelData.getACCOUNTNO());
            } else {
                // GONE rather than INVISIBLE, so a hidden field takes no space in the layout.
                acc_number.setVisibility(View.GONE);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }


        // Unlike its neighbours, this check has no try block, so an exception here would propagate
        // out of onCreateView.
        if (modelData.getVISITDATE() != null && !modelData.getVISITDATE().isEmpty() &&
                !modelData.getVISITDATE().equals("NA")) {
            visit_date.setVisibility(View.VISIBLE);

            visit_date.setText(modelData.getVISITDATE());
        } else {
            visit_date.setVisibility(View.GONE);
        }

        try {
            // The DELNO value goes into the field found by the dir_number id.
            if (modelData.getDELNO() != null && !modelData.getDELNO().isEmpty() &&
                    !modelData.getDELNO().equals("NA")) {
                dir_number.setVisibility(View.VISIBLE);

                dir_number.setText(modelData.getDELNO());
            } else {
                dir_number.setVisibility(View.GONE);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }



        try {
            // The REASON value is shown in the field found by the c_designation id.
            if (modelData.getREASON() != null && !modelData.getREASON().isEmpty() &&
                    !modelData.getREASON().equals("NA")) {
                etCDesignation.setVisibility(View.VISIBLE);
                etCDesignation.setText(modelData.getREASON());
            } else {
                etCDesignation.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (modelData.getNAME() != null && !modelData.getNAME().isEmpty() &&
                    !modelData.getNAME().equals("NA")) {
                etName.setVisibility(View.VISIBLE);
                etName.setText(modelData.getNAME());
            } else {
                etName.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        try {
            if (modelData.getFDATE() != null && !modelData.getFDATE().isEmpty() &&
                    !modelData.getFDATE().equals("NA")) {
                etFDate.setVisibility(View.VISIBLE);
                etFDate.setText(modelData.getFDATE());
            } else {
                etFDate.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (modelData.getSTATUS() != null && !modelData.getSTATUS().isEmpty() &&
                    !modelData.getSTATUS().equals("NA")) {
                etStatus.setVisibility(View.VISIBLE);
                etStatus.setText(modelData.getSTATUS());
            } else {
                etStatus.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        try {
            if (modelData.getCONTACTNO() != null && !modelData.getCONTACTNO().isEmpty() &&
                    !modelData.getCONTACTNO().equals("NA")) {
                etContact.setVisibility(View.VISIBLE);
                etContact.setText(modelData.getCONTACTNO());
            } else {
                etContact.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // The OAMOUNT value is shown in the field found by the meet_status id.
            if (modelData.getOAMOUNT() != null && !modelData.getOAMOUNT().isEmpty() &&
                    !modelData.getOAMOUNT().equals("NA")) {
                etMeetStatus.setVisibility(View.VISIBLE);
                etMeetStatus.setText(modelData.getOAMOUNT());
            } else {
                etMeetStatus.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (modelData.getVISITPURPOSE() != null && !modelData.getVISITPURPOSE().isEmpty() &&
                    !modelData.getVISITPURPOSE().equals("NA")) {
                etVisitPurpose.setVisibility(View.VISIBLE);
                etVisitPurpose.setText(modelData.getVISITPURPOSE());
            } else {
                etVisitPurpose.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (modelData.getREMARKS() != null && !modelData.getREMARKS().isEmpty() &&
                    !modelData.getREMARKS().equals("NA")) {
                etRemarks.setVisibility(View.VISIBLE);
                etRemarks.setText(modelData.getREMARKS());
            } else {
                etRemarks.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
