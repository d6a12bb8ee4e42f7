/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging, served only by
 * Google's repository). Built from the extras of a push as FCM delivers them: "from" is the
 * sender, "gcm.notification.body" the notification's body (absent for data-only pushes), and
 * every other string extra not under "gcm." or "google." is a data entry.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String mFrom;
    private final Map<String, String> mData = new HashMap<String, String>();
    private final Notification mNotification;

    public RemoteMessage(Bundle extras) {
        mFrom = extras.getString("from");
        String body = extras.getString("gcm.notification.body");
        mNotification = body != null ? new Notification(body) : null;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.equals("from") && !key.startsWith("gcm.") && !key.startsWith("google."))
                mData.put(key, (String) value);
        }
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }
}
