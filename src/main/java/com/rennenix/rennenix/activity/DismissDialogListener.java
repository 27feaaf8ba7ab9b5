/*
 * Dialog button listener for AddressSelectSuccessCallback's area alert; clicking only dismisses
 * the dialog and leaves the user on the address list.
 */
package com.rennenix.rennenix.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final AddressSelectSuccessCallback parent;

    DismissDialogListener(AddressSelectSuccessCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
