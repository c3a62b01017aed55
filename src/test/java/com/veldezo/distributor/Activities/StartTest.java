package com.veldezo.distributor.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import com.google.android.material.textfield.TextInputLayout;
import com.veldezo.distributor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLoginAndAsksForUserName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity login = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(login instanceof LoginActivity);

        login.findViewById(R.id.btn_login).performClick();
        TextInputLayout inputUserName = login.findViewById(R.id.input_username);
        assertEquals(login.getString(R.string.required_field), String.valueOf(inputUserName.getError()));
    }
}
