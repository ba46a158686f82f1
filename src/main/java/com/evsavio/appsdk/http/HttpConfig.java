/*
 * Holds the app's HTTP endpoint paths, base server addresses and app key values as public static
 * String fields, with no methods. The older endpoint fields are built during class initialization
 * by appending the shared APPKEYSTR query to a versioned path. Those strings are fixed once the
 * class has loaded. The newer fields are bare relative paths with no query. Every base URL ends in
 * a slash, and most paths have no leading slash, so a base followed directly by a path forms a
 * full address. Non-final fields are mutable process-wide state. The final fields are compile-time
 * constants that javac inlines into the code that reads them.
 */
package com.evsavio.appsdk.http;

/**
 * 网络地址配置
 */
public class HttpConfig {

    /**
     * Query fragment that every field below ending in "+ APPKEYSTR" places after its '?'. Static
     * initializers run top to bottom, and referring to a later-declared field by simple name in an
     * initializer is a compile error, so this field must stay above all its users. Each
     * concatenation runs once at class initialization, so assigning a new value afterwards changes
     * none of the paths already built. Because those paths already carry a query, any extra
     * parameter must be joined with '&', as in GET_FILMS + "&name=value", never with a second '?'.
     */
    public static String APPKEYSTR = "appkey=YOUR_APP_KEY&v=6.1.02";
    /**
     * Kept apart from APPKEYSTR, and no endpoint value in this class includes it. As a non-final
     * static, it holds one value shared by every reader in the process, and it can be reassigned
     * at runtime.
     */
    public static String APPKEY = "YOUR_APP_SECRET";

    /**
     * Non-final static with no signature content in its initializer, and no endpoint string here
     * reads it. Any value it later carries comes from assignments made outside these initializers,
     * and that value is then visible to every reader.
     */
    public static String MD5_SIGN = "";
    /**
     * Independent of MD5_SIGN despite the shared prefix. Setting one leaves the other unchanged,
     * so code that needs both must assign each.
     */
    public static String MD5_SIGN_OLD = "";

    //************************************************************旧版接口地址********************************************************************
    //首页
    public static String GET_FILMS = "v1.0/GetFilms?" + APPKEYSTR;
    //首页热门
    public static String GET_HOT = "v1.0/GetHotFilms?" + APPKEYSTR;
    //创意视频
    public static String GET_CREATIVE = "v1.0/GetCreativeFilms?" + APPKEYSTR;
    //模仿视频
    public static String GET_IMITATE = "v1.0/GetImitateFilms?" + APPKEYSTR;
    //最新视频
    public static String GET_LATEST = "v1.0/GetLatestFilms?" + APPKEYSTR;
    //曝光视频
    public static String GET_EXPOSURE = "v1.0/GetExposureFilms?" + APPKEYSTR;
    //搜索
    public static String GET_SEARCH = "v3.0/SearchFilms?" + APPKEYSTR;
    //视频详情
    public static String FILE_DETAIL = "v2.0/filmdetail?" + APPKEYSTR;
    //登录
    public static String LOGIN = "v1.0/login?" + APPKEYSTR;
    //获取用户信息
    public static String GET_USERINFO = "v1.0/userInfo?" + APPKEYSTR;
    //个人视频
    public static String GET_MYFILMS = "v1.0/myfilms?" + APPKEYSTR;
    //素材
    public static String GET_SOURCE = "v1.0/GetSource?" + APPKEYSTR;
    //搜索素材
    public static String SEARCH_SOURCE = "v1.0/SearchSource?" + APPKEYSTR;
    //我的消息
    public static String MYNOTICES = "v3.0/MyNotices?" + APPKEYSTR;
    //清除消息
    public static String CLEARNOTICES = "v1.0/ClearNotices?" + APPKEYSTR;
    //举报
    public static String POST_REPORT = "v1.0/PostReport?" + APPKEYSTR;
    //版本信息
    public static String UPGRADE_INFO = "v1.0/UpgradeInfo?" + APPKEYSTR;
    //评论列表
    public static String COMMENT = "v1.0/Comment?" + APPKEYSTR;
    //素材Id获取srt下载路径
    public static String SRT = "v1.0/download/source/srt_{sourceId}?" + APPKEYSTR;
    //素材Id获取音频下载路径
    public static String SOURCE = "v1.0/download/source/{sourceId}?" + APPKEYSTR;
    //点赞
    public static String POST_LIKE = "v1.0/PostGood?" + APPKEYSTR;
    //发表评论
    public static String POST_COMMENT = "v1.0/PostComment?" + APPKEYSTR;
    //删除视频
    public static String DELETE_FILM = "v1.0/deletefilm?" + APPKEYSTR;
    //记录访问日志
    public static String POST_VISIT_LOG = "v1.0/PostVisitLog?" + APPKEYSTR;
    //注销
    public static String LOGOUT = "v1.0/logout?" + APPKEYSTR;
    //文字配置
    public static String TEXT = "v1.0/text/{key}?" + APPKEYSTR;
    //点击分享
    public static String POST_SHARE = "v1.0/postshare?" + APPKEYSTR;
    //获取消息条目
    public static String GET_MYNOTICECOUNT = "v1.0/MyNoticeCount?" + APPKEYSTR;
    //合并音频
    public static String POST_MERGERAUDIO = "v1.0/PostMergerAudio?" + APPKEYSTR;
    //取消订阅
    public static String POST_CANCELFOLLOW = "v1.0/PostCancelFollow?" + APPKEYSTR;
    //关注
    public static String POST_FOLLOW = "v1.0/PostFollow?" + APPKEYSTR;
    //粉丝关注列表
    public static String GET_FOLLOWS = "v1.0/GetFollows?" + APPKEYSTR;
    /**
     * Shares its comment with GET_FOLLOWS above and has the same v1.0 shape. GetFans is followed
     * by the APPKEYSTR query built at class load. The newer bare path for the same action is
     * GET_NEW_FANS, "Api/User/GetFans", which has no query.
     */
    public static String GET_FANS = "v1.0/GetFans?" + APPKEYSTR;
    //获取相册列表
    public static String GET_PHOTOS = "v1.0/GetPhotos?" + APPKEYSTR;
    //删除相册图片
    public static String DELETE_PHOTO = "v1.0/DeletePhoto?" + APPKEYSTR;
    //上传图片
    public static String UPLOAD_PHOTOS = "v1.0/UploadPhoto?" + APPKEYSTR;
    //设置相册封面
    public static String SET_COVER_PHOTO = "v1.0/SetCoverPhoto?" + APPKEYSTR;
    //删除评论
    public static String DELETE_COMMENT = "v1.0/DeleteComment?" + APPKEYSTR;
    //红心视频
    public static String GET_FILMSV21 = "v2.0/GetFilms2_1?" + APPKEYSTR;
    /**
     * The value is the same string as GET_FILMS, "v1.0/GetFilms?" plus APPKEYSTR, so both fields
     * address one endpoint. The v2.0 GetFilms2_1 path lives in GET_FILMSV21 just above.
     */
    public static String GET_FILMSV2 = "v1.0/GetFilms?" + APPKEYSTR;
    //搜索单个用户
    public static String SEAECH_USERS = "v1.0/SearchUsers?" + APPKEYSTR;
    //关注者视频
    public static String GET_FRIEND_FILMS = "v1.0/GetFriendFilms?" + APPKEYSTR;
    //获取关注者个数
    public static String GET_LATESTFOLLOWFILMCOUNT = "v1.0/GetLatestFollowFilmCount?" + APPKEYSTR;
    //获取推荐素材
    public static String GET_RECOMMENDSOURCE = "v1.0/GetRecommendSource?" + APPKEYSTR;
    //获取推荐电影
    public static String GET_MOVIES = "v1.0/GetMovies?" + APPKEYSTR;
    //获取情怀素材
    public static String GET_FEELSOURCE = "v1.0/GetFeelSource?" + APPKEYSTR;
    //获取用户作品状态
    public static String GET_USERWORKSTATUS = "v1.0/GetUserWorkStatus?" + APPKEYSTR;
    //获取活动信息
    public static String GET_EVENTDETAIL = "v3.0/GetEventDetail?" + APPKEYSTR;
    //活动最快投稿
    public static String GET_EVENTFILMFORFASTEST = "v2.0/GetEventFilmForFastest?" + APPKEYSTR;
    //今日最新
    public static String GET_EVENTFILMFORTODAY = "v2.0/GetEventFilmForToday?" + APPKEYSTR;
    //历史活动
    public static String GET_HISTORYEVENT = "v2.0/GetHistoryEvent?" + APPKEYSTR;
    //最新活动
    public static String GET_NEWEVENT = "v2.0/GetNewEvent?" + APPKEYSTR;
    //推荐
    public static String GET_RECOMMENDFILM = "v2.0/GetRecommendFilm?" + APPKEYSTR;
    //更改用户信息
    public static String POST_USERINFO = "v2.0/PostUserInfo?" + APPKEYSTR;
    //上传头像
    public static String POST_USERAVATAR = "v1.0/PostUserAvatar?" + APPKEYSTR;


