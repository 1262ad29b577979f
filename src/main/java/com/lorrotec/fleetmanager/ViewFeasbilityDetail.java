/*
 * Displays one feasibility record. onCreate takes the list and the index from the intent, then
 * calls showField once per layout field to either fill its MaterialEditText or hide it. The Up
 * arrow closes the screen through onOptionsItemSelected.
 */
package com.lorrotec.fleetmanager;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrotec.fleetmanager.model.TechnicalFeasiblity;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

/**
 * Read-only detail screen for the feasibility task TechnicalAdapter's row was tapped on: the
 * "alData" list and the tapped "position" pick the record, "selected_caf_num" titles the screen.
 * A field with an empty value is hidden instead of shown blank.
 */
public class ViewFeasbilityDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_feasbility_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getIntent().getStringExtra("selected_caf_num"));
        getSupportActionBar().setSubtitle(getString(R.string.menu12));
        // The Up arrow's tap arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ArrayList<TechnicalFeasiblity> alData = (ArrayList<TechnicalFeasiblity>) getIntent().getSerializableExtra("alData");
        // position defaults to 0, the first record; an index outside alData throws
        // IndexOutOfBoundsException.
        TechnicalFeasiblity data = alData.get(getIntent().getIntExtra("position", 0));
        showField(R.id.task_uid, data.getTask_uid());
        showField(R.id.caf_number, data.getCaf_number());
        showField(R.id.NAME, data.getNAME());
        showField(R.id.subscriber_uid, data.getSubscriber_uid());
        showField(R.id.contact_phone, data.getContact_phone());
        showField(R.id.conn_type, data.getConn_type());
        showField(R.id.PLAN, data.getPLAN());
        showField(R.id.ctype, data.getCtype());
        showField(R.id.cust_class, data.getCust_class());
        showField(R.id.city, data.getCity());
        showField(R.id.address, data.getAddress());
    }

    /**
     * The id must name a MaterialEditText in activity_view_feasbility_detail, or the cast fails.
     */
    private void showField(int id, String value) {
        MaterialEditText field = (MaterialEditText) findViewById(id);
        // Whitespace-only counts as empty: "  " hides the field, while " 42 " is shown as "42".
        if (value == null || value.trim().isEmpty())
            field.setVisibility(View.GONE);
        else
            field.setText(value.trim());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to the previous screen instead of navigating to a parent activity.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
