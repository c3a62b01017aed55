/*
 * Shows the centers in a GetPinCode result in a RecyclerView, using the same row layout as the
 * center list. Every bind, count and click calls pinCodeList.getResult() again, so the adapter
 * shows that object's current list. Tapping a row opens CenterDetail for that center.
 */
package com.veldezo.distributor.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldezo.distributor.Activities.CenterDetail;
import com.veldezo.distributor.Models.GetPinCode;
import com.veldezo.distributor.R;

public class GetPinCodeAdapter extends RecyclerView.Adapter<GetPinCodeAdapter.ViewHolder> {
    GetPinCode pinCodeList;
    Context context;
    public GetPinCodeAdapter(Context c,GetPinCode list) {
        this.pinCodeList = list;
        this.context = c;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.center_list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each row shows the cover photo, which the Fresco view loads from the parsed Uri, along
        // with the center, city and state names of the result at this position.
        Uri uri = Uri.parse(pinCodeList.getResult().get(position).getCoverPhoto());
        holder.simpleDraweeView.setImageURI(uri);
        holder.txtCenterName.setText(pinCodeList.getResult().get(position).getCenterName());
        holder.txtCityName.setText(pinCodeList.getResult().get(position).getCityName());
        holder.txtStateName.setText(pinCodeList.getResult().get(position).getStateName());
    }

    @Override
    public int getItemCount() {
        return pinCodeList.getResult().size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView simpleDraweeView;
        TextView txtCenterName, txtCityName, txtStateName;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.img_network);
            txtCenterName = itemView.findViewById(R.id.txt_center_name);
            txtCityName = itemView.findViewById(R.id.txt_city_name);
            txtStateName = itemView.findViewById(R.id.txt_state_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is clicked, so it matches the row's
                    // current place in the list.
                    int position = getAdapterPosition();
                    int centerID = pinCodeList.getResult().get(position).getCenterID();
                    Intent intent = new Intent(context, CenterDetail.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context given to the
                    // adapter is not an Activity, such as an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The ID is passed under the CENTER_ID key, the same key the center list
                    // adapter uses.
                    intent.putExtra("CENTER_ID",centerID);
                    context.startActivity(intent);
                }
            });
        }
    }
}
