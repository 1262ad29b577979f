/*
 * Runs one HTTP POST off the main thread and reports the outcome to a Dispatcher, tagged with the
 * request source and a caller-supplied process id. execute takes the URL first and the request
 * body second. doInBackground sends the body and returns the whole reply, or returns a JSON error
 * built by dispatchException. onPostExecute then hands that string to onTaskCompleted on the main
 * thread, so failures arrive as text rather than as exceptions.
 */
package com.lorrotec.fleetmanager.backend;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.lorrotec.fleetmanager.model.HandleException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class ParallelPostProcessor extends AsyncTask<String, Void, String> {

    Dispatcher mDispatcher;
    RequestSource from;
    /**
     * Passed back unchanged to onTaskCompleted so one dispatcher can tell concurrent requests
     * apart.
     */
    String strProcessId;
    Gson gson = new Gson();

    public ParallelPostProcessor(Dispatcher oDispatcher, RequestSource requestFrom, String strProcessId) {
        this.mDispatcher = oDispatcher;
        this.from = requestFrom;
        this.strProcessId = strProcessId;
    }

    @Override
    protected String doInBackground(String... strings) {
        URL url = null;
        // MalformedURLException and SocketTimeoutException both extend IOException, so they must
        // be caught before it; otherwise the generic Connection Error message would replace
        // theirs.
        try {

            url = new URL(strings[0]);
            Log.e(from.toString() + " API: ", strings[0]);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            // writeBytes sends only the low eight bits of each char, so the body goes out one byte
            // per character and should hold only single-byte characters.
            wr.writeBytes(strings[1]);
            wr.flush();
            wr.close();
            conn.setReadTimeout(15000);
            conn.connect();


            // HttpURLConnection throws from getInputStream for error statuses such as 404, so
            // those replies end in the IOException branch as Connection Error.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            try {
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    // Every line gets a trailing newline, so a two-line reply of a and b comes
                    // back as a, newline, b, newline, and an empty reply returns an empty string.
                    sb.append(line + "\n");
                }
                return sb.toString();
            } finally {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
                conn.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return dispatchException("MalformedException");
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return dispatchException("Connection Timed out. This might occur due to slow Internet Connection.");
        } catch (IOException e) {
            e.printStackTrace();
            return dispatchException("Connection Error.");
        } catch (NullPointerException e) {
            e.printStackTrace();
            return dispatchException("NullPointerException");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return dispatchException("IllegalStateException");
        } catch (Exception e) {
            e.printStackTrace();
            return dispatchException("Exception");
        }
    }

    private String dispatchException(String exception) {
        Log.e(from.toString() + " Error: ", gson.toJson(new HandleException(exception)));
        return gson.toJson(new HandleException(exception));
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.e(from.toString(), result);
        mDispatcher.onTaskCompleted(strProcessId, from, result);
    }
}
