/*
 * Defines named integer codes, split by prefix into notification codes and operation codes, each
 * kind in its own numeric range. The constants are listed alphabetically, so reading by value
 * means jumping around the list. Every value is distinct, and all operation codes are below 400,
 * so a single int is enough to tell which constant is meant.
 */
package com.ss.ttvideoengine;

public class TTVideoEngineMessageDef {
    /**
     * The one notification code outside the contiguous 400–417 block of the other notification
     * constants.
     */
    public static final int MSG_NOTIFY_ABR_PREDICT_RESULT = 600;
    /**
     * The other notification codes fill 400 through 417 with no gaps; for example, buffer start
     * and end are 415 and 416, and the bitrate change is 417.
     */
    public static final int MSG_NOTIFY_BITRATE_CHANGED = 417;
    public static final int MSG_NOTIFY_BUFFERING_UPDATE = 403;
    public static final int MSG_NOTIFY_BUFFER_END = 416;
    public static final int MSG_NOTIFY_BUFFER_START = 415;
    public static final int MSG_NOTIFY_FETCH_VIDEO_INFO = 411;
    public static final int MSG_NOTIFY_LOAD_STATE = 401;
    public static final int MSG_NOTIFY_ON_COMPLETION = 408;
    public static final int MSG_NOTIFY_ON_ERROR = 409;
    public static final int MSG_NOTIFY_ON_PREPARE = 404;
    public static final int MSG_NOTIFY_ON_PREPARED = 405;
    public static final int MSG_NOTIFY_PLAYBACK_STATE = 400;
    public static final int MSG_NOTIFY_RENDER_START = 406;
    public static final int MSG_NOTIFY_SEEK_COMPLETION = 414;
    public static final int MSG_NOTIFY_STREAM_CHANGED = 407;
    public static final int MSG_NOTIFY_URL_ROUTE_FAIL = 413;
    public static final int MSG_NOTIFY_VIDEO_ENGINE_INFO = 412;
    public static final int MSG_NOTIFY_VIDEO_SIZE_CHANGE = 402;
    public static final int MSG_NOTIFY_VIDEO_STATUS_EXCEPTION = 410;
    /**
     * Zero is the lowest code here. The plain playback and source operations fill 0 through 23
     * without gaps, from play at 1 and pause at 2 through prepare at 22 and start at 23.
     */
    public static final int MSG_OPERATION_CLOSE_OLD_SOURCE = 0;
    /**
     * Together with the IP address parse code 301, this forms a separate 300 block between the
     * query codes and the notification codes.
     */
    public static final int MSG_OPERATION_DNS_COMPLETE = 300;
    /**
     * Read-back codes fill 150 through 156, from the system player check at 150 to the codec
     * support check at 156.
     */
    public static final int MSG_OPERATION_GET_CURRENT_TIME = 151;
    public static final int MSG_OPERATION_GET_ERROR_INFO = 154;
    /**
     * Option codes fill 101 through 107, mixing set and get: int is set at 101 and read at 103,
     * long at 102 and 104, float at 105 and 106, and string read at 107.
     */
    public static final int MSG_OPERATION_GET_FLOAT_OPTION = 106;
    public static final int MSG_OPERATION_GET_HEIGHT = 153;
    public static final int MSG_OPERATION_GET_INT_OPTION = 103;
    public static final int MSG_OPERATION_GET_LONG_OPTION = 104;
    public static final int MSG_OPERATION_GET_STRING_OPTION = 107;
    public static final int MSG_OPERATION_GET_WIDTH = 152;
    public static final int MSG_OPERATION_IS_MUTE = 155;
    public static final int MSG_OPERATION_IS_SUPPORT_BYTEVC1 = 156;
    public static final int MSG_OPERATION_IS_SYSTEM_PLAYER = 150;
    public static final int MSG_OPERATION_PARSE_IPADDRESS = 301;
    public static final int MSG_OPERATION_PAUSE = 2;
    public static final int MSG_OPERATION_PAUSE_BY_INT = 11;
    public static final int MSG_OPERATION_PLAY = 1;
    public static final int MSG_OPERATION_PREPARE = 22;
    public static final int MSG_OPERATION_RELEASE = 4;
    public static final int MSG_OPERATION_RELEASE_ASYNC = 5;
    public static final int MSG_OPERATION_SEEK_TO = 7;
    public static final int MSG_OPERATION_SETDATASOURCE_DS = 13;
    public static final int MSG_OPERATION_SETDATASOURCE_FD = 12;
    /**
     * Setup codes fill 50 through 55, covering async init, playback parameters and surface or
     * surface holder binding.
     */
    public static final int MSG_OPERATION_SET_ASYNC_INIT = 50;
    public static final int MSG_OPERATION_SET_DIRECT_MDL = 20;
    public static final int MSG_OPERATION_SET_DIRECT_MDL_FP = 21;
    public static final int MSG_OPERATION_SET_DIRECT_URL = 19;
    public static final int MSG_OPERATION_SET_FLOAT_OPTION = 105;
    public static final int MSG_OPERATION_SET_INT_OPTION = 101;
    public static final int MSG_OPERATION_SET_LOCAL_URL = 18;
    public static final int MSG_OPERATION_SET_LONG_OPTION = 102;
    public static final int MSG_OPERATION_SET_LOOP = 6;
    public static final int MSG_OPERATION_SET_MUTE = 10;
    public static final int MSG_OPERATION_SET_PLAYBACK_PARAM = 53;
    public static final int MSG_OPERATION_SET_PLAYITEM = 17;
    public static final int MSG_OPERATION_SET_PRELOAD_ITEM = 15;
    public static final int MSG_OPERATION_SET_SURFACE = 54;
    public static final int MSG_OPERATION_SET_SURFACE_HOLDER = 55;
    public static final int MSG_OPERATION_SET_TEST_SPEED_ENABLE = 52;
    public static final int MSG_OPERATION_SET_UNSUPPORT_SAMPLERATE = 51;
    public static final int MSG_OPERATION_SET_VIDEOID = 14;
    public static final int MSG_OPERATION_SET_VIDEO_MODEL = 16;
    public static final int MSG_OPERATION_SET_VOLUME = 9;
    public static final int MSG_OPERATION_START = 23;
    public static final int MSG_OPERATION_STOP = 3;
    public static final int MSG_OPERATION_SWITCH_RESOLUTION = 8;

    /**
     * Holds no state, since every member is a static constant.
     */
    public TTVideoEngineMessageDef() {
    }
}
