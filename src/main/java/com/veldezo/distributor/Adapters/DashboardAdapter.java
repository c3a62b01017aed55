/*
 * Supplies dashboard tiles to an AdapterView from a list of DashBoardData, each tile showing an
 * image resource and a title. Taps are reported to the hosting DashboardActivity through
 * SetGridClick. getView reuses a recycled view when it gets one and rebinds it every time.
 */
package com.veldezo.distributor.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldezo.distributor.Activities.DashboardActivity;
import com.veldezo.distributor.Models.DashBoardData;
import com.veldezo.distributor.R;

import java.util.ArrayList;

public class DashboardAdapter extends BaseAdapter {

    Context context;
    ArrayList<DashBoardData> list;
    public DashboardAdapter(Context context , ArrayList<DashBoardData> list){
        this.context=context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the item ID.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final DashBoardData data = (DashBoardData) getItem(position);
        if(view==null){
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view  = layoutInflater.inflate(R.layout.dashboard_list_item,parent,false);
        }
        ImageView imgItem  = view.findViewById(R.id.dashboard_item_img);
        TextView txtItem = view.findViewById(R.id.dashboard_item_txt);

        // getImgs is used as a drawable resource ID.
        imgItem.setImageResource(data.getImgs());
        txtItem.setText(data.getTitle());

        // The listener is set again on every bind, so a recycled view reports the item it now
        // shows and not the one it was created for. If the context is not a DashboardActivity, the
        // tap does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof DashboardActivity)
                    ((DashboardActivity)context).SetGridClick(data);
            }
        });
        return view;
    }
}
