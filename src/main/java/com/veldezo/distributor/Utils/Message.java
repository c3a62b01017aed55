/*
 * Helpers for user feedback: a short toast, and the text to show for a failed Retrofit reply.
 */
package com.veldezo.distributor.Utils;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Response;

public class Message {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The server's message in a non-success reply's body, or the body's text when it holds none. */
    public static String errorText(Response<?> response) {
        String body;
        try {
            body = response.errorBody().string();
        } catch (IOException e) {
            return response.message();
        }
        try {
            // Any RuntimeException, such as a body that is not JSON or lacks a message field,
            // falls back to the raw body text.
            return new Gson().fromJson(body, JsonObject.class).get("message").getAsString();
        } catch (RuntimeException e) {
            return body;
        }
    }
}
