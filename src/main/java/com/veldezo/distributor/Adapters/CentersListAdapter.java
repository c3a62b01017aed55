/*
 * Backs a RecyclerView of centers in which a null entry in the list stands for a loading row drawn
 * with a progress layout. getItemViewType picks the row type from whether the entry is null,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on the holder
 * class. Tapping a center row opens CenterDetail for that center. The caller shares the list
 * through the public field, so any change to it must be followed by the adapter's notify calls for
 * RecyclerView to stay consistent.
 */
package com.veldezo.distributor.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldezo.distributor.Activities.CenterDetail;
import com.veldezo.distributor.Models.NetworkList;
import com.veldezo.distributor.R;

import java.util.List;

public class CentersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns these codes and onCreateViewHolder checks them, and any type other
     * than VIEW_TYPE_ITEM gets the loading layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    public List<NetworkList.ResultBean> mItemList;
    Context context;

    public CentersListAdapter(Context c, List<NetworkList.ResultBean> mItemList) {
        this.mItemList = mItemList;
        this.context = c;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.center_list_item,parent,false);
            return new ItemViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading,parent,false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            populateItemRows((ItemViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: the list [a, b, null] gives types 0, 0, 1, so the third row gets the loading
        // layout.
        return mItemList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView simpleDraweeView;
        TextView txtCenterName, txtCityName, txtStateName;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            simpleDraweeView = itemView.findViewById(R.id.img_network);
            txtCenterName = itemView.findViewById(R.id.txt_center_name);
            txtCityName = itemView.findViewById(R.id.txt_city_name);
            txtStateName = itemView.findViewById(R.id.txt_state_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is clicked, not stored when it is bound,
                    // so it stays correct after rows move. NO_POSITION, which the holder reports
                    // once it is no longer tied to a list position, is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // The center ID reaches CenterDetail under the CENTER_ID extra key.
                    int centerID = mItemList.get(position).getCenterID();
                    Intent intent = new Intent(context,CenterDetail.class);
                    intent.putExtra("CENTER_ID",centerID);
                    context.startActivity(intent);
                }
            });

        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


    /**
     * Nothing is bound here, so the loading row's look comes only from the item_loading layout.
     */
    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        //ProgressBar would be displayed
    }

    private void populateItemRows(ItemViewHolder viewHolder, int position) {
        NetworkList.ResultBean data = mItemList.get(position);
        // The cover photo string is parsed into a Uri and handed to the Fresco view, which loads
        // the image from it.
        Uri uri = Uri.parse(data.getCoverPhoto());
        viewHolder.simpleDraweeView.setImageURI(uri);
        viewHolder.txtCenterName.setText(data.getCenterName());
        viewHolder.txtCityName.setText(data.getCityName());
        viewHolder.txtStateName.setText(data.getStateName());

    }


}
