/*
 * Shows a customer's pictures fetched from the backend, in one of two layouts chosen by the FCODE
 * intent extra: a single image frame when FCODE is F005 or F002, otherwise an upper profile
 * picture and a lower visit picture, each with its own progress bar and error panel. Each frame
 * starts its request by handing the URL built by API.fGetPicture to a Processor tagged with a
 * RequestSource, with this activity as the Dispatcher. Results come back through onResultReceived,
 * which picks the frame by tag, decodes the Base64 "pic" field into a static bitmap and shows it.
 * Tapping a shown image opens a dialog with that stored bitmap, and the refresh buttons re-run the
 * setup of their frame.
 */
package com.lorrotec.fleetmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the Dispatcher callbacks, only onResultReceived has a body; the activity is both the click
 * listener for every image and refresh button and the receiver of every picture request it starts.
 */
public class ViewVisitImages extends AppCompatActivity implements View.OnClickListener, Dispatcher {

    /**
     * errorView, errorDrawable, errorMessage and refreshView are bound to the same layout ids in
     * both single mode and the profile frame, so those two frames share one error panel; the
     * _Visit fields belong only to the lower visit frame.
     */
    LinearLayout errorView, errorView_Visit;
    /**
     * progressView is bound to R.id.progressView by both intializeUpper and intializeLower but is
     * used for the visit request, while the profile frame uses progressViewProfile and single mode
     * uses AnyProgressView.
     */
    ProgressBar progressView, progressViewProfile, AnyProgressView;
    ImageView errorDrawable, errorDrawable_Visit;
    TextView errorMessage, errorMessage_Visit;
    AppCompatButton refreshView, refreshView_Visit;
    ImageView displayImage, displayImageVisit, displayImageProfile;
    Dispatcher oDispatcher;
    Intent intent;
    String CustID, BatchID, Username;
    /**
     * These bitmaps are static, so they belong to the class rather than to one activity instance;
     * each stays null until a response with resp_code 0 is decoded, and the tap handlers pass
     * whatever they hold to dialog.
     */
    static Bitmap VisitImage, ProfileImage, AnyImage;
    /**
     * The empty default lets the FCODE.equals checks run when no FCODE extra was passed; that case
     * selects the two-picture layout.
     */
    String FCODE = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_both_images);
        intent = getIntent();
        CustID = intent.getStringExtra("CustID");
        BatchID = intent.getStringExtra("BatchID");
        // Username is read only when there is no FCODE extra, so in any other case it stays null
        // and the username TextView gets null in the two-picture layout.
        if (intent.hasExtra("FCODE"))
            FCODE = intent.getStringExtra("FCODE");
        else if (intent.hasExtra("Username"))
            Username = intent.getStringExtra("Username");

        // The extras must be read first, because both setupActionBar and initializeUserInterface
        // branch on FCODE.
        setupActionBar();
        initializeUserInterface();

    }

    private void setupActionBar() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        // The subtitle follows the same FCODE test as the layout choice: F005 and F002 each get
        // their own title, and every other value, including the empty default, gets the visit
        // title.
        if (FCODE.equals("F005"))
            getSupportActionBar().setSubtitle("View Sale Image");
        else if (FCODE.equals("F002"))
            getSupportActionBar().setSubtitle("View Tech Feasiblity Image");
        else
            getSupportActionBar().setSubtitle("View Visit Image");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // handling the Menu operations
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here; any other item falls through to the
        // superclass.
        switch (item.getItemId()) {
            // just as back button
            case android.R.id.home:
                finish();
                // The slide animation is the same one onBackPressed uses, so leaving by the up
                // arrow and by the back key look alike.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    void initializeUserInterface() {
        // Each Processor created below gets this reference, which is how its results reach
        // onResultReceived on this activity.
        oDispatcher = this;

        FrameLayout fl_single = (FrameLayout) findViewById(R.id.SingleLayout);
        FrameLayout fl_upper = (FrameLayout) findViewById(R.id.UpperLayout);
        FrameLayout fl_lower = (FrameLayout) findViewById(R.id.LowerLayout);
        TextView textView = (TextView) findViewById(R.id.visit_text);

        // Single mode hides both halves of the two-picture layout and its text, then binds only
        // the views inside SingleLayout.
        if (FCODE.equals("F005") || FCODE.equals("F002")) {
            fl_single.setVisibility(View.VISIBLE);
            fl_upper.setVisibility(View.GONE);
            fl_lower.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            displayImage = (ImageView) findViewById(R.id.display_any);
            errorView = (LinearLayout) findViewById(R.id.errorView);
            AnyProgressView = (ProgressBar) findViewById(R.id.anyProgress);
            errorMessage = (TextView) findViewById(R.id.errorMessage);
            errorDrawable = (ImageView) findViewById(R.id.errorDrawable);
            refreshView = (AppCompatButton) findViewById(R.id.refreshView);

            refreshView.setOnClickListener(this);
            displayImage.setOnClickListener(this);
            // With a network, the error panel and the image are hidden and the spinner shown;
            // onResultReceived hides the spinner again on every path. Without one, the image stays
            // hidden and the shared error panel reports the missing connection.
            if (Commons.isNetworkAvailable(getApplicationContext())) {
                errorView.setVisibility(View.GONE);
                displayImage.setVisibility(View.GONE);
                AnyProgressView.setVisibility(View.VISIBLE);
                try {
                    // The arguments are the same as the lower frame's visit request ("V" with
                    // BatchID), but the GET_PIC_SINGLE tag sends the result to the single image
                    // view instead.
                    new Processor(oDispatcher, RequestSource.GET_PIC_SINGLE).execute(API.fGetPicture(CustID, "V", BatchID));
                } catch (Exception e) {
                }
            } else {
                displayImage.setVisibility(View.GONE);
                Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getApplicationContext().getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        } else {
            // The upper frame binds refreshView and the lower frame binds refreshView_Visit, and
            // both are needed before their click listeners are set just below.
            intializeUpper(CustID);
            intializeLower(CustID, BatchID);

            TextView userName = (TextView) findViewById(R.id.username);
            userName.setText(Username);

            refreshView_Visit.setOnClickListener(this);
            refreshView.setOnClickListener(this);
        }
    }

    /**
     * Requests the profile picture with type "P" and an empty batch id; it also re-binds every
     * shared view, which is why onClick can call it alone to retry the profile frame.
     */
    void intializeUpper(String CustID) {
        displayImageProfile = (ImageView) findViewById(R.id.display_image_profile);
        progressViewProfile = (ProgressBar) findViewById(R.id.progressView_profile);
        errorView = (LinearLayout) findViewById(R.id.errorView);
        progressView = (ProgressBar) findViewById(R.id.progressView);
        errorMessage = (TextView) findViewById(R.id.errorMessage);
        errorDrawable = (ImageView) findViewById(R.id.errorDrawable);
        refreshView = (AppCompatButton) findViewById(R.id.refreshView);

        displayImageProfile.setOnClickListener(this);
        if (Commons.isNetworkAvailable(getApplicationContext())) {
            errorView.setVisibility(View.GONE);
            displayImageProfile.setVisibility(View.GONE);
            progressViewProfile.setVisibility(View.VISIBLE);
            try {
                new Processor(oDispatcher, RequestSource.GET_PIC_profile).execute(API.fGetPicture(CustID, "P", ""));
            } catch (Exception e) {
            }
        } else {
            displayImageProfile.setVisibility(View.GONE);
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getApplicationContext().getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    /**
     * Requests the visit picture with type "V" and the batch id; like intializeUpper, it binds its
     * own views again on each call, so a retry from onClick needs nothing else.
     */
    void intializeLower(String CustID, String BatchID) {
        displayImageVisit = (ImageView) findViewById(R.id.display_image_visit);
        progressView = (ProgressBar) findViewById(R.id.progressView);
        errorView_Visit = (LinearLayout) findViewById(R.id.errorView_visit);
        errorMessage_Visit = (TextView) findViewById(R.id.errorMessage_visit);
        errorDrawable_Visit = (ImageView) findViewById(R.id.errorDrawable_visit);
        refreshView_Visit = (AppCompatButton) findViewById(R.id.refreshView_visit);

        displayImageVisit.setOnClickListener(this);
        if (Commons.isNetworkAvailable(getApplicationContext())) {
            errorView_Visit.setVisibility(View.GONE);
            displayImageVisit.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            try {
                new Processor(oDispatcher, RequestSource.GET_PIC).execute(API.fGetPicture(CustID, "V", BatchID));
            } catch (Exception e) {
            }
        } else {
            displayImageVisit.setVisibility(View.GONE);
            Commons.displayError(errorView_Visit, errorDrawable_Visit, ErrorCode.INTERNET, errorMessage_Visit, getApplicationContext().getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    public void onClick(View view) {
        // refreshView re-runs the single-picture setup in F005/F002 mode, otherwise intializeUpper,
        // which rebinds the views and reissues the profile request.
        if (R.id.refreshView == view.getId()) {
            if (Commons.isNetworkAvailable(getApplicationContext())) {
                errorView.setVisibility(View.GONE);
                if (FCODE.equals("F005") || FCODE.equals("F002"))
                    initializeUserInterface();
                else
                    intializeUpper(CustID);
            } else {
                // With no network, only the message text is replaced; the error panel keeps
                // showing and no request is sent.
                errorMessage.setText(getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        } else if (R.id.refreshView_visit == view.getId()) {
            if (Commons.isNetworkAvailable(getApplicationContext())) {
                errorView_Visit.setVisibility(View.GONE);
                // The retry hides its error panel first; intializeLower then shows the spinner and
                // reissues the request, or shows the error again if the network has gone
                // meanwhile.
                intializeLower(CustID, BatchID);
            } else {
                errorMessage_Visit.setText(getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        } else if (R.id.display_image_visit == view.getId()) {
            // Each image tap opens the bitmap last stored by the matching branch of
            // onResultReceived.
            dialog(VisitImage);
        } else if (R.id.display_image_profile == view.getId()) {
            dialog(ProfileImage);
        } else if (R.id.display_any == view.getId()) {
            dialog(AnyImage);
        }
    }

    /**
     * Builds and shows a modal dialog from the dialog_imageview layout, holding the given bitmap
     * and a Close button that dismisses it.
     */
    void dialog(final Bitmap image) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_imageview, null);
        ImageView show_image = (ImageView) view.findViewById(R.id.show_image);
        // The bitmap is set as the view's background, so it is stretched to the view's bounds
        // rather than scaled by the ImageView.
        show_image.setBackgroundDrawable(new BitmapDrawable(getResources(), image));
        builder.setView(view);

        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Three separate blocks, one for each request tag (GET_PIC_profile, GET_PIC, GET_PIC_SINGLE),
     * share one pattern. A body with an "errorCode" key shows its "errorMessage" text. A body with
     * a "Response" array is read from its first element, where resp_code 0 leads to decoding "pic"
     * and any other code shows RESP_MSG. If neither key is present, or resp_code is missing, the
     * spinner is hidden and nothing else changes.
     */
    @Override
    public void onResultReceived(RequestSource requestSource, String data) {
        if (requestSource == RequestSource.GET_PIC_profile) {
            try {
                // The spinner is hidden before any check, so it also goes away on the early return
                // and on every caught exception below.
                progressViewProfile.setVisibility(View.GONE);
                if (data == null || data.isEmpty()) {
                    Commons.displayError(this.errorView, this.errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    return;
                }
                JSONObject json_object = new JSONObject(data);

                if (json_object.has("errorCode")) {
                    // This local name hides the field, which is why the next line must write
                    // this.errorMessage to reach the TextView.
                    String errorMessage = json_object.getString("errorMessage");
                    Commons.displayError(this.errorView, this.errorDrawable, ErrorCode.EXCEPTION, this.errorMessage, errorMessage);
                } else if (json_object.has("Response")) {
                    JSONObject json_object_user = null;
                    String RESP_MSG = "";
                    int resp_code = -1;
                    JSONArray jsonArray = json_object.getJSONArray("Response");
                    // Only the first element is read; an empty array makes getJSONObject throw a
                    // JSONException, which ends in the JSONException label below.
                    json_object_user = jsonArray.getJSONObject(0);
                    if (json_object_user.has("resp_code")) {
                        resp_code = json_object_user.getInt("resp_code");
                        // RESP_MSG is read even on success, so a reply with resp_code but no
                        // RESP_MSG throws and is reported as a JSONException instead of showing
                        // the picture.
                        RESP_MSG = json_object_user.getString("RESP_MSG");
                        if (resp_code == 0) {
                            // For example,
                            // {"Response":[{"resp_code":0,"RESP_MSG":"ok","pic":"<base64>"}]}
                            // leads here, while resp_code 3 skips decoding and puts RESP_MSG in
                            // the error panel.
                            String str = json_object_user.getString("pic");
                            //The text that you have to decode

                            byte[] imageAsBytes = Base64.decode(str.getBytes(), 0);

                            //The variable to store the decoded image
                            ProfileImage = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);

                            // If Base64.decode rejects the text, it throws an
                            // IllegalArgumentException, which is caught as the generic Exception.
                            // If the bytes are not an image, decodeByteArray returns null and the
                            // view is shown empty.
                            displayImageProfile.setImageBitmap(ProfileImage);
                            displayImageProfile.setVisibility(View.VISIBLE);

                        } else {
                            Commons.displayError(this.errorView, this.errorDrawable, ErrorCode.EXCEPTION, errorMessage, RESP_MSG);
                        }
                    }
                }
            } catch (JSONException e) {
                // The narrower catches come first so the error panel can tell a bad JSON body, a
                // null reference, and any other failure apart by their labels.
                Commons.displayError(this.errorView, this.errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@Image");
            } catch (NullPointerException e) {
                Commons.displayError(this.errorView, this.errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@Image");
            } catch (Exception e) {
                Commons.displayError(this.errorView, this.errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@Image");
            }
        }

        // This block follows the same steps as the profile block, but for the lower visit frame:
        // it uses progressView and the _Visit views, and stores the result in VisitImage.
        if (requestSource == RequestSource.GET_PIC) {
            try {
                progressView.setVisibility(View.GONE);
                if (data == null || data.isEmpty()) {
                    Commons.displayError(this.errorView_Visit, this.errorDrawable_Visit, ErrorCode.EXCEPTION, errorMessage_Visit, getString(R.string.INVALID_RESPONSE));
                    return;
                }
                JSONObject json_object = new JSONObject(data);

                if (json_object.has("errorCode")) {
                    String errorMessage = json_object.getString("errorMessage");
                    Commons.displayError(this.errorView_Visit, this.errorDrawable_Visit, ErrorCode.EXCEPTION, this.errorMessage_Visit, errorMessage);
                } else if (json_object.has("Response")) {
                    JSONObject json_object_user = null;
                    String RESP_MSG = "";
                    int resp_code = -1;
                    JSONArray jsonArray = json_object.getJSONArray("Response");
                    json_object_user = jsonArray.getJSONObject(0);
                    if (json_object_user.has("resp_code")) {
                        resp_code = json_object_user.getInt("resp_code");
                        RESP_MSG = json_object_user.getString("RESP_MSG");
                        if (resp_code == 0) {
                            String str = json_object_user.getString("pic");
                            //The text that you have to decode

                            byte[] imageAsBytes = Base64.decode(str.getBytes(), 0);

                            //The variable to store the decoded image
                            VisitImage = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);

                            displayImageVisit.setImageBitmap(VisitImage);
                            displayImageVisit.setVisibility(View.VISIBLE);

                        } else {
                            Commons.displayError(this.errorView_Visit, this.errorDrawable_Visit, ErrorCode.EXCEPTION, errorMessage_Visit, RESP_MSG);
                        }
                    }
                }
            } catch (JSONException e) {
                Commons.displayError(this.errorView_Visit, this.errorDrawable_Visit, ErrorCode.EXCEPTION, errorMessage_Visit, "JSONException Caught@Image");
            } catch (NullPointerException e) {
                Commons.displayError(this.errorView_Visit, this.errorDrawable_Visit, ErrorCode.EXCEPTION, errorMessage_Visit, "NullPointerException Caught@Image");
            } catch (Exception e) {
                Commons.displayError(this.errorView_Visit, this.errorDrawable_Visit, ErrorCode.EXCEPTION, errorMessage_Visit, "Exception Caught@Image");
            }
        }

        // This block is the single-mode version: it uses AnyProgressView and the shared error
        // views, and stores the result in AnyImage for the display_any tap.
        if (requestSource == RequestSource.GET_PIC_SINGLE) {
            try {
                AnyProgressView.setVisibility(View.GONE);
                if (data == null || data.isEmpty()) {
                    Commons.displayError(this.errorView, this.errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    return;
                }
                JSONObject json_object = new JSONObject(data);

                if (json_object.has("errorCode")) {
                    String errorMessage = json_object.getString("errorMessage");
                    Commons.displayError(this.errorView, this.errorDrawable, ErrorCode.EXCEPTION, this.errorMessage, errorMessage);
                } else if (json_object.has("Response")) {
                    JSONObject json_object_user = null;
                    String RESP_MSG = "";
                    int resp_code = -1;
                    JSONArray jsonArray = json_object.getJSONArray("Response");
                    json_object_user = jsonArray.getJSONObject(0);
                    if (json_object_user.has("resp_code")) {
                        resp_code = json_object_user.getInt("resp_code");
                        RESP_MSG = json_object_user.getString("RESP_MSG");
                        if (resp_code == 0) {
                            String str = json_object_user.getString("pic");
                            //The text that you have to decode

                            byte[] imageAsBytes = Base64.decode(str.getBytes(), 0);

                            //The variable to store the decoded image
                            AnyImage = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);

                            displayImage.setImageBitmap(AnyImage);
                            displayImage.setVisibility(View.VISIBLE);

                        } else {
                            Commons.displayError(this.errorView, this.errorDrawable, ErrorCode.EXCEPTION, errorMessage, RESP_MSG);
                        }
                    }
                }
            } catch (JSONException e) {
                Commons.displayError(this.errorView, this.errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@Image");
            } catch (NullPointerException e) {
                Commons.displayError(this.errorView, this.errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@Image");
            } catch (Exception e) {
                Commons.displayError(this.errorView, this.errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@Image");
            }
        }
    }

    /**
     * The remaining Dispatcher callbacks do nothing here; the picture requests in this activity
     * report only through onResultReceived.
     */
    @Override
    public void onResetCustomerSelection() {

    }

    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource requestSource, String data) {

    }
}
