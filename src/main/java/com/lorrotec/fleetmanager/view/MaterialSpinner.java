/*
 * Extends the Spinner with an optional hint, a label drawn above the selection and an error line
 * drawn below it. Any adapter given to setAdapter is wrapped in HintAdapter, which puts a grey
 * hint row in front of the real entries while a hint is set. getItemAtPosition and the wrapped
 * selection listener take one off the raw row so callers count from the first real entry. Padding
 * reserves one band of textSpace above and one below, and onDraw paints the label and the error
 * into them. setHint rewraps the inner adapter so the Spinner rereads the row count.
 */
package com.lorrotec.fleetmanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.lorrotec.fleetmanager.R;

/**
 * A Spinner with a hint row, a floating label and an error line. While a hint is set, the hint
 * is the first row, and listeners and getItemAtPosition count the real entries from 0, so the
 * hint is position -1. getSelectedItemPosition keeps the raw row, where the hint is 0.
 */
public class MaterialSpinner extends AppCompatSpinner {

    private CharSequence hint;
    private CharSequence floatingLabelText;
    private CharSequence error;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textSpace;
    private int paddingTop, paddingBottom;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.spinnerStyle);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12sp turned into pixels for this display; textSpace is half again as much, so at a
        // scaled density of 2 the text is 24px and each band is 36px.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        textSpace = Math.round(textSize * 1.5f);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(Color.GRAY);
        errorPaint.setTextSize(textSize);
        errorPaint.setColor(Color.RED);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialSpinner);
        hint = a.getString(R.styleable.MaterialSpinner_ms_hint);
        floatingLabelText = a.getString(R.styleable.MaterialSpinner_ms_floatingLabelText);
        a.recycle();
        // AdapterView is a ViewGroup, and ViewGroups skip onDraw by default; without this line the
        // label and the error would never be painted.
        setWillNotDraw(false);
        // The XML padding goes through setPaddingSafe once, so both bands are added and the plain
        // top and bottom values are kept for onDraw.
        setPaddingSafe(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    /**
     * Sets the padding around the selected text, leaving room for the label and the error line.
     */
    public void setPaddingSafe(int left, int top, int right, int bottom) {
        paddingTop = top;
        paddingBottom = bottom;
        // The stored values are the ones without the bands, so calling this again with the same
        // numbers gives the same padding and never adds the bands twice.
        super.setPadding(left, top + textSpace, right, bottom + textSpace);
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        // Setting the inner adapter again makes the Spinner reread a count that has just grown or
        // shrunk by the hint row.
        refreshAdapter();
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setFloatingLabelText(CharSequence floatingLabelText) {
        this.floatingLabelText = floatingLabelText;
        invalidate();
    }

    public void setError(CharSequence error) {
        this.error = error;
        invalidate();
    }

    public CharSequence getError() {
        return error;
    }

    private int hintRows() {
        // The hint takes either one row or none; every position shift in this class uses this
        // value, read fresh on each call.
        return hint == null ? 0 : 1;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // getAdapter now returns the wrapper and not the adapter that was passed in; null is
        // passed through unwrapped.
        super.setAdapter(adapter == null ? null : new HintAdapter(adapter));
    }

    private void refreshAdapter() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter instanceof HintAdapter) {
            // The inner adapter is unwrapped first, because setAdapter wraps again and the hint
            // would otherwise appear twice.
            setAdapter(((HintAdapter) adapter).inner);
        }
        invalidate();
    }

    @Override
    public Object getItemAtPosition(int position) {
        // With a hint, position 0 reads raw row 1, the first real entry, and position -1 reads the
        // hint.
        return super.getItemAtPosition(position + hintRows());
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        if (listener == null) {
            super.setOnItemSelectedListener(null);
            return;
        }
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The error is cleared only when a real entry is picked; landing on the hint row
                // keeps it.
                if (error != null && position >= hintRows()) {
                    setError(null);
                }
                // The hint row arrives as -1. The id is not shifted, so the hint gives -1 and a
                // real row gives the inner adapter's id.
                listener.onItemSelected(parent, view, position - hintRows(), id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence label = floatingLabelText != null ? floatingLabelText : hint;
        // The label shows only while a real entry is selected; with no hint every row counts, and
        // the hint is the label when no label text is set.
        if (label != null && getSelectedItemPosition() >= hintRows()) {
            // The baseline sits one text height below the plain top padding, inside the top band.
            canvas.drawText(label.toString(), getPaddingLeft(), paddingTop + labelPaint.getTextSize(), labelPaint);
        }
        if (error != null) {
            // The baseline is lifted by the paint's descent so that letters hanging below the line
            // end just above the plain bottom padding, inside the bottom band.
            canvas.drawText(error.toString(), getPaddingLeft(), getHeight() - paddingBottom - errorPaint.descent(), errorPaint);
        }
    }

    /**
     * Puts the hint in front of the given adapter's rows, drawn in grey.
     */
    private class HintAdapter extends BaseAdapter {

        final SpinnerAdapter inner;

        HintAdapter(SpinnerAdapter inner) {
            this.inner = inner;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // Observers are registered on the inner adapter too, so its data changes reach the
            // Spinner through the wrapper.
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            // For example, three entries with a hint give four rows.
            return inner.getCount() + hintRows();
        }

        @Override
        public Object getItem(int position) {
            return position < hintRows() ? hint : inner.getItem(position - hintRows());
        }

        @Override
        public long getItemId(int position) {
            return position < hintRows() ? -1 : inner.getItemId(position - hintRows());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not passed on, so the inner adapter never gets a hint TextView to
            // reuse; the hint view is inflated fresh each time.
            return position < hintRows() ? hintView(parent) : inner.getView(position - hintRows(), null, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position < hintRows() ? hintView(parent) : inner.getDropDownView(position - hintRows(), null, parent);
        }

        private View hintView(ViewGroup parent) {
            // The hint uses the platform's plain spinner row, whatever layout the inner adapter
            // uses.
            TextView view = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_item, parent, false);
            view.setText(hint);
            view.setTextColor(Color.GRAY);
            return view;
        }
    }
}
