/*
 * Shows the details of one center, fetched from the server by the "CENTER_ID" intent extra.
 * onCreate binds the views and builds the progress dialog in initViews before initCenterList
 * starts the request, because the request's callback writes into those fields. A successful
 * response fills the text views, the toolbar title and the cover image, and stores the center's
 * coordinates. The direction button later reads those coordinates to open a maps URL. Tapping the
 * phone number places a call if CALL_PHONE is granted and otherwise asks for that permission.
 */
package com.veldezo.distributor.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldezo.distributor.Models.CentersDetailList;
import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.ApiClient;
import com.veldezo.distributor.Utils.ManageAppListeners;
import com.veldezo.distributor.Utils.Message;
import com.veldezo.distributor.Utils.NetworkUtil;
import com.veldezo.distributor.Utils.SharedPref;
import com.veldezo.distributor.interfaces.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CenterDetail extends ManageAppListeners {


    private Activity activity;
    Toolbar toolbar;
    TextView txtCenterName, txtCenterType, txtContactPerson, txtAddress, txtCity, txtState, txtPincode, txtPhoneNumber, txtEmail;
    ImageView directionBtn;
    ProgressDialog progressDialog;

    /**
     * Coordinates stay null until a successful response sets them; the direction button checks for
     * null and empty values before using them.
     */
    String lat,lon;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_detail);
        // Must run before initCenterList, which shows progressDialog and whose callback writes
        // into the text view fields created here.
        initViews();
        initCenterList();
    }

    private void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    private void initCenterList() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            // A missing extra sends id 0. The stored token is sent with a "Bearer " prefix as the
            // authorization argument.
            Call<CentersDetailList> call = apiInterface.getSingleCenterDetail(getIntent().getIntExtra("CENTER_ID", 0), "Bearer " + SharedPref.getInstance(this).getToken());
            // Runs asynchronously; the dialog shown above stays up until onResponse or onFailure
            // dismisses it.
            call.enqueue(new Callback<CentersDetailList>() {
                @Override
                public void onResponse(Call<CentersDetailList> call, Response<CentersDetailList> response) {
                    if (response.isSuccessful()) {
                        CentersDetailList centerList = response.body();
                        // A successful HTTP response can still carry a server-side error flag, in
                        // which case only the server's message is shown.
                        if (centerList.isError()) {
                            Message.showToast(CenterDetail.this, centerList.getMessage());
                        } else {
                            // Only the first entry of the result list is displayed.
                            CentersDetailList.ResultBean resultBean = centerList.getResult().get(0);
                            Uri uri = Uri.parse(resultBean.getCoverPhoto());
                            SimpleDraweeView imageView = findViewById(R.id.app_bar_image);
                            imageView.setImageURI(uri);
                            txtCenterName.setText(resultBean.getCenterName());
                            setToolbarTitle(resultBean.getCenterName());
                            // The two address lines are joined with a newline, for example "12
                            // Main St" and "Block B" show on two lines.
                            txtAddress.setText(resultBean.getAdd1() + "\n" + resultBean.getAdd2());
                            txtCenterType.setText(resultBean.getTypeName());
                            txtContactPerson.setText(resultBean.getContactPerson());
                            txtPhoneNumber.setText(resultBean.getPhone());
                            txtState.setText(resultBean.getStateName());
                            txtPincode.setText(resultBean.getPinCode());
                            txtCity.setText(resultBean.getCity());
                            txtEmail.setText(resultBean.getEmail());
                            // Kept in fields so the direction button's click handler can use them
                            // after loading finishes.
                            lat=resultBean.getLat();
                            lon=resultBean.getLong();
                        }
                    } else {
                        Message.showToast(CenterDetail.this, "Some Unknown Error Occurred!!");
                    }
                    // Dismissed after both the error-flag branch and the HTTP-error branch, so the
                    // non-cancelable dialog never stays open after a response.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<CentersDetailList> call, Throwable t) {
                    progressDialog.dismiss();
                    Message.showToast(CenterDetail.this, "on Failure:" + t.getLocalizedMessage());
                }
            });
        } else {
            // Without a network no request is made and the dialog is never shown.
            Message.showToast(this, getString(R.string.no_connection));
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        txtCenterName = findViewById(R.id.txt_center_name);
        txtCenterType = findViewById(R.id.txt_center_type);
        txtContactPerson = findViewById(R.id.txt_contact_person);
        txtAddress = findViewById(R.id.txt_address);
        txtCity = findViewById(R.id.txt_city);
        txtState = findViewById(R.id.txt_state);
        txtPincode = findViewById(R.id.txt_pincode);
        txtPhoneNumber = findViewById(R.id.txt_phone_number);
        txtEmail = findViewById(R.id.txt_email);
        directionBtn=findViewById(R.id.directionButton);


        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user can't dismiss it while the request is in flight.
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait");

        txtPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the permission, ACTION_CALL dials the number shown in the text view
                // directly. Without it, only a permission request with request code 103 is made,
                // and no call is placed on this tap.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + txtPhoneNumber.getText()));
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(CenterDetail.this, new String[]{Manifest.permission.CALL_PHONE}, 103);
                }
            }
        });

        directionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both coordinates must be non-null and non-empty, which also covers taps made
                // before the data has loaded.
                if(lat!=null && lon != null && !(lat.equals("")) && !(lon.equals(""))){
                    showMapDirection();
                }else{
                    Toast.makeText(CenterDetail.this, "Unable to get center direction",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showMapDirection(){
        // Builds a maps query such as "loc:12.9,77.6" followed by a label in parentheses;
        // ACTION_VIEW lets any app that handles the URL open it.
        String format = "http://maps.google.com/maps?q=loc:"+lat+","+lon+" (Sample Parcels)";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(format)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
        }
        // Returns true for every item, so all menu selections are treated as handled, not only the
        // up arrow.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
