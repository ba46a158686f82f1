/*
 * Holds application-wide constants and mutable settings as static fields of one class with no
 * methods, so any code reads or writes them directly without an instance. Final fields are fixed
 * at compile time. The many non-final fields are shared global state: they start at the values
 * shown and can be reassigned from anywhere. Groups of ints act as codes (request and result
 * codes, share targets, dubbing types, play modes), and groups of strings act as keys or origin
 * tags. Nothing here checks that a value passed around belongs to its group.
 */
package com.renlevia.dubbingshow.util;

public class Config {
	public static final String HOME_LIVE_LIST = "home_live_list";

	/**
	 * JSON array literal of three objects, each with a numeric type, a title and an id held as a
	 * string; the escaped quotes keep it one Java string, which must be parsed before its fields
	 * can be read.
	 */
	public static final String JSON_DATA_FOR_NOTICATION = "[{\"type\":4,\"title\":\"你怎么还单身？一句话怼回去！\",\"id\":\"30514318\"},{\"type\":4,\"title\":\"城里人真会玩！哈哈哈哈哈哈哈哈哈~\",\"id\":\"26154384\"},{\"type\":4,\"title\":\"驾校潜规则横行，女学员抱腿痛哭！\",\"id\":\"28047899\"}]";

	/**
	 * Not assigned here, so it reads 0 until some code stores a height; the same holds for
	 * screen_width and screen_height below.
	 */
	public static int raw_screen_height;
	
	/**
	 * Double.MIN_VALUE, the smallest positive double. It is exactly representable, so an ==
	 * comparison against this field matches only this exact value.
	 */
	public static final double ERROR_LOCATION = Double.MIN_VALUE;
	
	public static final String SOUCEOFFICELISH="sourceofficelist";
	/**
	 * 0x02e9 is 745 in decimal.
	 */
	public static final int CHAT_MESSAGE = 0x02e9;
	/**
	 * Starts as an empty string and is mutable, so readers should expect it to be empty until
	 * assigned.
	 */
	public static String CHANNEL = "";
	/**
	 * Not final despite its upper-case name, so 1397 can be overwritten at run time.
	 */
	public static int FINAL_ID = 1397;

	/**
	 * Three login-check states 0, 1 and 2; since 0 is also the default of an unassigned int field,
	 * such a field that was never set reads as the UINIT state.
	 */
	public static final int CHECK_FIRST_LOGIN_UINIT = 0;
	public static final int CHECK_FIRST_LOGIN_LOGINED = 1;
	public static final int CHECK_FIRST_LOGIN_UNLOGIN = 2;

	/**
	 * Three consecutive play-mode codes, 1024 to 1026, distinct from one another.
	 */
	public static final int PLAY_WITH_WIFI = 1024;
	public static final int PLAY_WITH_ALL = 1025;
	public static final int PLAY_WITH_NONE = 1026;

	/**
	 * Five player mode codes 1 to 5; Mode below starts as ModeDownload, i.e. 3.
	 */
	public static final int ModeAX = 1;
	public static final int ModeSys = 2;
	public static final int ModeDownload = 3;
	public static final int ModeVatimio = 4;
	public static final int ModeVideoView = 5;

	/**
	 * Kept as two ints for a 16:9 ratio; in int arithmetic 9/16 is 0, so a height must be computed
	 * by multiplying first, e.g. 1080 * 9 / 16 = 607, truncated from 607.5.
	 */
	public static int width_rate = 16;
	public static int height_rate = 9;
	public static float radius = 168f;

	public static int REQUEST_LOGIN = 100;
	public static int CHANGE_AREA = 105;
	/**
	 * 0xC9 is 201 in decimal.
	 */
	public static int REQUEST_REFESH_SETTING = 0xC9;
	public static int REQUEST_RANKING = 1223;
	public static int REQUEST_UPLOAD = 1224;
	public static int REQUEST_PREVIEW = 1225;
	public static int RESULT_UPLOAD_SUCCESS = 1999;
	public static int RESULT_SAVE_SUCCESS = 1998;
	public static float social_head_radius = 168f;
	public static int REQUEST_PICK_VIDEO = 1226;
	public static int REQUEST_CREAT_SRT = 1227;
	public static int REQUEST_FROM_CLIP_VIDEO = 1228;
	public static int REQUEST_FORWARD_COOPER = 1229;
	public static int REQUEST_ATTENTION_ZAN = 1330;
	public static int REQUEST_USERSPACE_FOLLOW = 1331;
	public static int REQUEST_SOCIETY_SPACE_FOLLOW = 1332;
	public static int REQUEST_POSTION = 1333;
	public static int REQUEST_CARICATURE = 1339;
	public static int REQUEST_EXPORT_FILE = 1230;

