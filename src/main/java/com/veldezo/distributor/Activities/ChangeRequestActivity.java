/*
 * Shows the change-request layout as a screen built on ManageAppListeners; onCreate only sets the
 * content view.
 */
package com.veldezo.distributor.Activities;

import android.os.Bundle;

import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.ManageAppListeners;

public class ChangeRequestActivity  extends ManageAppListeners {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_request);




    }



}
