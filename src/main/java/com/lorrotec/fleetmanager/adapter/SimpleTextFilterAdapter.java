/*
 * Shows customer names in a list that narrows as the user types, and hands the tapped customer to
 * a Dispatcher. The adapter keeps two lists: originalData, the full set from the constructor, and
 * filteredData, what the list currently shows. ItemFilter always searches originalData and
 * publishes a new list into filteredData, so repeated filtering never loses customers. getCount,
 * getItem and the click handler read filteredData.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.model.CustomerMaster;

import java.util.ArrayList;
import java.util.List;

public class SimpleTextFilterAdapter extends BaseAdapter implements Filterable {

    /**
     * Both lists start as the same object; only publishResults replaces filteredData, and
     * originalData is set only in the constructor.
     */
    private List<CustomerMaster> originalData = null;
    private List<CustomerMaster> filteredData = null;
    private LayoutInflater mInflater;

    Dispatcher oDispatcher;

    /**
     * The same filter instance is returned on every getFilter call.
     */
    private ItemFilter mFilter = new ItemFilter();

    public SimpleTextFilterAdapter(Context context, List<CustomerMaster> data, Dispatcher od) {
        this.filteredData = data;
        this.originalData = data;
        this.oDispatcher = od;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return filteredData.size();
    }

    public Object getItem(int position) {
        return filteredData.get(position);
    }

    public long getItemId(int position) {
        // The position is used as the id, so ids shift whenever the filter changes the list.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;



        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item, null);

            // The holder keeps the TextView in the view's tag, so recycled rows skip findViewById.
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text_view);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(filteredData.get(position).getNAME());

        // A new listener is set on every bind, so a recycled row sends the customer at its current
        // position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oDispatcher.onDataReceived(filteredData.get(position));
                Log.e("name  == ",filteredData.get(position).getNAME());
                Log.e("cust id  == ",filteredData.get(position).getCUST_ID());
            }
        });

        return convertView;
    }

    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is a case-insensitive substring test on the name: "ram" keeps both "Ramesh"
            // and "Sriram". An empty constraint matches every name and brings back the full list.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Filtering always starts from the full set, not the last result, so deleting typed
            // characters widens the list again.
            final List<CustomerMaster> list = originalData;

            int count = list.size();
            // Sized to the full count, the most it can ever hold.
            final ArrayList<CustomerMaster> nlist = new ArrayList<CustomerMaster>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getNAME();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering; the list is swapped first and then
            // notifyDataSetChanged redraws the rows from the new data.
            filteredData = (ArrayList<CustomerMaster>) results.values;
            notifyDataSetChanged();
        }

    }

    static class ViewHolder {
        TextView text;
    }

}
