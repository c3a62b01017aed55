/*
 * Signs a user in against the login API and then hands off to the dashboard. onCreate resets
 * shared Constants flags, wires the form and, when complete remembered credentials are found,
 * fills them in and may log in at once. Each login runs validation first, which also copies the
 * trimmed inputs into the fields that doLogin sends together with the device ID. A successful
 * response stores the token and the user, center and hub IDs in SharedPref, saves or blanks the
 * remembered credentials, then walks five pending local tables, the last of which opens
 * DashboardActivity as a fresh task.
 */
package com.veldezo.distributor.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.veldezo.distributor.Models.LoginResult;
import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.ApiClient;
import com.veldezo.distributor.Utils.Constants;
import com.veldezo.distributor.Utils.ManageAppListeners;
import com.veldezo.distributor.Utils.Message;
import com.veldezo.distributor.Utils.NetworkUtil;
import com.veldezo.distributor.Utils.SharedPref;
import com.veldezo.distributor.interfaces.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends ManageAppListeners {
    private static final String TAG = LoginActivity.class.getName();
    /**
     * Validation reads each value through the layout's EditText and shows or clears errors on the
     * layout, not on the edit field.
     */
    private TextInputLayout inputUserName, inputPassword, inputMobile;
    //Input Edittext fields
    private EditText edtUserName, edtPassword, edtMobile;

    /**
     * Decides after a successful login whether the credentials are saved or blanked; initViews
     * ticks it when complete saved credentials are found.
     */
    CheckBox rememberMe;

    /**
     * userName, userPassword and userMobile are set only by the validate methods and are what
     * doLogin sends; device_id holds ANDROID_ID from onCreate.
     */
    private String userName, userPassword, userMobile, device_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Constants holds static flags shared across screens; each time this screen is created
        // they are set to these fixed values.
        Constants.PROFILE = false;
        Constants.NETWORK = true;
        Constants.INWARD = false;
        Constants.CHANGE_REQUEST = false;
        Constants.Search_DELIVERY_OFFICE = false;
        Constants.Search_BOOKING_OFFICE = true;
        Constants.GET_RATE = true;
        Constants.VOLUMETRICS = true;
        Constants.DOC_REQUIRED = false;
        Constants.Search_INWARD_OUTWARD = false;
        Constants.INWARD_FROM_CENTER = false;
        Constants.INWARD_FROM_RO = false;
        Constants.OUTWARD_TO_CENTER = false;
        Constants.OUTWARD_TO_RO = false;
        Constants.INWARD_RO = false;

        initViews();


        // ANDROID_ID from Settings.Secure is kept in device_id, which doLogin logs and passes to
        // getLoginResult.
        device_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // requestPermissions is asynchronous, so onCreate does not wait for the user's answer.
        checkPermissions();
    }

    private void getPermission() {
        getExternalStoragePermission();
    }

    /**
     * On API 23 and above returns true only if write storage access is already granted, otherwise
     * asks for it with request code 1 and returns false without waiting for the answer; below API
     * 23 permissions are granted at install, so it returns true. getPermission ignores the result.
     */
    private boolean getExternalStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    private void initViews() {
        inputUserName = findViewById(R.id.input_username);
        inputPassword = findViewById(R.id.input_password);
        inputMobile = findViewById(R.id.input_mobile);

        rememberMe = findViewById(R.id.check_login);
        edtUserName = findViewById(R.id.edt_username);
        edtPassword = findViewById(R.id.edt_password);
        edtMobile = findViewById(R.id.edt_mobile);
        edtUserName.addTextChangedListener(new MyTextWatcher(edtUserName));
        edtPassword.addTextChangedListener(new MyTextWatcher(edtPassword));
        edtMobile.addTextChangedListener(new MyTextWatcher(edtMobile));

        // Auto-fill needs the username key to exist and all three stored values to be non-null and
        // non-empty, so the blank strings written when remember-me is off turn it off.
        boolean isUserNameExist = SharedPref.getInstance(LoginActivity.this).getSharedPrefKeyAvailability("SHARED_USER_USERNAME");
        String userName = SharedPref.getInstance(LoginActivity.this).getSharedPrefString("SHARED_USER_USERNAME");
        String userPassword = SharedPref.getInstance(LoginActivity.this).getSharedPrefString("SHARED_USER_PASSWORD");
        String userMobile = SharedPref.getInstance(LoginActivity.this).getSharedPrefString("SHARED_USER_MOBILE_NO");

        if (isUserNameExist && (userName != null) && !(userName.equals("")) && (userPassword != null) && !(userPassword.equals(""))
                && (userMobile != null) && !(userMobile.equals(""))) {
            rememberMe.setChecked(true);
            edtUserName.setText(userName);
            edtPassword.setText(userPassword);
            edtMobile.setText(userMobile);
            // isFromDashboard is consumed here: when set, the form is filled but no login runs,
            // and clearing it lets the next creation log in automatically.
            if (Constants.isFromDashboard) {
                Constants.isFromDashboard = false;
            } else {
                // logInBtnClick validates again, reading the text just set, so the saved values
                // are what gets sent.
                logInBtnClick();
            }
        }

    }

    /**
     * Click handler shared by the login and register buttons, dispatched by view ID; any other ID
     * does nothing.
     */
    public void doAction(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                logInBtnClick();
                break;
            case R.id.btn_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
        }
    }

    /**
     * Validation must run before doLogin because it fills the fields doLogin sends; offline, only
     * a toast appears and no request is made.
     */
    private void logInBtnClick() {
        if (loginValidate()) {
            if (NetworkUtil.isNetworkAvailable(this))
                doLogin();
            else
                Message.showToast(LoginActivity.this, getString(R.string.no_connection));
        }
    }

    private void doLogin() {
        Log.i(TAG, "doLogin: " + device_id);
        // The dialog is not cancelable, so the form stays blocked until a callback or the
        // dashboard launch dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getLoginResult(userName, userPassword, userMobile, device_id).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                // The success path needs an HTTP success code and error false in the body; an
                // empty result list does nothing beyond closing the dialog, leaving the user on
                // this screen.
                if (response != null && response.isSuccessful()) {
                    LoginResult loginResponse = response.body();
                    if (!loginResponse.isError()) {
                        List<LoginResult.ResultBean> loginResult = loginResponse.getResult();
                        if (loginResult.size() > 0) {
                            // Only the first result entry is used: its branch ID goes into static
                            // Constants and its access token into SharedPref, where
                            // NetworkActivity reads it for Bearer requests.
                            Constants.BRANCH_ID = loginResponse.getResult().get(0).getBr_ID();
                            SharedPref.getInstance(LoginActivity.this).storeToken(loginResult.get(0).getAccesstoken());
                            // IDs are converted with String.valueOf before storing, since
                            // SharedPref is written here only with strings.
                            String hubId = String.valueOf(loginResult.get(0).getHubId());
                            String centerId = String.valueOf(loginResult.get(0).getCenterId());
                            String userId = String.valueOf(loginResult.get(0).getUserId());
                            SharedPref.getInstance(LoginActivity.this).setSharedPrefString("SHARED_USER_ID_VALUE", userId);
                            SharedPref.getInstance(LoginActivity.this).setSharedPrefString("SHARED_USER_CENTER_NO", centerId);
                            SharedPref.getInstance(LoginActivity.this).setSharedPrefString("SHARED_USER_HUB_ID", hubId);
                            if (rememberMe.isChecked()) {
                                SharedPref.getInstance(LoginActivity.this).setSharedPrefString("SHARED_USER_USERNAME", userName);
                                SharedPref.getInstance(LoginActivity.this).setSharedPrefString("SHARED_USER_PASSWORD", userPassword);
                                SharedPref.getInstance(LoginActivity.this).setSharedPrefString("SHARED_USER_MOBILE_NO", userMobile);
                            } else {
                                // Existing keys are overwritten with empty strings, which is
                                // enough for initViews to skip auto-fill.
                                boolean userNameExist = SharedPref.getInstance(LoginActivity.this).getSharedPrefKeyAvailability("SHARED_USER_USERNAME");
                                boolean userPasswordExist = SharedPref.getInstance(LoginActivity.this).getSharedPrefKeyAvailability("SHARED_USER_PASSWORD");
                                boolean userMobileNoExist = SharedPref.getInstance(LoginActivity.this).getSharedPrefKeyAvailability("SHARED_USER_MOBILE_NO");
                                if (userNameExist) {
                                    SharedPref.getInstance(LoginActivity.this).setSharedPrefString("SHARED_USER_USERNAME", "");
                                }
                                if (userPasswordExist) {
                                    SharedPref.getInstance(LoginActivity.this).setSharedPrefString("SHARED_USER_PASSWORD", "");
                                }
                                if (userMobileNoExist) {
                                    SharedPref.getInstance(LoginActivity.this).setSharedPrefString("SHARED_USER_MOBILE_NO", "");
                                }
                            }
                            // Each call resends unsent rows of one local table with the given
                            // status; status 5 must come last because that call opens the
                            // dashboard and clears this task.
                            addPendingInward(progressDialog, 1, "inwards");
                            addPendingInward(progressDialog, 2, "inward_from_center");
                            addPendingInward(progressDialog, 3, "inward_from_center");
                            addPendingInward(progressDialog, 4, "outward_to_center");
                            addPendingInward(progressDialog, 5, "outward_to_center");
                        }
                    } else {
                        Message.showToast(getApplicationContext(), loginResponse.getMessage());
                    }
                } else {
                    Message.showToast(getApplicationContext(), Message.errorText(response));
                    Log.i(TAG, response.errorBody().toString());
                }
                // Runs on every response path; on the success path the status 5 call may already
                // have dismissed it, hence the isShowing check.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                // Retrofit reports network errors and unreadable responses here; the user sees the
                // message and stays on the form.
                Message.showToast(getApplicationContext(), "on Failure:" + t.getLocalizedMessage());
                if (t != null)
                    Log.i(TAG, "" + t.getLocalizedMessage());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens the private inwarddata database, selects rows with status 0 from the named table and
     * passes each row's columns, the open database, the status and the table name to
     * Constants.addToInwardApi. Columns are read by the positions held in Constants, so each
     * table's column order must match them.
     */
    private void addPendingInward(ProgressDialog progressDialog, int status, String name) {
        try {
            SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("inwarddata", Context.MODE_PRIVATE, null);
            // The table name is joined into the SQL because table names cannot be bound as query
            // arguments; only the fixed names from onResponse reach here.
            Cursor resultSet = sqLiteDatabase.rawQuery("Select * from " + name + " WHERE status = 0", null);
            // moveToFirst is false for an empty result, so a table with no pending rows sends
            // nothing.
            if (resultSet != null && resultSet.moveToFirst()) {
                do {
                    Constants.addToInwardApi(LoginActivity.this, resultSet.getString(Constants.CenterID), resultSet.getString(Constants.InwardFrom),
                            resultSet.getString(Constants.SourceID), resultSet.getString(Constants.UserID),
                            resultSet.getString(Constants.ConsNum), resultSet.getString(Constants.Weight), resultSet.getString(Constants.EntryDate),
                            resultSet.getString(Constants.TypeID), resultSet.getString(Constants.HubId), resultSet.getString(Constants.EntryType), sqLiteDatabase, status, name);
                } while (resultSet.moveToNext());
            }
            if (resultSet != null) {
                resultSet.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The status 5 check sits outside the try, so a failed query, which is only printed, still
        // leads to the dashboard.
        if (status == 5) {
            // NEW_TASK with CLEAR_TASK drops this activity and any others in the task, so Back
            // from the dashboard does not return to login.
            startActivity(new Intent(LoginActivity.this, DashboardActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Checks fields in the order name, password, mobile and stops at the first failure, so only
     * that field gets an error and focus.
     */
    private boolean loginValidate()    // validating inputs
    {

        if (!validateName()) {
            return false;
        }
        if (!validatePassword()) {
            return false;
        }
        if (!validateMobile()) {
            return false;
        }
        return true;
    }

    /**
     * Only the trimmed length is checked: "0123456789" passes, while nine or eleven characters get
     * the length error.
     */
    private boolean validateMobile() {
        userMobile = inputMobile.getEditText().getText().toString().trim();
        if (TextUtils.isEmpty(userMobile)) {
            inputMobile.setError(getString(R.string.required_field));
            inputMobile.requestFocus();
            return false;
        } else if (userMobile.length() != 10) {
            inputMobile.setError(getString(R.string.mobile_length_error));
            inputMobile.requestFocus();
            return false;
        }
        inputMobile.setErrorEnabled(false);
        return true;
    }


    private boolean validateName() {
        userName = inputUserName.getEditText().getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            inputUserName.setError(getString(R.string.required_field));
            inputUserName.requestFocus();
            return false;
        }
        inputUserName.setErrorEnabled(false);
        return true;
    }

    /**
     * Passwords must exceed five characters after trimming: "abc12" (5) fails, "abc123" (6)
     * passes.
     */
    private boolean validatePassword() {
        userPassword = inputPassword.getEditText().getText().toString().trim();
        if (TextUtils.isEmpty(userPassword)) {
            inputPassword.setError(getString(R.string.required_field));
            inputPassword.requestFocus();
            return false;
        } else if (userPassword.length() <= 5) {
            inputPassword.setError(getString(R.string.password_length_error));
            inputPassword.requestFocus();
            return false;
        }
        inputPassword.setErrorEnabled(false);
        return true;
    }

    /**
     * On API 23 and above, if any of the seven permissions is denied, all seven are requested
     * together under code 101; earlier versions skip the check.
     */
    public void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) == PackageManager.PERMISSION_DENIED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED
            ) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET}, 101);

            }
        }
    }

    /**
     * Revalidates its field after every edit, so errors appear and clear as the user types and the
     * matching field value stays current; the other two callbacks are empty.
     */
    private class MyTextWatcher implements TextWatcher {
        View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.edt_username:
                    validateName();
                    break;
                case R.id.edt_password:
                    validatePassword();
                    break;
                case R.id.edt_mobile:
                    validateMobile();
                    break;
            }
        }
    }

}
