/*
 * Stand-in for the agile logger's log line record (not served by any registry): level, tag,
 * message, how mObj is to be formatted (mFormatType), the objects themselves and the kind of
 * operation (oprationType, 1 = write).
 */
package com.ss.android.agilelogger;

import com.ss.android.agilelogger.utils.FormatUtils;

public final class LogItem {
    public int mLevel;
    public String mTag;
    public String mMsg;
    public FormatUtils.TYPE mFormatType;
    public Object mObj;
    public Object mObj2;
    public int oprationType;

    public static LogItem obtain() {
        return new LogItem();
    }
}
