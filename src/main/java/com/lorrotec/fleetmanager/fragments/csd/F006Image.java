/*
 * Shows the photo attached to one visit record. It reads the F006MarkVisitData stored under the
 * argument key "data". When Commons reports a network connection, Picasso loads the image from
 * API.IMG_BASE_URL joined with the record's IMG_PATH; otherwise a disconnected icon is shown
 * instead.
 */
package com.lorrotec.fleetmanager.fragments.csd;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.model.F006MarkVisitData;
import com.lorrotec.fleetmanager.utils.Commons;

public class F006Image extends Fragment {

    View mRootview;
    ImageView displayImage;
    ProgressBar progressView;
    TextView errorMessage;
    LinearLayout errorView;
    ImageView errorDrawable;
    AppCompatButton refreshView;
    Context oContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view; the returned root is attached by the fragment framework.
        mRootview = inflater.inflate(R.layout.layout_image, null);
        // The creator must put the record under "data" in the arguments; getArguments() is null
        // when none were set, and this line then throws.
        initializeUserInterface((F006MarkVisitData) getArguments().getSerializable("data"));
        return mRootview;
    }

    private void initializeUserInterface(F006MarkVisitData data) {
        oContext = getActivity();
        Log.e("path is ", data.getIMG_PATH());
        displayImage = (ImageView) mRootview.findViewById(R.id.display_image);
        progressView = (ProgressBar) mRootview.findViewById(R.id.progressView);
        // Made visible in both branches below, so the offline icon also shows.
        displayImage.setVisibility(View.VISIBLE);

        // check network connection
        if (Commons.isNetworkAvailable(oContext)) {
            try {
                // Picasso loads asynchronously, so this catch only sees exceptions thrown while
                // building the request, such as from the URI conversion, not later download
                // failures.
                Picasso.with(getActivity())
                        .load(API.getUriFromUrl(API.IMG_BASE_URL +
                                data.getIMG_PATH()))
                        .into(displayImage);
            } catch (Exception e) {
                Log.e("F006Image", "Image could not be loaded", e);
            }
        } else displayImage.setImageResource(R.drawable.ic_disconnected);
    }

}
