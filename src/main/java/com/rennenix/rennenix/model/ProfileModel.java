package com.rennenix.rennenix.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The logged-in user (rst.user of the login response), kept as the single row of tb_profile.
 */
@DatabaseTable(tableName = "tb_profile")
public class ProfileModel {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "phone")
    public String phone;
    @DatabaseField(columnName = "avatar_url")
    public String avatar_url;

    // 有手机号即为已登录
    public boolean islogin() {
        return !TextUtils.isEmpty(phone);
    }
}
