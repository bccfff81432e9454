// Stand-in for com.google.firebase.iid.FirebaseInstanceId. firebase-iid 21.1.0 is served, but its token comes
// from Google's instance-id server, which can't be had here (and the app's askGCM retries forever on failure).
// This one gives a locally generated id and token, the same for the whole process.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    private static FirebaseInstanceId instance;

    private final String id = random(22);
    private final String token = id + ":APA91b" + random(134);

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private static String random(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(SYMBOLS.charAt(random.nextInt(SYMBOLS.length())));
        return s.toString();
    }
}
