/*
 * Lists centers from the getCenterDetail API in a RecyclerView, 25 per page, filtered by the
 * current search text. Page 1 is fetched on create and after each search; scrolling until the last
 * row is fully visible fetches the following page. Every page is appended to the shared data list,
 * which the adapter built for page 1 displays, while isLoading keeps scroll events from starting
 * another load until a response or failure arrives.
 */
package com.veldezo.distributor.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldezo.distributor.Adapters.CentersListAdapter;
import com.veldezo.distributor.Models.NetworkList;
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

public class NetworkActivity extends ManageAppListeners {
    private static final String TAG = NetworkActivity.class.getName();
    /**
     * Shared with the adapter created on page 1; later pages are appended to this same list.
     */
    public List<NetworkList.ResultBean> data = new ArrayList<>();
    CentersListAdapter centersListAdapter;
    /**
     * Set when a scroll or search load starts and cleared in both callbacks.
     */
    boolean isLoading = false;
    ProgressDialog progressDialog;
    RecyclerView centersRecycler;
    EditText edtSearchCity;
    /**
     * Filter sent with every page request; empty until a search sets it to the trimmed box text.
     */
    private String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        initViews();
        setToolbar();
        loadNetworkList(1);
        centersRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading) {
                    // Fires when the last fully visible position is the last index: with 25 rows,
                    // reaching position 24 starts the next page.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == data.size() - 1) {
                        loadMore();
                        isLoading = true;
                    }
                }
            }
        });
    }

    private void loadMore() {
        // The null placeholder row is added and removed within this call, so afterwards
        // scrollPosition equals the number of real rows.
        data.add(null);
        centersListAdapter.notifyItemInserted(data.size() - 1);
        //Remove loading item
        data.remove(data.size() - 1);
        int scrollPosition = data.size();
        centersListAdapter.notifyItemRemoved(scrollPosition);
        // The page after the loaded rows, at 25 a page; a short last page counts whole.
        int nextPage = (scrollPosition + 24) / 25 + 1;
        // With 50 rows, (50 + 24) / 25 + 1 gives page 3; with 40 rows, 64 / 25 is 2, so it also
        // gives page 3.
        loadNetworkList(nextPage);
    }

    private void initViews() {
        // One dialog is created here and reused for every request.
        progressDialog = new ProgressDialog(NetworkActivity.this);
        progressDialog.setCancelable(false);// set cancelable to false
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait");
        edtSearchCity = findViewById(R.id.edt_search);
        edtSearchCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int action_id, KeyEvent event) {
                if (action_id == EditorInfo.IME_ACTION_SEARCH) {
                    SearchWithtext();
                }
                // Returns true for every action, so the editor event is consumed even when it is
                // not a search.
                return true;
            }
        });

        centersRecycler = findViewById(R.id.recycler_center_list);
        centersRecycler.setHasFixedSize(true);
        centersRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void setToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.network));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    public void searchCity(View view) {
        SearchWithtext();
    }

    /**
     * Clears the list before reloading so old results do not mix with new ones, and sets isLoading
     * so scrolling cannot start a load while page 1 is pending.
     */
    private void SearchWithtext() {
        searchText = edtSearchCity.getText().toString().trim();
        if (data != null) {
            data.clear();
            if (centersListAdapter != null) {
                centersListAdapter.notifyDataSetChanged();
            }
        }
        hideKeyBoard();
        isLoading = true;
        loadNetworkList(1);
    }

    private void loadNetworkList(int page_no) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            // Page size 25 must agree with the arithmetic in loadMore; the stored token is sent as
            // a Bearer header.
            apiInterface.getCenterDetail(searchText, page_no, 25, "Bearer " + SharedPref.getInstance(this).getToken()).enqueue(new Callback<NetworkList>() {
                @Override
                public void onResponse(Call<NetworkList> call, Response<NetworkList> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Cleared before the body is checked, so an error response still lets the next
                    // scroll try again.
                    isLoading = false;
                    if (response.isSuccessful()) {
                        NetworkList networkList = response.body();
                        if (!networkList.isError()) {
                            data.addAll(networkList.getResult());
                            if (centersListAdapter != null) {
                                centersListAdapter.notifyDataSetChanged();
                            }
                            if (data != null) {
                                // Page 1 attaches a new adapter over the same list; later pages
                                // rely on notifyDataSetChanged above, which is skipped on the
                                // first load because no adapter exists yet.
                                if (page_no == 1) {
                                    centersListAdapter = new CentersListAdapter(NetworkActivity.this, data);
                                    if (centersListAdapter != null) {
                                        centersRecycler.setAdapter(centersListAdapter);
                                        centersRecycler.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            // The empty-list message is hidden after any non-error page, whatever
                            // its size.
                            findViewById(R.id.txt_center_empty).setVisibility(View.GONE);
                            hideKeyBoard();
                        }
                    }
                }

                @Override
                public void onFailure(Call<NetworkList> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    isLoading = false;
                    Message.showToast(getApplicationContext(), "on Failure:" + t.getLocalizedMessage());
                }
            });
        } else
            Message.showToast(this, getString(R.string.no_connection));
    }

    /**
     * Hides the soft keyboard for the focused view; does nothing when no view has focus.
     */
    public void hideKeyBoard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
