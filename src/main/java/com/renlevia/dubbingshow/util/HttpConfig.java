/*
 * Holds the relative request paths of the app's HTTP API as public static strings, plus four base
 * addresses to put in front of them. During class initialization APPKEYSTR is built once, and then
 * nearly every path is fixed as a versioned route ending in '?' followed by that shared query.
 * Callers therefore put a base URL in front and append any further parameters with '&'.
 * GET_FILM_HOME is the one path with no '?' and no app-key query. Nothing here is final, so any
 * code can overwrite a field, but only that field changes.
 */
package com.renlevia.dubbingshow.util;

import com.evsavio.appsdk.AppSdk;

/**
 * http访问的url配置类
 * 
 */
public class HttpConfig {
	/**
	 * Built when HttpConfig is first touched, from a fixed appkey parameter and the SDK
	 * singleton's getVersion(); if that call throws, the class fails to initialize. Every endpoint
	 * below copies this value during the same static initialization, which runs in textual order,
	 * so it has to stay declared first. Reassigning APPKEYSTR later leaves all endpoints holding
	 * the old query. It has no leading '&', so it must directly follow the '?' that ends each
	 * path, giving e.g. "v1.0/GetHotFilms?appkey=...&v=<version>".
	 */
	public static String APPKEYSTR = "appkey=YOUR_APP_KEY&v="+ AppSdk.getInstance().getVersion();
    /**
     *电影列表，最新，最热，原创，仿版，最新上线，达人秀
     */
    public static String GET_FILMS = "v1.0/GetFilms?" + APPKEYSTR;// 最新发布
    /**
     * The list routes in this group differ only in the route name; any paging or filter parameters
     * are appended by the caller after the shared query with '&'.
     */
    public static String GET_HOT = "v1.0/GetHotFilms?" + APPKEYSTR;//最热
    public static String GET_CREATIVE = "v1.0/GetCreativeFilms?" + APPKEYSTR;//原创
	public static String GET_IMITATE = "v1.0/GetImitateFilms?" + APPKEYSTR;// 仿版
	public static String GET_LATEST = "v1.0/GetLatestFilms?" + APPKEYSTR;// 最新上线
	/**
	 * List route for 达人秀; posting to it uses the separate v1.0 PostExposure route held in
	 * POST_EXPOSURE.
	 */
	public static String GET_EXPOSURE = "v1.0/GetExposureFilms?" + APPKEYSTR;// 达人秀

	
	/**
	 * 搜索页：搜索电影,搜名人
	 */
	public static String GET_SEARCH = "v3.0/SearchFilms?" + APPKEYSTR;
	
	/**
	 * 影片详情
	 */
	public static String FILE_DETAIL = "v2.0/filmdetail?" + APPKEYSTR;// 影片详情

	/**
	 * 用户信息
	 */
	public static String LOGIN = "v1.0/login?" + APPKEYSTR;// 登入
	/**
	 * Lowercase or mixed-case routes such as login, userInfo and myfilms are kept exactly as
	 * written; the literal text is the requested path, so changing its case changes the request.
	 */
	public static String GET_USERINFO = "v1.0/userInfo?" + APPKEYSTR;// 获取用户信息
	/**
	 * v1.0 route; GET_MY_FILMS further down points at the separate v2.0 GetMyFilms route, and the
	 * two fields are independent.
	 */
	public static String GET_MYFILMS = "v1.0/myfilms?" + APPKEYSTR;// 获取用户影片列表

	/**
	 * 消息中心
	 */
	public static String GET_SOURCE = "v1.0/GetSource?" + APPKEYSTR;// 获取素材
	/**
	 * v1.0 source search; SEARCH_SOURCE_V3 near the end targets the v3.0 SearchSource route, so
	 * picking a field picks the API version.
	 */
	public static String SEARCH_SOURCE = "v1.0/SearchSource?" + APPKEYSTR;// 搜索素材
	public static String MYNOTICES = "v3.0/MyNotices?" + APPKEYSTR;// 我的消息
	public static String CLEARNOTICES = "v1.0/ClearNotices?" + APPKEYSTR;// 清除消息
	/**
	 * Reports use this v1.0 route; comment reports have their own v2.0 ReportComment route in
	 * POST_REPORT_COMMENT.
	 */
	public static String POST_REPORT = "v1.0/PostReport?" + APPKEYSTR;// 举报

