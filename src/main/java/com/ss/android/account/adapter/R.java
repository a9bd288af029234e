package com.ss.android.account.adapter;

public final class R {
    private R(){}
    public static final class string {
        private string() {}

        /**
         * 应用名称
         */
        public static final int app_name               = 2131755138;
        public static final int config_api_error = 2131755476;
        public static final int invoke_api_error = 2131755769;
        public static final int key_external_derectory_device_parameter = 2131755774;
        public static final int minutes_ago = 2131755838;
        public static final int hours_ago = 2131755760;
        public static final int just_now = 2131755773;
        public static final int token_host_list_is_not_added = 2131756066;
        public static final int sdk_version_params_error = 2131755979;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_show_dialog = 2131492916;
        public static final int network_ttnet_inner_debug_activity = 2131493220;
    }

    public static final class drawable {
        private drawable() {}

        public static final int close_popup_textpage = 2131231087;
    }

    public static final class id {
        private id() {}

        public static final int log_switcher = 2131297211;

        public static final int x86_support = 2131298059;
    }
}
