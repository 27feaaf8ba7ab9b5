/*
 * One invite list row: a name and a ctime string.
 */
package com.rennenix.rennenix.model;

public class InviteListModel {
    public String name;

    public String ctime;

}