	/**
	 * 升级
	 */
	public static String UPGRADE_INFO = "v1.0/UpgradeInfo?" + APPKEYSTR;// 升级

	/**
	 * 评论列表
	 */
	public static String COMMENT = "v1.0/Comment?" + APPKEYSTR;// 评论列表
	/**
	 * 素材下载,局部更新
	 */
	public static String SRT = "v1.0/download/source/srt_{sourceId}?"
			+ APPKEYSTR;// 下载字幕
	/**
	 * The {sourceId} placeholder, like srt_{sourceId} in SRT above, is not filled in here. The
	 * caller must replace it before sending: id 42 gives "v1.0/download/source/42?appkey=...". If
	 * it is left unreplaced, the braces go into the path as literal text.
	 */
	public static String SOURCE = "v1.0/download/source/{sourceId}?"
			+ APPKEYSTR;// 下载素材

	/**
	 * 点赞
	 */
	public static String POST_LIKE = "v1.0/PostGood?" + APPKEYSTR;// 点赞
	public static String POST_EXPOSURE = "v1.0/PostExposure?" + APPKEYSTR;// 达人秀
	public static String POST_COMMENT = "v1.0/PostComment?" + APPKEYSTR;// 评论
	public static String UPLOAD_AUDIO = "v1.0/UploadAudio?" + APPKEYSTR;// 上传配音
	/**
	 * deletefilm is lowercase in the route, unlike most of its neighbours.
	 */
	public static String DELETE_FILM = "v1.0/deletefilm?" + APPKEYSTR;// 删除影片

	/**
	 * 访问日志统计
	 */
	public static String POST_VISIT_LOG = "v1.0/PostVisitLog?" + APPKEYSTR;// 访问日志统计

	/**
	 * 退出
	 */
	public static String LOGOUT = "v1.0/logout?" + APPKEYSTR;// 登出

	/**
	 * 广告
	 */
	public static String TEXT = "v1.0/text/{key}?" + APPKEYSTR;// 广告
	/**
	 * Plain route with no placeholder, unlike TEXT just above, whose {key} segment the caller has
	 * to substitute in the same way as {sourceId}.
	 */
	public static String POST_SHARE = "v1.0/postshare?" + APPKEYSTR;// 分享
	
    /**
     * The notice count exists in three route versions: this v1.0 one, GET_MYNOTICECOUNT2 on v2.0
     * and GET_MY_NOTICE_COUNT on v3.0.
     */
    public static String GET_MYNOTICECOUNT = "v1.0/MyNoticeCount?" + APPKEYSTR;// 我的消息数

    /**
     * 合成并上传视频
     */
    public static String POST_MERGERAUDIO = "v1.0/PostMergerAudio?" + APPKEYSTR;// 合成并上传视频

    /**
     * 关注
     */
    public static String POST_CANCELFOLLOW = "v1.0/PostCancelFollow?" + APPKEYSTR;// 取消关注
    /**
     * Follow and unfollow are two separate routes rather than one toggle; following several users
     * at once goes through the v3.0 PostFollows route in POST_FOLLOW_ALL.
     */
    public static String POST_FOLLOW = "v1.0/PostFollow?" + APPKEYSTR;// 添加关注
    public static String GET_FOLLOWS = "v1.0/GetFollows?" + APPKEYSTR;// 获取某用户的关注列表
    /**
     * Fans and follows of a user are listed by two separate routes.
     */
    public static String GET_FANS = "v1.0/GetFans?" + APPKEYSTR;// 获取某用户的粉丝列表

    /**
     * 相册
     */
    public static String GET_PHOTOS = "v1.0/GetPhotos?" + APPKEYSTR;// 获取照片列表
    public static String DELETE_PHOTO = "v1.0/DeletePhoto?" + APPKEYSTR;// 删除照片
    public static String UPLOAD_PHOTOS = "v1.0/UploadPhoto?" + APPKEYSTR;// 上传照片
    /**
     * Album routes are all v1.0; setting the cover has its own route, apart from upload and
     * delete.
     */
    public static String SET_COVER_PHOTO = "v1.0/SetCoverPhoto?" + APPKEYSTR;// 设置相册封面

