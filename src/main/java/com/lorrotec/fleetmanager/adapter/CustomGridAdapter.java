/*
 * Fills a grid with heading and value pairs from two parallel arrays, one dp_grid_item cell per
 * heading. The first three cells get a highlighted heading, and every cell centres its text.
 * Tapping a cell shows a long toast that names its heading.
 */
package com.lorrotec.fleetmanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrotec.fleetmanager.R;

public class CustomGridAdapter extends BaseAdapter {

    /**
     * Head sets the cell count. Values is read at the same index, so it must be at least as long
     * as Head. Neither array may hold nulls, because toString is called on each entry.
     */
    Object[] Head;
    Object[] Values;
    Context context;
    private LayoutInflater inflater = null;

    public CustomGridAdapter(Activity mainActivity, Object[] HeadList, Object[] ValueList) {
        Head = HeadList;
        context = mainActivity;
        Values = ValueList;
        inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return Head.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not an array element, so callers get an Integer index back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        // A new cell is inflated on every call without using convertView, so the highlight applied
        // below never carries over to another position.
        rowView = inflater.inflate(R.layout.dp_grid_item, null);
        holder.head = (TextView) rowView.findViewById(R.id.head_text);
        holder.value = (TextView) rowView.findViewById(R.id.head_value);
        // Positions 0, 1 and 2 get white heading text on the yellow colour resource. All other
        // positions keep the layout's heading styling.
        if (position == 0 || position == 1 || position == 2){
            holder.head.setTextColor(context.getResources().getColor(R.color.white));
            holder.head.setBackgroundColor(context.getResources().getColor(R.color.yellow));
        }
        holder.head.setGravity(Gravity.CENTER);
        holder.value.setGravity(Gravity.CENTER);
        holder.head.setText(Head[position].toString());
        holder.value.setText(Values[position].toString());
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "You Clicked " + Head[position], Toast.LENGTH_LONG).show();
            }
        });
        return rowView;
    }

    public class Holder {
        TextView head;
        TextView value;
    }
}
