/*
 * Flat holder for one comment record, every field kept as a string.
 */
package com.rennenix.rennenix.model;

public class CommentModel {
   public String cid,phone,c_status,c_note,c_ctime,avatar_url,uid,TS,b_polite_total,b_tech_total,b_specialty_total,oid,b_time,bid,late_time;
}
