/*
 * Feeds inward search results to a list-style AdapterView, one row per result showing its
 * consignment number, type name, source and entry date. The inflater is fetched once in the
 * constructor and reused. getView reuses a recycled row when offered one and rebinds all four
 * fields each time.
 */
package com.veldezo.distributor.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldezo.distributor.Models.InwardSearchResult;
import com.veldezo.distributor.R;

import java.util.List;

public class InwardSearchListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    List<InwardSearchResult.ResultBean> inwardList;

    public InwardSearchListAdapter(Context context, List<InwardSearchResult.ResultBean> inwardList) {
        this.context = context;
        this.inwardList = inwardList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return inwardList.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position as an Integer, not the result bean, so read inwardList to get
        // a row's data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        if (convertView == null)
            view = inflater.inflate(R.layout.search_result_list_layout, null);
        else
            view = convertView;

        TextView txt_cons_no, txt_cons_type, txt_cons_inward_from, txt_cons_inward_on;

        txt_cons_no = view.findViewById(R.id.txt_cons_no);
        txt_cons_type = view.findViewById(R.id.txt_cons_type);
        txt_cons_inward_from = view.findViewById(R.id.txt_cons_inward_from);
        txt_cons_inward_on = view.findViewById(R.id.txt_cons_inward_on);


        // Concatenation turns each value into text, so numeric fields are accepted and a null
        // value shows as the word null.
        txt_cons_no.setText(""+inwardList.get(position).getConsNo());
        txt_cons_type.setText(""+inwardList.get(position).getTypeName());
        txt_cons_inward_from.setText(""+inwardList.get(position).getInwardFrom());
        txt_cons_inward_on.setText(""+inwardList.get(position).getEntryDate());

        return view;
    }


}