	public static int social_head_radius_i = 168;
	public static float cd_notice_lau_head_radius = 31.4f;
	public static float cd_notice_rec_head_radius = 39.3f;
	public static float cd_shake_head_radius = 56.1f;

	public static int screen_width;
	public static int screen_height;
	/**
	 * Starts at 0, so any size that adds it is unchanged until it is set.
	 */
	public static int virtualbar_height = 0;
	/**
	 * Origin tags are plain strings; compare them with equals, since == only matches the same
	 * instance.
	 */
	public static String FROM_MYSPACE = "myspace";
	public static String FROM_FILMINFO = "filminfo";
	public static String FROM_SOCIETY_MANAGE = "from_society_manage";
	public static String FROM_THEME = "from_theme";
	public static String FROM_THEME_ME = "from_theme_me";
	public static String FROM_THEME_OTHER = "from_theme_other";
	public static String FROM_CHANNEL = "from_channel";
	public static String FROM_TOPIC = "from_topic";
	public static String EVENTFILM_TYPE_VOTE = "vote";
	public static String EVENTFILM_TYPE_SHOWVOTE = "showvote";
	public static String EVENTFILM_TYPE_SHOWTOTALVOTE = "showtotalvote";
	public static String EVENTFILM_TYPE_MYVOTE = "myvote";
	public static String FROM_EVENTHISTORY = "from_eventhistory";
	public static String START_FROM_DETAIL = "start_from_detail";
	public static String START_FROM_EVENT = "start_from_event";
	public static String START_FROM_SOURCELIST = "start_from_sourcelist";
	public static String START_FROM_MINE_SOURCELIST = "start_from_mine_sourcelist";
	public static String START_FROM_COLLABORATE = "start_from_collaborate";
	public static String START_FROM_HOME = "start_from_home";
	public static String START_FROM_SOURCE = "start_from_source";
	public static String START_FROM_SOURCE_LIKE = "start_from_source_like";
	public static String START_FROM_DAKA = "start_from_ad_daka";
	public static String START_FROM_ALIST = "start_from_list";
	public static String START_FROM_COOPER_SQUARE = "start_from_cooper_sq";
	public static String START_FROM_JOKES = "start_from_jokes";
	public static String START_FROM_TOPIC = "start_from_topic";
	public static String START_FROM_CHANNEL = "start_from_channel";
	public static String START_FROM_DRAFTBOX = "start_from_draftbox";
	public static String START_FROM_USER = "start_from_user";
	public static String START_FROM_DUBBING_SELF = "start_from_dubbing_self";
	public static String START_FROM_ATTENTION = "start_from_attention";
	public static String SOURCE_FROM_SQUARE_MINE = "source_from_square_mine";
	public static String SOURCE_FROM_SQUARE = "source_from_square";
	public static String COOPERA_FROM_SQUARE = "cooper_from_square";
	public static String SOURCE_FROM_LIVING = "source_from_living";
	public static String SOURCE_FROM_QUICKDUBBING = "source_from_quick_dubbing";

	public static String SHARE_WECHAT_ACTION = "com.renlevia.dubbingshow.sharewechat";
	public static String PAY_WX_ACTION = "com.renlevia.dubbingshow.paywx";
	public static int REQUEST_LOGIN_MOBILE = 1347;
	public static int REQUEST_kAITONG_MOBILE = 1467;
	public static String MESSAGE_COUNT_REFRESH_ACTION = "com.renlevia.dubbingshow.messagecountrefresh";

	/**
	 * Seasons numbered 1 to 4 in calendar order.
	 */
	public static int SPRING = 1;
	public static int SUMMER = 2;
	public static int AUTUMN = 3;
	public static int WINTER = 4;

