// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which is not served here.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
