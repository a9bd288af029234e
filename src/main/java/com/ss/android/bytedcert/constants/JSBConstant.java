/*
 * Defines distinct request codes 1 and 2 for taking and picking photos, three card-photo side
 * names, and one shared side-to-image map.
 */
package com.ss.android.bytedcert.constants;

import com.ss.android.bytedcert.model.ImageInfo;

import java.util.HashMap;
import java.util.Map;

public class JSBConstant {
    public static final int TAKE_PHOTO_ACTIVITY_CODE = 1;
    public static final int PICK_PHOTO_ACTIVITY_CODE = 2;

    // front-身份证正面
    public static final String FRONT = "front";
    // back-身份证背面
    public static final String BACK = "back";
    // hold-手持证件照
    public static final String HOLD = "hold";

    /**
     * It is static and mutable, so a single map is shared process-wide.
     */
    public static Map<String, ImageInfo> imageInfoMap = new HashMap<>();
}
