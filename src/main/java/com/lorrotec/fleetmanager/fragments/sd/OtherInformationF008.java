/*
 * Shows one MarkVisitF008Data record in the same read-only form used for F003, hiding each field
 * that has no value. onCreateView reads the object stored under the "data" argument key and passes
 * it to initializeUserInterface. That method binds the batch id, visit date, purpose, location and
 * remarks. It always hides the action, sub-type and start-time fields.
 */
package com.lorrotec.fleetmanager.fragments.sd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.MarkVisitF008Data;

public class OtherInformationF008 extends Fragment {
    View mRootview;
    MaterialEditText etBATCH_ID,etACTION_REQUIRED,etSTART_TIME,etSUB_TYPE,etVISIT_PURPOSE,etLOCATION,etREMARKS,visitDate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This reuses the F003 layout, so the view ids looked up below are the same ones the F003
        // fragment uses.
        mRootview = inflater.inflate(R.layout.layout_other_information_f003, null);
        Bundle bundle = this.getArguments();
        // The arguments Bundle must hold a MarkVisitF008Data under "data". Otherwise this line
        // throws NullPointerException or ClassCastException.
        MarkVisitF008Data data = (MarkVisitF008Data) bundle.getSerializable("data");
        initializeUserInterface(data);
        return mRootview;
    }

    private void initializeUserInterface(MarkVisitF008Data data) {
        etBATCH_ID = mRootview.findViewById(R.id.batch_id);
        etLOCATION = mRootview.findViewById(R.id.LOCATION);
        etREMARKS = mRootview.findViewById(R.id.REMARKS);
        etVISIT_PURPOSE = mRootview.findViewById(R.id.VISIT_PURPOSE);
        etSUB_TYPE = mRootview.findViewById(R.id.SUB_TYPE);
        etSTART_TIME = mRootview.findViewById(R.id.START_TIME);
        etACTION_REQUIRED =mRootview.findViewById(R.id.ACTION_REQUIRED);
        visitDate = mRootview.findViewById(R.id.visit_date);

        // This type's getters have no underscores, for example getBATCHID rather than getBATCH_ID,
        // and each must return non-null because isEmpty is called on it.
        if(data.getBATCHID().isEmpty())
            etBATCH_ID.setVisibility(View.GONE);
        else
            etBATCH_ID.setText(data.getBATCHID());

        // This data type has no values for these fields
        etACTION_REQUIRED.setVisibility(View.GONE);
        etSUB_TYPE.setVisibility(View.GONE);
        etSTART_TIME.setVisibility(View.GONE);
        // As in F003, the date is forced visible when present, so it shows even if its layout
        // starts it hidden.
        if(data.getVISITDATE().isEmpty())
            visitDate.setVisibility(View.GONE );
        else {
            visitDate.setVisibility(View.VISIBLE);
            visitDate.setText(data.getVISITDATE());
        }
        if(data.getVISITPURPOSE().isEmpty())
            etVISIT_PURPOSE.setVisibility(View.GONE);
        else
            etVISIT_PURPOSE.setText(data.getVISITPURPOSE());
        if(data.getLOCATION().isEmpty())
            etLOCATION.setVisibility(View.GONE);
        else
            etLOCATION.setText(data.getLOCATION());
        // Remarks follow the same rule as the other fields: a zero-length value hides the field,
        // and any other value is shown as text.
        if(data.getREMARKS().isEmpty())
            etREMARKS.setVisibility(View.GONE);
        else
            etREMARKS.setText(data.getREMARKS());
    }
}
