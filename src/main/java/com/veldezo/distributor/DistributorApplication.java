/*
 * Initialises Fresco once at process start, before any activity is created.
 */
package com.veldezo.distributor;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class DistributorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
