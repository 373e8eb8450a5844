/*
 * ArrayAdapter would show each item's toString(). Both getView and getDropDownView go through
 * bindName, which replaces that text with the bean's name, so the closed spinner and its open list
 * show the same label.
 */
package com.quasavik.mylibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.BillGoodsBean;

import java.util.List;

/**
 * The goods Spinner of BillDataActivity's saving dialog: each row shows a goods name, and the
 * selected item is the BillGoodsBean itself.
 */
public class BillGoodsSpinner_Adapter extends ArrayAdapter<BillGoodsBean> {

    public BillGoodsSpinner_Adapter(Context context, List<BillGoodsBean> goodsList) {
        // The root of simple_spinner_item is a TextView, which the cast in bindName relies on.
        super(context, android.R.layout.simple_spinner_item, goodsList);
        // The open list uses the platform's dropdown row, whose root is also a TextView.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindName(super.getDropDownView(position, convertView, parent), position);
    }

    private View bindName(View view, int position) {
        ((TextView) view).setText(getItem(position).getName());
        return view;
    }
}