    //获取活动推荐素材
    public static String GET_EVENTSOURCE = "v2.0/GetEventSource?" + APPKEYSTR;
    //素材获取视频
    public static String GET_FILMSOURCEID = "v1.0/GetFilmForSourceId?" + APPKEYSTR;
    //结果查询及点赞列表
    public static String GET_EVENTFILMVOTESTATUS = "v2.0/GetEventFilmVoteStatus?" + APPKEYSTR;
    //点赞
    public static String POST_EVENTFILMVOTE = "v2.0/PostEventFilmVote?" + APPKEYSTR;
    //上传设备信息
    public static String POST_DEVICE_TOKEN = "v2.0/PostDeviceToken?" + APPKEYSTR;
    //上传视频权限
    public static String POST_FILMPRIVACY_TYPE = "v2.0/PostFilmPrivacyType?" + APPKEYSTR;
    //选择单机/互动或没有
    public static String POST_COOPERA_RIGHT = "v2.0/PostCooperaRight?" + APPKEYSTR;
    //获取互动配置
    public static String GET_COOPERA_CONFIG = "v2.0/GetCooperaConfig?" + APPKEYSTR;
    //SHAKE性别
    public static String POST_SHAKE_GENDER = "v2.0/PostShakeGender?" + APPKEYSTR;
    //SHAKE声音
    public static String POST_SHAKE_AUDIO = "v2.0/PostShakeAudio?" + APPKEYSTR;
    //修改用户类型
    public static String POST_SHAKE_USER_TYPE = "v2.0/PostShakeUserType?" + APPKEYSTR;
    //获取匹配消息列表
    public static String GET_COOPERA_NOTICE_LIST = "v2.0/GetCooperaNoticeList?" + APPKEYSTR;
    //消息系统列表
    public static String GET_SYSTEM_MESSAGE_LIST = "v2.0/GetSystemMessageList?" + APPKEYSTR;
    //匹配
    public static String POST_COOPERA_SHAKE = "v2.0/PostCooperaShake?" + APPKEYSTR;
    //确认互动
    public static String POST_CONFIRM_COOPERA_SHAKE = "v2.0/PostConfirmCooperaShake?" + APPKEYSTR;
    //取消互动
    public static String POST_CANCEL_COOPERA_SHAKE = "v2.0/PostCancelCooperaShake?" + APPKEYSTR;
    //查看互动确认状态
    public static String GET_CONFIRM_COOPERA_SHAKE_STATUS = "v2.0/GetConfirmCooperaShakeStatus?" + APPKEYSTR;
    //获取消息条数
    public static String GET_MYNOTICECOUNT2 = "v2.0/MyNoticeCount?" + APPKEYSTR;
    //获取优选和曝光视频
    public static String GET_TOPANDEXPOSUREFILM = "v2.0/GetTopAndExposureFilm?" + APPKEYSTR;
    //获取曝光列表
    public static String GET_EXPOSUREFILM = "v2.0/GetExposureFilm?" + APPKEYSTR;
    //获取优选列表
    public static String GET_TOPFILM = "v2.0/GetTopFilms?" + APPKEYSTR;
    //获取专题
    public static String GET_TOPIC = "v3.0/GetTopic?" + APPKEYSTR;
    //获取专题素材
    public static String GET_TOPICSOURCE = "v2.0/GetTopicSource?" + APPKEYSTR;
    //获取最新
    public static String GET_NEWFILMTOCHANNEL = "v2.0/GetNewFilmToChannel?" + APPKEYSTR;
    //获取热门
    public static String GET_HOTFILMTOCHANNEL = "v2.0/GetHotFilmToChannel?" + APPKEYSTR;
    //最热排行
    public static String GET_HOTTOPICFILM = "v2.0/GetHotTopicFilm?" + APPKEYSTR;
    //最新排行
    public static String GET_NEWTOPICFILM = "v2.0/GetNewTopicFilm?" + APPKEYSTR;
    //用户地理位置
    public static String POST_USERAREA = "v2.0/PostUserArea?" + APPKEYSTR;
    //获取单机视频
    public static String GET_SINGLEFILMS = "v2.0/singleFilms?" + APPKEYSTR;
    //获取互动视频
    public static String GET_COOPERFILMS = "v2.0/cooperaFilms?" + APPKEYSTR;
    //获取附近用户
    public static String GET_USERAREA = "v2.0/GetUserArea?" + APPKEYSTR;
    //获取素材角色
    public static String GET_SOURCE_ROLES = "v2.0/GetSourceRoles?" + APPKEYSTR;
    //删除匹配
    public static String DELETE_COOPERA_NOTICE = "v2.0/DeleteCooperaNotice?" + APPKEYSTR;
    //素材详情
    public static String GET_SOURCE_DETAIL = "v2.0/SourceDetail?" + APPKEYSTR;
    //判断是否是解码大赛
    public static String POST_DECODING_CHECK = "v1.0/decodingcheck?" + APPKEYSTR;
    //提交解码问题
    public static String POST_DECODING_SERVEY = "v1.0/decodingservey?" + APPKEYSTR;
    //记录爱奇艺播放日志
    public static String POST_IQIYIPLAY_LOG = "v2.0/PostIQiyiPlayLog?" + APPKEYSTR;
    //上传音频
    public static String POST_UPLOAD_AUDIO = "v2.0/UploadAudio?" + APPKEYSTR;
    //取消收藏
    public static String POST_DELETE_COLLECT = "v2.0/DeleteFavoriteSource?" + APPKEYSTR;
    //全部素材
    public static String GET_TOTAL_LIST = "v2.0/GetTotalList?" + APPKEYSTR;
    //最新素材
    public static String GET_NEW_LIST = "v2.0/GetNewList?" + APPKEYSTR;
    //同城最热
    public static String GET_LOCAL_LIST = "v2.0/GetLocalList?" + APPKEYSTR;
    //附近最热
    public static String GET_NEAR_LIST = "v2.0/GetNearList?" + APPKEYSTR;
    //广告
    public static String GET_ADVERTINFO = "v2.0/GetAdvertInfo?" + APPKEYSTR;
    //我的收藏
    public static String GET_COLLECT = "v2.0/MyFavoriteSource?" + APPKEYSTR;
    //热门素材
    public static String GET_HOT_SOURCE = "v2.0/GetHotSource?" + APPKEYSTR;
    //最新素材
    public static String GET_NEW_SOURCE = "v2.0/GetNewSource?" + APPKEYSTR;
    //专题素材
    public static String GET_TOPIC_SOURCE = "v2.0/GetSpecialSource?" + APPKEYSTR;
    //取消收藏单个素材
    public static String DETELE_FAVORITE_SOURCE = "v2.0/DeleteFavoriteSource?" + APPKEYSTR;
    //消息转发
    public static String POST_MESSAGE = "v2.0/PostMessage?" + APPKEYSTR;
    //获取启动广告
    public static String GET_APP_AD = "v2.0/GetStartAppAd?" + APPKEYSTR;
    //动态消息
    public static String GET_FRIENDDYNAMIC = "v2.0/GetFriendDynamic?" + APPKEYSTR;
    //消息列表
    public static String GET_NEWMESSAGE = "v2.0/GetNewMessage?" + APPKEYSTR;
    //用户黑名单
    public static String GET_BLACKLIST = "v2.0/GetMessageUserBlack?" + APPKEYSTR;
    //推荐好友
    public static String GET_RECOMMEND_FRIENDS = "v2.0/GetRecommendFriends?" + APPKEYSTR;
    //邀请好友
    public static String GET_INVITE_FRIENDS = "v2.0/GetInviteFriends?" + APPKEYSTR;
    //系统消息全局开关
    public static String GET_PUSH_STATUS = "v2.0/GetMessageAndPushStatus?" + APPKEYSTR;
    //音趣团列表
    public static String GET_MYSOCIETY_LIST = "v2.0/GetMyUnionList?" + APPKEYSTR;
    //音趣团成员
    public static String GET_MYSOCIETY_MEMBER = "v2.0/GetUnionMember?" + APPKEYSTR;
    //app上报当前接受过的消息的最大id
    public static String POST_MAX_MSGID = "v2.0/PostReceiveMaxMessageId?" + APPKEYSTR;
    //屏蔽用户
    public static String POST_MESSAGE_USERBLACK = "v2.0/PostMessageUserBlack?" + APPKEYSTR;
    //移除黑名单
    public static String POST_DELETE_USERBLACK = "v2.0/DeleteMessageUserBlack?" + APPKEYSTR;
    //开启关闭推送
    public static String POST_MSG_PUSH = "v2.0/PostPushEnabled?" + APPKEYSTR;
    //设置私信权限
    public static String POST_MSG_RIGHT = "v2.0/PostMessageRight?" + APPKEYSTR;
    //获取用户基本信息
    public static String GET_USERBASIC = "v2.0/GetUserBasicToUids?" + APPKEYSTR;
    //查询私信状态
    public static String GET_SENDMESSAGERIGHT = "v2.0/GetSendMessageRight?" + APPKEYSTR;
    //添加到音趣团
    public static String POST_ADD_MEMBER = "v2.0/PostUnionMember?" + APPKEYSTR;
    //移除音趣团成员
    public static String POST_DELETE_MEMBER = "v2.0/DeleteUnionMember?" + APPKEYSTR;
    //音趣团推荐
    public static String GET_RECOMMEND_UNION_FILMS = "v2.0/GetRecommendUnionFilms?" + APPKEYSTR;
    //获取音趣团榜单
    public static String GET_UNION_RANK = "v2.0/GetUnionRank?" + APPKEYSTR;
    //最新视频
    public static String GET_NEW_UNION_FILMS = "v2.0/GetNewUnionFilms?" + APPKEYSTR;
    //上传视频第一步
    public static String UPLOAD_UNION_FILM_STEP_1 = "v2.0/UploadUnionFilmStep1?" + APPKEYSTR;
    //上传视频第二步
    public static String UPLOAD_UNION_FILM_STEP_2 = "v2.0/UploadUnionFilmStep2?" + APPKEYSTR;
    //上传素材第一步
    public static String UPLOAD_SOURCE_STEP_1 = "v2.0/UploadSourceStep1?" + APPKEYSTR;
    //上传素材第二步
    public static String UPLOAD_SOURCE_STEP_2 = "v2.0/UploadSourceStep2?" + APPKEYSTR;
    //删除转发
    public static String DELETE_FORWARD = "v2.0/DeleteForward?" + APPKEYSTR;
    //历史转发
    public static String GET_FILM_FORWORD = "v2.0/GetFilmForward?" + APPKEYSTR;
    //我的视频
    public static String GET_MY_FILMS = "v2.0/GetMyFilms?" + APPKEYSTR;
    //音趣团邀请列表
    public static String GET_UNION_NOTICELIST = "v2.0/GetUnionNoticeList?" + APPKEYSTR;
    //同意加入音趣团
    public static String POST_ACCEPT_UNIONINVITE = "v2.0/PostAcceptUnionInvite?" + APPKEYSTR;
    //清除音趣团消息
    public static String POST_CLEAR_UNIONINVITE = "v2.0/ClearUnionNotice?" + APPKEYSTR;
    //举报评论
    public static String POST_REPORT_COMMENT = "v2.0/ReportComment?" + APPKEYSTR;

    //批量关注
    public static String POST_FOLLOW_ALL = "v3.0/PostFollows?" + APPKEYSTR;


    //获取匹配通知
    public static String GET_COOPERA_NOTICES = "v2.0/GetCooperaNotices?" + APPKEYSTR;

    //清除匹配通知
    public static String CLEAR_COOPERA_NOTICE = "v2.0/ClearCooperaNotice?" + APPKEYSTR;

    //清除音趣团通知
    public static String CLEAR_UNION_NOTICE = "v2.0/ClearUnionNotice?" + APPKEYSTR;

    //主页
    public static String GET_HOME = "v3.0/home?" + APPKEYSTR;

    //排行榜分组
    public static String GET_RANK_GROUPS = "v3.0/RankGroups?" + APPKEYSTR;

    //排行榜 视频
    public static String GET_RANK_FILMS = "v3.0/RankFilms?" + APPKEYSTR;

    //排行榜 用户
    public static String GET_RANK_USERS = "v3.0/RankUsers?" + APPKEYSTR;


    //首页最新 专题优选 曝光视频
    public static String GET_NEW_EXPOSURE_AND_TOPIC = "v3.0/GetNewExposureAndTopic?" + APPKEYSTR;

    //最新活动-介绍
    public static String GET_EVENT_DETAIL_FIRST = "v3.0/GetEventDetailFirst?" + APPKEYSTR;

