/*
 * Shows the image attached to a visit record that arrives in the fragment arguments under the key
 * "data". onCreateView inflates the layout, reads the MarkVisitData and hands it to
 * initializeUserInterface. That method loads the image into displayImage with Picasso from the API
 * image base URL plus the record's image path when a network is available, and shows a
 * disconnected drawable otherwise.
 */
package com.lorrotec.fleetmanager.fragments.cv;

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
import com.lorrotec.fleetmanager.model.MarkVisitData;
import com.lorrotec.fleetmanager.utils.Commons;

public class Image extends Fragment {

    /**
     * Set from getActivity() in initializeUserInterface and used for the network check.
     */
    Context oContext;
    ImageView displayImage;
    ImageView errorDrawable;
    TextView errorMessage;
    AppCompatButton refreshView;
    LinearLayout errorView;
    ProgressBar progressView;
    View mRootview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootview = inflater.inflate(R.layout.layout_image, null);
        // The caller must supply a Bundle holding a MarkVisitData under "data"; without arguments
        // getArguments() returns null and this line throws.
        MarkVisitData selectedAssignment = (MarkVisitData) getArguments().getSerializable("data");
        // mRootview must be assigned first, because initializeUserInterface looks up its views in
        // it.
        initializeUserInterface(selectedAssignment);
        return mRootview;
    }

    private void initializeUserInterface(MarkVisitData oSelectedAssignment) {
        oContext = getActivity();

        Log.e("path is ", oSelectedAssignment.getIMG_PATH());
        displayImage = mRootview.findViewById(R.id.display_image);
        progressView = mRootview.findViewById(R.id.progressView);
        displayImage.setVisibility(View.VISIBLE);
        if (Commons.isNetworkAvailable(oContext)) {
            try {
                // The image path is appended to API.IMG_BASE_URL with no separator added, so the
                // join depends on how both strings are written.
                Picasso.with(getActivity())
                        .load(API.getUriFromUrl(API.IMG_BASE_URL + oSelectedAssignment.getIMG_PATH()))
                        .into(displayImage);
            } catch (Exception e) {
                // Only exceptions thrown while building the request land here; Picasso performs
                // the load itself asynchronously, after this method returns.
                Log.e("Image", "Image could not be loaded", e);
            }
        } else {
            displayImage.setImageResource(R.drawable.ic_disconnected);
        }
    }

}
