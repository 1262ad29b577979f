/*
 * Shows the image of a MarkVisitF008Data, passed as the Serializable argument "data", in the
 * shared image layout. With a network, Picasso loads API.IMG_BASE_URL plus IMG_PATH into
 * display_image; without one, a disconnected icon is shown. Loading is attempted only once, at
 * view creation.
 */
package com.lorrotec.fleetmanager.fragments.sd;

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
import com.lorrotec.fleetmanager.model.MarkVisitF008Data;
import com.lorrotec.fleetmanager.utils.Commons;

public class ImageF008 extends Fragment{

    View mRootview;
    Context oContext;

    ProgressBar progressView;
    ImageView  displayImage;
    AppCompatButton refreshView;
    LinearLayout errorView;
    ImageView errorDrawable;
    TextView errorMessage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootview = inflater.inflate(R.layout.layout_image, null);


        // Requires a MarkVisitF008Data under "data"; a missing bundle or a different type fails
        // here.
        MarkVisitF008Data oMarkVisitF008Data=(MarkVisitF008Data) getArguments().getSerializable("data");

        initializeUserInterface(oMarkVisitF008Data);

        return mRootview;
    }

    private void initializeUserInterface(MarkVisitF008Data oMarkVisitF008Data) {

        oContext = getActivity();

        // Logs the space-stripped path; if IMG_PATH is null, this throws before any view is found.
        String path=oMarkVisitF008Data.getIMG_PATH().replace(" ","");
        Log.e("path is ",path);

        displayImage = (ImageView) mRootview.findViewById(R.id.display_image);

        progressView = (ProgressBar) mRootview.findViewById(R.id.progressView);
        // Made visible ahead of the branch, so either the image or the offline icon is displayed.
        displayImage.setVisibility(View.VISIBLE);

        // The request URL concatenates IMG_BASE_URL with IMG_PATH exactly as returned.
        if (Commons.isNetworkAvailable(oContext)) {
            try {

                // Picasso loads asynchronously. Any exception from building the URI is logged and
                // the view stays empty.
                Picasso.with(getActivity()).load(API.getUriFromUrl(API.IMG_BASE_URL+oMarkVisitF008Data.getIMG_PATH())).into(displayImage);

            } catch (Exception e) {
                // Logs the path and exception; the image view stays empty.
                Log.e("ImageF008", "Could not load image for path " + oMarkVisitF008Data.getIMG_PATH(), e);
            }

        } else {

            // Offline, a fixed drawable is shown and no later reload happens.
            displayImage.setImageResource(R.drawable.ic_disconnected);
        }
    }

}
