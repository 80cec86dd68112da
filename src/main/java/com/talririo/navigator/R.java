package com.talririo.navigator;

public final class R {
    private R() {
    }

    public static final class bool {
        public static int setting_dead_reckoning_enabled = 2130968579;

        private bool() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;
        public static int alarm_height = 2131099731;
        public static int alarm_text_size = 2131099732;
        public static int compass_size = 2131099738;
        public static int drawer_item_padding = 2131099797;
        public static int drift_button_padding = 2131099798;
        public static int field_label_big_text_size = 2131099802;
        public static int field_label_text_size = 2131099803;
        public static int field_margin = 2131099804;
        public static int field_margin_double = 2131099805;
        public static int field_text_size = 2131099806;
        public static int floating_button_padding = 2131099807;
        public static int go_to_target_text_size = 2131099808;

        private dimen() {
        }
    }

    public static final class id {
        public static int action_annotate_map = 2131296304;
        public static int action_clear_annotations = 2131296312;
        public static int action_clear_track = 2131296313;
        public static int action_delete_file = 2131296316;
        public static int action_delete_legacy_folder = 2131296317;
        public static int action_edit_existing_markers = 2131296319;
        public static int action_edit_markers = 2131296320;
        public static int action_enter_coordinates = 2131296321;
        public static int action_export_file = 2131296322;
        public static int action_export_markers = 2131296323;
        public static int action_get_alarmlist = 2131296324;
        public static int action_go_to_marker = 2131296325;
        public static int action_import_file = 2131296327;
        public static int action_import_markers = 2131296328;
        public static int action_mark_location = 2131296329;
        public static int action_remove_markers = 2131296335;
        public static int action_reset_timer = 2131296336;
        public static int action_select_map = 2131296337;
        public static int action_select_overlay = 2131296338;
        public static int action_set_deviation = 2131296339;
        public static int action_set_location = 2131296340;
        public static int action_toggle_map_rotation = 2131296342;
        public static int action_toggle_show_track = 2131296343;
        public static int alarm = 2131296347;
        public static int alarm_blink = 2131296348;
        public static int alarm_field = 2131296349;
        public static int alarm_text = 2131296350;
        public static int compass_rose = 2131296389;
        public static int course = 2131296399;
        public static int depth = 2131296411;
        public static int dialog_title = 2131296418;
        public static int drawer_layout = 2131296431;
        public static int drawer_view = 2131296432;
        public static int drift_field = 2131296433;
        public static int go_to_target = 2131296469;
        public static int latitude = 2131296496;
        public static int left_column = 2131296500;
        public static int location = 2131296507;
        public static int longitude = 2131296508;
        public static int map_view = 2131296510;
        public static int marker_name = 2131296511;
        public static int remove_drift = 2131296624;
        public static int right_column = 2131296629;
        public static int set_drift_direction = 2131296657;
        public static int sos_field = 2131296669;
        public static int temperature = 2131296705;
        public static int timer = 2131296724;
        public static int timer_field = 2131296725;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int content_main = 2131492893;
        public static int drawer = 2131492910;
        public static int drift_dialog = 2131492911;
        public static int location_dialog = 2131492914;
        public static int marker_dialog = 2131492920;
        public static int speed_dialog = 2131492976;

        private layout() {
        }
    }

    public static final class drawable {
        public static int border_l = 2131165305;
        public static int border_lr = 2131165306;
        public static int border_t = 2131165307;
        public static int floating_button_container = 2131165321;
        public static int ic_action_center = 2131165322;
        public static int ic_action_center_not = 2131165323;
        public static int ic_action_menu = 2131165324;
        public static int ic_action_pause = 2131165325;
        public static int ic_action_play = 2131165326;
        public static int ic_action_zoom_in = 2131165327;
        public static int ic_action_zoom_out = 2131165328;
        public static int ic_uwis_launcher_background = 2131165347;
        public static int launch_screen = 2131165349;
        public static int rose = 2131165422;
        public static int strikethrough = 2131165423;
        public static int user_marker = 2131165427;
        public static int uwis_company_logo = 2131165428;
        public static int valtamer = 2131165429;

