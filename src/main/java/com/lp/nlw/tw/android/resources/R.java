package com.lp.nlw.tw.android.resources;

public final class R {
    private R() {}

    public static final class color {
        public static final int app_bgicon = 0x7f05001c;

        public static final int colorAccent = 0x7f050032;

        public static final int colorPrimary = 0x7f050034;

        public static final int colorPrimaryDark = 0x7f050035;

        private color() {}
    }

    public static final class mipmap {

        public static final int app_fricon = 0x7f0c0000;

        public static final int app_icon = 0x7f0c0001;

        public static final int app_icon_round = 0x7f0c0002;

        private mipmap() {}
    }

    public static final class string {

        public static final int facebook_app_id = 0x7f0d0049;

        public static final int fb_login_protocol_scheme = 0x7f0d004b;

        private string() {}
    }

    public static final class xml {

        public static final int network_security_config = 0x7f100001;

        public static final int permission_file_paths = 0x7f100002;

        private xml() {}
    }
}
