package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;

/**
 * Login answer: rst.user is the profile to store.
 */
public class UserInfo extends BaseResp {
    public Rst rst;

    public static class Rst {
        public ProfileModel user;
    }
}
