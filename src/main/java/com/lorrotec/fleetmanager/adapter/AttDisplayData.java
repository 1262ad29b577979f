/*
 * Shows attendance registration rows in a RecyclerView. Each row has a date, in time, out time and
 * reason, plus an approve and a reject checkbox. Each row's decision is kept in Realm as a
 * GetRegSave record keyed by TaskId. Binding reads that record to set the boxes and then attaches
 * listeners. Checking a box clears the other one. When a record for the task already exists, the
 * listener deletes every record with that TaskId and writes one new record holding "APP" or "REJC"
 * and the row's date. One Realm instance, opened in the constructor, serves all binding and every
 * listener.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.model.GetRegData;
import com.lorrotec.fleetmanager.model.GetRegSave;

import io.realm.OrderedRealmCollectionSnapshot;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class AttDisplayData extends RecyclerView.Adapter<AttDisplayData.ViewHolder> {

    Context context;
    List<GetRegData> itemList;
    /**
     * Default Realm instance opened in the constructor and held for the adapter's life. Every
     * query and write below runs on it, on the thread that binds rows.
     */
    Realm realm;

    ArrayList<GetRegData> newArr2 = new ArrayList<>();

    public AttDisplayData(Context context, List<GetRegData> arrayList) {
        this.context = context;
        this.itemList = arrayList;

        // Realm.init has to run before getDefaultInstance, which needs the initialized
        // configuration to open.
        Realm.init(context);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public AttDisplayData.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view
                = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.attregitem,
                        parent,
                        false);

        return new AttDisplayData.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AttDisplayData.ViewHolder holder, final int position) {
        // Detaching the listeners first stops the setChecked calls below from firing the previous
        // row's listeners and writing that row's decision into Realm.
        holder.checkApprove.setOnCheckedChangeListener(null);
        holder.checkReject.setOnCheckedChangeListener(null);
        // The boxes show this row's stored decision, not the one left by a recycled row.
        RealmResults<GetRegSave> saved = realm.where(GetRegSave.class).equalTo("TaskId", itemList.get(position).getrId()).findAll();
        // The row counts as rejected only when the first stored record's CheckData is exactly
        // "REJC". No record, "APP" or any other value shows approved. For example, a task with no
        // GetRegSave row binds with approve checked and reject clear.
        boolean rejected = !saved.isEmpty() && "REJC".equals(saved.get(0).getCheckData());
        holder.checkApprove.setChecked(!rejected);
        holder.checkReject.setChecked(rejected);
        holder.date.setText(itemList.get(position).getDate());
        holder.inTime.setText(itemList.get(position).getInTime());
        holder.outTime.setText(itemList.get(position).getOutTime());
        holder.reason.setText(itemList.get(position).getReason());

        // Unchecking approve does nothing. Checking it clears reject, whose listener then returns
        // early because its box ends up unchecked, so only this listener touches Realm.
        holder.checkApprove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (holder.checkApprove.isChecked()) {
                    holder.checkReject.setChecked(false);

                    holder.checkApprove.setChecked(true);
                    String checkData = holder.checkApprove.getText().toString().trim();
                    String taskID = itemList.get(position).getrId();
                    final String date = itemList.get(position).getDate();

                    Toast.makeText(context, taskID, Toast.LENGTH_SHORT).show();

                    // Scans every stored record and compares TaskId ignoring case. The write
                    // happens only when a record for this task is already stored, so a task with
                    // no record gets nothing written by this click.
                    RealmResults<GetRegSave> realmResults = realm.where(GetRegSave.class).findAll();

                    for (GetRegSave row : realmResults) {

                        if (row.getTaskId().equalsIgnoreCase(taskID)) {

                            final RealmResults<GetRegSave> rows = realm.where(GetRegSave.class).equalTo("TaskId", taskID).findAll();
                            // create a snapshot so the objects don't "disappear" from the underlying query
                            final OrderedRealmCollectionSnapshot<GetRegSave> snapshot = rows.createSnapshot();

                            // Count is fixed before deleting. For example, two stored rows for the
                            // task give Count 2, and snapshot indexes 0 and 1 are deleted while
                            // the live rows shrink as each one goes.
                            final int Count = snapshot.size();

                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm bgRealm) {
                                    for (int i = 0; i < Count; i++) {
                                        snapshot.deleteFromRealm(i);
                                    }
                                }
                            });
                            // The new record is written in its own transaction after the delete
                            // commits, leaving a single record for the task with "APP" and the
                            // row's date.
                            realm.beginTransaction();
                            GetRegSave produceRealm = realm.createObject(GetRegSave.class);
                            produceRealm.setTaskId(taskID);
                            produceRealm.setCheckData("APP");
                            produceRealm.setRegDate(date);
                            realm.commitTransaction();
                            // Stopping after the first match makes the replacement happen once per
                            // click and ends iteration over the live results that the transactions
                            // just changed.
                            break;
                        } else {
                            Log.d("va", "" + row.toString());
                        }
                    }
                }
            }
        });

        // This mirrors the approve path but stores "REJC". It acts only when the reject box ends
        // up checked.
        holder.checkReject.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!isChecked) return;

                // Clearing approve fires its listener with the box unchecked, and that listener
                // then does nothing.
                holder.checkApprove.setChecked(false);

                holder.checkReject.setChecked(true);

                String checkData = holder.checkReject.getText().toString().trim();
                String taskID = itemList.get(position).getrId();
                Toast.makeText(context, taskID, Toast.LENGTH_SHORT).show();
                final String date = itemList.get(position).getDate();

                // Same scan as the approve path: a record with this TaskId must already exist, or
                // nothing is written.
                RealmResults<GetRegSave> elResults = realm.where(GetRegSave.class).findAll();

                for (GetRegSave row : elResults) {


                    if (row.getTaskId().equalsIgnoreCase(taskID)) {

                        final RealmResults<GetRegSave> rows = realm.where(GetRegSave.class).equalTo("TaskId", taskID).findAll();
                        // create a snapshot so the objects don't "disappear" from the underlying query
                        final OrderedRealmCollectionSnapshot<GetRegSave> snapshot = rows.createSnapshot();

                        final int Count = snapshot.size();

                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm bgRealm) {
                                for (int i = 0; i < Count; i++) {
                                    snapshot.deleteFromRealm(i);
                                }
                            }
                        });
                        realm.beginTransaction();
                        GetRegSave produceRealm = realm.createObject(GetRegSave.class);
                        produceRealm.setTaskId(taskID);
                        produceRealm.setCheckData("REJC");
                        produceRealm.setRegDate(date);
                        realm.commitTransaction();
                        break;
                    } else {
                        Log.d("va", "" + row.toString());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView date, inTime, outTime, reason;
        CheckBox checkApprove;
        CheckBox checkReject;

        public ViewHolder(View view) {
            super(view);

            date = view.findViewById(R.id.date);
            inTime = (TextView) view.findViewById(R.id.inTime);
            outTime = view.findViewById(R.id.outTime);
            reason = view.findViewById(R.id.reason);
            checkApprove = view.findViewById(R.id.checkApprove);
            checkReject = view.findViewById(R.id.checkReject);

            checkApprove.setChecked(true);
        }
    }
}
