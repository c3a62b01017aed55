package com.veldezo.distributor;

import com.facebook.soloader.SoLoader;

/** Robolectric's stand-in for the Application class: the host has no native library folder for SoLoader. */
public class TestDistributorApplication extends DistributorApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
