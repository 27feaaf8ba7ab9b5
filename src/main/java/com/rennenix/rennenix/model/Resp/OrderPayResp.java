/*
 * Order payment response whose rst is the OrderPaymentModel itself.
 */
package com.rennenix.rennenix.model.Resp;

import com.rennenix.rennenix.model.OrderPaymentModel;

public class OrderPayResp extends BaseResp {
    public OrderPaymentModel rst;
}
