/*
 * Runs one HTTP GET off the main thread for the URL passed as the only execute argument. It
 * returns the full reply text, or a JSON error from dispatchException. onPostExecute hands the
 * result, with the request source and the caller-supplied process id, to onTaskCompleted on the
 * main thread. Only a 15-second read timeout is set here, with no connect timeout.
 */
package com.lorrotec.fleetmanager.backend;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.lorrotec.fleetmanager.model.HandleException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class ParallelProcessor extends AsyncTask<String, Void, String> {

    Dispatcher mDispatcher;
    RequestSource from;
    /**
     * Returned untouched alongside the result so that each of several concurrent requests can be
     * matched to its caller.
     */
    String strProcessId;
    Gson gson = new Gson();

    public ParallelProcessor(Dispatcher oDispatcher, RequestSource requestFrom, String strProcessId) {
        this.mDispatcher = oDispatcher;
        this.from = requestFrom;
        this.strProcessId = strProcessId;
    }


    @Override
    protected String doInBackground(String... strings) {
        URL url = null;
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        // The specific catches precede IOException because MalformedURLException and
        // SocketTimeoutException are its subclasses and would otherwise fall into Connection
        // Error.
        try {

            url = new URL(strings[0]);
            Log.e(from.toString() + " API: ", strings[0]);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(15000);
            conn.connect();


            // For error statuses such as 404, getInputStream throws an IOException, so the caller
            // receives the Connection Error JSON instead of the server's reply.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            return sb.toString();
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
        } finally {
            // Both null checks are needed because a failure can happen before assignment. For
            // example, a MalformedURLException from new URL leaves reader and conn null, and this
            // block then does nothing but still runs.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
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