    //最新活动-热门视频
    public static String GET_EVENT_HOT_FILM = "v3.0/GetEventHotFilm?" + APPKEYSTR;

    //最新活动--所有投稿
    public static String GET_EVENT_INFO = "v3.0/GetEventInfo?" + APPKEYSTR;

    //首页--推荐视频
    public static String GET_RECOMMEND_VIDEO = "v3.0/GetRecommendFilms?" + APPKEYSTR;

    //首页--推荐用户
    public static String GET_RECOMMEND_USER = "v3.0/GetRecommendUsers?" + APPKEYSTR;

    //系统消息
    public static String GET_SYSTEM_MESSAGE = "v3.0/GetSystemMessage?" + APPKEYSTR;

    //获取热词
    public static String GET_HOT_WORDS = "v3.0/GetHotKeywords?" + APPKEYSTR;

    //获取素材字幕
    public static String GET_SOURCE_SRT_LIST = "v3.0/SourceSrtList?" + APPKEYSTR;

    //上传srt
    public static String POST_SOURCE_SRT = "v3.0/UploadSourceSrt?" + APPKEYSTR;

    //获取配音素材 背景视频
    public static String GET_DUBBING_SOURCEPREVIEW = "v3.0/SourcePreview?" + APPKEYSTR;

    //删除素材视频
    public static String POST_DELETE_SOURCEVIDEO = "v3.0/DeleteSourceVideo?" + APPKEYSTR;

    //获取我的素材
    public static String GET_MYSOURCELIST = "v3.0/GetMySourceList?" + APPKEYSTR;

    //素材详情
    public static String GET_SOURCEDETAIL = "v3.0/SourceDetail?" + APPKEYSTR;

    //删除团消息
    public static String DELETE_GROUP_NOTICE = "v2.0/DeleteUnionNotice?" + APPKEYSTR;

    //获取素材bgm列表
    public static String GET_BGM_LIST = "v3.0/SourceAudioList?" + APPKEYSTR;
    //获取公共bgm
    public static String GET_COMMON_BGM_LIST = "v3.0/SourceCommonAudioList?" + APPKEYSTR;
    //上传srt文件
    public static String POST_SRT_FILE = "v3.0/UploadSourceSrt?" + APPKEYSTR;
    //上传bgm文件
    public static String POST_BGM_FILE = "v3.0/UploadSourceAudio?" + APPKEYSTR;
    //上传视频文件
    public static String UPLOAD_SOURCE_VIDEO = "v3.0/UploadSourceVideo?" + APPKEYSTR;
    //发送私信
    public static String POST_SEND_MSG = "v3.0/SendMessage?" + APPKEYSTR;
    //获取私信消息
    public static String GET_SINGLE_MSG = "v3.0/GetSingleMessages?" + APPKEYSTR;
    //获取团组成员
    public static String GET_GROUP_MEMBERS = "v3.0/GetGroupMembers?" + APPKEYSTR;
    //获取团组消息
    public static String GET_GROUP_MSG = "v3.0/GetGroupMessages?" + APPKEYSTR;
    //获取我的团组列表
    public static String GET_GROUP_LIST = "v3.0/MyGroupList?" + APPKEYSTR;
    //获得app未读消息
    public static String GET_MSG_COUNT = "v3.0/GetMessageCount?" + APPKEYSTR;
    //获得未读通知数
    public static String GET_MY_NOTICE_COUNT = "v3.0/MyNoticeCount?" + APPKEYSTR;

    //获取用户配置
    public static String GET_USER_CONFIG = "v3.0/GetUserConfig?" + APPKEYSTR;

    //设置群推送
    public static String POST_GROUP_PUSH = "v3.0/SetGroupPush?" + APPKEYSTR;

    //推送开关
    public static String POST_PUSH_ENABLED = "v3.0/PostPushEnabled?" + APPKEYSTR;

    //获取素材分类列表
    public static String GET_SOURCE_CATEGORY_LIST = "v3.0/GetSourceCatalogList?" + APPKEYSTR;

    //匹配用户
    public static String GET_FOLLOWS_COOPER = "v3.0/GetFollowsForCoopera?" + APPKEYSTR;

    //转发
    public static String POST_FORWARD_COOPER = "v3.0/ForwardCoopera?" + APPKEYSTR;

    //搜索用户
    public static String GET_SEARCH_FORWARD_COOPER = "v3.0/SearchUsersForCoopera?" + APPKEYSTR;

    //素材热词
    public static String GET_SOURCE_HOT_WORDS = "v3.0/GetHotKeywordsForSource?" + APPKEYSTR;

    //搜索素材
    public static String SEARCH_SOURCE_V3 = "v3.0/SearchSource?" + APPKEYSTR;

    /**
     * Unlike the fields above, this path and the next thirteen carry neither a version prefix nor
     * APPKEYSTR. A base URL followed by one of them gives an address with no query string, so any
     * key or parameters must be added separately. They are non-final, so a runtime reassignment
     * changes what every later reader sees.
     */
    public static String GET_FILM_HOME = "api/Film/HomeData";
    /**
     * Shares the Api/Topic segment with the floor comment paths below. POST_TOPIC_NO_FILE further
     * down uses this action name with NoFile appended, "Api/Topic/AddTopicNoFile".
     */
    public static String POST_UPLOAD_POST = "Api/Topic/AddTopic";
    /**
     * Both segments are lowercase here, while the Event paths further down use "api/Event". Java
     * string comparison is case-sensitive, so those values never compare equal to this one.
     */
    public static String ACTIVITY_LIST = "Api/event/list";
    /**
     * First of three Select actions under "Api/film". Its sibling GET_CHOOSE_MYFORWARD asks for
     * forwarded films instead of the user's own.
     */
    public static String GET_CHOOSE_MYFILM = "Api/film/SelectMyFilms";
    /**
     * Differs from GET_CHOOSE_MYFILM only in the action segment, SelectMyForwardFilms instead of
     * SelectMyFilms.
     */
    public static String GET_CHOOSE_MYFORWARD = "Api/film/SelectMyForwardFilms";
    /**
     * Third Select action under "Api/film", alongside the two "choose" paths above.
     */
    public static String GET_SEARCH_FILMS = "Api/film/SelectSearchFilms";
    /**
     * Read side of the floor comment trio. POST_FLOOR_COMMENT and POST_DELETE_FLOOR_COMMENT below
     * share the same "Api/Topic" segment.
     */
    public static String GET_FLOOR_COMMENT = "Api/Topic/GetTopicCommentList";
    /**
     * Sends to the Topic PostComment action. The film comment path POST_TEXT_COMMENT,
     * "Api/film/PostComment", shares the action name under a different controller segment.
     */
    public static String POST_FLOOR_COMMENT = "Api/Topic/PostComment";
    /**
     * The value is identical to DELETE_COMMENTNEW further down, "Api/Topic/DeleteComment", so the
     * two fields address one endpoint.
     */
    public static String POST_DELETE_FLOOR_COMMENT = "Api/Topic/DeleteComment";
    /**
     * GetSpaceTopicList under "Api/Topic". It has no versioned counterpart with APPKEYSTR in this
     * class.
     */
    public static String GET_SPACE_TOPIC_LIST = "Api/Topic/GetSpaceTopicList";
    /**
     * Uses the same UploadAudio action name as UPLOAD_AUDIO below, but under the Coopera segment
     * instead of film, so the two resolve to different paths.
     */
    public static String COOPERA_UPLOAD_AUDIO = "api/Coopera/UploadAudio";
    /**
     * Coopera twin of UPLOAD_VIDEO. Only the controller segment differs, Coopera versus film.
     */
    public static String COOPERA_UPLOAD_VIDEO = "api/Coopera/UploadVideo";
    /**
     * Film upload for video. Its audio counterpart is UPLOAD_AUDIO, and its Coopera twin is
     * COOPERA_UPLOAD_VIDEO above.
     */
    public static String UPLOAD_VIDEO = "api/film/UploadVideo";
    /**
     * Film-side audio upload. It matches COOPERA_UPLOAD_AUDIO except for the controller segment.
     */
    public static String UPLOAD_AUDIO = "api/film/UploadAudio";

    //服务器地址
    public static String DEBUG_URL = "http://192.168.1.122:8090/";
    /**
     * Plain http, same host as TEST_URL, NEW_TEST_URL and NEW_PRERELEASE_URL, differing only in
     * port. Like every base here it ends in '/', so appending a path without a leading slash gives
     * exactly one slash at the join.
     */
    public static String PRERELEASE_URL = "http://203.0.113.10:8099/";
    /**
     * Same host as PRERELEASE_URL but on port 8090, the same port as DEBUG_URL and LOCAL_BASE_URL.
     */
    public static String TEST_URL = "http://203.0.113.10:8090/";
    /**
     * The https base for the versioned paths' environment. Its trailing slash puts, for example,
     * "v1.0/GetFilms?" plus APPKEYSTR directly after the host part.
     */
    public static String RELEASE_URL = "https://api.app.example/";
    /**
     * Points at a host on a local network range and uses port 8090. Like the other bases, it is
     * non-final, so whichever code chooses a base can read any of them at runtime.
     */
    public static String LOCAL_BASE_URL = "http://192.168.1.35:8090/";
    /**
     * Same host as TEST_URL, on a separate port, 8079. Paired by name with NEW_PRERELEASE_URL and
     * NEW_RELEASE_URL.
     */
    public static String NEW_TEST_URL = "http://203.0.113.10:8079/";
    /**
     * Shares its host with the other http bases. It differs from PRERELEASE_URL only in port, 9094
     * against 8099.
     */
    public static String NEW_PRERELEASE_URL = "http://203.0.113.10:9094/";
    /**
     * https base on a different host name from RELEASE_URL. Appending SQUARE_HOME gives the base
     * followed by "api/Coopera/Square" with exactly one slash between them, because the base ends
     * in '/' and the path does not start with one.
     */
    public static String NEW_RELEASE_URL = "https://api1.app.example/";

    /**
     * *********************************新版接口地址********************
     */

    //半球首页
    public static final String SQUARE_HOME = "api/Coopera/Square";

    //半球 最热
    public static final String SQUARE_HOT = "api/Coopera/Hot";


    /**
     * Like the other final String fields initialized with literals, this is a compile-time
     * constant, so code that reads it holds a copy of the value. Editing it here reaches those
     * classes only when they are recompiled.
     */
    public static final String GET_COMMON_SUPPORT = "Api/user/GetCommonSupport";

    //电影详情
    public static final String GET_MOVIE_DETAIL = "api/Source/GetMovieDetail";

    //电影列表
    public static final String GET_MOVIE_LIST = "Api/Source/GetMovieList";

    //绑定客户端与渠道
    public static final String POST_CHANNEL_ID = "api/live/PostChannelId";

    //获取登录历史
    public static final String GET_LOGIN_HISTORY = "Api/User/GetLoginHistory";

