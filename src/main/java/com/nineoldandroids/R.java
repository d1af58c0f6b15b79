package com.nineoldandroids;

public final class R {
    public static final class drawable {
        public static final int quickcontact_drop_shadow=2130838027;
        public static final int tooltip_arrow_down=2130838042;
        public static final int tooltip_arrow_up=2130838043;
        public static final int tooltip_bottom_frame=2130838044;
        public static final int tooltip_top_frame=2130838045;
    }
    public static final class id {
        public static final int tooltip_contenttv=2131689989;
        public static final int tooltip_topframe=2131689986;
        public static final int tooltip_contentholder=2131689988;
        public static final int tooltip_bottomframe=2131689991;
        public static final int tooltip_shadow=2131689990;
        public static final int tooltip_pointer_up=2131689987;
        public static final int tooltip_pointer_down=2131689992;
    }

    public static final class layout {
        public static final int tooltip=2130903187;
    }

    public static final class dimen {
        public static final int bg_tooltip_padding_right=2131361885;
        public static final int bg_tooltip_padding_left=2131361884;
        public static final int bg_tooltip_pointer_padding_bottom=2131361887;
        public static final int bg_tooltip_padding_top=2131361886;
        public static final int bg_tooltip_padding_bottom=2131361883;
    }
}
