/*
 * Dialog button listener that captures a list position. On click, it reads that row's address from
 * the adapter and passes it to deleteAddress.
 */
package com.rennenix.rennenix.activity;

import android.content.DialogInterface;
import android.widget.AdapterView;

import com.rennenix.rennenix.model.MyAddressModel;

class AddressDeleteClickListener implements DialogInterface.OnClickListener {
    final MyAddressListActivity activity;
    final AdapterView listView;
    final int position;

    AddressDeleteClickListener(MyAddressListActivity activity, AdapterView listView, int position) {
        this.activity = activity;
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The item is looked up at click time, so the row at position must not change while the
        // dialog is open.
        MyAddressModel.Rst.Address address = (MyAddressModel.Rst.Address) listView.getAdapter().getItem(position);
        activity.deleteAddress(address);
    }
}
