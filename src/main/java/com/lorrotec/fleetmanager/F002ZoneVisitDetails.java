/*
 * Shows a zone's customer visits as a collapsible tree of users on five levels, L1 down to L5,
 * built once in onCreate from the visit list carried by the launching intent. getFilteredData
 * picks one visit per distinct user at a level to name that level's groups, and getDataCount
 * gathers all visits of one user at that level. At L1 to L4, visits whose next-level user is empty
 * become clickable rows under the group, and the rest are handed down to build the next level. Row
 * clicks go through showDialog to a detail screen, map icons open a map screen with a group's own
 * rows, and header clicks show or hide a group's body.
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

import com.lorrotec.fleetmanager.model.F002VisitData;

import java.util.ArrayList;

/**
 * Screen holding the visit tree; it keeps no data in fields, because each click listener captures
 * the lists it needs as final locals while onCreate builds the tree.
 */
public class F002ZoneVisitDetails extends AppCompatActivity {

    /**
     * Root vertical container; only the L1 headers are added here, and every deeper header sits
     * inside its parent's body.
     */
    LinearLayout viewContainer;
    /**
     * Left indent in raw pixels given to each group body, so each level sits one step further
     * right than its parent.
     */
    int PIXELS_IN_DP;

    /**
     * Builds the whole tree in one pass of nested loops, one per level. Each level repeats the
     * same steps: take a list, split it into groups by the user at this level, inflate a header
     * per group, list the visits that stop here, and pass the leftovers to the next loop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_sale_detail);
        // Requires a non-empty list under "ZoneData", because setupActionBar at the end reads its
        // first element. The cast is unchecked, so the extra must hold F002VisitData items.
        final ArrayList<F002VisitData> alDataSource = (ArrayList<F002VisitData>) getIntent().getSerializableExtra("ZoneData");
        viewContainer = (LinearLayout) findViewById(R.id.view_container);

        // With contRate 1.0 the indent is 25 * 1.0 = 25 pixels; it is not scaled by screen
        // density.
        int dp = 25;
        final float contRate = 1.0f;
        PIXELS_IN_DP = (int) (dp * contRate);

        // Groups for the top level come from the full source list, in the order each L1 user first
        // appears.
        ArrayList<F002VisitData> fohVisitData = getFilteredData(alDataSource, "L1");

        for (int i = 0; i < fohVisitData.size(); i++) {
            // A fresh header view is inflated for each group, and only its eh_layout part is
            // attached below.
            View listItem = getLayoutInflater().inflate(R.layout.view_eh, null);
            final LinearLayout expander = (LinearLayout) listItem.findViewById(R.id.eh_data);
            final LinearLayout expanderLine = (LinearLayout) listItem.findViewById(R.id.eh_layout);
            TextView tvZonename = (TextView) listItem.findViewById(R.id.eh_name);
            TextView tvIcon = (TextView) listItem.findViewById(R.id.icon);
            tvIcon.setText("L1");
            tvIcon.setBackground(getResources().getDrawable(R.drawable.circle_orange));
            final ImageView expanderArrow = (ImageView) listItem.findViewById(R.id.eh_arrow);
            final ImageView mapIcon = (ImageView) listItem.findViewById(R.id.eh_map);
            String zoneName = fohVisitData.get(i).getL1USERNAME();
            // Every body starts hidden, so at first only the L1 headers show until one is tapped.
            expander.setVisibility(View.GONE);

            // All visits of this L1 user across the whole source, including those that go deeper;
            // this list is both the count source and the list that row tags index into.
            final ArrayList<F002VisitData> fohVisitDataz = getDataCount(alDataSource, "L1", zoneName);
            final ArrayList<F002VisitData> _ohVisitData = new ArrayList<>();
            final ArrayList<F002VisitData> mapData = new ArrayList<>();
            // The count covers the user's whole subtree, not only the rows shown directly. For
            // example, 2 visits ending at L1 and 3 with an L2 user show "Ann (5 )".
            tvZonename.setText(zoneName + " (" + fohVisitDataz.size() + " )");

            // Visits ending at this level are listed here; deeper ones are grouped below
            for (int k = 0; k < fohVisitDataz.size(); k++) {
                // An empty L2 user means the visit ends at this level, so it becomes a row here.
                // The getters must not return null, or isEmpty throws.
                if (fohVisitDataz.get(k).getL2USERNAME().isEmpty()) {

                    View inflaterViewNew = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                    TextView tvContName = (TextView) inflaterViewNew.findViewById(R.id.contact_info);
                    tvContName.setText(fohVisitDataz.get(k).getVISITPURPOSE() + " ( " + fohVisitDataz.get(k).getL1DESIG() + " )");
                    // The tag is this visit's index in fohVisitDataz, and the listener passes that
                    // same list to showDialog. For example, with [A (no L2), B (L2 set), C (no
                    // L2)], the rows carry tags 0 and 2 and open A and C; B goes down a level.
                    inflaterViewNew.setTag(k);
                    inflaterViewNew.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(v, fohVisitDataz);
                        }
                    });
                    final F002VisitData addModelVisit = fohVisitDataz.get(k);
                    expander.addView(inflaterViewNew);
                    // mapData keeps only the rows listed at this level, in the same order, for the
                    // map icon.
                    mapData.add(addModelVisit);

                } else {
                    _ohVisitData.add(fohVisitDataz.get(k));
                }
            }

            // The map icon stays in its layout default state unless this group has at least one
            // row of its own; a group whose visits all go deeper gets no map listener.
            if (mapData.size() > 0) {

                mapIcon.setVisibility(View.VISIBLE);
                final ArrayList<F002VisitData> finalMapData = mapData;
                mapIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mapIntent = new Intent(F002ZoneVisitDetails.this, F002MapVisitActivity.class);
                        // Only this group's direct rows go to the map screen, not the visits in
                        // its sub-groups.
                        mapIntent.putExtra("mapData", finalMapData);
                        startActivity(mapIntent);
                    }
                });

            }

            // Logs list sizes at error level; these lines only write to logcat and do not change
            // the tree.
            Log.e("_ohVisitData ", "" + _ohVisitData.size());

            // L2 groups are built from this L1 user's leftovers only. An L2 user found under two
            // L1 users therefore gets a separate group and count under each.
            ArrayList<F002VisitData> fohVisitData1 = getFilteredData(_ohVisitData, "L2");
            Log.e("fohVisitData ", "" + fohVisitData1.size());
            for (int m = 0; m < fohVisitData1.size(); m++) {
                View listItem1 = getLayoutInflater().inflate(R.layout.view_eh, null);
                final LinearLayout expander1 = (LinearLayout) listItem1.findViewById(R.id.eh_data);
                final LinearLayout expander1Line = (LinearLayout) listItem1.findViewById(R.id.eh_layout);
                TextView tvZone = (TextView) listItem1.findViewById(R.id.eh_name);
                final TextView tvSubCategoryIcon = (TextView) listItem1.findViewById(R.id.icon);
                tvSubCategoryIcon.setText("L2");
                tvSubCategoryIcon.setTextSize(8);
                tvSubCategoryIcon.setBackground(getResources().getDrawable(R.drawable.circle_pink));
                final ImageView expander1Arrow = (ImageView) listItem1.findViewById(R.id.eh_arrow);
                final ImageView mapIcon1 = (ImageView) listItem1.findViewById(R.id.eh_map);
                String subZoneName = fohVisitData1.get(m).getL2USERNAME();
                expander1.setVisibility(View.GONE);

                // Matching inside _ohVisitData, not the full source, keeps the count and rows
                // limited to this L1 parent.
                final ArrayList<F002VisitData> fzehVisitData = getDataCount(_ohVisitData, "L2", subZoneName);
                final ArrayList<F002VisitData> fzeVisitData = new ArrayList<>();
                final ArrayList<F002VisitData> fzmVisitData = new ArrayList<>();
                tvZone.setText(subZoneName + " (" + fzehVisitData.size() + " )");

                for (int k = 0; k < fzehVisitData.size(); k++) {
                    // Same split as the level above, one step down: an empty L3 user ends the
                    // visit at L2, and its row shows the L2 designation.
                    if (fzehVisitData.get(k).getL3USERNAME().isEmpty()) {
                        View inflaterViewNew1 = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                        TextView tvContName = (TextView) inflaterViewNew1.findViewById(R.id.contact_info);
                        tvContName.setText(fzehVisitData.get(k).getVISITPURPOSE() + " ( " + fzehVisitData.get(k).getL2DESIG() + " )");
                        inflaterViewNew1.setTag(k);
                        inflaterViewNew1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog(v, fzehVisitData);
                            }
                        });
                        final F002VisitData addModelVisit = fzehVisitData.get(k);
                        fzmVisitData.add(addModelVisit);
                        expander1.addView(inflaterViewNew1);

                    } else {
                        fzeVisitData.add(fzehVisitData.get(k));
                    }
                }


                if (fzmVisitData.size() > 0) {

                    mapIcon1.setVisibility(View.VISIBLE);
                    final ArrayList<F002VisitData> finalMapData = fzmVisitData;
                    mapIcon1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mapIntent = new Intent(F002ZoneVisitDetails.this, F002MapVisitActivity.class);
                            mapIntent.putExtra("mapData", finalMapData);
                            startActivity(mapIntent);
                        }
                    });

                }

                // L3 groups come from the L2 leftovers of this one L2 group, in first-appearance
                // order.
                ArrayList<F002VisitData> fzehVisitData1 = getFilteredData(fzeVisitData, "L3");
                Log.e("fzehVisitData ", "" + fzehVisitData1.size());
                for (int j = 0; j < fzehVisitData1.size(); j++) {
                    View listItem2 = getLayoutInflater().inflate(R.layout.view_eh, null);
                    final LinearLayout expander2 = (LinearLayout) listItem2.findViewById(R.id.eh_data);
                    final LinearLayout expander2Line = (LinearLayout) listItem2.findViewById(R.id.eh_layout);
                    TextView tvSubCategory = (TextView) listItem2.findViewById(R.id.eh_name);
                    TextView tvSubCategoryIcon2 = (TextView) listItem2.findViewById(R.id.icon);
                    tvSubCategoryIcon2.setText("L3");
                    final ImageView expander2Arrow = (ImageView) listItem2.findViewById(R.id.eh_arrow);
                    final ImageView mapIcon2 = (ImageView) listItem2.findViewById(R.id.eh_map);
                    String name_sub_cat = fzehVisitData1.get(j).getL3USERNAME();
                    expander2.setVisibility(View.GONE);

                    // Visits of this L3 user within the current L2 group only; row tags index into
                    // this list.
                    final ArrayList<F002VisitData> illVisitData = getDataCount(fzeVisitData, "L3", name_sub_cat);
                    final ArrayList<F002VisitData> ill3VisitData = new ArrayList<>();
                    final ArrayList<F002VisitData> illmVisitData = new ArrayList<>();
                    tvSubCategory.setText(name_sub_cat + " (" + illVisitData.size() + " )");

                    for (int k = 0; k < illVisitData.size(); k++) {
                        // An empty L4 user makes the visit a row under L3; the others move to
                        // ill3VisitData for the L4 loop.
                        if (illVisitData.get(k).getL4USERNAME().isEmpty()) {
                            View inflaterViewNew2 = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                            TextView tvContName = (TextView) inflaterViewNew2.findViewById(R.id.contact_info);
                            tvContName.setText(illVisitData.get(k).getVISITPURPOSE() + " ( " + illVisitData.get(k).getL3DESIG() + " )");
                            inflaterViewNew2.setTag(k);
                            inflaterViewNew2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(v, illVisitData);
                                }
                            });
                            final F002VisitData addModelVisit = illVisitData.get(k);
                            expander2.addView(inflaterViewNew2);
                            illmVisitData.add(addModelVisit);

                        } else {
                            ill3VisitData.add(illVisitData.get(k));
                        }
                    }

                    if (illmVisitData.size() > 0) {

                        mapIcon2.setVisibility(View.VISIBLE);
                        final ArrayList<F002VisitData> finalMapData = illmVisitData;
                        mapIcon2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent mapIntent = new Intent(F002ZoneVisitDetails.this, F002MapVisitActivity.class);
                                mapIntent.putExtra("mapData", finalMapData);
                                startActivity(mapIntent);
                            }
                        });


                    }

                    // Distinct L4 users among this L3 group's leftovers; every visit here has a
                    // non-empty L4 user because of the split above.
                    final ArrayList<F002VisitData> fzehVisitData11 = getFilteredData(ill3VisitData, "L4");
                    Log.e("famVisitData ", "" + fzehVisitData11.size());
                    for (int k = 0; k < fzehVisitData11.size(); k++) {
                        View listItem3 = getLayoutInflater().inflate(R.layout.view_eh, null);
                        final LinearLayout expander3 = (LinearLayout) listItem3.findViewById(R.id.eh_data);
                        final LinearLayout expander3Line = (LinearLayout) listItem3.findViewById(R.id.eh_layout);
                        TextView tvSubCategoryL3 = (TextView) listItem3.findViewById(R.id.eh_name);
                        TextView tvSubCategoryIcon3 = (TextView) listItem3.findViewById(R.id.icon);
                        tvSubCategoryIcon3.setText("L4");
                        tvSubCategoryIcon3.setBackground(getResources().getDrawable(R.drawable.circle_light));
                        final ImageView expander3Arrow = (ImageView) listItem3.findViewById(R.id.eh_arrow);
                        final ImageView mapIcon3 = (ImageView) listItem3.findViewById(R.id.eh_map);
                        String zkzkName = fzehVisitData11.get(k).getL4USERNAME();
                        expander3.setVisibility(View.GONE);

                        // Visits of this L4 user within the current L3 group; the header count and
                        // the row tags both use this list.
                        final ArrayList<F002VisitData> fzeVisitData11 = getDataCount(ill3VisitData, "L4", zkzkName);
                        final ArrayList<F002VisitData> fzehVisitData111 = new ArrayList<>();
                        final ArrayList<F002VisitData> fzehVisitData11m = new ArrayList<>();
                        tvSubCategoryL3.setText(zkzkName + " (" + fzeVisitData11.size() + " )");

                        for (int ii = 0; ii < fzeVisitData11.size(); ii++) {
                            // An empty L5 user ends the visit at L4; the rest are collected for
                            // the final level.
                            if (fzeVisitData11.get(ii).getL5USERNAME().isEmpty()) {
                                View inflaterViewNew3 = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                                TextView tvContName = (TextView) inflaterViewNew3.findViewById(R.id.contact_info);
                                tvContName.setText(fzeVisitData11.get(ii).getVISITPURPOSE() + " ( " + fzeVisitData11.get(ii).getL4DESIG() + " )");
                                inflaterViewNew3.setTag(ii);
                                inflaterViewNew3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(v, fzeVisitData11);
                                    }
                                });
                                final F002VisitData addModelVisit = fzeVisitData11.get(ii);
                                expander3.addView(inflaterViewNew3);
                                fzehVisitData11m.add(addModelVisit);

                            } else {
                                fzehVisitData111.add(fzeVisitData11.get(ii));
                            }
                        }

                        if (fzehVisitData11m.size() > 0) {

                            mapIcon3.setVisibility(View.VISIBLE);
                            final ArrayList<F002VisitData> finalMapData = fzehVisitData11m;
                            mapIcon3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent mapIntent = new Intent(F002ZoneVisitDetails.this, F002MapVisitActivity.class);
                                    mapIntent.putExtra("mapData", finalMapData);
                                    startActivity(mapIntent);
                                }
                            });

                        }

                        // L5 groups are taken from the L4 leftovers, so each has a non-empty L5
                        // user.
                        final ArrayList<F002VisitData> fzehVisitData111_rs = getFilteredData(fzehVisitData111, "L5");
                        Log.e("febcVisitData ", "" + fzehVisitData111_rs.size());
                        for (int ii = 0; ii < fzehVisitData111_rs.size(); ii++) {
                            View listItem4 = getLayoutInflater().inflate(R.layout.view_eh, null);
                            final LinearLayout expander4 = (LinearLayout) listItem4.findViewById(R.id.eh_data);
                            final LinearLayout expander4Line = (LinearLayout) listItem4.findViewById(R.id.eh_layout);
                            TextView tvSubCategoryL4 = (TextView) listItem4.findViewById(R.id.eh_name);
                            TextView tvSubCategoryIcon4 = (TextView) listItem4.findViewById(R.id.icon);
                            tvSubCategoryIcon4.setText("L5");
                            tvSubCategoryIcon4.setBackground(getResources().getDrawable(R.drawable.circle_brown));
                            final ImageView expander4Arrow = (ImageView) listItem4.findViewById(R.id.eh_arrow);
                            final ImageView mapIcon4 = (ImageView) listItem4.findViewById(R.id.eh_map);
                            String zkzkName1 = fzehVisitData111_rs.get(ii).getL5USERNAME();
                            expander4.setVisibility(View.GONE);

                            // All visits of this L5 user under the current L4 group. Since L5 has
                            // no deeper split, fzehVisitData111_i1 stays empty.
                            final ArrayList<F002VisitData> fzeVisitData11_i1 = getDataCount(fzehVisitData111, "L5", zkzkName1);
                            final ArrayList<F002VisitData> fzehVisitData111_i1 = new ArrayList<>();
                            final ArrayList<F002VisitData> fzehVisitData111_i1m = new ArrayList<>();
                            tvSubCategoryL4.setText(zkzkName1 + " (" + fzeVisitData11_i1.size() + " )");

                            // L5 is the last level, so every visit is listed here
                            for (int jj = 0; jj < fzeVisitData11_i1.size(); jj++) {
                                View inflaterViewNew4 = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                                TextView tvContName = (TextView) inflaterViewNew4.findViewById(R.id.contact_info);
                                // The row label pairs the visit purpose with the L5 designation,
                                // for example "Delivery ( Manager )".
                                tvContName.setText(fzeVisitData11_i1.get(jj).getVISITPURPOSE() + " ( " + fzeVisitData11_i1.get(jj).getL5DESIG() + " )");
                                inflaterViewNew4.setTag(jj);
                                inflaterViewNew4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(v, fzeVisitData11_i1);
                                    }
                                });
                                final F002VisitData addModelVisit = fzeVisitData11_i1.get(jj);
                                fzehVisitData111_i1m.add(addModelVisit);
                                expander4.addView(inflaterViewNew4);
                                // The indent is set again on each pass with the same 25-pixel
                                // value, so only the first call changes anything.
                                expander4.setPadding(PIXELS_IN_DP, 0, 0, 0);

                            }

                            // Every L5 visit is a row, so this list equals fzeVisitData11_i1, and
                            // the map icon appears whenever the group has any visits.
                            if (fzehVisitData111_i1m.size() > 0) {

                                mapIcon4.setVisibility(View.VISIBLE);
                                final ArrayList<F002VisitData> finalMapData = fzehVisitData111_i1m;
                                mapIcon4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent mapIntent = new Intent(F002ZoneVisitDetails.this, F002MapVisitActivity.class);
                                        mapIntent.putExtra("mapData", finalMapData);
                                        startActivity(mapIntent);
                                    }
                                });

                            }


                            // Tapping the header row flips its body between GONE and VISIBLE and
                            // swaps the arrow to match. Each header toggles only its own body, so
                            // reopening a parent restores its children as they were left.
                            expander4Line.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (expander4.getVisibility() == View.VISIBLE) {
                                        expander4.setVisibility(View.GONE);
                                        expander4Arrow.setImageResource(R.drawable.ic_arrow_drop_down_white);
                                    } else {
                                        expander4.setVisibility(View.VISIBLE);
                                        expander4Arrow.setImageResource(R.drawable.ic_arrow_drop_up_white);
                                    }
                                }
                            });
                            // L5 headers are added after the L4 group's own rows, so inside a body
                            // the visits that end at a level come first, followed by the deeper
                            // groups.
                            expander3.addView(expander4Line);
                            // The body is indented only once it gets a sub-group header; a body
                            // holding only rows keeps its layout padding.
                            expander3.setPadding(PIXELS_IN_DP, 0, 0, 0);

                        }

                        // The same toggle for the L4 header, capturing that group's body and
                        // arrow.
                        expander3Line.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (expander3.getVisibility() == View.VISIBLE) {
                                    expander3.setVisibility(View.GONE);
                                    expander3Arrow.setImageResource(R.drawable.ic_arrow_drop_down_white);
                                } else {
                                    expander3.setVisibility(View.VISIBLE);
                                    expander3Arrow.setImageResource(R.drawable.ic_arrow_drop_up_white);
                                }
                            }
                        });
                        // Attaching the finished L4 header places its whole subtree, already
                        // filled, inside the L3 body.
                        expander2.addView(expander3Line);
                        expander2.setPadding(PIXELS_IN_DP, 0, 0, 0);
                    }
                    expander2Line.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (expander2.getVisibility() == View.VISIBLE) {
                                expander2.setVisibility(View.GONE);
                                expander2Arrow.setImageResource(R.drawable.ic_arrow_drop_down_white);

                            } else {
                                expander2.setVisibility(View.VISIBLE);
                                expander2Arrow.setImageResource(R.drawable.ic_arrow_drop_up_white);

                            }
                        }
                    });
                    // Each L3 header is attached only after all its deeper levels are built, so
                    // the tree is filled from the bottom up within each branch.
                    expander1.addView(expander2Line);
                    expander1.setPadding(PIXELS_IN_DP, 0, 0, 0);
                }

                expander1Line.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (expander1.getVisibility() == View.VISIBLE) {
                            expander1.setVisibility(View.GONE);
                            expander1Arrow.setImageResource(R.drawable.ic_arrow_drop_down_white);
                        } else {
                            expander1.setVisibility(View.VISIBLE);
                            expander1Arrow.setImageResource(R.drawable.ic_arrow_drop_up_white);

                        }
                    }
                });
                // Attaching the L2 header into the L1 body completes one L2 branch.
                expander.addView(expander1Line);
                expander.setPadding(PIXELS_IN_DP, 0, 0, 0);
            }


            // Toggle for the top-level header; its body holds the L1 rows and every L2 header of
            // this user.
            expanderLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expander.getVisibility() == View.VISIBLE) {
                        expander.setVisibility(View.GONE);
                        expanderArrow.setImageResource(R.drawable.ic_arrow_drop_down_white);
                    } else {
                        expander.setVisibility(View.VISIBLE);
                        expanderArrow.setImageResource(R.drawable.ic_arrow_drop_up_white);
                    }
                }
            });
            // Only the header part, with its body nested inside, is added to the root container,
            // once per distinct L1 user.
            viewContainer.addView(expanderLine);
        }
        // The subtitle uses the zone of the first visit in the source list, so the whole list is
        // read as belonging to one zone.
        setupActionBar(alDataSource.get(0).getZONE());
    }

    /**
     * Opens the detail screen for one visit. v must carry an Integer tag that is a valid index
     * into fohVisitData, which each row listener keeps by passing the list it was built from.
     */
    private void showDialog(View v, ArrayList<F002VisitData> fohVisitData) {
        // Unboxing the tag throws if the view was never tagged.
        int position = (Integer) v.getTag();
        Intent in = new Intent(F002ZoneVisitDetails.this, F002DetailedVisitActivity.class);
        in.putExtra("itemData", fohVisitData.get(position));
        startActivity(in);
    }

