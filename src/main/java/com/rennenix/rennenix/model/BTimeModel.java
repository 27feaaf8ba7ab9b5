/*
 * Carries a b_time and b_status pair plus a selection flag that starts false, on top of the
 * inherited BaseResp fields.
 */
package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;

public class BTimeModel extends BaseResp{
   public String b_time;
   public String b_status;
   public boolean isselected = false;

   public BTimeModel(String b_time, String b_status) {
      this.b_time = b_time;
      this.b_status = b_status;
   }
}