        private drawable() {
        }
    }

    public static final class font {
        public static int blender_pro = 2131230720;
        public static int blender_pro_bold = 2131230721;
        public static int blender_pro_book = 2131230722;
        public static int simplon = 2131230723;
        public static int simplon_bold = 2131230724;
        public static int simplon_regular = 2131230725;

        private font() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int deepOrange = 2131034160;
        public static int deepSeaBlue = 2131034161;
        public static int deepSeaBlueTransparent = 2131034162;
        public static int greyTint25 = 2131034209;
        public static int greyTint50 = 2131034210;
        public static int iceWhite = 2131034213;
        public static int lunarGrey = 2131034214;
        public static int radiantGreen = 2131034879;
        public static int uwisAlarmRed = 2131034894;
        public static int uwisAlarmYellow = 2131034895;

        private color() {
        }
    }

    public static final class style {
        public static int ActionBar = 2131886080;
        public static int ActionBarTitleText = 2131886081;
        public static int AppTheme = 2131886093;
        public static int AppTheme_DialogLayout = 2131886094;
        public static int AppTheme_DialogTitle = 2131886095;
        public static int AppTheme_Drawer = 2131886096;
        public static int AppTheme_DrawerDivider = 2131886097;
        public static int AppTheme_DrawerItem = 2131886098;
        public static int AppTheme_DrawerMenu = 2131886099;
        public static int AppTheme_DriftButton = 2131886100;
        public static int AppTheme_Field = 2131886101;
        public static int AppTheme_FieldLabel = 2131886105;
        public static int AppTheme_FieldLabel_Big = 2131886106;
        public static int AppTheme_FieldText = 2131886107;
        public static int AppTheme_Field_Left = 2131886102;
        public static int AppTheme_Field_Right = 2131886103;
        public static int AppTheme_Field_Right_NoPadding = 2131886104;
        public static int AppTheme_FloatingButton = 2131886108;
        public static int AppTheme_FloatingButtonContainer = 2131886109;
        public static int AppTheme_Row = 2131886110;
        public static int AppTheme_SpeedButtons = 2131886111;
        public static int AppTheme_SpeedColumn = 2131886112;
        public static int AppTheme_Version = 2131886113;
        public static int LaunchTheme = 2131886393;

        private style() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_uwis_launcher = 2131689473;
        public static int ic_uwis_launcher_foreground = 2131689474;
        public static int ic_uwis_launcher_round = 2131689475;

        private mipmap() {
        }
    }

    public static final class menu {
        public static int menu_annotation = 2131623936;
        public static int menu_main = 2131623937;
        public static int menu_marker = 2131623938;

        private menu() {
        }
    }

