/*
 * Adapts a list of Employee objects for a spinner-style view and shows each one in the spinnerview
 * layout as full name and contact number. Count and item lookup treat a null list as having no
 * items.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.Employee;

import java.util.ArrayList;
import java.util.List;

public class EmpTextAdpater extends BaseAdapter {
    List<Employee> itemList;
    Context context;
    private LayoutInflater inflater = null;

    public EmpTextAdpater(Context context,
            ArrayList<Employee> tempList) {
        this.context = context;
        itemList = tempList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        if (itemList != null)
            return itemList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (itemList != null)
            return itemList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so the id does not tell employees apart. Only the position
        // does.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        if (vi == null)
            vi = inflater.inflate(R.layout.spinnerview, null);

        TextView name = (TextView) vi.findViewById(R.id.name);
        // A name N and contact C display as "N/C". itemList is indexed directly here, which relies
        // on getCount returning 0 for a null list so this line is never reached.
        name.setText(itemList.get(position).getFULL_NAME()+"/"+itemList.get(position).getUSER_CONTACT_NO());

        return vi;

    }

}