    /**
     * 影片接口(2.1)
     */
    public static String DELETE_COMMENT = "v1.0/DeleteComment?" + APPKEYSTR;// 删除评论
	/**
	 * This v2.0 GetFilms2_1 route is the 2.1 film list.
	 */
	public static String GET_FILMSV21 = "v2.0/GetFilms2_1?" + APPKEYSTR;// 获取影片(2.1)
    /**
     * Holds exactly the same string as GET_FILMS at the top (v1.0/GetFilms), so both fields reach
     * the same route, but editing one does not update the other.
     */
    public static String GET_FILMSV2 = "v1.0/GetFilms?" + APPKEYSTR;// 获取影片(2.1前)
    /**
     * The field name is used as it stands; the route is SearchUsers on v1.0, and the v3.0
     * cooperation search is held separately in GET_SEARCH_FORWARD_COOPER.
     */
    public static String SEAECH_USERS = "v1.0/SearchUsers?" + APPKEYSTR;// 搜索用户
    public static String GET_FRIEND_FILMS = "v1.0/GetFriendFilms?" + APPKEYSTR;// 关注好友影片
    public static String GET_LATESTFOLLOWFILMCOUNT = "v1.0/GetLatestFollowFilmCount?" + APPKEYSTR;// 检查关注User的影片昨天上传
    /**
     * Recommended sources come from a v1.0 route, while the later source lists use v2.0 and v3.0.
     */
    public static String GET_RECOMMENDSOURCE =  "v1.0/GetRecommendSource?" + APPKEYSTR;// 推荐素材

    /**
     * 合作接口
     */
    public static String GET_MOVIES = "v1.0/GetMovies?" + APPKEYSTR;// 获取影片列表
    public static String GET_FEELSOURCE = "v1.0/GetFeelSource?" + APPKEYSTR;// 获取我有感素材
    /**
     * These cooperation routes are all v1.0, apart from the v2.0 cooperation group further down.
     */
    public static String GET_USERWORKSTATUS = "v1.0/GetUserWorkStatus?" + APPKEYSTR;// 获取用户参与状态

    /**
     * 活动接口
     */
    public static String GET_EVENTDETAIL = "v3.0/GetEventDetail?" + APPKEYSTR;// 获取活动详情
    /**
     * Event routes mix prefixes: GET_EVENTDETAIL above is v3.0 while this and most of its
     * neighbours are v2.0, so each version is fixed per route, not per group.
     */
    public static String GET_EVENTFILMFORFASTEST = "v2.0/GetEventFilmForFastest?" + APPKEYSTR;// 获取最新三条活动视频即最快配音
    public static String GET_EVENTFILMFORTODAY = "v2.0/GetEventFilmForToday?" + APPKEYSTR;// 获取今日活动视频
    public static String GET_HISTORYEVENT = "v2.0/GetHistoryEvent?" + APPKEYSTR;// 获取往期活动列表
    public static String GET_NEWEVENT = "v2.0/GetNewEvent?" + APPKEYSTR;// 获取最新的活动信息
    public static String GET_RECOMMENDFILM = "v2.0/GetRecommendFilm?" + APPKEYSTR;// 获取推荐视频
    public static String POST_USERINFO = "v2.0/PostUserInfo?" + APPKEYSTR;// 修改用户信息
    /**
     * Profile info is posted through v2.0, but the avatar goes through a v1.0 route.
     */
    public static String POST_USERAVATAR = "v1.0/PostUserAvatar?" + APPKEYSTR;// 修改用户头像
    public static String GET_EVENTSOURCE = "v2.0/GetEventSource?" + APPKEYSTR;// 获取用户挑战素材
    public static String GET_FILMSOURCEID = "v1.0/GetFilmForSourceId?" + APPKEYSTR;// 根据素材id获取视频
    /**
     * Vote eligibility and the vote itself are two distinct routes; this class does not link them,
     * so calling them in order is up to the caller.
     */
    public static String GET_EVENTFILMVOTESTATUS = "v2.0/GetEventFilmVoteStatus?" + APPKEYSTR;// 检查用户是否允许投票
    public static String POST_EVENTFILMVOTE = "v2.0/PostEventFilmVote?" + APPKEYSTR;// 活动视频投票

    /**
     * 推送相关接口
     */
    public static String POST_DEVICE_TOKEN = "v2.0/PostDeviceToken?" + APPKEYSTR;// 设备token上传