	/**
	 * SHARE_TEXT, EXPOSURE_TEXT and UPLOAD_TEXT form one set; the platform codes from QZONE to QQ
	 * form another, using 1 to 5 and 7, with 6 not taken.
	 */
	public static int SHARE_TEXT = 1;
	public static int EXPOSURE_TEXT = 10;
	public static int UPLOAD_TEXT = 11;
	public static int QZONE = 5;
	public static int SINA = 3;
	public static int WEIXIN = 1;
	public static int FRIENDCIRCLE = 2;
	public static int TENCENT = 4;
	public static int QQ = 7;
	/**
	 * 22050 is a standard audio sample rate, half of 44100.
	 */
	public static int RATE = 22050;
	/**
	 * 44 is the size of a canonical RIFF WAV header; both header sizes hold the same value.
	 */
	public static int NORMAL_WAV_HEAD = 44;
	public static int ST_WAV_HEAD = 44;
	public static int bufferSizeInBytes = 640;
	public static int FROM_DUBBINGNEWACTIVITY = 10;
	public static int FROM_SOURCELISTACTIVITY = 9;
	public static int FROM_OFFLINESOURCELISTACTIVITY = 8;
	public static int FROM_THEMESOURCELISTACTIVITY = 7;
	public static int DESKTOP_SCROLL_DURATION = 400;
	public static int HOME_VIEWFLOW_DURATION = 6000;
	public static int QUIT_LOGIN = 3;
	public static int vedio_height = 0;
	/**
	 * Negative, -99 and -98, so they differ from each other, from statusBack's -3, and from every
	 * non-negative code in this class.
	 */
	public static int START_PREVIEW = -99;
	public static int START_REVIEW = -98;
	public static int OFFICIAL_UID = 0;
	public static int CHANGE_NICK = 99;
	public static int CHANGE_HEAD = 98;
	public static int CHANGE_USER = 97;
	public static int CAREMA = 101;
	public static int GARELLY = 102;
	public static int CLIPPHOTO = 103;
	public static int VIDEO = 204;
	public static int REQUEST_ADD_COOPER = 4132;
	public static int RESPONSE_ADD_COOPER = 4132;
	public static int RESPONSE_DELETE_FILM = 1029;
	public static int RESPONSE_NEAR_FILM = 1081;
	public static int ATTEND_SURVEY = 104;
	public static int SETTING_UNBDING = 106;
	public static int SETTING_MSG = 107;
	public static int REQUEST_COOPERA_MYSELF = 1228;
	public static int RESULT_COOPERA_MYSELF = 1228;
	public static int REQUEST_COOPERA_IN_PREVIEW = 1229;
	public static int RESULT_COOPERA_IN_PREVIEW = 1229;
	public static int STATE_NORMAL = 0;

	public static int STATE_REFRESH_FOOTER = 1;
	public static int STATE_REFRESH_HEADER = 2;
	public static int REQUEST_CHANGE_AREA = 1023;
	public static int REQUEST_CHANGE_FOLLOW = 1024;
	public static int REQUEST_CHANGE_MESSAGE = 1025;
	public static final int REQUEST_GIFT_LIST = 1501;
	public static final int REQUEST_POST_DANMU = 1502;
	public static final int REQUEST_NEW_USER = 1509;


	/**
	 * Two sequence directions, 0 and 1.
	 */
	public static final int POSITIVE_SEQ = 0;
	public static final int NEGATIVE_SEQ = 1;

	/**
	 * The span used after a touch, 10000, is more than three times the normal 3000.
	 */
	public static long VIEW_FLOW_NORMAL_TIME_SPAN = 3000;
	public static long VIEW_FLOW_TOUCH_TIME_SPAN = 10000;

	/**
	 * Dubbing types take the values 0 to 4 and 6; 5 is not assigned.
	 */
	public static int DUBBING_TYPE_NORMAL = 0;

	public static int DUBBING_TYPE_CD_INVITER = 1;
	
	public static int DUBBING_TYPE_CD_ACCEPTER = 2;
	
	public static int DUBBING_TYPE_CD_SHAKE = 3;
	
	public static int DUBBING_TYPE_SELF_CD = 4;

	public static int DUBBING_TYPE_SELF_CD_ACCEPT = 6;

	public static boolean useAX = false;

	/**
	 * Two spellings that differ only by underscore versus space, so an exact string match needs
	 * both entries to cover either form.
	 */
	public static final String[] VLC_STR = new String[] { "MI_3", "MI 3" };

