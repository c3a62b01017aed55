/*
 * Holds app-wide static state (boolean flags, a branch id, and LAT, LONG and CITY strings), the
 * column indexes of the queued entry tables, and a method that posts one queued entry.
 * addToInwardApi picks the endpoint from status and sends the entry with the static LAT and LONG.
 * When the server accepts it, the method sets that row's status to 1 and tells the Inward screen
 * to mark it.
 */
package com.veldezo.distributor.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.veldezo.distributor.Activities.Inward;
import com.veldezo.distributor.Models.PostInwardResult;
import com.veldezo.distributor.interfaces.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Constants {

    /**
     * Plain static fields with no synchronisation; they reset to false, 0 or null whenever the
     * process restarts.
     */
    public static boolean PROFILE;
    public static boolean NETWORK;
    public static boolean INWARD;
    public static boolean CHANGE_REQUEST;
    public static boolean Search_DELIVERY_OFFICE;
    public static boolean Search_BOOKING_OFFICE;
    public static boolean GET_RATE;
    public static boolean VOLUMETRICS;
    public static boolean DOC_REQUIRED;
    public static boolean Search_INWARD_OUTWARD;
    public static boolean INWARD_FROM_CENTER;
    public static boolean INWARD_FROM_RO;
    public static boolean OUTWARD_TO_CENTER;
    public static boolean OUTWARD_TO_RO;
    public static boolean INWARD_RO;
    public static boolean isFromDashboard;

    public static int BRANCH_ID;

    public static String LAT;
    public static String LONG;
    public static String CITY;

    // Column positions of the queued-entry tables (inwards, inward_from_center, outward_to_center)
    public static final int CenterID = 0;
    public static final int InwardFrom = 1;
    public static final int SourceID = 2;
    public static final int UserID = 3;
    public static final int ConsNum = 4;
    public static final int Weight = 5;
    public static final int EntryDate = 6;
    public static final int TypeID = 7;
    public static final int HubId = 8;
    /**
     * status, the eleventh column, has no constant here; it is index 10 when all columns are read
     * in declared order.
     */
    public static final int EntryType = 9;

    /**
     * status selects the call. 1 uses postInward with the center id and inward-from values. 2 to 5
     * use postInwardRO with the hub id and entryType, but only when status equals entryType as
     * text, for example status 3 with entryType "3". Any other value returns without sending, and
     * the row stays at status 0.
     */
    public static void addToInwardApi(final Context ctx, String centerID, String inwardFrom, String sourceID, String userID,
                                      final String consNo, String weight, final String entryDate, String typeID, String hubId,
                                      String entryType, final SQLiteDatabase db, int status, final String table) {
        String token = "Bearer " + SharedPref.getInstance(ctx).getToken();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<PostInwardResult> call;
        if (status == 1) {
            // LAT and LONG are read from the static fields at send time and are null if nothing
            // has set them.
            call = apiInterface.postInward(token, centerID, inwardFrom, sourceID, userID, consNo, weight, entryDate, typeID, LAT, LONG);
        } else if (status >= 2 && status <= 5 && String.valueOf(status).equals(entryType)) {
            call = apiInterface.postInwardRO(token, hubId, entryType, sourceID, userID, consNo, weight, entryDate, typeID, LAT, LONG);
        } else {
            return;
        }
        call.enqueue(new Callback<PostInwardResult>() {
            @Override
            public void onResponse(Call<PostInwardResult> call, Response<PostInwardResult> response) {
                PostInwardResult result = response.body();
                if (response.isSuccessful() && result != null && !result.isError()) {
                    // The row is matched by consignment number and entry date, the pair Inward
                    // stores at insert, so an entry with the same number from another second is
                    // left unchanged.
                    db.execSQL("UPDATE " + table + " SET status = 1 WHERE ConsNo = ? AND EntryDate = ?",
                            new Object[]{consNo, entryDate});
                    // Only an Inward context updates its list; with any other context only the
                    // database changes.
                    if (ctx instanceof Inward) {
                        ((Inward) ctx).markSent(consNo);
                    }
                }
            }

            // A failed call changes nothing, so the row stays at status 0.
            @Override
            public void onFailure(Call<PostInwardResult> call, Throwable t) {
            }
        });
    }
}
