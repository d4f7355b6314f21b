package io.pelbenor.vpn_api;

public final class R {
    private R() {}

    public static final class color {
        public static final int pelbenor_colorPrimary = 0x7f0600c7;
        public static final int pelbenor_colorPrimaryDark = 0x7f0600c8;

        private color() {}
    }

    public static final class dimen {
        public static final int pelbenor_app_name_size = 0x7f07013a;
        public static final int pelbenor_btn_subtext_size = 0x7f07013b;
        public static final int pelbenor_btn_text_size = 0x7f07013c;
        public static final int pelbenor_got_it_margin_top = 0x7f07013d;
        public static final int pelbenor_icon_size = 0x7f07013e;
        public static final int pelbenor_option_desc_size = 0x7f07013f;
        public static final int pelbenor_option_title_size = 0x7f070140;
        public static final int pelbenor_options_space = 0x7f070141;
        public static final int pelbenor_peer_text_h = 0x7f070142;
        public static final int pelbenor_title_size = 0x7f070143;
        public static final int pelbenor_welcome_size = 0x7f070144;

        private dimen() {}
    }

    public static final class drawable {
        public static final int pelbenor_bg = 0x7f080144;
        public static final int pelbenor_btn_not_peer = 0x7f080145;
        public static final int pelbenor_btn_peer = 0x7f080146;
        public static final int pelbenor_go_dark = 0x7f080147;
        public static final int pelbenor_info = 0x7f080148;

        private drawable() {}
    }

    public static final class id {
        public static final int ads_desc_txt = 0x7f090030;
        public static final int ads_radio = 0x7f090031;
        public static final int ads_txt = 0x7f090032;
        public static final int app_icon = 0x7f090040;
        public static final int app_icon_bg = 0x7f090041;
        public static final int app_icon_wrap = 0x7f090042;
        public static final int app_name = 0x7f090043;
        public static final int btn_not_peer = 0x7f090058;
        public static final int btn_peer = 0x7f090059;
        public static final int btns_wrap = 0x7f09005a;
        public static final int free_desc_txt = 0x7f0900cb;
        public static final int free_radio = 0x7f0900cc;
        public static final int free_txt = 0x7f0900cd;
        public static final int got_it_btn = 0x7f0900dd;
        public static final int main_not_peer = 0x7f090111;
        public static final int main_peer = 0x7f090112;
        public static final int more_popover = 0x7f090135;
        public static final int more_popover_txt = 0x7f090136;
        public static final int more_txt = 0x7f090137;
        public static final int peer_more = 0x7f090162;
        public static final int peer_txt = 0x7f090163;
        public static final int radio_group = 0x7f090176;
        public static final int sub_desc_txt = 0x7f0901bc;
        public static final int sub_radio = 0x7f0901bd;
        public static final int sub_txt = 0x7f0901be;
        public static final int top = 0x7f0901e3;
        public static final int pelbenor_bg = 0x7f0901e7;
        public static final int pelbenor_sub_not_peer = 0x7f0901e8;
        public static final int pelbenor_sub_peer = 0x7f0901e9;
        public static final int welcome = 0x7f090211;
        public static final int welcome_wrap = 0x7f090212;

        private id() {}
    }

    public static final class layout {
        public static final int pelbenor_choose = 0x7f0c0096;
        public static final int pelbenor_peer = 0x7f0c0097;
        public static final int pelbenor_peer_new = 0x7f0c0098;

        private layout() {}
    }

    public static final class string {
        public static final int pelbenor_advertisement = 0x7f1001bf;
        public static final int pelbenor_app_name_placeholder = 0x7f1001c0;
        public static final int pelbenor_don_t_use_my_resources = 0x7f1001c1;
        public static final int pelbenor_hola_sla = 0x7f1001c5;
        public static final int pelbenor_i_got_it = 0x7f1001c9;
        public static final int pelbenor_mylib_name = 0x7f1001cb;
        public static final int pelbenor_peer_msg_read_more = 0x7f1001cf;
        public static final int pelbenor_read_more = 0x7f1001d2;
        public static final int pelbenor_read_more_msg = 0x7f1001d3;
        public static final int pelbenor_start = 0x7f1001d4;
        public static final int pelbenor_use_app_name_and_be_a_peer = 0x7f1001d7;
        public static final int pelbenor_use_app_name_for_subscription = 0x7f1001d8;
        public static final int pelbenor_use_app_name_with_some_advertisements = 0x7f1001d9;
        public static final int pelbenor_use_my_idle_resources = 0x7f1001da;
        public static final int pelbenor_welcome_choose_your_usage_plan = 0x7f1001db;
        public static final int pelbenor_welcome_to = 0x7f1001dc;

		public static final int pelbenor_ads = 0x7f1001be;
		public static final int pelbenor_donate = 0x7f1001c2;
		public static final int pelbenor_for_futher_information = 0x7f1001c3;
		public static final int pelbenor_free = 0x7f1001c4;
		public static final int pelbenor_i_agree = 0x7f1001c6;
		public static final int pelbenor_i_disagree = 0x7f1001c7;
		public static final int pelbenor_i_dont_agree = 0x7f1001c8;
		public static final int pelbenor_limited = 0x7f1001ca;
		public static final int pelbenor_no_ads = 0x7f1001cc;
		public static final int pelbenor_no_donate = 0x7f1001cd;
		public static final int pelbenor_peer_msg = 0x7f1001ce;
		public static final int pelbenor_please_see_our = 0x7f1001d0;
		public static final int pelbenor_premium = 0x7f1001d1;
		public static final int pelbenor_subscription = 0x7f1001d5;
		public static final int pelbenor_tos = 0x7f1001d6;

        private string() {}
    }

    public static final class style {
        public static final int pelbenor_desc_txt = 0x7f11021e;
        public static final int pelbenor_options_txt = 0x7f11021f;
        public static final int pelbenor_text = 0x7f110220;
        public static final int pelbenor_welcome_text = 0x7f110221;

        private style() {}
    }
}
