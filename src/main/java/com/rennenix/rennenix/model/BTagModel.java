/*
 * Plain holder pairing a tag id with its display name.
 */
package com.rennenix.rennenix.model;

public class BTagModel {
   public String tid,tag_name;
}
