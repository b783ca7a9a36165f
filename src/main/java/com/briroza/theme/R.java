package com.briroza.theme;

public final class R {
    public static final class styleable {
        private styleable() {
        }

        public static final int SpinKitView_SpinKit_Color = 0;
        public static final int SpinKitView_SpinKit_Style = 1;
        public static final int[] SpinKitView = {2130837505, 2130837506};
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme = 2131492869;
        public static final int BMenu = 2131492870;
        public static final int BMenu_RadioButton = 2131492871;
        public static final int EasyPermission = 2131493027;
        public static final int MagicDialog = 2131493030;
        public static final int SpinKitView = 2131493058;
        public static final int SpinKitView_ChasingDots = 2131493059;
        public static final int SpinKitView_Circle = 2131493060;
        public static final int SpinKitView_CubeGrid = 2131493061;
        public static final int SpinKitView_DoubleBounce = 2131493062;
        public static final int SpinKitView_FadingCircle = 2131493063;
        public static final int SpinKitView_FoldingCube = 2131493064;
        public static final int SpinKitView_Large = 2131493065;
        public static final int SpinKitView_Large_ChasingDots = 2131493066;
        public static final int SpinKitView_Large_Circle = 2131493067;
        public static final int SpinKitView_Large_CubeGrid = 2131493068;
        public static final int SpinKitView_Large_DoubleBounce = 2131493069;
        public static final int SpinKitView_Large_FadingCircle = 2131493070;
        public static final int SpinKitView_Large_FoldingCube = 2131493071;
        public static final int SpinKitView_Large_MultiplePulse = 2131493072;
        public static final int SpinKitView_Large_MultiplePulseRing = 2131493073;
        public static final int SpinKitView_Large_Pulse = 2131493074;
        public static final int SpinKitView_Large_PulseRing = 2131493075;
        public static final int SpinKitView_Large_RotatingCircle = 2131493076;
        public static final int SpinKitView_Large_RotatingPlane = 2131493077;
        public static final int SpinKitView_Large_ThreeBounce = 2131493078;
        public static final int SpinKitView_Large_WanderingCubes = 2131493079;
        public static final int SpinKitView_Large_Wave = 2131493080;
        public static final int SpinKitView_MultiplePulse = 2131493081;
        public static final int SpinKitView_MultiplePulseRing = 2131493082;
        public static final int SpinKitView_Pulse = 2131493083;
        public static final int SpinKitView_PulseRing = 2131493084;
        public static final int SpinKitView_RotatingCircle = 2131493085;
        public static final int SpinKitView_RotatingPlane = 2131493086;
        public static final int SpinKitView_Small = 2131493087;
        public static final int SpinKitView_Small_ChasingDots = 2131493088;
        public static final int SpinKitView_Small_Circle = 2131493089;
        public static final int SpinKitView_Small_CubeGrid = 2131493090;
        public static final int SpinKitView_Small_DoubleBounce = 2131493091;
        public static final int SpinKitView_Small_FadingCircle = 2131493092;
        public static final int SpinKitView_Small_FoldingCube = 2131493093;
        public static final int SpinKitView_Small_MultiplePulse = 2131493094;
        public static final int SpinKitView_Small_MultiplePulseRing = 2131493095;
        public static final int SpinKitView_Small_Pulse = 2131493096;
        public static final int SpinKitView_Small_PulseRing = 2131493097;
        public static final int SpinKitView_Small_RotatingCircle = 2131493098;
        public static final int SpinKitView_Small_RotatingPlane = 2131493099;
        public static final int SpinKitView_Small_ThreeBounce = 2131493100;
        public static final int SpinKitView_Small_WanderingCubes = 2131493101;
        public static final int SpinKitView_Small_Wave = 2131493102;
        public static final int SpinKitView_ThreeBounce = 2131493103;
        public static final int SpinKitView_WanderingCubes = 2131493104;
        public static final int SpinKitView_Wave = 2131493105;
        public static final int dialog_transparent = 2131493270;
    }

