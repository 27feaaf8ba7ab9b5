// Stands in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase): the result WeChat hands
// back to the app's callback screen.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String transaction;
}
