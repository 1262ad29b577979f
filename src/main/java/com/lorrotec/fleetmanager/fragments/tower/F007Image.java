/*
 * Shows the picture attached to the F007MarkVisitData record passed in the fragment's "data"
 * argument. onCreateView inflates the image layout, reads the record and hands it to
 * initializeUserInterface. That method asks Picasso to load the image base URL joined with the
 * record's image path when Commons reports a network, and otherwise shows a disconnected icon.
 */
package com.lorrotec.fleetmanager.fragments.tower;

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
import com.lorrotec.fleetmanager.model.F007MarkVisitData;
import com.lorrotec.fleetmanager.utils.Commons;

public class F007Image extends Fragment {

    View mRootview;

    Context oContext;

    ImageView displayImage;

    ProgressBar progressView;

    LinearLayout errorView;
    ImageView errorDrawable;
    TextView errorMessage;
    AppCompatButton refreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootview = inflater.inflate(R.layout.layout_image, null);
        // The caller must store a F007MarkVisitData under the "data" key, because both the cast
        // and the later getIMG_PATH call depend on it.
        F007MarkVisitData F007MarkVisitData = (F007MarkVisitData) getArguments().getSerializable("data");
        initializeUserInterface(F007MarkVisitData);
        return mRootview;
    }

    private void initializeUserInterface(F007MarkVisitData F007MarkVisitData){
        oContext = getActivity();

        Log.e("path is ", F007MarkVisitData.getIMG_PATH());

        displayImage = (ImageView) mRootview.findViewById(R.id.display_image);

        progressView = (ProgressBar) mRootview.findViewById(R.id.progressView);

        displayImage.setVisibility(View.VISIBLE);
        // Picasso loads asynchronously, so this call returns at once and the picture appears
        // later. An exception thrown while the request is built is only logged, and the view stays
        // blank.
        if(Commons.isNetworkAvailable(oContext)){
            try {
                Picasso.with(getActivity())
                        .load(API.getUriFromUrl(API.IMG_BASE_URL + F007MarkVisitData.getIMG_PATH()))
                        .into(displayImage);
            } catch(Exception e) {
                Log.e("F007Image", "Image could not be loaded", e);
            }
        }else{
            displayImage.setImageResource(R.drawable.ic_disconnected);
        }
    }
}
