/*
 * Looks up a consignment number on the server for the user's center and lists the matching
 * entries. A search starts from the keyboard's search action or a button; it needs a non-empty
 * number and a network connection, and it shows a progress dialog until the Retrofit callback
 * answers. Every outcome replaces the list adapter, so rows from an earlier search do not stay on
 * screen. Like Inward, it exposes its instance and input field statically while alive.
 */
package com.veldezo.distributor.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldezo.distributor.Adapters.InwardSearchListAdapter;
import com.veldezo.distributor.Models.InwardSearchResult;
import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.ApiClient;
import com.veldezo.distributor.Utils.ManageAppListeners;
import com.veldezo.distributor.Utils.Message;
import com.veldezo.distributor.Utils.NetworkUtil;
import com.veldezo.distributor.Utils.SharedPref;
import com.veldezo.distributor.interfaces.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InwardSearchActivity extends ManageAppListeners {
    /**
     * Set in onCreate and cleared in onDestroy only when this activity is still the registered
     * one; null when no search screen exists.
     */
    public static EditText edtCons;
    public static InwardSearchActivity Instance;
    private ListView listSearchResult;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inward_search);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.search_inward_outward));
        }
        Instance = this;
        edtCons = findViewById(R.id.edt_search_cons);
        listSearchResult = findViewById(R.id.list_search_result);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please Wait.......");
        // Returning true consumes the search action; other actions return false so the editor's
        // default handling still runs.
        edtCons.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showSearchResult();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.btn_search_inward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchResult();
            }
        });
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InwardSearchActivity.this, CustomBarcodeScanner.class));
            }
        });
    }

    /**
     * Both early returns happen before the dialog is shown, so no dialog is left open. The center
     * id is read from shared preferences and the token gets the Bearer prefix, as in Inward.
     */
    public void showSearchResult() {
        String consNo = edtCons.getText().toString().trim();
        if (consNo.isEmpty()) {
            Message.showToast(this, "Please Enter Consignment Number");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Message.showToast(this, getString(R.string.no_connection));
            return;
        }
        progressDialog.show();
        String centerId = SharedPref.getInstance(this).getSharedPrefString("SHARED_USER_CENTER_NO");
        ApiClient.getClient().create(ApiInterface.class).getInwardSearch("Bearer " + SharedPref.getInstance(this).getToken(), centerId, consNo).enqueue(new Callback<InwardSearchResult>() {
            @Override
            public void onResponse(Call<InwardSearchResult> call, Response<InwardSearchResult> response) {
                dismissProgress();
                InwardSearchResult result = response.body();
                // An empty result list is handled like an error flag or a missing body: the list
                // is cleared and the server's message is shown, or No Record Found when there is
                // none.
                if (response.isSuccessful() && result != null && !result.isError() && result.getResult() != null && !result.getResult().isEmpty()) {
                    showList(result.getResult());
                } else {
                    showList(new ArrayList<InwardSearchResult.ResultBean>());
                    Message.showToast(getApplicationContext(), result != null && result.getMessage() != null ? result.getMessage() : "No Record Found");
                }
            }

            @Override
            public void onFailure(Call<InwardSearchResult> call, Throwable t) {
                dismissProgress();
                showList(new ArrayList<InwardSearchResult.ResultBean>());
                Message.showToast(getApplicationContext(), "on Failure:" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * A new adapter on each call swaps the whole list; both callers pass a non-null list.
     */
    private void showList(List<InwardSearchResult.ResultBean> rows) {
        listSearchResult.setAdapter(new InwardSearchListAdapter(this, rows));
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The same guard as in Inward, so an older instance being destroyed leaves a newer screen
        // registered.
        if (Instance == this) {
            Instance = null;
            edtCons = null;
        }
        dismissProgress();
        super.onDestroy();
    }
}
