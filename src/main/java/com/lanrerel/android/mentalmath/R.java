package com.lanrerel.android.mentalmath;

public final class R {
	private R() {}

	public static final class array {
		public static int design=0x7f030000;
		public static int design_codes=0x7f030001;
		public static int helplist=0x7f030002;
		public static int interval=0x7f030003;
		public static int interval_codes=0x7f030004;
		public static int times_tables=0x7f030005;
		public static int tips=0x7f030006;
		public static int tips_number=0x7f030007;
		public static int training_interval=0x7f030008;
		public static int training_interval_codes=0x7f030009;
		public static int training_types=0x7f03000a;
		public static int vibration=0x7f03000b;
		public static int vibration_codes=0x7f03000c;

		private array() {}
	}
	public static final class color {
		public static int actionbar_title=0x7f06001b;
		public static int black=0x7f060022;
		public static int blue_background=0x7f060023;
		public static int drop_down_list=0x7f060041;
		public static int gray_background=0x7f060046;
		public static int green_background=0x7f060047;
		public static int pink_background=0x7f060058;
		public static int purple_background=0x7f060062;
		public static int settings_background=0x7f060069;
		public static int settings_checked=0x7f06006a;
		public static int settings_orange=0x7f06006b;
		public static int transparent=0x7f060072;
		public static int white=0x7f060073;
		public static int yellow_background=0x7f060074;

		private color() {}
	}
	public static final class dimen {
		public static int about_text_size=0x7f070051;
		public static int about_text_title_size=0x7f070052;
		public static int action_bar_text_size=0x7f070053;
		public static int advert_container_height=0x7f070054;
		public static int answertext_height=0x7f070055;
		public static int answertext_size=0x7f070056;
		public static int blackboardtext_height=0x7f070057;
		public static int blackboardtext_size=0x7f070058;
		public static int custom_pref_summary_text_size=0x7f070062;
		public static int custom_pref_title_text_size=0x7f070063;
		public static int help_text_size=0x7f070069;
		public static int list_layout_height=0x7f070074;
		public static int start_button_height=0x7f07008b;
		public static int start_button_text_size=0x7f07008c;
		public static int start_header_text_size=0x7f07008d;
		public static int start_help_text_size=0x7f07008e;
		public static int start_words_of_wisdom_text_size=0x7f07008f;
		public static int training_spinner_height=0x7f070098;

		private dimen() {}
	}
	public static final class drawable {
		public static int abacus_icon=0x7f080000;
		public static int blackboard=0x7f080053;
		public static int blackcolor=0x7f080054;
		public static int chalkboard_icon=0x7f08005d;
		public static int drop_down_list=0x7f080071;
		public static int drop_down_list_left=0x7f080072;
		public static int drop_down_list_right=0x7f080073;
		public static int filing_cabinet=0x7f080074;
		public static int help=0x7f080077;
		public static int helpcolor=0x7f080078;
		public static int list_divider=0x7f080080;
		public static int mathmind_icon=0x7f080081;
		public static int mathmind_icon256=0x7f080082;
		public static int roaming_squirrel=0x7f080093;
		public static int rounded_view_black=0x7f080094;
		public static int rounded_view_blue=0x7f080095;
		public static int rounded_view_gold=0x7f080096;
		public static int rounded_view_green=0x7f080097;
		public static int rounded_view_purple=0x7f080098;
		public static int rounded_view_violet=0x7f080099;
		public static int settings=0x7f08009a;
		public static int snow_squirrel=0x7f08009b;
		public static int threed_black_button=0x7f08009d;
		public static int threed_black_selector_button=0x7f08009e;
		public static int threed_blue_background_button=0x7f08009f;
		public static int threed_deepblue_button=0x7f0800a0;
		public static int threed_deepblue_selector_button=0x7f0800a1;
		public static int threed_gold_button=0x7f0800a2;
		public static int threed_gold_selector_button=0x7f0800a3;
		public static int threed_green_button=0x7f0800a4;
		public static int threed_green_selector_button=0x7f0800a5;
		public static int threed_purple_button=0x7f0800a6;
		public static int threed_purple_selector_button=0x7f0800a7;
		public static int threed_violet_button=0x7f0800a8;
		public static int threed_violet_selector_button=0x7f0800a9;

		private drawable() {}
	}
	public static final class font {
		public static int roboto_regular=0x7f090000;

