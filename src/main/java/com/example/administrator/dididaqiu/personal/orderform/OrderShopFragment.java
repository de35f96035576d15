/*
 * Inflates the shop order layout and links its ListView to the empty-state TextView; no adapter is
 * set and nothing is loaded.
 */
package com.example.administrator.dididaqiu.personal.orderform;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;

/**
 * 商城订单。The shop has no order op in Contents, so the list stays empty and shows "暂无订单".
 */
public class OrderShopFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ordershop, container, false);
        ListView shop_orderList = (ListView) view.findViewById(R.id.shop_orderList);
        TextView shop_orderEmpty = (TextView) view.findViewById(R.id.shop_orderEmpty);
        // ListView only toggles visibility between itself and this view, showing the empty view
        // while the adapter is null or empty. Both views must therefore already be in the inflated
        // layout.
        shop_orderList.setEmptyView(shop_orderEmpty);
        return view;
    }
}