    //创建草稿
    public static final String POST_ADD_COMIC_FILM = "Api/Comic/AddComicFilm";

    //移动漫画视频
    public static final String POST_MOVE_COMIC_FILM = "Api/Comic/MoveComicFilm";

    //获取直播申请状态
    public static final String GET_LIVE_APPLY_STATUS = "Api/Live/GetLiveApplyStatus";

    /**
     * Starts a run of final paths ordered by field name in ASCII order. That ordering is why
     * POST_FEEDBACK precedes POST_FEED_BACK and POST_USER_UPDATE precedes POST_USE_LIVESTR. Adding
     * a field in name order keeps that pattern.
     */
    public static final String CIRCLES_APPLY_JOIN = "Api/Circle/ApplyCircle";
    /**
     * Same "Api/Circle" segment as the non-final CIRCLES_* fields further down, so the Circle
     * paths are split between constant and mutable fields.
     */
    public static final String CIRCLES_GET_MEMBER = "Api/Circle/GetCircleMember";
    /**
     * Uses "Api/Circle" with capital letters. GET_CIRCLE_HOME further down uses lowercase
     * "api/circle", so both spellings of the segment coexist in this class.
     */
    public static final String CIRCLES_SET_PRIVATE = "Api/Circle/SetPrivate";
    /**
     * Circle transfer action. The Union equivalent, POST_TRANSFERUNION, lives under
     * "api/Union/TransferUnion".
     */
    public static final String CIRCLES_TRANSFER = "Api/Circle/TransferCircle";
    /**
     * Lowercase "api" with "Event", as in GET_EDIT_EVENTINFO, GET_EVENT_URL and POST_EVENT_URL.
     * ACTIVITY_LIST above uses "Api/event" instead.
     */
    public static final String DELETE_EVENT = "api/Event/DeleteEvent";
    /**
     * Shares the Exposure segment with POST_EXPOSURE_EXPOSURE_TASK and POST_EXPOSURE_WATCH_FILM,
     * which begin with lowercase "api" instead of "Api".
     */
    public static final String EXPOSURE_GET_GOLD = "Api/Exposure/PostExposureGold";
    /**
     * The field name starts with GET_, but the action segment is CreateChannel. Field prefixes
     * here do not fix the HTTP method used with a path. POST_CREATE_CHANNEL,
     * "api/film/PostApplyChannel", is a separate action.
     */
    public static final String GET_CHANNEL_CREATE = "Api/Film/CreateChannel";
    /**
     * Lowercase "api/film", while the neighbouring channel paths use "Api/Film". The strings
     * differ in case, so String.equals treats them as distinct if they are compared or used as
     * keys.
     */
    public static final String GET_CHANNEL_DETAIL = "api/film/GetChannelDetail";
    /**
     * Channel home action under "Api/Film". GET_CHANNELS further down reads channel names from
     * "api/film/GetChannels".
     */
    public static final String GET_CHANNEL_HOME = "Api/Film/ChannelHome";
    /**
     * Lists channels rather than films. The film-level hot list for a channel is GET_HOT_FILM,
     * "api/film/GetHotFilmToChannel".
     */
    public static final String GET_CHANNEL_HOT = "Api/Film/GetHotChannels";
    /**
     * Channel search under "Api/Film". Comic search and the newer circle search sit at
     * GET_COMIC_SEARCH and GET_CIRCLE_SEARCH.
     */
    public static final String GET_CHANNEL_SEARCH = "Api/Film/SearchChannel";
    /**
     * GetLastTime under "Api/User". No other field in this class points to the same action.
     */
    public static final String GET_CHECK_LAST_TIME = "Api/User/GetLastTime";
    /**
     * Comic search action. It shares "Api/Comic" with the comic draft paths POST_ADD_COMIC_FILM
     * and POST_MOVE_COMIC_FILM above.
     */
    public static final String GET_COMIC_SEARCH = "Api/Comic/SearchComic";
    /**
     * GetConfigValue under the Film segment. GET_USER_CONFIG further up is a separate versioned
     * action with APPKEYSTR.
     */
    public static final String GET_CONFIG_VALUE = "Api/Film/GetConfigValue";
    /**
     * Part of the CP group under "api/user", together with POST_APPLY_CP, POST_BUY_CP_PROP and
     * POST_DELETE_CP.
     */
    public static final String GET_CP_DETAIL = "api/user/CPDetail";
    /**
     * Shares the "Api/source" segment with GET_STORY_LIST, GET_STORY_ROLES and POST_STORY. The
     * action segment is used exactly as written.
     */
    public static final String GET_CREATE_STORY_SOURCE = "Api/source/CreateStroySource";
    /**
     * Event edit info under "api/Event", the same prefix casing as DELETE_EVENT and GET_EVENT_URL.
     */
    public static final String GET_EDIT_EVENTINFO = "api/Event/GetEditEventInfo";
    /**
     * Both this field and POST_EVENT_URL end in _EVENT_URL, but their actions differ: GetEventUrl
     * here, PostEvent there.
     */
    public static final String GET_EVENT_URL = "api/Event/GetEventUrl";
    /**
     * Follow-live list. The two tip variants below share the "Api/live" segment but use lowercase
     * "live".
     */
    public static final String GET_FOLLOW_LIVE = "Api/Live/GetFollowLive";
    /**
     * Differs from GET_FOLLOW_LIVE_TIP_NEW only by the "_New" suffix on the action. Both exist as
     * separate constants.
     */
    public static final String GET_FOLLOW_LIVE_TIP = "Api/live/GetFollowLiveTip";
    /**
     * The "_New" variant of GET_FOLLOW_LIVE_TIP. Switching between the two is a change of field,
     * not of value.
     */
    public static final String GET_FOLLOW_LIVE_TIP_NEW = "Api/live/GetFollowLiveTip_New";
    /**
     * One of several LiveGame actions, alongside GET_GAME_LIST, POST_ENTER_GAME, POST_START_GAME,
     * POST_QUIT_GAME, POST_WIN and GET_PUNISHMENT.
     */
    public static final String GET_GAME_DETAIL = "Api/LiveGame/GetGameDetail";
    /**
     * Game list under "Api/LiveGame". It is the list counterpart of GET_GAME_DETAIL.
     */
    public static final String GET_GAME_LIST = "Api/LiveGame/GetGameList";
    /**
     * Same GetGifts action name as GET_GIFTS, "api/Gift/GetGifts", but under the live segment, so
     * the two are distinct paths.
     */
    public static final String GET_GIFTS_LIVE = "Api/live/GetGifts";
    /**
     * Bare-path counterpart of the versioned GET_HOTFILMTOCHANNEL, "v2.0/GetHotFilmToChannel?"
     * plus APPKEYSTR. This value carries no query.
     */
    public static final String GET_HOT_FILM = "api/film/GetHotFilmToChannel";
    /**
     * The field name says LIST, but the action segment is MyLastLive. GET_MY_LIVES,
     * "api/live/MyLives", is a different action.
     */
    public static final String GET_LAST_LIST = "api/live/MyLastLive";
    /**
     * GetLineUserList under "Api/Live" with capital L. The mic room paths below use lowercase
     * "api/live".
     */
    public static final String GET_LINE_USER_LIST = "Api/Live/GetLineUserList";
    /**
     * Class list for live audio. GET_LIVE_AUDIO_LIST and POST_LIVE_AUDIO_DOWNLOAD share the same
     * "Api/Live" segment.
     */
    public static final String GET_LIVE_AUDIO_CLASS_LIST = "Api/Live/GetLiveAudioClassList";
    /**
     * Audio list under "Api/Live". The download action is POST_LIVE_AUDIO_DOWNLOAD.
     */
    public static final String GET_LIVE_AUDIO_LIST = "Api/Live/GetLiveAudioList";
    /**
     * Read side of the live blacklist. Entries are set through POST_LIVE_SET_BLACK_USER,
     * "api/live/SetBlackUser".
     */
    public static final String GET_LIVE_BLACK_USER_LIST = "api/Live/GetBlackUserList";
    /**
     * Detail action under "Api/live". VIDEO_DETAIL, "api/film/detail", is the film-side detail
     * path.
     */
    public static final String GET_LIVE_DETAIL = "Api/live/Detail";
    /**
     * Gift ranking for a live session. GET_USER_RANKS, "api/Gift/GetUserRanks", ranks under the
     * Gift segment instead.
     */
    public static final String GET_LIVE_GIFT_RANKS = "api/live/GetLiveGiftRank";
    /**
     * LiveList under lowercase "api/live". The create action is POST_CREATE_LIST,
     * "api/live/CreateLive".
     */
    public static final String GET_LIVE_LIST = "api/live/LiveList";
    /**
     * Singular GetLiveStr action. The list variants follow in the next three fields.
     */
    public static final String GET_LIVE_STR = "Api/Live/GetLiveStr";
    /**
     * Differs from GET_LIVE_STR_LIST only in the case of the controller segment, "live" here
     * versus "Live" there. The Java strings are therefore not equal.
     */
    public static final String GET_LIVE_STRLIST = "Api/live/GetLiveStrList";
    /**
     * The action is GetLiveStrList2, a separate route from the two GetLiveStrList fields around
     * it.
     */
    public static final String GET_LIVE_STRLIST_NEW = "Api/live/GetLiveStrList2";
    /**
     * Same action as GET_LIVE_STRLIST, but spelled "Api/Live" with a capital L. The field names
     * differ only by an underscore.
     */
    public static final String GET_LIVE_STR_LIST = "Api/Live/GetLiveStrList";
    /**
     * Live user info under lowercase "api/live". GET_USERINFO is the older versioned user info
     * path with APPKEYSTR.
     */
    public static final String GET_LIVE_USER_INFO = "api/live/GetLiveUserInfo";
    /**
     * First of five mic room actions under "api/live": ApplyRoom, CutRoom, InviteRoom,
     * GetRoomUsers and SetRoomStatus. POST_JOIN_ROOM and POST_REJECT_ROOM use "Api/live".
     */
    public static final String GET_MIC_APPLY_ROOM = "api/live/ApplyRoom";
    /**
     * CutRoom action within the mic room group.
     */
    public static final String GET_MIC_CUT_ROOM = "api/live/CutRoom";
    /**
     * InviteRoom action. The matching reject action is POST_REJECT_ROOM, "Api/live/RejectRoom".
     */
    public static final String GET_MIC_INVITE_ROOM = "api/live/InviteRoom";
    /**
     * Room user list for the mic room group.
     */
    public static final String GET_MIC_ROOM_USERS = "api/live/GetRoomUsers";
    /**
     * SetRoomStatus action within the mic room group.
     */
    public static final String GET_MIC_SET_ROOM_STATUS = "api/live/SetRoomStatus";
    /**
     * Bare-path counterpart of GET_NEWFILMTOCHANNEL. The versioned field appends APPKEYSTR, but
     * this one has no query.
     */
    public static final String GET_NEW_FILM = "api/film/GetNewFilmToChannel";
    /**
     * Middle step of the red packet trio: CreateRedPacket, GetRedPacket and OpenRedPacket, all
     * under "Api/User".
     */
    public static final String GET_OPEN_RED_PACKET = "Api/User/OpenRedPacket";
    /**
     * LiveGame punishment action. It shares the segment with the other game actions in this block.
     */
    public static final String GET_PUNISHMENT = "Api/LiveGame/GetPunishment";
    /**
     * Third ToChannel action under "api/film", after GET_HOT_FILM and GET_NEW_FILM.
     */
    public static final String GET_RANK_FILM_CHANNEL = "api/film/GetRankFilmToChannel";
    /**
     * Red packet read action. POST_CREATE_RED_PACKET and GET_OPEN_RED_PACKET complete the group.
     */
    public static final String GET_RED_PACKET = "Api/User/GetRedPacket";
    /**
     * Favorite list under "Api/Source". POST_SOURCE_FAVORITE posts favorite configuration to the
     * same segment.
     */
    public static final String GET_SOURCE_FAVORITE_LIST = "Api/Source/GetSourceFavoriteList";
    /**
     * Source list action. The newer search paths for sources and movies follow under lowercase
     * "api/Source".
     */
    public static final String GET_SOURCE_LIST = "Api/Source/GetSourceList";
    /**
     * SearchMovie under "api/Source". GET_MOVIE_DETAIL and GET_MOVIE_LIST use the same controller
     * but mixed prefix casing.
     */
    public static final String GET_SOURCE_SEARCH_MOVIE = "api/Source/SearchMovie";
    /**
     * Bare-path counterpart of SEARCH_SOURCE_V3, "v3.0/SearchSource?" plus APPKEYSTR.
     */
    public static final String GET_SOURCE_SEARCH_SOURCE = "api/Source/SearchSource";
    /**
     * Space union action under "Api/Union". The Union segment is also used by the mutable fields
     * further down with lowercase "api".
     */
    public static final String GET_SPACE_UNION = "Api/Union/GetSpaceUnion";
    /**
     * Story list under "Api/source". Together with GET_STORY_ROLES and POST_STORY it forms the
     * story group.
     */
    public static final String GET_STORY_LIST = "Api/source/StoryList";
    /**
     * Roles for a story, the companion of GET_STORY_LIST.
     */
    public static final String GET_STORY_ROLES = "Api/source/StoryRoles";
    /**
     * The action segment is IsJoinBlueVUnion. It is read through the field name GET_UNION_LV.
     */
    public static final String GET_UNION_LV = "Api/Union/IsJoinBlueVUnion";
    /**
     * Push log action under "Api/user". The related device token post is POST_DEVICE_TOKEN_NEW.
     */
    public static final String POST_ANDROID_PUSH_LOG = "Api/user/PostAndroidPushLog";
    /**
     * CP application. It shares "api/user" with GET_CP_DETAIL, POST_BUY_CP_PROP and
     * POST_DELETE_CP.
     */
    public static final String POST_APPLY_CP = "api/user/ApplyCP";
    /**
     * CP prop purchase under "api/user".
     */
    public static final String POST_BUY_CP_PROP = "api/user/BuyCPProp";
    /**
     * Its name differs from the versioned POST_CANCELFOLLOW only by an underscore, yet the values
     * differ: this is a bare "Api/User" path, and that one is "v1.0/PostCancelFollow?" plus
     * APPKEYSTR.
     */
    public static final String POST_CANCEL_FOLLOW = "Api/User/PostCancelFollow";
    /**
     * Cancel side of the live string actions. The use side is POST_USE_LIVESTR.
     */
    public static final String POST_CANCLE_LIVESTR = "Api/live/CancelLiveStr";
    /**
     * PostCheckin action. POST_TASK_CHECKIN, "api/User/ReceiveCheckinTask", is a separate check-in
     * related route.
     */
    public static final String POST_CHECK_IN = "Api/User/PostCheckin";
    /**
     * Callback half of the cloud auth pair. The token check is POST_CLOUD_AUTH_VERIFYTOKEN.
     */
    public static final String POST_CLOUD_AUTH_CALLBACK = "Api/Live/CloudAuthCallback";
    /**
     * Verify token half of the cloud auth pair under "Api/Live".
     */
    public static final String POST_CLOUD_AUTH_VERIFYTOKEN = "Api/Live/CloudAuthVerifyToken";
    /**
     * The field name ends in LIST, but the action segment is CreateLive.
     */
    public static final String POST_CREATE_LIST = "api/live/CreateLive";
    /**
     * Create step of the red packet group under "Api/User".
     */
    public static final String POST_CREATE_RED_PACKET = "Api/User/CreateRedPacket";
    /**
     * Film comment deletion. DELETE_COMMENT is the v1.0 versioned route, and DELETE_COMMENTNEW is
     * the Topic-side DeleteComment.
     */
    public static final String POST_DELETE_COMMENT = "Api/Film/DeleteComment";
    /**
     * CP deletion under "api/user".
     */
    public static final String POST_DELETE_CP = "api/user/DeleteCP";
    /**
     * Bare counterpart of DELETE_FILM, "v1.0/deletefilm?" plus APPKEYSTR. The action casing
     * differs as well.
     */
    public static final String POST_DELETE_FILM = "api/Film/DeleteFilm";
    /**
     * Bare counterpart of the versioned POST_DEVICE_TOKEN, "v2.0/PostDeviceToken?" plus APPKEYSTR.
     */
    public static final String POST_DEVICE_TOKEN_NEW = "Api/User/PostDeviceToken";
    /**
     * Source-side disincline action. Its film-side counterpart is POST_DISINCLINE_FILM.
     */
    public static final String POST_DISINCLINE = "Api/Source/PostDisincline";
    /**
     * Film-side disincline action under "api/Film".
     */
    public static final String POST_DISINCLINE_FILM = "api/Film/PostDisinclineFilm";
    /**
     * Enter step of the LiveGame actions, next to POST_START_GAME and POST_QUIT_GAME.
     */
    public static final String POST_ENTER_GAME = "Api/LiveGame/EnterGame";
    /**
     * The action is PostEvent, although the field name ends in _URL, like GET_EVENT_URL.
     */
    public static final String POST_EVENT_URL = "api/Event/PostEvent";
    /**
     * Exit action under "Api/live". POST_JOIN_ROOM is the room join route in the same segment.
     */
    public static final String POST_EXIT_LIVE = "Api/live/ExitLive";
    /**
     * Exposure task receipt under "api/Exposure". EXPOSURE_GET_GOLD uses "Api/Exposure".
     */
    public static final String POST_EXPOSURE_EXPOSURE_TASK = "api/Exposure/ReceiveExposureTask";
    /**
     * The action segment is PostExposurePlayCount. POST_PLAY_COUNT is the film-side play count
     * route.
     */
    public static final String POST_EXPOSURE_WATCH_FILM = "api/Exposure/PostExposurePlayCount";
    /**
     * Unlike its neighbours, the value starts with '/', so it is a root-relative path.
     * CREATE_CIRCLE, GET_NOVICE_USER_LIST and UPLOAD_FILE_CONVER further down also start this way.
     */
    public static final String POST_FEEDBACK = "/Api/User/PostFeedback";
    /**
     * Distinct route from POST_FEEDBACK. The action is PostAddFeedback, and the value has no
     * leading slash.
     */
    public static final String POST_FEED_BACK = "Api/User/PostAddFeedback";
    /**
     * Bare counterpart of POST_FOLLOW, "v1.0/PostFollow?" plus APPKEYSTR.
     */
    public static final String POST_FOLLOW_NEW = "Api/User/PostFollow";
    /**
     * Room join action under "Api/live". It uses a different prefix casing from the mic room group
     * above.
     */
    public static final String POST_JOIN_ROOM = "Api/live/JoinRoom";
    /**
     * Download action for live audio, the companion of the two audio list paths.
     */
    public static final String POST_LIVE_AUDIO_DOWNLOAD = "Api/Live/PostLiveAudioDownload";
    /**
     * ID card auth upload under "Api/Live". The other apply steps are POST_LIVE_PERFECT and
     * GET_LIVE_APPLY_STATUS.
     */
    public static final String POST_LIVE_CARDAUTH = "Api/Live/UploadIdCardAuth";
    /**
     * Live comment action. Film comments use POST_TEXT_COMMENT, and topic comments use
     * POST_FLOOR_COMMENT.
     */
    public static final String POST_LIVE_COMMENT = "Api/live/PostLiveComment";
    /**
     * Apply completion under "Api/Live". Status is read through GET_LIVE_APPLY_STATUS.
     */
    public static final String POST_LIVE_PERFECT = "Api/Live/PerfectLiveApply";
    /**
     * Write side of the live blacklist. The list is read through GET_LIVE_BLACK_USER_LIST.
     */
    public static final String POST_LIVE_SET_BLACK_USER = "api/live/SetBlackUser";
    /**
     * Live share under "api/live". POST_SHARE is the older v1.0 share route with APPKEYSTR.
     */
    public static final String POST_LIVE_SHARE = "api/live/PostShare";
    /**
     * Notice post under "Api/live".
     */
    public static final String POST_NOTICE = "Api/live/PostNotice";
    /**
     * Live payment action. Film payment is POST_PAY_FILM, "api/Film/PostPayFilm".
     */
    public static final String POST_PAY_LIVE = "Api/live/PostPayLive";
    /**
     * Film play count under "api/film". Exposure play counts go through POST_EXPOSURE_WATCH_FILM.
     */
    public static final String POST_PLAY_COUNT = "api/film/PostPlayCount";
    /**
     * Quit step of the LiveGame actions.
     */
    public static final String POST_QUIT_GAME = "Api/LiveGame/QuitGame";
    /**
     * PostRecommendRead under "Api/Source".
     */
    public static final String POST_RECOMMEND_READ = "Api/Source/PostRecommendRead";
    /**
     * Reject action matching the mic room invite route GET_MIC_INVITE_ROOM.
     */
    public static final String POST_REJECT_ROOM = "Api/live/RejectRoom";
    /**
     * Bare counterpart of POST_REPORT, "v1.0/PostReport?" plus APPKEYSTR.
     */
    public static final String POST_REPORT_NEW = "Api/User/PostReport";
    /**
     * Wallet code reset under "api/user". Wallet detail and recharge live in GET_WALLET_DETAIL and
     * POST_WALLET_ORDER.
     */
    public static final String POST_RESET_WALLET = "api/user/ResetWalletCode";
    /**
     * Reward under "api/Source". The reward ranking routes GET_REWARD and GET_REWARD_NEW use
     * "api/Reward".
     */
    public static final String POST_REWARD = "api/Source/PostReward";
    /**
     * Bare counterpart of POST_SEND_MSG, "v3.0/SendMessage?" plus APPKEYSTR. This path is under
     * "api/Message".
     */
    public static final String POST_SEND_MESSAGE_NEW = "api/Message/SendMessage";
    /**
     * With-file variant under "api/Message". SEND_MESSAGE_WITH_FILE is "v3.0/SendMessageWithFile"
     * without APPKEYSTR or a '?'.
     */
    public static final String POST_SEND_MESSAGE_WITHFILE_NEW = "api/Message/SendMessageWithFile";
    /**
     * Manager setting for live sessions under "api/Live".
     */
    public static final String POST_SET_MANAGE = "api/Live/SetManage";
    /**
     * Favorite configuration action. POST_FAVORITE_SOURCE, "Api/Source/PostFavoriteSource", is a
     * different action in the same segment.
     */
    public static final String POST_SOURCE_FAVORITE = "Api/Source/PostSourceFavoriteConfig";
    /**
     * Start step of the LiveGame actions.
     */
    public static final String POST_START_GAME = "Api/LiveGame/StartGame";
    /**
     * Story post under "Api/source".
     */
    public static final String POST_STORY = "Api/source/PostStory";
    /**
     * Danmaku status update under "api/Film". VIDEO_DANMAKU_LIST and VIDEO_POST_DANMAKU use
     * "api/film".
     */
    public static final String POST_UPDATE_DANMAKU_STATUS = "api/Film/UpdateDanmakuStatus";
    /**
     * Its name differs from the versioned POST_USERAREA only by an underscore. This value is a
     * bare "api/user" path with no APPKEYSTR.
     */
    public static final String POST_USER_AREA = "api/user/PostUserArea";
    /**
     * Bare counterpart of POST_USERAVATAR. The action differs too: UpdateUserAvatar here,
     * PostUserAvatar in the v1.0 route.
     */
    public static final String POST_USER_AVATAR = "api/user/UpdateUserAvatar";
    /**
     * UpdateUser under "api/user". POST_USERINFO is the v2.0 route with APPKEYSTR.
     */
    public static final String POST_USER_UPDATE = "api/user/UpdateUser";
    /**
     * Use side of the live string actions. The cancel side is POST_CANCLE_LIVESTR.
     */
    public static final String POST_USE_LIVESTR = "Api/live/UseLiveStr";
    /**
     * Bare counterpart of POST_VISIT_LOG, "v1.0/PostVisitLog?" plus APPKEYSTR.
     */
    public static final String POST_VISIT_LOG_NEW = "Api/User/PostVisitLog";
    /**
     * Watch action under "api/Film". Play counts go through POST_PLAY_COUNT.
     */
    public static final String POST_WATCH_FILM = "api/Film/PostWatchFilm";
    /**
     * Win step of the LiveGame actions.
     */
    public static final String POST_WIN = "Api/LiveGame/PostWin";
    /**
     * Same SendGifts action as SEND_GIFTS and POST_SEND_GIFT, but under the live segment, so it is
     * a distinct path.
     */
    public static final String SEND_LIVE_GIFTS = "api/live/SendGifts";
    /**
     * Comments action under "api/Film". GET_COMMENT_COUNT, "api/Film/CommentsWithCount", is the
     * variant that also returns a count.
     */
    public static final String VIDEO_DETAIL_COMMENTS = "api/Film/Comments";


