/*
 * Shows a questionnaire in which each question has agree and disagree checkboxes that act as a
 * pick-one-or-none choice. A choice is stored by replacing the list item with a new
 * QuestionListMainRespons whose answer is "A", "D" or null. After every change, the
 * onClickQuestion callback gets the context, the position and the whole updated list. On rebind,
 * the checkboxes are restored from the stored answer.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.callback.onClickQuestion;
import com.lorrotec.fleetmanager.model.QuestionListMainRespons;

import java.util.List;

public class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.ViewHolder> {
    List<QuestionListMainRespons> questionArrayList;
    Context context;
    boolean isChecked = false;
    onClickQuestion onClickQuestion;
    String selctedCheckBox = "";

    public QuestionListAdapter(Context context, List<QuestionListMainRespons> questionArrayList, onClickQuestion onClickQuestion) {
        this.questionArrayList = questionArrayList;
        this.context = context;
        this.onClickQuestion = onClickQuestion;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_row, parent, false);
        ViewHolder viewHolder = new QuestionListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.question_des.setText(questionArrayList.get(position).getQUEDESC());
        // A recycled row shows this question's stored answer, not the previous one's ticks.
        holder.agreeCheckBox.setChecked("A".equals(questionArrayList.get(position).getQUEAns()));
        holder.disAgreeCheckBox.setChecked("D".equals(questionArrayList.get(position).getQUEAns()));


        holder.agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click listener runs after the box has toggled, so isChecked is the new
                // state. For example, with answer "D", tapping agree clears disagree and stores
                // "A". Tapping agree again stores null.
                if (holder.agreeCheckBox.isChecked()) {
                    // setChecked does not fire the other box's click listener, so only this
                    // handler updates the stored answer.
                    holder.disAgreeCheckBox.setChecked(false);
                    // The item is replaced rather than changed in place. The code and description
                    // are kept, and only the answer is new.
                    questionArrayList.set(position, new QuestionListMainRespons(questionArrayList.get(position).getQUECODE(), questionArrayList.get(position).getQUEDESC(), "A"));

                    // The callback sees the list with this position's new answer already in place.
                    onClickQuestion.onClick(context, position, questionArrayList);
                } else {
                    questionArrayList.set(position, new QuestionListMainRespons(questionArrayList.get(position).getQUECODE(), questionArrayList.get(position).getQUEDESC(), null));
                    onClickQuestion.onClick(context, position, questionArrayList);
                }
            }
        });

        holder.disAgreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the agree handler: ticking stores "D" and clears agree, and unticking
                // stores null.
                if (holder.disAgreeCheckBox.isChecked()) {
                    holder.agreeCheckBox.setChecked(false);
                    questionArrayList.set(position, new QuestionListMainRespons(questionArrayList.get(position).getQUECODE(), questionArrayList.get(position).getQUEDESC(), "D"));

                    onClickQuestion.onClick(context, position, questionArrayList);
                } else {
                    questionArrayList.set(position, new QuestionListMainRespons(questionArrayList.get(position).getQUECODE(), questionArrayList.get(position).getQUEDESC(), null));
                    onClickQuestion.onClick(context, position, questionArrayList);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per question, so an empty list shows nothing.
        return questionArrayList.size();
    }


    /**
     * Caches the question text and both checkboxes for each inflated question_row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView question_des;
        private CheckBox agreeCheckBox;
        private CheckBox disAgreeCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);

            question_des = (TextView) itemView.findViewById(R.id.tv_quesDes);

            agreeCheckBox = (CheckBox) itemView.findViewById(R.id.agreeCheckBox);
            disAgreeCheckBox = (CheckBox) itemView.findViewById(R.id.disAgreeCheckBox);


        }
    }
}
