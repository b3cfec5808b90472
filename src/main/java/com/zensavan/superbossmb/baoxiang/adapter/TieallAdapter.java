/*
 * Shows one line of text per Tieinfo item: its begin, end and charge amounts, each divided by 100,
 * joined with fixed spacer text. AdapterBase calls getExView once per row and supplies the item
 * through getItem; every call inflates a new list_gys view.
 */
package com.zensavan.superbossmb.baoxiang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.estewardslib.base.AdapterBase;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.been.Tieinfo;

public class TieallAdapter<T> extends AdapterBase<T> {

    public TieallAdapter(Activity a) {
        super(a);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.list_gys, null);
        // The cast means the list must hold only Tieinfo objects.
        Tieinfo tieinfo = (Tieinfo) getItem(position);
        TextView textView = (TextView) view.findViewById(R.id.tv_text);
        // Each amount is divided by 100 before display; if the getters return integer types, the
        // fraction is dropped, so 12345 shows as 123.
        textView.setText(tieinfo.getBeginAmount() / 100 + "  -   " + tieinfo.getEndAmount() / 100 + "          - - - - - " + tieinfo.getChargeAmount() / 100);
        return view;
    }
}
