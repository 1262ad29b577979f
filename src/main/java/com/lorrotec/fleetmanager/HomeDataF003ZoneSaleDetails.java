/*
 * Builds a collapsible five-level tree of visit records for one zone, using the record list passed
 * in the launching Intent. onCreate walks the levels TH, ZTH, NH, AM and ENG in that order. At
 * each level, getFilteredData picks one record per distinct name to make a header, and
 * getDataCount gathers every record under that name. Records whose next-level name is empty become
 * clickable leaf rows, while the rest drop to the next level. Each header toggles its own details
 * container, leaf rows open a detail screen through showDialog, and a map icon sends that header's
 * leaf records to a map screen; Back and Up both close the screen with a slide animation.
 */
package com.lorrotec.fleetmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrotec.fleetmanager.model.HomeSummDataF003;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.util.ArrayList;

/**
 * The whole tree is built once in onCreate from the Intent extra and is not rebuilt afterwards, so
 * later changes to the data are not shown on this screen.
 */
public class HomeDataF003ZoneSaleDetails extends AppCompatActivity {



    /**
     * Root of the tree. Only the header layout of each top-level TH is added here directly; every
     * deeper header sits inside its parent's details container.
     */
    LinearLayout viewContainer;
    TinyDB oDatabase;
    /**
     * Left padding handed to setPadding, which takes raw pixels, to indent a details container
     * under its header; it is set to 25 in onCreate.
     */
    int PIXELS_IN_DP;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before findViewById looks up view_container here and the toolbar
        // in setupActionBar.
        setContentView(R.layout.zone_sale_detail);

        // Unchecked cast of the serializable extra. The extra must be present and hold at least
        // one record, because setupActionBar later reads the zone from the first element.
        ArrayList<HomeSummDataF003> alData = (ArrayList<HomeSummDataF003>) getIntent().getSerializableExtra("ZoneData");

        oDatabase = new TinyDB(HomeDataF003ZoneSaleDetails.this);

        viewContainer = findViewById(R.id.view_container);

        // Used as pixels by setPadding, so the indent's visual size changes with screen density.
        PIXELS_IN_DP = 25;


        // One record per distinct TH name, kept in order of first appearance. For example, records
        // with TH names A, B, A give two headers, A then B.
        ArrayList<HomeSummDataF003> fthVisitData = getFilteredData(alData, "TH");


        // Each pass builds one TH header and then nests, inside its details, every ZTH, NH, AM and
        // ENG header under it.
        for (int iTH = 0; iTH < fthVisitData.size(); iTH++) {

            // A fresh view_eh instance per header supplies the header row, the icon, the arrow,
            // the map button and the eh_data container that holds children.
            final View viTH = getLayoutInflater().inflate(R.layout.view_eh, null);

            LinearLayout layoutTH = viTH.findViewById(R.id.eh_layout);
            final LinearLayout thDetails = viTH.findViewById(R.id.eh_data);

            TextView thName = viTH.findViewById(R.id.eh_name);

            TextView thIcon = viTH.findViewById(R.id.icon);
            thIcon.setText("TH");
            thIcon.setBackground(getResources().getDrawable(R.drawable.circle_orange));

            final ImageView thArrow = viTH.findViewById(R.id.eh_arrow);
            final ImageView ivThMap = viTH.findViewById(R.id.eh_map);

            String strTH = fthVisitData.get(iTH).getTH_NAME();

            // Every details container starts collapsed, and only the header click listener expands
            // it.
            thDetails.setVisibility(View.GONE);

            // Every record carrying this TH name, both leaves and deeper records. With two A
            // records the header reads A (2), no matter how they split below.
            final ArrayList<HomeSummDataF003> ohVisitData = getDataCount(alData, "TH", strTH);

            // Records with a ZTH name, passed down to build the ZTH headers.
            final ArrayList<HomeSummDataF003> _ohVisitData = new ArrayList<>();
            // Leaf records at this level for the map button. It is final so the click listener
            // below can capture this header's own list.
            final ArrayList<HomeSummDataF003> _ohMapData = new ArrayList<>();

            thName.setText(strTH + " (" + ohVisitData.size() + ")");


            for (int ith = 0; ith < ohVisitData.size(); ith++) {

                // A record with an empty ZTH name ends at this level and becomes a leaf row
                // showing its visit purpose; any other record goes to the ZTH level.
                if (ohVisitData.get(ith).getZTH_NAME().isEmpty()) {
                    final View viTHVisitInfo = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                    TextView thVisitInfo = viTHVisitInfo.findViewById(R.id.contact_info);

                    thVisitInfo.setText(ohVisitData.get(ith).getVISIT_PURPOSE());

                    // The tag is the record's index in ohVisitData, the same list handed to
                    // showDialog, so tapping the row opens exactly this record.
                    viTHVisitInfo.setTag(ith);

                    viTHVisitInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(v, ohVisitData);
                        }
                    });
                    _ohMapData.add(ohVisitData.get(ith));

