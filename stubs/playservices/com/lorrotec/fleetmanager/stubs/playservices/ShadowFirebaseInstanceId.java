// Stand-in for Google Play services under Robolectric: on a phone Play services hands out the instance ID and its
// FCM token; without it getInstanceId fails (MISSING_INSTANCEID_SERVICE). Here the ID and token are made once per
// app install (kept in the app's SharedPreferences) and handed back in a completed Task.
package com.lorrotec.fleetmanager.stubs.playservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.SecureRandom;
import java.util.Base64;

@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {
    @Implementation
    protected Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("playservices_instance_id", Context.MODE_PRIVATE);
        if (!prefs.contains("token")) {
            String id = random(16);
            prefs.edit().putString("id", id).putString("token", id + ":APA91b" + random(105)).apply();
        }
        String id = prefs.getString("id", null), token = prefs.getString("token", null);
        return Tasks.forResult(new InstanceIdResult() {
            @Override public String getId() { return id; }
            @Override public String getToken() { return token; }
        });
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
