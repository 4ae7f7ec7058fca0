// Stand-in for the com.tencent.mm.opensdk sign-in/share SDK: a request sent to the messenger.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
