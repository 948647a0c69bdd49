package me.james.biuedittext;

public final class R {
    public static final class attr {
        public static final int biu_duration = 0x7f030040;
        public static final int biu_text_color = 0x7f030041;
        public static final int biu_text_scale = 0x7f030042;
        public static final int biu_text_start_size = 0x7f030043;
        public static final int biu_type = 0x7f030044;
    }
    public static final class color {
        public static final int white = 0x7f05008a;
    }
    public static final class dimen {
        public static final int biu_text_start_size = 0x7f06004a;
    }
    public static final class id {
        public static final int flydown = 0x7f080074;
        public static final int flyup = 0x7f080075;
    }
    public static final class styleable {
        public static final int[] BiuEditStyle = { 0x7f030040, 0x7f030041, 0x7f030042, 0x7f030043, 0x7f030044 };
        public static final int BiuEditStyle_biu_duration = 0;
        public static final int BiuEditStyle_biu_text_color = 1;
        public static final int BiuEditStyle_biu_text_scale = 2;
        public static final int BiuEditStyle_biu_text_start_size = 3;
        public static final int BiuEditStyle_biu_type = 4;
    }
}
