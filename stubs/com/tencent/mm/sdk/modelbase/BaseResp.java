// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk), which no registry serves: the answer the
// WeChat app gives to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    /** The stand-in's own codes. */
    public interface ErrCode {
        int ERR_OK = 1;
        int ERR_USER_CANCEL = 2;
        int ERR_AUTH_DENIED = 3;
    }
}
