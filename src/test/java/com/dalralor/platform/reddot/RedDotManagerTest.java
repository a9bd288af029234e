package com.dalralor.platform.reddot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.dalralor.network.frontier.FrontierConfig;
import com.dalralor.network.frontier.FrontierMessage;
import com.dalralor.network.frontier.MessageExtra;
import com.dalralor.network.frontier.WsChannelManager2;
import com.dalralor.platform.TestPlatformApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestPlatformApp.class)
public class RedDotManagerTest {
    /**
     * Backs the config proxy's getConfigValue and putString; a key never put reads back as an
     * empty string, not null.
     */
    private final Map<String, String> stored = new HashMap<>();
    /**
     * Fill before connect: the whole list is handed over when the subscription is made.
     */
    private final ArrayList<FrontierMessage> pending = new ArrayList<>();
    private long lastReadMsgId;

    @SuppressWarnings("unchecked")
    private FrontierConfig hostConfig() {
        return (FrontierConfig) Proxy.newProxyInstance(FrontierConfig.class.getClassLoader(),
                new Class<?>[] {FrontierConfig.class}, (proxy, method, arguments) -> {
                    switch (method.getName()) {
                        case "getConfigValue":
                            return stored.containsKey(arguments[0]) ? stored.get(arguments[0]) : "";
                        case "putString":
                            stored.put((String) arguments[0], (String) arguments[1]);
                            return null;
                        case "getLastReadMsgId":
                            return lastReadMsgId;
                        case "setLastReadMsgId":
                            lastReadMsgId = (Long) arguments[0];
                            return null;
                        case "isEnabled":
                            return true;
                        case "subscribeMessages":
                            ((Function1<ArrayList<FrontierMessage>, Object>) arguments[0]).invoke(pending);
                            return null;
                        default:
                            return null;
                    }
                });
    }

    private FrontierMessage redDotMessage(String msgId, int redDotType, Integer status) {
        FrontierMessage message = new FrontierMessage();
        message.setMsgId(msgId);
        // Type 1 matches the handler registered for type 1 in the test.
        message.setType(1);
        // Content carries only red_dot_type; for type 7 it is {"red_dot_type":7}.
        message.setContent("{\"red_dot_type\":" + redDotType + "}");
        // A null status leaves the message without an extra.
        if (status != null) {
            MessageExtra extra = new MessageExtra();
            extra.setStatus(status);
            message.setExtra(extra);
        }
        return message;
    }

    @Test
    public void frontierMessageReachesTheObservedDotAndActivatingItIsKept() throws Exception {
        // The config is set before the handler is registered and connect is called.
        WsChannelManager2.INSTANCE.setConfig(hostConfig());
        WsChannelManager2.INSTANCE.registerHandler(1, new RedDotMessageHandler());
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        List<Boolean> clearedStates = new ArrayList<>();
        // Records isStatusCleared on every emission; only the last entry is asserted.
        RedDotManager.INSTANCE.observeMyMsgRedDot(activity, dot -> clearedStates.add(dot.isStatusCleared()));

        // Message 1 is red-dot type 1 with status 0, message 2 is type 7 with status 1; after
        // delivery the observed dot reads as cleared.
        pending.add(redDotMessage("1", 1, 0));
        pending.add(redDotMessage("2", 7, 1));
        WsChannelManager2.INSTANCE.connect();
        shadowOf(Looper.getMainLooper()).idle();

        // Both the observed dot and the aggregate read as cleared.
        assertTrue(clearedStates.get(clearedStates.size() - 1));
        assertTrue(RedDotManager.INSTANCE.getAggregateRedDot().isStatusCleared());

        // Activating type 1 and making it visible turns it to not cleared.
        RedDotManager.INSTANCE.activateRedDot(1);
        RedDotManager.INSTANCE.setRedDotVisible(1, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(clearedStates.get(clearedStates.size() - 1));
        assertFalse(RedDotManager.INSTANCE.getAggregateRedDot().isStatusCleared());
        MyMsgRedDot dot = RedDotMessageHandler.Companion.getInstance().getHandler(1);
        assertTrue(dot.isVisible());
        // The new state is stored under my_msg_red_dot with msg_status 1 and red_dot_type 1.
        JSONObject cached = new JSONObject(stored.get("my_msg_red_dot"));
        assertEquals(1, cached.getInt("msg_status"));
        assertEquals(1, cached.getInt("red_dot_type"));
        // A fresh handler reads the stored state, so the uncleared status outlives the live
        // instance.
        assertFalse(((MyMsgRedDot) new RedDotMessageHandler().getHandler(1)).isStatusCleared());
    }
}
