// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk), which no registry serves: the sign-in
// request and the answer carrying the authorization code.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    /** The command type of a sign-in (the stand-in's own value). */
    public static final int COMMAND_TYPE = 10;

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        public String scope;
        public String state;

        @Override
        public int getType() {
            return COMMAND_TYPE;
        }
    }

    public static class Resp extends BaseResp {

        public String code;
        public String state;
    }
}
