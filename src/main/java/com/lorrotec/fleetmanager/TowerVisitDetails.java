/*
 * Shows one zone's tower visit records as a collapsible tree four levels deep, grouped by CH name,
 * then FH, then FI, then FT. onCreate reads the list from the launching intent and works through
 * the levels. At each level, getFilteredData picks one record per distinct name and getDataCount
 * gathers every record with that name. Records whose next-level name is empty become tappable leaf
 * rows, and the rest pass down a level. Tapping a leaf calls showDialog, which maps the row's tag
 * back to its record and opens the detail screen. Map icons open a map screen with a group's leaf
 * records, and Back and Up both close the screen with the same slide animation.
 */
package com.lorrotec.fleetmanager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrotec.fleetmanager.model.F007TowerVisitData;

import java.util.ArrayList;

public class TowerVisitDetails extends AppCompatActivity {
    /**
     * Outer container of the content layout. Only the top-level CH header layouts are added here;
     * every deeper level is nested inside its parent header's holder.
     */
    LinearLayout viewContainer;
    /**
     * Left padding given to each holder that receives nested group headers, so each level sits
     * further in than its parent. It is set in onCreate before any holder is padded.
     */
    int PIXELS_IN_DP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_sale_detail);

        // The caller must put a serializable ArrayList of visit records under "ZoneData". The cast
        // is unchecked, so a list of another element type fails only when an element is read. The
        // list must also be non-empty, because the action bar subtitle reads data.get(0) at the
        // end.
        final ArrayList<F007TowerVisitData> data = (ArrayList<F007TowerVisitData>) getIntent().getSerializableExtra("ZoneData");

        viewContainer = findViewById(R.id.view_container);

        ArrayList<F007TowerVisitData> _chTypeData, _fhTypeData, _fiTypeData, _ftTypeData;
        // Gives 25, which is passed to setPadding below; setPadding takes pixels.
        PIXELS_IN_DP = 20 + 5;
        // Keeps one representative record per distinct CH name, in order of first appearance, and
        // each one becomes a top-level header.
        _chTypeData = getFilteredData(data, "CH");
        View chView, fohView, fzoView, ftView, chContactView, fhContactView, fiContactView, ftContactView;
        LinearLayout chHolder, fhHolder, ch_eh_layout, fh_eh_layout, fi_eh_layout, ft_eh_layout;
        TextView chNameTv, fhNameTv, fiNameTv, ftNameTv, chIcon, fohIcon, fzoIcon, ftIcon;
        ImageView chArrow, fhArrow, fiArrow, chMapIcon, fhMapIcon, fiMapIcon, ftMapIcon;


        // Holds, per group, the records that carry a next-level name. Each is rebuilt for every
        // header and then grouped again at the next level.
        ArrayList<F007TowerVisitData> _ohVisitData, fiVisitData, ftVisitData;
        // Example: records A(CH X, FH empty), B(X, FH Y, FI empty), C(X, Y, FI Z, FT empty) and
        // D(X, Y, Z, FT W) give the headers "X (4 )" > "Y (3 )" > "Z (2 )" > "W (1 )". A, B, C and
        // D each become a leaf under X, Y, Z and W respectively.
        for (int i = 0; i < _chTypeData.size(); i++) {
            // Each view_eh inflation yields a clickable header row (eh_layout), a holder for its
            // children (eh_data), a name label, an icon label, an arrow and a map icon.
            chView = getLayoutInflater().inflate(R.layout.view_eh, null);
            ch_eh_layout = chView.findViewById(R.id.eh_layout);
            chHolder = chView.findViewById(R.id.eh_data);
            chNameTv = chView.findViewById(R.id.eh_name);
            chIcon = chView.findViewById(R.id.icon);
            chIcon.setText("CH");
            chIcon.setBackground(getResources().getDrawable(R.drawable.circle_orange));
            chArrow = chView.findViewById(R.id.eh_arrow);
            chMapIcon = chView.findViewById(R.id.eh_map);

            final String chName = _chTypeData.get(i).getCH_NAME();

            // Every holder starts hidden, so the whole tree opens collapsed and each header tap
            // expands one level.
            chHolder.setVisibility(View.GONE);

            // Gathers every record of this CH at any depth. Its size is the header count, so a CH
            // header also counts the records shown under its nested FH groups.
            ArrayList<F007TowerVisitData> visit_data = getDataCount(data, "CH", chName);
             _ohVisitData = new ArrayList<>();
            ArrayList<F007TowerVisitData> dataLatLng = new ArrayList<>();
            chNameTv.setText(chName + " (" + visit_data.size() + " )");


            for (int k = 0; k < visit_data.size(); k++) {
                // An empty FH name makes the record a leaf directly under this CH, and any other
                // name sends it on to FH grouping. A null name would throw here, so names must be
                // non-null.
                if (visit_data.get(k).getFH_NAME().isEmpty()) {

                    chContactView = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                    TextView contactNoTv = chContactView.findViewById(R.id.contact_info);
                    contactNoTv.setText(visit_data.get(k).getTYPE_OF_TOWER() + " ( " + visit_data.get(k).getDESIG() + " )");
                    // The tag is k, the record's index in visit_data, not its position among the
                    // leaves. showDialog reads the record back from the list captured below, so
                    // that list must be visit_data itself.
                    chContactView.setTag(k);
                    // The listener holds this group's own list, so each row looks up its record in
                    // the right group even though visit_data is rebuilt for every CH.
                    final ArrayList<F007TowerVisitData> finalVisit_data = visit_data;
                    chContactView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDialog(view, finalVisit_data);
                        }
                    });
                    chHolder.addView(chContactView);
                    dataLatLng.add(visit_data.get(k));
                } else {
                    _ohVisitData.add(visit_data.get(k));
                }
            }
            // The map icon is made visible only when this level has leaf rows. It opens the map
            // with just those leaves, not the records nested deeper.
            if (dataLatLng.size() > 0) {
                chMapIcon.setVisibility(View.VISIBLE);
                final ArrayList<F007TowerVisitData> finalDataLatLng = dataLatLng;
                chMapIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TowerVisitDetails.this, F007TowerMapVisitActivity.class);
                        intent.putExtra("mapData", finalDataLatLng);
                        startActivity(intent);
                    }
                });
            }


            Log.e("_ohVisitData ", "" + _ohVisitData.size());
            // FH grouping runs only over this CH's records with a non-empty FH name, so the
            // CH-level leaves never appear again under an FH header.
            _fhTypeData = getFilteredData(_ohVisitData, "FH");
            Log.e("fohVisitData ", "" + _fhTypeData.size());
            for (int j = 0; j < _fhTypeData.size(); j++) {
                fohView = getLayoutInflater().inflate(R.layout.view_eh, null);
                fh_eh_layout = fohView.findViewById(R.id.eh_layout);
                fhHolder = fohView.findViewById(R.id.eh_data);
                fhNameTv = fohView.findViewById(R.id.eh_name);
                fohIcon = fohView.findViewById(R.id.icon);
                fohIcon.setText("FH");
                fohIcon.setBackground(getResources().getDrawable(R.drawable.circle_pink));
                fhArrow = fohView.findViewById(R.id.eh_arrow);
                fhMapIcon = fohView.findViewById(R.id.eh_map);


                final String fhName = _fhTypeData.get(j).getFH_NAME();

                fhHolder.setVisibility(View.GONE);

                // Counts within _ohVisitData, which holds only the current CH's records. This way
                // an FH name repeated under two different CH groups stays split between them.
                ArrayList<F007TowerVisitData> visit_fo_data = getDataCount(_ohVisitData, "FH", fhName);
                fiVisitData = new ArrayList<>();
                ArrayList<F007TowerVisitData> dataLatLng1 = new ArrayList<>();
                fhNameTv.setText(fhName + " (" + visit_fo_data.size() + " )");


                for (int k = 0; k < visit_fo_data.size(); k++) {
                    // An empty FI name makes the record a leaf under this FH; any other name is
                    // passed on to FI grouping.
                    if (visit_fo_data.get(k).getFI_NAME().isEmpty()) {

                        fhContactView = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                        TextView contactNoTv = fhContactView.findViewById(R.id.contact_info);
                        contactNoTv.setText(visit_fo_data.get(k).getTYPE_OF_TOWER() + " ( " + visit_fo_data.get(k).getDESIG() + " )");
                        // As at the CH level, the tag k indexes visit_fo_data, and that same list
                        // is captured for the lookup.
                        fhContactView.setTag(k);
                        final ArrayList<F007TowerVisitData> finalVisit_fo_data = visit_fo_data;
                        fhContactView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDialog(view, finalVisit_fo_data);
                            }
                        });
                        dataLatLng1.add(visit_fo_data.get(k));
                        fhHolder.addView(fhContactView);
                    } else {
                        fiVisitData.add(visit_fo_data.get(k));
                    }
                }
                if (dataLatLng1.size() > 0) {
                    fhMapIcon.setVisibility(View.VISIBLE);
                    final ArrayList<F007TowerVisitData> finalDataLatLng1 = dataLatLng1;
                    fhMapIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TowerVisitDetails.this, F007TowerMapVisitActivity.class);
                            intent.putExtra("mapData", finalDataLatLng1);
                            startActivity(intent);
                        }
                    });
                }

                // Groups only the FH records that still carry an FI name, keeping one record per
                // FI name.
                _fiTypeData = getFilteredData(fiVisitData, "FI");
                Log.e("fzehVisitData ", "" + _fiTypeData.size());
                for (int k = 0; k < _fiTypeData.size(); k++) {
                    fzoView = getLayoutInflater().inflate(R.layout.view_eh, null);
                    fi_eh_layout = fzoView.findViewById(R.id.eh_layout);
                    final LinearLayout fiHolder = fzoView.findViewById(R.id.eh_data);
                    fiNameTv = fzoView.findViewById(R.id.eh_name);
                    fzoIcon = fzoView.findViewById(R.id.icon);
                    fzoIcon.setText("FI");
                    fiArrow = fzoView.findViewById(R.id.eh_arrow);
                    fiMapIcon = fzoView.findViewById(R.id.eh_map);
                    final String fiName = _fiTypeData.get(k).getFI_NAME();

                    fiHolder.setVisibility(View.GONE);

                    // Counts within fiVisitData, which is scoped to the current FH group.
                    ArrayList<F007TowerVisitData> visit_fiv_data = getDataCount(fiVisitData, "FI", fiName);
                    ftVisitData = new ArrayList<>();
                    ArrayList<F007TowerVisitData> dataLatLng2 = new ArrayList<>();
                    fiNameTv.setText(fiName + " (" + visit_fiv_data.size() + " )");

                    for (int l = 0; l < visit_fiv_data.size(); l++) {
                        // An empty FT name makes the record a leaf under this FI; the rest go on
                        // to FT grouping.
                        if (visit_fiv_data.get(l).getFT_NAME().isEmpty()) {
                            fiContactView = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                            TextView contactNoTv = fiContactView.findViewById(R.id.contact_info);
                            contactNoTv.setText(visit_fiv_data.get(l).getTYPE_OF_TOWER() + " ( " + visit_fiv_data.get(l).getDESIG() + " )");
                            fiContactView.setTag(l);
                            final ArrayList<F007TowerVisitData> finalVisit_fiv_data = visit_fiv_data;
                            fiContactView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showDialog(view, finalVisit_fiv_data);
                                }
                            });
                            fiHolder.addView(fiContactView);
                            dataLatLng2.add(visit_fiv_data.get(l));
                        } else {
                            ftVisitData.add(visit_fiv_data.get(l));
                        }
                    }
                    if (dataLatLng2.size() > 0) {
                        fiMapIcon.setVisibility(View.VISIBLE);
                        final ArrayList<F007TowerVisitData> finalDataLatLng2 = dataLatLng2;
                        fiMapIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(TowerVisitDetails.this, F007TowerMapVisitActivity.class);
                                intent.putExtra("mapData", finalDataLatLng2);
                                startActivity(intent);
                            }
                        });
                    }


                    // Groups the remaining records by FT name, the deepest level built.
                    _ftTypeData = getFilteredData(ftVisitData, "FT");
                    Log.e("famVisitData ", "" + _ftTypeData.size());
                    for (int f = 0; f < _ftTypeData.size(); f++) {
                        ftView = getLayoutInflater().inflate(R.layout.view_eh, null);
                        ft_eh_layout = ftView.findViewById(R.id.eh_layout);
                        final LinearLayout ftHolder = ftView.findViewById(R.id.eh_data);
                        ftNameTv = ftView.findViewById(R.id.eh_name);
                        ftIcon = ftView.findViewById(R.id.icon);
                        ftIcon.setText("FT");
                        ftIcon.setBackground(getResources().getDrawable(R.drawable.circle_light));
                        final ImageView ftArrow = ftView.findViewById(R.id.eh_arrow);
                        ftMapIcon = ftView.findViewById(R.id.eh_map);
                        final String ftName = _ftTypeData.get(f).getFT_NAME();

                        ftHolder.setVisibility(View.GONE);

                        // Counts within ftVisitData, which is scoped to the current FI group.
                        ArrayList<F007TowerVisitData> visit_ftm_data = getDataCount(ftVisitData, "FT", ftName);
                        ArrayList<F007TowerVisitData> dataLatLng3 = new ArrayList<>();
                        ftNameTv.setText(ftName + " (" + visit_ftm_data.size() + " )");

                        // FT is the last level, so every record of this FT group becomes a leaf
                        // row whatever its other fields hold. dataLatLng3 therefore ends up equal
                        // to visit_ftm_data.
                        for (int m = 0; m < visit_ftm_data.size(); m++) {

                            ftContactView = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                            TextView contactNoTv = ftContactView.findViewById(R.id.contact_info);
                            contactNoTv.setText(visit_ftm_data.get(m).getTYPE_OF_TOWER() + " ( " + visit_ftm_data.get(m).getDESIG() + " )");
                            ftContactView.setTag(m);
                            final ArrayList<F007TowerVisitData> finalVisit_ftm_data = visit_ftm_data;
                            ftContactView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showDialog(view, finalVisit_ftm_data);
                                }
                            });
                            ftHolder.addView(ftContactView);
                            dataLatLng3.add(visit_ftm_data.get(m));
                        }
                        if (dataLatLng3.size() > 0) {
                            ftMapIcon.setVisibility(View.VISIBLE);
                            final ArrayList<F007TowerVisitData> finalDataLatLng3 = dataLatLng3;
                            ftMapIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(TowerVisitDetails.this, F007TowerMapVisitActivity.class);
                                    intent.putExtra("mapData", finalDataLatLng3);
                                    startActivity(intent);
                                }
                            });
                        }


                        // Tapping the header toggles its holder between shown and hidden and swaps
                        // the arrow to match: up when open, down when closed.
                        ft_eh_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ftHolder.getVisibility() == View.VISIBLE) {
                                    ftHolder.setVisibility(View.GONE);
                                    ftArrow.setImageResource(R.drawable.ic_arrow_drop_down_white);
                                } else {
                                    ftHolder.setVisibility(View.VISIBLE);
                                    ftArrow.setImageResource(R.drawable.ic_arrow_drop_up_white);
                                }
                            }
                        });
                        // The FT header is placed inside its FI holder, so it appears only while
                        // that FI group is expanded. The padding indents the nested headers by
                        // PIXELS_IN_DP.
                        fiHolder.addView(ft_eh_layout);
                        fiHolder.setPadding(PIXELS_IN_DP, 0, 0, 0);
                    }
                    // fiArrow is reassigned on every pass, so it is not effectively final and
                    // cannot be captured by the anonymous listener. This final copy pins the arrow
                    // of the current FI header.
                    final ImageView ftArrow1 = fiArrow;
                    fi_eh_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (fiHolder.getVisibility() == View.VISIBLE) {
                                fiHolder.setVisibility(View.GONE);
                                ftArrow1.setImageResource(R.drawable.ic_arrow_drop_down_white);
                            } else {
                                fiHolder.setVisibility(View.VISIBLE);
                                ftArrow1.setImageResource(R.drawable.ic_arrow_drop_up_white);
                            }
                        }
                    });
                    // Nests the finished FI header, with its FT subtree already inside, into the
                    // current FH holder.
                    fhHolder.addView(fi_eh_layout);
                    fhHolder.setPadding(PIXELS_IN_DP, 0, 0, 0);
                }
                // Final copies of the reassigned holder and arrow are needed so the listener
                // toggles this FH header's own views.
                final LinearLayout fiHolder1 = fhHolder;
                final ImageView ftArrow2 = fhArrow;
                fh_eh_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fiHolder1.getVisibility() == View.VISIBLE) {
                            fiHolder1.setVisibility(View.GONE);
                            ftArrow2.setImageResource(R.drawable.ic_arrow_drop_down_white);
                        } else {
                            fiHolder1.setVisibility(View.VISIBLE);
                            ftArrow2.setImageResource(R.drawable.ic_arrow_drop_up_white);
                        }
                    }
                });
                // Nests the finished FH subtree under the current CH holder.
                chHolder.addView(fh_eh_layout);
                chHolder.setPadding(PIXELS_IN_DP, 0, 0, 0);
            }

            // Same capture reason as above, this time for the CH header's holder and arrow.
            final LinearLayout fiHolder1 = chHolder;
            final ImageView ftArrow3 = chArrow;
            ch_eh_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fiHolder1.getVisibility() == View.VISIBLE) {
                        fiHolder1.setVisibility(View.GONE);
                        ftArrow3.setImageResource(R.drawable.ic_arrow_drop_down_white);
                    } else {
                        fiHolder1.setVisibility(View.VISIBLE);
                        ftArrow3.setImageResource(R.drawable.ic_arrow_drop_up_white);
                    }
                }
            });
            // Only CH headers go into viewContainer. By this point each one already contains every
            // level built above it.
            viewContainer.addView(ch_eh_layout);
        }
        // The zone is taken from the first record, so all records are expected to share one zone;
        // an empty list throws here.
        setupActionBar(data.get(0).getZONE());
    }

    /**
     * Needs a view whose tag is an Integer index into finalVisit_data; a missing tag fails on
     * unboxing. It then hands that record to goToTowerView.
     */
    private void showDialog(View view, ArrayList<F007TowerVisitData> finalVisit_data) {
        int position = (int) view.getTag();
        goToTowerView(finalVisit_data.get(position));
    }

    /**
     * Opens the detailed visit screen for a single record, passed under the "itemData" extra.
     */
    private void goToTowerView(F007TowerVisitData filteredVisitData) {
        Intent intent = new Intent(this, F007DetailedTowerVisitActivity.class);
        intent.putExtra("itemData", filteredVisitData);
        startActivity(intent);
    }


    /**
     * Returns, in list order, every record whose name at the level chosen by filterType equals
     * name. Example: FH names [Y, Q, Y] with name Y give records 0 and 2. An unknown filterType
     * returns null, and onCreate passes only the four handled codes.
     */
    private ArrayList<F007TowerVisitData> getDataCount(ArrayList<F007TowerVisitData> data, String filterType, String name) {
        ArrayList<F007TowerVisitData> count = new ArrayList<>();
        switch (filterType) {
            case "CH":
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getCH_NAME().equals(name)) {
                        count.add(data.get(i));
                    }
                }
                return count;
            case "FH":
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getFH_NAME().equals(name)) {
                        count.add(data.get(i));
                    }
                }
                return count;
            case "FI":
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getFI_NAME().equals(name)) {
                        count.add(data.get(i));
                    }
                }
                return count;
            case "FT":
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getFT_NAME().equals(name)) {
                        count.add(data.get(i));
                    }
                }
                return count;
            default:
                return null;
        }
    }


    /**
     * Keeps the first record seen for each distinct name at the chosen level and drops later
     * records with an equal name, in order of first appearance. Example: CH names [X, Y, X] keep
     * records 0 and 1. An empty list gives an empty result, and an unknown filterType returns
     * null.
     */
    ArrayList<F007TowerVisitData> getFilteredData(ArrayList<F007TowerVisitData> savList, String filterType) {
        ArrayList<F007TowerVisitData> filteredList = new ArrayList<>();
        ArrayList<String> filteredValues = new ArrayList<>();
        switch (filterType) {
            case "CH":
                for (int i = 0; i < savList.size(); i++) {
                    String value = savList.get(i).getCH_NAME();
                    // The contains check is a linear scan, so this grouping is quadratic in the
                    // list size.
                    if (!filteredValues.contains(value)) {
                        filteredValues.add(value);
                        filteredList.add(savList.get(i));
                    }
                }
                return filteredList;
            case "FH":
                for (int i = 0; i < savList.size(); i++) {
                    String value = savList.get(i).getFH_NAME();
                    if (!filteredValues.contains(value)) {
                        filteredValues.add(value);
                        filteredList.add(savList.get(i));
                    }
                }
                return filteredList;
            case "FI":
                for (int i = 0; i < savList.size(); i++) {
                    String value = savList.get(i).getFI_NAME();
                    if (!filteredValues.contains(value)) {
                        filteredValues.add(value);
                        filteredList.add(savList.get(i));
                    }
                }
                return filteredList;
            case "FT":
                for (int i = 0; i < savList.size(); i++) {
                    String value = savList.get(i).getFT_NAME();
                    if (!filteredValues.contains(value)) {
                        filteredValues.add(value);
                        filteredList.add(savList.get(i));
                    }
                }
                return filteredList;
            default:
                return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Handles the toolbar Up arrow, which setupActionBar enables. It closes the screen
            // with the same slide as Back, and any other item falls through to the superclass.
            case android.R.id.home: {
                this.finish();
                // Called right after finish so the closing transition uses these slide animations
                // instead of the default.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly rather than super, so the custom slide-out animation below always
        // applies.
        this.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Makes the layout's Toolbar the action bar, shows the zone in its subtitle and enables the Up
     * arrow that onOptionsItemSelected handles.
     */
    private void setupActionBar(String zone) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        setSupportActionBar(toolbar);
        // Reads the action bar only after setSupportActionBar has installed the toolbar as it. The
        // subtitle is the zone followed by " Tower Visit Details".
        getSupportActionBar().setSubtitle(zone + " Tower Visit Details");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
