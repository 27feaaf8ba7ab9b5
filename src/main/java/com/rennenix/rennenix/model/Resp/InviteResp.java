/*
 * Invite response whose rst is the InviteModel itself, with no data level.
 */
package com.rennenix.rennenix.model.Resp;

import com.rennenix.rennenix.model.InviteModel;

public class InviteResp extends BaseResp {
    public InviteModel rst;
}
