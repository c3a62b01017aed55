package com.veldezo.distributor.Utils;

import android.content.Context;
import android.widget.Toast;

public class Message {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