		private font() {}
	}
	public static final class id {
		public static int Start_TableLayout01=0x7f0a0006;
		public static int TableLayout01=0x7f0a0007;
		public static int TableLayout02=0x7f0a0008;
		public static int TableLayout03=0x7f0a0009;
		public static int about=0x7f0a000a;
		public static int about_detail=0x7f0a000b;
		public static int about_layout=0x7f0a000c;
		public static int ad_container=0x7f0a0041;
		public static int ad_view_container=0x7f0a0042;
		public static int answertext=0x7f0a0049;
		public static int blackboardtext=0x7f0a004d;
		public static int button1=0x7f0a0055;
		public static int button10=0x7f0a0056;
		public static int button11=0x7f0a0057;
		public static int button12=0x7f0a0058;
		public static int button13=0x7f0a0059;
		public static int button14=0x7f0a005a;
		public static int button15=0x7f0a005b;
		public static int button16=0x7f0a005c;
		public static int button2=0x7f0a005d;
		public static int button3=0x7f0a005e;
		public static int button4=0x7f0a005f;
		public static int button5=0x7f0a0060;
		public static int button6=0x7f0a0061;
		public static int button7=0x7f0a0062;
		public static int button8=0x7f0a0063;
		public static int button9=0x7f0a0064;
		public static int buttonlayout=0x7f0a0066;
		public static int challenge=0x7f0a0068;
		public static int help=0x7f0a0080;
		public static int help_assist=0x7f0a0081;
		public static int help_detail=0x7f0a0082;
		public static int help_spacer=0x7f0a0083;
		public static int history=0x7f0a0085;
		public static int historylinearLayout=0x7f0a0086;
		public static int input_values=0x7f0a0090;
		public static int linearLayout=0x7f0a0098;
		public static int mainBtn1=0x7f0a009d;
		public static int mainBtn2=0x7f0a009e;
		public static int recycler_view=0x7f0a00b6;
		public static int settings=0x7f0a00ce;
		public static int settings_container=0x7f0a00cf;
		public static int spinnerTarget=0x7f0a00d7;
		public static int spinnerTarget1=0x7f0a00d8;
		public static int spinnerTarget2=0x7f0a00d9;
		public static int start_header=0x7f0a00df;
		public static int start_help=0x7f0a00e0;
		public static int start_image=0x7f0a00e1;
		public static int start_linearLayout=0x7f0a00e2;
		public static int tables_linearLayout=0x7f0a00e7;
		public static int text1=0x7f0a00f8;
		public static int text2=0x7f0a00f9;
		public static int text3=0x7f0a00fa;
		public static int times_tables_detail=0x7f0a00fe;
		public static int times_tables_header=0x7f0a00ff;
		public static int times_tables_spinner1=0x7f0a0100;
		public static int tips_header=0x7f0a0101;
		public static int tips_linearLayout=0x7f0a0102;
		public static int tips_list_linearLayout=0x7f0a0104;
		public static int tips_spinner1=0x7f0a0105;
		public static int toolbar=0x7f0a0109;
		public static int training=0x7f0a010c;
		public static int training_spinner1=0x7f0a010d;
		public static int words_of_wisdom=0x7f0a011f;

		private id() {}
	}
	public static final class layout {
		public static int about=0x7f0d001c;
		public static int ad_container=0x7f0d001d;
		public static int checkbox=0x7f0d0021;
		public static int custom_pref=0x7f0d0023;
		public static int helpdetail=0x7f0d0025;
		public static int helplist=0x7f0d0026;
		public static int history=0x7f0d0027;
		public static int list_layout=0x7f0d002b;
		public static int main=0x7f0d002c;
		public static int pref_category=0x7f0d0034;
		public static int settings_main=0x7f0d0048;
		public static int spinnerlayout=0x7f0d0049;
		public static int start=0x7f0d004a;
		public static int times_tables=0x7f0d004c;
		public static int tip=0x7f0d004d;
		public static int tips_spinnerlayout=0x7f0d004e;
		public static int toolbar=0x7f0d004f;
		public static int training=0x7f0d0050;

		private layout() {}
	}
	public static final class menu {
		public static int menu=0x7f0e0000;

