package com.obvazo.imageselector;

public final class R {

    public static final class color {
        public static final int default_text_color = 0x7f0c00b9;
        public static final int folder_text_color = 0x7f0c00ba;
        public static final int textColorPrimary = 0x7f0c00a6;
        public static final int transparent = 0x7f0c00ab;
        public static final int transparent_pressed = 0x7f0c00ac;
        public static final int white = 0x7f0c00ad;
    }

    public static final class dimen {
        public static final int actionBarSize = 0x7f08004e;
        public static final int folder_cover_size = 0x7f08012e;
        public static final int normal_text_size = 0x7f080137;
        public static final int space_size = 0x7f080157;
    }

    public static final class drawable {
        public static final int provider_complete_bg = 0x7f0200d9;
        public static final int transparent_pressed = 0x7f020130;
    }

    public static final class id {
        public static final int back = 0x7f0d00cc;
        public static final int btn_complete = 0x7f0d00ce;
        public static final int cameraItem = 0x7f0d019f;
        public static final int category_btn = 0x7f0d015a;
        public static final int checkbox = 0x7f0d006e;
        public static final int container = 0x7f0d00cf;
        public static final int cover = 0x7f0d01a0;
        public static final int cropImageView = 0x7f0d0118;
        public static final int footer = 0x7f0d0159;
        public static final int grid = 0x7f0d0157;
        public static final int image = 0x7f0d005b;
        public static final int listView = 0x7f0d01cd;
        public static final int mask = 0x7f0d01a4;
        public static final int name = 0x7f0d01a2;
        public static final int preview = 0x7f0d015b;
        public static final int radioButton = 0x7f0d01a1;
        public static final int size = 0x7f0d01a3;
        public static final int timeline_area = 0x7f0d0158;
        public static final int toolbar = 0x7f0d00cd;
    }

    public static final class layout {
        public static final int activity_image = 0x7f040025;
        public static final int fragment_crop = 0x7f040045;
        public static final int fragment_image = 0x7f04004c;
        public static final int list_item_camera = 0x7f040065;
        public static final int list_item_folder = 0x7f040066;
        public static final int list_item_image = 0x7f040067;
        public static final int popup_folder = 0x7f04007e;
    }

    public static final class mipmap {
        public static final int asv = 0x7f030000;
        public static final int asy = 0x7f030001;
        public static final int back = 0x7f030002;
        public static final int default_error = 0x7f03000f;
        public static final int text_indicator = 0x7f030012;
    }

    public static final class string {
        public static final int all_image = 0x7f06003c;
        public static final int cancel = 0x7f060046;
        public static final int camera_not_authorization = 0x7f060045;
        public static final int folder_all = 0x7f060074;
        public static final int function = 0x7f060076;
        public static final int go_setting = 0x7f060077;
        public static final int image = 0x7f0600a8;
        public static final int msg_no_camera = 0x7f0600b2;
        public static final int only_choice_max = 0x7f0600c3;
        public static final int open_sdcard_permission = 0x7f0600c4;
        public static final int page = 0x7f0600c8;
        public static final int page_image = 0x7f0600c9;
        public static final int permission_apply = 0x7f0600cf;
        public static final int preview = 0x7f0600d0;
        public static final int setting_application = 0x7f060107;
        public static final int SDCard_not_authorization = 0x7f060017;
    }
}
