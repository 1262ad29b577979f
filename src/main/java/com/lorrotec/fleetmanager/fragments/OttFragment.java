/*
 * Shows a payment screen for the signed-in employee, whose code is read from TinyDB under
 * "EMP_ID". onCreateView inflates the layout and hands it to initViews, which binds the views,
 * wires the copy and submit buttons, loads a QR image from API.QRCODE, and starts the status
 * request. getStatusRequest decides whether the form in ll_main or the server message in error_msg
 * is visible. postOTTRequest sends the employee code with the entered transaction id and shows the
 * server's reply in an alert. Both requests share one progress dialog and return early once the
 * fragment is no longer added.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.Rest.OTTSingleton;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.model.GetOttResp;
import com.lorrotec.fleetmanager.model.OttPlanDataPost;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OttFragment extends Fragment {
    TinyDB oDatabase;
    Context mContext;
    ProgressDialog progressView;
    /**
     * Starts empty and is replaced in initViews by the stored "EMP_ID"; both requests send this
     * value.
     */
    String EmpCode = "";
    /**
     * Being static, this field is shared by every instance and points at the EditText bound by the
     * most recent initViews call.
     */
    public static EditText et_transId;
    Button submit_btn;
    ImageView iv_image;
    LinearLayout ll_main;
    TextView tv_upi, error_msg, tv_copy;

    public static OttFragment newInstance() {
        return new OttFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ott_fragment, container, false);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        // Overwrites the context saved in onAttach with the one the fragment is attached to now;
        // the toasts and the clipboard helper use it.
        mContext = getContext();
        oDatabase = new TinyDB(getActivity());
        // The dialog cannot be cancelled by the user, so every response and failure path in both
        // requests dismisses it, unless the fragment has left its activity by then.
        progressView = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");
        et_transId = view.findViewById(R.id.et_transId);
        iv_image = view.findViewById(R.id.iv_image);
        submit_btn = view.findViewById(R.id.submit_btn);
        error_msg = view.findViewById(R.id.error_msg);
        ll_main = view.findViewById(R.id.ll_main);

        tv_upi = view.findViewById(R.id.tv_upi);
        tv_copy = view.findViewById(R.id.tv_copy);
        EmpCode = oDatabase.getString("EMP_ID");
        // Called before the click listeners are attached, but the modal dialog appears at once, so
        // taps on submit wait until the status reply or failure dismisses it.
        getStatusRequest(EmpCode);
        tv_copy.setOnClickListener(v -> {
            setClipboard(mContext, tv_upi.getText().toString().trim());
        });
        submit_btn.setOnClickListener(v -> {
            // The empty check runs on the untrimmed text, so input made only of spaces passes and
            // is posted as an empty string after trim.
            if (et_transId.getText().toString().isEmpty()) {
                Toast.makeText(mContext, "Please Enter Your Transaction Id", Toast.LENGTH_SHORT).show();
                return;
            } else {
                postOTTRequest(EmpCode, et_transId.getText().toString().trim());
            }
        });
        // Both the disk cache and the memory cache are off, so each new view fetches the image
        // again. into returns the view target, and onLoadStarted is called on it directly to put
        // the loading drawable in place.
        Glide.with(getActivity()).load(API.QRCODE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false in both callbacks leaves Glide's default handling in
                        // effect: the error drawable on failure, or the loaded image on success.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(iv_image).onLoadStarted(getResources().getDrawable(R.drawable.loading));


    }

    /**
     * The submit button passes the employee code as mbno and the trimmed transaction id as amt.
     * Either outcome code leads to the same action: dismiss the dialog and show ERROR_DES in an
     * alert. The server's text alone tells the user whether the request was saved.
     */
    private void postOTTRequest(String mbno, String amt) {
        progressView.show();
        OttPlanDataPost ottPlanDataPost = new OttPlanDataPost();
        ottPlanDataPost.setEmp_Code(mbno);
        ottPlanDataPost.setTransactionID(amt);
        Call<GetOttResp> registerCall = OTTSingleton.getSingletonInstance().getWebServiceOTTClient().ottSaveRequest(ottPlanDataPost);
        registerCall.enqueue(new Callback<GetOttResp>() {
            @Override
            public void onResponse(Call<GetOttResp> call, Response<GetOttResp> response) {
                // After detach, getActivity would return null, so this check guards every alert
                // and toast below.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    Log.e("OTT  Request", "" + response.body().toString());
                    String statusCode = response.body().getERROR_CODE();
                    String statusMsg = response.body().getERROR_DES();
                    if (statusCode.equalsIgnoreCase("0")) {
                        progressView.dismiss();
                        Commons.alertDialogFrag(getActivity(), statusMsg, getActivity());

                    } else {
                        progressView.dismiss();
                        Commons.alertDialogFrag(getActivity(), statusMsg, getActivity());

                    }
                } else if (!response.isSuccessful()) {
                    progressView.dismiss();
                    int code = response.code();
                    // Non-2xx replies get a toast. 404 and 500 have their own text, and any other
                    // code, such as 401, falls to "unknown error".
                    switch (code) {
                        case 404: {
                            Toast.makeText(getActivity(), "not found", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        case 500: {
                            Toast.makeText(getActivity(), "server broken", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        default:
                            Toast.makeText(getActivity(), "unknown error", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return;
                }
            }

            @Override
            public void onFailure(Call<GetOttResp> call, Throwable t) {
                if (!isAdded()) return;
                progressView.dismiss();
                // The Throwable's toString is appended, so the toast shows the exception class and
                // message after "fail".
                Toast.makeText(getActivity(), "fail" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An ERROR_CODE of "0" means a request already exists: the form is hidden and ERROR_DES is
     * shown instead. A non-zero code with the description "NOT EXISTS" (any case) shows the form
     * and hides the message. Any other non-zero reply only dismisses the dialog and leaves the
     * visibility set by the layout.
     */
    private void getStatusRequest(String mbno) {
        progressView.show();
        Call<GetOttResp> registerCall = OTTSingleton.getSingletonInstance().getWebServiceOTTClient().getOttStatus(mbno);
        registerCall.enqueue(new Callback<GetOttResp>() {
            @Override
            public void onResponse(Call<GetOttResp> call, Response<GetOttResp> response) {
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    Log.e("OTT  Request", "" + response.body().toString());
                    String statusCode = response.body().getERROR_CODE();
                    String statusMsg = response.body().getERROR_DES();
                    if (statusCode.equalsIgnoreCase("0")) {
                        progressView.dismiss();
                        ll_main.setVisibility(View.GONE);
                        error_msg.setText(statusMsg);
                        error_msg.setVisibility(View.VISIBLE);

                    } else {
                        progressView.dismiss();
                        if (statusMsg.equalsIgnoreCase("NOT EXISTS")) {
                            ll_main.setVisibility(View.VISIBLE);
                            error_msg.setVisibility(View.GONE);
                        }
                    }
                } else if (!response.isSuccessful()) {
                    progressView.dismiss();
                    int code = response.code();
                    switch (code) {
                        case 404: {
                            Toast.makeText(getActivity(), "not found", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        case 500: {
                            Toast.makeText(getActivity(), "server broken", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        default:
                            Toast.makeText(getActivity(), "unknown error", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return;
                }
            }

            @Override
            public void onFailure(Call<GetOttResp> call, Throwable t) {
                if (!isAdded()) return;
                progressView.dismiss();
                Toast.makeText(getActivity(), "fail" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setClipboard(Context context, String text) {
        // Below API 11, only the older android.text.ClipboardManager is available. Newer devices
        // get a plain-text ClipData labelled "Copy" instead.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            Toast.makeText(context, "Upi Copied.", Toast.LENGTH_SHORT).show();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Copy", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Upi Copied.", Toast.LENGTH_SHORT).show();
        }
    }
}
