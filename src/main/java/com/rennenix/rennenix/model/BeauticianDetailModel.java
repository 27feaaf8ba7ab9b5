/*
 * Flat holder of one beautician's string fields, with tags as a BTagModel list.
 */
package com.rennenix.rennenix.model;

import java.util.List;

public class BeauticianDetailModel {
   public String bid,b_name,b_photo,b_info,b_cert,b_tech_total,b_specialty_total,b_polite_total,b_stime;
   public List<BTagModel> b_tag;
}
