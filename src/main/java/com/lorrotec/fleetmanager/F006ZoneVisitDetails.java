/*
 * Shows one zone's customer visits as a collapsible tree of managers, built from the record list
 * passed in the launching Intent. onCreate walks the levels named in the hierarchy comment with
 * five nested loops. At each level getFilteredData picks one record per distinct name, and
 * getDataCount gathers every record with that name. Records whose next-level name is empty become
 * tappable rows at this level, and the rest are handed down to the next level. Tapping a row opens
 * that record's detail screen through showDialog, the map icon opens a map of a level's own rows,
 * and tapping a header expands or collapses its children.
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

import com.lorrotec.fleetmanager.model.F006MarkVisitData;

import java.util.ArrayList;

/**
 * Builds the whole tree once in onCreate from the Intent data; nothing in this class rebuilds or
 * refreshes it afterwards.
 */
public class F006ZoneVisitDetails extends AppCompatActivity {

    /**
     * Left indent applied to every header's child container, so each level sits further right than
     * its parent; setPadding reads this value as raw pixels.
     */
    int    PIXELS_IN_DP;
    /**
     * Root container in zone_sale_detail that receives one top-level header per distinct CH name.
     */
    LinearLayout viewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_sale_detail);
        // Expects a non-null, non-empty list under the "ZoneData" extra. getFilteredData calls
        // size() on it, so a missing extra throws there, and setupActionBar at the end reads
        // element 0, so an empty list throws.
        ArrayList<F006MarkVisitData> fReceivedItem = (ArrayList<F006MarkVisitData>) getIntent().getSerializableExtra("ZoneData");

        viewContainer = (LinearLayout) findViewById(R.id.view_container);
        // Set before any header is built, because every setPadding call below reads it.
        PIXELS_IN_DP = 25;
        // Hierarchy CH > ZCSDH > ZCH > SH > FOS; visits with no lower level name are listed at the current level
        final ArrayList<F006MarkVisitData> chFilteredData = getFilteredData(fReceivedItem, "CH");
        for (int c = 0; c < chFilteredData.size(); c++) {
            // Each distinct CH name gets its own inflated view_eh header; every deeper level
            // reuses the same layout with a different icon label and colour.
            View zoneLayout = getLayoutInflater().inflate(R.layout.view_eh,null);
            final LinearLayout eh_layout = (LinearLayout) zoneLayout.findViewById(R.id.eh_layout);
            LinearLayout eh_data = (LinearLayout) zoneLayout.findViewById(R.id.eh_data);
            TextView eh_name = (TextView) zoneLayout.findViewById(R.id.eh_name);
            TextView icon = (TextView) zoneLayout.findViewById(R.id.icon);
            icon.setText("CH");
            icon.setBackground(getResources().getDrawable(R.drawable.circle_orange));
            final ImageView eh_arrow = (ImageView) zoneLayout.findViewById(R.id.eh_arrow);
            final ImageView eh_map = (ImageView) zoneLayout.findViewById(R.id.eh_map);

            // The representative record from getFilteredData only supplies the name; the records
            // listed under it come from getDataCount on the full list.
            final String strChName = chFilteredData.get(c).getCH_NAME();
          // Children start collapsed; the click listener set on eh_layout further down toggles
          // this container.
          eh_data.setVisibility(View.GONE);

            // All records with this CH name, in list order, including those that will be shown at
            // lower levels.
            final ArrayList<F006MarkVisitData>  chVisitData = getDataCount(fReceivedItem, "CH", strChName  );

            // Splits chVisitData in two: zcsdhList collects records passed down to the ZCSDH
            // level, and chMapData collects those shown directly under this header and sent to the
            // map.
            final ArrayList<F006MarkVisitData>  zcsdhList = new ArrayList<>();
            final ArrayList<F006MarkVisitData>  chMapData = new ArrayList<>();

                // The count covers every record under this name, not only the rows shown at this
                // level. For example, three records with ZCSDH names "", "P" and "P" give a label
                // "X (3 )" with one direct row here and one ZCSDH header "P (2 )" below.
                eh_name.setText(strChName + " (" + chVisitData.size() + " )");
                for (int i = 0; i < chVisitData.size(); i++) {
                    // A record stays at this level only when its next-level name is empty; calling
                    // isEmpty requires that name to be non-null.
                    if (chVisitData.get(i).getZCSDH_NAME().isEmpty()) {
                    View contactLayout =  getLayoutInflater().inflate(R.layout.layout_contact_info,null);
                    TextView contact_info = (TextView) contactLayout.findViewById(R.id.contact_info);

                    contact_info.setText(chVisitData.get(i).getVISIT_PURPOSE()+" ( "+chVisitData.get(i).getDESIG()+" )");

                    // The tag is the record's index in chVisitData, the same list the listener
                    // passes to showDialog, so the index resolves back to this record.
                    contactLayout.setTag(i);
                    contactLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDialog(view,chVisitData);
                        }
                    });

                    eh_data.addView(contactLayout);
                        chMapData.add(chVisitData.get(i));
                    }else{
                        zcsdhList.add(chVisitData.get(i));
                    }
                }

            // The map icon is made visible and wired only when this level has direct rows;
            // otherwise it is left as the layout sets it.
            if(chMapData.size()>0) {
                eh_map.setVisibility(View.VISIBLE);
                eh_map.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(F006ZoneVisitDetails.this, F006MapVisitActivity.class);
                        intent.putExtra("mapData", chMapData);
                        startActivity(intent);
                    }
                });
            }

            Log.e("_ohVisitData ",""+zcsdhList.size());
            // Only records not shown at CH level reach this step, so each ZCSDH header below
            // covers a subset of the current CH name's records.
            final ArrayList<F006MarkVisitData> fohVisitData = getFilteredData(zcsdhList, "ZCSDH");
            Log.e("fohVisitData ",""+fohVisitData.size());
            for (int k = 0; k < fohVisitData.size(); k++) {

                View zoneFohLayout = getLayoutInflater().inflate(R.layout.view_eh, null);
                final LinearLayout fEh_layout = (LinearLayout) zoneFohLayout.findViewById(R.id.eh_layout);
                final LinearLayout fEh_data = (LinearLayout) zoneFohLayout.findViewById(R.id.eh_data);
                TextView fEh_name = (TextView) zoneFohLayout.findViewById(R.id.eh_name);
                TextView fIcon = (TextView) zoneFohLayout.findViewById(R.id.icon);
                fIcon.setText("ZCSDH");
                // The longer five-letter label gets a smaller text size; setTextSize(float)
                // interprets 8 in scaled pixels.
                fIcon.setTextSize(8);
                fIcon.setBackground(getResources().getDrawable(R.drawable.circle_pink));
                final ImageView fEh_arrow = (ImageView) zoneFohLayout.findViewById(R.id.eh_arrow);
                final ImageView fEh_map = (ImageView) zoneFohLayout.findViewById(R.id.eh_map);

                final String str_fZname = fohVisitData.get(k).getZCSDH_NAME();
                fEh_data.setVisibility(View.GONE);

                // Same split as the CH level, now scoped to zcsdhList: rows stay under this ZCSDH
                // header when their ZCH name is empty, and the rest go to fzehList.
                final ArrayList<F006MarkVisitData>  zcsdhVisitData = getDataCount(zcsdhList, "ZCSDH", str_fZname );
                final ArrayList<F006MarkVisitData>  fzehList = new ArrayList<>();
                final ArrayList<F006MarkVisitData>  zcsdhMapData = new ArrayList<>();

                    // Label count again includes records that are shown deeper down, under ZCH, SH
                    // or FOS headers.
                    fEh_name.setText(str_fZname + " (" + zcsdhVisitData.size() + " )");
                    for (int j = 0; j < zcsdhVisitData.size(); j++) {
                        if(zcsdhVisitData.get(j).getZCH_NAME().isEmpty()) {
                            View contactLayout = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                            TextView contact_info = (TextView) contactLayout.findViewById(R.id.contact_info);

                            contact_info.setText(zcsdhVisitData.get(j).getVISIT_PURPOSE() + " ( " + zcsdhVisitData.get(j).getDESIG() + " )");

                            contactLayout.setTag(j);
                            contactLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showDialog(view, zcsdhVisitData);
                                }
                            });
                            zcsdhMapData.add(zcsdhVisitData.get(j));

                            fEh_data.addView(contactLayout);
                        }else{
                            fzehList.add(zcsdhVisitData.get(j));
                        }
                    }

                if(zcsdhMapData.size()>0) {
                    fEh_map.setVisibility(View.VISIBLE);
                    fEh_map.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(F006ZoneVisitDetails.this, F006MapVisitActivity.class);
                            intent.putExtra("mapData", zcsdhMapData);
                            startActivity(intent);
                        }
                    });
                }

                // ZCH level, grouped only from the records under the current ZCSDH name whose ZCH
                // name is set.
                final ArrayList<F006MarkVisitData> fzehVisitData = getFilteredData(fzehList, "ZCH");
                Log.e("fzehVisitData ",""+fzehVisitData.size());
                for (int l = 0; l < fzehVisitData.size(); l++) {
                    View zoneFzehLayout = getLayoutInflater().inflate(R.layout.view_eh, null);
                    final LinearLayout fzEh_layout = (LinearLayout) zoneFzehLayout.findViewById(R.id.eh_layout);
                    final LinearLayout fzEh_data = (LinearLayout) zoneFzehLayout.findViewById(R.id.eh_data);
                    TextView fzEh_name = (TextView) zoneFzehLayout.findViewById(R.id.eh_name);
                    TextView fzIcon = (TextView) zoneFzehLayout.findViewById(R.id.icon);
                    // No background is set for this icon, so it keeps whatever view_eh gives it,
                    // unlike the CH, ZCSDH, SH and FOS icons.
                    fzIcon.setText("ZCH");
                    final ImageView fzEh_arrow = (ImageView) zoneFzehLayout.findViewById(R.id.eh_arrow);
                    final ImageView fzEh_map = (ImageView) zoneFzehLayout.findViewById(R.id.eh_map);

                    final String str_fzName = fzehVisitData.get(l).getZCH_NAME();
                    fzEh_data.setVisibility(View.GONE);

                    final ArrayList<F006MarkVisitData>  zchVisitData = getDataCount(fzehList, "ZCH", str_fzName );

                    final ArrayList<F006MarkVisitData> fehList = new ArrayList<>();
                    final ArrayList<F006MarkVisitData>  zchMapData = new ArrayList<>();

                        fzEh_name.setText(str_fzName + " (" + zchVisitData.size() + " )");
                        for (int j = 0; j < zchVisitData.size(); j++) {
                            // Records with an empty SH name stay as rows under this ZCH header;
                            // the rest go to fehList for the SH level.
                            if(zchVisitData.get(j).getSH_NAME().isEmpty()) {
                                View fcontactLayout = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                                TextView fcontact_info = (TextView) fcontactLayout.findViewById(R.id.contact_info);

                                fcontact_info.setText(zchVisitData.get(j).getVISIT_PURPOSE() + " ( " + zchVisitData.get(j).getDESIG() + " )");

                                // Index into zchVisitData, which is the list this row's listener
                                // hands to showDialog.
                                fcontactLayout.setTag(j);
                                fcontactLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showDialog(view, zchVisitData);
                                    }
                                });

                                fzEh_data.addView(fcontactLayout);
                                zchMapData.add(zchVisitData.get(j));
                            }else{
                                fehList.add(zchVisitData.get(j));
                            }
                        }

                    if(zchMapData.size()>0) {
                        fzEh_map.setVisibility(View.VISIBLE);
                        fzEh_map.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(F006ZoneVisitDetails.this, F006MapVisitActivity.class);
                                intent.putExtra("mapData", zchMapData);
                                startActivity(intent);
                            }
                        });
                    }

                    // SH level, scoped to records under the current ZCH name that have a non-empty
                    // SH name.
                    final ArrayList<F006MarkVisitData> febcVisitData = getFilteredData(fehList, "SH");
                    Log.e("famVisitData ",""+febcVisitData.size());
                    for (int m = 0; m < febcVisitData.size(); m++) {
                        View zoneFebcLayout = getLayoutInflater().inflate(R.layout.view_eh, null);
                        final LinearLayout fbEh_layout = (LinearLayout) zoneFebcLayout.findViewById(R.id.eh_layout);
                        final LinearLayout fbEh_data = (LinearLayout) zoneFebcLayout.findViewById(R.id.eh_data);
                        TextView fbEh_name = (TextView) zoneFebcLayout.findViewById(R.id.eh_name);
                        TextView fbIcon = (TextView) zoneFebcLayout.findViewById(R.id.icon);
                        fbIcon.setText("SH");
                        fbIcon.setBackground(getResources().getDrawable(R.drawable.circle_light));
                        final ImageView fbEh_arrow = (ImageView) zoneFebcLayout.findViewById(R.id.eh_arrow);
                        final ImageView fbEh_map = (ImageView) zoneFebcLayout.findViewById(R.id.eh_map);

                        final String str_fMname = febcVisitData.get(m).getSH_NAME();
                        fbEh_data.setVisibility(View.GONE);

                        final ArrayList<F006MarkVisitData>  fmsmVisitData = getDataCount(fehList, "SH", str_fMname );

                        final ArrayList<F006MarkVisitData> fehbcList = new ArrayList<>();
                        final ArrayList<F006MarkVisitData>  shMapData = new ArrayList<>();

                            fbEh_name.setText(str_fMname + " (" + fmsmVisitData.size() + " )");
                            for (int j = 0; j < fmsmVisitData.size(); j++) {
                                // Records with an empty FOS name are listed here; the rest are
                                // grouped into FOS headers next.
                                if(fmsmVisitData.get(j).getFOS_NAME().isEmpty()) {
                                    View fcontactLayout = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                                    TextView fcontact_info = (TextView) fcontactLayout.findViewById(R.id.contact_info);

                                    fcontact_info.setText(fmsmVisitData.get(j).getVISIT_PURPOSE() + " ( " + fmsmVisitData.get(j).getDESIG() + " )");

                                    fcontactLayout.setTag(j);
                                    fcontactLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showDialog(view, fmsmVisitData);
                                        }
                                    });

                                    fbEh_data.addView(fcontactLayout);
                                    shMapData.add(fmsmVisitData.get(j));
                                }else{
                                    fehbcList.add(fmsmVisitData.get(j));
                                }
                            }

                        if(shMapData.size()>0) {
                            fbEh_map.setVisibility(View.VISIBLE);
                            fbEh_map.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(F006ZoneVisitDetails.this, F006MapVisitActivity.class);
                                    intent.putExtra("mapData", shMapData);
                                    startActivity(intent);
                                }
                            });
                        }

                        // FOS is the deepest level: every record under an FOS name becomes a row
                        // and nothing is handed further down, so focList stays empty.
                        final ArrayList<F006MarkVisitData> fbcVisitData = getFilteredData(fehbcList, "FOS");
                        Log.e("febcVisitData ",""+fbcVisitData.size());
                        for (int n = 0; n < fbcVisitData.size(); n++) {
                            View zoneFbcLayout = getLayoutInflater().inflate(R.layout.view_eh, null);
                            final LinearLayout foEh_layout = (LinearLayout) zoneFbcLayout.findViewById(R.id.eh_layout);
                            final LinearLayout foEh_data = (LinearLayout) zoneFbcLayout.findViewById(R.id.eh_data);
                            TextView foEh_name = (TextView) zoneFbcLayout.findViewById(R.id.eh_name);
                            TextView foIcon = (TextView) zoneFbcLayout.findViewById(R.id.icon);
                            foIcon.setText("FOS");

                            foIcon.setBackground(getResources().getDrawable(R.drawable.circle_brown));
                            final ImageView foEh_arrow = (ImageView) zoneFbcLayout.findViewById(R.id.eh_arrow);
                            final ImageView foEh_map = (ImageView) zoneFbcLayout.findViewById(R.id.eh_map);

                            final String str_fbName = fbcVisitData.get(n).getFOS_NAME();
                            foEh_data.setVisibility(View.GONE);

                            final ArrayList<F006MarkVisitData>  fbVisitData = getDataCount(fehbcList, "FOS", str_fbName );
                            final ArrayList<F006MarkVisitData>  focList = new ArrayList<>();
                            final ArrayList<F006MarkVisitData>  foMapData = new ArrayList<>();

                            foEh_name.setText(str_fbName + " (" + fbVisitData.size() + " )");
                            // No empty-name check at this level; each record in fbVisitData is
                            // listed, so foMapData ends up with the same records in the same
                            // order.
                            for (int j = 0; j < fbVisitData.size(); j++) {
                                    View fcontactLayout = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                                    TextView fcontact_info = (TextView) fcontactLayout.findViewById(R.id.contact_info);

                                    fcontact_info.setText(fbVisitData.get(j).getVISIT_PURPOSE() + " ( " + fbVisitData.get(j).getDESIG() + " )");

                                    fcontactLayout.setTag(j);
                                    fcontactLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showDialog(view, fbVisitData);
                                        }
                                    });

                                    foEh_data.addView(fcontactLayout);
                                    foMapData.add(fbVisitData.get(j));
                                    // Runs on every pass with the same arguments, so the indent is
                                    // one PIXELS_IN_DP whatever the row count.
                                    foEh_data.setPadding(PIXELS_IN_DP, 0, 0, 0);
                            }

                            if(foMapData.size()>0) {
                                foEh_map.setVisibility(View.VISIBLE);
                                foEh_map.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(F006ZoneVisitDetails.this, F006MapVisitActivity.class);
                                        intent.putExtra("mapData", foMapData);
                                        startActivity(intent);
                                    }
                                });
                            }

                            // Each header toggles only its own data container and swaps its arrow;
                            // nested containers keep their own state, so reopening a parent shows
                            // its children as they were left.
                            foEh_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (foEh_data.getVisibility() == View.VISIBLE) {
                                        foEh_data.setVisibility(View.GONE);
                                        foEh_arrow.setImageResource(R.drawable.ic_arrow_drop_down_white);

                                    } else {
                                        foEh_data.setVisibility(View.VISIBLE);
                                        foEh_arrow.setImageResource(R.drawable.ic_arrow_drop_up_white);

                                    }
                                }
                            });

                            // The FOS header is placed inside the SH header's child container,
                            // which then gets the left indent; the same nesting repeats at each
                            // level up to the CH header.
                            fbEh_data.addView(foEh_layout);
                            fbEh_data.setPadding(PIXELS_IN_DP, 0, 0, 0);
                        }


                        fbEh_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (fbEh_data.getVisibility() == View.VISIBLE) {
                                    fbEh_data.setVisibility(View.GONE);
                                    fbEh_arrow.setImageResource(R.drawable.ic_arrow_drop_down_white);

                                } else {
                                    fbEh_data.setVisibility(View.VISIBLE);
                                    fbEh_arrow.setImageResource(R.drawable.ic_arrow_drop_up_white);

                                }
                            }
                        });

                        // The SH header is attached only after its own FOS subtree has been filled
                        // in.
                        fzEh_data.addView(fbEh_layout);
                        fzEh_data.setPadding(PIXELS_IN_DP, 0, 0, 0);
                    }

                    fzEh_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fzEh_data.getVisibility() == View.VISIBLE) {
                                fzEh_data.setVisibility(View.GONE);
                                fzEh_arrow.setImageResource(R.drawable.ic_arrow_drop_down_white);

                            } else {
                                fzEh_data.setVisibility(View.VISIBLE);
                                fzEh_arrow.setImageResource(R.drawable.ic_arrow_drop_up_white);

                            }
                        }
                    });

                    // The ZCH header goes into the ZCSDH header's child container, which is
                    // indented like the levels below it.
                    fEh_data.addView(fzEh_layout);
                    fEh_data.setPadding(PIXELS_IN_DP, 0, 0, 0);
                }


                fEh_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (fEh_data.getVisibility() == View.VISIBLE) {
                            fEh_data.setVisibility(View.GONE);
                            fEh_arrow.setImageResource(R.drawable.ic_arrow_drop_down_white);

                        } else {
                            fEh_data.setVisibility(View.VISIBLE);
                            fEh_arrow.setImageResource(R.drawable.ic_arrow_drop_up_white);

                        }
                    }
                });

                // The ZCSDH header goes into the CH header's child container, one indent step in
                // from the CH header.
                eh_data.addView(fEh_layout);
                eh_data.setPadding(PIXELS_IN_DP, 0, 0, 0);
            }

            // Every eh_data starts GONE, so the screen first shows only the CH headers until one
            // is tapped.
            eh_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(eh_data.getVisibility()==View.VISIBLE){
                        eh_data.setVisibility(View.GONE);
                        eh_arrow.setImageResource(R.drawable.ic_arrow_drop_down_white);

                    } else {
                        eh_data.setVisibility(View.VISIBLE);
                        eh_arrow.setImageResource(R.drawable.ic_arrow_drop_up_white);

                    }

                }
            });

            // Only the eh_layout view found inside the inflated view_eh is added to the root, the
            // same way each lower level adds its header to its parent.
            viewContainer.addView(eh_layout);
        }

        // The subtitle uses only the first record's zone; this is the call that throws when the
        // received list is empty.
        setupActionBar(fReceivedItem.get(0).getZONE());

    }

    /**
     * Opens the detail screen for the record at the tapped view's index. The view must carry an
     * Integer tag that indexes the given list, as every contact row in onCreate does.
     */
    private void showDialog(View view, final ArrayList<F006MarkVisitData> chVisitData) {
        // Unboxes the Integer tag set on the row; a view without a tag would fail here.
        int index = (int)view.getTag();

        Intent intent = new Intent(F006ZoneVisitDetails.this, F006DetailedVisitActivity.class);
        intent.putExtra("itemData", chVisitData.get(index));
        startActivity(intent);
    }

    /**
     * Collects every record whose name at the given level exactly equals strTag, keeping list
     * order. It returns an empty list when none match and null for an unrecognised level key.
     * Callers use both the list and its size().
     */
    private ArrayList<F006MarkVisitData> getDataCount(final ArrayList<F006MarkVisitData> alVisitData, String strFilterType, String strTag) {
        ArrayList<F006MarkVisitData> alData  = new ArrayList<>();

        switch (strFilterType){
            case "CH":
                for (int i=0; i<alVisitData.size(); i++){
                    if (alVisitData.get(i).getCH_NAME().equals(strTag)){
                        alData.add(alVisitData.get(i));
                    }
                }
                break;

            case "SH":
                for (int i=0; i<alVisitData.size(); i++){
                    if (alVisitData.get(i).getSH_NAME().equals(strTag)){
                        alData.add(alVisitData.get(i));
                    }
                }
                break;

            case "FOS":
                for (int i=0; i<alVisitData.size(); i++){
                    if (alVisitData.get(i).getFOS_NAME().equals(strTag)){
                        alData.add(alVisitData.get(i));
                    }
                }
                break;

            case "ZCSDH":
                for (int i=0; i<alVisitData.size(); i++){
                    if (alVisitData.get(i).getZCSDH_NAME().equals(strTag)){
                        alData.add(alVisitData.get(i));
                    }
                }
                break;

            case "ZCH":
                for (int i=0; i<alVisitData.size(); i++){
                    if (alVisitData.get(i).getZCH_NAME().equals(strTag)){
                        alData.add(alVisitData.get(i));
                    }
                }
                break;

            // Any level key other than the five handled above yields null, not an empty list.
            default:
                return null;
        }
        return alData;
    }

    /**
     * Returns the first record for each distinct name at the given level, in order of first
     * appearance, or null for an unrecognised key. For example, SH names A, B, A, C yield the
     * records at positions 0, 1 and 3.
     */
    ArrayList<F006MarkVisitData> getFilteredData(ArrayList<F006MarkVisitData> alDataSource, String filterTag){

        ArrayList<F006MarkVisitData> alFilteredData = new ArrayList<>();
        // Names seen so far; contains() is a linear scan, so each pass grows quadratically with
        // the list size.
        ArrayList<String> alDupList = new ArrayList<>();
        switch (filterTag){

            case "CH":
                for (int i = 0; i<alDataSource.size(); i++){
                    // Comparison uses equals, so names differing only in case or spacing count as
                    // distinct, and an empty name forms its own group.
                    if (!alDupList.contains(alDataSource.get(i).getCH_NAME())){
                        alDupList.add(alDataSource.get(i).getCH_NAME());
                        alFilteredData.add(alDataSource.get(i));
                    }
                }
                break;

            case "SH":
                for (int i = 0; i<alDataSource.size(); i++){
                    if (!alDupList.contains(alDataSource.get(i).getSH_NAME())){
                        alDupList.add(alDataSource.get(i).getSH_NAME());
                        alFilteredData.add(alDataSource.get(i));
                    }
                }
                break;

            case "FOS":
                for (int i = 0; i<alDataSource.size(); i++){
                    if (!alDupList.contains(alDataSource.get(i).getFOS_NAME())){
                        alDupList.add(alDataSource.get(i).getFOS_NAME());
                        alFilteredData.add(alDataSource.get(i));
                    }
                }
                break;

            case "ZCSDH":
                for (int i = 0; i<alDataSource.size(); i++){
                    if (!alDupList.contains(alDataSource.get(i).getZCSDH_NAME())){
                        alDupList.add(alDataSource.get(i).getZCSDH_NAME());
                        alFilteredData.add(alDataSource.get(i));
                    }
                }
                break;

            case "ZCH":
                for (int i = 0; i<alDataSource.size(); i++){
                    if (!alDupList.contains(alDataSource.get(i).getZCH_NAME())){
                        alDupList.add(alDataSource.get(i).getZCH_NAME());
                        alFilteredData.add(alDataSource.get(i));
                    }
                }
                break;

            default:
                return null;
        }
        return alFilteredData;
    }


    /**
     * The toolbar up arrow closes the screen with the same slide animation as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes directly with the slide-out animation instead of going through the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Called after setContentView so the toolbar can be found; getSupportActionBar returns the
     * toolbar only after setSupportActionBar has run.
     */
    private void setupActionBar(String strZone) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Subtitle is the zone name followed by " Customer Visit Details".
        getSupportActionBar().setSubtitle(strZone+" Customer Visit Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
