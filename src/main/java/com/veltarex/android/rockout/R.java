package com.veltarex.android.rockout;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int electric=0x7f020000;
        public static final int ic_menu_add_sound=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int semihollow=0x7f020003;
    }
    public static final class id {
        public static final int button_1=0x7f060000;
        public static final int button_2=0x7f060001;
        public static final int button_3=0x7f060002;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int a_5_muted_small=0x7f040000;
        public static final int a_5_open_small=0x7f040001;
        public static final int c_maj_down_small=0x7f040002;
        public static final int c_maj_up_small=0x7f040003;
        public static final int d_5_muted_small=0x7f040004;
        public static final int d_5_open_small=0x7f040005;
        public static final int d_maj_down_small=0x7f040006;
        public static final int d_maj_up_small=0x7f040007;
        public static final int e_5_muted_small=0x7f040008;
        public static final int e_5_open_small=0x7f040009;
        public static final int g_maj_down_small=0x7f04000a;
        public static final int g_maj_up_small=0x7f04000b;
    }
    public static final class string {
        public static final int about_text=0x7f050001;
        public static final int about_title=0x7f050000;
        public static final int app_description=0x7f050003;
        public static final int app_name=0x7f050002;
        public static final int help_toast=0x7f050004;
    }
}
