/*
 * Static helpers grouped by purpose: device checks, messages, date and data formatting, and
 * multipart upload parts. They share no state, and each takes its Context, View or Uri as an
 * argument. The server message dialogs go through showMessage, which shows nothing over a missing
 * or finishing activity. The upload builders end in uriPart unless a camera file exists. uriPart
 * reads the whole content into memory and returns null on failure.
 */
package com.lorrotec.fleetmanager.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.lorrotec.fleetmanager.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Shared UI, device and upload helpers.
 */
public class Commons {

    //------------------ DEVICE ------------------//

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, so cm is checked first. No service and no active
        // network both end in false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // isConnected is true only for a network able to pass data, not one still connecting.
        return info != null && info.isConnected();
    }

    /** True when the GPS provider is on (needed to mark a visit). */
    public static boolean CheckGpsStatus(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; a device with network location alone gets false here.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** True when any location provider (GPS or network) is on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Returns the integer versionCode, not the versionName string.
     */
    public static int getApplicationVersion(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view or missing input service makes this do nothing. The window token tells the
        // input service which window's keyboard to close.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //------------------ MESSAGES ------------------//

    /** Shows the error block: its icon by ErrorCode and the message. */
    public static void displayError(View errorView, ImageView drawable, int errorCode, TextView msgView, String msg) {
        errorView.setVisibility(View.VISIBLE);
        if (drawable != null) {
            // Only ErrorCode.INTERNET gets the disconnected icon; every other code shows the
            // platform alert icon.
            drawable.setImageResource(errorCode == ErrorCode.INTERNET ? R.drawable.ic_disconnected : android.R.drawable.ic_dialog_alert);
        }
        if (msgView != null) msgView.setText(msg);
    }

    /** Shows msg in red in a status line. */
    public static void dispatchError(TextView view, String msg) {
        view.setVisibility(View.VISIBLE);
        // Every call forces the colour to red, so a later non-error message in the same view must
        // reset it.
        view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.red));
        view.setText(msg);
    }

    public static void displaySnackbar(Context context, View view, String msg) {
        // context is not needed; Snackbar finds its parent from view.
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }

    /** type 0 = success, 1 = error. */
    public static void displayTastyToast(Context context, int type, String msg) {
        // Any type other than 0 gets the long duration, so 2 shows like an error.
        Toast.makeText(context, msg, type == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    /** Server message for an activity; OK only closes the dialog. */
    public static void alertDialog(Context context, String msg, Activity activity) {
        showMessage(context, msg, activity, false);
    }

    /** Server message for a fragment; OK only closes the dialog. */
    public static void alertDialogFrag(Context context, String msg, Activity activity) {
        // Behaves the same as alertDialog: both go through showMessage with finish false.
        showMessage(context, msg, activity, false);
    }

    /** PAN saved: OK closes the PAN screen. */
    public static void alertPanDialog(Context context, String msg, Activity activity) {
        // finish true makes the OK button also close the activity passed in.
        showMessage(context, msg, activity, true);
    }

    private static void showMessage(Context context, String msg, final Activity activity, final boolean finish) {
        // A dialog over a finishing activity can fail, so when activity is null or finishing the
        // message is dropped without being shown.
        if (activity == null || activity.isFinishing()) return;
        // The dialog is built from context, while activity is used only for the check above and
        // for finish.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name) + " says,")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    // With finish true the activity closes right after the dialog is dismissed.
                    if (finish) activity.finish();
                })
                .show();
    }

    public static void showErrorDialog(Context context, String msg) {
        // Unlike showMessage, this has no activity check and stays cancelable by Back or an
        // outside tap.
        new AlertDialog.Builder(context).setTitle("Error").setMessage(msg)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss()).show();
    }

    /** Message dialog with a head: "Error" is drawn red, any other head green. */
    public static void ResponseDialog(Context context, String msg, String head) {
        // Inflated with a null parent because the dialog supplies its own frame.
        View view = LayoutInflater.from(context).inflate(R.layout.success_dialog, null);
        // Not cancelable, so only the dismiss button closes it.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).show();
        // The match is exact and case-sensitive, so a head of "error" or "ERROR" is drawn green.
        view.findViewById(R.id.head_background).setBackgroundColor(ContextCompat.getColor(context,
                "Error".equals(head) ? R.color.cpb_red : R.color.cpb_green));
        ((TextView) view.findViewById(R.id.dialog_head)).setText(head);
        ((TextView) view.findViewById(R.id.response_text)).setText(msg);
        view.findViewById(R.id.b_action_dismiss).setOnClickListener(v -> dialog.dismiss());
    }

    //------------------ DATA ------------------//

    public static boolean isValidEmailAddress(String email) {
        // A null address gives false instead of throwing. Otherwise the whole string must match
        // Patterns.EMAIL_ADDRESS.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Distinct values in first-seen order. */
    public static <T> ArrayList<T> getUniqueArrayList(Collection<T> list) {
        // LinkedHashSet drops repeats by equals and hashCode and keeps first-seen order, so [b, a,
        // b, c] becomes [b, a, c]. A null collection throws.
        return new ArrayList<>(new LinkedHashSet<>(list));
    }

    /** JPEG of the bitmap as Base64 text (no line breaks). */
    public static String getBitMapAsString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 90 of 100, and JPEG keeps no transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP keeps the text on one line so it can sit inside a single JSON string.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static BitmapDescriptor getBitmapDescriptor(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Some drawables report -1 as their intrinsic size. Math.max keeps the bitmap at least
        // 1x1, since createBitmap rejects zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into an empty rectangle.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /** Distance as text: "850 m" or "12.34 km". */
    public static String getDistance(LatLng from, LatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        // Below 1000 the distance is rounded to whole metres, so 850.4 gives "850 m" and 999.6
        // gives "1000 m". Otherwise it shows two decimals in km, so 12340 gives "12.34 km";
        // Locale.US keeps the decimal point a dot.
        return result[0] < 1000 ? Math.round(result[0]) + " m" : String.format(Locale.US, "%.2f km", result[0] / 1000);
    }

    /**
     * Plan dates shown in the pickers (dd/MMM/yyyy) for day offsets window[0]..window[1] from
     * today; getFormattedDates gives the same days, same order, as ddMMyy (the PLAN_DATE form).
     */
    public static List<String> getDates(int[] window) {
        return dates(window, "dd/MMM/yyyy");
    }

    public static List<String> getFormattedDates(int[] window) {
        return dates(window, "ddMMyy");
    }

    private static List<String> dates(int[] window, String pattern) {
        // Locale.US keeps MMM as English three-letter month names whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        List<String> list = new ArrayList<>();
        // Both ends are inclusive. Window {0, 2} gives three days, today and the next two. A
        // negative offset goes back in time, and window[0] greater than window[1] gives an empty
        // list.
        for (int i = window[0]; i <= window[1]; i++) {
            // A fresh Calendar per day means the adds do not pile up. Each one is today plus i
            // days at the current time of day, which these patterns drop.
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_YEAR, i);
            list.add(format.format(day.getTime()));
        }
        return list;
    }

    /**
     * SimpleDateFormat.parse ignores text after the pattern, so the first pattern matching the
     * start of the value wins. A slashed value with a time is read month first, and a bare slashed
     * value day first.
     */
    private static final String[] SERVER_DATE_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd",
            "MM/dd/yyyy hh:mm:ss a", "dd-MMM-yy", "dd-MMM-yyyy", "dd/MM/yyyy"};

    /** A server date in any known form as "dd MMM yyyy"; unknown forms are returned unchanged. */
    public static String parseDate(String date) {
        for (String pattern : SERVER_DATE_PATTERNS) {
            // SimpleDateFormat is not thread-safe, so a new one is made for each attempt instead
            // of sharing a static one.
            SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over, so the next pattern gets its turn.
            in.setLenient(false);
            try {
                // A null date throws NullPointerException here, which the ParseException handler
                // does not catch.
                return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(in.parse(date.trim()));
            } catch (ParseException e) {
                // try the next form
            }
        }
        // When no pattern matches, the original, untrimmed string comes back.
        return date;
    }

    //------------------ UPLOADS ------------------//

    public static RequestBody getMultiPartFormRequestBody(String value) {
        // A null value is sent as an empty form field.
        return RequestBody.create(MultipartBody.FORM, value == null ? "" : value);
    }

    /** Camera photo part from the (compressed) file, or from uri when there is no file. */
    public static MultipartBody.Part prepareFilePart(Context context, String partName, File file, Uri uri, String fileType) {
        // A file that is set but missing on disk falls through to uri.
        if (file != null && file.exists()) {
            return MultipartBody.Part.createFormData(partName, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        // With no usable file and no uri the result is null, so callers must allow for a missing
        // part.
        return uri == null ? null : uriPart(partName, uri, context.getContentResolver(), "image/*");
    }

    public static MultipartBody.Part prepareGalleryPart(String partName, Uri uri, ContentResolver resolver) {
        return uriPart(partName, uri, resolver, "image/*");
    }

    public static MultipartBody.Part prepareDocPart(String partName, Uri uri, ContentResolver resolver) {
        return uriPart(partName, uri, resolver, "application/octet-stream");
    }

    /** Part with the content at uri, named by its display name, typed by the resolver. */
    private static MultipartBody.Part uriPart(String partName, Uri uri, ContentResolver resolver, String defaultType) {
        // getType can return null, for example for a file uri; defaultType is used then.
        String type = resolver.getType(uri);
        // This is the name used when the display-name lookup fails or finds nothing.
        String name = uri.getLastPathSegment();
        // try-with-resources closes the cursor. A provider that rejects the query leaves the path
        // segment as the name.
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) name = cursor.getString(0);
        } catch (Exception e) {
            // keep the path segment as the name
        }
        // The whole content is read into memory before the part is built, so a large document
        // costs its full size in heap.
        try (InputStream in = resolver.openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies up to 8 KB per read until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            RequestBody body = RequestBody.create(MediaType.parse(type != null ? type : defaultType), out.toByteArray());
            // A name that is still null, which happens when both lookups fail, becomes "file".
            return MultipartBody.Part.createFormData(partName, name != null ? name : "file", body);
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }
}