    /**
     * 获取我的草稿
     */
    public static final String GET_MY_DRAFT_IDS = "api/Film/MyDraftIds";
    /**
     * 获取草稿详情
     */
    public static final String GET_DRAFT_DETAIL = "api/Film/GetDraftDetail";
    /**
     * 发布视频
     */
    public static final String UPLOAD_FILM = "api/Film/UploadFilm";
    /**
     * 上传草稿
     */
    public static final String UPLOAD_DRAFTS = "api/Film/UploadDrafts";
    /**
     * 上传草稿图片分集
     */
    public static final String UPLOAD_DRACTS_IMAGE = "api/Film/UploadDraftsImage";
    /**
     * 保存草稿附件
     */
    public static final String UPLOAD_DRAFTS_FILE = "api/Film/UploadDraftsFile";

    /**
     * 删除草稿视频
     */
    public static final String DELETE_DRAFT = "api/Film/DeleteDraft";

    /**
     * *********************************圈子接口地址**************************
     */
    /**
     * 创建圈子
     */
    public static String CREATE_CIRCLE = "/Api/Circle/CreateCircle";
    /**
     * 圈子首页
     */
    public static String CIRCLE_HOME = "Api/Circle/CircleHome";

    /**
     * 圈子搜索
     */
    public static String CIRCLES_SEARCH = "Api/Circle/SearchCircle";
    /**
     * 圈子热搜列表
     */
    public static final String CIRCLES_HOT_SEARCH = "Api/Circle/GetCircleHot";
    /**
     * 置顶或取消置顶
     */
    public static String CIRCLES_SET_TOP = "Api/Circle/SetMyCircleTop";
    /**
     * 校验申请加入权限
     */
    public static String CIRCLES_CREATE_VALIDATE = "Api/Circle/IsPass";