    // Returns all visits whose user at the given level matches oh_Name
    private ArrayList<F002VisitData> getDataCount(ArrayList<F002VisitData> alL5Data1, String tagName, String oh_Name) {
        // Exact, case-sensitive match on the user at the chosen level, keeping source order. For
        // example, level "L2" and name "Raj" over [Raj, Ann, Raj] return the first and third
        // visits. A level outside L1 to L5 returns null rather than an empty list.
        ArrayList<F002VisitData> fzeVisitData = new ArrayList<>();
        switch (tagName) {
            case "L1":
                for (int j = 0; j < alL5Data1.size(); j++) {
                    if (alL5Data1.get(j).getL1USERNAME().equals(oh_Name)) {
                        fzeVisitData.add(alL5Data1.get(j));
                    }
                }
                break;
            case "L2":
                for (int j = 0; j < alL5Data1.size(); j++) {
                    if (alL5Data1.get(j).getL2USERNAME().equals(oh_Name)) {
                        fzeVisitData.add(alL5Data1.get(j));
                    }
                }
                break;
            case "L3":
                for (int j = 0; j < alL5Data1.size(); j++) {
                    if (alL5Data1.get(j).getL3USERNAME().equals(oh_Name)) {
                        fzeVisitData.add(alL5Data1.get(j));
                    }
                }
                break;
            case "L4":
                for (int j = 0; j < alL5Data1.size(); j++) {
                    if (alL5Data1.get(j).getL4USERNAME().equals(oh_Name)) {
                        fzeVisitData.add(alL5Data1.get(j));
                    }
                }
                break;
            case "L5":
                for (int j = 0; j < alL5Data1.size(); j++) {
                    if (alL5Data1.get(j).getL5USERNAME().equals(oh_Name)) {
                        fzeVisitData.add(alL5Data1.get(j));
                    }
                }
                break;
            default:
                return null;
        }
        return fzeVisitData;
    }


