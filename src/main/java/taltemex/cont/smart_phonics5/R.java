package taltemex.cont.smart_phonics5;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int btn_movplayer_head=0x7f020000;
        public static final int btn_movplayer_timeline=0x7f020001;
        public static final int btn_movplayer_timeline_check=0x7f020002;
        public static final int btn_next=0x7f020003;
        public static final int btn_pause=0x7f020004;
        public static final int btn_play=0x7f020005;
        public static final int btn_prev=0x7f020006;
        public static final int btn_sound_head=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int info_back_btn=0x7f020009;
        public static final int info_back_btn1_18_16_img=0x7f02000a;
        public static final int info_back_btn2_18_16_img=0x7f02000b;
        public static final int info_q=0x7f02000c;
        public static final int infotitle_img=0x7f02000d;
        public static final int loading=0x7f02000e;
        public static final int mov_control_back=0x7f02000f;
        public static final int next_on=0x7f020010;
        public static final int next_push=0x7f020011;
        public static final int pause_off=0x7f020012;
        public static final int pause_on=0x7f020013;
        public static final int play_on=0x7f020014;
        public static final int play_push=0x7f020015;
        public static final int prev_on=0x7f020016;
        public static final int prev_push=0x7f020017;
        public static final int purcharse_agreement_bg=0x7f020018;
        public static final int purcharse_agreement_btn_cancle=0x7f020019;
        public static final int purcharse_agreement_btn_cancle_off=0x7f02001a;
        public static final int purcharse_agreement_btn_cancle_on=0x7f02001b;
        public static final int purcharse_agreement_btn_ok=0x7f02001c;
        public static final int purcharse_agreement_btn_ok_off=0x7f02001d;
        public static final int purcharse_agreement_btn_ok_on=0x7f02001e;
        public static final int purcharse_agreement_editbox=0x7f02001f;
        public static final int screen_large=0x7f020020;
        public static final int screen_small=0x7f020021;
        public static final int seekbar_move=0x7f020022;
        public static final int sound_off=0x7f020023;
        public static final int sound_on=0x7f020024;
        public static final int sound_seekbar_move=0x7f020025;
        public static final int sound_seekbar_timeline=0x7f020026;
        public static final int sound_seekbar_timeline_check=0x7f020027;
        public static final int txt_qna=0x7f020028;
        public static final int txt_qna_eng=0x7f020029;
    }
    public static final class id {
        public static final int appIcon=0x7f060003;
        public static final int description=0x7f060009;
        public static final int game_gl_surfaceview=0x7f060001;
        public static final int notificationLayout=0x7f060002;
        public static final int progress_bar=0x7f060008;
        public static final int progress_bar_frame=0x7f060007;
        public static final int progress_text=0x7f060004;
        public static final int textField=0x7f060000;
        public static final int time_remaining=0x7f060006;
        public static final int title=0x7f060005;
    }
    public static final class layout {
        public static final int game_demo=0x7f030000;
        public static final int main=0x7f030001;
        public static final int status_bar_ongoing_event_progress_bar=0x7f030002;
    }
    public static final class string {
        public static final int EXIT_BAKBUTTON=0x7f040027;
        public static final int Enter_the_following_safe_code=0x7f040028;
        public static final int Install_message=0x7f040026;
        public static final int Network_connection_Error=0x7f040007;
        public static final int Not_deletefiles=0x7f04000d;
        public static final int Please_wait=0x7f040025;
        public static final int Purchase_Confirmation=0x7f04002a;
        public static final int Re_confirmation=0x7f040029;
        public static final int all_download_complete=0x7f040021;
        public static final int alldownload_cancle=0x7f04000a;
        public static final int allfile_exist=0x7f04000b;
        public static final int already_bundle=0x7f040020;
        public static final int app_name=0x7f040000;
        public static final int cancel=0x7f040012;
        public static final int check_purchase=0x7f04001b;
        public static final int deleted_content=0x7f04001f;
        public static final int deletefiles=0x7f04000e;
        public static final int deletefilesnothing=0x7f04000c;
        public static final int deleting_contents=0x7f040017;
        public static final int download_cancle=0x7f040009;
        public static final int download_cancle_and_alldownload=0x7f040008;
        public static final int downloading=0x7f040015;
        public static final int downloading_allfile=0x7f040016;
        public static final int downloading_message=0x7f040024;
        public static final int event_participation=0x7f04001d;
        public static final int gift=0x7f040023;
        public static final int google_account=0x7f040019;
        public static final int google_account_Error=0x7f04001a;
        public static final int info_answer_item1=0x7f040032;
        public static final int info_answer_item2=0x7f040033;
        public static final int info_answer_item3=0x7f040034;
        public static final int info_answer_item4=0x7f040035;
        public static final int info_answer_item5=0x7f040036;
        public static final int info_answer_item6=0x7f040037;
        public static final int info_answer_item7=0x7f04004f;
        public static final int info_item2=0x7f04002b;
        public static final int info_item3=0x7f04002c;
        public static final int info_item4=0x7f04002d;
        public static final int info_item5=0x7f04002e;
        public static final int info_item6=0x7f04002f;
        public static final int info_item7=0x7f040030;
        public static final int info_item8=0x7f04004e;
        public static final int info_item9=0x7f040031;
        public static final int info_item_maileLink=0x7f040038;
        public static final int kakao_message=0x7f040022;
        public static final int license_check_failed=0x7f040001;
        public static final int network_check=0x7f040013;
        public static final int network_check_2=0x7f040014;
        public static final int no=0x7f040010;
        public static final int no_storage_space=0x7f040018;
        public static final int notification_download_complete=0x7f040039;
        public static final int notification_download_failed=0x7f04003a;
        public static final int ok=0x7f04000f;
        public static final int open_delete_button=0x7f04001c;
        public static final int open_delete_button_message=0x7f04001e;
        public static final int state_completed=0x7f040040;
        public static final int state_connecting=0x7f04003e;
        public static final int state_downloading=0x7f04003f;
        public static final int state_failed=0x7f04004c;
        public static final int state_failed_cancelled=0x7f04004b;
        public static final int state_failed_fetching_url=0x7f040049;
        public static final int state_failed_sdcard_full=0x7f04004a;
        public static final int state_failed_unlicensed=0x7f040048;
        public static final int state_fetching_url=0x7f04003d;
        public static final int state_idle=0x7f04003c;
        public static final int state_paused_by_request=0x7f040043;
        public static final int state_paused_network_setup_failure=0x7f040042;
        public static final int state_paused_network_unavailable=0x7f040041;
        public static final int state_paused_roaming=0x7f040046;
        public static final int state_paused_sdcard_unavailable=0x7f040047;
        public static final int state_paused_wifi_disabled=0x7f040045;
        public static final int state_paused_wifi_unavailable=0x7f040044;
        public static final int state_unknown=0x7f04003b;
        public static final int text_Popup_downloading=0x7f040003;
        public static final int text_Popup_installing1=0x7f040004;
        public static final int text_Popup_installing2=0x7f040005;
        public static final int text_Popup_please_wait=0x7f040006;
        public static final int text_button_finish=0x7f040002;
        public static final int time_remaining_notification=0x7f04004d;
        public static final int yes=0x7f040011;
    }
    public static final class style {
        public static final int ButtonBackground=0x7f050003;
        public static final int NotificationText=0x7f050000;
        public static final int NotificationTextShadow=0x7f050001;
        public static final int NotificationTitle=0x7f050002;
        public static final int Theme_Dialog_noBack=0x7f050004;
    }
}