    /**
     * 获取帖子详情
     */
    public static String GET_ARTICLE_DETAIL = "Api/Topic/GetTopicDetail";

    /**
     * 关注的帖子列表（订阅）
     */
    public static String GET_FOLLOW_LIST = "Api/Topic/GetFollowTopicList";

    /**
     * 关注的帖子列表（新版）
     */
    public static final String GET_FOLLOW_LIST_NEW = "Api/Topic/GetFollowTopicList_New";

    /**
     * 圈子详情
     */
    public static String CIRCLES_DETAIL = "Api/Circle/GetCircle";

    /**
     * 关注圈子
     */
    public static String CIRCLES_FOLLOW = "Api/Circle/FollowCircle";

    /**
     * 取消关注圈子
     */
    public static String CIRCLES_CANCAL_FOLLOW = "Api/Circle/CancelFollow";

    /**
     * 修改圈子头像
     */
    public static String CIRCLES_MODIFY_AVATAR = "Api/Circle/ModifyAvatar";

    /**
     * 修改圈子信息
     */
    public static String CIRCLES_UPDATE = "Api/Circle/UpdateCircle";

    /**
     * 获取楼层话题列表
     */
    public static String CIRCLES_TOPIC_LIST = "Api/Topic/GetTopicList";

    /**
     * 点赞
     */
    public static String POST_GOOD = "Api/Topic/PostGood";

    /**
     * 取消点赞
     */
    public static String CANCEL_GOOD = "Api/Topic/CancelGood";

    /**
     * 删除楼层话题
     */
    public static String DELETE_TOPIC = "Api/Topic/DeleteTopic";

    /**
     * 删除楼层评论
     */
    public static String DELETE_COMMENTNEW = "Api/Topic/DeleteComment";

    /**
     * 精华话题列表
     */
    public static final String GET_ESSENCE_TOPIC_LIST = "Api/Topic/GetEssenceTopicList";

    /**
     * 话题精华
     */
    public static String SET_TOPIC = "Api/Topic/SetTopic";

    /**
     * 话题搜索
     */
    public static final String SEARCH_TOPIC_LIST = "Api/Topic/SearchTopicList";

    /**
     * 发表楼层
     */
    public static String POST_TOPIC_NO_FILE = "Api/Topic/AddTopicNoFile";

    /**
     * 广场我的
     */
    public static String SQUARE_MINE = "api/Coopera/My";
    /**
     * 发布曝光
     */
    public static String POST_EXPOSURE = "Api/Exposure/PostExposure";

    /**
     * 获取曝光列表
     */
    public static String GET_EXPOSURE_LIST = "api/Exposure/GetExposureList";
    /**
     * 一键清空曝光
     */
    public static String CLEAR_EXPOSURE_LIST = "api/Exposure/ClearExposure";
    /**
     * 置顶短视频
     */
    public static String SQUARE_SET_TOP = "api/Coopera/SetTop";
    /**
     * 删除短视频
     */
    public static String DELETE_COOPERA = "api/Coopera/Delete";
    /**
     * 转发短视频
     */
    public static String FORWARD_COOPERA = "api/Coopera/Forward";
    /**
     * 获取影视详情
     */
    public static String VIDEO_DETAIL = "api/film/detail";
    /**
     * 获取影视详情广告
     */
    public static String VIDEO_DETAIL_ADVERT = "api/film/DetailAd";
    /**
     * 音趣团账户明细列表
     */
    public static String GET_ACCOUNT_DETAIL_LIST = "Api/Union/GetAccountDetailList";
    /**
     * 转出音趣团余额
     */
    public static String POST_UNION_GOLD = "Api/Union/AllotUnionGold";

    //****************************************音趣团接口地址****************************************

    /**
     * 用户参与的音趣团列表
     */
    public static String GET_MYUNION = "api/Union/GetMyUnion";
    /**
     * 音趣团成员列表
     */
    public static String GET_MEMBERLIST = "api/Union/GetMemberList";
    /**
     * 音趣团视频列表
     */
    public static String GET_UNIONFILMLIST = "api/Union/GetUnionFilmList";
    /**
     * 音趣团信息
     */
    public static String GET_UNIONINFO = "api/Union/GetUnionInfo";
    /**
     * 用户加入音趣团
     */
    public static String POST_JOINUNION = "api/Union/JoinUnion";
    /**
     * 用户解散音趣团
     */
    public static String POST_DISSOLVEUNION = "api/Union/DissolveUnion";
    /**
     * 用户踢出音趣团
     */
    public static String POST_DELETEMEMBER = "api/Union/DeleteMember";
    /**
     * 用户设置音趣团使用状态
     */
    public static String POST_SETUNIONENABLE = "api/Union/SetUnionEnable";
    /**
     * 用户设置音趣团申请设置
     */
    public static String POST_SETUNIONAPPLY = "api/Union/SetUnionApply";
    /**
     * 设置音趣团视频置顶
     */
    public static String POST_SETUNIONFILMTOP = "api/Union/SetUnionFilmTop";
    /**
     * 用户申请加入音趣团
     */
    public static String POST_APPLYUNION = "api/Union/ApplyUnion";
    /**
     * 退出音趣团
     */
    public static String POST_SIGNOUTUNION = "api/Union/SignOutUnion";

    /**
     * 修改音趣团头像
     */
    public static String POST_MODIFYAVATAR = "api/Union/ModifyAvatar";

    /**
     * 修改音趣团信息
     */
    public static String POST_MODIFYUNIONINFO = "api/Union/ModifyUnionInfo";

    /**
     * 批量邀请加入音趣团
     */
    public static String POST_INVITEJOINUNION = "api/Union/InviteJoinUnion";

    /**
     * 转让音趣团
     */
    public static String POST_TRANSFERUNION = "api/Union/TransferUnion";

    /**
     * 处理音趣团通知(接受邀请 拒绝邀请)
     */
    public static String POST_UNION_DEALWITHNOTICE = "api/Union/DealWithNotice";

