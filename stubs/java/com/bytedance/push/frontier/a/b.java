// Stand-in for the push SDK's frontier hook (com.bytedance.push.frontier.a, named b as its callers name
// it): the app implements it so the push SDK can hand its channel message listener to the app's
// frontier (a(listener)) and take it back (a()).
package com.bytedance.push.frontier.a;

public interface b {
    void a();

    void a(com.bytedance.common.wschannel.app.b msgListener);
}
