package com.bytedance.praisedialoglib;

public final class R
{

    public static final class attr
    {

        private attr()
        {
        }

        public static final int clickableBackground = 0x7f04018d;
        public static final int listChoiceIndicatorMultiple = 0x7f040376;
        public static final int listChoiceIndicatorSingle = 0x7f040378;
    }

    public static final class color
    {

        private color()
        {
        }

        public static final int black = 0x7f060039;
        public static final int blue = 0x7f06003c;
        public static final int market_feedback_dialog_bg = 0x7f060143;
        public static final int market_feedback_divider_color = 0x7f060144;
        public static final int market_feedback_good_bg = 0x7f060145;
        public static final int market_feedback_title_color = 0x7f060146;
        public static final int pink = 0x7f0601cc;
        public static final int transparent = 0x7f0602e5;
        public static final int white = 0x7f0602f5;
    }

    public static final class drawable
    {

        private drawable()
        {
        }

        public static final int ic_praise_dialog_close = 0x7f080227;
        public static final int ic_praise_good = 0x7f080228;
        public static final int praise_custom_dialog_bg = 0x7f0802b7;
        public static final int praise_dialog_bg = 0x7f0802b8;
        public static final int praise_dialog_feedback_bg = 0x7f0802b9;
        public static final int praise_dialog_praise_bg = 0x7f0802ba;
    }

    public static final class id
    {

        private id()
        {
        }

        public static final int dialog_container = 0x7f09024f;
        public static final int market_feedback_bottom_layout = 0x7f0903cf;
        public static final int market_feedback_dialog_center = 0x7f0903d0;
        public static final int market_feedback_dialog_close = 0x7f0903d1;
        public static final int market_feedback_dialog_tips = 0x7f0903d2;
        public static final int market_feedback_dialog_title = 0x7f0903d3;
        public static final int market_feedback_divider = 0x7f0903d4;
        public static final int tv_market_feedback_dialog_complaint = 0x7f09067b;
        public static final int tv_market_feedback_dialog_praise = 0x7f09067c;
    }

    public static final class layout
    {

        private layout()
        {
        }

        public static final int praise_dialog = 0x7f0c0188;
    }

    public static final class string
    {

        private string()
        {
        }

        public static final int app_name = 0x7f100082;
        public static final int praise_dialog_complaint = 0x7f1003a8;
        public static final int praise_dialog_praise = 0x7f1003a9;
        public static final int praise_dialog_tips = 0x7f1003aa;
        public static final int praise_dialog_title = 0x7f1003ab;
    }

    public static final class style
    {

        private style()
        {
        }

        public static final int Praise_Dialog_Alert = 0x7f110135;
    }

}
