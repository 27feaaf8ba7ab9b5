/*
 * Minimal holder of a data string and a msg string.
 */
package com.rennenix.rennenix.model;

public class MsgModel {
   public String data;
   public String msg;
}
