// Stand-in for the ws-channel SDK's client-side service (com.bytedance.common.wschannel.client): the
// service that relays channel messages to the app process. No long connection is served here, so it
// is a plain started service that binds nothing.
package com.bytedance.common.wschannel.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WsClientService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
