package com.ss.android.night;

public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int NightMode_android_textColor = 0;
        public static final int NightMode_android_background = 1;
        public static final int NightMode_android_src = 2;
        public static final int[] NightMode = {
                android.R.attr.textColor,
                android.R.attr.background,
                android.R.attr.src
        };
    }

    public static final class id {
        private id() {
        }

        public static final int TagNightModeAttributeSet = 2131296297;
    }

    public static final class string {
        private string() {
        }

        public static final int hours_ago = 2131755760;
        public static final int just_now = 2131755773;
        public static final int minutes_ago = 2131755838;
    }
}
