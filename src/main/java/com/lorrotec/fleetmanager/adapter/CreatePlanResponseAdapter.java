/*
 * Backs a ListView with plan-creation results. Each list_item_create_plan_response row shows which
 * customer a request was for and the status returned for it. Rows are reused through convertView.
 * Count, items and ids all read the list passed to the constructor.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.PlanCreatedResponse;

import java.util.List;

public class CreatePlanResponseAdapter extends BaseAdapter {

    Context context;
    List<PlanCreatedResponse> alCreatePlanResponse;
    /**
     * Each instance holds its own inflater, set in the constructor.
     */
    private LayoutInflater inflater = null;

    public CreatePlanResponseAdapter(Context context, List<PlanCreatedResponse> alCreatePlanResponse) {
        this.context = context;
        this.alCreatePlanResponse = alCreatePlanResponse;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return alCreatePlanResponse.size();
    }

    @Override
    public Object getItem(int position) {
        return alCreatePlanResponse.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the element's hashCode, so ids are only as distinct as PlanCreatedResponse's
        // hashCode makes them.
        return alCreatePlanResponse.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Inflates only when no recycled view is offered. Both text views are set below, so a
        // reused view keeps no stale text.
        if (vi == null)
            vi = inflater.inflate(R.layout.list_item_create_plan_response, null);
        TextView channelName = (TextView) vi.findViewById(R.id.channel_name);
        TextView plan_status = (TextView) vi.findViewById(R.id.tv_status);
        // For a STATUS of S and a CUST_ID of C, the row reads "Request Status: S" and "For C".
        plan_status.setText("Request Status: " + alCreatePlanResponse.get(position).getSTATUS());
        channelName.setText("For " + alCreatePlanResponse.get(position).getCUST_ID());
        return vi;
    }
}