    /**
     * 合作
     */
    public static String POST_FILMPRIVACY_TYPE = "v2.0/PostFilmPrivacyType?" + APPKEYSTR;// 设置影片权限
    /**
     * The privacy and fan-permission settings share the v2.0 prefix used by the whole shake group
     * that follows.
     */
    public static String POST_COOPERA_RIGHT = "v2.0/PostCooperaRight?" + APPKEYSTR;// 设置粉丝权限
    public static String GET_COOPERA_CONFIG = "v2.0/GetCooperaConfig?" + APPKEYSTR;// 获取摇一摇配置
    public static String POST_SHAKE_GENDER = "v2.0/PostShakeGender?" + APPKEYSTR;// 设置摇一摇性别
    public static String POST_SHAKE_AUDIO = "v2.0/PostShakeAudio?" + APPKEYSTR;// 设置摇一摇配音要求
    public static String POST_SHAKE_USER_TYPE = "v2.0/PostShakeUserType?" + APPKEYSTR;// 设置摇一摇人群类型
    public static String GET_COOPERA_NOTICE_LIST = "v2.0/GetCooperaNoticeList?" + APPKEYSTR;// 合作摇一摇推送列表
    /**
     * v2.0 system push list; GET_SYSTEM_MESSAGE further down targets a different v3.0 route.
     */
    public static String GET_SYSTEM_MESSAGE_LIST = "v2.0/GetSystemMessageList?" + APPKEYSTR;// 系统推送列表
    public static String POST_COOPERA_SHAKE = "v2.0/PostCooperaShake?" + APPKEYSTR;// 摇一摇
    /**
     * Confirm, cancel and the confirmation-status check each have their own route rather than one
     * route with an action parameter.
     */
    public static String POST_CONFIRM_COOPERA_SHAKE = "v2.0/PostConfirmCooperaShake?" + APPKEYSTR;// 确认邀请
    public static String POST_CANCEL_COOPERA_SHAKE = "v2.0/PostCancelCooperaShake?" + APPKEYSTR;// 取消邀请
    public static String GET_CONFIRM_COOPERA_SHAKE_STATUS = "v2.0/GetConfirmCooperaShakeStatus?" + APPKEYSTR;// 检查是否已经确认

    /**
     *消息中心
     */
    public static String GET_MYNOTICECOUNT2 = "v2.0/MyNoticeCount?" + APPKEYSTR;// 我的消息数

    /**
     *频道
     */
    public static String GET_TOPANDEXPOSUREFILM = "v2.0/GetTopAndExposureFilm?" + APPKEYSTR;// 达人秀热门影片
    public static String GET_EXPOSUREFILM = "v2.0/GetExposureFilm?" + APPKEYSTR;//达人秀最新影片
    public static String GET_TOPFILM = "v2.0/GetTopFilms?" + APPKEYSTR;//置顶影片
    /**
     * The topic route is v3.0, while the other channel and topic routes around it are v2.0.
     */
    public static String GET_TOPIC = "v3.0/GetTopic?" + APPKEYSTR;//话题
    public static String GET_TOPICSOURCE = "v2.0/GetTopicSource?" + APPKEYSTR;//话题下素材
    public static String GET_NEWFILMTOCHANNEL = "v2.0/GetNewFilmToChannel?" + APPKEYSTR;//频道最新影片
    public static String GET_HOTFILMTOCHANNEL = "v2.0/GetHotFilmToChannel?" + APPKEYSTR;//频道最热影片
    public static String GET_HOTTOPICFILM = "v2.0/GetHotTopicFilm?" + APPKEYSTR;//话题下热门影片
    /**
     * Hot and new topic films are two separate routes, matching the hot and new pair for channels
     * just above.
     */
    public static String GET_NEWTOPICFILM = "v2.0/GetNewTopicFilm?" + APPKEYSTR;//话题下最新影片

    /**
     * 用户身份、地域
     */
    public static String POST_USERAREA = "v2.0/PostUserArea?" + APPKEYSTR;// 修改用户地域
    /**
     * singleFilms and cooperaFilms start lowercase, unlike GetUserArea beside them; the text is
     * sent as written.
     */
    public static String GET_SINGLEFILMS = "v2.0/singleFilms?" + APPKEYSTR;//单一发布影片列表
    public static String GET_COOPERFILMS = "v2.0/cooperaFilms?" + APPKEYSTR;//合作影片列表
    public static String GET_USERAREA = "v2.0/GetUserArea?" + APPKEYSTR;// 获取用户地域