    public static final class string {
        private string() {
        }

        public static final int about = 2131427367;
        public static final int collection = 2131427369;
        public static final int detail = 2131427370;
        public static final int detail_coupon = 2131427371;
        public static final int hintmsg = 2131427375;
        public static final int message = 2131427384;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int back = 2131361792;
        public static final int close = 2131361793;
        public static final int collect_gray = 2131361794;
        public static final int collect_org = 2131361795;
        public static final int coupon_left = 2131361796;
        public static final int coupon_right = 2131361797;
        public static final int dialog_warn = 2131361798;
        public static final int empty_net_error = 2131361799;
        public static final int empty_no_data = 2131361800;
        public static final int enter = 2131361801;
        public static final int exit_jsbundles = 2131361802;
        public static final int history = 2131361803;
        public static final int home_color = 2131361804;
        public static final int home_gray = 2131361805;
        public static final int ic_exit_cross = 2131361806;
        public static final int ic_exit_qiang = 2131361807;
        public static final int ic_exit_youpin = 2131361808;
        public static final int ic_jx = 2131361809;
        public static final int ic_mine_fav = 2131361811;
        public static final int ic_mine_info = 2131361812;
        public static final int ic_mine_msg = 2131361813;
        public static final int ic_taobao = 2131361814;
        public static final int ic_tuijian_bg = 2131361815;
        public static final int main_coupon = 2131361816;
        public static final int main_type_a = 2131361817;
        public static final int main_type_b = 2131361818;
        public static final int main_type_c = 2131361819;
        public static final int main_type_d = 2131361820;
        public static final int main_type_e = 2131361821;
        public static final int main_type_f = 2131361822;
        public static final int main_type_g = 2131361823;
        public static final int main_type_h = 2131361824;
        public static final int mini_header_bg = 2131361825;
        public static final int move_to_top = 2131361826;
        public static final int move_to_top_img = 2131361827;
        public static final int msg_color = 2131361828;
        public static final int msg_gray = 2131361829;
        public static final int noti_hot = 2131361830;
        public static final int pull_arrow = 2131361831;
        public static final int search_gray = 2131361832;
        public static final int share = 2131361833;
        public static final int shoucang = 2131361834;
        public static final int splash = 2131361835;
        public static final int star = 2131361836;
        public static final int tab_collect_select = 2131361837;
        public static final int tab_collect_unselect = 2131361838;
        public static final int tab_home_select = 2131361839;
        public static final int tab_home_unselect = 2131361840;
        public static final int tab_mine_select = 2131361841;
        public static final int tab_mine_unselect = 2131361842;
        public static final int tab_msg_select = 2131361843;
        public static final int tab_msg_unselect = 2131361844;
        public static final int tab_type_select = 2131361845;
        public static final int tab_type_unselect = 2131361846;
        public static final int taobao = 2131361847;
        public static final int taobao_loading = 2131361848;
        public static final int test = 2131361849;
        public static final int tmall = 2131361850;
        public static final int user = 2131361851;
    }

    public static final class layout {
        private layout() {
        }

        public static final int layout_recycler_collection = 2131296300;
        public static final int layout_recycler_linear = 2131296301;
        public static final int layout_recycler_list = 2131296302;
        public static final int layout_recycler_message = 2131296303;
        public static final int layout_recycler_mine = 2131296304;
        public static final int layout_refresh_empty = 2131296305;
        public static final int layout_section_banner = 2131296308;
        public static final int layout_section_list = 2131296309;
    }

    public static final class id {
        private id() {
        }

