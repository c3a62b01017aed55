/*
 * Captures consignment entries at this user's center or hub. onCreate does four things: it reads
 * the entry kind from the intent, prepares a private SQLite database with three queue tables of
 * the same shape, and starts loading the counterparties (hubs or centers) into a spinner. Each
 * added consignment is shown in the list as unsent and inserted with status 0 into the table that
 * kind selects. When a network is available it is also posted through Constants.addToInwardApi,
 * which calls markSent and sets status 1 once the server accepts it. The static Instance and
 * edtCons expose the live screen to other classes.
 */
package com.veldezo.distributor.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldezo.distributor.Adapters.InwardAdapter;
import com.veldezo.distributor.Models.CenterListResult;
import com.veldezo.distributor.Models.HubListResult;
import com.veldezo.distributor.Models.InwardData;
import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.ApiClient;
import com.veldezo.distributor.Utils.Constants;
import com.veldezo.distributor.Utils.ManageAppListeners;
import com.veldezo.distributor.Utils.Message;
import com.veldezo.distributor.Utils.NetworkUtil;
import com.veldezo.distributor.Utils.SharedPref;
import com.veldezo.distributor.interfaces.ApiInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Inward extends ManageAppListeners {
    /**
     * Shared column list for all three queue tables, so a row has the same layout whichever table
     * kind selects; the column order matches the index constants in Constants. status is 0 on
     * insert and becomes 1 once the server accepts the entry.
     */
    private static final String COLUMNS = "(CenterID TEXT, InwardFrom TEXT, SourceID TEXT, UserID TEXT, ConsNo TEXT, Weight TEXT, "
            + "EntryDate TEXT, TypeID TEXT, HubId TEXT, EntryType TEXT, status INTEGER)";
    /**
     * Set in onCreate and cleared in onDestroy, so these are null whenever no Inward screen is
     * alive and callers must check before use.
     */
    public static EditText edtCons;
    public static Inward Instance;
    private EditText edtWeight;
    private Spinner spinnerInwardFrom, spinnerConsType;
    private InwardAdapter inwardAdapter;
    /**
     * Rows shown in the list; this class only appends to it and never removes entries.
     */
    private final List<InwardData> inwardList = new ArrayList<>();
    /**
     * Parallel lists: the spinner shows partyNames, and the same index in partyIds gives the hub
     * or center id sent with an entry, so both are always appended together.
     */
    private final List<String> partyNames = new ArrayList<>();
    private final List<Integer> partyIds = new ArrayList<>();
    private ProgressDialog progressDialog;
    private SQLiteDatabase db;
    /**
     * Entry kind from the ALL_INWARD extra, default 6. It picks the party list, the target table
     * and the API call; for example kind 3 loads hubs, writes to inward_from_center and posts
     * through postInwardRO.
     */
    private int kind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inward);
        kind = getIntent().getIntExtra("ALL_INWARD", 6);
        String title = getIntent().getStringExtra("ALL_INWARD_TITLE");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title != null ? title : "Inward");
        }
        Instance = this;
        edtCons = findViewById(R.id.edt_cons);
        edtWeight = findViewById(R.id.edt_weight);
        spinnerInwardFrom = findViewById(R.id.spinner_inward_from);
        spinnerConsType = findViewById(R.id.spinner_cons_type);
        RecyclerView recyclerInward = findViewById(R.id.recycler_inward);
        recyclerInward.setLayoutManager(new LinearLayoutManager(this));
        inwardAdapter = new InwardAdapter(this, inwardList);
        recyclerInward.setAdapter(inwardAdapter);
        // Falls back to an empty list when the dashboard's type names are not loaded, leaving the
        // type spinner empty so getInward rejects the entry rather than indexing past the end.
        ArrayList<String> typeNames = DashboardActivity.consTypeNameList != null ? DashboardActivity.consTypeNameList : new ArrayList<String>();
        spinnerConsType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, typeNames));
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInward();
            }
        });
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Inward.this, CustomBarcodeScanner.class));
            }
        });
        // The database is private to the app, and CREATE TABLE IF NOT EXISTS keeps rows queued in
        // earlier sessions across restarts.
        db = openOrCreateDatabase("inwarddata", MODE_PRIVATE, null);
        for (String table : new String[]{"inwards", "inward_from_center", "outward_to_center"}) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + COLUMNS);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please Wait.......");
        loadParties();
    }

    /**
     * Loads hubs for kind 3 or 5 and centers otherwise, appending each to the parallel name and id
     * lists. Any response reaches showParties, which closes the dialog and binds the spinner; an
     * error body shows its message and adds nothing. On a network failure only the dialog closes
     * and a toast shows, so partyIds stays empty and every later getInward is rejected.
     */
    private void loadParties() {
        progressDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        String token = "Bearer " + SharedPref.getInstance(this).getToken();
        if (kind == 3 || kind == 5) {
            apiInterface.getHubList(token).enqueue(new Callback<HubListResult>() {
                @Override
                public void onResponse(Call<HubListResult> call, Response<HubListResult> response) {
                    HubListResult result = response.body();
                    // A successful HTTP status is not enough: the body must exist, have error
                    // false and carry a result list.
                    if (response.isSuccessful() && result != null && !result.isError() && result.getResult() != null) {
                        for (HubListResult.ResultBean hub : result.getResult()) {
                            partyNames.add(hub.getHubName());
                            partyIds.add(hub.getHubId());
                        }
                    } else if (result != null) {
                        Message.showToast(getApplicationContext(), result.getMessage());
                    }
                    showParties();
                }

                @Override
                public void onFailure(Call<HubListResult> call, Throwable t) {
                    dismissProgress();
                    Message.showToast(getApplicationContext(), "on Failure:" + t.getLocalizedMessage());
                }
            });
        } else {
            apiInterface.getCenterList(token).enqueue(new Callback<CenterListResult>() {
                @Override
                public void onResponse(Call<CenterListResult> call, Response<CenterListResult> response) {
                    CenterListResult result = response.body();
                    if (response.isSuccessful() && result != null && !result.isError() && result.getResult() != null) {
                        for (CenterListResult.ResultBean center : result.getResult()) {
                            partyNames.add(center.getCenterName());
                            partyIds.add(center.getCenterID());
                        }
                    } else if (result != null) {
                        Message.showToast(getApplicationContext(), result.getMessage());
                    }
                    showParties();
                }

                @Override
                public void onFailure(Call<CenterListResult> call, Throwable t) {
                    dismissProgress();
                    Message.showToast(getApplicationContext(), "on Failure:" + t.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Checks isShowing, so calls from late callbacks and from onDestroy do nothing once the dialog
     * is closed.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called on both success and error responses, so the spinner is bound even when the list is
     * empty.
     */
    private void showParties() {
        dismissProgress();
        spinnerInwardFrom.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, partyNames));
    }

    /**
     * Validates the input, then records one entry: the entry is appended to the list as unsent,
     * inserted locally with status 0, and posted only if a network is available. Offline entries
     * therefore stay in their table at status 0. Only the consignment field is cleared at the end;
     * weight, party and type are kept for the next entry.
     */
    public void getInward() {
        String consNo = edtCons.getText().toString().trim();
        if (consNo.isEmpty()) {
            Message.showToast(this, "Please Enter Consignment Number");
            return;
        }
        // An empty spinner reports position -1, and the party list may still be loading, so both
        // positions are bounds-checked against the id lists before indexing.
        int partyPos = spinnerInwardFrom.getSelectedItemPosition();
        int typePos = spinnerConsType.getSelectedItemPosition();
        if (partyPos < 0 || partyPos >= partyIds.size() || typePos < 0 || DashboardActivity.consTypeIdList == null
                || typePos >= DashboardActivity.consTypeIdList.size()) {
            Message.showToast(this, "Please Enter All Details");
            return;
        }
        String weight = edtWeight.getText().toString().trim();
        String typeName = DashboardActivity.consTypeNameList.get(typePos);
        String typeID = String.valueOf(DashboardActivity.consTypeIdList.get(typePos));
        String partyID = String.valueOf(partyIds.get(partyPos));
        SharedPref pref = SharedPref.getInstance(this);
        String centerID = pref.getSharedPrefString("SHARED_USER_CENTER_NO");
        String hubId = pref.getSharedPrefString("SHARED_USER_HUB_ID");
        String userID = pref.getSharedPrefString("SHARED_USER_ID_VALUE");
        // Locale.US keeps ASCII digits whatever the device locale. The same string later
        // identifies this row in the status update.
        String entryDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String entryType = String.valueOf(kind);
        // 6 goes to inwards, 2 or 3 to inward_from_center, and any other kind, including 4 and 5,
        // to outward_to_center.
        String table = kind == 6 ? "inwards" : (kind == 2 || kind == 3) ? "inward_from_center" : "outward_to_center";

        inwardList.add(new InwardData(consNo, typeName, false));
        inwardAdapter.notifyDataSetChanged();
        // Values are bound as parameters; only the table name is concatenated, and it comes from
        // the three names above.
        db.execSQL("INSERT INTO " + table + " (CenterID, InwardFrom, SourceID, UserID, ConsNo, Weight, EntryDate, TypeID, HubId, EntryType, status)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0)",
                new Object[]{centerID, partyID, partyID, userID, consNo, weight, entryDate, typeID, hubId, entryType});
        // The status argument is 1 for kind 6 and kind itself otherwise. addToInwardApi sends 1 to
        // postInward, and 2 to 5 to postInwardRO because entryType here is String.valueOf(kind);
        // for example kind 5 gives status 5 and entryType "5". Other kinds, such as 0 or 7, are
        // not posted.
        if (NetworkUtil.isNetworkAvailable(this)) {
            Constants.addToInwardApi(this, centerID, partyID, partyID, userID, consNo, weight, entryDate, typeID, hubId,
                    entryType, db, kind == 6 ? 1 : kind, table);
        }
        edtCons.setText("");
    }

    /**
     * Called after the server accepts a post. It flags every listed row with this consignment
     * number, including earlier duplicates, then redraws the list.
     */
    public void markSent(String consNo) {
        for (InwardData inwardData : inwardList) {
            if (inwardData.getConsNo().equals(consNo)) {
                inwardData.setAddedInDB(true);
            }
        }
        inwardAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Clears the statics only while they still point at this activity, so destroying an older
        // instance after a newer onCreate leaves the newer screen reachable.
        if (Instance == this) {
            Instance = null;
            edtCons = null;
        }
        dismissProgress();
        super.onDestroy();
    }
}
