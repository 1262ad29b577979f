/*
 * Runs one HTTP GET off the main thread for the URL given as the single execute argument. It
 * returns the reply text or, on any caught failure, a Gson-serialized HandleException.
 * onPostExecute passes that string with the RequestSource to onResultReceived on the main thread.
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

public class Processor extends AsyncTask<String, Void, String> {

    Dispatcher mDispatcher;
    RequestSource from;
    Gson gson = new Gson();

    public Processor(Dispatcher oDispatcher, RequestSource requestFrom) {
        this.mDispatcher = oDispatcher;
        this.from = requestFrom;
    }


    @Override
    protected String doInBackground(String... strings) {
        URL url = null;
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        // Subclass catches come first: MalformedURLException and SocketTimeoutException extend
        // IOException and would otherwise be reported as Connection Error.
        try {
            url = new URL(strings[0]);
            Log.e(from.toString() + " API: ", strings[0]);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(15000);
            // Connecting may take up to 11 seconds and each read up to 15 seconds; exceeding
            // either raises SocketTimeoutException, which returns the slow-connection message.
            conn.setConnectTimeout(11000);
            conn.connect();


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
            // The null checks cover failures before assignment. A bad URL, for instance, throws
            // before conn or reader exist, so neither is closed and only the error JSON is
            // returned.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Wraps the fixed message in a HandleException and returns its Gson JSON, so errors reach the
     * Dispatcher through the same string path as successful replies.
     */
    private String dispatchException(String exception) {
        Log.e(from.toString() + " Error: ", gson.toJson(new HandleException(exception)));
        return gson.toJson(new HandleException(exception));
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.e(from.toString(), result);
        mDispatcher.onResultReceived(from, result);
    }
}
