/*
 * An empty AppCompatActivity subclass with no behaviour of its own.
 */
package com.veldezo.distributor.Utils;

import androidx.appcompat.app.AppCompatActivity;

public class ManageAppListeners extends AppCompatActivity {
}
