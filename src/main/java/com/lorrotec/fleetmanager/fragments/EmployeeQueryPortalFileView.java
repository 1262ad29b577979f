/*
 * Shows a document in a WebView, loading the URL passed in the "url" intent extra. The toolbar
 * acts as the action bar with an Up arrow, which closes the screen with a slide animation.
 */
package com.lorrotec.fleetmanager.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrotec.fleetmanager.R;

public class EmployeeQueryPortalFileView extends AppCompatActivity {
    WebView mWebView;
    String fileUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_query_portal_view_file);
        initUi();

    }
    private void initUi() {
        // The caller must supply the URL under the key "url"; this value replaces the empty
        // default.
        fileUrl = getIntent().getStringExtra("url");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setSubtitle("Document");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mWebView = findViewById(R.id.webView);
        // JavaScript is enabled so that pages which need scripts can display.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(fileUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                // Called right after finish() so the slide-in/slide-out pair is used for leaving
                // this screen.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return  true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
