/*
 * Shows one zone's sales visits as a nested tree of collapsible groups, built in onCreate from the
 * SalesVisitData list passed as the "ZoneData" extra. The levels run EH, OH, ZEH, AM, EBC. At each
 * level, getFilteredData picks one record per distinct name, and getDataCount gathers every record
 * with that name. Records whose next-level name is empty become contact rows in that group; the
 * others pass down to the next level. A tapped contact row opens DetailedSaleActivity through
 * showDialog, and a group's map icon opens MapActivity with that group's contact rows.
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

import com.lorrotec.fleetmanager.model.SalesVisitData;

import java.util.ArrayList;

/**
 * Has no state beyond the two fields below, and every view is built once in onCreate; the click
 * listeners capture local lists and views rather than fields.
 */
public class ZoneSaleDetails extends AppCompatActivity {

  /**
   * Root container that receives only the top-level EH groups; deeper groups are added to their
   * parent group's child container instead.
   */
  LinearLayout viewContainer;
  /**
   * Left indent applied to each child container that receives a nested group, and to each EBC
   * container once it has a contact row. setPadding takes pixels, so this is 25 px whatever the
   * screen density.
   */
  int PIXELS_IN_DP;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.zone_sale_detail);
    // The unchecked cast trusts the sender to put an ArrayList of SalesVisitData here. If the
    // extra is absent the list is null, and the first getFilteredData call throws on size().
    ArrayList<SalesVisitData> alVisitData =
        (ArrayList<SalesVisitData>) getIntent().getSerializableExtra("ZoneData");

    viewContainer = ((LinearLayout) findViewById(R.id.view_container));
    PIXELS_IN_DP = 25;

    // Yields one representative record per distinct EH name, in order of first appearance; each
    // representative only supplies the group name. For example, names A, B, A give two groups, A
    // and B.
    ArrayList<SalesVisitData> fehVisitData = getFilteredData(alVisitData, "EH");
    for (int i = 0; i < fehVisitData.size(); i++) {
      // Every level reuses the view_eh layout. eh_layout is the part added to the parent and acts
      // as the tap target, eh_data holds the children, and eh_arrow shows the expanded state.
      View viewType = getLayoutInflater().inflate(R.layout.view_eh, null);
      final LinearLayout layout = (LinearLayout) viewType.findViewById(R.id.eh_layout);
      final LinearLayout view = (LinearLayout) viewType.findViewById(R.id.eh_data);
      final TextView tv = (TextView) viewType.findViewById(R.id.eh_name);
      TextView icon = (TextView) viewType.findViewById(R.id.icon);
      icon.setText("EH");
      icon.setBackground(getResources().getDrawable(R.drawable.circle_orange));
      final ImageView arrow = (ImageView) viewType.findViewById(R.id.eh_arrow);
      final ImageView eh_map = (ImageView) viewType.findViewById(R.id.eh_map);
      String strNameTag = fehVisitData.get(i).getEH_NAME();
      // Each group starts collapsed; the listener set at the end of this iteration toggles it.
      view.setVisibility(View.GONE);

      // Searches the full list, so the header count covers every record with this EH name,
      // including those that will be pushed down to deeper levels. For example, three records
      // named A give the header "A (3 )".
      final ArrayList<SalesVisitData> alItemData = getDataCount(alVisitData, "EH", strNameTag);
      ArrayList<SalesVisitData> _ohVisitData = new ArrayList<>();
      final ArrayList<SalesVisitData> mapData = new ArrayList<>();
      tv.setText(strNameTag + " (" + alItemData.size() + " )");
      for (int j = 0; j < alItemData.size(); j++) {
        // A record with no OH name belongs directly to this EH group and is shown as a contact
        // row. Every other record is kept for OH grouping below, so no OH group is ever formed for
        // an empty name.
        if (alItemData.get(j).getOH_NAME().isEmpty()) {
          View viewData = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
          TextView tv1 = (TextView) viewData.findViewById(R.id.contact_info);
          tv1.setText(alItemData.get(j).getCOMP_NAME()+" ( "+alItemData.get(j).getCONTACT_NAME()+"/"+alItemData.get(j).getCONTACT_NUMBER()+" )");
          // The tag is the record's index in alItemData, not in mapData. showDialog looks it up in
          // the same alItemData list, so the tag and the list passed must stay paired.
          viewData.setTag(j);
          viewData.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              showDialog(v, alItemData);
            }
          });
          view.addView(viewData);
          mapData.add(alItemData.get(j));
        } else {
          _ohVisitData.add(alItemData.get(j));
        }
      }
      // The map icon is made visible and wired only when the group has at least one direct contact
      // row; otherwise it keeps whatever visibility the layout gives it.
      if (mapData.size() > 0) {
        eh_map.setVisibility(View.VISIBLE);
        eh_map.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(ZoneSaleDetails.this, MapActivity.class);
            intent.putExtra("mapData", mapData);
            startActivity(intent);
          }
        });
      }

      Log.e("_ohVisitData ", "" + _ohVisitData.size());
      // OH grouping runs only over this EH group's leftover records, so one OH name under two EH
      // groups appears as two separate OH groups.
      ArrayList<SalesVisitData> fohVisitData = getFilteredData(_ohVisitData, "OH");
      Log.e("fohVisitData ", "" + fohVisitData.size());
      for (int k = 0; k < fohVisitData.size(); k++) {
        View viewType_ = getLayoutInflater().inflate(R.layout.view_eh, null);
        final LinearLayout layout_ = (LinearLayout) viewType_.findViewById(R.id.eh_layout);
        final LinearLayout view_ = (LinearLayout) viewType_.findViewById(R.id.eh_data);
        final TextView tv_ = (TextView) viewType_.findViewById(R.id.eh_name);
        TextView icon_ = (TextView) viewType_.findViewById(R.id.icon);
        icon_.setText("OH");
        icon_.setBackground(getResources().getDrawable(R.drawable.circle_pink));

        final ImageView arrow_ = (ImageView) viewType_.findViewById(R.id.eh_arrow);
        final ImageView eh_map_ = (ImageView) viewType_.findViewById(R.id.eh_map);
        String str_OH_Tag = fohVisitData.get(k).getOH_NAME();
        view_.setVisibility(View.GONE);

        // Restricted to this EH group's leftovers, so the OH header count excludes records of the
        // same OH name under other EH groups.
        final ArrayList<SalesVisitData> ohItemData = getDataCount(_ohVisitData, "OH", str_OH_Tag);
        ArrayList<SalesVisitData> _zehVisitData = new ArrayList<>();
        ArrayList<SalesVisitData> mapData_ = new ArrayList<>();
        tv_.setText(str_OH_Tag + " (" + ohItemData.size() + " )");
        for (int x = 0; x < ohItemData.size(); x++) {
          // Same split one level down: an empty ZEH name makes the record a contact row of this OH
          // group, and anything else goes on to ZEH grouping.
          if (ohItemData.get(x).getZEH_NAME().isEmpty()) {
            View viewData_ = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
            TextView tv1_ = (TextView) viewData_.findViewById(R.id.contact_info);
            tv1_.setText(ohItemData.get(x).getCOMP_NAME()+" ( "+ohItemData.get(x).getCONTACT_NAME()+"/"+ohItemData.get(x).getCONTACT_NUMBER()+" )");
            // Index into ohItemData, matching the list given to showDialog in the listener below.
            viewData_.setTag(x);
            viewData_.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                showDialog(v, ohItemData);
              }
            });

            mapData_.add(ohItemData.get(x));
            view_.addView(viewData_);
          } else {
            _zehVisitData.add(ohItemData.get(x));
          }
        }
        if (mapData_.size() > 0) {
          eh_map_.setVisibility(View.VISIBLE);
          eh_map_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent_ = new Intent(ZoneSaleDetails.this, MapActivity.class);
              intent_.putExtra("mapData", mapData_);
              startActivity(intent_);
            }
          });
        }
        // Groups only the records of this OH group that carry a ZEH name.
        ArrayList<SalesVisitData> fzehVisitData = getFilteredData(_zehVisitData, "ZEH");
        Log.e("fzehVisitData ", "" + fzehVisitData.size());
        for (int y = 0; y < fzehVisitData.size(); y++) {
          View viewType__ = getLayoutInflater().inflate(R.layout.view_eh, null);
          final LinearLayout layout__ = (LinearLayout) viewType__.findViewById(R.id.eh_layout);
          final LinearLayout view__ = (LinearLayout) viewType__.findViewById(R.id.eh_data);
          final TextView tv__ = (TextView) viewType__.findViewById(R.id.eh_name);
          TextView icon__ = (TextView) viewType__.findViewById(R.id.icon);
          icon__.setText("ZEH");
          final ImageView arrow__ = (ImageView) viewType__.findViewById(R.id.eh_arrow);
          final ImageView eh_map__ = (ImageView) viewType__.findViewById(R.id.eh_map);
          String str_AM_Tag = fzehVisitData.get(y).getZEH_NAME();
          view__.setVisibility(View.GONE);
          // All records of this OH group that share the ZEH name; their number is shown in the
          // header.
          final ArrayList<SalesVisitData> zehISD = getDataCount(_zehVisitData, "ZEH", str_AM_Tag);
          ArrayList<SalesVisitData> _amVisitData = new ArrayList<>();
          ArrayList<SalesVisitData> mapData__ = new ArrayList<>();
          tv__.setText(str_AM_Tag + " (" + zehISD.size() + " )");
          for (int z = 0; z < zehISD.size(); z++) {
            // An empty AM name keeps the record at the ZEH level as a contact row; the rest are
            // passed on to AM grouping.
            if (zehISD.get(z).getAM_NAME().isEmpty()) {
              View viewData__ = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
              TextView tv1__ = (TextView) viewData__.findViewById(R.id.contact_info);
              tv1__.setText(zehISD.get(z).getCOMP_NAME()+" ( "+zehISD.get(z).getCONTACT_NAME()+"/"+zehISD.get(z).getCONTACT_NUMBER()+" )");
              viewData__.setTag(z);
              viewData__.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  showDialog(v, zehISD);
                }
              });
              view__.addView(viewData__);
              mapData__.add(zehISD.get(z));
            } else {
              _amVisitData.add(zehISD.get(z));
            }
          }
          if (mapData__.size() > 0) {
            eh_map__.setVisibility(View.VISIBLE);
            eh_map__.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent_ = new Intent(ZoneSaleDetails.this, MapActivity.class);
                intent_.putExtra("mapData", mapData__);
                startActivity(intent_);
              }
            });
          }
          // Groups only the records of this ZEH group that carry an AM name.
          ArrayList<SalesVisitData> famVisitData = getFilteredData(_amVisitData, "AM");
          Log.e("famVisitData ", "" + famVisitData.size());
          for (int l = 0; l < famVisitData.size(); l++) {
            View viewType_am = getLayoutInflater().inflate(R.layout.view_eh, null);
            final LinearLayout layout_am = (LinearLayout) viewType_am.findViewById(R.id.eh_layout);
            final LinearLayout view_am = (LinearLayout) viewType_am.findViewById(R.id.eh_data);
            final TextView tv_am = (TextView) viewType_am.findViewById(R.id.eh_name);
            TextView icon_am = (TextView) viewType_am.findViewById(R.id.icon);
            icon_am.setText("AM");
            icon_am.setBackground(getResources().getDrawable(R.drawable.circle_light));
            final ImageView arrow_am = (ImageView) viewType_am.findViewById(R.id.eh_arrow);
            final ImageView eh_map_am = (ImageView) viewType_am.findViewById(R.id.eh_map);
            String str_AM_NAME_Tag = famVisitData.get(l).getAM_NAME();
            view_am.setVisibility(View.GONE);
            // All records of this ZEH group that share the AM name; their number is shown in the
            // header.
            final ArrayList<SalesVisitData> amISD = getDataCount(_amVisitData, "AM", str_AM_NAME_Tag);
            ArrayList<SalesVisitData> _ebcVisitData = new ArrayList<>();
            final ArrayList<SalesVisitData> mapData_am = new ArrayList<>();
            tv_am.setText(str_AM_NAME_Tag + " (" + amISD.size() + " )");
            for (int x = 0; x < amISD.size(); x++) {
              // An empty EBC name keeps the record at the AM level; the rest go on to the EBC
              // groups, which are the deepest level.
              if (amISD.get(x).getEBC_NAME().isEmpty()) {
                View viewData__ = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                TextView tv1__ = (TextView) viewData__.findViewById(R.id.contact_info);
                tv1__.setText(amISD.get(x).getCOMP_NAME()+" ( "+amISD.get(x).getCONTACT_NAME()+"/"+amISD.get(x).getCONTACT_NUMBER()+" )");
                viewData__.setTag(x);
                viewData__.setOnClickListener(new View.OnClickListener() {
                  public void onClick(View v) {
                    showDialog(v, amISD);
                  }
                });
                mapData_am.add(amISD.get(x));
                view_am.addView(viewData__);
              } else {
                _ebcVisitData.add(amISD.get(x));
              }
            }
            if (mapData_am.size() > 0) {
              eh_map_am.setVisibility(View.VISIBLE);
              eh_map_am.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  Intent intent_ = new Intent(ZoneSaleDetails.this, MapActivity.class);
                  intent_.putExtra("mapData", mapData_am);
                  startActivity(intent_);
                }
              });
            }
            // Groups only the records of this AM group that carry an EBC name.
            ArrayList<SalesVisitData> febcVisitData = getFilteredData(_ebcVisitData, "EBC");
            Log.e("febcVisitData ", "" + febcVisitData.size());
            for (int m = 0; m < febcVisitData.size(); m++) {
              View viewType_ebc = getLayoutInflater().inflate(R.layout.view_eh, null);
              final LinearLayout layout_ebc = (LinearLayout) viewType_ebc.findViewById(R.id.eh_layout);
              final LinearLayout view_ebc = (LinearLayout) viewType_ebc.findViewById(R.id.eh_data);
              final TextView tv_ebc = (TextView) viewType_ebc.findViewById(R.id.eh_name);
              TextView icon_ebc = (TextView) viewType_ebc.findViewById(R.id.icon);
              icon_ebc.setText("EBC");
              icon_ebc.setBackground(getResources().getDrawable(R.drawable.circle_brown));
              final ImageView arrow_ebc = (ImageView) viewType_ebc.findViewById(R.id.eh_arrow);
              final ImageView eh_map_ebc = (ImageView) viewType_ebc.findViewById(R.id.eh_map);
              String str_EBC_NAME_Tag = febcVisitData.get(m).getEBC_NAME();
              view_ebc.setVisibility(View.GONE);
              // All records of this AM group that share the EBC name; their number is shown in the
              // header.
              final ArrayList<SalesVisitData> ebcISD = getDataCount(_ebcVisitData, "EBC", str_EBC_NAME_Tag);
              ArrayList<SalesVisitData> _extraVisitData = new ArrayList<>();
              final ArrayList<SalesVisitData> mapData_ebc = new ArrayList<>();
              tv_ebc.setText(str_EBC_NAME_Tag + " (" + ebcISD.size() + " )");
              // EBC is the last level, so every record in the group becomes a contact row and
              // nothing is passed further down.
              for (int n = 0; n < ebcISD.size(); n++) {
                View viewData__ = getLayoutInflater().inflate(R.layout.layout_contact_info, null);
                TextView tv1__ = (TextView) viewData__.findViewById(R.id.contact_info);
                tv1__.setText(ebcISD.get(n).getCOMP_NAME()+" ( "+ebcISD.get(n).getCONTACT_NAME()+"/"+ebcISD.get(n).getCONTACT_NUMBER()+" )");
                viewData__.setTag(n);
                viewData__.setOnClickListener(new View.OnClickListener() {
                  public void onClick(View v) {
                    showDialog(v, ebcISD);
                  }
                });
                view_ebc.addView(viewData__);
                mapData_ebc.add(ebcISD.get(n));
                // Runs on every iteration but always sets the same 25 px indent, so only the first
                // call changes anything.
                view_ebc.setPadding(PIXELS_IN_DP, 0, 0, 0);
              }

              // Every EBC group has at least one record, since its name came from one of the
              // records it filters, so this test always passes here.
              if (mapData_ebc.size() > 0) {
                eh_map_ebc.setVisibility(View.VISIBLE);
                eh_map_ebc.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    Intent intent_ = new Intent(ZoneSaleDetails.this, MapActivity.class);
                    intent_.putExtra("mapData", mapData_ebc);
                    startActivity(intent_);
                  }
                });
              }

              // The header tap shows or hides the child container and swaps the arrow. Drop-down
              // means collapsed and drop-up means expanded.
              layout_ebc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  if (view_ebc.getVisibility() == View.VISIBLE) {
                    view_ebc.setVisibility(View.GONE);
                    arrow_ebc.setImageResource(R.drawable.ic_arrow_drop_down_white);
                  } else {
                    view_ebc.setVisibility(View.VISIBLE);
                    arrow_ebc.setImageResource(R.drawable.ic_arrow_drop_up_white);
                  }
                }
              });

              // Nests the EBC group inside the AM group's child container and indents that
              // container by 25 px, so each level shifts one step further right.
              view_am.addView(layout_ebc);
              view_am.setPadding(PIXELS_IN_DP, 0, 0, 0);
            }
            layout_am.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (view_am.getVisibility() == View.VISIBLE) {
                  view_am.setVisibility(View.GONE);
                  arrow_am.setImageResource(R.drawable.ic_arrow_drop_down_white);
                } else {
                  view_am.setVisibility(View.VISIBLE);
                  arrow_am.setImageResource(R.drawable.ic_arrow_drop_up_white);
                }
              }
            });
            // Nests the AM group inside the ZEH group's child container with the same indent.
            view__.addView(layout_am);
            view__.setPadding(PIXELS_IN_DP, 0, 0, 0);
          }
          layout__.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (view__.getVisibility() == View.VISIBLE) {
                view__.setVisibility(View.GONE);
                arrow__.setImageResource(R.drawable.ic_arrow_drop_down_white);
              } else {
                view__.setVisibility(View.VISIBLE);
                arrow__.setImageResource(R.drawable.ic_arrow_drop_up_white);
              }
            }
          });
          // Nests the ZEH group inside the OH group's child container with the same indent.
          view_.addView(layout__);
          view_.setPadding(PIXELS_IN_DP, 0, 0, 0);
        }
        layout_.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (view_.getVisibility() == View.VISIBLE) {
              view_.setVisibility(View.GONE);
              arrow_.setImageResource(R.drawable.ic_arrow_drop_down_white);
            } else {
              view_.setVisibility(View.VISIBLE);
              arrow_.setImageResource(R.drawable.ic_arrow_drop_up_white);
            }
          }
        });
        // Nests the OH group inside the EH group's child container with the same indent.
        view.addView(layout_);
        view.setPadding(PIXELS_IN_DP, 0, 0, 0);
      }
      layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            arrow.setImageResource(R.drawable.ic_arrow_drop_down_white);
          } else {
            view.setVisibility(View.VISIBLE);
            arrow.setImageResource(R.drawable.ic_arrow_drop_up_white);
          }
        }
      });
      // Only EH groups are attached to the activity's root container; every other level is reached
      // through them.
      viewContainer.addView(layout);
    }
    // Uses the first record's zone as the subtitle, so an empty list throws here. This runs after
    // all groups are built.
    setupActionBar(alVisitData.get(0).getZONE());
  }


  /**
   * Reads the row's Integer tag as an index and opens DetailedSaleActivity with that single record
   * under "itemData". The cast throws if the tag is missing or is not an Integer.
   */
  private void showDialog(View v, ArrayList<SalesVisitData> alItemData) {
    int pos = (int) v.getTag();
    Intent intent = new Intent(ZoneSaleDetails.this, DetailedSaleActivity.class);
    intent.putExtra("itemData", alItemData.get(pos));
    startActivity(intent);
  }

  /**
   * Returns a new list of the records whose name at the chosen level equals strFilterTag, in their
   * original order. For example, EH names A, B, A filtered on A give records 0 and 2. An unknown
   * level returns null, and a null name on a record throws in equals.
   */
  private ArrayList<SalesVisitData> getDataCount(ArrayList<SalesVisitData> alItemDetail, String strFilter_type, String strFilterTag) {
    int j;
    ArrayList<SalesVisitData> _alItemDetail = new ArrayList<>();
    switch (strFilter_type) {
      case "EH":
        for (j = 0; j < alItemDetail.size(); j++) {
          if (alItemDetail.get(j).getEH_NAME().equals(strFilterTag)) {
            _alItemDetail.add(alItemDetail.get(j));
          }
        }
        return _alItemDetail;
      case "OH":
        for (j = 0; j < alItemDetail.size(); j++) {
          if (alItemDetail.get(j).getOH_NAME().equals(strFilterTag)) {
            _alItemDetail.add(alItemDetail.get(j));
          }
        }
        return _alItemDetail;
      case "ZEH":
        for (j = 0; j < alItemDetail.size(); j++) {
          if (alItemDetail.get(j).getZEH_NAME().equals(strFilterTag)) {
            _alItemDetail.add(alItemDetail.get(j));
          }
        }
        return _alItemDetail;
      case "AM":
        for (j = 0; j < alItemDetail.size(); j++) {
          if (alItemDetail.get(j).getAM_NAME().equals(strFilterTag)) {
            _alItemDetail.add(alItemDetail.get(j));
          }
        }
        return _alItemDetail;
      case "EBC":
        for (j = 0; j < alItemDetail.size(); j++) {
          if (alItemDetail.get(j).getEBC_NAME().equals(strFilterTag)) {
            _alItemDetail.add(alItemDetail.get(j));
          }
        }
        return _alItemDetail;
      default:
        return null;
    }
  }

  /**
   * Keeps the first record seen for each distinct name at the chosen level, in order of first
   * appearance. For example, OH names X, X, Y keep records 0 and 2. Each contains check scans the
   * list of names seen so far, so the cost grows with the square of the input size. An unknown
   * level returns null.
   */
  ArrayList<SalesVisitData> getFilteredData(ArrayList<SalesVisitData> alDataSource, String strTag) {
    int j;
    ArrayList<SalesVisitData> alNewData = new ArrayList<>();
    ArrayList<String> alTagValues = new ArrayList<>();

    switch (strTag) {
      case "EH":
        for (j = 0; j < alDataSource.size(); j++) {
          if (!alTagValues.contains(alDataSource.get(j).getEH_NAME())) {
            alTagValues.add(alDataSource.get(j).getEH_NAME());
            alNewData.add(alDataSource.get(j));
          }
        }
        return alNewData;
      case "OH":
        for (j = 0; j < alDataSource.size(); j++) {
          if (!alTagValues.contains(alDataSource.get(j).getOH_NAME())) {
            alTagValues.add(alDataSource.get(j).getOH_NAME());
            alNewData.add(alDataSource.get(j));
          }
        }
        return alNewData;
      case "ZEH":
        for (j = 0; j < alDataSource.size(); j++) {
          if (!alTagValues.contains(alDataSource.get(j).getZEH_NAME())) {
            alTagValues.add(alDataSource.get(j).getZEH_NAME());
            alNewData.add(alDataSource.get(j));
          }
        }
        return alNewData;
      case "AM":
        for (j = 0; j < alDataSource.size(); j++) {
          if (!alTagValues.contains(alDataSource.get(j).getAM_NAME())) {
            alTagValues.add(alDataSource.get(j).getAM_NAME());
            alNewData.add(alDataSource.get(j));
          }
        }
        return alNewData;
      case "EBC":
        for (j = 0; j < alDataSource.size(); j++) {
          if (!alTagValues.contains(alDataSource.get(j).getEBC_NAME())) {
            alTagValues.add(alDataSource.get(j).getEBC_NAME());
            alNewData.add(alDataSource.get(j));
          }
        }
        return alNewData;
      default:
        return null;
    }
  }

  /**
   * The toolbar's up arrow closes this screen with the same slide-out animation as the back key.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Calls finish directly instead of super, so that the left-to-right slide animation runs when
   * leaving the screen.
   */
  @Override
  public void onBackPressed() {
    finish();
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }

  /**
   * Must run after setContentView so that the toolbar can be found. Once setSupportActionBar has
   * installed it, getSupportActionBar returns that toolbar, which gets the subtitle and the up
   * arrow.
   */
  private void setupActionBar(String strSubtitle) {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setSubtitle(strSubtitle + " Sales Visit Details");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

}
