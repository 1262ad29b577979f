/*
 * Fills a ListView with attendance registration rows, each with a date, in time, out time, reason,
 * and an approve and a reject checkbox; decisions are recorded in memory, not in storage. Checking
 * one box clears the other. If the newArr list passed in holds an entry whose newId contains the
 * row's task id, that entry is removed. A pair of task id and box label is then appended to
 * viewArr at the static count. Each newArr entry is consumed by the first decision for it, so a
 * later click on the same task records nothing. The shared cc object carries the values into each
 * new pair.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.GetRegData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttRegAdapter extends BaseAdapter {
    Context context;
    List<GetRegData> itemList;

    GetRegData cc = new GetRegData();
    ArrayList<GetRegData> newArr2 = new ArrayList<>();
    ArrayList<GetRegData> newArr;
    ViewHolder viewHolders = new ViewHolder();
    /**
     * viewArr starts with room for 10 records and grows as needed, indexed by count. count is static, so every instance of
     * this adapter shares it.
     */
    ViewHolder[] viewArr = new ViewHolder[10];
    static int count;

    /**
     * The inflater is static, so each constructor call replaces the one every instance uses, and
     * all instances inflate through the Context last passed in.
     */
    private static LayoutInflater inflater = null;

    public AttRegAdapter(Context context, List<GetRegData> itemList, ArrayList<GetRegData> newArr) {
        this.context = context;
        this.itemList = itemList;
        this.newArr = newArr;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (itemList != null) {
            return itemList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (itemList != null) {
            return itemList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (itemList != null) {
            // Ids come from the item's hashCode, so they are only as distinct as those hash codes.
            return itemList.get(position).hashCode();
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so the listeners
        // attached below are never left over from another position.
        final View vi = inflater.inflate(R.layout.attregitem, null);

        TextView date = (TextView) vi.findViewById(R.id.date);
        TextView inTime = (TextView) vi.findViewById(R.id.inTime);
        TextView outTime = (TextView) vi.findViewById(R.id.outTime);
        TextView reason = (TextView) vi.findViewById(R.id.reason);
        final CheckBox checkApprove = (CheckBox) vi.findViewById(R.id.checkApprove);
        final CheckBox checkReject = (CheckBox) vi.findViewById(R.id.checkReject);

        // The default approved state is set before the listener exists, so it records nothing.
        checkApprove.setChecked(true);

        checkApprove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking approve clears reject; the reject listener then sees its box unchecked
                // and does nothing.
                if (checkApprove.isChecked()) {

                    checkApprove.setChecked(true);
                    checkReject.setChecked(false);
                    String checkData = checkApprove.getText().toString().trim();

                    String taskID = itemList.get(position).getrId();


                    Toast.makeText(context, taskID, Toast.LENGTH_SHORT).show();

                    // The match is a substring test: an entry with newId "112" also matches taskID
                    // "12", and the first such entry in list order wins.
                    if (newArr.size() > 0) {
                        for (int i = 0; i < newArr.size(); i++) {
                            String ID = newArr.get(i).getNewId();

                            if (ID.contains(taskID)) {
                                // Index shifts from this removal never matter because the loop
                                // ends right after it.
                                newArr.remove(i);

                                cc.setCheckDataA(checkData);
                                cc.setNewId(taskID);

                                ViewHolder holder = new ViewHolder();
                                holder.setCheckDataA(cc.getCheckDataA());
                                holder.setNewId(cc.getNewId());

                                // Growth covers a count raised by other instances. With count 25
                                // and length 10 the array becomes 26 long; with count 10 and
                                // length 10 it becomes 20.
                                if (count >= viewArr.length) {
                                    viewArr = Arrays.copyOf(viewArr, Math.max(count + 1, viewArr.length * 2));
                                }
                                viewArr[count] = holder;
                                viewArr[count].setCheckDataA(cc.getCheckDataA());
                                viewArr[count].setNewId(cc.getNewId());
                                count++;
                                break;
                            }
                        }
                        Log.d("va", "" + viewArr.toString());
                    }
                }
            }
        });

        checkReject.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (checkReject.isChecked()) {

                    checkApprove.setChecked(false);
                    checkReject.setChecked(true);

                    String checkData = checkReject.getText().toString().trim();

                    // Rejecting shows two toasts, the box label and then the task id, where
                    // approving shows only the task id.
                    Toast.makeText(context, checkData, Toast.LENGTH_SHORT).show();

                    String taskID = itemList.get(position).getrId();
                    Toast.makeText(context, taskID, Toast.LENGTH_SHORT).show();

                    // Same consume-and-append steps as the approve path, storing the reject box
                    // label instead.
                    if (newArr.size() > 0) {
                        for (int i = 0; i < newArr.size(); i++) {
                            String ID = newArr.get(i).getNewId();

                            if (ID.contains(taskID)) {
                                newArr.remove(i);

                                cc.setCheckDataA(checkData);
                                cc.setNewId(taskID);

                                ViewHolder holder = new ViewHolder();
                                holder.setCheckDataA(cc.getCheckDataA());
                                holder.setNewId(cc.getNewId());

                                if (count >= viewArr.length) {
                                    viewArr = Arrays.copyOf(viewArr, Math.max(count + 1, viewArr.length * 2));
                                }
                                viewArr[count] = holder;
                                viewArr[count].setCheckDataA(cc.getCheckDataA());
                                viewArr[count].setNewId(cc.getNewId());
                                count++;

                                Log.d("cc", "" + holder.toString());
                                break;
                            }
                        }
                        Log.d("va", "" + viewArr.toString());
                    }
                }
            }
        });


        // Any exception while filling the text fields is printed, and the row is still returned
        // with the remaining fields as inflated.
        try {
            date.setText(itemList.get(position).getDate());
            inTime.setText(itemList.get(position).getInTime());
            outTime.setText(itemList.get(position).getOutTime());
            reason.setText(itemList.get(position).getReason());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

    /**
     * A plain pair of task id and chosen box label, appended to viewArr by the listeners and
     * printed by toString for logging.
     */
    private static class ViewHolder {
        private String newId;
        private String checkDataA;

        @Override
        public String toString() {
            return "ViewHolder{" +
                    "newId='" + newId + '\'' +
                    ", checkDataA='" + checkDataA + '\'' +
                    '}';
        }

        public String getNewId() {
            return newId;
        }

        public void setNewId(String newId) {
            this.newId = newId;
        }

        public String getCheckDataA() {
            return checkDataA;
        }

        public void setCheckDataA(String checkDataA) {
            this.checkDataA = checkDataA;
        }
    }
}
