package com.bytedance.libsupermethodutil;

/**
 * Resources.
 */
public final class R
{
    public static final class string
    {
        public static final int app_name = 0x7f100082;

        private string()
        {
        }
    }
}
