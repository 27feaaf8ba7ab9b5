/*
 * Holds the phone, date, register and reward views of one invite row.
 */
package com.rennenix.rennenix.adapter;

import android.widget.TextView;

public class InviteViewHolder {

        /**手机号*/
        TextView phone;

        /**日期*/
        TextView date;

        /**注册*/
        TextView register;

        /**奖励*/
        TextView reward;
}
