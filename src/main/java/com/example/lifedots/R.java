package com.example.lifedots;

public final class R {
    public static final class color {
        public static int amoled_background = 0x7f020000;
        public static int amoled_dot_empty = 0x7f020001;
        public static int amoled_dot_filled = 0x7f020002;
        public static int amoled_dot_today = 0x7f020003;
        public static int background = 0x7f020006;
        public static int dark_background = 0x7f020009;
        public static int dark_dot_empty = 0x7f02000a;
        public static int dark_dot_filled = 0x7f02000b;
        public static int dark_dot_today = 0x7f02000c;
        public static int light_background = 0x7f02000d;
        public static int light_dot_empty = 0x7f02000e;
        public static int light_dot_filled = 0x7f02000f;
        public static int light_dot_today = 0x7f020010;
        public static int on_background = 0x7f020013;
        public static int on_primary = 0x7f020014;
        public static int on_secondary = 0x7f020015;
        public static int on_surface = 0x7f020016;
        public static int primary = 0x7f020017;
        public static int primary_variant = 0x7f020018;
        public static int secondary = 0x7f020019;
        public static int surface = 0x7f02001a;
        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f040007;
        public static int ic_launcher_foreground = 0x7f040008;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080001;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f090001;
        public static int days_passed = 0x7f09000c;
        public static int days_remaining = 0x7f09000d;
        public static int dot_size_large = 0x7f090010;
        public static int dot_size_medium = 0x7f090011;
        public static int dot_size_section = 0x7f090012;
        public static int dot_size_small = 0x7f090013;
        public static int grid_compact = 0x7f090015;
        public static int grid_density_section = 0x7f090016;
        public static int grid_relaxed = 0x7f090017;
        public static int highlight_today = 0x7f090018;
        public static int highlight_today_desc = 0x7f090019;
        public static int onboarding_description = 0x7f090057;
        public static int onboarding_subtitle = 0x7f090058;
        public static int onboarding_title = 0x7f090059;
        public static int open_settings = 0x7f09005a;
        public static int set_wallpaper = 0x7f09005e;
        public static int settings_title = 0x7f09005f;
        public static int theme_amoled = 0x7f090068;
        public static int theme_dark = 0x7f090069;
        public static int theme_light = 0x7f09006a;
        public static int theme_section = 0x7f09006b;
        public static int wallpaper_description = 0x7f09006e;
        private string() {}
    }

    public static final class style {
        public static int Theme_LifeDots = 0x7f0a0009;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f0c0000;
        public static int data_extraction_rules = 0x7f0c0001;
        public static int wallpaper = 0x7f0c0002;
        private xml() {}
    }

    private R() {}
}
