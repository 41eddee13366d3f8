/*
 * Supplies one row per brand string to a drop-down or list, inflating request_spinner_layout for
 * each position and writing that brand's text into it.
 */
package com.fenvonex.teardown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class DropDownMenuAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    String [] brands;

    public DropDownMenuAdapter (Context context, String [] brands){
        this.context = context;
        this.brands = brands;
        inflater = LayoutInflater.from (context);
    }

    @Override
    public int getCount() {
        // The row count equals the array length, so every index that getView receives is a valid
        // brands index.
        return brands.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
         // A new view is inflated on every call, and any recycled view passed in is discarded.
         view = inflater.inflate (R.layout.request_spinner_layout, null);
         TextView text = view.findViewById (R.id.requestSpinner_brand);
         text.setText (brands [i]);

        return view;
    }
}
