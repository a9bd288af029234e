// Stand-in for the ws-channel SDK's connection event (com.bytedance.common.wschannel.event): the value
// a channel state listener receives with a connect or disconnect. Callers only pass it on.
package com.bytedance.common.wschannel.event;

public class ConnectEvent {
}
