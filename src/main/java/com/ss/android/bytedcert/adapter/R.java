package com.ss.android.bytedcert.adapter;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int key_external_derectory_device_parameter = 2131755774;
        public static final int just_now = 2131755773;
        public static final int minutes_ago = 2131755838;
        public static final int hours_ago = 2131755760;
        public static final int app_name = 2131755138;

        private string() {
        }
    }

    public static final class id {
        public static final int x86_support = 2131298059;
        public static final int log_switcher = 2131297211;

        private id() {
        }
    }

    public static final class layout {
        public static final int network_ttnet_inner_debug_activity = 2131493220;

        private layout() {
        }
    }
}
