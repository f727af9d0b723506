// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which is not served here.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
}