    /**
     * 剧组联盟
     */
    public static String GET_SOURCE_ROLES = "v2.0/GetSourceRoles?" + APPKEYSTR;// 获取素材角色
    /**
     * Deleting a cooperation notice is v2.0; clearing all of them uses CLEAR_COOPERA_NOTICE
     * further down.
     */
    public static String DELETE_COOPERA_NOTICE = "v2.0/DeleteCooperaNotice?" + APPKEYSTR;// 删除申请

    /**
     * 素材详情
     */
    public static String GET_SOURCE_DETAIL = "v2.0/SourceDetail?" + APPKEYSTR;// 素材详情

    /**
     * 测试影片上传失败（任意文件）
     */
    public static String POST_DECODING_CHECK = "v1.0/decodingcheck?" + APPKEYSTR;// 测试影片上传失败（任意文件）

    /**
     * 测试影片上传失败（录音格式）
     */
    public static String POST_DECODING_SERVEY = "v1.0/decodingservey?" + APPKEYSTR;// 测试影片上传失败（录音格式）
    /**
     * 日志统计
     */
    public static String POST_IQIYIPLAY_LOG = "v2.0/PostIQiyiPlayLog?" + APPKEYSTR;//日志统计
    
    /**
     * v2.0 UploadAudio; UPLOAD_AUDIO above points at the v1.0 route of the same name, and the two
     * fields are independent.
     */
    public static String POST_UPLOAD_AUDIO="v2.0/UploadAudio?"+APPKEYSTR;//上传合成完的指定影片 
    /**
     * 取消收藏
     */
    public static String POST_DELETE_COLLECT="v2.0/DeleteFavoriteSource?"+APPKEYSTR;
    
    /**
     *合成前
     */
    public static String GET_TOTAL_LIST="v2.0/GetTotalList?"+APPKEYSTR;//大家都在配
    public static String GET_NEW_LIST="v2.0/GetNewList?"+APPKEYSTR;//最新发布
    public static String GET_LOCAL_LIST="v2.0/GetLocalList?"+APPKEYSTR;//本地影片
    public static String GET_NEAR_LIST="v2.0/GetNearList?"+APPKEYSTR;
    /**
     * Ad info for this group; the startup ad has its own route in GET_APP_AD.
     */
    public static String GET_ADVERTINFO="v2.0/GetAdvertInfo?"+APPKEYSTR;//获取广告信息
    
    //收藏
    public static String GET_COLLECT="v2.0/MyFavoriteSource?"+APPKEYSTR;//我的收藏
    public static String GET_HOT_SOURCE="v2.0/GetHotSource?"+APPKEYSTR;//最热素材
    public static String GET_NEW_SOURCE="v2.0/GetNewSource?"+APPKEYSTR;//最新素材
    public static String GET_TOPIC_SOURCE="v2.0/GetSpecialSource?"+APPKEYSTR;//专题视频
    public static String POST_FAVORITE_SOURCE="v2.0/PostFavoriteSource?"+APPKEYSTR;//添加收藏
    /**
     * Same string as POST_DELETE_COLLECT above (v2.0/DeleteFavoriteSource), so either field
     * reaches the same route; changing one leaves the other as it was.
     */
    public static String DETELE_FAVORITE_SOURCE="v2.0/DeleteFavoriteSource?"+APPKEYSTR;//取消收藏

