/*
 * Builds a collapsible four-level tree of visit records passed in the "ZoneData" intent extra,
 * grouping them by CH name, then FH, FI and FT name. Each group header shows its name and record
 * count, for example "X (3 )". At each level, a record whose next-level name is empty becomes a
 * clickable contact row there, and the rest are passed down to build the next level.
 * getFilteredData picks one representative record per distinct name, and getDataCount gathers
 * every record that carries that name. Contact rows open F007DetailedVisitActivity through
 * showDialog, and a level with contact rows shows a map icon that opens F007MapVisitActivity with
 * those rows' records.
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

import com.lorrotec.fleetmanager.model.F007MarkVisitData;

import java.util.ArrayList;

public class F007ZoneVisitDetails extends AppCompatActivity {
    /**
     * Left padding, in raw pixels since it goes straight to setPadding, applied to every expanded
     * data container. Nested containers each add it again, so deeper levels shift further right.
     */
    int PIXELS_IN_DP;
    LinearLayout viewContainer;

    /**
     * Builds the entire tree at once; every level is inflated up front and collapsed, and header
     * clicks only toggle visibility.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_sale_detail);
        // The extra must be an ArrayList of F007MarkVisitData; the raw cast is unchecked, so a
        // different element type would fail only when an element is read.
        ArrayList<F007MarkVisitData> alZoneData = (ArrayList) getIntent().getSerializableExtra("ZoneData");
        viewContainer = findViewById(R.id.view_container);
        PIXELS_IN_DP=25;

        // One record per distinct CH name, in first-seen order; each becomes a top-level header.
        ArrayList<F007MarkVisitData> _chVisitData = getFilteredData(alZoneData,"CH");
        for (int h = 0; h < _chVisitData.size(); h++) {
            View parent = getLayoutInflater().inflate(R.layout.view_eh, null);
            final LinearLayout ehLayout = parent.findViewById(R.id.eh_layout);
            final LinearLayout ehData = parent.findViewById(R.id.eh_data);
            TextView ehName = parent.findViewById(R.id.eh_name);
            TextView icon = parent.findViewById(R.id.icon);
            icon.setText("CH");
            icon.setBackground(getResources().getDrawable(R.drawable.circle_orange));
            final ImageView ehArrow = parent.findViewById(R.id.eh_arrow);
            final ImageView ehMap = parent.findViewById(R.id.eh_map);
            String  strCHname= _chVisitData.get(h).getCH_NAME();
            // Starts collapsed; the header click listener set at the end of this iteration toggles
            // it.
            ehData.setVisibility(View.GONE);

            // Every record in the zone with this CH name; its size is the count shown in the
            // header.
            final ArrayList<F007MarkVisitData> ohVisitData = getDataCount(alZoneData,"CH",strCHname);
            final ArrayList<F007MarkVisitData> _ohVisitData= new ArrayList<>();
            final ArrayList<F007MarkVisitData> _ohMapData= new ArrayList<>();

            ehName.setText(strCHname+" ("+ohVisitData.size()+" )");
            for(int zo=0;zo<ohVisitData.size();zo++){
                // An empty FH name means the record stops at the CH level and becomes a contact
                // row here; otherwise it goes into _ohVisitData for the FH level. Example: with r1
                // (FH empty) and r2, r3 (FH "Y"), r1 becomes a row with tag 0, and r2 and r3 move
                // down.
                if(ohVisitData.get(zo).getFH_NAME().isEmpty()) {
                    final View ohParent = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                    TextView contactInfoName = ohParent.findViewById(R.id.contact_info);
                    contactInfoName.setText(ohVisitData.get(zo).getACTIVITY()+" ( "+ohVisitData.get(zo).getDESIG()+" )");
                    // The tag is the index into ohVisitData, the same list passed to showDialog
                    // below, so the two must stay in step; it is not an index into _ohMapData.
                    ohParent.setTag(zo);
                    ohParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(v,ohVisitData);
                        }
                    });
                    ehData.addView(ohParent);
                    _ohMapData.add(ohVisitData.get(zo));
                }
                else{
                    _ohVisitData.add(ohVisitData.get(zo));
                }

            }
            // The map icon is made visible and wired only when this level has its own contact
            // rows; the map receives just those records, not the deeper ones.
            if (_ohMapData.size() > 0) {
                ehMap.setVisibility(View.VISIBLE);
                ehMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent startIntent = new Intent(F007ZoneVisitDetails.this, F007MapVisitActivity.class);
                        startIntent.putExtra("mapData", _ohMapData);
                        startActivity(startIntent);
                    }
                });
            }
            // The counts are logged at error level only for tracing and have no effect on the
            // tree.
            Log.e("_ohVisitData ",""+_ohVisitData.size());
            // One representative per distinct FH name among the records that go deeper, in
            // first-seen order. Records with a blank FH never reach here because of the split
            // above.
            ArrayList<F007MarkVisitData> _fohVisitData= getFilteredData(_ohVisitData,"FH");
            Log.e("fohVisitData ",""+_fohVisitData.size());

            for (int i = 0; i < _fohVisitData.size(); i++) {
                View zehParent = getLayoutInflater().inflate(R.layout.view_eh, null);
                final LinearLayout layout = zehParent.findViewById(R.id.eh_layout);
                final LinearLayout data = zehParent.findViewById(R.id.eh_data);
                TextView name = zehParent.findViewById(R.id.eh_name);
                TextView icons = zehParent.findViewById(R.id.icon);
                icons.setText("FH");
                // The FH label uses a smaller text size, 8 in the default scaled unit, unlike the
                // other levels.
                icons.setTextSize(8);
                icons.setBackground(getResources().getDrawable(R.drawable.circle_pink));
                final ImageView arrow = zehParent.findViewById(R.id.eh_arrow);
                final ImageView map = zehParent.findViewById(R.id.eh_map);
                String strFHname = _fohVisitData.get(i).getFH_NAME();
                data.setVisibility(View.GONE);

                // Searches _ohVisitData, not the whole zone, so an FH name reused under another CH
                // is not counted here.
                final ArrayList<F007MarkVisitData> zehVisitData = getDataCount(_ohVisitData,"FH",strFHname);
                final ArrayList<F007MarkVisitData> _zehVisitData = new ArrayList<>();
                final ArrayList<F007MarkVisitData> _zehMapData = new ArrayList<>();

                name.setText(strFHname+" ("+zehVisitData.size()+" )");

                for(int zo=0;zo<zehVisitData.size();zo++){
                    // The same split one level down: an empty FI name makes a contact row under
                    // this FH header; otherwise the record goes to _zehVisitData for the FI level.
                    if(zehVisitData.get(zo).getFI_NAME().isEmpty()) {
                        final View ohParent = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                        TextView contactInfoName = ohParent.findViewById(R.id.contact_info);
                        contactInfoName.setText(zehVisitData.get(zo).getACTIVITY()+" ( "+zehVisitData.get(zo).getDESIG()+" )");
                        ohParent.setTag(zo);
                        ohParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog(v,zehVisitData);
                            }
                        });
                        _zehMapData.add(zehVisitData.get(zo));
                        data.addView(ohParent);

                    }
                    else{
                        _zehVisitData.add(zehVisitData.get(zo));
                    }

                }
                if (_zehMapData.size() > 0) {
                    map.setVisibility(View.VISIBLE);
                    map.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent startIntent = new Intent(F007ZoneVisitDetails.this, F007MapVisitActivity.class);
                            startIntent.putExtra("mapData", _zehMapData);
                            startActivity(startIntent);
                        }
                    });
                }

                // Distinct FI names among this FH group's deeper records. Each produces an FI
                // header whose icon keeps the layout's default background, since none is set.
                ArrayList<F007MarkVisitData> _fzehVisitData= getFilteredData(_zehVisitData,"FI");
                Log.e("fzehVisitData ",""+_fzehVisitData.size());

                for (int j = 0; j < _fzehVisitData.size(); j++) {
                    View sehParent = getLayoutInflater().inflate(R.layout.view_eh, null);
                    LinearLayout layout1 = sehParent.findViewById(R.id.eh_layout);
                    final LinearLayout data1 = sehParent.findViewById(R.id.eh_data);
                    TextView name1 = sehParent.findViewById(R.id.eh_name);
                    TextView icons1 = sehParent.findViewById(R.id.icon);
                    icons1.setText("FI");
                    final ImageView arrow1 = sehParent.findViewById(R.id.eh_arrow);
                    final ImageView map1 = sehParent.findViewById(R.id.eh_map);
                    final String strFINAME = _fzehVisitData.get(j).getFI_NAME();
                    data1.setVisibility(View.GONE);
                    // Records with this FI name, limited to the current FH group's deeper records.
                    final ArrayList<F007MarkVisitData> amVisitData = getDataCount(_zehVisitData,"FI",strFINAME);
                    final ArrayList<F007MarkVisitData> _amVisitData = new ArrayList<>();
                    final ArrayList<F007MarkVisitData> _amMapData = new ArrayList<>();
                    name1.setText(strFINAME + " (" + amVisitData.size() + " )");
                    for(int zo=0;zo<amVisitData.size();zo++){
                        // An empty FT name makes the record a contact row under this FI header;
                        // otherwise it is passed to the FT level.
                        if(amVisitData.get(zo).getFT_NAME().isEmpty()) {
                            final View ohParent = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                            TextView contactInfoName = ohParent.findViewById(R.id.contact_info);
                            contactInfoName.setText(amVisitData.get(zo).getACTIVITY()+" ( "+ amVisitData.get(zo).getDESIG()+" )");
                            ohParent.setTag(zo);
                            ohParent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(v,amVisitData);
                                }
                            });
                            data1.addView(ohParent);
                            _amMapData.add(amVisitData.get(zo));

                        }
                        else{
                            _amVisitData.add(amVisitData.get(zo));

                        }

                    }
                    if (_amMapData.size() > 0) {
                        map1.setVisibility(View.VISIBLE);
                        map1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent startIntent = new Intent(F007ZoneVisitDetails.this, F007MapVisitActivity.class);
                                startIntent.putExtra("mapData", _amMapData);
                                startActivity(startIntent);
                            }
                        });
                    }


                    // Distinct FT names within this FI group. FT is the deepest level built.
                    ArrayList<F007MarkVisitData> _famVisitData= getFilteredData(_amVisitData,"FT");
                    Log.e("famVisitData ",""+_famVisitData.size());
                    for (int k = 0; k < _famVisitData.size(); k++) {
                        View ebhParent = getLayoutInflater().inflate(R.layout.view_eh, null);
                        LinearLayout layout2 = ebhParent.findViewById(R.id.eh_layout);
                        final LinearLayout data2 = ebhParent.findViewById(R.id.eh_data);
                        TextView name2 = ebhParent.findViewById(R.id.eh_name);
                        TextView icons2 = ebhParent.findViewById(R.id.icon);
                        icons2.setText("FT");
                        icons2.setBackground(getResources().getDrawable(R.drawable.circle_light));
                        final ImageView arrow2 = ebhParent.findViewById(R.id.eh_arrow);
                        final ImageView map2 = ebhParent.findViewById(R.id.eh_map);
                        final String ebhName = _famVisitData.get(k).getFT_NAME();
                        data2.setVisibility(View.GONE);
                        final ArrayList<F007MarkVisitData> ebcVisitData = getDataCount(_amVisitData, "FT",ebhName);
                        final ArrayList<F007MarkVisitData> _ebcVisitData = new ArrayList<>();
                        final ArrayList<F007MarkVisitData> _ebcMapData = new ArrayList<>();
                        name2.setText(ebhName + " (" + ebcVisitData.size() + " )");


                        // At the FT level there is no further split: every record in the group
                        // becomes a contact row and also goes into the map list, so the map icon
                        // appears whenever the group is non-empty.
                        for (int ll = 0; ll < ebcVisitData.size(); ll++) {
                            final View ebcParent = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                            TextView contactInfoName = ebcParent.findViewById(R.id.contact_info);
                            contactInfoName.setText(ebcVisitData.get(ll).getACTIVITY() + " ( " + ebcVisitData.get(ll).getDESIG() + " )");
                            ebcParent.setTag(ll);
                            ebcParent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog(v, ebcVisitData);
                                }
                            });
                            data2.addView(ebcParent);
                            _ebcMapData.add(ebcVisitData.get(ll));

                        }
                        if (_ebcMapData.size() > 0) {
                            map2.setVisibility(View.VISIBLE);
                            map2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent startIntent = new Intent(F007ZoneVisitDetails.this, F007MapVisitActivity.class);
                                    startIntent.putExtra("mapData", _ebcMapData);
                                    startActivity(startIntent);
                                }
                            });
                        }

                        // Clicking the FT header swaps data2 between visible and gone and flips
                        // the arrow icon to match; the other three levels repeat this toggle with
                        // their own views.
                        layout2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (data2.getVisibility() == LinearLayout.VISIBLE) {
                                    data2.setVisibility(LinearLayout.GONE);
                                    arrow2.setImageResource(R.drawable.ic_arrow_drop_down_white);
                                } else {
                                    data2.setVisibility(LinearLayout.VISIBLE);
                                    arrow2.setImageResource(R.drawable.ic_arrow_drop_up_white);
                                }
                            }
                        });
                        // The FT header is attached under its parent FI data container. Padding is
                        // reset on every iteration, but the value is always the same.
                        data1.addView(layout2);
                        data1.setPadding(PIXELS_IN_DP, 0, 0, 0);
                    }
                    layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data1.getVisibility() == LinearLayout.VISIBLE) {
                                data1.setVisibility(LinearLayout.GONE);
                                arrow1.setImageResource(R.drawable.ic_arrow_drop_down_white);
                            } else {
                                data1.setVisibility(LinearLayout.VISIBLE);
                                arrow1.setImageResource(R.drawable.ic_arrow_drop_up_white);
                            }
                        }
                    });
                    // The FI header is attached under the FH data container, which indents it.
                    data.addView(layout1);
                    data.setPadding(PIXELS_IN_DP, 0, 0, 0);
                }
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.getVisibility() == LinearLayout.VISIBLE) {
                            data.setVisibility(LinearLayout.GONE);
                            arrow.setImageResource(R.drawable.ic_arrow_drop_down_white);
                        } else {
                            data.setVisibility(LinearLayout.VISIBLE);
                            arrow.setImageResource(R.drawable.ic_arrow_drop_up_white);
                        }
                    }
                });
                // The FH header is attached under the CH data container, which indents it.
                ehData.addView(layout);
                ehData.setPadding(PIXELS_IN_DP, 0, 0, 0);
            }

            ehLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ehData.getVisibility() == LinearLayout.VISIBLE) {
                        ehData.setVisibility(LinearLayout.GONE);
                        ehArrow.setImageResource(R.drawable.ic_arrow_drop_down_white);
                    } else {
                        ehData.setVisibility(LinearLayout.VISIBLE);
                        ehArrow.setImageResource(R.drawable.ic_arrow_drop_up_white);
                    }
                }
            });
            // Only the top-level ehLayout goes into viewContainer; the deeper levels are reached
            // through their nested data containers.
            viewContainer.addView(ehLayout);

        }

        // Takes the subtitle zone from the first record, so the extra must hold at least one
        // record; get(0) throws on an empty list.
        setupActionBar(alZoneData.get(0).getZONE());

    }


    /**
     * Shared by the contact rows of all four levels. It reads the row's Integer tag, unboxes it,
     * and uses it as an index into the same list the row was built from, then opens that one
     * record in the detail screen.
     */
    private  void  showDialog(final View v, final ArrayList<F007MarkVisitData> ohVisitData){
        final  int index= ((int) v.getTag());
        final Intent sIntent = new Intent(F007ZoneVisitDetails.this, F007DetailedVisitActivity.class);
        sIntent.putExtra("itemData",  ohVisitData.get(index));
        startActivity(sIntent);
    }

    /**
     * Returns every record whose name at the given level equals strTag, in source order. The group
     * header count is this list's size. An unknown level returns null, though every call here
     * passes CH, FH, FI or FT.
     */
    private ArrayList<F007MarkVisitData> getDataCount(ArrayList<F007MarkVisitData> alVisitData,String strFilterType,String strTag){
        ArrayList<F007MarkVisitData> alTempData=new ArrayList<>();
        switch (strFilterType){
            case "CH":

                for(int i=0;i<alVisitData.size();i++){
                    // The match uses equals on the record's name, so the comparison is exact and
                    // case-sensitive, and each case reads only the getter for its own level.
                    if(alVisitData.get(i).getCH_NAME().equals(strTag))
                        alTempData.add(alVisitData.get(i));
                }
                break;
            case "FH":

                for(int i=0;i<alVisitData.size();i++){
                    if(alVisitData.get(i).getFH_NAME().equals(strTag))
                        alTempData.add(alVisitData.get(i));
                }
                break;
            case "FI":
                for (int i = 0; i < alVisitData.size(); i++) {
                    if (alVisitData.get(i).getFI_NAME().equals(strTag))
                        alTempData.add(alVisitData.get(i));
                }
                break;
            case "FT":
                for (int i = 0; i < alVisitData.size(); i++) {
                    if (alVisitData.get(i).getFT_NAME().equals(strTag))
                        alTempData.add(alVisitData.get(i));
                }
                break;
            default:
                return null;
        }

        return alTempData;
    }

    /**
     * Keeps the first record for each distinct name at the given level, tracking names already
     * seen in sTag. Example: names A, B, A, C give the records at positions 0, 1 and 3. contains
     * on an ArrayList is linear, so large lists cost quadratic time. An unknown level returns
     * null.
     */
    ArrayList<F007MarkVisitData> getFilteredData(ArrayList<F007MarkVisitData> alDataSource,String filterTag) {
        ArrayList<F007MarkVisitData> filteredList = new ArrayList<>();
        ArrayList<String> sTag=new ArrayList<>();
        switch (filterTag){
            case "CH":

                for (int count = 0; count < alDataSource.size(); count++) {
                    // The name is compared by equals through contains, so names differing only in
                    // case or whitespace count as separate groups.
                    if (!sTag.contains(alDataSource.get(count).getCH_NAME())) {
                        sTag.add(alDataSource.get(count).getCH_NAME());
                        filteredList.add(alDataSource.get(count));
                    }
                }
                break;
            case "FH":

                for (int count = 0; count < alDataSource.size(); count++) {
                    if (!sTag.contains(alDataSource.get(count).getFH_NAME())) {
                        sTag.add(alDataSource.get(count).getFH_NAME());
                        filteredList.add(alDataSource.get(count));
                    }
                }
                break;
            case "FI":

                for (int count = 0; count < alDataSource.size(); count++) {
                    if (!sTag.contains(alDataSource.get(count).getFI_NAME())) {
                        sTag.add(alDataSource.get(count).getFI_NAME());
                        filteredList.add(alDataSource.get(count));
                    }
                }
                break;
            case "FT":
                for (int count = 0; count < alDataSource.size(); count++) {
                    if (!sTag.contains(alDataSource.get(count).getFT_NAME())) {
                        sTag.add(alDataSource.get(count).getFT_NAME());
                        filteredList.add(alDataSource.get(count));
                    }
                }
                break;
            default:
                return null;
        }
        return filteredList;
    }

    /**
     * The toolbar's up arrow ends the screen with the same slide-out animation as the back button;
     * other items go to the default handling.
     */
    @Override
    public  boolean  onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case  android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                return  true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }
    @Override
    public  void onBackPressed(){
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    /**
     * The layout must contain the toolbar view, because getSupportActionBar is used right after
     * setSupportActionBar. The subtitle becomes, for a zone "North", "North Visit Details".
     */
    private void setupActionBar(String strZone){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setSubtitle(strZone+" Visit Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
}
