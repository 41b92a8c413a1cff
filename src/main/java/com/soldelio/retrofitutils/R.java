package com.soldelio.retrofitutils;

public final class R {
    public static final class styleable {
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification;
        public static final int TextAppearance_Compat_Notification_Info;
        public static final int TextAppearance_Compat_Notification_Line2;
        public static final int TextAppearance_Compat_Notification_Time;
        public static final int TextAppearance_Compat_Notification_Title;
        public static final int Widget_Compat_NotificationActionContainer;
        public static final int Widget_Compat_NotificationActionText;

        static {
            TextAppearance_Compat_Notification = 2131755288;
            TextAppearance_Compat_Notification_Info = 2131755289;
            TextAppearance_Compat_Notification_Line2 = 2131755291;
            TextAppearance_Compat_Notification_Time = 2131755294;
            TextAppearance_Compat_Notification_Title = 2131755296;
            Widget_Compat_NotificationActionContainer = 2131755423;
            Widget_Compat_NotificationActionText = 2131755424;
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow;
        public static final int app_name;

        static {
            app_name = 2131689543;
            status_bar_notification_info_overflow = 2131690302;
        }
    }

    public static final class layout {
        public static final int notification_template_custom_big;
        public static final int notification_template_icon_group;
        public static final int notification_template_part_chronometer;
        public static final int notification_template_part_time;
        public static final int notification_action_tombstone;
        public static final int notification_action;

        static {
            notification_action = 2131493115;
            notification_action_tombstone = 2131493116;
            notification_template_custom_big = 2131493123;
            notification_template_icon_group = 2131493124;
            notification_template_part_chronometer = 2131493128;
            notification_template_part_time = 2131493129;
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum;

        static {
            status_bar_notification_info_maxnum = 2131427352;
        }
    }

    public static final class id {
        public static final int normal;
        public static final int notification_background;
        public static final int right_side;
        public static final int notification_main_column;
        public static final int right_icon;
        public static final int forever;
        public static final int blocking;
        public static final int action_container;
        public static final int icon_group;
        public static final int action_divider;
        public static final int chronometer;
        public static final int title;
        public static final int action_text;
        public static final int text2;
        public static final int info;
        public static final int icon;
        public static final int time;
        public static final int action_image;
        public static final int italic;
        public static final int text;
        public static final int line3;
        public static final int notification_main_column_container;
        public static final int line1;
        public static final int actions;
        public static final int async;

        static {
            action_container = 2131361820;
            action_divider = 2131361822;
            action_image = 2131361823;
            action_text = 2131361829;
            actions = 2131361830;
            async = 2131361878;
            blocking = 2131361896;
            chronometer = 2131361992;
            forever = 2131362182;
            icon = 2131362228;
            icon_group = 2131362229;
            info = 2131362246;
            italic = 2131362249;
            line1 = 2131362390;
            line3 = 2131362391;
            normal = 2131362510;
            notification_background = 2131362512;
            notification_main_column = 2131362513;
            notification_main_column_container = 2131362514;
            right_icon = 2131362597;
            right_side = 2131362598;
            text = 2131362784;
            text2 = 2131362785;
            time = 2131362801;
            title = 2131362805;
        }
    }

    public static final class drawable {
        public static final int notification_action_background;
        public static final int notification_bg_low;
        public static final int notification_bg;
        public static final int notification_template_icon_bg;
        public static final int notification_template_icon_low_bg;
        public static final int notification_tile_bg;
        public static final int notify_panel_notification_icon_bg;
        public static final int notification_icon_background;
        public static final int notification_bg_low_normal;
        public static final int notification_bg_low_pressed;
        public static final int notification_bg_normal;
        public static final int notification_bg_normal_pressed;

        static {
            notification_action_background = 2131231335;
            notification_bg = 2131231336;
            notification_bg_low = 2131231337;
            notification_bg_low_normal = 2131231338;
            notification_bg_low_pressed = 2131231339;
            notification_bg_normal = 2131231340;
            notification_bg_normal_pressed = 2131231341;
            notification_icon_background = 2131231342;
            notification_template_icon_bg = 2131231343;
            notification_template_icon_low_bg = 2131231344;
            notification_tile_bg = 2131231345;
            notify_panel_notification_icon_bg = 2131231347;
        }
    }

    public static final class dimen {
        public static final int notification_action_icon_size;
        public static final int compat_button_padding_vertical_material;
        public static final int notification_main_column_padding_top;
        public static final int notification_media_narrow_margin;
        public static final int notification_big_circle_margin;
        public static final int notification_large_icon_width;
        public static final int notification_small_icon_size_as_large;
        public static final int notification_subtext_size;
        public static final int notification_top_pad;
        public static final int notification_content_margin_start;
        public static final int compat_control_corner_material;
        public static final int notification_small_icon_background_padding;
        public static final int notification_right_side_padding_top;
        public static final int notification_top_pad_large_text;
        public static final int compat_button_inset_vertical_material;
        public static final int compat_button_inset_horizontal_material;
        public static final int notification_large_icon_height;
        public static final int compat_button_padding_horizontal_material;
        public static final int notification_action_text_size;
        public static final int notification_right_icon_size;

        static {
            compat_button_inset_horizontal_material = 2131165309;
            compat_button_inset_vertical_material = 2131165310;
            compat_button_padding_horizontal_material = 2131165311;
            compat_button_padding_vertical_material = 2131165312;
            compat_control_corner_material = 2131165313;
            notification_action_icon_size = 2131165548;
            notification_action_text_size = 2131165549;
            notification_big_circle_margin = 2131165550;
            notification_content_margin_start = 2131165551;
            notification_large_icon_height = 2131165552;
            notification_large_icon_width = 2131165553;
            notification_main_column_padding_top = 2131165554;
            notification_media_narrow_margin = 2131165555;
            notification_right_icon_size = 2131165556;
            notification_right_side_padding_top = 2131165557;
            notification_small_icon_background_padding = 2131165558;
            notification_small_icon_size_as_large = 2131165559;
            notification_subtext_size = 2131165560;
            notification_top_pad = 2131165561;
            notification_top_pad_large_text = 2131165562;
        }
    }

    public static final class color {
        public static final int notification_icon_bg_color;
        public static final int notification_action_color_filter;

        static {
            notification_action_color_filter = 2131099855;
            notification_icon_bg_color = 2131099856;
            ripple_material_light = 2131099889;
            secondary_text_default_material_light = 2131099891;
        }

        public static final int ripple_material_light;
        public static final int secondary_text_default_material_light;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs;

        static {
            abc_action_bar_embed_tabs = 2131034112;
        }
    }

    public static final class attr {
        public static final int fontWeight;
        public static final int fontStyle;
        public static final int font;
        public static final int fontProviderQuery;
        public static final int fontProviderFetchTimeout;
        public static final int fontProviderCerts;
        public static final int fontProviderFetchStrategy;
        public static final int fontProviderAuthority;
        public static final int fontProviderPackage;

        static {
            font = 2130968798;
            fontProviderAuthority = 2130968800;
            fontProviderCerts = 2130968801;
            fontProviderFetchStrategy = 2130968802;
            fontProviderFetchTimeout = 2130968803;
            fontProviderPackage = 2130968804;
            fontProviderQuery = 2130968805;
            fontStyle = 2130968806;
            fontWeight = 2130968807;
        }
    }
}
