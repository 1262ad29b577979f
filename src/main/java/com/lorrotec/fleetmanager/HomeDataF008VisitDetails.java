/*
 * Turns a list of visit records received through the launching Intent into a collapsible six-level
 * tree of user names, from L0 at the top down to L5. onCreate groups the records with
 * getFilteredData, which keeps one representative per distinct name at a level, and with
 * getDataCount, which collects all records for one name. At each node it splits that group:
 * records with no name at the next level become clickable leaf rows under the node, and the rest
 * are passed down to build child nodes. Leaf rows open DetailedF8DataActivity through showDialog,
 * and a node's map icon opens F008MapActivity with that node's leaf records. Back and the toolbar
 * up button both close the screen with a slide animation.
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

import com.lorrotec.fleetmanager.model.MarkVisitF008Data;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.util.ArrayList;

/**
 * Activity that owns the tree; all views are built once in onCreate, and after that the only
 * changes come from the expand and collapse toggles and the Intents fired by clicks.
 */
public class HomeDataF008VisitDetails extends AppCompatActivity {

    TinyDB oDatabase;


    /**
     * Root of the tree; only L0 node layouts are added here, and each deeper node is added to its
     * parent's eh_data container.
     */
    LinearLayout viewContainer;

    /**
     * Left padding applied to a node's eh_data container once it has child nodes; setPadding takes
     * raw pixels, so each nested level is shifted a further 25 pixels right of its parent whatever
     * the screen density.
     */
    int PIXELS_IN_DP;
    String strMobileNo;

