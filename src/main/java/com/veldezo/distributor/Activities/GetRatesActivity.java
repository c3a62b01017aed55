/*
 * Lets the user ask for a consignment rate from a booking centre, a delivery centre, a weight and
 * a consignment type. The type spinner is filled from DashboardActivity.consTypeNameList, and the
 * selected position is mapped to an id through DashboardActivity.consTypeIdList, so those lists
 * must be loaded first. doAction runs from the button or from the Done key on the weight field. It
 * checks that the three text fields are not empty and sends the getRate request, then shows the
 * first result as the charge or the server's message as a toast.
 */
package com.veldezo.distributor.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.veldezo.distributor.Models.GetRate;
import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.ApiClient;
import com.veldezo.distributor.Utils.Message;
import com.veldezo.distributor.Utils.SharedPref;
import com.veldezo.distributor.interfaces.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetRatesActivity extends AppCompatActivity implements TextView.OnEditorActionListener {
    Button btnGetRate;
    TextInputEditText edtBookingCenter, edtDeliveryCenter, edtWeight;
    Spinner consTypeSpinner;
    TextView showRate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_rates);
        setToolbar();
        initviews();
        setSpinerAdapter();

    }

    private void setSpinerAdapter() {
        // Binds the spinner straight to the static name list, so the spinner order matches
        // consTypeIdList index for index.
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, DashboardActivity.consTypeNameList);
        consTypeSpinner.setAdapter(arrayAdapter);
    }

    private void initviews() {


       btnGetRate = findViewById(R.id.btn_getrate);
       edtBookingCenter = findViewById(R.id.edt_booking_center);
       edtDeliveryCenter = findViewById(R.id.edt_delivery_center);
       edtWeight =  findViewById(R.id.edt_weight_getrates);
       showRate = findViewById(R.id.txt_show_rate);
       consTypeSpinner  = findViewById(R.id.spinner_gethub_getrate);

        // Only the weight field reacts to the keyboard action, so pressing Done there submits the
        // form through onEditorAction.
        edtWeight.setOnEditorActionListener(this);

    }

    private void setToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.get_rate));
        }
    }

    public void doAction(View view) {
        String deliveryCenter = edtDeliveryCenter.getText().toString();
        String bookingCenter = edtBookingCenter.getText().toString();
        // The spinner position is used as an index into the id list. For example, position 2 sends
        // consTypeIdList.get(2) as a string. This lookup runs before the empty-field check.
        int position = consTypeSpinner.getSelectedItemPosition();
        String consType = DashboardActivity.consTypeIdList.get(position).toString();
        String weight = edtWeight.getText().toString();
        // Hides the keyboard before validating, so the result or a toast is not covered by it.
        hideKeyboard(this);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Only the three text fields are checked for being empty. The consignment type is always
        // sent as whatever the spinner position maps to.
        if (!deliveryCenter.equals("") && !bookingCenter.equals("") && !weight.equals("")) {
            apiInterface.getRate("Bearer " + SharedPref.getInstance(this).getToken(), bookingCenter, deliveryCenter, consType, weight).enqueue(new Callback<GetRate>() {
                @Override
                public void onResponse(Call<GetRate> call, Response<GetRate> response) {
                    if (response.isSuccessful()) {
                        GetRate getRate = response.body();
                    // A non-empty result list shows its first element after the "Rs." prefix. An
                    // empty list shows the server's message as a toast instead.
                    if(getRate.getResult().size() > 0){
                        showRate.setText("Consignment Charges: Rs."+getRate.getResult().get(0).toString());

                    }else{
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    } else {
                        Toast.makeText(getApplicationContext(), Message.errorText(response), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GetRate> call, Throwable t) {
                    Log.d("failed to call api", "");
                    Toast.makeText(getApplicationContext(), "on Failure:" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }

            });
        }else{
            Toast.makeText(getApplicationContext(), "Please Enter All Details", Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * Hides the keyboard through InputMethodManager when the focused view is an EditText with a
     * window token. Otherwise it sets the window's soft input mode to always hidden.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null && focusedView.getWindowToken() != null && EditText.class.isAssignableFrom(focusedView.getClass())) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                doAction(btnGetRate);
                return true;
        }
        return false;
    }
}
