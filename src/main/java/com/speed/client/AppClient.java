/*
 * Application subclass that fills static fields when the process starts: the app Context, a
 * Handler on the main looper and the launch time in milliseconds. Prefs, LanguageManager,
 * DeviceInfo and MainActivity read these fields, so they are only usable after onCreate has run.
 */
package com.speed.client;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppClient extends Application {

    public static Context context;
    public static Handler handler;
    public static long launchTime;

    @Override
    public void onCreate() {
        super.onCreate();
        launchTime = System.currentTimeMillis();
        context = this;
        handler = new Handler(Looper.getMainLooper());
    }
}
