// Stand-in for the WeChat SDK's request type (WeChat is not on this device).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
