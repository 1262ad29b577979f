/*
 * Shows one F003 record as a read-only column of MaterialEditText fields. onCreateView inflates
 * the layout, reads the HomeSummDataF003 stored under the "data" argument key and passes it to
 * initializeUserInterface. That method binds each value to its field. An empty value hides its
 * field with GONE, so the field takes no space.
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
import com.lorrotec.fleetmanager.model.HomeSummDataF003;

public class OtherInformationF003 extends Fragment {
    View mRootview;
    /**
     * Each field is looked up again on every onCreateView and is matched to one getter of the data
     * object.
     */
    MaterialEditText etBATCH_ID,etACTION_REQUIRED,etSTART_TIME,etSUB_TYPE,etVISIT_PURPOSE,etLOCATION,etREMARKS,visitDate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the view is returned unattached and the
        // fragment host adds it.
        mRootview = inflater.inflate(R.layout.layout_other_information_f003, null);
        Bundle bundle = this.getArguments();
        // The fragment must be created with an arguments Bundle that holds a HomeSummDataF003
        // under "data". Without a Bundle this line throws NullPointerException, and an object of
        // another type throws ClassCastException.
        HomeSummDataF003 data = (HomeSummDataF003) bundle.getSerializable("data");
        initializeUserInterface(data);
        return mRootview;
    }

    private void initializeUserInterface(HomeSummDataF003 data) {
        etBATCH_ID = mRootview.findViewById(R.id.batch_id);
        etLOCATION = mRootview.findViewById(R.id.LOCATION);
        etREMARKS = mRootview.findViewById(R.id.REMARKS);
        etVISIT_PURPOSE = mRootview.findViewById(R.id.VISIT_PURPOSE);
        etSUB_TYPE = mRootview.findViewById(R.id.SUB_TYPE);
        etSTART_TIME = mRootview.findViewById(R.id.START_TIME);
        etACTION_REQUIRED =mRootview.findViewById(R.id.ACTION_REQUIRED);
        visitDate = mRootview.findViewById(R.id.visit_date);

        // isEmpty is called directly, so every getter must return non-null. Only a zero-length
        // value hides a field: " " is shown.
        if(data.getBATCH_ID().isEmpty())
            etBATCH_ID.setVisibility(View.GONE);
        else
            etBATCH_ID.setText(data.getBATCH_ID());

        if(data.getACTION_REQUIRED().isEmpty())
            etACTION_REQUIRED.setVisibility(View.GONE);
        else
            etACTION_REQUIRED.setText(data.getACTION_REQUIRED());

        if(data.getSTART_TIME().isEmpty())
            etSTART_TIME.setVisibility(View.GONE);
        else
            etSTART_TIME.setText(data.getSTART_TIME());
        if(data.getVISIT_PURPOSE().isEmpty())
            etVISIT_PURPOSE.setVisibility(View.GONE);
        else
            etVISIT_PURPOSE.setText(data.getVISIT_PURPOSE());
        if(data.getSUB_TYPE().isEmpty())
            etSUB_TYPE.setVisibility(View.GONE);
        else
            etSUB_TYPE.setText(data.getSUB_TYPE());
        if(data.getLOCATION().isEmpty())
            etLOCATION.setVisibility(View.GONE);
        else
            etLOCATION.setText(data.getLOCATION());
        if(data.getREMARKS().isEmpty())
            etREMARKS.setVisibility(View.GONE);
        else
            etREMARKS.setText(data.getREMARKS());
        // The date field is also made visible explicitly, so it shows even if its layout starts it
        // hidden.
        if(data.getVISIT_DATE().isEmpty())
            visitDate.setVisibility(View.GONE );
        else {
            visitDate.setVisibility(View.VISIBLE);
            visitDate.setText(data.getVISIT_DATE());
        }
    }
}
