// Stand-in for the WeChat SDK's response type (WeChat is not on this device).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
