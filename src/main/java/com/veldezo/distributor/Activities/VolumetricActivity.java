/*
 * Computes a volumetric figure from three box dimensions typed as text: length times breadth times
 * height, divided by 5000. onCreate sets the layout, titles the action bar and binds the views,
 * and this must happen before doAction or onEditorAction runs, because both read the bound fields.
 * A calculation starts either from doAction directly or from the Done key in the height field,
 * which forwards to doAction.
 */
package com.veldezo.distributor.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.veldezo.distributor.R;

public class VolumetricActivity extends AppCompatActivity implements TextView.OnEditorActionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volumetric);
        setToolbar();
        initViews();
    }

    /**
     * These are filled by initViews and stay null until onCreate has run it.
     */
    TextInputEditText edtVolumetricLength, edtVolumetricHeight, edtVolumetricBreadth;
    Button calculate;
    TextView showVolumetrics;

    private void initViews(){
        calculate = findViewById(R.id.btn_calculate);
        edtVolumetricLength = findViewById(R.id.edt_length_volumetric);
        edtVolumetricHeight = findViewById(R.id.edt_height_volumetric);
        edtVolumetricBreadth = findViewById(R.id.edt_base_volumetric);
        // Only the height field gets this listener, so Done on the length or breadth field does
        // not start a calculation.
        edtVolumetricHeight.setOnEditorActionListener(this);
        showVolumetrics = findViewById(R.id.txt_show_volumetric);
    }
    private void setToolbar(){
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Volumetrics");
        }
    }

    public void doAction(View v){
        String strLength = edtVolumetricLength.getText().toString();
        String strHeight = edtVolumetricHeight.getText().toString();
        String strBreadth = edtVolumetricBreadth.getText().toString();

        if(strLength!=null && !strLength.equals("") && strHeight!=null && !strHeight.equals("")
                 && strBreadth!=null && !strBreadth.equals("")){
        try {
        // Example: 50, 40 and 30 give 50 × 40 × 30 = 60000, and 60000 / 5000 = 12.0. Text that
        // Float.parseFloat rejects, such as 12a, jumps to the catch and shows the same toast as a
        // blank field.
        float value =  Float.parseFloat(edtVolumetricLength.getText().toString()) *Float.parseFloat(edtVolumetricBreadth.getText().toString()) * Float.parseFloat(edtVolumetricHeight.getText().toString());
            value = value / 5000;
        // Concatenation shows the float in its default text form, and a product too large for a
        // float shows as Infinity.
        showVolumetrics.setText(""+value);
        hideKeyboard(this);
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), "Enter All Details", Toast.LENGTH_SHORT).show();
        }
        }else{
            Toast.makeText(getApplicationContext(), "Enter All Details", Toast.LENGTH_SHORT).show();
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        // When the focused view is an EditText, its window token is used to hide the input method;
        // otherwise the window's soft input mode is set to always hidden.
        if (view != null && view.getWindowToken() != null && EditText.class.isAssignableFrom(view.getClass())) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }




    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The calculate button is passed only to fill the View parameter, which doAction does
            // not read. Returning true marks the Done action as consumed.
            doAction(calculate);
            handled = true;
        }
        return handled;
    }
}
