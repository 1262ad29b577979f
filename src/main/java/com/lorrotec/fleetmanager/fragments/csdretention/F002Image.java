/*
 * Shows the image attached to a visit record. The record arrives as the serialized "data"
 * argument, and initializeUserInterface builds the image URL from its path when a network is
 * available, or shows a disconnected icon otherwise.
 */
package com.lorrotec.fleetmanager.fragments.csdretention;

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
import com.lorrotec.fleetmanager.model.F002VisitData;
import com.lorrotec.fleetmanager.utils.Commons;

public class F002Image extends Fragment {

    View mRootview;
    Context oContext;
    LinearLayout errorView;
    ProgressBar progressView;
    TextView errorMessage;
    ImageView displayImage,errorDrawable;
    AppCompatButton refreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootview = inflater.inflate(R.layout.layout_image, null);
        // Requires arguments holding an F002VisitData under the "data" key; null arguments or a
        // missing key would fail here before any view is set up.
        F002VisitData data = (F002VisitData) getArguments().getSerializable("data");
        initializeUserInterface(data);

        return mRootview;
    }

    private void initializeUserInterface(final F002VisitData data) {
        oContext = getActivity();
        Log.e("path is ", data.getIMGPATH());
        displayImage = mRootview.findViewById(R.id.display_image);
        progressView = mRootview .findViewById(R.id.progressView);
        displayImage.setVisibility(View.VISIBLE);

        // The source is chosen by connectivity. When offline, no request is made at all.
        if (Commons.isNetworkAvailable(oContext)) {
            try {
                // The record's path is appended to API.IMG_BASE_URL, and Picasso loads the image
                // asynchronously into displayImage, falling back to the no_image drawable if the
                // load fails.
                Picasso.with(getActivity()).load(API.getUriFromUrl(API.IMG_BASE_URL + data.getIMGPATH())).error(R.drawable.no_image).into(displayImage);
            } catch (Exception e) {

            }
        } else {
            displayImage.setImageResource(R.drawable.ic_disconnected);
        }
    }
}