    /**
     * Builds the whole tree synchronously. The "ZoneData" extra must hold a non-empty list,
     * because the subtitle is read from its first record, and level names are read with isEmpty
     * and equals, so they must be non-null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_sale_detail);

        // Read back as a Serializable extra; the cast is unchecked, so a list of another element
        // type would only fail when an element is used.
        final ArrayList<MarkVisitF008Data> alVisitData = (ArrayList<MarkVisitF008Data>) getIntent().getSerializableExtra("ZoneData");

        oDatabase = new TinyDB(this);

        viewContainer = (LinearLayout) findViewById(R.id.view_container);

        // Fixed at 25 pixels, not converted from dp.
        PIXELS_IN_DP = 25;


        // Builds a collapsible tree L0 -> L5; visits without a deeper level are listed under their own node
        ArrayList<MarkVisitF008Data> alFilteredZoneData = getFilteredData(alVisitData, "L0");


        // One pass per distinct L0 name, in the order each name first appears in the input list.
        for (int i = 0; i < alFilteredZoneData.size(); i++) {

            final View view = getLayoutInflater().inflate(R.layout.view_eh, null);

            final LinearLayout ehLayout, ehData;
            final TextView ehName;
            final TextView tv_icon;
            final ImageView ehArrow, mapIcon;

            ehLayout = (LinearLayout) view.findViewById(R.id.eh_layout);
            ehData = (LinearLayout) view.findViewById(R.id.eh_data);
            ehArrow = (ImageView) view.findViewById(R.id.eh_arrow);
            ehName = (TextView) view.findViewById(R.id.eh_name);
            tv_icon = (TextView) view.findViewById(R.id.icon);
            // Level badge for the node; L0 uses the orange circle.
            tv_icon.setText("L0");
            tv_icon.setBackground(getResources().getDrawable(R.drawable.circle_orange));
            mapIcon = (ImageView) view.findViewById(R.id.eh_map);

            final String strL0Name = alFilteredZoneData.get(i).getL0USERNAME();
            // Children start hidden, and every level does the same; a node is expanded by clicking
            // its header, see the listener attached to ehLayout below.
            ehData.setVisibility(View.GONE);
            // All records for this L0 name, not only the representative; for example three records
            // with L0 name A give a list of size 3 and a header "A (3)".
            ArrayList<MarkVisitF008Data> ohVisitData = getDataCount(alVisitData, "L0", strL0Name);
            final ArrayList<MarkVisitF008Data> _ohVisitData = new ArrayList<>();
            final ArrayList<MarkVisitF008Data> ohMapData = new ArrayList<>();

            // The count covers every record under this name, including those passed down to deeper
            // nodes, so it is the size of the whole subtree rather than the number of leaf rows
            // shown directly.
            ehName.setText(strL0Name + " (" + ohVisitData.size() + ")");
            // Partition step: a record whose L1 name is empty ends at this level and becomes a
            // leaf row here; any other record goes into _ohVisitData to be grouped by L1 name.
            // Continuing the example, if one of A's three records has an empty L1 name and two
            // have L1 name B, node A gets one leaf row and one child node "B (2)".
            for (int k = 0; k < ohVisitData.size(); k++) {
                if (ohVisitData.get(k).getL1USERNAME().isEmpty()) {
                    View contactView = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                    TextView tvInfo = (TextView) contactView.findViewById(R.id.contact_info);
                    tvInfo.setText(ohVisitData.get(k).getVISITPURPOSE());
                    // The tag is k, the record's index in ohVisitData, the full list for this
                    // name, not its position among leaf rows; showDialog reads it back against
                    // that same list, so tag and list must stay paired.
                    contactView.setTag(k);

                    contactView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           showDialog(view, ohVisitData);
                        }
                    });
                    ehData.addView(contactView);

                    // Leaf records only; these feed this node's map icon.
                    ohMapData.add(ohVisitData.get(k));
                } else {
                    _ohVisitData.add(ohVisitData.get(k));
                }


            }

            // The map icon is made visible and clickable only when this node has at least one leaf
            // record; it passes the leaf list under "mapData".
            if (ohMapData.size() > 0) {
                mapIcon.setVisibility(View.VISIBLE);
                mapIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(HomeDataF008VisitDetails.this, F008MapActivity.class);
                        intent.putExtra("mapData", ohMapData);
                        startActivity(intent);

                    }
                });
            }

            Log.e("_ohVisitData ", "" + _ohVisitData.size());

            // Only records with a non-empty L1 name reach here, so no L1 node is labeled with an
            // empty name.
            ArrayList<MarkVisitF008Data> fohVisitData = getFilteredData(_ohVisitData, "L1");

            Log.e("fohVisitData ", "" + fohVisitData.size());


            // Builds one L1 node per distinct L1 name among this L0 name's remaining records; the
            // same pattern repeats for L2 to L5 below, each level grouping the previous level's
            // remainder.
            for (int j = 0; j < fohVisitData.size(); j++) {


                final View zehView = getLayoutInflater().inflate(R.layout.view_eh, null);

                final LinearLayout zehLayout, zehData;
                final TextView zehName;
                final TextView zehIcon;
                final ImageView zehArrow, zehMapIcon;


                zehLayout = (LinearLayout) zehView.findViewById(R.id.eh_layout);
                zehData = (LinearLayout) zehView.findViewById(R.id.eh_data);
                zehArrow = (ImageView) zehView.findViewById(R.id.eh_arrow);
                zehMapIcon = (ImageView) zehView.findViewById(R.id.eh_map);
                zehName = (TextView) zehView.findViewById(R.id.eh_name);
                zehIcon = (TextView) zehView.findViewById(R.id.icon);
                // L1 badge uses the pink circle.
                zehIcon.setText("L1");
                zehIcon.setBackground(getResources().getDrawable(R.drawable.circle_pink));

                final String strONo = fohVisitData.get(j).getL1USERNAME();
                zehData.setVisibility(View.GONE);


                // Searches _ohVisitData rather than the full input, so an L1 name that also
                // appears under another L0 name is counted only within this L0 branch.
                ArrayList<MarkVisitF008Data> zehVisitData = getDataCount(_ohVisitData, "L1", strONo);
                final ArrayList<MarkVisitF008Data> _zehVisitData = new ArrayList<>();
                final ArrayList<MarkVisitF008Data> zehMapData = new ArrayList<>();
                zehName.setText(strONo + " (" + zehVisitData.size() + ")");

                for (int k = 0; k < zehVisitData.size(); k++) {


                    // Records with an empty L2 name stop at this L1 node; the rest are carried
                    // down in _zehVisitData.
                    if (zehVisitData.get(k).getL2USERNAME().isEmpty()) {
                        View contactView = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                        TextView tvInfo = (TextView) contactView.findViewById(R.id.contact_info);
                        tvInfo.setText(zehVisitData.get(k).getVISITPURPOSE());

                        // Index into zehVisitData, the same list the click handler passes to
                        // showDialog.
                        contactView.setTag(k);

                        contactView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDialog(view, zehVisitData);
                            }
                        });
                        zehData.addView(contactView);
                        zehMapData.add(zehVisitData.get(k));
                    } else {
                        _zehVisitData.add(zehVisitData.get(k));
                    }

                }

                // Map icon for this L1 node, limited to its own leaf records; records shown under
                // its child nodes are not included.
                if (zehMapData.size() > 0) {
                    zehMapIcon.setVisibility(View.VISIBLE);
                    zehMapIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(HomeDataF008VisitDetails.this, F008MapActivity.class);
                            intent.putExtra("mapData", zehMapData);
                            startActivity(intent);

                        }
                    });
                }


                // Distinct L2 names among the records that continue below this L1 node.
                final ArrayList<MarkVisitF008Data> fzehVisitData = getFilteredData(_zehVisitData, "L2");

                Log.e("fzehVisitData ", "" + fzehVisitData.size());


                for (int l = 0; l < fzehVisitData.size(); l++) {


                    final View zotView = getLayoutInflater().inflate(R.layout.view_eh, null);

                    final LinearLayout zotLayout, zotData;
                    final TextView zotName;
                    final TextView tv_icon1;
                    final ImageView zotArrow, map;

                    zotLayout = (LinearLayout) zotView.findViewById(R.id.eh_layout);
                    zotData = (LinearLayout) zotView.findViewById(R.id.eh_data);
                    zotArrow = (ImageView) zotView.findViewById(R.id.eh_arrow);
                    map = (ImageView) zotView.findViewById(R.id.eh_map);
                    zotName = (TextView) zotView.findViewById(R.id.eh_name);
                    tv_icon1 = (TextView) zotView.findViewById(R.id.icon);
                    tv_icon1.setText("L2");

                    final String strAmNo = fzehVisitData.get(l).getL2USERNAME();
                    zotData.setVisibility(View.GONE);


                    // Grouped within this L1 branch only, because the search runs over
                    // _zehVisitData.
                    ArrayList<MarkVisitF008Data> zotVisitData = getDataCount(_zehVisitData, "L2", strAmNo);

                    final ArrayList<MarkVisitF008Data> _zotVisitData = new ArrayList<>();
                    final ArrayList<MarkVisitF008Data> amMapData = new ArrayList<>();

                    zotName.setText(strAmNo + " (" + zotVisitData.size() + ")");

                    for (int k = 0; k < zotVisitData.size(); k++) {


                        // A record with an empty L3 name becomes a leaf row of this L2 node;
                        // otherwise it goes to _zotVisitData for the L3 level.
                        if (zotVisitData.get(k).getL3USERNAME().isEmpty()) {
                            View contactView = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                            TextView tvInfo = (TextView) contactView.findViewById(R.id.contact_info);
                            tvInfo.setText(zotVisitData.get(k).getVISITPURPOSE());
                            contactView.setTag(k);
                            contactView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    showDialog(view, zotVisitData);
                                }
                            });
                            amMapData.add(zotVisitData.get(k));
                            zotData.addView(contactView);
                        } else {
                            _zotVisitData.add(zotVisitData.get(k));
                        }

                    }
                    // Shows the map icon only when this L2 node has leaf records.
                    if (amMapData.size() > 0) {
                        map.setVisibility(View.VISIBLE);
                        map.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeDataF008VisitDetails.this, F008MapActivity.class);
                                intent.putExtra("mapData", amMapData);
                                startActivity(intent);

                            }
                        });
                    }

                    // Distinct L3 names among the records that continue below this L2 node.
                    ArrayList<MarkVisitF008Data> fzotVisitData = getFilteredData(_zotVisitData, "L3");
                    Log.e("famVisitData ", "" + fzotVisitData.size());


                    for (int m = 0; m < fzotVisitData.size(); m++) {


                        final View zsmView = getLayoutInflater().inflate(R.layout.view_eh, null);

                        final LinearLayout zsmLayout, zsmData;
                        final TextView zsmName;
                        final TextView tv_icon2;
                        final ImageView zsmArrow, map2;

                        zsmLayout = (LinearLayout) zsmView.findViewById(R.id.eh_layout);
                        zsmData = (LinearLayout) zsmView.findViewById(R.id.eh_data);
                        zsmArrow = (ImageView) zsmView.findViewById(R.id.eh_arrow);
                        map2 = (ImageView) zsmView.findViewById(R.id.eh_map);
                        zsmName = (TextView) zsmView.findViewById(R.id.eh_name);
                        tv_icon2 = (TextView) zsmView.findViewById(R.id.icon);
                        tv_icon2.setText("L3");
                        // L3 and L4 badges share the same light circle drawable, so only their
                        // text tells them apart.
                        tv_icon2.setBackground(getResources().getDrawable(R.drawable.circle_light));

                        final String strZsmName = fzotVisitData.get(m).getL3USERNAME();
                        zsmData.setVisibility(View.GONE);


                        // Counted within this L2 branch; the header shows the size of this L3
                        // name's whole subtree.
                        ArrayList<MarkVisitF008Data> zsmVisitData = getDataCount(_zotVisitData, "L3", strZsmName);

                        zsmName.setText(strZsmName + " (" + zsmVisitData.size() + ")");

                        final ArrayList<MarkVisitF008Data> _zsmVisitData = new ArrayList<>();
                        final ArrayList<MarkVisitF008Data> zsmMapData = new ArrayList<>();
                        for (int k = 0; k < zsmVisitData.size(); k++) {


                            // An empty L4 name ends the record at this L3 node; the others
                            // continue to L4 in _zsmVisitData.
                            if (zsmVisitData.get(k).getL4USERNAME().isEmpty()) {
                                View contactView = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                                TextView tvInfo = (TextView) contactView.findViewById(R.id.contact_info);
                                tvInfo.setText(zsmVisitData.get(k).getVISITPURPOSE());
                                contactView.setTag(k);
                                contactView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {


                                        showDialog(view, zsmVisitData);
                                    }
                                });
                                zsmData.addView(contactView);
                                zsmMapData.add(zsmVisitData.get(k));
                            } else {
                                _zsmVisitData.add(zsmVisitData.get(k));
                            }

                        }
                        // Map icon for the L3 node's leaf records.
                        if (zsmMapData.size() > 0) {
                            map2.setVisibility(View.VISIBLE);

                            map2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(HomeDataF008VisitDetails.this, F008MapActivity.class);
                                    intent.putExtra("mapData", zsmMapData);
                                    startActivity(intent);

                                }
                            });
                        }

                        // Distinct L4 names among the records continuing below this L3 node.
                        ArrayList<MarkVisitF008Data> fzsmVisitData = getFilteredData(_zsmVisitData, "L4");
                        Log.e("famVisitData ", "" + fzsmVisitData.size());


                        for (int n = 0; n < fzsmVisitData.size(); n++) {

                            final View ebcView = getLayoutInflater().inflate(R.layout.view_eh, null);

                            final LinearLayout ebcLayout, ebcData;
                            final TextView ebcName;
                            final TextView tv_icon3;
                            final ImageView ebcArrow, map3;

                            ebcLayout = (LinearLayout) ebcView.findViewById(R.id.eh_layout);
                            ebcData = (LinearLayout) ebcView.findViewById(R.id.eh_data);
                            ebcArrow = (ImageView) ebcView.findViewById(R.id.eh_arrow);
                            map3 = (ImageView) ebcView.findViewById(R.id.eh_map);
                            ebcName = (TextView) ebcView.findViewById(R.id.eh_name);
                            tv_icon3 = (TextView) ebcView.findViewById(R.id.icon);
                            tv_icon3.setText("L4");
                            tv_icon3.setBackground(getResources().getDrawable(R.drawable.circle_light));


                            final String strAsoNo = fzsmVisitData.get(n).getL4USERNAME();
                            ebcData.setVisibility(View.GONE);


                            // Grouped within this L3 branch by searching _zsmVisitData.
                            ArrayList<MarkVisitF008Data> asoVisitData = getDataCount(_zsmVisitData, "L4", strAsoNo);

                            final ArrayList<MarkVisitF008Data> _asoVisitData = new ArrayList<>();

                            ebcName.setText(strAsoNo + " (" + asoVisitData.size() + ")");

                            final ArrayList<MarkVisitF008Data> rsmMapData = new ArrayList<>();
                            for (int k = 0; k < asoVisitData.size(); k++) {


                                // Records with an empty L5 name are shown as leaves of this L4
                                // node; the others are passed on to L5 nodes.
                                if (asoVisitData.get(k).getL5USERNAME().isEmpty()) {
                                    View contactView = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                                    TextView tvInfo = (TextView) contactView.findViewById(R.id.contact_info);
                                    tvInfo.setText(asoVisitData.get(k).getVISITPURPOSE());
                                    contactView.setTag(k);
                                    contactView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {


                                            showDialog(view, asoVisitData);
                                        }
                                    });
                                    rsmMapData.add(asoVisitData.get(k));
                                    ebcData.addView(contactView);
                                } else {
                                    _asoVisitData.add(asoVisitData.get(k));
                                }

                            }
                            // Map icon for the L4 node's leaf records.
                            if (rsmMapData.size() > 0) {
                                map3.setVisibility(View.VISIBLE);

                                map3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(HomeDataF008VisitDetails.this, F008MapActivity.class);
                                        intent.putExtra("mapData", rsmMapData);
                                        startActivity(intent);
                                    }
                                });
                            }

                            // Distinct L5 names among the records continuing below this L4 node;
                            // L5 is the last level.
                            ArrayList<MarkVisitF008Data> fasoVisitData = getFilteredData(_asoVisitData, "L5");
                            Log.e("febcVisitData ", "" + fasoVisitData.size());


                            // One L5 node per distinct L5 name.
                            for (int o = 0; o < fasoVisitData.size(); o++) {


                                final View asoView = getLayoutInflater().inflate(R.layout.view_eh, null);

                                final LinearLayout asoLayout, asoData;
                                final TextView asoName;
                                final TextView tv_icon4;
                                final ImageView asoArrow, map4;

                                asoLayout = (LinearLayout) asoView.findViewById(R.id.eh_layout);
                                asoData = (LinearLayout) asoView.findViewById(R.id.eh_data);
                                asoArrow = (ImageView) asoView.findViewById(R.id.eh_arrow);
                                map4 = (ImageView) asoView.findViewById(R.id.eh_map);
                                asoName = (TextView) asoView.findViewById(R.id.eh_name);
                                tv_icon4 = (TextView) asoView.findViewById(R.id.icon);
                                tv_icon4.setText("L5");
                                tv_icon4.setBackground(getResources().getDrawable(R.drawable.circle_brown));


                                final String strRsmNo = fasoVisitData.get(o).getL5USERNAME();
                                asoData.setVisibility(View.GONE);

                                // L5 entries are looked up in the L4 node's remainder
                                ArrayList<MarkVisitF008Data> asoVisitDataa = getDataCount(_asoVisitData, "L5", strRsmNo);

                                final ArrayList<MarkVisitF008Data> _asoVisitDataa = new ArrayList<>();

                                // The header is parsed as HTML; the trailing tags hold no text, so
                                // the label is the name and count followed by the line break that
                                // the br tag produces, e.g. name R with two records shows "R (2 )"
                                // with a space before the closing bracket.
                                asoName.setText(Html.fromHtml(strRsmNo + " (" + asoVisitDataa.size() + " )" + "<br><small><small>"));

                                final ArrayList<MarkVisitF008Data> fasoMapData = new ArrayList<>();
                                // There is no deeper level, so every record of this L5 name
                                // becomes a leaf row without checking any further name.
                                for (int k = 0; k < asoVisitDataa.size(); k++) {


                                    View contactView = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                                    TextView tvInfo = (TextView) contactView.findViewById(R.id.contact_info);
                                    tvInfo.setText(asoVisitDataa.get(k).getVISITPURPOSE());
                                    // Index into asoVisitDataa, the list passed to showDialog.
                                    contactView.setTag(k);
                                    contactView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {


                                            showDialog(view, asoVisitDataa);
                                        }
                                    });
                                    asoData.addView(contactView);
                                    fasoMapData.add(asoVisitDataa.get(k));
                                    // Set once per leaf row; repeated calls apply the same
                                    // padding. This is the only level whose leaf rows are indented
                                    // even when the node has no child nodes.
                                    asoData.setPadding(PIXELS_IN_DP, 0, 0, 0);

                                }
                                // The map list here holds all records of the L5 name, so the icon
                                // shows whenever the node has at least one record.
                                if (fasoMapData.size() > 0) {
                                    map4.setVisibility(View.VISIBLE);

                                    map4.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(HomeDataF008VisitDetails.this, F008MapActivity.class);
                                            intent.putExtra("mapData", fasoMapData);
                                            startActivity(intent);
                                        }
                                    });
                                }

                                // Copies captured by the click listener; the originals are already
                                // final, so these only give the listener its own names.
                                final LinearLayout finalSoData = asoData;
                                final ImageView finalSoArrow = asoArrow;
                                // Toggles this node's children: a visible container is hidden and
                                // the arrow set to drop-down, otherwise the container is shown and
                                // the arrow set to drop-up, so the arrow reflects the state after
                                // the click. The same toggle is attached at every level.
                                asoLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (finalSoData.getVisibility() == View.VISIBLE) {
                                            finalSoData.setVisibility(View.GONE);
                                            finalSoArrow.setImageResource(R.drawable.ic_arrow_drop_down_white);
                                        } else {
                                            finalSoData.setVisibility(View.VISIBLE);
                                            finalSoArrow.setImageResource(R.drawable.ic_arrow_drop_up_white);
                                        }
                                    }
                                });
                                // The L5 node's eh_layout view is what gets attached under the
                                // parent L4 node.
                                ebcData.addView(asoLayout);
                                // Indents the L4 node's children; reached only when it has at
                                // least one L5 child, so an L4 node with leaf rows alone keeps
                                // them unindented.
                                ebcData.setPadding(PIXELS_IN_DP, 0, 0, 0);

                            }

                            final LinearLayout asoData2 = ebcData;
                            final ImageView rsmArrow = ebcArrow;
                            // The parent L4 node gets the same toggle once its L5 children are in
                            // place.
                            ebcLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (asoData2.getVisibility() == View.VISIBLE) {
                                        asoData2.setVisibility(View.GONE);
                                        rsmArrow.setImageResource(R.drawable.ic_arrow_drop_down_white);
                                    } else {
                                        asoData2.setVisibility(View.VISIBLE);
                                        rsmArrow.setImageResource(R.drawable.ic_arrow_drop_up_white);
                                    }
                                }
                            });
                            // Attaches the finished L4 node under its L3 node and indents the L3
                            // node's children.
                            zsmData.addView(ebcLayout);
                            zsmData.setPadding(PIXELS_IN_DP, 0, 0, 0);

                        }


                        final LinearLayout finalSoData1 = zsmData;
                        final ImageView finalSoArrow1 = zsmArrow;
                        // Toggle for the L3 node.
                        zsmLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (finalSoData1.getVisibility() == View.VISIBLE) {
                                    finalSoData1.setVisibility(View.GONE);
                                    finalSoArrow1.setImageResource(R.drawable.ic_arrow_drop_down_white);
                                } else {
                                    finalSoData1.setVisibility(View.VISIBLE);
                                    finalSoArrow1.setImageResource(R.drawable.ic_arrow_drop_up_white);
                                }
                            }
                        });
                        // Attaches the finished L3 node under its L2 node.
                        zotData.addView(zsmLayout);
                        zotData.setPadding(PIXELS_IN_DP, 0, 0, 0);

                    }

                    final LinearLayout finalSoData2 = zotData;
                    final ImageView finalSoArrow2 = zotArrow;
                    // Toggle for the L2 node.
                    zotLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (finalSoData2.getVisibility() == View.VISIBLE) {
                                finalSoData2.setVisibility(View.GONE);
                                finalSoArrow2.setImageResource(R.drawable.ic_arrow_drop_down_white);
                            } else {
                                finalSoData2.setVisibility(View.VISIBLE);
                                finalSoArrow2.setImageResource(R.drawable.ic_arrow_drop_up_white);
                            }
                        }
                    });
                    // Attaches the finished L2 node under its L1 node.
                    zehData.addView(zotLayout);
                    zehData.setPadding(PIXELS_IN_DP, 0, 0, 0);

                }


                final LinearLayout finalSoData3 = zehData;
                final ImageView finalSoArrow3 = zehArrow;
                // Toggle for the L1 node.
                zehLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (finalSoData3.getVisibility() == View.VISIBLE) {
                            finalSoData3.setVisibility(View.GONE);
                            finalSoArrow3.setImageResource(R.drawable.ic_arrow_drop_down_white);
                        } else {
                            finalSoData3.setVisibility(View.VISIBLE);
                            finalSoArrow3.setImageResource(R.drawable.ic_arrow_drop_up_white);
                        }
                    }
                });
                // Attaches the finished L1 node under its L0 node; ehData is indented only when at
                // least one L1 child exists, so an L0 node with leaf rows alone leaves them
                // unindented.
                ehData.addView(zehLayout);
                ehData.setPadding(PIXELS_IN_DP, 0, 0, 0);

            }

            final LinearLayout finalEhData = ehData;
            final ImageView finalEhArrow = ehArrow;
            // Toggle for the L0 node.
            ehLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalEhData.getVisibility() == View.VISIBLE) {
                        finalEhData.setVisibility(View.GONE);
                        finalEhArrow.setImageResource(R.drawable.ic_arrow_drop_down_white);
                    } else {
                        finalEhData.setVisibility(View.VISIBLE);
                        finalEhArrow.setImageResource(R.drawable.ic_arrow_drop_up_white);
                    }
                }
            });
            // L0 nodes are the only views added directly to viewContainer, in first-appearance
            // order.
            viewContainer.addView(ehLayout);


            }
            // Runs after the loop, so the toolbar is set up only once the tree is built; the
            // subtitle takes the USERNAME of the first record, not any level name.
            setupActionBar(alVisitData.get(0).getUSERNAME());
        }

    /**
     * Opens the detail screen for one leaf row; the view's tag must be an Integer index into the
     * given list, as set when the row was created, and the chosen record is sent as the "itemData"
     * extra.
     */
    private void showDialog(View view, ArrayList<MarkVisitF008Data> ohVisitData) {
        // Unboxes the Integer tag; a row without a tag would fail here.
        int pos = (int) view.getTag();
        Intent intent = new Intent(this, DetailedF8DataActivity.class);
        intent.putExtra("itemData", ohVisitData.get(pos));
        startActivity(intent);
    }