    /**
     * 消息
     */
    public static String POST_MESSAGE="v2.0/PostMessage?"+APPKEYSTR;//发消息
    public static String GET_APP_AD="v2.0/GetStartAppAd?"+APPKEYSTR;//启动广告
    public static String GET_FRIENDDYNAMIC="v2.0/GetFriendDynamic?"+APPKEYSTR;//好友动态
    public static String GET_NEWMESSAGE="v2.0/GetNewMessage?"+APPKEYSTR;//获取新消息
    /**
     * The blacklist has three routes: this one reads it, POST_MESSAGE_USERBLACK adds to it and
     * POST_DELETE_USERBLACK removes from it.
     */
    public static String GET_BLACKLIST="v2.0/GetMessageUserBlack?"+APPKEYSTR;//黑名单
    public static String GET_RECOMMEND_FRIENDS="v2.0/GetRecommendFriends?"+APPKEYSTR;//推荐好友
    public static String GET_INVITE_FRIENDS="v2.0/GetInviteFriends?"+APPKEYSTR;//邀请好友
    public static String GET_PUSH_STATUS="v2.0/GetMessageAndPushStatus?"+APPKEYSTR;//设置
    public static String GET_MYSOCIETY_LIST="v2.0/GetMyUnionList?"+APPKEYSTR;//我的剧组
    public static String GET_MYSOCIETY_MEMBER="v2.0/GetUnionMember?"+APPKEYSTR;//剧组成员
    /**
     * Reports the largest message id received; the route takes the id as a caller-appended
     * parameter after the shared query.
     */
    public static String POST_MAX_MSGID="v2.0/PostReceiveMaxMessageId?"+APPKEYSTR;//上报消息ID
    public static String POST_MESSAGE_USERBLACK="v2.0/PostMessageUserBlack?"+APPKEYSTR;//添加黑名单
    public static String POST_DELETE_USERBLACK="v2.0/DeleteMessageUserBlack?"+APPKEYSTR;//删除黑名单
    /**
     * v2.0 PostPushEnabled; POST_PUSH_ENABLED further down targets the v3.0 route of the same
     * name.
     */
    public static String POST_MSG_PUSH="v2.0/PostPushEnabled?"+APPKEYSTR;//消息推送设置
    public static String POST_MSG_RIGHT="v2.0/PostMessageRight?"+APPKEYSTR;//消息权限设置
    public static String GET_USERBASIC="v2.0/GetUserBasicToUids?"+APPKEYSTR;//聊天信息
    public static String GET_SENDMESSAGERIGHT="v2.0/GetSendMessageRight?"+APPKEYSTR;//检测消息权限
    public static String POST_ADD_MEMBER="v2.0/PostUnionMember?"+APPKEYSTR;//添加剧组成员
    /**
     * Adding and removing union members are separate routes on v2.0.
     */
    public static String POST_DELETE_MEMBER="v2.0/DeleteUnionMember?"+APPKEYSTR;//删除剧组成员

    /**
     * 团队
     */
    public static String GET_RECOMMEND_UNION_FILMS="v2.0/GetRecommendUnionFilms?"+APPKEYSTR;//推荐剧组
    /**
     * Ranking for unions is v2.0; the rank routes for groups, films and users further down are
     * v3.0.
     */
    public static String GET_UNION_RANK="v2.0/GetUnionRank?"+APPKEYSTR;//剧组排行
    public static String GET_NEW_UNION_FILMS="v2.0/GetNewUnionFilms?"+APPKEYSTR;//最新剧组

    /**
     * 发布剧组
     */
    public static String UPLOAD_UNION_FILM_STEP_1="v2.0/UploadUnionFilmStep1?"+APPKEYSTR;
    /**
     * Step 2 differs from step 1 only in its suffix; nothing here ties the two together, so
     * pairing and ordering the calls is up to the caller.
     */
    public static String UPLOAD_UNION_FILM_STEP_2="v2.0/UploadUnionFilmStep2?"+APPKEYSTR;

    /**
     * 发布素材
     * v2.0/UploadSourceStep1
     */
    public static String UPLOAD_SOURCE_STEP_1="v2.0/UploadSourceStep1?"+APPKEYSTR;
    /**
     * Source upload follows the same two-route pattern as the union film upload above.
     */
    public static String UPLOAD_SOURCE_STEP_2="v2.0/UploadSourceStep2?"+APPKEYSTR;
    public static String POST_FORWARD="v2.0/PostForward?"+APPKEYSTR;
    public static String DELETE_FORWARD="v2.0/DeleteForward?"+APPKEYSTR;
    public static String GET_FILM_FORWORD="v2.0/GetFilmForward?"+APPKEYSTR;
    /**
     * v2.0 route, separate from the v1.0 myfilms route in GET_MYFILMS.
     */
    public static String GET_MY_FILMS="v2.0/GetMyFilms?"+APPKEYSTR;
    public static String GET_UNION_NOTICELIST ="v2.0/GetUnionNoticeList?"+APPKEYSTR;
    public static String POST_ACCEPT_UNIONINVITE ="v2.0/PostAcceptUnionInvite?"+APPKEYSTR;//接受剧组邀请
    /**
     * Resolves to v2.0/ClearUnionNotice, the same string as CLEAR_UNION_NOTICE below.
     */
    public static String POST_CLEAR_UNIONINVITE ="v2.0/ClearUnionNotice?"+APPKEYSTR;//清空剧组邀请
    public static String POST_REPORT_COMMENT = "v2.0/ReportComment?" + APPKEYSTR;//举报评论
    /**
     * v3.0 PostFollows (plural), distinct from the v1.0 PostFollow route in POST_FOLLOW.
     */
    public static String POST_FOLLOW_ALL = "v3.0/PostFollows?" + APPKEYSTR;//关注用户

