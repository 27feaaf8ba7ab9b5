/*
 * Volley listener run after an address delete succeeds: it toasts a success message, removes the
 * address from the list adapter and ends loading.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.MyAddressModel;
import com.rennenix.rennenix.model.Resp.BaseResp;
import com.rennenix.rennenix.util.ToastUtil;

class AddressDeleteSuccessCallback implements com.android.volley.Response.Listener<BaseResp> {
    final MyAddressListActivity activity;
    final MyAddressModel.Rst.Address address;

    AddressDeleteSuccessCallback(MyAddressListActivity activity, MyAddressModel.Rst.Address address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onResponse(BaseResp resp) {
        ToastUtil.show(activity, "删除成功");
        // Removal uses the address object captured when the request was built, not anything in the
        // response body.
        activity.addressAdapter.removeItem(address);
        activity.hideLoading(null);
    }
}