    // Returns the entries whose user name at the given level equals strTag
    private ArrayList<MarkVisitF008Data> getDataCount(ArrayList<MarkVisitF008Data> alVisitData, String strFilterType, String strTag) {

        // The result keeps input order and holds references to the same record objects.
        ArrayList<MarkVisitF008Data> alVisitDataInfo = new ArrayList<>();

        // String switch matched with equals, so the level must be exactly one of the strings L0 to
        // L5.
        switch (strFilterType) {

            case "L0":
                for (int i = 0; i < alVisitData.size(); i++) {
                    // Exact, case-sensitive match; an empty strTag would match every record whose
                    // name at this level is empty.
                    if (alVisitData.get(i).getL0USERNAME().equals(strTag)) {
                        alVisitDataInfo.add(alVisitData.get(i));
                    }
                }

                return alVisitDataInfo;

            case "L1":
                for (int i = 0; i < alVisitData.size(); i++) {
                    if (alVisitData.get(i).getL1USERNAME().equals(strTag)) {
                        alVisitDataInfo.add(alVisitData.get(i));
                    }

                }

                return alVisitDataInfo;

            case "L2":
                for (int i = 0; i < alVisitData.size(); i++) {
                    if (alVisitData.get(i).getL2USERNAME().equals(strTag)) {
                        alVisitDataInfo.add(alVisitData.get(i));
                    }

                }

                return alVisitDataInfo;

            case "L3":
                for (int i = 0; i < alVisitData.size(); i++) {
                    if (alVisitData.get(i).getL3USERNAME().equals(strTag)) {
                        alVisitDataInfo.add(alVisitData.get(i));
                    }

                }

                return alVisitDataInfo;

            case "L4":
                for (int i = 0; i < alVisitData.size(); i++) {
                    if (alVisitData.get(i).getL4USERNAME().equals(strTag)) {
                        alVisitDataInfo.add(alVisitData.get(i));
                    }

                }

                return alVisitDataInfo;

            case "L5":
                for (int i = 0; i < alVisitData.size(); i++) {
                    if (alVisitData.get(i).getL5USERNAME().equals(strTag)) {
                        alVisitDataInfo.add(alVisitData.get(i));
                    }

                }

                return alVisitDataInfo;


        }

        // Reached only for a level string outside L0 to L5; the callers in this class pass only
        // those six.
        return null;
    }