	/**
	 * Initialised from ModeDownload, so it starts at 3 and can be switched to another Mode
	 * constant at run time.
	 */
	public static int Mode = Config.ModeDownload;

	public static final int UPDATE_SINA = 1;
	public static final int UPDATE_QZONE = 2;

	/**
	 * Two dubbing kinds, 1 and 2.
	 */
	public static final int NORMAL_DUBBING_TYPE = 1;
	public static final int PROFESSION_DUBBING_TYPE = 2;

	/**
	 * Message kinds numbered 1 to 3.
	 */
	public static int MESSAGE_TEXT_TYPE = 1;
	public static int MESSAGE_IMG_TYPE = 2;
	public static int MESSAGE_INVITER_TYPE = 3;

	public static String GTD_APPID = "YOUR_GDT_APP_ID";

	public static String GTD_SPLASHID = "YOUR_GDT_SPLASH_ID";

	/**
	 * Message category keys, matched as strings.
	 */
	public static String GROUP_INVITER = "UnionInvite";

	public static String COOPER_INVITE = "CooperaInvite";

	public static String REPLY_TOPIC = "ReplyTopic";

	public static String EXPOSURE = "Exposure";

	public static String STRANGER_GROUP = "StrangerGroup";

	public static String GOOD = "GoodMessage";

	public static String REVIEW = "CommentMessage";

	public static String FORWARD = "ForwardMessage";

	/**
	 * Keys naming content kinds, matched as strings.
	 */
	public static String TOPIC_TYPE = "topic_type";

	public static String VIDEO_TYPE = "video_type";

	public static String SOURCE_TYPE = "source_type";

	public static String LIVE_TYPE = "live_type";

	public static String FIRSTBUILD = "FIRST_RUN_BUILD418";

	/**
	 * These five boolean flags all start false and are shared, so a value set by one caller is
	 * seen by every later reader.
	 */
	public static boolean isChecked = false;

	public static boolean isOff = false;

	public static boolean isForword = false;

	public static boolean isCooper = false;

	public static boolean isUnion = false;

	/**
	 * Endpoint strings are non-final, so any of them can be replaced at run time.
	 */
	public static String lvUrl = "http://mainsite.example/app/bluevapply";

	public static String lv1Url = "http://mainsite.example/app/bluevapply/0&";

	public static String hvUrl = "http://mainsite.example/eventinfo/Eventyellowv";

	/**
	 * verUrl and verUrl1 share a path on different hosts, as do the cs and url pairs and the two
	 * apply-live fields below.
	 */
	public static String verUrl = "http://altsite.example/app/credential";

	public static String verUrl1 = "http://mainsite.example/app/credential";

	public static String csPerform = "http://altsite.example/app/levelintro/0";

	public static String csScript = "http://altsite.example/app/levelintro/1";

	public static String urlPerform = "http://mainsite.example/app/levelintro/0";

	public static String urlScript = "http://mainsite.example/app/levelintro/1";

	public static String problemUrl = "http://mainsite.example/eventinfo/Questions";

	public static String jokesUrl = "http://altsite.example/info/duanzi";

	public static String walletProblemUrl = "http://mainsite.example/app/walletquestion";

	public static String url = "http://altsite.example/html5.html";

	public static String activityListUrl = "http://mainsite.example/eventinfo/eventfilm/";

	public static String unitUrl = "http://altsite.example/scheme.html";

	public static String setUrl = "http://mainsite.example/app/entrance";

	public static String officialUrl = "http://mainsite.example/app/Article/101";

	public static String societylUrl = "http://mainsite.example/app/levelintro/2&";

	public static String officiaApplyLiveUrl = "http://altsite.example/app/liverecommend";
	public static String applyLiveUrl = "http://mainsite.example/app/liverecommend";

	/**
	 * Starts true, unlike the other boolean flags here.
	 */
	public static boolean isChannelMono = true;

	/**
	 * Starts at -3.
	 */
	public static int statusBack = -3;

	/**
	 * Both strings start empty and hold nothing until assigned at run time.
	 */
	public static String link_url = "";

	public static String adDownloadPath = "";

	/**
	 * Starts at 0.
	 */
	public static int time = 0;

	public static boolean goSociety = false;

	/**
	 * Off by default; being non-final, it can be turned on at run time.
	 */
	public static boolean Debug = false;

}