        public static final int ChasingDots = 2131165190;
        public static final int Circle = 2131165191;
        public static final int CubeGrid = 2131165192;
        public static final int DoubleBounce = 2131165193;
        public static final int FadingCircle = 2131165195;
        public static final int FoldingCube = 2131165196;
        public static final int MultiplePulse = 2131165198;
        public static final int MultiplePulseRing = 2131165199;
        public static final int Pulse = 2131165200;
        public static final int PulseRing = 2131165201;
        public static final int RotatingCircle = 2131165202;
        public static final int RotatingPlane = 2131165203;
        public static final int ThreeBounce = 2131165206;
        public static final int WanderingCubes = 2131165207;
        public static final int Wave = 2131165208;
        public static final int base_move_top = 2131165235;
        public static final int jingxuan_banner_indicator = 2131165323;
        public static final int jingxuan_banner_pager = 2131165324;
        public static final int main_recycler_coupon = 2131165344;
        public static final int main_recycler_img = 2131165345;
        public static final int main_recycler_item = 2131165346;
        public static final int main_recycler_name = 2131165347;
        public static final int main_recycler_price = 2131165348;
        public static final int main_recycler_sales = 2131165349;
        public static final int recyc_collection_cancel = 2131165391;
        public static final int recyc_collection_coupon = 2131165392;
        public static final int recyc_collection_image = 2131165393;
        public static final int recyc_collection_item = 2131165394;
        public static final int recyc_collection_name = 2131165395;
        public static final int recyc_collection_price = 2131165396;
        public static final int recyc_collection_sales = 2131165397;
        public static final int recyc_collection_share = 2131165398;
        public static final int recyc_list_coupon = 2131165399;
        public static final int recyc_list_coupon_layout = 2131165400;
        public static final int recyc_list_empty_text = 2131165401;
        public static final int recyc_list_img = 2131165402;
        public static final int recyc_list_item = 2131165403;
        public static final int recyc_list_name = 2131165404;
        public static final int recyc_list_price = 2131165405;
        public static final int recyc_list_sales = 2131165406;
        public static final int recyc_list_sprice = 2131165407;
        public static final int recyc_message_date = 2131165408;
        public static final int recyc_message_icon = 2131165409;
        public static final int recyc_message_item = 2131165410;
        public static final int recyc_message_name = 2131165411;
        public static final int recyc_message_price = 2131165412;
        public static final int recyc_message_unread = 2131165413;
        public static final int recyc_mine_enter = 2131165414;
        public static final int recyc_mine_item = 2131165415;
        public static final int recyc_mine_text = 2131165416;
        public static final int recyc_mine_text_unread = 2131165417;
        public static final int section_recycler_view = 2131165450;
        public static final int section_swip_view = 2131165451;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bottom_radio_layout_bg = 2131099732;
        public static final int bottom_radio_main_bg = 2131099733;
        public static final int bottom_radio_mine_bg = 2131099734;
        public static final int bottom_radio_msg_bg = 2131099735;
        public static final int bottom_radio_type_bg = 2131099736;
        public static final int collection_btn_style = 2131099737;
        public static final int coupon_left_style = 2131099738;
        public static final int coupon_right_style = 2131099739;
        public static final int detail_purchase_bg = 2131099740;
        public static final int main_list_item_cop_bg = 2131099741;
        public static final int recycler_item_bg = 2131099754;
        public static final int search_bar_bg = 2131099757;
        public static final int search_btn_style = 2131099758;
        public static final int search_hist_tag = 2131099759;
        public static final int splash_text_bg = 2131099761;
    }

    public static final class color {
        private color() {
        }

        public static final int bgcolor = 2130968606;
        public static final int black = 2130968607;
        public static final int darkgray = 2130968619;
        public static final int gray = 2130968628;
        public static final int half = 2130968629;
        public static final int lightgray = 2130968632;
        public static final int orange = 2130968648;
        public static final int radio_text_color = 2130968657;
        public static final int red = 2130968658;
        public static final int themecolor = 2130968671;
        public static final int transparent = 2130968674;
        public static final int white = 2130968675;
    }

    public static final class attr {
        private attr() {
        }

        public static final int SpinKitViewStyle = 2130837504;
        public static final int SpinKit_Color = 2130837505;
        public static final int SpinKit_Style = 2130837506;
    }
}