    // Keeps the first entry for each distinct user name at the given level
    ArrayList<MarkVisitF008Data> getFilteredData(ArrayList<MarkVisitF008Data> alDataSource, String filterTag) {
        // Representatives in the order their names first appear; each later record with a name
        // already seen is dropped.
        ArrayList<MarkVisitF008Data> sso = new ArrayList<>();
        ArrayList<String> l0UserName = new ArrayList<>();
        ArrayList<String> l1UserName = new ArrayList<>();
        ArrayList<String> l2UserName = new ArrayList<>();
        ArrayList<String> l3UserName = new ArrayList<>();
        ArrayList<String> l4UserName = new ArrayList<>();
        ArrayList<String> l5UserName = new ArrayList<>();

        // Example: names A, B, A, C at the chosen level give three records, the first A, then B,
        // then C.
        switch (filterTag) {
            case "L0":
                for (int i = 0; i < alDataSource.size(); i++) {
                    // ArrayList.contains compares with equals and scans the list, so each check
                    // costs time linear in the number of names already seen.
                    if (!l0UserName.contains(alDataSource.get(i).getL0USERNAME())) {
                        l0UserName.add(alDataSource.get(i).getL0USERNAME());
                        sso.add(alDataSource.get(i));
                    }
                }
                return sso;
            case "L1":
                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!l1UserName.contains(alDataSource.get(i).getL1USERNAME())) {
                        l1UserName.add(alDataSource.get(i).getL1USERNAME());
                        sso.add(alDataSource.get(i));
                    }

                }

