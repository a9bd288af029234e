// Stand-in for the ws-channel SDK's channel service (com.bytedance.common.wschannel.server): the
// service the SDK runs its long connection in. No long connection is served here, so it is a plain
// started service that binds nothing; subclasses exist to be declared under their own names.
package com.bytedance.common.wschannel.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WsChannelService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