		private menu() {}
	}
	public static final class string {
		public static int about=0x7f0f001b;
		public static int about_calc=0x7f0f001c;
		public static int about_title=0x7f0f001d;
		public static int adaptive_banner_ad_unit_id=0x7f0f001e;
		public static int allclear=0x7f0f001f;
		public static int answer_first=0x7f0f0021;
		public static int answer_second=0x7f0f0022;
		public static int app_name=0x7f0f0023;
		public static int app_name_title=0x7f0f0024;
		public static int app_settings=0x7f0f0025;
		public static int back_press=0x7f0f0026;
		public static int back_press_tables=0x7f0f0027;
		public static int cancel=0x7f0f002f;
		public static int challenge_help=0x7f0f0030;
		public static int challenge_title=0x7f0f0031;
		public static int choose_list=0x7f0f0032;
		public static int clear=0x7f0f0033;
		public static int click_choose=0x7f0f0034;
		public static int correct=0x7f0f0049;
		public static int date_accessed=0x7f0f004a;
		public static int day=0x7f0f004b;
		public static int days=0x7f0f004c;
		public static int design_choose=0x7f0f004d;
		public static int design_title=0x7f0f004e;
		public static int display_category=0x7f0f004f;
		public static int down_level=0x7f0f0050;
		public static int eight=0x7f0f0051;
		public static int equals_sign=0x7f0f0052;
		public static int exercises_help=0x7f0f0053;
		public static int five=0x7f0f0058;
		public static int four=0x7f0f0059;
		public static int get_started=0x7f0f005a;
		public static int help_detail=0x7f0f005b;
		public static int help_title=0x7f0f005c;
		public static int helplist_status=0x7f0f005d;
		public static int helplist_title=0x7f0f005e;
		public static int history_title=0x7f0f005f;
		public static int hour=0x7f0f0060;
		public static int hours=0x7f0f0061;
		public static int intensity_status=0x7f0f0062;
		public static int intensity_title=0x7f0f0063;
		public static int language_status=0x7f0f0064;
		public static int language_title=0x7f0f0065;
		public static int level=0x7f0f0066;
		public static int math_tips=0x7f0f0067;
		public static int minus=0x7f0f0068;
		public static int minute=0x7f0f0069;
		public static int minutes=0x7f0f006a;
		public static int next=0x7f0f006e;
		public static int nine=0x7f0f006f;
		public static int one=0x7f0f007c;
		public static int out_of=0x7f0f007d;
		public static int point=0x7f0f007e;
		public static int right_answer=0x7f0f0080;
		public static int screen_status=0x7f0f0088;
		public static int screen_title=0x7f0f0089;
		public static int second=0x7f0f008b;
		public static int seconds=0x7f0f008c;
		public static int settings=0x7f0f008d;
		public static int seven=0x7f0f008e;
		public static int six=0x7f0f008f;
		public static int start=0x7f0f0090;
		public static int start_again=0x7f0f0091;
		public static int start_help=0x7f0f0092;
		public static int stay_level=0x7f0f0094;
		public static int submit=0x7f0f0095;
		public static int success_rate=0x7f0f0096;
		public static int think_choose=0x7f0f0098;
		public static int three=0x7f0f0099;
		public static int time=0x7f0f009a;
		public static int time_over=0x7f0f009b;
		public static int timer=0x7f0f009c;
		public static int times_sign=0x7f0f009d;
		public static int times_tables=0x7f0f009e;
		public static int tip_1=0x7f0f009f;
		public static int tip_10=0x7f0f00a0;
		public static int tip_11=0x7f0f00a1;
		public static int tip_2=0x7f0f00a2;
		public static int tip_3=0x7f0f00a3;
		public static int tip_4=0x7f0f00a4;
		public static int tip_5=0x7f0f00a5;
		public static int tip_6=0x7f0f00a6;
		public static int tip_7=0x7f0f00a7;
		public static int tip_8=0x7f0f00a8;
		public static int tip_9=0x7f0f00a9;
		public static int total_asked=0x7f0f00aa;
		public static int total_correct=0x7f0f00ab;
		public static int total_thinking=0x7f0f00ac;
		public static int training_title=0x7f0f00ad;
		public static int two=0x7f0f00ae;
		public static int up_level=0x7f0f00af;
		public static int vib_status=0x7f0f00b2;
		public static int vib_title=0x7f0f00b3;
		public static int words_of_wisdom=0x7f0f00b5;
		public static int wrong_answer=0x7f0f00b6;
		public static int zero=0x7f0f00b7;

		private string() {}
	}
	public static final class style {
		public static int AlertDialogStyle=0x7f100002;
		public static int CustomPrefsCheckBox=0x7f1000a3;
		public static int CustomPrefsScreen=0x7f1000a4;
		public static int MatchSpinnerStyle=0x7f1000a5;
		public static int MyTheme=0x7f1000a6;
		public static int PrefsTheme=0x7f1000d0;
		public static int TipsTheme=0x7f10013a;
		public static int Toolbar_TitleText=0x7f10013b;

		private style() {}
	}
	public static final class xml {
		public static int preferences=0x7f120001;

		private xml() {}
	}
}