                    // Leaf rows are added before any ZTH header, so inside an expanded TH they
                    // appear above the child headers.
                    thDetails.addView(viTHVisitInfo);

                } else {
                    _ohVisitData.add(ohVisitData.get(ith));
                }
            }

            // The map icon is made visible and given a listener only when this TH has at least one
            // leaf record.
            if (_ohMapData.size() > 0) {

                ivThMap.setVisibility(View.VISIBLE);

                ivThMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intentVisitMap = new Intent(HomeDataF003ZoneSaleDetails.this, F003MapActivity.class);
                        // The whole leaf list for this header travels as the mapData extra; deeper
                        // records are not included.
                        intentVisitMap.putExtra("mapData", _ohMapData);
                        startActivity(intentVisitMap);
                    }
                });
            }

            // Debug logging of how many records go down to ZTH and how many distinct ZTH headers
            // result.
            Log.e("_ohVisitData ", _ohVisitData.size() + "");

            // Only records with a non-empty ZTH name reach this call, so no blank ZTH header can
            // be built.
            final ArrayList<HomeSummDataF003> fohVisitData = getFilteredData(_ohVisitData, "ZTH");

            Log.e("fohVisitData ", fohVisitData.size() + "");

            // The ZTH level repeats the TH pattern on _ohVisitData: one header per distinct ZTH,
            // leaf rows where NH is empty, and the rest passed down to NH.
            for (int izth = 0; izth < fohVisitData.size(); izth++) {

                final View vizth = getLayoutInflater().inflate(R.layout.view_eh, null);

                LinearLayout layoutizth = vizth.findViewById(R.id.eh_layout);
                final LinearLayout zthDetails = vizth.findViewById(R.id.eh_data);

                TextView zthName = vizth.findViewById(R.id.eh_name);

                TextView zthIcon = vizth.findViewById(R.id.icon);
                zthIcon.setText("ZTH");
                zthIcon.setBackground(getResources().getDrawable(R.drawable.circle_pink));

                final ImageView zthArrow = vizth.findViewById(R.id.eh_arrow);
                final ImageView ivzthMap = vizth.findViewById(R.id.eh_map);

                String strZTH = fohVisitData.get(izth).getZTH_NAME();

                zthDetails.setVisibility(View.GONE);

                // Matching is done only within this TH's records, so a ZTH name that appears under
                // two TH headers gets a separate count under each.
                final ArrayList<HomeSummDataF003> zehVisitData = getDataCount(_ohVisitData, "ZTH", strZTH);

                final ArrayList<HomeSummDataF003> _zehVisitData = new ArrayList<>();
                final ArrayList<HomeSummDataF003> _zehMapData = new ArrayList<>();

                zthName.setText(strZTH + " (" + zehVisitData.size() + ")");


                for (int izt = 0; izt < zehVisitData.size(); izt++) {

                    // An empty NH name makes this record a leaf of the ZTH header.
                    if (zehVisitData.get(izt).getNH_NAME().isEmpty()) {
                        final View vizt = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                        TextView zehVisitInfo = vizt.findViewById(R.id.contact_info);
                        zehVisitInfo.setText(zehVisitData.get(izt).getVISIT_PURPOSE());

                        // Index within zehVisitData, the list this row's listener passes to
                        // showDialog.
                        vizt.setTag(izt);

                        vizt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog(v, zehVisitData);
                            }
                        });
                        _zehMapData.add(zehVisitData.get(izt));
                        zthDetails.addView(vizt);

                    } else {
                        _zehVisitData.add(zehVisitData.get(izt));
                    }
                }

                // Same rule as at TH: the map icon appears only when this ZTH has leaf records.
                if (_zehMapData.size() > 0) {

                    ivzthMap.setVisibility(View.VISIBLE);

                    ivzthMap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intentVisitMap = new Intent(HomeDataF003ZoneSaleDetails.this, F003MapActivity.class);
                            intentVisitMap.putExtra("mapData", _zehMapData);
                            startActivity(intentVisitMap);
                        }
                    });
                }

                // Distinct NH names among the records that continue below this ZTH; each is
                // non-empty by the split above.
                final ArrayList<HomeSummDataF003> fzehVisitData = getFilteredData(_zehVisitData, "NH");

                Log.e("fzehVisitData ", fzehVisitData.size() + "");

                // The NH level follows the same pattern, with leaves split off on an empty AM
                // name.
                for (int in = 0; in < fzehVisitData.size(); in++) {

                    final View vin = getLayoutInflater().inflate(R.layout.view_eh, null);

                    LinearLayout layoutnh = vin.findViewById(R.id.eh_layout);
                    final LinearLayout nhDetails = vin.findViewById(R.id.eh_data);

                    TextView nhName = vin.findViewById(R.id.eh_name);

                    TextView nhIcon = vin.findViewById(R.id.icon);
                    // Unlike the other levels, no background drawable is set on the NH icon here.
                    nhIcon.setText("NH");

                    final ImageView nhArrow = vin.findViewById(R.id.eh_arrow);
                    final ImageView ivNhMap = vin.findViewById(R.id.eh_map);

                    String strnh = fzehVisitData.get(in).getNH_NAME();

                    nhDetails.setVisibility(View.GONE);

                    // Every record under this ZTH with this NH name; its size is the count in the
                    // NH header.
                    final ArrayList<HomeSummDataF003> famVisitData = getDataCount(_zehVisitData, "NH", strnh);

                    final ArrayList<HomeSummDataF003> _famVisitData = new ArrayList<>();
                    final ArrayList<HomeSummDataF003> _amMapData = new ArrayList<>();

                    nhName.setText(strnh + " (" + famVisitData.size() + ")");


                    for (int ina = 0; ina < famVisitData.size(); ina++) {

                        // An empty AM name makes this record a leaf under this NH.
                        if (famVisitData.get(ina).getAM_NAME().isEmpty()) {
                            final View vina = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                            TextView nhVisitInfo = vina.findViewById(R.id.contact_info);
                            nhVisitInfo.setText(famVisitData.get(ina).getVISIT_PURPOSE());

                            vina.setTag(ina);

                            vina.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(v, famVisitData);
                                }
                            });

                            nhDetails.addView(vina);
                            _amMapData.add(famVisitData.get(ina));

                        } else {
                            _famVisitData.add(famVisitData.get(ina));
                        }
                    }

                    // The NH map icon appears only when there are NH-level leaves.
                    if (_amMapData.size() > 0) {

                        ivNhMap.setVisibility(View.VISIBLE);

                        ivNhMap.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intentVisitMap = new Intent(HomeDataF003ZoneSaleDetails.this, F003MapActivity.class);
                                intentVisitMap.putExtra("mapData", _amMapData);
                                startActivity(intentVisitMap);
                            }
                        });
                    }

                    // Distinct AM names among the records that continue past NH.
                    final ArrayList<HomeSummDataF003> famVisitData1 = getFilteredData(_famVisitData, "AM");

                    Log.e("famVisitData ", famVisitData1.size() + "");

                    // The AM level splits off leaves on an empty ENG name.
                    for (int ia = 0; ia < famVisitData1.size(); ia++) {

                        final View via = getLayoutInflater().inflate(R.layout.view_eh, null);

                        LinearLayout layouta = via.findViewById(R.id.eh_layout);
                        final LinearLayout amDetails = via.findViewById(R.id.eh_data);

                        TextView amName = via.findViewById(R.id.eh_name);

                        TextView amIcon = via.findViewById(R.id.icon);
                        amIcon.setText("AM");
                        amIcon.setBackground(getResources().getDrawable(R.drawable.circle_light));

                        final ImageView amArrow = via.findViewById(R.id.eh_arrow);
                        final ImageView ivAmMap = via.findViewById(R.id.eh_map);

                        String strAm = famVisitData1.get(ia).getAM_NAME();

                        amDetails.setVisibility(View.GONE);

                        // All records under this NH with this AM name; its size becomes the AM
                        // header count.
                        final ArrayList<HomeSummDataF003> febcVisitData = getDataCount(_famVisitData, "AM", strAm);

                        final ArrayList<HomeSummDataF003> _febcVisitData = new ArrayList<>();
                        final ArrayList<HomeSummDataF003> _ebcMapData = new ArrayList<>();

                        amName.setText(strAm + " (" + febcVisitData.size() + ")");


                        for (int iebc = 0; iebc < febcVisitData.size(); iebc++) {

                            // An empty ENG name makes this record a leaf under this AM.
                            if (febcVisitData.get(iebc).getENG_NAME().isEmpty()) {
                                final View viEbc = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                                TextView ebcVisitInfo = viEbc.findViewById(R.id.contact_info);
                                ebcVisitInfo.setText(febcVisitData.get(iebc).getVISIT_PURPOSE());

                                viEbc.setTag(iebc);

                                viEbc.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(v, febcVisitData);
                                    }
                                });
                                _ebcMapData.add(febcVisitData.get(iebc));
                                amDetails.addView(viEbc);

                            } else {
                                _febcVisitData.add(febcVisitData.get(iebc));
                            }
                        }

                        // The AM map icon appears only when there are AM-level leaves.
                        if (_ebcMapData.size() > 0) {

                            ivAmMap.setVisibility(View.VISIBLE);

                            ivAmMap.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intentVisitMap = new Intent(HomeDataF003ZoneSaleDetails.this, F003MapActivity.class);
                                    intentVisitMap.putExtra("mapData", _ebcMapData);
                                    startActivity(intentVisitMap);
                                }
                            });
                        }

                        // Distinct ENG names among the records that continue past AM.
                        final ArrayList<HomeSummDataF003> febcVisitData1 = getFilteredData(_febcVisitData, "ENG");

                        Log.e("febcVisitData ", febcVisitData1.size() + "");

                        // ENG is the last level. Every record under an ENG header becomes a leaf,
                        // and there is no further split.
                        for (int ieb = 0; ieb < febcVisitData1.size(); ieb++) {

                            final View viebc = getLayoutInflater().inflate(R.layout.view_eh, null);

                            LinearLayout layoutebc = viebc.findViewById(R.id.eh_layout);
                            final LinearLayout ebcDetails = viebc.findViewById(R.id.eh_data);

                            TextView ebcName = viebc.findViewById(R.id.eh_name);

                            TextView ebcIcon = viebc.findViewById(R.id.icon);
                            ebcIcon.setText("ENG");
                            ebcIcon.setBackground(getResources().getDrawable(R.drawable.circle_brown));

                            final ImageView ebcArrow = viebc.findViewById(R.id.eh_arrow);
                            final ImageView ivEbcMap = viebc.findViewById(R.id.eh_map);

                            String stgGg = febcVisitData1.get(ieb).getENG_NAME();

                            ebcDetails.setVisibility(View.GONE);

                            // Every record under this AM with this ENG name. All of them become
                            // leaf rows below.
                            final ArrayList<HomeSummDataF003> infoVisitData = getDataCount(_febcVisitData, "ENG", stgGg);
                            final ArrayList<HomeSummDataF003> _alData = new ArrayList<>();
                            final ArrayList<HomeSummDataF003> _alMapData = new ArrayList<>();

                            // Html.fromHtml puts the name and count on one line and, after the br,
                            // the ENG type in smaller text. The type is taken from the first
                            // record with this name.
                            ebcName.setText(Html.fromHtml(stgGg + " (" + infoVisitData.size() + " )" + "<br>" + "<small><small>" + febcVisitData1.get(ieb).getENG_TYPE() + "</small></small>"));

                            // With no further level, the leaf rows and the map list hold the same
                            // records in the same order.
                            for (int inf = 0; inf < infoVisitData.size(); inf++) {
                                final View vaGg = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                                TextView amVisitInfo = vaGg.findViewById(R.id.contact_info);
                                amVisitInfo.setText(infoVisitData.get(inf).getVISIT_PURPOSE());
                                // Index within infoVisitData, the list passed to showDialog.
                                vaGg.setTag(inf);
                                vaGg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(v, infoVisitData);
                                    }
                                });
                                ebcDetails.addView(vaGg);

                                _alMapData.add(infoVisitData.get(inf));

                                // Here the leaf container itself is indented. The call repeats
                                // once per leaf with the same value, so the result is one indent.
                                ebcDetails.setPadding(PIXELS_IN_DP, 0, 0, 0);
                            }

                            // The map icon appears whenever this ENG header has at least one
                            // record, which holds for every header built here.
                            if (_alMapData.size() > 0) {

                                ivEbcMap.setVisibility(View.VISIBLE);

                                ivEbcMap.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intentVisitMap = new Intent(HomeDataF003ZoneSaleDetails.this, F003MapActivity.class);
                                        intentVisitMap.putExtra("mapData", _alMapData);
                                        startActivity(intentVisitMap);
                                    }
                                });
                            }

                            // Tapping the header switches its details between GONE and VISIBLE and
                            // swaps the arrow to match. The same toggle is used at every level.
                            layoutebc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ebcDetails.getVisibility() == View.VISIBLE) {
                                        ebcDetails.setVisibility(View.GONE);
                                        ebcArrow.setImageResource(R.drawable.ic_arrow_drop_down_white);
                                    } else {
                                        ebcDetails.setVisibility(View.VISIBLE);
                                        ebcArrow.setImageResource(R.drawable.ic_arrow_drop_up_white);
                                    }
                                }
                            });

                            // The ENG header row sits inside its AM's details, so it shows only
                            // while that AM is expanded.
                            amDetails.addView(layoutebc);

                            // The AM details are indented only when at least one ENG header is
                            // added, so an AM holding only leaf rows gets no padding.
                            amDetails.setPadding(PIXELS_IN_DP, 0, 0, 0);

                        }

                        // The AM header toggles only its own details; expanding it does not expand
                        // any ENG header inside.
                        layouta.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (amDetails.getVisibility() == View.VISIBLE) {
                                    amDetails.setVisibility(View.GONE);
                                    amArrow.setImageResource(R.drawable.ic_arrow_drop_down_white);
                                } else {
                                    amDetails.setVisibility(View.VISIBLE);
                                    amArrow.setImageResource(R.drawable.ic_arrow_drop_up_white);
                                }
                            }
                        });
                        // AM headers are added to the NH details after the NH leaf rows, so those
                        // leaves appear first.
                        nhDetails.addView(layouta);

                        // As at the other levels, NH details are padded only when they hold at
                        // least one AM header.
                        nhDetails.setPadding(PIXELS_IN_DP, 0, 0, 0);
                    }

                    // The NH header toggles its details; nested AM headers keep their own
                    // collapsed or expanded state.
                    layoutnh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (nhDetails.getVisibility() == View.VISIBLE) {
                                nhDetails.setVisibility(View.GONE);
                                nhArrow.setImageResource(R.drawable.ic_arrow_drop_down_white);
                            } else {
                                nhDetails.setVisibility(View.VISIBLE);
                                nhArrow.setImageResource(R.drawable.ic_arrow_drop_up_white);
                            }
                        }
                    });

                    // NH headers go below the ZTH's leaf rows within its details container.
                    zthDetails.addView(layoutnh);

                    // ZTH details are padded only when at least one NH header exists under them.
                    zthDetails.setPadding(PIXELS_IN_DP, 0, 0, 0);
                }

                // The ZTH header toggles its own details and arrow.
                layoutizth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (zthDetails.getVisibility() == View.VISIBLE) {
                            zthDetails.setVisibility(View.GONE);
                            zthArrow.setImageResource(R.drawable.ic_arrow_drop_down_white);
                        } else {
                            zthDetails.setVisibility(View.VISIBLE);
                            zthArrow.setImageResource(R.drawable.ic_arrow_drop_up_white);
                        }
                    }
                });
                // ZTH headers go below the TH's leaf rows within its details container.
                thDetails.addView(layoutizth);

                // TH details get the indent only when at least one ZTH header is nested in them.
                thDetails.setPadding(PIXELS_IN_DP, 0, 0, 0);
            }
            // The top-level toggle. Collapsing a TH hides its whole subtree, but each nested
            // header keeps its own state.
            layoutTH.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (thDetails.getVisibility() == View.VISIBLE) {
                        thDetails.setVisibility(View.GONE);
                        thArrow.setImageResource(R.drawable.ic_arrow_drop_down_white);
                    } else {
                        thDetails.setVisibility(View.VISIBLE);
                        thArrow.setImageResource(R.drawable.ic_arrow_drop_up_white);
                    }
                }
            });

            // Only the header layout is added to the root. Its children live in thDetails, which
            // is nested within that same header view.
            viewContainer.addView(layoutTH);

        }
        // Runs after the whole tree is built and takes the zone from the first record, so the
        // subtitle shows that record's zone.
        setupActionBar(alData.get(0).getZONE());
    }

    /**
     * Opens DetailedF3DataActivity for one record. The view's tag must be an Integer index into
     * data, which every leaf row sets before its listener.
     */
    private void showDialog(View view, ArrayList<HomeSummDataF003> data) {

        // Unboxing the tag fails if a view without an Integer tag is passed, so only leaf rows may
        // call this method.
        int i = (int) view.getTag();
        Intent intent = new Intent(HomeDataF003ZoneSaleDetails.this, DetailedF3DataActivity.class);
        // The chosen record travels as the itemData extra for the detail screen.
        intent.putExtra("itemData", data.get(i));
        startActivity(intent);

    }

    // get count of eng, am, nh, th, zth
    private ArrayList<HomeSummDataF003> getDataCount (ArrayList<HomeSummDataF003> alVisitData, String strFilterType, String strTag) {

        // Collects, in source order, every record whose name at the given level equals strTag.
        // Callers use the list both as leaf rows and, through its size, as the header count.
        ArrayList<HomeSummDataF003> tempData = new ArrayList<>();

        // Each case compares a different name field with equals. An unhandled level type falls
        // through to return null, though every call in onCreate passes one of the five handled
        // types.
        switch (strFilterType) {
            case "ENG":
                for (int dc = 0; dc < alVisitData.size(); dc++) {
                    if (alVisitData.get(dc).getENG_NAME().equals(strTag)) {
                        tempData.add(alVisitData.get(dc));
                    }
                }
                return tempData;
            case "AM":
                for (int dc = 0; dc < alVisitData.size(); dc++) {
                    if (alVisitData.get(dc).getAM_NAME().equals(strTag)) {
                        tempData.add(alVisitData.get(dc));
                    }
                }
                return tempData;
            case "NH":
                for (int dc = 0; dc < alVisitData.size(); dc++) {
                    if (alVisitData.get(dc).getNH_NAME().equals(strTag)) {
                        tempData.add(alVisitData.get(dc));
                    }
                }
                return tempData;
            case "TH":
                for (int dc = 0; dc < alVisitData.size(); dc++) {
                    if (alVisitData.get(dc).getTH_NAME().equals(strTag)) {
                        tempData.add(alVisitData.get(dc));
                    }
                }
                return tempData;
            case "ZTH":
                for (int dc = 0; dc < alVisitData.size(); dc++) {
                    if (alVisitData.get(dc).getZTH_NAME().equals(strTag)) {
                        tempData.add(alVisitData.get(dc));
                    }
                }
                return tempData;
        }

        return null;
    }

    // -- Get distinct TH, ZTH, NH, AM, ENG
    ArrayList<HomeSummDataF003> getFilteredData(ArrayList<HomeSummDataF003> alDataSource, String filterTag) {

        // Keeps the first record seen for each distinct name at the given level, in order of first
        // appearance. For ENG names X, Y, X the result holds records 0 and 1. An unhandled level
        // type returns null.
        ArrayList<HomeSummDataF003> filtered = new ArrayList<>();
        // Names already taken. List contains makes each check linear, so the pass is quadratic in
        // the number of records.
        ArrayList<String> strTitleList = new ArrayList<>();

        switch (filterTag) {
            case "ENG":
                for (int i = 0; i < alDataSource.size(); i++) {
                    // A later record with an already-seen name is skipped, so fields read from the
                    // kept record, such as the ENG type, come from the first occurrence.
                    if (!strTitleList.contains(alDataSource.get(i).getENG_NAME())) {
                        strTitleList.add(alDataSource.get(i).getENG_NAME());
                        filtered.add(alDataSource.get(i));
                    }
                }
                return filtered;
            case "AM":
                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!strTitleList.contains(alDataSource.get(i).getAM_NAME())) {
                        strTitleList.add(alDataSource.get(i).getAM_NAME());
                        filtered.add(alDataSource.get(i));
                    }
                }
                return filtered;
            case "NH":
                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!strTitleList.contains(alDataSource.get(i).getNH_NAME())) {
                        strTitleList.add(alDataSource.get(i).getNH_NAME());
                        filtered.add(alDataSource.get(i));
                    }
                }
                return filtered;
            case "TH":
                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!strTitleList.contains(alDataSource.get(i).getTH_NAME())) {
                        strTitleList.add(alDataSource.get(i).getTH_NAME());
                        filtered.add(alDataSource.get(i));
                    }
                }
                return filtered;
            case "ZTH":
                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!strTitleList.contains(alDataSource.get(i).getZTH_NAME())) {
                        strTitleList.add(alDataSource.get(i).getZTH_NAME());
                        filtered.add(alDataSource.get(i));
                    }
                }
                return filtered;
        }

        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up button is handled here; other menu items go to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                // Called right after finish so that closing this screen uses the reverse slide
                // animation.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling with the same finish and slide-out used by the Up
        // button.
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    /**
     * Must run after setContentView because it looks up the toolbar in that layout.
     * setSupportActionBar is what lets the two getSupportActionBar calls below reach the toolbar.
     */
    private void setupActionBar(String strZone) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setSubtitle(strZone+" Visit Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show the up button
    }
}
