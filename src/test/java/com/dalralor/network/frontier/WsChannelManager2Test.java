package com.dalralor.network.frontier;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalralor.foundation.utils.AppInfoProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WsChannelManager2Test {

    @Test
    public void connectDispatchesPendingMessagesNewerThanTheLastReadOne() {
        // The host's last read id is 5, so message 5 counts as already read and only 7 and 8 are
        // newer.
        HostConfig host = new HostConfig(5L);
        host.pending.add(message("5", 1, "{\"red_dot_type\":1}"));
        host.pending.add(message("7", 1, "{\"red_dot_type\":1}"));
        host.pending.add(message("8", 2, "{}"));
        List<String> handled = new ArrayList<>();
        // The manager is a shared singleton. Its config and handler must be in place before
        // connect(), which subscribes and dispatches.
        WsChannelManager2.INSTANCE.setConfig(host);
        // The handler is registered for type 1 only; message 8 is type 2 and finds no handler.
        WsChannelManager2.INSTANCE.registerHandler(1, message -> handled.add(message.getMsgId()));

        WsChannelManager2.INSTANCE.connect();

        // 5 was read already; 8 has no handler but still counts as read.
        assertEquals(List.of("7"), handled);
        assertEquals(8L, WsChannelManager2.INSTANCE.getLastReadMsgId());
    }

    private static FrontierMessage message(String id, int type, String content) {
        FrontierMessage message = new FrontierMessage();
        message.setMsgId(id);
        message.setType(type);
        message.setContent(content);
        return message;
    }

    private static class HostConfig implements FrontierConfig {
        final ArrayList<FrontierMessage> pending = new ArrayList<>();
        private long lastReadMsgId;

        HostConfig(long lastReadMsgId) {
            this.lastReadMsgId = lastReadMsgId;
        }

        /**
         * Only the read id and the subscription matter here. The other members return fixed
         * values, null included, and connect() gets by with them.
         */
        @Override public String getConfigValue(String key) { return ""; }
        @Override public void putString(String key, String value) { }
        @Override public long getLastReadMsgId() { return lastReadMsgId; }
        @Override public void setLastReadMsgId(long msgId) { lastReadMsgId = msgId; }

        @Override
        public void subscribeMessages(Function1<? super ArrayList<FrontierMessage>, Unit> listener) {
            // Hands over a copy at once, on the subscribing thread, so dispatch is over when
            // connect() returns and the asserts need no waiting.
            listener.invoke(new ArrayList<>(pending));
        }

        @Override public String getDeviceId() { return "device"; }
        @Override public int getSdkVersion() { return 1; }
        @Override public Application getApplication() { return null; }
        @Override public AppInfoProvider getThreadPool() { return null; }
        @Override public boolean isEnabled() { return true; }
    }
}