    /**
     * 处理圈子通知 (接受邀请，拒绝邀请 )
     */
    public static String POST_CIRCLE_DEALWITHNOTICE = "Api/Circle/DealWithNotice";

    /**
     * 处理匹配通知 （接受，拒绝）
     */
    public static String POST_COOPERA_FORWARD = "Api/Coopera/Forward";

    /**
     * 快速配音素材
     */
    public static String GET_SOURCE_FAST = "Api/Source/Fast";

    /**
     * 素材详情
     */
    public static String GET_SOURCE_Detail = "Api/source/Detail";

    //取消收藏素材
    public static String POST_SOURCE_DELETE = "api/source/DeleteFavorite";

    /**
     * url上报接口
     */
    public static String POST_SHAREURL = "api/user/PostShareUrl";

    //发表视频评论语音
    public static String FILM_COMMENT_VOICE = "Api/Film/PostCommentVoice";
    //发表帖子评论语音
    public static String TOPICK_POST_COMMENT_VOICE = "api/Topic/PostCommentVoice";
    //获取弹幕列表
    public static String VIDEO_DANMAKU_LIST = "api/film/GetDanmaku";
    //发送弹幕
    public static String VIDEO_POST_DANMAKU = "api/film/PostDanmaku";
    //设置用户视频置顶
    public static String POST_FILM_SETTOP = "Api/Film/SetTop";
    //获取用户视频列表
    public static String GET_FILM_LIST = "Api/Film/GetMyFilms";
    //获取片尾推荐视频
    public static String GET_FILM_TAIL = "Api/film/TailRecommendFilms";
    //获取手动推荐视频
    public static String GET_FILM_RECOMMEND = "api/film/GetRecommendFilms";
    //私信接收状态
    public static String GET_MESSAGE_RECEIVE = "api/Message/ReceiveStatus";
    //黑名单列表
    public static String GET_BLACK_LIST = "api/User/GetBlackList";
    //取消屏蔽黑名单
    public static String GET_CANCEL_BLACK = "api/User/CancelBlack";
    //屏蔽黑名单
    public static String GET_ADD_BLACK = "api/User/AddBlack";
    //相册列表
    public static String GET_ALBUM_LIST = "api/Film/GetAlbumList";
    //创建相册
    public static String POST_FILM_ALBUM = "Api/Film/PostAlbum";
    //设置相册置顶
    public static String POST_ALBUM_TOP = "Api/Film/SetAlbumTop";
    //删除相册
    public static String POST_ALBUM_DELETE = "Api/Film/DeleteAlbum";
    //相册视频列表
    public static String GET_ALBUM_FILM_LIST = "Api/Film/GetAlbumFilmList";
    //相册添加视频
    public static String POST_ALBUM_FILM = "Api/Film/PostAlbumFilm";
    //删除相册视频
    public static String POST_DELETE_ALBUM_FILM = "Api/Film/DeleteAlbumFilm";
    // 移动相册视频
    public static String POST_MOVE_ALBUM_FILM = "Api/Film/MoveAlbumFilm";
    // 获取详情相册列表
    public static String GET_DETAIL_ALBUM_LIST = "Api/Film/DetailAlbumFilm";
    /**
     * One of three theatre paths under "Api/film". Like the fields around them, they are non-final
     * and carry no query string.
     */
    public static String GET_THEATRE_BANNER = "Api/film/GetTheatreBanner";//电影院banner
    /**
     * Second of the three theatre paths, sharing the "Api/film" segment with the banner and
     * new-film routes.
     */
    public static String GET_HOT_THEATRE = "Api/film/GetHotTheatre";//电影院热门上映
    /**
     * Third theatre path. All three use the same "Api/film" prefix casing.
     */
    public static String GET_NEW_THEATRE = "Api/film/GetNewTheatre";//电影院新片推荐

    /**
     * First of three "Api/User" paths used for registration and password change.
     * POST_VALIDATE_CODE and POST_BIND_MOBILE further down share the same segment.
     */
    public static String GET_LOGIN_CODE = "Api/User/GetRegistCode";
    /**
     * Registration action under "Api/User". It is read through the field name POST_LOGIN_REGIST.
     */
    public static String POST_LOGIN_REGIST = "Api/User/Regist";
    /**
     * The action segment is ModifyPassword. It is read through the field name POST_LOGIN_FORGET.
     */
    public static String POST_LOGIN_FORGET = "Api/User/ModifyPassword";

    //新手推荐用户列表
    public static String GET_NOVICE_USER_LIST = "/api/User/GetNoviceUserList";
    /**
     * Unlike GET_NOVICE_USER_LIST just above, which starts with '/', this value has no leading
     * slash.
     */
    public static String GET_NOVICE_FILM_LIST = "api/Film/GetNoviceFilmList";

