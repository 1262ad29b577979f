package com.lorrotec.fleetmanager;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
	formKey = "",
	mailTo = "crash-reports@mail.example",
	resToastText = R.string.toast_crash)
public class AppInitializer extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		// Crash reporting starts only once the base Application has been created.
		ACRA.init(this);

		// As FirebaseInitProvider does on a phone; it returns the default app if that already exists.
		FirebaseApp.initializeApp(this);
	}
}