    /**
     * 合作消息
     */
    public static String GET_COOPERA_NOTICES = "v2.0/GetCooperaNotices?" + APPKEYSTR;//合作消息列表
    public static String CLEAR_COOPERA_NOTICE ="v2.0/ClearCooperaNotice?"+APPKEYSTR;//清空合作消息
    /**
     * Same route string as POST_CLEAR_UNIONINVITE above; both fields reach v2.0/ClearUnionNotice.
     */
    public static String CLEAR_UNION_NOTICE ="v2.0/ClearUnionNotice?"+APPKEYSTR;//清空剧组消息

    /**
     * 首页 3.0
     */
    public static String GET_HOME = "v3.0/home?" + APPKEYSTR;
    //排行榜
    public static String GET_RANK_GROUPS = "v3.0/RankGroups?" + APPKEYSTR;
    public static String GET_RANK_FILMS = "v3.0/RankFilms?" + APPKEYSTR;
    /**
     * Rank groups, films and users are three sibling v3.0 routes.
     */
    public static String GET_RANK_USERS = "v3.0/RankUsers?" + APPKEYSTR;
    // 获取一条最新达人秀和置顶视频
    public static String GET_NEW_EXPOSURE_AND_TOPIC = "v3.0/GetNewExposureAndTopic?" + APPKEYSTR;

    // 获取活动详情
    public static String GET_EVENT_DETAIL_FIRST = "v3.0/GetEventDetailFirst?" + APPKEYSTR;

    // 查询活动热门视频
    public static String GET_EVENT_HOT_FILM = "v3.0/GetEventHotFilm?" + APPKEYSTR;

    // 查询近期的主打活动
    public static String GET_EVENT_INFO = "v3.0/GetEventInfo?" + APPKEYSTR;

    // 获取首页猜你喜欢视频
    public static String GET_RECOMMEND_VIDEO = "v3.0/GetRecommendFilms?" + APPKEYSTR;

    // 获取热门用户列表
    public static String GET_RECOMMEND_USER = "v3.0/GetRecommendUsers?" + APPKEYSTR;

    // 获取系统消息列表
    public static String GET_SYSTEM_MESSAGE = "v3.0/GetSystemMessage?" + APPKEYSTR;

    // 获取热词搜索关键字
    public static String GET_HOT_WORDS = "v3.0/GetHotKeywords?" + APPKEYSTR;

    //获取素材下的字幕文件列表(合作列表)
    public static String GET_SOURCE_SRT_LIST="v3.0/SourceSrtList?" + APPKEYSTR;

    //上传个人影片字幕
    public static String POST_SOURCE_SRT="v3.0/UploadSourceSrt?" + APPKEYSTR;

    //影片预览地址
    public static String GET_DUBBING_SOURCEPREVIEW="v3.0/SourcePreview?" + APPKEYSTR;

    //删除影片合作视频
    public static String POST_DELETE_SOURCEVIDEO="v3.0/DeleteSourceVideo?" + APPKEYSTR;

    //素材管理 我的发布影片
    public static String GET_MYSOURCELIST="v3.0/GetMySourceList?"+APPKEYSTR;

    //素材详情v3.0
    public static String GET_SOURCEDETAIL="v3.0/SourceDetail?"+APPKEYSTR;

    //删除剧组消息
    public static String DELETE_GROUP_NOTICE="v2.0/DeleteUnionNotice?"+APPKEYSTR;


    //获取影片素材下的直接上传的音乐列表(合作列表)
    public static String GET_BGM_LIST="v3.0/SourceAudioList?"+APPKEYSTR;

