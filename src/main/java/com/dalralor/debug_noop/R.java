package com.dalralor.debug_noop;

public final class R {
    public static final class xml {
        public static final int network_security_config = 2131951625;

        private xml() {
        }
    }
}
