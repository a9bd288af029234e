// Stand-in for the ws-channel SDK's message listener type (com.bytedance.common.wschannel.app, named b
// as its callers name it): the push SDK hands one to the app's frontier, which keeps it. Callers call
// no member of it.
package com.bytedance.common.wschannel.app;

public interface b {
}