    //获取影片素材下的公用音乐列表(合作列表)
    public static String GET_COMMON_BGM_LIST="v3.0/SourceCommonAudioList?"+APPKEYSTR;

    //上传字幕文件
    public static String POST_SRT_FILE = "v3.0/UploadSourceSrt?"+APPKEYSTR;

    //上传配音合作声音(bgm)
    public static String POST_BGM_FILE  = "v3.0/UploadSourceAudio?"+APPKEYSTR;

    //上传影片
    public static String UPLOAD_SOURCE_VIDEO = "v3.0/UploadSourceVideo?"+APPKEYSTR;

    //发私信
    public static String POST_SEND_MSG="v3.0/SendMessage?"+APPKEYSTR;

    //获取私信
    public static String GET_SINGLE_MSG="v3.0/GetSingleMessages?"+APPKEYSTR;

    //获取剧组成员聊天列表
    public static String GET_GROUP_MEMBERS="v3.0/GetGroupMembers?"+APPKEYSTR;

    //获取聊天记录
    public static String GET_GROUP_MSG="v3.0/GetGroupMessages?"+APPKEYSTR;

    //获取所在剧组
    public static String GET_GROUP_LIST="v3.0/MyGroupList?"+APPKEYSTR;

    //获取消息总数
    public static String GET_MSG_COUNT="v3.0/GetMessageCount?"+APPKEYSTR;

    //我的消息数
    public static String GET_MY_NOTICE_COUNT="v3.0/MyNoticeCount?"+APPKEYSTR;

    //获取自己的消息配置
    public static String GET_USER_CONFIG="v3.0/GetUserConfig?"+APPKEYSTR;

    //设置自己的剧组消息
    public static String POST_GROUP_PUSH="v3.0/SetGroupPush?"+APPKEYSTR;

    //设置用户的消息推送状态
    public static String POST_PUSH_ENABLED="v3.0/PostPushEnabled?"+APPKEYSTR;

    //获取用户收藏的素材数量
    public static String GET_FAVORITE_SOURCE="v3.0/ImportFavoriteSource?"+APPKEYSTR;

    //素材分类
    public static String GET_SOURCE_CATEGORY_LIST="v3.0/GetSourceCatalogList?"+APPKEYSTR;

    //分类下素材列表
    public static String GET_SOURCE_LIST="v3.0/GetSourceList?"+APPKEYSTR;

    // baseUrl 影片集
    public static String GET_MOVIE_LIST = "v3.0/GetMovieList?" + APPKEYSTR;

    // baseUrl 影片集素材列表
    public static String GET_MOVIE_DETAIL = "v3.0/GetMovieDetail?" + APPKEYSTR;


    // 合作关注列表
    public static String GET_FOLLOWS_COOPER = "v3.0/GetFollowsForCoopera?" + APPKEYSTR;
    // 合作转发
    public static String POST_FORWARD_COOPER = "v3.0/ForwardCoopera?" + APPKEYSTR;
    // 合作搜索用户
    public static String GET_SEARCH_FORWARD_COOPER = "v3.0/SearchUsersForCoopera?" + APPKEYSTR;


    //素材搜索获取热词
    public static String GET_SOURCE_HOT_WORDS = "v3.0/GetHotKeywordsForSource?"+APPKEYSTR;
    //素材搜索
    public static String SEARCH_SOURCE_V3 = "v3.0/SearchSource?" + APPKEYSTR;

    /**
     * 影片首页数据
     */
    public static String GET_FILM_HOME = "api/Film/HomeData";




    //测试环境
    public static String DEBUG_URL = "http://192.168.1.122:8090/";

    //正式环境
    public static String BASE_URL = "https://203.0.113.10:8090/";
    /**
     * DEBUG_URL and LOCAL_BASE_URL use plain http, while BASE_URL and NEW_BASE_URL use https. Each
     * base ends with '/' and the paths above have no leading slash, so base plus path gives
     * exactly one separator, e.g. BASE_URL + GET_HOT. Nothing in this class chooses which base is
     * used.
     */
    public static String LOCAL_BASE_URL = "http://192.168.1.35:8090/";
    /**
     * Differs from BASE_URL only by port. Bases are not combined with paths inside this class,
     * unlike APPKEYSTR, which is baked into every path when the class initializes.
     */
    public static String NEW_BASE_URL = "https://203.0.113.10:8079/";



}
