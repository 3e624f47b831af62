/*
 * Stand-in for Umeng's push agent (the served 4.2.0 has no setDebugMode): there is no push service
 * here, so it sends and receives nothing; it keeps the settings and the notification click handler
 * that the app gives it.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private boolean pushCheck;
    private boolean debugMode;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setPushCheck(boolean pushCheck) {
        this.pushCheck = pushCheck;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public void onAppStart() {
        if (debugMode) {
            Log.d("PushAgent", "app started: " + context.getPackageName() + ", push check " + pushCheck
                    + ", click handler " + (notificationClickHandler != null));
        }
    }
}