    // Returns the first visit of each distinct user at the given level
    ArrayList<F002VisitData> getFilteredData(ArrayList<F002VisitData> alDataSource, String dataType) {

        // fohVisits records each name already seen, and fohVisitData keeps the first visit
        // carrying it. For example, L1 users [Ann, Bob, Ann] give the visits at positions 0 and 1.
        ArrayList<F002VisitData> fohVisitData = new ArrayList<F002VisitData>();
        ArrayList<String> fohVisits = new ArrayList<String>();
        switch (dataType) {
            case "L1":

                for (int i = 0; i < alDataSource.size(); i++) {
                    // List.contains compares with equals, so names that differ only in case count
                    // as different users, and an empty name forms its own group.
                    if (!fohVisits.contains(alDataSource.get(i).getL1USERNAME())) {
                        fohVisits.add(alDataSource.get(i).getL1USERNAME());
                        fohVisitData.add(alDataSource.get(i));
                    }
                }
                break;
            case "L2":

                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!fohVisits.contains(alDataSource.get(i).getL2USERNAME())) {
                        fohVisits.add(alDataSource.get(i).getL2USERNAME());
                        fohVisitData.add(alDataSource.get(i));
                    }
                }
                break;
            case "L3":

                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!fohVisits.contains(alDataSource.get(i).getL3USERNAME())) {
                        fohVisits.add(alDataSource.get(i).getL3USERNAME());
                        fohVisitData.add(alDataSource.get(i));
                    }
                }

                break;
            case "L4":

                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!fohVisits.contains(alDataSource.get(i).getL4USERNAME())) {
                        fohVisits.add(alDataSource.get(i).getL4USERNAME());
                        fohVisitData.add(alDataSource.get(i));
                    }
                }

                break;
            case "L5":

                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!fohVisits.contains(alDataSource.get(i).getL5USERNAME())) {
                        fohVisits.add(alDataSource.get(i).getL5USERNAME());
                        fohVisitData.add(alDataSource.get(i));
                    }
                }

                break;
            default:
                // An unknown level returns null; the callers in this class pass only L1 to L5.
                return null;
        }
        return fohVisitData;
    }

    /**
     * The toolbar's up arrow closes this screen with the same slide animation as the back button;
     * other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // The transition is set right after finish so the closing uses these slide
                // animations instead of the default ones.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back always closes the screen with the slide-out animation, without calling the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Must run after setContentView, because it looks up the toolbar in the inflated layout and
     * makes it the action bar before setting the subtitle.
     */
    @SuppressWarnings("ConstantConditions")
    private void setupActionBar(String zoneName) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // For a zone named "North", the subtitle reads "North Customer Visit Details".
        getSupportActionBar().setSubtitle(zoneName + " Customer Visit Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

}
