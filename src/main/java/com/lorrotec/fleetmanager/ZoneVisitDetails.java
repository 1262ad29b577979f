/*
 * Builds a collapsible, five-level tree of customer visits for one zone from the list of
 * MarkVisitData records passed in the launching intent. onCreate groups the records by EH name,
 * then within each group by OH, ZEH, AM and EBC name, using getFilteredData to pick one
 * representative record per distinct name and getDataCount to collect every record under that
 * name. At each level, records whose next-level name is empty become clickable customer rows, and
 * the rest are passed down to build the next level. Customer rows open DetailedVisitActivity
 * through showDialog, and map icons open MapVisitActivity with the rows shown at that level. The
 * toolbar subtitle comes from the first record's zone, and Back and Up both close the screen with
 * a slide animation.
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

import com.lorrotec.fleetmanager.model.MarkVisitData;

import java.util.ArrayList;

/**
 * Screen that builds its whole view tree once in onCreate; apart from the click listeners it
 * creates there, it keeps no state between calls.
 */
public class ZoneVisitDetails extends AppCompatActivity {

    /**
     * Top-level container that receives one EH header per distinct EH name, in the order the names
     * first appear in the intent data.
     */
    LinearLayout viewContainer;
    /**
     * Left padding passed straight to setPadding, which takes pixels, so each nested container is
     * indented by this many pixels relative to its parent.
     */
    int PIXELS_IN_DP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_sale_detail);

        // Unchecked cast of the "ZoneData" extra; the code expects this extra to be present and to
        // hold at least one record, since it is iterated here and its first element is read at the
        // end of onCreate.
        final ArrayList<MarkVisitData> zoneData = (ArrayList<MarkVisitData>) getIntent().getSerializableExtra("ZoneData");
        viewContainer = findViewById(R.id.view_container);

        PIXELS_IN_DP = 25;


        // One representative record per distinct EH name; only its EH name is used, and the
        // records under that name are collected separately below.
        ArrayList<MarkVisitData> captainVisitData = getFilteredData(zoneData, "EH");

        for (int i = 0; i < captainVisitData.size(); i++) {
            // Every level inflates the same view_eh template and looks up the same ids (eh_layout,
            // eh_data, eh_name, icon, eh_arrow, eh_map); only the icon text and colour differ
            // between levels.
            View v = getLayoutInflater().inflate(R.layout.view_eh, null);
            LinearLayout headerLayout = v.findViewById(R.id.eh_layout);
            final LinearLayout contentLayout = v.findViewById(R.id.eh_data);
            TextView headerText = v.findViewById(R.id.eh_name);
            TextView icon = v.findViewById(R.id.icon);
            icon.setText("EH");
            icon.setBackground(getResources().getDrawable(R.drawable.circle_orange));
            final ImageView arrowImg = v.findViewById(R.id.eh_arrow);

            final ImageView icMap = v.findViewById(R.id.eh_map);

            String strCaptainName = captainVisitData.get(i).getEH_NAME();
            // Each level's child container starts hidden and is shown only when its header is
            // clicked.
            contentLayout.setVisibility(View.GONE);

            // Every record whose EH name exactly matches this header, including records that
            // belong to deeper OH, ZEH, AM or EBC levels.
            final ArrayList<MarkVisitData> csVisitData = getDataCount(zoneData, "EH", strCaptainName);

            // fohVisitData collects records that have an OH name and are passed down, while
            // clearVisitData collects records that stop at the EH level and are shown as rows
            // here.
            final ArrayList<MarkVisitData> fohVisitData = new ArrayList<>();

            final ArrayList<MarkVisitData> clearVisitData = new ArrayList<>();
            // The count covers all records under this EH, not just the rows shown directly. For
            // example, 3 records with OH names "", "X" and "X" give "Name (3 )" with one customer
            // row and one OH header.
            headerText.setText(strCaptainName + " (" + csVisitData.size() + " )");


            for (int j = 0; j < csVisitData.size(); j++) {
                // An empty OH name marks a visit that belongs directly to this EH; the same rule
                // is applied at each deeper level with the next name field.
                if (csVisitData.get(j).getOH_NAME().isEmpty()){
                    View childView = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                    TextView contactInfo = childView.findViewById(R.id.contact_info);
                    contactInfo.setText(csVisitData.get(j).getCUST_NAME() + " ( " + csVisitData.get(j).getCUST_ZONE() + " )");
                    // The tag stores the row's index in csVisitData, and showDialog reads the
                    // record back from that same list. The index and the list must always come
                    // from the same loop.
                    childView.setTag(j);
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(v, csVisitData);
                        }
                    });
                    contentLayout.addView(childView);
                    clearVisitData.add(csVisitData.get(j));
                }else {
                    fohVisitData.add(csVisitData.get(j));
                }
            }

            // The map icon is made visible and wired only when this level has direct customer
            // rows; otherwise its visibility stays as the layout sets it.
            if (clearVisitData.size() > 0) {
                icMap.setVisibility(View.VISIBLE);
                icMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ZoneVisitDetails.this, MapVisitActivity.class);
                        intent.putExtra("mapData", clearVisitData);
                        startActivity(intent);


                    }
                });
            }


            // Logs how many records were passed down to the OH level, before they are reduced to
            // distinct OH names.
            Log.e("_ohVisitData ", fohVisitData.size()+"");


            // Distinct OH names among the records passed down, so each OH header appears once
            // under this EH.
            final ArrayList<MarkVisitData> _fohVisitData = getFilteredData(fohVisitData, "OH");

            Log.e("fohVisitData ", _fohVisitData.size()+"");
            for (int k = 0; k < _fohVisitData.size(); k++) {
                View currentSupervisorView = getLayoutInflater().inflate(R.layout.view_eh, null);

                LinearLayout currentLayout = currentSupervisorView.findViewById(R.id.eh_layout);
                final LinearLayout superVisorData = currentSupervisorView.findViewById(R.id.eh_data);
                TextView currentTextView = currentSupervisorView.findViewById(R.id.eh_name);
                TextView icon_oh = currentSupervisorView.findViewById(R.id.icon);
                icon_oh.setText("OH");

                icon_oh.setBackground(getResources().getDrawable(R.drawable.circle_pink));
                final ImageView currentImgView = currentSupervisorView.findViewById(R.id.eh_arrow);
                final ImageView ic_map = currentSupervisorView.findViewById(R.id.eh_map);

                String strSupervisorName = _fohVisitData.get(k).getOH_NAME();
                superVisorData.setVisibility(View.GONE);
                // The grouping draws from fohVisitData rather than zoneData, so an OH that appears
                // under two EH headers only counts the records of the current EH.
                final ArrayList<MarkVisitData> soOtherVisitData = getDataCount(fohVisitData, "OH", strSupervisorName);

                final ArrayList<MarkVisitData> zohVisitData = new ArrayList<>();

                final ArrayList<MarkVisitData> oClearVisitData = new ArrayList<>();

                currentTextView.setText(strSupervisorName + " (" + soOtherVisitData.size() + " )");
                for (int l = 0; l < soOtherVisitData.size(); l++) {
                    // Records with an empty ZEH name stop at this OH level; the rest go to
                    // zohVisitData for the ZEH level.
                    if (soOtherVisitData.get(l).getZEH_NAME().isEmpty()){
                        View childView = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                        TextView contactInfo = childView.findViewById(R.id.contact_info);
                        contactInfo.setText(soOtherVisitData.get(l).getCUST_NAME() + " ( " + soOtherVisitData.get(l).getCUST_ZONE() + " )");
                        childView.setTag(l);
                        childView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog(v, soOtherVisitData);
                            }
                        });

                        oClearVisitData.add(soOtherVisitData.get(l));
                        superVisorData.addView(childView);
                    }else {
                        zohVisitData.add(soOtherVisitData.get(l));
                    }
                }

                if (oClearVisitData.size() > 0) {
                    ic_map.setVisibility(View.VISIBLE);
                    ic_map.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ZoneVisitDetails.this, MapVisitActivity.class);
                            intent.putExtra("mapData", oClearVisitData);
                            startActivity(intent);


                        }
                    });
                }

                // Distinct ZEH names among this OH's passed-down records.
                final ArrayList<MarkVisitData> _zohVisitData = getFilteredData(zohVisitData, "ZEH");
                Log.e("fzehVisitData ", _zohVisitData.size()+"");

                for (int m = 0; m < _zohVisitData.size(); m++) {
                    View zehView = getLayoutInflater().inflate(R.layout.view_eh, null);
                    LinearLayout _currentLayout = zehView.findViewById(R.id.eh_layout);
                    final LinearLayout _superVisorData = zehView.findViewById(R.id.eh_data);
                    TextView _currentTextView = zehView.findViewById(R.id.eh_name);
                    TextView icon_zeh = zehView.findViewById(R.id.icon);
                    // Unlike the other levels, no background drawable is set on this icon, so it
                    // keeps whatever background the view_eh layout gives it.
                    icon_zeh.setText("ZEH");
                    final ImageView _currentImgView = zehView.findViewById(R.id.eh_arrow);
                    final ImageView _ic_map = zehView.findViewById(R.id.eh_map);
                    String _strSupervisorName = _zohVisitData.get(m).getZEH_NAME();
                    _superVisorData.setVisibility(View.GONE);
                    // The grouping draws from zohVisitData, which limits the count to records
                    // under the current EH and OH.
                    final ArrayList<MarkVisitData> covData = getDataCount(zohVisitData, "ZEH", _strSupervisorName);

                    final ArrayList<MarkVisitData> fAMVisitData = new ArrayList<>();

                    final ArrayList<MarkVisitData> zClearVisitData = new ArrayList<>();
                    _currentTextView.setText(_strSupervisorName + " (" + covData.size() + " )");


                    for (int n = 0; n < covData.size(); n++) {
                        // Records with an empty AM name become rows under this ZEH; the rest go
                        // down to the AM level.
                        if (covData.get(n).getAM_NAME().isEmpty()){
                            View _childView = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                            TextView _contactInfo = _childView.findViewById(R.id.contact_info);
                            _contactInfo.setText(covData.get(n).getCUST_NAME() + " ( " + covData.get(n).getCUST_ZONE() + " )");
                            _childView.setTag(n);
                            _childView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(v, covData);
                                }
                            });

                            _superVisorData.addView(_childView);
                            zClearVisitData.add(covData.get(n));
                        }else {
                            fAMVisitData.add(covData.get(n));
                        }
                    }

                    if (zClearVisitData.size() > 0) {
                        _ic_map.setVisibility(View.VISIBLE);
                        _ic_map.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ZoneVisitDetails.this, MapVisitActivity.class);
                                intent.putExtra("mapData", zClearVisitData);
                                startActivity(intent);


                            }
                        });
                    }


                    // Distinct AM names among this ZEH's passed-down records.
                    final ArrayList<MarkVisitData> _fAMVisitData = getFilteredData(fAMVisitData, "AM");
                    Log.e("famVisitData ", _fAMVisitData.size()+"");

                    for (int o = 0; o < _fAMVisitData.size(); o++) {
                        View amVisitView = getLayoutInflater().inflate(R.layout.view_eh, null);
                        LinearLayout amVisitLayout = amVisitView.findViewById(R.id.eh_layout);
                        final LinearLayout amVisitLayoutChaildData = amVisitView.findViewById(R.id.eh_data);
                        TextView amVisitTextView = amVisitView.findViewById(R.id.eh_name);
                        TextView icon_am = amVisitView.findViewById(R.id.icon);
                        icon_am.setText("AM");
                        icon_am.setBackground(getResources().getDrawable(R.drawable.circle_light));
                        final ImageView ivArrowView = amVisitView.findViewById(R.id.eh_arrow);
                        final ImageView ivMapView = amVisitView.findViewById(R.id.eh_map);

                        String amVisitHeaderTextView = _fAMVisitData.get(o).getAM_NAME();
                        amVisitLayoutChaildData.setVisibility(View.GONE);

                        // All records under the current EH, OH and ZEH that carry this AM name.
                        final ArrayList<MarkVisitData> amVisitData = getDataCount(fAMVisitData, "AM", amVisitHeaderTextView);

                        final ArrayList<MarkVisitData> fEBCVisitData = new ArrayList<>();

                        final ArrayList<MarkVisitData> amClearVisitData = new ArrayList<>();

                        amVisitTextView.setText(amVisitHeaderTextView + " (" + amVisitData.size() + " )");

                        for (int p = 0; p < amVisitData.size(); p++) {
                            // Records with an empty EBC name stop at this AM level; the rest go to
                            // fEBCVisitData for the final EBC level.
                            if (amVisitData.get(p).getEBC_NAME().isEmpty()){
                                View childView = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                                TextView contactInfo = childView.findViewById(R.id.contact_info);
                                contactInfo.setText(amVisitData.get(p).getCUST_NAME() + " ( " + amVisitData.get(p).getCUST_ZONE() + " )");
                                childView.setTag(p);
                                childView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(v, amVisitData);
                                    }
                                });

                                amVisitLayoutChaildData.addView(childView);
                                amClearVisitData.add(amVisitData.get(p));
                            }else {
                                fEBCVisitData.add(amVisitData.get(p));
                            }
                        }



                        if (amClearVisitData.size() > 0) {
                            ivMapView.setVisibility(View.VISIBLE);
                            ivMapView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ZoneVisitDetails.this, MapVisitActivity.class);
                                    intent.putExtra("mapData", amClearVisitData);
                                    startActivity(intent);


                                }
                            });
                        }
                        // Distinct EBC names among this AM's passed-down records; EBC is the
                        // deepest level built.
                        final ArrayList<MarkVisitData> _fEBCVisitData = getFilteredData(fEBCVisitData, "EBC");
                        Log.e("febcVisitData ", _fEBCVisitData.size()+"");

                        for (int i1 = 0; i1 < _fEBCVisitData.size(); i1++) {
                            View zviewebc = getLayoutInflater().inflate(R.layout.view_eh, null);

                            LinearLayout layouZebc = zviewebc.findViewById(R.id.eh_layout);
                            final LinearLayout layoutChildEbcData = zviewebc.findViewById(R.id.eh_data);

                            TextView textViewEbc = zviewebc.findViewById(R.id.eh_name);
                             TextView icon_tv_zbc = zviewebc.findViewById(R.id.icon);
                             icon_tv_zbc.setText("EBC");
                             icon_tv_zbc.setBackground(getResources().getDrawable(R.drawable.circle_brown));
                            ImageView imageView1EBC = zviewebc.findViewById(R.id.eh_arrow);
                             final ImageView ivMap1 = zviewebc.findViewById(R.id.eh_map);
                            String hTextViewStringName = _fEBCVisitData.get(i1).getEBC_NAME();
                            layoutChildEbcData.setVisibility(View.GONE);

                            // All records under this EBC name. The list is never empty, because
                            // the representative record's own EBC name matches itself.
                            final ArrayList<MarkVisitData> alVisit = getDataCount(fEBCVisitData, "EBC", hTextViewStringName);

                            final ArrayList<MarkVisitData> alVisitData = new ArrayList<>();
                            textViewEbc.setText(hTextViewStringName + " (" + alVisit.size() + " )");

                            // At the last level there is no further split, so every record in the
                            // group becomes a customer row.
                            for (int k1 = 0; k1 < alVisit.size(); k1++) {
                                View childView = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                                TextView contactInfo = childView.findViewById(R.id.contact_info);
                                contactInfo.setText(alVisit.get(k1).getCUST_NAME() + " ( " + alVisit.get(k1).getCUST_ZONE() + " )");
                                childView.setTag(k1);
                                childView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(v, alVisit);
                                    }
                                });

                                layoutChildEbcData.addView(childView);
                                alVisitData.add(alVisit.get(k1));
                                // Setting the same padding on each pass has the same effect as
                                // setting it once after the loop.
                                layoutChildEbcData.setPadding(PIXELS_IN_DP, 0, 0, 0);

                            }
                            // Because alVisitData receives every row, the EBC map icon is shown
                            // whenever the group has a record, which is always true here.
                            if (alVisitData.size() > 0) {
                                ivMap1.setVisibility(View.VISIBLE);
                                ivMap1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ZoneVisitDetails.this, MapVisitActivity.class);
                                        intent.putExtra("mapData", alVisitData);
                                        startActivity(intent);


                                    }
                                });
                            }

                            // Anonymous listener classes can only capture final locals, so the
                            // container and arrow are copied into final variables for the toggle
                            // listener.
                            final LinearLayout finalLayoutChildEbcData = layoutChildEbcData;
                            final ImageView finalImageView1EBC = imageView1EBC;
                            // Clicking the header switches the child container between GONE and
                            // VISIBLE and swaps the arrow between its down and up drawables. The
                            // same toggle is repeated at every level.
                            layouZebc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (finalLayoutChildEbcData.getVisibility() == View.VISIBLE) {
                                        finalLayoutChildEbcData.setVisibility(View.GONE);
                                        finalImageView1EBC.setImageResource(R.drawable.ic_arrow_drop_down_white);

                                    } else {
                                        finalLayoutChildEbcData.setVisibility(View.VISIBLE);
                                        finalImageView1EBC.setImageResource(R.drawable.ic_arrow_drop_up_white);
                                    }
                                }
                            });
                            // The EBC header layout is attached under the AM container, which
                            // itself starts hidden, so EBC headers only appear once the AM header
                            // is expanded.
                            amVisitLayoutChaildData.addView(layouZebc);
                            amVisitLayoutChaildData.setPadding(PIXELS_IN_DP, 0, 0, 0);
                        }

                        // Final copies so the AM header's toggle listener can capture the AM child
                        // container and arrow.
                        final LinearLayout finalAmVisitLayoutChaildData = amVisitLayoutChaildData;
                        final ImageView finalIvArrowView = ivArrowView;
                        amVisitLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (finalAmVisitLayoutChaildData.getVisibility() == View.VISIBLE) {
                                    finalAmVisitLayoutChaildData.setVisibility(View.GONE);
                                    finalIvArrowView.setImageResource(R.drawable.ic_arrow_drop_down_white);

                                } else {
                                    finalAmVisitLayoutChaildData.setVisibility(View.VISIBLE);
                                    finalIvArrowView.setImageResource(R.drawable.ic_arrow_drop_up_white);
                                }
                            }
                        });
                        // The AM header is nested under the ZEH container and indented one more
                        // step.
                        _superVisorData.addView(amVisitLayout);
                        _superVisorData.setPadding(PIXELS_IN_DP, 0, 0, 0);
                    }

                    // Final copies so the ZEH header's toggle listener can capture the ZEH child
                    // container and arrow.
                    final LinearLayout finalSuperVisorData1 = _superVisorData;
                    final ImageView finalCurrentImgView1 = _currentImgView;
                    _currentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (finalSuperVisorData1.getVisibility() == View.VISIBLE) {
                                finalSuperVisorData1.setVisibility(View.GONE);
                                finalCurrentImgView1.setImageResource(R.drawable.ic_arrow_drop_down_white);

                            } else {
                                finalSuperVisorData1.setVisibility(View.VISIBLE);
                                finalCurrentImgView1.setImageResource(R.drawable.ic_arrow_drop_up_white);
                            }
                        }
                    });
                    // The ZEH header goes under the OH container, after any direct customer rows
                    // already added to it.
                    superVisorData.addView(_currentLayout);
                    superVisorData.setPadding(PIXELS_IN_DP, 0, 0, 0);

                }


                // Final copies so the OH header's toggle listener can capture the OH child
                // container and arrow.
                final LinearLayout finalSuperVisorData = superVisorData;
                final ImageView finalCurrentImgView = currentImgView;
                currentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalSuperVisorData.getVisibility() == View.VISIBLE) {
                            finalSuperVisorData.setVisibility(View.GONE);
                            finalCurrentImgView.setImageResource(R.drawable.ic_arrow_drop_down_white);

                        } else {
                            finalSuperVisorData.setVisibility(View.VISIBLE);
                            finalCurrentImgView.setImageResource(R.drawable.ic_arrow_drop_up_white);
                        }
                    }
                });

                // The OH header is added to the EH container after that EH's direct customer rows,
                // so direct visits are listed before sub-groups.
                contentLayout.addView(currentLayout);
                contentLayout.setPadding(PIXELS_IN_DP, 0, 0, 0);


            }

            // Final copies so the top-level EH toggle listener can capture the EH child container
            // and arrow.
            final LinearLayout finalContentLayout = contentLayout;
            final ImageView finalArrowImg = arrowImg;
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalContentLayout.getVisibility() == View.VISIBLE) {
                        finalContentLayout.setVisibility(View.GONE);
                        finalArrowImg.setImageResource(R.drawable.ic_arrow_drop_down_white);

                    } else {
                        finalContentLayout.setVisibility(View.VISIBLE);
                        finalArrowImg.setImageResource(R.drawable.ic_arrow_drop_up_white);
                    }
                }
            });

            // Only EH headers are added to the top-level container; everything deeper is reached
            // by expanding them.
            viewContainer.addView(headerLayout);
        }

        // The zone for the subtitle is taken from the first record alone; an empty list would
        // throw IndexOutOfBoundsException here.
        String strZone = zoneData.get(0).getZONE();
        // The toolbar is set up after the tree is built, so setupActionBar runs last in onCreate.
        setupActionBar(strZone);

    }//onCreate closing


    /**
     * Opens the detail screen for one customer row, using the row view's tag as an index into the
     * group list that the row was built from.
     */
    private void showDialog(View v,  ArrayList<MarkVisitData> csVisitData) {
        // The tag was set to an int index and comes back as an Integer, so this cast unboxes it.
        int j = (int) v.getTag();
        Intent intent = new Intent(ZoneVisitDetails.this, DetailedVisitActivity.class);
        // The record is passed as an extra, so it must be serializable or parcelable, just as the
        // "ZoneData" list is.
        intent.putExtra("itemData", csVisitData.get(j));
        startActivity(intent);
    }

    /**
     * Returns every record whose chosen name field (EH, AM, OH, ZEH or EBC) equals strTag, in
     * source order; the result's size is the count shown in each header.
     */
    private ArrayList<MarkVisitData> getDataCount(ArrayList<MarkVisitData> alVisitData, String strFilterType, String strTag) {
        ArrayList<MarkVisitData> alDataCount = new ArrayList<>();

        // The switch selects which getter to compare; a filter type outside the five listed
        // returns null instead of an empty list.
        switch (strFilterType) {
            case "EH":
                for (int i = 0; i < alVisitData.size(); i++) {
                    // The match is exact and case-sensitive, so names that differ only in case or
                    // spacing form separate groups.
                    if (alVisitData.get(i).getEH_NAME().equals(strTag)) {
                        alDataCount.add(alVisitData.get(i));
                    }
                }
                break;
            case "AM":
                for (int i = 0; i < alVisitData.size(); i++) {
                    if (alVisitData.get(i).getAM_NAME().equals(strTag)) {
                        alDataCount.add(alVisitData.get(i));
                    }
                }
                break;
            case "OH":
                for (int i = 0; i < alVisitData.size(); i++) {
                    if (alVisitData.get(i).getOH_NAME().equals(strTag)) {
                        alDataCount.add(alVisitData.get(i));
                    }
                }
                break;
            case "ZEH":
                for (int i = 0; i < alVisitData.size(); i++) {
                    if (alVisitData.get(i).getZEH_NAME().equals(strTag)) {
                        alDataCount.add(alVisitData.get(i));
                    }
                }
                break;
            case "EBC":
                for (int i = 0; i < alVisitData.size(); i++) {
                    if (alVisitData.get(i).getEBC_NAME().equals(strTag)) {
                        alDataCount.add(alVisitData.get(i));
                    }
                }
                break;
            default:
                return null;
        }
        return alDataCount;
    }

    /**
     * Keeps the first record seen for each distinct value of the chosen name field, preserving
     * order. For example, EH names [A, B, A, C] yield the records at indexes 0, 1 and 3.
     */
    ArrayList<MarkVisitData> getFilteredData(ArrayList<MarkVisitData> alDataSource, String filterTag) {
        ArrayList<MarkVisitData> alFinalData = new ArrayList<>();
        // Names already seen. ArrayList.contains is a linear scan, so the cost grows with the
        // square of the number of distinct names.
        ArrayList<String> alSearchedKeys = new ArrayList<>();
        switch (filterTag) {
            case "AM":
                for (int i = 0; i < alDataSource.size(); i++) {
                    // An empty name counts as a value like any other, so records passed down with
                    // an empty name would produce one header with an empty name.
                    if (!alSearchedKeys.contains(alDataSource.get(i).getAM_NAME())) {
                        alSearchedKeys.add(alDataSource.get(i).getAM_NAME());
                        alFinalData.add(alDataSource.get(i));
                    }
                }
                break;
            case "EBC":
                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!alSearchedKeys.contains(alDataSource.get(i).getEBC_NAME())) {
                        alSearchedKeys.add(alDataSource.get(i).getEBC_NAME());
                        alFinalData.add(alDataSource.get(i));
                    }
                }
                break;
            case "ZEH":
                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!alSearchedKeys.contains(alDataSource.get(i).getZEH_NAME())) {
                        alSearchedKeys.add(alDataSource.get(i).getZEH_NAME());
                        alFinalData.add(alDataSource.get(i));
                    }
                }
                break;
            case "OH":
                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!alSearchedKeys.contains(alDataSource.get(i).getOH_NAME())) {
                        alSearchedKeys.add(alDataSource.get(i).getOH_NAME());
                        alFinalData.add(alDataSource.get(i));
                    }
                }
                break;

            case "EH":
                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!alSearchedKeys.contains(alDataSource.get(i).getEH_NAME())) {
                        alSearchedKeys.add(alDataSource.get(i).getEH_NAME());
                        alFinalData.add(alDataSource.get(i));
                    }
                }
                break;
            default:
                // Unknown tags return null, and callers iterate the result without a null check,
                // so only the five listed tags may be passed.
                return null;
        }
        return alFinalData;
    }


    /**
     * Handles the toolbar's Up button, which setupActionBar enables, by closing the screen the
     * same way as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                // The override is called right after finish() so that this slide pair replaces the
                // default exit animation.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                return true;
        }


        // Any other menu item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back closes the screen with the same slide-out animation as Up, without calling the
     * superclass implementation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Installs the layout's Toolbar as the support action bar; the layout must contain a toolbar
     * id, or getSupportActionBar would have nothing to configure.
     */
    private void setupActionBar(String strZone) {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The subtitle is the zone name followed by " Customer Visit Details".
        getSupportActionBar().setSubtitle(strZone + " Customer Visit Details");

        // Show the Up button in the action bar.

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


}//Class Closing
