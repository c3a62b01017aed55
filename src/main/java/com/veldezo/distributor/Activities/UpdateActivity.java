/*
 * Loads the signed-in center's profile from the server into an editable form, lets the user
 * replace the profile photo from the camera or gallery, and sends the whole form back as an
 * update. onCreate binds the views, reads the center number from shared preferences, shows a
 * progress dialog and starts two independent Retrofit calls: one fills the text fields, the other
 * fills the state spinner. Both callbacks set the spinner selection from S_ID, so whichever reply
 * arrives last leaves the spinner on the right row. The photo travels as a Base64 string in
 * imgStringByte, which the profile load, the picker results and the update request all read or
 * write.
 */
package com.veldezo.distributor.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.veldezo.distributor.Models.GetStateCode;
import com.veldezo.distributor.Models.UpdateDetails;
import com.veldezo.distributor.Models.UserDetail;
import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.ApiClient;
import com.veldezo.distributor.Utils.ManageAppListeners;
import com.veldezo.distributor.Utils.Message;
import com.veldezo.distributor.Utils.NetworkUtil;
import com.veldezo.distributor.Utils.SharedPref;
import com.veldezo.distributor.fragment.DatePickerFragment;
import com.veldezo.distributor.interfaces.ApiInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateActivity extends ManageAppListeners {
    /**
     * Created once in onCreate and used by both load calls; profileRegister builds its own local
     * instance instead of using this one.
     */
    ApiInterface apiInterface;

    private TextInputLayout inputCenterName, inputFranchiseName, inputOwnerName, inputContactPerson, inputAddress1,
            inputAddress2, inputCity, inputPincode, inputState, inputPhone1, inputPhone2, inputPhone3,
            inputMobile, inputEmail, inputPan, inputGSTIN, inputStateCode, inputBank, inputBranch, inputAccountNo,
            inputIFSCCode, inputAdhar, inputBday;

    private EditText edtCenterName, edtFranchiseName, edtOwnerName, edtContactPerson, edtAddress1, edtAddress2,
            edtCity, edtPincode, edtState, edtPhone1, edtPhone2, edtPhone3, edtMobile, edtEmail,
            edtPan, edtGSTIN, edtStateCode, edtBank, edtBranch, edtAccountNo, edtIFSCCode,
            edtAdhar;

    /**
     * Public and static, so code outside this class can reach the birthday field without an
     * instance; profileRegister sends its text exactly as typed, without trimming.
     */
    public static EditText edtBday;
    ProgressDialog progressDialog;
    boolean isProfileImgSelected = false;
    /**
     * Base64 photo sent with every update. It starts as a single space, is replaced by the
     * server's photo string when the profile loads (that value may be null), and is replaced again
     * by the newly encoded image after a camera or gallery pick.
     */
    String imgStringByte = " ";
    /**
     * Gate read by profileRegister right after validateFields sets it.
     */
    boolean validFields = false;
    /**
     * Read from shared preferences in onCreate, before getUserData runs; the same value keys both
     * the profile load and the update.
     */
    String centerID = "";
    /**
     * Each request code serves twice: as the permission request code and as the activity result
     * code, so both onRequestPermissionsResult and onActivityResult branch on it.
     */
    public static final int CAMERA_REQUEST_CODE = 11;
    public static final int GALLERY_REQUEST_CODE = 12;
    private ImageView imgProfile;
    /**
     * Both come from the first profile record as strings. At submit S_ID is replaced by the
     * spinner choice when a state list exists, while O_ID is sent back unchanged.
     */
    private String S_ID, O_ID;
    /**
     * Runs parallel to the spinner's adapter list: row i of the spinner has the id stateId.get(i),
     * which is how a selection is turned back into an id and an id into a row.
     */
    private ArrayList<String> stateId = new ArrayList<>();

    //state spinner
    private Spinner spinnerState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // Views must be bound before either network call starts, because both callbacks write into
        // them.
        InitView();
        setToolbar();

        centerID = SharedPref.getInstance(this).getSharedPrefString("SHARED_USER_CENTER_NO");

        //progressDialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait Processing.....");
        // Only the state-code callbacks dismiss this dialog (on success or failure); the profile
        // load never does.
        progressDialog.show();

        //getUserData
        getUserData();
        getStateCode();
    }

    /**
     * Fetches every state, fills the spinner with the names and stateId with the matching ids,
     * then selects the row for S_ID.
     */
    private void getStateCode() {

        final ArrayList<String> stateListArray = new ArrayList<>();
        Call<GetStateCode> stateCodeCall = apiInterface.getStateCode("Bearer " + SharedPref.getInstance(getApplicationContext()).getToken());

        stateCodeCall.enqueue(new Callback<GetStateCode>() {
            @Override
            public void onResponse(Call<GetStateCode> call, Response<GetStateCode> response) {
                if (response.isSuccessful()) {
                    // Dismissed on any successful HTTP reply, even one whose list is empty.
                    progressDialog.dismiss();
                    GetStateCode getStateCode = response.body();

                    // With an empty list the spinner gets no adapter and stateId stays empty, so
                    // profileRegister keeps the S_ID from the profile.
                    if (getStateCode.getResult().size() > 0) {
                        for (int j = 0; j < getStateCode.getResult().size(); j++) {
                            stateListArray.add(getStateCode.getResult().get(j).getStateName());
                            // Ids are stored as strings so they compare with S_ID. Example:
                            // results {name "A", id 5} and {name "B", id 9} give names ["A","B"]
                            // and ids ["5","9"]; S_ID "9" selects row 1.
                            stateId.add(String.valueOf(getStateCode.getResult().get(j).getStateID()));
                        }
                        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(UpdateActivity.this, android.R.layout.simple_spinner_dropdown_item, stateListArray);
                        spinnerState.setAdapter(stateAdapter);
                        // If the profile has not arrived yet, S_ID is still null and indexOf
                        // returns -1; the profile callback applies the selection again once S_ID
                        // is known.
                        spinnerState.setSelection(stateId.indexOf(S_ID));
                    }
                }
            }

            @Override
            public void onFailure(Call<GetStateCode> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(UpdateActivity.this, "OnFailure " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Binds every form view. The TextInputLayout wrappers are what the check helpers below mark
     * with errors; the state is chosen from spinnerState rather than typed.
     */
    private void InitView() {

        inputCenterName = findViewById(R.id.input_center_name);
        inputFranchiseName = findViewById(R.id.input_franchise_name);
        inputOwnerName = findViewById(R.id.input_owner_name);
        inputContactPerson = findViewById(R.id.input_contact_person);
        inputAddress1 = findViewById(R.id.input_address_1);
        inputAddress2 = findViewById(R.id.input_address_2);
        inputCity = findViewById(R.id.input_city);
        inputPincode = findViewById(R.id.input_pincode);
        inputState = findViewById(R.id.input_state);
        inputPhone1 = findViewById(R.id.input_phone_1);
        inputPhone2 = findViewById(R.id.input_phone_2);
        inputPhone3 = findViewById(R.id.input_phone_3);
        inputMobile = findViewById(R.id.input_mobile);
        inputEmail = findViewById(R.id.input_email);
        inputPan = findViewById(R.id.input_pan);
        inputGSTIN = findViewById(R.id.input_gstin);
        inputStateCode = findViewById(R.id.input_state_code);
        inputBank = findViewById(R.id.input_bank);
        inputBranch = findViewById(R.id.input_branch_name);
        inputAccountNo = findViewById(R.id.input_account_no);
        inputIFSCCode = findViewById(R.id.input_ifsc_code);
        inputAdhar = findViewById(R.id.input_aadhar);
        inputBday = findViewById(R.id.input_bday);

        edtCenterName = findViewById(R.id.edt_center_name);
        edtFranchiseName = findViewById(R.id.edt_franchise_name);
        edtOwnerName = findViewById(R.id.edt_owner_name);
        edtContactPerson = findViewById(R.id.edt_contact_person);
        edtAddress1 = findViewById(R.id.edt_address_1);
        edtAddress2 = findViewById(R.id.edt_address_2);
        edtCity = findViewById(R.id.edt_city);
        edtPincode = findViewById(R.id.edt_pincode);
        spinnerState = findViewById(R.id.spinner_state);
        edtPhone1 = findViewById(R.id.edt_phone_1);
        edtPhone2 = findViewById(R.id.edt_phone_2);
        edtPhone3 = findViewById(R.id.edt_phone_3);
        edtMobile = findViewById(R.id.edt_mobile);
        edtEmail = findViewById(R.id.edt_email);
        edtPan = findViewById(R.id.edt_pan);
        edtGSTIN = findViewById(R.id.edt_gstin);
        edtStateCode = findViewById(R.id.edt_state_code);
        edtBank = findViewById(R.id.edt_bank);
        edtBranch = findViewById(R.id.edt_branch_name);
        edtAccountNo = findViewById(R.id.edt_account_no);
        edtIFSCCode = findViewById(R.id.edt_ifsc_code);
        edtAdhar = findViewById(R.id.edt_aadhar);
        edtBday = findViewById(R.id.edt_bday);
        imgProfile = findViewById(R.id.img_chooser);
    }

    private void getUserData() {
        // With no network nothing is requested and no message is shown; the fields stay empty.
        if (NetworkUtil.isNetworkAvailable(this)) {
            Call<UserDetail> call = apiInterface.getUserDetails(centerID, "Bearer " + SharedPref.getInstance(UpdateActivity.this).getToken());
            call.enqueue(new Callback<UserDetail>() {

                @Override
                public void onResponse(Call<UserDetail> call, Response<UserDetail> response) {
                    if (response.isSuccessful()) {

                        // A 2xx reply whose body carries the error flag fills nothing and shows no
                        // message.
                        if (!response.body().isError()) {

                            // Only the first record of the result list is used.
                            List<UserDetail.ResultBean> userDetail = response.body().getResult();

                            //set S_ID & O_ID
                            S_ID = String.valueOf(userDetail.get(0).getS_ID());
                            O_ID = String.valueOf(userDetail.get(0).getO_ID());
                            // Applies the selection here as well, for the case where the state
                            // list arrived before the profile.
                            spinnerState.setSelection(stateId.indexOf(S_ID));

                            edtCenterName.setText(userDetail.get(0).getCenterName());
                            edtFranchiseName.setText(userDetail.get(0).getCompanyname());
                            edtOwnerName.setText(userDetail.get(0).getOwnerName());
                            edtContactPerson.setText(userDetail.get(0).getContactPerson());
                            edtAddress1.setText(userDetail.get(0).getAdd1());
                            edtAddress2.setText(userDetail.get(0).getAdd2());
                            edtCity.setText(userDetail.get(0).getCity());
                            edtPincode.setText(userDetail.get(0).getPincode());

                            // The server sends "-" for a missing number; the three landlines and
                            // the mobile show it as an empty field, while every other field is
                            // shown verbatim.
                            if (userDetail.get(0).getLandLine().equals("-")) {
                                edtPhone1.setText("");
                            } else {
                                edtPhone1.setText(userDetail.get(0).getLandLine());
                            }
                            if (userDetail.get(0).getLandline2().equals("-")) {

                                edtPhone2.setText("");
                            } else {
                                edtPhone2.setText(userDetail.get(0).getLandline2());
                            }
                            if (userDetail.get(0).getLandLine3().equals("-")) {
                                edtPhone3.setText("");
                            } else {
                                edtPhone3.setText(userDetail.get(0).getLandLine3());
                            }
                            if (userDetail.get(0).getMobile().equals("-")) {
                                edtMobile.setText("");
                            } else {
                                edtMobile.setText(userDetail.get(0).getMobile());
                            }

                            edtEmail.setText(userDetail.get(0).getEmail());
                            edtPan.setText(userDetail.get(0).getPAN());
                            edtGSTIN.setText(userDetail.get(0).getGSTIN());
                            edtStateCode.setText(userDetail.get(0).getStateCode());
                            edtBank.setText(userDetail.get(0).getBankName());
                            edtBranch.setText(userDetail.get(0).getBankBranchName());
                            edtAccountNo.setText(userDetail.get(0).getAccountNo());
                            edtIFSCCode.setText(userDetail.get(0).getIFSCode());

                            String photoString = userDetail.get(0).getPhoto();
                            // Keeping the server's photo here means an update without a new pick
                            // sends the existing photo back.
                            imgStringByte = photoString;


                            Log.i("", "getUserData: " + imgStringByte);
                            //set Image
                            if (photoString != null) {
                                setUserImage(photoString);
                            } else {
                                imgProfile.setImageResource(R.drawable.placeholder_img);
                            }

                        }
                    } else {
                        // Non-2xx replies show the text Message.errorText extracts from the
                        // response.
                        Toast.makeText(UpdateActivity.this, "Error!!" + Message.errorText(response), Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(Call<UserDetail> call, Throwable t) {
                    Toast.makeText(UpdateActivity.this, "OnFailure " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * Decodes the Base64 text (DEFAULT flags accept embedded line breaks) into bytes and then into
     * a Bitmap. Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException;
     * bytes that are not an image make decodeByteArray return null, and the view is then given
     * null.
     */
    private void setUserImage(String imageString) {
        byte[] imageByteArray = Base64.decode(imageString, Base64.DEFAULT);

        Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);

        imgProfile.setImageBitmap(bitmap);

    }

    /**
     * Submits the form: runs validateFields, checks the network, turns the spinner row into S_ID,
     * then sends every field, the birthday, the photo string and the bearer token in a single
     * update call. With no network nothing happens.
     */
    public void profileRegister(View view) {

        validateFields();

        if (validFields) {

            if (NetworkUtil.isNetworkAvailable(this)) {

                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

                // Turns the selected row back into an id through the parallel stateId list; if the
                // state list never loaded, the id from the profile is sent.
                if (!stateId.isEmpty()) {
                    S_ID = stateId.get(spinnerState.getSelectedItemPosition());
                }

                String bday = edtBday.getText().toString();

                // Arguments are positional, so their order must match the parameter order of
                // updateUserDetails exactly; all text fields except the birthday are trimmed.
                Call<UpdateDetails> modelCall = apiInterface.updateUserDetails(
                        centerID,
                        edtFranchiseName.getText().toString().trim(),
                        edtOwnerName.getText().toString().trim(), S_ID,
                        edtContactPerson.getText().toString().trim(),
                        edtAddress1.getText().toString().trim(),
                        edtAddress2.getText().toString().trim(),
                        edtCity.getText().toString().trim(), O_ID,
                        edtPhone1.getText().toString().trim(),
                        edtPhone2.getText().toString().trim(),
                        edtPhone3.getText().toString().trim(),
                        edtMobile.getText().toString().trim(),
                        edtEmail.getText().toString().trim(),
                        edtPincode.getText().toString().trim(), edtPan.getText().toString().trim(),
                        edtGSTIN.getText().toString().trim(),
                        edtStateCode.getText().toString().trim(), edtAdhar.getText().toString().trim(),
                        bday, imgStringByte,
                        edtBank.getText().toString().trim(), edtBranch.getText().toString().trim(),
                        edtAccountNo.getText().toString().trim(),
                        edtIFSCCode.getText().toString().trim(), "Bearer " + SharedPref.getInstance(UpdateActivity.this).getToken());


                modelCall.enqueue(new Callback<UpdateDetails>() {
                    @Override
                    public void onResponse(Call<UpdateDetails> call, Response<UpdateDetails> response) {
                        if (response.isSuccessful()) {
                            // Dismissed only on a 2xx reply; other replies and failures leave the
                            // dialog in whatever state it was in.
                            progressDialog.dismiss();

                            // The server can accept the request and still report an error flag,
                            // shown with its message.
                            if (response.body().isError()) {
                                Toast.makeText(UpdateActivity.this, "Error  : " + response.body().getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Log.i("", "profileRegister: " + imgStringByte);
                                Toast.makeText(UpdateActivity.this, "Profile Updated!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateDetails> call, Throwable t) {
                        Toast.makeText(UpdateActivity.this, "on Failure", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        }
    }

    /**
     * Sets the flag to true without calling any check helper, so profileRegister goes on whenever
     * the network is available.
     */
    private void validateFields() {

        validFields = true;

    }
    //Call date picker
    public void openPicker(View view) {
        // The fragment is shown under the tag "datePicker".
        new DatePickerFragment().show(getSupportFragmentManager(), "datePicker");
    }

    private void openGallery() {

        Intent pickPhoto = new Intent();
        pickPhoto.setType("image/*");
        pickPhoto.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(pickPhoto, "Select Picture"), GALLERY_REQUEST_CODE);
    }

    //photo source chooser
    public void chooseImg(View view) {

        // Positions 0 and 1 are handled by the switch; "Cancel" at position 2 falls through and
        // only dismisses the dialog.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // False means a permission request was just launched; the camera then
                        // opens from onRequestPermissionsResult once the user grants it.
                        if (getCameraPermission()) {
                            openCamera();
                        }
                        break;

                    case 1:
                        if (getReadPermission()) {
                            openGallery();
                        }
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private boolean getReadPermission() {
        // Below Marshmallow (API 23) permissions are granted at install, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                // Uses GALLERY_REQUEST_CODE so onRequestPermissionsResult can tell this request
                // apart from the camera one.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, GALLERY_REQUEST_CODE);
                return false;
            }
        } else {
            return true;
        }
    }

    private boolean getCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Finishes the action that a permission request interrupted: it opens the camera or gallery on
     * grant and shows a toast on denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers no results
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is checked, since each request asks for exactly one permission.
        if (requestCode == CAMERA_REQUEST_CODE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (requestCode == CAMERA_REQUEST_CODE && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Toast.makeText(this, "Camera permission is required!!", Toast.LENGTH_SHORT).show();
        }

        if (requestCode == GALLERY_REQUEST_CODE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        } else if (requestCode == GALLERY_REQUEST_CODE && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Toast.makeText(this, "Read permission is required!!", Toast.LENGTH_SHORT).show();
        }

    }

    private void openCamera() {
        // No EXTRA_OUTPUT is given, so the camera app returns a small thumbnail bitmap in the
        // "data" extra rather than writing a file.
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(camera, CAMERA_REQUEST_CODE);
    }

    /**
     * Turns a camera or gallery result into a JPEG, stores it Base64-encoded in imgStringByte for
     * the next update, and shows it. Cancelled results and results without data change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case CAMERA_REQUEST_CODE:

                if (resultCode == RESULT_OK && data != null) {


                    // Reads the thumbnail that ACTION_IMAGE_CAPTURE puts under the "data" key,
                    // then compresses it at quality 100 before encoding.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byteArray = stream.toByteArray();

                    isProfileImgSelected = true;
                    imgStringByte = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    imgProfile.setImageBitmap(bitmap);

                }
                break;

            case GALLERY_REQUEST_CODE:

                if (resultCode == RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    Bitmap bitmap = null;
                    try {
                        // Loads the full-size image from the chosen URI; an IOException is only
                        // printed and leaves the bitmap null.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // A failed load keeps the previous photo and the previous imgStringByte.
                    if (bitmap == null) {
                        break;
                    }

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byteArray = stream.toByteArray();

                    isProfileImgSelected = true;
                    imgStringByte = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    imgProfile.setImageBitmap(bitmap);
                }
                break;
        }
    }

    /**
     * Compresses to JPEG at quality 70, lower than the 100 used for the picked photos.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }

    /**
     * Up navigation finishes the activity; returning true marks the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void setToolbar() {
        // The action bar may be absent, depending on the activity theme, hence the null check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Update");
        }
    }

    /**
     * Shows the message under the field and moves focus there, so with several failing checks the
     * last one run holds the focus.
     */
    private void showError(TextInputLayout inputLayout, String msg) {
        inputLayout.setErrorEnabled(true);
        inputLayout.setError(msg);
        inputLayout.requestFocus();
    }

    private void removeError(TextInputLayout inputLayout) {
        // Disabling error mode also hides any error text shown before.
        inputLayout.setErrorEnabled(false);
    }

    /**
     * Like every check helper below, returns true when the field is invalid. It checks emptiness
     * and length on the inputStateCode field whatever is passed in, and shows any length error on
     * the argument.
     */
    private boolean checkStateCode(TextInputLayout inputState) {
        if (checkEmpty(inputStateCode))
            return true;

        // Requires exactly 2 characters: "AB" passes, while "A" and "ABC" both fail. Unlike the
        // other helpers, it does not trim.
        if (inputStateCode.getEditText().getText().length() != 2) {
            showError(inputState, "Minimum length must be 2!!");
            return true;
        } else {
            removeError(inputState);
            return false;
        }
    }

    private boolean checkEmail(TextInputLayout inputEmail) {
        if (checkEmpty(inputEmail))
            return true;

        if (!Patterns.EMAIL_ADDRESS.matcher(this.inputEmail.getEditText().getText().toString().trim()).matches()) {
            showError(inputEmail, "Not a valid Email!!");
            return true;
        } else {
            removeError(inputEmail);
            return false;
        }
    }

    private boolean checkAccountNo(TextInputLayout inputAccountNo) {
        if (checkEmpty(inputAccountNo))
            return true;

        // Requires exactly 14 characters after trimming.
        if (inputAccountNo.getEditText().getText().toString().trim().length() != 14) {
            showError(inputAccountNo, "Minimum length must be 14!!");
            return true;
        } else {
            removeError(inputAccountNo);
            return false;
        }
    }

    private boolean checkMobileLength(TextInputLayout inputMobile) {
        if (checkEmpty(inputMobile))
            return true;

        // Reads the inputMobile field and requires exactly 10 characters after trimming.
        if (this.inputMobile.getEditText().getText().toString().trim().length() != 10) {
            showError(inputMobile, "Minimum length must be 10!!");
            return true;
        } else {
            removeError(inputMobile);
            return false;
        }
    }

    private boolean checkPhoneLength(TextInputLayout inputPhone) {
        if (checkEmpty(inputPhone))
            return true;

        // Requires exactly 11 characters after trimming.
        if (inputPhone.getEditText().getText().toString().trim().length() != 11) {
            showError(inputPhone, "Minimum length must be 11!!");
            return true;
        } else {
            removeError(inputPhone);
            return false;
        }
    }

    private boolean checkPinCode(TextInputLayout inputPinCode) {
        if (checkEmpty(inputPinCode))
            return true;

        // Reads the inputPincode field and requires exactly 6 characters after trimming.
        if (inputPincode.getEditText().getText().toString().trim().length() != 6) {
            showError(inputPinCode, "Minimum length must be 6!!");
            return true;
        } else {
            removeError(inputPinCode);
            return false;
        }
    }

    private boolean checkIFSCCode(TextInputLayout inputIFSCCode) {
        if (checkEmpty(inputIFSCCode))
            return true;

        // Reads the inputIFSCCode field and requires exactly 9 characters after trimming.
        if (this.inputIFSCCode.getEditText().getText().toString().trim().length() != 9) {
            showError(inputIFSCCode, "Minimum length must be 9!!");
            return true;
        } else {
            removeError(inputIFSCCode);
            return false;
        }
    }

    /**
     * Runs first in every check helper, so an empty field reports the required-field message
     * instead of a length error. Text made only of whitespace counts as empty because it is
     * trimmed first.
     */
    private boolean checkEmpty(TextInputLayout editField) {
        if (TextUtils.isEmpty(editField.getEditText().getText().toString().trim())) {
            showError(editField, getString(R.string.required_field));
            return true;
        } else {
            removeError(editField);
            return false;
        }

    }

}
