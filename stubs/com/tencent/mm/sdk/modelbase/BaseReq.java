// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk), which no registry serves: a request sent
// to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** The command type of the request. */
    public abstract int getType();
}
