package com.ixvevel.colombia.android;

public final class R {

	public static final class styleable {
		
		public static final int[] AdsAttrs = { R.attr.adSize, R.attr.adSizes, R.attr.adUnitId };
		public static final int AdsAttrs_adSize = 0x0;
		public static final int AdsAttrs_adSizes = 0x1;
		public static final int AdsAttrs_adUnitId = 0x2;
		
		public static final int[] LoadingImageView = { R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop };
		public static final int LoadingImageView_imageAspectRatioAdjust = 0x0;
		public static final int LoadingImageView_imageAspectRatio = 0x1;
		public static final int LoadingImageView_circleCrop = 0x2;
	}

	public static final class attr {
		public static final int adSize = 0x7f01002e;
		public static final int adSizes = 0x7f01002f;
		public static final int adUnitId = 0x7f010030;
		public static final int circleCrop = 0x7f0100f0;
		public static final int imageAspectRatio = 0x7f0100ef;
		public static final int imageAspectRatioAdjust = 0x7f0100ee;
	}

	public static final class color {
		public static final int color_white = 0x7f0d001d;
		public static final int error_color = 0x7f0d0050;
		public static final int transparent_color = 0x7f0d0080;
		public static final int transparent_color_30 = 0x7f0d0081;
		public static final int transparent_color_45 = 0x7f0d0082;
	}

	public static final class dimen {
		public static final int button_radius = 0x7f0a004f;
		public static final int controller_btn_margin = 0x7f0a0066;
		public static final int controller_btn_size = 0x7f0a0067;
		public static final int cta_pause_margin_top = 0x7f0a0068;
		public static final int cta_play_margin_top = 0x7f0a0069;
		public static final int error_text_size = 0x7f0a0083;
		public static final int leadgen_form_margin = 0x7f0a008a;
		public static final int leadgen_margin = 0x7f0a008b;
		public static final int logo_img_dimen = 0x7f0a008c;
		public static final int logo_margin = 0x7f0a008d;
		public static final int play_icon_size = 0x7f0a0091;
		public static final int progress_btn_bottom_margin = 0x7f0a0092;
		public static final int progress_btn_left_margin = 0x7f0a0093;
		public static final int skip_btn_bottom = 0x7f0a0094;
		public static final int webview_corner_radius = 0x7f0a0095;
	}

	public static final class drawable {
		public static final int close_normal = 0x7f020062;
		public static final int close_pressed = 0x7f020063;
		public static final int colombia = 0x7f020065;
		public static final int mute = 0x7f020120;
		public static final int pause = 0x7f020127;
		public static final int play = 0x7f020128;
		public static final int replay = 0x7f020139;
		public static final int rounded_button = 0x7f02013b;
		public static final int rounded_edittext = 0x7f02013c;
		public static final int rounded_webview = 0x7f02013d;
		public static final int thanku_icon = 0x7f020149;
		public static final int transparent_bg = 0x7f02014e;
		public static final int unmute = 0x7f020152;
	}

	public static final class id {
		public static final int ad_logo_detail = 0x7f0e009e;
		public static final int adjust_height = 0x7f0e0035;
		public static final int adjust_width = 0x7f0e0036;
		public static final int brand_view = 0x7f0e015f;
		public static final int desc = 0x7f0e0161;
		public static final int formLayout = 0x7f0e0162;
		public static final int fs_container = 0x7f0e0126;
		public static final int fs_cta = 0x7f0e012b;
		public static final int fs_play = 0x7f0e0129;
		public static final int fs_progress = 0x7f0e0127;
		public static final int fs_sound = 0x7f0e012c;
		public static final int fs_textureview = 0x7f0e0128;
		public static final int fs_thumb = 0x7f0e012a;
		public static final int interstitial_layout = 0x7f0e00f2;
		public static final int itemLayout = 0x7f0e015e;
		public static final int lead_img = 0x7f0e0160;
		public static final int lg_container = 0x7f0e015d;
		public static final int mute_btn = 0x7f0e0146;
		public static final int mute_btnlayout = 0x7f0e0145;
		public static final int none = 0x7f0e0010;
		public static final int parent_layout = 0x7f0e015c;
		public static final int pbHeaderProgress = 0x7f0e0143;
		public static final int play = 0x7f0e0144;
		public static final int submit = 0x7f0e0164;
		public static final int thanku_msg = 0x7f0e0163;
		public static final int textureview = 0x7f0e0142;
		public static final int thumb = 0x7f0e0141;
		public static final int timer = 0x7f0e009f;
		public static final int title = 0x7f0e005a;
		public static final int videoview = 0x7f0e00f3;
	}

	public static final class integer {
		public static final int google_play_services_version = 0x7f0c0008;
	}

	public static final class layout {
		public static final int ad_logo_layout = 0x7f040020;
		public static final int audio_banner_layout = 0x7f040027;
		public static final int companion_layout = 0x7f04003b;
		public static final int companion_video_layout = 0x7f04003c;
		public static final int fullscreen_video_layout = 0x7f040058;
		public static final int inline_video_layout = 0x7f04005d;
		public static final int leadgen_layout = 0x7f040063;
	}

	public static final class string {
		public static final int accept = 0x7f08005c;
		public static final int ad_logo_content = 0x7f08005d;
		public static final int auth_google_play_services_client_facebook_display_name = 0x7f080063;
		public static final int auth_google_play_services_client_google_display_name = 0x7f080064;
		public static final int common_google_play_services_unknown_issue = 0x7f080028;
		public static final int create_calendar_message = 0x7f080074;
		public static final int create_calendar_title = 0x7f080075;
		public static final int decline = 0x7f080076;
		public static final int skip_ad = 0x7f0800a0;
		public static final int store_picture_message = 0x7f0800a1;
		public static final int store_picture_title = 0x7f0800a2;
		public static final int video_click_error_during_call = 0x7f0800a9;
		public static final int video_play_error_during_call = 0x7f0800aa;
	}

	public static final class style {
		public static final int Theme_IAPTheme = 0x7f0b012c;
		public static final int lgTransparentTheme = 0x7f0b0189;
		public static final int lgbuttonTheme = 0x7f0b018a;
		public static final int lgeditTextTheme = 0x7f0b018b;
		public static final int lgspinnerTheme = 0x7f0b018c;
		public static final int lgtextViewTheme = 0x7f0b018d;
	}
}