                return sso;

            case "L2":
                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!l2UserName.contains(alDataSource.get(i).getL2USERNAME())) {
                        l2UserName.add(alDataSource.get(i).getL2USERNAME());
                        sso.add(alDataSource.get(i));
                    }

                }

                return sso;

            case "L3":
                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!l3UserName.contains(alDataSource.get(i).getL3USERNAME())) {
                        l3UserName.add(alDataSource.get(i).getL3USERNAME());
                        sso.add(alDataSource.get(i));
                    }

                }

                return sso;

            case "L4":
                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!l4UserName.contains(alDataSource.get(i).getL4USERNAME())) {
                        l4UserName.add(alDataSource.get(i).getL4USERNAME());
                        sso.add(alDataSource.get(i));
                    }

                }

                return sso;
            case "L5":
                for (int i = 0; i < alDataSource.size(); i++) {
                    if (!l5UserName.contains(alDataSource.get(i).getL5USERNAME())) {
                        l5UserName.add(alDataSource.get(i).getL5USERNAME());
                        sso.add(alDataSource.get(i));
                    }

                }

                return sso;
        }
        // Reached only for an unknown level string.
        return null;
    }


    /**
     * Handles the toolbar's up button enabled in setupActionBar.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Called right after finish so the closing uses a slide to the right instead of
                // the default transition.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;

        }

        // Other items fall through to the default handling.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Closes with the same slide animation as the up button, without calling the superclass
     * handler.
     */
    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Uses the Toolbar from zone_sale_detail as the action bar; setSupportActionBar must come
     * first so that getSupportActionBar returns this toolbar's bar.
     */
    private void setupActionBar(String strZone) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The subtitle is the given name followed by " Visit Details".
        getSupportActionBar().setSubtitle(strZone + " Visit Details");
        // Shows the up arrow, whose clicks arrive as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
