/*
 * Caches the four views of an address row so recycled rows skip findViewById.
 */
package com.rennenix.rennenix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AddressViewHolder {

    /**姓名*/
    TextView name;

    /**手机号*/
    TextView phone;

    /**地址*/
    TextView address;

    /**默认图标*/
    ImageView defaultIcon;
}