    public static final class string {
        public static int Err_no_connect_uwis = 2131820544;
        public static int accuracy_format = 2131820572;
        public static int action_alarm = 2131820573;
        public static int action_alarm_ack = 2131820574;
        public static int action_alarm_description = 2131820575;
        public static int action_alarm_request = 2131820576;
        public static int action_annotate_map = 2131820577;
        public static int action_annotation_clear = 2131820578;
        public static int action_center_map = 2131820579;
        public static int action_clear_track = 2131820580;
        public static int action_diving_data = 2131820581;
        public static int action_edit_existing_markers = 2131820582;
        public static int action_edit_markers = 2131820583;
        public static int action_enter_coordinates = 2131820584;
        public static int action_export_markers = 2131820585;
        public static int action_go_to_marker = 2131820586;
        public static int action_import_markers = 2131820587;
        public static int action_list_ready = 2131820588;
        public static int action_mark_location = 2131820589;
        public static int action_remove_location = 2131820590;
        public static int action_remove_markers = 2131820591;
        public static int action_reset_timer = 2131820592;
        public static int action_select_map = 2131820593;
        public static int action_select_overlay = 2131820594;
        public static int action_set_deviation = 2131820595;
        public static int action_set_location = 2131820596;
        public static int action_settings = 2131820597;
        public static int add = 2131820598;
        public static int add_marker = 2131820599;
        public static int alarm = 2131820600;
        public static int annotation_mode_subtitle = 2131820602;
        public static int annotation_mode_title = 2131820603;
        public static int app_name = 2131820604;
        public static int cancel = 2131820619;
        public static int close = 2131820624;
        public static int compass_needs_calibration_message = 2131820625;
        public static int compass_needs_calibration_title = 2131820626;
        public static int compass_rose = 2131820627;
        public static int confirm_sos = 2131820628;
        public static int coordinate_format = 2131820629;
        public static int coordinate_placeholder = 2131820630;
        public static int course = 2131820631;
        public static int course_format = 2131820632;
        public static int course_with_target = 2131820633;
        public static int dead_reckoning = 2131820634;
        public static int depth = 2131820635;
        public static int depth_format = 2131820636;
        public static int desc_center_map = 2131820637;
        public static int desc_zoom_in = 2131820638;
        public static int desc_zoom_out = 2131820639;
        public static int dont_show_again = 2131820640;
        public static int dr_speed = 2131820641;
        public static int drift = 2131820642;
        public static int drift_disabled = 2131820643;
        public static int edit = 2131820644;
        public static int edit_marker = 2131820645;
        public static int error_loading = 2131820648;
        public static int error_map_directory_message = 2131820649;
        public static int error_map_directory_title = 2131820650;
        public static int export_error = 2131820651;
        public static int file_saved = 2131820655;
        public static int go_to_format = 2131820656;
        public static int gps = 2131820657;
        public static int gps_accuracy = 2131820658;
        public static int gps_active = 2131820659;
        public static int hide_track = 2131820661;
        public static int latitude = 2131820664;
        public static int location = 2131820665;
        public static int longitude = 2131820666;
        public static int manual = 2131820683;
        public static int manual_location_title = 2131820684;
        public static int marker_mode_subtitle = 2131820685;
        public static int marker_mode_title = 2131820686;
        public static int marker_name = 2131820687;
        public static int markers = 2131820688;
        public static int message = 2131820711;
        public static int missing_or_outdated_play_services = 2131820712;
        public static int no_marker_files = 2131820775;
        public static int north_up = 2131820776;
        public static int off = 2131820777;
        public static int on = 2131820778;
        public static int open = 2131820779;
        public static int permissions_not_granted = 2131820785;
        public static int placeholder = 2131820786;
        public static int placeholder_none = 2131820787;
        public static int preferences_name = 2131820788;
        public static int read_reckoning_active = 2131820789;
        public static int remove_all = 2131820790;
        public static int remove_direction = 2131820791;
        public static int remove_drift = 2131820792;
        public static int remove_selected = 2131820793;
        public static int rotate_map = 2131820794;
        public static int section_actions = 2131820799;
        public static int section_info = 2131820800;
        public static int select_all = 2131820801;
        public static int select_editable_marker = 2131820802;
        public static int select_map = 2131820803;
        public static int select_marker_file = 2131820804;
        public static int select_markers_to_remove = 2131820805;
        public static int send_alarm = 2131820806;
        public static int set_compass_deviation_message = 2131820807;
        public static int set_compass_deviation_title = 2131820808;
        public static int set_direction = 2131820809;
        public static int set_drift = 2131820810;
        public static int set_location = 2131820811;
        public static int set_speed = 2131820812;
        public static int show_track = 2131820813;
        public static int sos = 2131820816;
        public static int sos_sent = 2131820817;
        public static int speed_format = 2131820818;
        public static int split_coordinate_format = 2131820819;
        public static int split_coordinate_placeholder = 2131820820;
        public static int target_course = 2131820822;
        public static int temperature = 2131820823;
        public static int temperature_format = 2131820824;
        public static int timer_off = 2131820825;
        public static int timer_on = 2131820826;
        public static int update_alarm_list = 2131820827;
        public static int uwis = 2131820828;
        public static int versionName = 2131820829;
        public static int zoom_in = 2131820830;
        public static int zoom_out = 2131820831;

        private string() {
        }
    }
}
