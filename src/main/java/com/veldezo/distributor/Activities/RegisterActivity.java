/*
 * Registration screen: four fields (user name, password, name, mobile) are checked as the user
 * types and again when the register button is pressed. On success, their trimmed values and the
 * device's ANDROID_ID are sent to the register endpoint through Retrofit. Each validate method
 * reads its field into a member string and also sets or clears that field's error, so DoRegister
 * sends the values captured by the last validation pass. Control runs from doAction through
 * registerValidate and a network check to registerBtnClick and then DoRegister. A successful reply
 * clears the task and opens the login screen.
 */
package com.veldezo.distributor.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.veldezo.distributor.Models.RegisterResult;
import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.ApiClient;
import com.veldezo.distributor.Utils.Constants;
import com.veldezo.distributor.Utils.ManageAppListeners;
import com.veldezo.distributor.Utils.Message;
import com.veldezo.distributor.Utils.NetworkUtil;
import com.veldezo.distributor.interfaces.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends ManageAppListeners {

    private String TAG = RegisterActivity.class.getName();
    private TextInputLayout inputUserName,inputPassword,inputName,inputMobile;
    private EditText edtUserName,edtPassword,edtName,edtMobile;
    /**
     * Trimmed field values, filled only by the validate methods; device_id is set once in
     * onCreate.
     */
    private String userName,userPassword,name,mobile,device_id;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this;

        // ANDROID_ID is read once here and sent with the registration request as device_id.
        device_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        initViews();
    }

    private void initViews() {

        inputUserName = findViewById(R.id.input_username);
        inputPassword = findViewById(R.id.input_password);
        inputName = findViewById(R.id.input_name);
        inputMobile = findViewById(R.id.input_mobile);

        edtUserName = findViewById(R.id.edt_username);
        edtPassword = findViewById(R.id.edt_password);
        edtName = findViewById(R.id.edt_name);
        edtMobile = findViewById(R.id.edt_mobile);

        // Each watcher revalidates its own field after every edit, so an error appears or clears
        // while typing rather than only on submit.
        edtUserName.addTextChangedListener(new MyTextWatcher(edtUserName));
        edtPassword.addTextChangedListener(new MyTextWatcher(edtPassword));
        edtName.addTextChangedListener(new MyTextWatcher(edtName));
        edtMobile.addTextChangedListener(new MyTextWatcher(edtMobile));
    }


    /**
     * Handles the two button clicks: btn_login just closes this screen, while btn_register goes on
     * only when every field passes and a network is available, otherwise showing a no-connection
     * toast.
     */
    public void doAction(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                finish();
                break;
            case R.id.btn_register:
                if (registerValidate())
                {
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        registerBtnClick();
                    } else {
                        Message.showToast(this, getString(R.string.no_connection));
                    }
                }
                break;
        }
    }

    /**
     * Repeats the validation and network check already done in doAction before calling DoRegister,
     * so both gates run twice per tap.
     */
    private void registerBtnClick()
    {
        if (registerValidate()) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                DoRegister();
            } else {
                Message.showToast(this, getString(R.string.no_connection));
            }
        }
    }

    private void DoRegister()
    {

        // The dialog cannot be cancelled by the user; it stays up until the callback below
        // dismisses it from onResponse or onFailure.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait");
        progressDialog.show();

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Values go in the order user name, password, mobile, name, device id, taken from the
        // member fields set during the last validation.
        Call<RegisterResult> call = api.getRegisterResult(userName,userPassword,mobile,name,device_id);
        call.enqueue(new Callback<RegisterResult>() {
            @Override
            public void onResponse(Call<RegisterResult> call, Response<RegisterResult> response) {
                // A successful HTTP status is not enough: the body's error flag decides between
                // going to login and showing the server's message.
                if (response != null && response.isSuccessful()) {
                    RegisterResult rs = response.body();
                    if (!rs.isError())
                    {
                        Message.showToast(getApplicationContext(), "" + rs.getMessage());
                        // The flag is set before the login screen is started, so that screen can
                        // read it when it opens.
                        Constants.isFromDashboard = true;
                        // CLEAR_TASK together with NEW_TASK removes this activity and everything
                        // below it, so back from login does not return here.
                        startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    else
                    {
                        Message.showToast(getApplicationContext(), rs.getMessage());
                    }
                } else {
                    // For a non-success status, the server's message is shown and the error
                    // body's string form is logged.
                    Message.showToast(getApplicationContext(), Message.errorText(response));
                    Log.i(TAG, response.errorBody().toString());
                }
                // Dismissal runs after either branch above, so the dialog closes whatever the
                // server answered.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<RegisterResult> call, Throwable t) {
                // Reached when the call itself fails, such as no connection or an unreadable
                // reply; the dialog is still dismissed.
                Message.showToast(getApplicationContext(), "on Failure:" + t.getLocalizedMessage());
                Log.i(TAG, "" + t.getLocalizedMessage());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Checks fields in screen order and stops at the first failure, so only that field gets an
     * error and focus; later fields are not read on that pass and keep their previous member
     * values.
     */
    private boolean registerValidate() {
        if (!validateUserName()) {
            return false;
        }

        if (!validatePassword()) {
            return false;
        }

        if (!validateName()) {
            return false;
        }

        if (!validateMobile()) {
            return false;
        }

        return true;
    }

    private boolean validateUserName() {
        userName = inputUserName.getEditText().getText().toString().trim();

        if (TextUtils.isEmpty(userName)) {
            inputUserName.setError(getString(R.string.required_field));
            inputUserName.requestFocus();
            return false;
        } else {
            inputUserName.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Requires exactly 10 characters after trimming: "123456789" has 9 and fails, and characters
     * are not checked to be digits.
     */
    private boolean validateMobile() {
        mobile = inputMobile.getEditText().getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            inputMobile.setError(getString(R.string.required_field));
            inputMobile.requestFocus();
            return false;
        } else if (mobile.length() != 10)
        {
            inputMobile.setError(getString(R.string.mobile_length_error));
            inputMobile.requestFocus();
            return false;
        }
        else {
            inputMobile.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateName() {
        name = inputName.getEditText().getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            inputName.setError(getString(R.string.required_field));
            inputName.requestFocus();
            return false;
        } else {
            inputName.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Password must be at least 6 characters after trimming: length 5 fails the <= 5 test and
     * length 6 passes; surrounding spaces are dropped before counting and before sending.
     */
    private boolean validatePassword() {
        userPassword = inputPassword.getEditText().getText().toString().trim();

        if (TextUtils.isEmpty(userPassword)) {
            inputPassword.setError(getString(R.string.required_field));
            inputPassword.requestFocus();
            return false;
        }
        else if (userPassword.length() <= 5)
        {
            inputPassword.setError(getString(R.string.password_length_error));
            inputPassword.requestFocus();
            return false;
        }

        else {
            inputPassword.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Keeps the edited view so afterTextChanged can tell which field changed and rerun only that
     * field's check.
     */
    private class MyTextWatcher implements TextWatcher {

        View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Ids not listed here are ignored, so a watcher on another view would do nothing.
            switch (view.getId()) {
                case R.id.edt_username:
                    validateUserName();
                    break;
                case R.id.edt_password:
                    validatePassword();
                    break;
                case R.id.edt_name:
                    validateName();
                    break;
                case R.id.edt_mobile:
                    validateMobile();
                    break;

            }
        }
    }

}
