/*
 * Forwards Flutter tracking events to the host event loggers. sendEvent calls
 * MobClickCombiner.onEvent with the VesselManager context, passing category before eventName.
 * sendEventV3 calls AppLogNewUtils.onEventV3. Extra maps are wrapped in JSONObject, and a null map
 * is passed on as null.
 */
package com.bytedance.flutter.vessel.impl.monitor;

import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.host.api.monitor.IHostTrackService;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.MobClickCombiner;

import java.util.Map;

import org.json.JSONObject;

/**
 * 实现日志上报
 */
public class HostTrackImpl implements IHostTrackService {


    @Override
    public void sendEvent(String eventName,String category,String label,long value,long ext_value,Map<String,Object> extraMap) {
        MobClickCombiner.onEvent(VesselManager.getInstance().getContext(),category,eventName,label,value,ext_value,
                extraMap == null ? null :new JSONObject(extraMap));
    }

    @Override
    public void sendEventV3(String eventName, Map<String, Object> p) {
        AppLogNewUtils.onEventV3(eventName,p == null? null :new JSONObject(p));
    }
}
