/*
 * Response of adding an order: rst.data.payorder_id carries the payment order id.
 */
package com.rennenix.rennenix.model.Resp;

public class AddOrderResp extends BaseResp {
    public Rst rst;

    public static class Rst {
        public Data data;
    }

    public static class Data {
        public String payorder_id;
    }
}
