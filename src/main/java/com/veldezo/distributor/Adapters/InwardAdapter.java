/*
 * Lists inward consignments in a RecyclerView, one card per InwardData showing its consignment
 * number and type. The card background shows whether the entry is already stored: white when
 * isAddedInDB is true and light grey otherwise.
 */
package com.veldezo.distributor.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veldezo.distributor.Models.InwardData;
import com.veldezo.distributor.R;

import java.util.List;

public class InwardAdapter extends RecyclerView.Adapter<InwardAdapter.ViewHolder> {
    Context context;
    List<InwardData> inwardList;

    public InwardAdapter(Context c, List<InwardData> inwardList) {
        this.context = c;
        this.inwardList = inwardList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inward_list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InwardData inwardData = inwardList.get(position);
        holder.txtConsNo.setText(inwardData.getConsNo());
        holder.txtConsType.setText(inwardData.getConsType());
        // Both branches set a colour because holders are recycled; if only one did, a reused card
        // would keep the colour of the row it showed before.
        if(inwardData.isAddedInDB()){
            holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }else{
            holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.colorLightGrey));
        }
    }


    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return inwardList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtConsNo,txtConsType;
        CardView mainLayout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // txt_1 holds the consignment number and txt_2 the consignment type, as
            // onBindViewHolder binds them.
            txtConsNo = itemView.findViewById(R.id.txt_1);
            txtConsType = itemView.findViewById(R.id.txt_2);
            mainLayout = itemView.findViewById(R.id.mainLayout);
        }
    }
}
