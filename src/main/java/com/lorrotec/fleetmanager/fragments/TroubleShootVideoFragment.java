/*
 * Shows a horizontal list of troubleshooting videos fetched from the backend and plays the chosen
 * one in an embedded WebView. On view creation, initUi wires the views and callApiGetVideos starts
 * an asynchronous request. Its reply comes back through onResultReceived, which parses each entry,
 * derives a thumbnail URL from its link and hands the list to an adapter. The adapter reports taps
 * through the TroubleshootVideos callback, which this fragment implements itself, so
 * clickVideosData loads the embed URL into the WebView. The inner WebChromeClient swaps the
 * fragment's view for a full-screen container when the player asks for full screen, and restores
 * it afterwards.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.adapter.TroubleshootVideosAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.GetTroubleVideos;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own request dispatcher and its own video-click listener, so both the Processor and
 * the adapter call straight back into this instance.
 */
public class TroubleShootVideoFragment extends Fragment implements Dispatcher,TroubleshootVideos {
    /**
     * The fragment's root view, hidden when entering full screen and shown again on exit.
     */
    private LinearLayout mContentView;
    /**
     * Non-null exactly while the player's full-screen view is shown; onShowCustomView and
     * onHideCustomView use it as the shown/hidden flag.
     */
    private View mCustomView;
    private MyWebChromeClient mWebChromeClient = null;
    /**
     * Kept so onHideCustomView can tell the player that its full-screen view is gone.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Black container laid over the activity content for full screen and taken off again in
     * onHideCustomView.
     */
    private FrameLayout mCustomViewContainer;
    public TroubleShootVideoFragment() {
        // Required empty public constructor
    }
    Context oContext;
    ProgressDialog progressView;
    RecyclerView recycleView_video;
    /**
     * Self-references set in initUi and passed to the Processor and the adapter as callbacks.
     */
    Dispatcher oDispatcher;
    WebView webView;
    LinearLayout progressBar;
    TinyDB oDataBase;
    /**
     * The adapter is handed this same list object; it is cleared and refilled on each GET_VIDEOS
     * reply.
     */
    ArrayList<GetTroubleVideos> getTroubleVideos;
    TroubleshootVideos troubleshootVideos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trouble_shoot_video, container, false);
        // initUi also starts the network request, so a new request is sent each time the view is
        // created.
        initUi(view);
        return view;
    }

    private void initUi(View view) {
        // The activity serves as the Context for TinyDB, the dialog and later the adapter, so this
        // must run while the fragment is attached.
        oContext = getActivity();
        oDispatcher = this;
        oDataBase = new TinyDB(oContext);
        troubleshootVideos = this;
        progressBar = view.findViewById(R.id.progressBar);
        recycleView_video = view.findViewById(R.id.recycleView_video);
        webView = view.findViewById(R.id.webView);
        getTroubleVideos = new ArrayList<>();

        // Modal, non-cancelable spinner shown during the request; only the GET_VIDEOS branch of
        // onResultReceived dismisses it.
        progressView = new ProgressDialog(oContext, R.style.AppCompatAlertDialogStyle);
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");

        // The embedded player asks its chrome client to show a custom view for full screen, so
        // this client is required for that to work.
        mWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(mWebChromeClient);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the inline loading bar that onClickVideoPlay shows before each load.
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView itself load every navigated URL instead of
                // handing it to another app.
                return false;
            }
        });
        // The embedded player page needs JavaScript to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // The root view is passed so the no-network snackbar has a view to anchor to.
        callApiGetVideos(view);
    }

    @Override
    public void clickVideosData(int positon, String videoUrl) {
        // The position is not used; only the link decides what plays.
        onClickVideoPlay(videoUrl);
    }
    private void onClickVideoPlay(String webUrl){
        String videoUrl = "https://www.youtube.com/embed/" + webUrl;
        webView.loadUrl(videoUrl);
        progressBar.setVisibility(View.VISIBLE);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Forwarding the lifecycle lets the WebView suspend its page while the fragment is paused
        // and resume it afterwards.
        webView.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
    private void callApiGetVideos(View v){
        try{
            // When offline, no request is sent and the dialog is never shown; the list stays empty
            // until the view is created again.
            if (Commons.isNetworkAvailable(oContext)) {
                progressView.show();
                // The user id saved in TinyDB under USER_UID is the request's only parameter.
                String  USER_UID = oDataBase.getString("USER_UID");
                new Processor(oDispatcher,RequestSource.GET_VIDEOS).execute(API.getVideos(USER_UID));
            } else {
                Commons.displaySnackbar(oContext, v, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        // Only GET_VIDEOS is handled; every other source falls to default and is ignored.
        switch (from) {
            case GET_VIDEOS:
                try {
                    // Dismissed first so the dialog closes even when the parsing below throws.
                    progressView.dismiss();
                    // Clearing first keeps entries from an earlier reply from being added to
                    // again.
                    getTroubleVideos.clear();
                    JSONObject response = new JSONObject(result);
                    String ResponseCode = response.getString("ResponseCode");
                    String ResponseMsg = response.getString("ResponseMsg");
                    // ResponseCode "0", compared case-insensitively as a string, means a Response
                    // array of videos follows; any other code shows ResponseMsg as a toast. A
                    // missing key throws JSONException, caught below.
                    if (ResponseCode.equalsIgnoreCase("0")) {
                        JSONArray jsonArray = response.getJSONArray("Response");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            GetTroubleVideos troubleVideos = new GetTroubleVideos();
                            troubleVideos.setCODE(jsonObject.getString("CODE"));
                            troubleVideos.setLINK(jsonObject.getString("LINK"));
                            troubleVideos.setLINK_NAME(jsonObject.getString("LINK_NAME"));
                            troubleVideos.setV_ID(jsonObject.getString("V_ID"));
                            troubleVideos.setThumbNails(getThumbNail(troubleVideos.getLINK()));
                            getTroubleVideos.add(troubleVideos);
                        }
                        // A new adapter is built for each reply and receives this fragment as its
                        // click callback.
                        TroubleshootVideosAdapter adapter = new TroubleshootVideosAdapter(oContext,getTroubleVideos,troubleshootVideos);
                        recycleView_video.setAdapter(adapter);
                        recycleView_video.setLayoutManager(new LinearLayoutManager(oContext, LinearLayoutManager.HORIZONTAL, false));
                    } else {
                        Toast.makeText(oContext, ResponseMsg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Parse and view errors are only logged; the dialog was already dismissed
                    // above.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Builds a still-image URL for a video link from the id that getYoutubeVideoIdFromUrl
     * extracts.
     */
    public static String getThumbNail(String videoUrl){
        String videoId = getYoutubeVideoIdFromUrl(videoUrl);
        return  "http://img.youtube.com/vi/"+ videoId+"/0.jpg";
    }

    public static String getYoutubeVideoIdFromUrl(String inUrl) {
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1);
        }
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        java.util.regex.Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) {
            return matcher.group();
        }
        // Returns null when no recognised form matches.
        return null;
    }
    /**
     * Non-static inner class, so it can reach the fragment's full-screen fields, progress bar and
     * activity.
     */
    public class MyWebChromeClient extends WebChromeClient {

        /**
         * Shared by the container and the player view so both fill the whole width and height.
         */
        FrameLayout.LayoutParams LayoutParameters = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // If a full-screen view is already showing, the new request is told at once that it is
            // hidden, and the current view stays.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // The cast requires the fragment's root view to be a LinearLayout; hiding it leaves
            // only the full-screen container visible.
            mContentView = (LinearLayout) getView();
            mContentView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            // The full-screen view is wrapped in a black, full-size container laid over the
            // whole activity content.
            mCustomViewContainer = new FrameLayout(TroubleShootVideoFragment.this.getActivity());
            mCustomViewContainer.setLayoutParams(LayoutParameters);
            mCustomViewContainer.setBackgroundResource(android.R.color.black);
            view.setLayoutParams(LayoutParameters);
            mCustomViewContainer.addView(view);
            // Recording the view and callback marks full screen as active for onHideCustomView.
            mCustomView = view;
            mCustomViewCallback = callback;
            mCustomViewContainer.setVisibility(View.VISIBLE);
            // addContentView lays the container on top of the activity's existing content instead
            // of replacing it.
            getActivity().addContentView(mCustomViewContainer, LayoutParameters);
        }
        @Override
        public void onHideCustomView() {

            // Does nothing when no full-screen view is showing, e.g. on a repeated hide call.
            if (mCustomView == null) {
                return;
            } else {
                progressBar.setVisibility(View.GONE);
                // Hide the custom view.
                mCustomView.setVisibility(View.GONE);

                // Remove the custom view from its container.
                mCustomViewContainer.removeView(mCustomView);
                // Cleared before the player is notified so that a later onShowCustomView is
                // accepted.
                mCustomView = null;
                mCustomViewContainer.setVisibility(View.GONE);
                mCustomViewCallback.onCustomViewHidden();

                // Show the content view.
                mContentView.setVisibility(View.VISIBLE);
                // Takes the full-screen container off the activity's content, under which the
                // drawer and mContentView stayed.
                ((ViewGroup) mCustomViewContainer.getParent()).removeView(mCustomViewContainer);
            }
        }
    }


    /**
     * This and the Dispatcher callbacks below have empty bodies, so calls to them change nothing
     * here.
     */
    @Override
    public void onTaskCompleted(String uniqueId, RequestSource requestType, String result) {

    }

    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

}