    //用户绑定支付宝
    public static String POST_ALIPAY = "api/user/PostAlipay";
    //钱包明细
    public static String GET_WALLET_DETAIL = "api/user/GetWalletDetail";
    //查询支付宝是否绑定
    public static String POST_CHECK_ALIPAY = "api/user/CheckAlipay";
    //解绑支付宝
    public static String POST_CANCEL_ALIPAY = "api/user/CancelAlipay";
    //提现
    public static String POST_APPLY_MONEY = "api/user/PostApplyMoney";
    // 视频打赏排行
    public static String GET_REWARD = "api/Reward/GetRewardUserRank";
    // 最新打赏用户
    public static String GET_REWARD_NEW = "api/Reward/GetNewRewardUsers";
    //支付宝打赏订单
    public static String GET_ALIPAY_ORDER = "api/Reward/AlipayOrder";
    //微信打赏订单
    public static String GET_WX_ORDER = "api/reward/WxOrder";
    //新手毕业进度
    public static String GET_USER_GRADUATION_NUM = "Api/User/NoviceGraduation";
    //上传视频封面
    public static String UPLOAD_FILE_CONVER = "/Api/Film/FilmCover";
    //获取素材列表
    public static String GET_SOURCE_ART_LIST = "Api/source/ActList";
    //素材配音预览
    public static String GET_SOURCE_PREVIEW = "Api/source/Preview";
    //获取用户等级
    public static String GET_USER_LEVEL = "api/User/GetUserLevel";
    //获取电影院频道名称
    public static String GET_CHANNELS = "api/film/GetChannels";
    //创建频道
    public static String POST_CREATE_CHANNEL = "api/film/PostApplyChannel";
    //投票频道
    public static String POST_VOTE_CHANNEL = "api/film/PostVoteChannel";
    //申请中的频道列表
    public static String GET_APPLY_CHANNELS = "api/film/GetApplyChannels";
    //礼物用户排行
    public static String GET_USER_RANKS = "api/Gift/GetUserRanks";
    //视频打赏礼物列表
    public static String GET_GIFTS = "api/Gift/GetGifts";
    /**
     * Holds the same string as POST_SEND_GIFT further down, "api/Gift/SendGifts", so both fields
     * address one endpoint. SEND_LIVE_GIFTS uses the same action under "api/live".
     */
    public static String SEND_GIFTS = "api/Gift/SendGifts";
    //发送视频评论
    public static String POST_TEXT_COMMENT = "Api/film/PostComment";
    //点赞视频
    public static String POST_FILM_GOOD = "Api/film/PostGood";
    //获取音趣团类型
    public static String GET_UNION_TYPE = "Api/Union/GetUnionType";
    //创建音趣团
    public static String POST_UNION_CREATE = "Api/Union/CreateUnion";
    //任务列表
    public static String GET_TASK_LIST = "Api/User/GetTaskList";
    //打开任务
    public static String POST_OPEN_TASK = "api/User/OpenTask";
    //领取签到任务
    public static String POST_TASK_CHECKIN = "api/User/ReceiveCheckinTask";
    //曝光列表（新）
    public static String GET_EXPOSURE_LIST_NEW = "api/Exposure/GetExposureList_New";
    //发送礼物
    public static String POST_SEND_GIFT = "api/Gift/SendGifts";
    //发送的礼物列表
    public static String GET_SEND_GIFT = "Api/Gift/GetSendGifts";
    //金币兑换列表
    public static String GET_EXCHANGE_GOLD_LIST = "api/Gift/ExchangeGoldList";
    //兑换金币
    public static String POST_EXCHANGE_GOLD = "api/Gift/PostExchangeGold";
    //微信充值
    public static String GET_GIFT_WX = "api/Gift/WxOrder";
    //支付宝充值
    public static String GET_GIFT_ALIPAY = "api/Gift/AlipayOrder";
    //发送多媒体消息
    public static String SEND_MESSAGE_WITH_FILE = "v3.0/SendMessageWithFile";
    //发送曝光
    public static String POST_EXPOSURE_NEW = "api/Exposure/PostExposure_New";
    //获取认证用户数据
    public static String GET_USER_VERIFIED = "api/User/GetUserVerifiedList";
    //修改用户备注或者认证信息
    public static String POST_USER_REMARK = "Api/user/UpdateFriendRemark";
    //验证短信验证码
    public static String POST_VALIDATE_CODE = "Api/User/ValidateCode";
    //绑定手机号
    public static String POST_BIND_MOBILE = "Api/User/BindMobile";
    //钱包充值
    public static String POST_WALLET_ORDER = "Api/Gift/WalletOrder";
    //我的直播列表
    public static String GET_MY_LIVES = "api/live/MyLives";
    //删除直播
    public static String POST_DELETE_LIVES = "api/live/Delete";
    //漫画库列表
    public static String GET_COMIC_LIBRARY = "Api/Comic/GetComicLibrary";
    //我的漫画列表
    public static String GET_MYCOMIC_LIST = "Api/Comic/MyComicList";
    //创建漫画
    public static String POST_COMIC_CREATE = "Api/Comic/CreateComic";
    //申请加入漫画
    public static String POST_COMIC_APPLY = "Api/Comic/PostComicApply";
    //删除漫画
    public static String POST_COMIC_DELETE = "Api/Comic/PostDeleteComic";
    //获取漫画列表
    public static String GET_COMIC_LIST = "Api/Comic/GetComicList";
    //删除漫画条目
    public static String POST_COMIC_LIST_DELETE = "Api/Comic/PostDeleteComicList";
    //图片预览
    public static String GET_COMIC_PREVIEW = "Api/Comic/ComicPreview";
    //发送漫画邀请
    public static String POST_COMIC_INVITE = "Api/Comic/PostInvite";
    //确认开始制作
    public static String POST_MAKE_INVITE = "Api/Comic/PostMakeInvite";
    //获取漫画配音
    public static String GET_DUB_COMIC = "Api/Comic/GetDubComic";
    //配音
    public static String POST_DUB_COMIC = "Api/Comic/PostDubComic";
    //新的配音发布接口
    public static String POST_DUB_COMIC_NEW = "Api/Comic/PostDubComic_New";
    //确认制作成功
    public static String POST_MAKE_COMIC = "Api/Comic/PostMakeComic_New";
    //获取监督制作漫画
    public static String GET_MAKE_COMIC = "Api/Comic/GetMakeComic";
    //发布漫画视频
    public static String POST_COMIC_FILM = "Api/Comic/PostComicFilm";
    //首页漫画列表
    public static String GET_HOME_COMIC_LIST = "Api/Comic/GetHomeComicList";
    //首页漫画详情
    public static String GET_HOME_COMIC_DETAIL = "Api/Comic/GetHomeComicDetail";
    //视频付费
    public static String POST_PAY_FILM = "api/Film/PostPayFilm";
    //训练首页
    public static String GET_TRAIN_HOME = "api/Event/TrainHome";
    //附近最热新接口
    public static String GET_NEW_NEAR_LIST = "Api/film/GetNearList";
    //删除全部帖子搜索历史
    public static String DELETE_TOPIC_HISTORY_ALL = "Api/Topic/DeleteTopicHistoryAll";
    //删除帖子搜索历史
    public static String DELETE_TOPIC_HISTORY = "Api/Topic/DeleteTopicHistory";
    //获取帖子搜索历史列表
    public static String GET_TOPIC_HISTORY_LIST = "Api/Topic/GetTopicHistoryList";
    //上传背景音乐接口
    public static String UPLOAD_BG_SOUND = "Api/Comic/UploadBackgroundSound";
    //配音收藏
    public static String POST_FAVORITE_SOURCE = "Api/Source/PostFavoriteSource";
    //我的收藏
    public static String GET_FAVORITE_SOURCE = "Api/Source/MyFavoriteSource";
    //购买金币订单列表
    public static String GET_PAY_GOLD_ORDER = "Api/User/MyPayGoldOrder";
    //优选购列表
    public static String GET_EVENT_YYG_LIST = "api/Event/YygList";
    //优选购详情
    public static String GET_EVENT_YYG_DETAIL = "api/Event/YygDetail";
    //优选购参与列表
    public static String GET_EVENT_YYG_JOIN_LIST = "api/Event/YygJoinList";
    //提交优选购支付
    public static String POST_PAY_YYG = "api/Event/PostPayYyg";
    //消息全部已读
    public static String POST_ALL_READ = "Api/Message/PostAllRead";
    //上传漫画页音频标签
    public static String POST_UPLOAD_COMIC_AUIOO_TAG = "Api/Comic/PostComicPageAudioTag";
    //删除漫画页音频标签
    public static String POST_DELETE_COMIC_AUIOO_TAG = "Api/Comic/DeleteComicPageAudioTag";
    //获取粉丝
    public static String GET_NEW_FANS = "Api/User/GetFans";
    //获取角色信息
    public static String GET_COMIC_LIST_ROLE = "Api/Comic/GetComicListRoles";
    //保存角色信息
    public static String POST_CHANGE_COMIC_LIST_ROLE = "Api/Comic/ChangeComicListRole";
    //素材关联视频列表
    public static String GET_SOURCE_FILMS = "Api/Source/GetFilms";
    //月卡详情
    public static String GET_VIP_DETAIL = "api/User/GetVipDetail";
    //开通月卡
    public static String POST_VIP = "api/User/PostVip";
    //视频转高清
    public static String POST_VIDEO_TO_HD = "api/film/PostVidioToHD";
    //提交催更
    public static String POST_COMIC_REMIND = "Api/Comic/PostComicRemind";
    //漫画库列表
    public static String GET_COMIC_LIBRARY_NEW = "Api/Comic/GetComicLibrary_new";
    //设置音趣团成员权限
    public static String POST_UNION_MEMBER_POWERS = "Api/Union/AllotUnionMemberPowers";
    //获取音量设置
    public static String GET_AUDIO_VOLS = "api/Film/GetAudioVols";
    //提交音量设置
    public static String POST_AUDIO_VOLS = "api/film/PostAudioVols";
    //能管理的音趣团列表
    public static String GET_UNION_MANAGE = "api/Union/GetMyManageUnion";
    //修改视频
    public static String POST_UPDATE_FILM = "api/Film/UpdateFilm";
    //上传音趣团文件
    public static String UPLOAD_UNION_FILE = "api/Union/UploadUnionFile";
    //获取收藏的漫画列表
    public static String GET_COMIC_FAVORITE_LIST = "Api/Comic/GetComicFavoriteList";
    //收藏漫画
    public static String POST_COMIC_FAVORITE = "Api/Comic/PostComicFavorite";
    //取消收藏漫画
    public static String POST_DELETE_COMIC_FAVORITE = "Api/Comic/DeleteComicFavorite";
    //首页漫画列表（新）
    public static String GET_HOME_COMIC_LIST_NEW = "Api/Comic/GetHomeComicList_New";
    //音趣团转出余额新接口
    public static String POST_UNION_GOLD_NEW = "Api/Union/AllotUnionGold2";
    //音趣团账户明细列表（新）
    public static String GET_ACCOUNT_DETAIL_LIST_NEW = "Api/Union/GetAccountDetailList_New";
    //设置音趣团徽章
    public static String POST_SET_UNION_BADGE = "Api/Union/SetUnionBadge";
    //我的加入的音趣团列表
    public static String GET_MY_GROUP_LIST = "api/Union/GetMyUnion";
    //漫画观看次数更新
    public static String POST_COMIC_WATCH_TIME = "Api/Comic/PostComicWatchTime";
    //查看用户是否收藏了漫画
    public static String GET_COMIC_ISFAVORITE = "Api/Comic/IsFavorite";
    //添加背景音乐
    public static String UPLOAD_BGM_AUDIO = "api/Coopera/UploadBgmAudio";
    //获取视频详情列表
    public static String VIDEO_DETAIL_LIST = "api/film/DetailList";
    //获取评论及数量
    public static String GET_COMMENT_COUNT = "api/Film/CommentsWithCount";
    //视频角色列表
    public static String GET_FILM_ROLES = "api/Film/Roles";
    //用户漫画内排行榜
    public static String GET_SAME_COMIC_RANK = "Api/Comic/GetSameComicRank";
    //同漫画视频
    public static String GET_SAME_COMIC = "Api/Comic/GetSameComic";
    //漫画分类及音效列表
    public static String GET_COMIC_CLASS_AND_SOUND_LIST = "Api/Comic/GetComicClassAndSoundList";
    //漫画音效列表
    public static String GET_COMIC_SOUND_LIST = "Api/Comic/GetComicSoundList";
    // 转发
    public static String POST_FORWARD = "Api/Forward/Post";
    // 删除转发
    public static String POST_DELETE_FORWARD = "Api/Forward/Delete";
    // 转发列表
    public static String POST_LIST_FORWARD = "Api/Forward/List";
    // 漫画配音完成接口
    public static String POST_DUB_COMIC_COMPLETE = "Api/Comic/PostDubComicComplete";
    // 圈子搜索接口
    public static String GET_CIRCLE_SEARCH = "Api/Circle/SearchCircle_New";
    // 圈子首页数据
    public static String GET_CIRCLE_HOME = "api/circle/circleindex";
    //漫画最新列表
    public static String GET_HOME_NEWEST_COMIC_LIST = "Api/Comic/GetHomeNewestComicList";
    //获取可匹配的关注用户
    public static String GET_FOLLOWS_FOR_COOPERA = "Api/User/GetFollowsForCoopera";
    //帖子锁定
    public static String POST_TOPIC_LOCK = "api/topic/PostTopicLock";
    //隐藏热门帖子
    public static String POST_TOPIC_HIDE = "Api/Topic/PostTopicHotHide";
    //加入黑名单
    public static String POST_USER_BLACK = "Api/user/AddUserBlack";
    //上传帖子标题
    public static String POST_TOPIC_TITLE = "Api/Topic/PostTopicTitle";
    //上传素材
    public static String UPLOAD_SOURCE_VIDEO_NEW = "Api/Source/UploadSourceVideo";
    //修改音趣团通知
    public static String POST_UNION_MODIFY_NOTICE = "Api/Union/ModifyUnionNotice";
    //音趣团加入配置
    public static String POST_UNION_JOIN_CONFIG = "api/Union/PostUnionJoinConfig";
    //获取创建音趣团状态接口
    public static String GET_UNION_CREATE_STATUS = "Api/Union/GetCreateUnionStatus";
    //创建音趣团接口
    public static String POST_CREATE_UNION = "api/Union/CreateUnion";
    //申请添加音趣团素材
    public static String POST_UNION_ADD_SOURCE = "api/Union/ApplyAddSource";
    //移除粉丝
    public static String POST_CANCEL_FANS = "Api/User/CancelFans";
    //获取音趣团排行榜前列
    public static String GET_UNION_RANK_TOP = "api/Union/GetRankTop";
    //获取音趣团排行榜列表
    public static String GET_UNION_RANK_LIST = "Api/Union/GetRankList";
    //查看是否有申请
    public static String GET_CHECK_INVITE = "Api/Union/CheckInvite";
    //任务列表
    public static String GET_UNION_TASK_LIST = "Api/Union/GetTaskList";
    //删除活动
    public static String POST_UNION_TASK_DELETE = "Api/Union/DeleteUnionActivity";
    //开启活动
    public static String POST_UNION_TASK_OPEN = "Api/Union/OpenUnionActivity";
    //创建音趣团活动
    public static String POST_UNION_CREATE_ACTIVITY = "Api/Union/CreateUnionActivity";
    //删除素材
    public static String POST_UNION_SOURCE_DELETE = "api/Union/DeleteSource";
    //素材预览
    public static String GET_UNION_SOURCE_PREVIEW = "Api/Union/GetUnionActivitySourcePreview";
    //成员视频列表
    public static String GET_UNION_MEMBER_FILM = "api/Union/GetUnionMemberFilm";
    //成员半球列表
    public static String GET_UNION_MEMBER_COOPERA = "api/Union/GetUnionMemberCoopera";
    //消息条数
    public static String GET_MESSAGE_COUNT = "Api/Message/GetMessageCount";
    //查询是否能上传素材
    public static String POST_UNION_CHECKADDSOURCE = "api/Union/CheckAddSource";
    //消息类型个数
    public static String GET_NOTICE_COUNT = "api/Message/GetNoticeCount";
    //音趣团首页数据
    public static String GET_UNION_HOME_DATA = "api/Union/HomeData";
    //音趣团推荐列表
    public static String GET_UNION_RECOMMEND_LIST = "api/Union/GetRecommendList";
    //搜索音趣团
    public static String GET_USER_SEARCH_UNIONS = "Api/User/SearchUnions";
    //检查音趣团名称
    public static String GET_UNION_CHECK_NAME = "Api/Union/CheckUnionName";
    //搜索用户
    public static String GET_USER_SEARCH_USERS = "Api/User/SearchUsers";
    //观看广告任务上报
    public static String POST_USER_WATCH_AD_TASK = "Api/User/PostWatchAdTask";
}
