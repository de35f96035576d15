/*
 * Holds the server endpoint URLs the app requests, each built once at class load by appending an
 * operation name to BASE or a page path to BASE_2. Entries that end in a parameter name and '='
 * are prefixes the caller completes by appending the value. Entries that end in '&' expect whole
 * key=value pairs after them. Entries with neither suffix are used as they are, with any request
 * data supplied by the caller. Only the three base strings are final; every other field is a plain
 * public static that any code can reassign while the app runs.
 */
package com.example.administrator.dididaqiu;

/**
 * Several pairs of fields hold identical URLs: CHANGE_PASSWORD and CHONGZHIDENGLU, COURT_YUDING
 * and COURT_DETAIL, SEARCH_GROUND and QIUCHANG_SOUSUO, HELP_RECOMMOND and SECOND_FRIEND_LIST,
 * GET_GROUP_ID and GET_TEAMID; each is a separate field, so changing one op name leaves its twin
 * unchanged.
 */
public class Contents {

	/**
	 * Ends in 'op=', so each API entry is this prefix plus an operation name; REGISTER, for
	 * example, is this value followed by register. Because it is a final String literal it is a
	 * compile-time constant, which the compiler copies into every class that reads it.
	 */
	public static final String BASE = "http://www.golfapp.example/api.php?op=";
	/**
	 * Root for the web pages served through index.php. Unlike BASE it ends in a slash, so the
	 * entries built on it begin with the script name and pass their page through the a parameter.
	 */
	public static final String BASE_2 = "http://www.golfapp.example/";
    public static final String HOST = "http://192.168.0.6/install_package/api.php?op=";
	//注册
	public static String REGISTER = BASE + "register";
	//发送手机验证码
	public static String CODE = BASE + "send";
	//登录
	public static String LOGIN = BASE + "login";
	//验证码登录
	public static String CODE_LOGIN = BASE + "code_login";
	//修改密码
	public static String CHANGE_PASSWORD = BASE + "reset_password";
	//获取用户id和账号密码等信息
	public static String GET_USERDATA = BASE + "hx_userlogonickname";

	//获取约球赛事轮次
	public static String GET_LUNCI = BASE + "get_match_round&matchid=";

	//获取分组列表
	public static String GET_FENZU = BASE + "match_group_member_list&matchid=";

	//创建分组
	public static String TIJIAO_FENZU = BASE + "match_create_group";

	//获取首页banner
	public static String HOMEPAGE_BANNER = BASE + "picture_data";

	//赛事
	public static String COMPETITION = BASE + "golfmatch";
	/**
	 * Page URLs from BASE_2 end in an id parameter, so the caller appends the id: a court id of 12
	 * makes this URL end in courtid=12.
	 */
	public static String COMPETITION_FENGCAI = BASE_2 + "index.php?m=content&c=index&a=matchfengcai&courtid=";
	/**
	 * Takes a team id appended after teamid=, the team counterpart of the court page above.
	 */
	public static String TEAM_FENGCAI = BASE_2 + "index.php?m=content&c=index&a=teammatchfengcai&teamid=";
	/**
	 * Ends in userid= and needs the user id appended; MESSAGE near the end of the class uses the
	 * same op with no parameter attached.
	 */
	public static String SIXIN = BASE + "chat_messaged&userid=";
	/**
	 * Opened with a match id appended, like the round and group entries above that also end in
	 * matchid=.
	 */
	public static String COMPETITION_DETAIL = BASE_2 + "index.php?m=content&c=index&a=event_details&matchid=";
	//赛事点赞
	public static String COMPETITION_SUPPORT = BASE + "match_set_zz&";
	/**
	 * Like COMPETITION_SUPPORT just above, ends in '&', so the caller adds its own key=value pairs
	 * joined by '&' rather than a single value.
	 */
	public static String COMPETITION_ATTENTION = BASE + "follow_match&";
	//动态
	public static String TRENDS = BASE + "dynamic_list";
	/**
	 * The op text is sent exactly as written, capitals included, so renaming it to match the
	 * lowercase style changes the request.
	 */
	public static String TRENDS_INTEREST = BASE + "Mightbeinterested";
	//申请好友
	public static String APPLY_ADD_FRIEND = BASE + "addFriend";
	//求助推荐
	public static String HELP_RECOMMOND = BASE + "my_commonfriends";
	//添加好友
	public static String ADD_FRIEND = BASE + "add_Friend";
	/**
	 * Carries no query parameter of its own; whatever identifies the user is added by the caller.
	 */
	public static String MY_FRIEND = BASE + "myfriends_android";
	public static String FRIEND_GROUP = BASE + "xiao_team";
	//球友榜
	public static String DiDi_RANKING = BASE + "score";
	/**
	 * Like DiDi_RANKING above, a bare op name with no parameter suffix.
	 */
	public static String MY_SCORE = BASE + "my_score";
	//经典球场榜
	public static String GROUND_RANKING = BASE + "score_Stadium";
	public static String CITY_LIST = BASE + "get_city_list";
	//搜索好友
	public static String SEARCH = BASE + "Search_friends";
	//搜索球场
	public static String SEARCH_GROUND = BASE + "court_search_list";
	//球场预订
	public static String COURT_YUDING = BASE + "court_info&courtid=";
	//使用券
	public static String GET_USEQUAN = BASE + "court_teetime_confirm&userid=";
	//验证登录密码
	public static String YANZHENGDENGLU = BASE + "validation_loginpassword";
	//重置登录密码
	public static String CHONGZHIDENGLU = BASE + "reset_password";
	//会籍认证
	public static String HUIJIRENZHENG = BASE + "membership_add";
	//球场详情
	public static String COURT_DETAIL = BASE + "court_info&courtid=";
	//球场预订
	public static String COURTORDER = BASE + "court_teetime_order";
    //球场主页
	public static String COURT_HOMEPAGE = BASE + "homecourtpage&courtid=";
	//我的券包服务
	public static String QUANBAO = BASE + "my_couponst&userid=";
	//我的券包数量
	public static String QUANBAONUM = BASE + "my_couponst_num&userid=";
	//使用课程
	public static String USECLASSCARD = BASE + "my_couponst_update_courch&courchid=";
	//城市所有球场
	public static String CITY_ALL_GROUND = BASE + "court_city&";
	//添加我的主场
	public static String ADD_MY_HOMEGROUND = BASE + "homecourt_addordel";
	//删除我的主场
	public static String REMOVE_MY_HOMEGROUND = BASE + "edit_homecourt";
	//接受添加好友
	public static String ACCEPT_ADD_FRIEND = BASE + "addFriend_accept";
	//关注管家
	public static String GUANZHU_GUANJIA = BASE + "my_Focus_housekeeper";
	//余额支付，扣费
	public static String YuE_PAY = BASE + "dispose_pay";
	//关注教练
	public static String GUANZHU_JIAOLIAN = BASE + "my_Focus_coach";
	//关注大咖
	public static String GUANZHU_DAKA = BASE + "my_Focus_daka";
	//关注球队
	public static String GUANZHU_QIUDUI = BASE + "my_Focus_team";
	//管家预约
	public static String STEWARD_TEETIME_ORDER = BASE + "court_teetimequan_order";

	/**
	 * Belongs with the GUANZHU_ follow-list entries above under its own op name; GUANZHU_NUM
	 * further down is the matching count request.
	 */
	public static String GUANZHU_QIUHUI = BASE + "my_Focus_studium";
	//新的好友
	public static String NEW_FRIEND = BASE + "new_friends";
	//添加关注
	public static String ADD_GUANZHU = BASE + "jia_Focus";
	//我的订单
	public static String MY_ORDER = BASE + "my_order&order_type=";
	/**
	 * This entry and the next two end in orderinfoid=, so each takes the same order-info id; with
	 * an id of 88 this one ends in my_order_info&orderinfoid=88.
	 */
	public static String ORDER_DETAIL = BASE + "my_order_info&orderinfoid=";
	/**
	 * Shares the order-info id suffix with ORDER_DETAIL, so any further parameters must be
	 * appended after the id, starting with '&'.
	 */
	public static String ORDER_OPERATION = BASE + "my_order_operation&orderinfoid=";
	public static String DEL_ORDER = BASE + "my_order_del&orderinfoid=";
	/**
	 * Ends in orderid= rather than orderinfoid=, so it takes a differently named id from the three
	 * order entries above.
	 */
	public static String ZHIFUHUIDIAO = BASE + "order_callback&orderid=";
	//修改兴趣
	public static String CHANGE_LABEL = BASE + "interest_edit";
	//获取我的地址
	public static String ADDRESS = BASE + "address";
	//添加地址
	public static String ADD_ADDRESS = BASE + "address_add";
	//编辑地址
	public static String CHANGE_ADDRESS = BASE + "address_edit";
   //设为默认地址
	public static String SETMOREN_ADDRESS = BASE + "address_set_moren";
   //删除地址
	public static String REMOVE_ADDRESS = BASE + "address_del";
    //个人中心
	public static String MyHomePage = BASE + "my_index";
	//我的钱包
	public static String MYMONEY = BASE + "my_qb";
	//我的钱包明细
	public static String MYMONEY_DETAIL = BASE + "my_qb_mx";
	//个人主页
	public static String PERSONAL_INDEX = BASE + "player_index";
	//个人主页修改信息
	public static String PERSONAL_INDEX_CHANGE = BASE + "players_edit";

	//教练注册
	public static String ZHUCE_COACH = BASE + "teach_add";

	//教练编辑信息
	public static String COACH_HOMEPAGE = BASE + "teach_edit_index";
	//管家主页
	public static String STEWARD_HOMEPAGE = BASE + "housekeeper&userid=";
	//我是否关注了该用户
	public static String IS_GUANZHU = BASE + "is_guanzhu";
	//提现
	public static String TIXIAN = BASE + "top-withdrawal";
	//我要开通VIP会员
	public static String WANTBUYVIP = BASE + "member_apply";
	//我的摄影
	public static String MYCAMERA = BASE + "my_photo&createdbyuserid=";
	//充值球金币
	public static String TOP_UP_JINBI = BASE + "exchange";
	//管家推荐给我啦一些球馆和球场
	public static String STEWARD_TUIJIAN = BASE + "housekeeper_teetimequan&userid=";
	//转账
	public static String ZHUANZHANG = BASE + "zhuanzhang";
	//设置支付密码
	public static String SETPAYPASSWORD = BASE + "set_pay_password";
	//取消活动
	public static String QUXIAOHUODONG = BASE + "active_del&hdid=";
	//验证支付密码
	public static String YANZHENGZHIFUMIMA = BASE + "validation_paypassword";
	//修改支付密码
	public static String XIUGAIZHIFUMIMA = BASE + "save_pay_password";
	//改签退
	public static String GAIQIANTUI = BASE + "course_xuzhi&courtid=";
	//充值余额
	public static String YUE_CHONGZHI = BASE + "recharge";
	//查看我的活动
	public static String MY_HUODONG = BASE + "my_active_list&userid=";
	//终止报名
	public static String HUODONG_STOPBAOMING = BASE + "active_stopbook&hdid=";
	/**
	 * Resolves to the same URL as QUXIAOHUODONG; both are separate fields, so an edit to one op
	 * name must be repeated in the other.
	 */
	public static String HUODONGQUXIAO = BASE + "active_del&hdid=";
	//球场风采
	public static String FENGCAI = BASE + "court_news&typeid=";
	/**
	 * Team counterpart of FENGCAI, which ends in typeid=; this one takes a team id.
	 */
	public static String FENGCAI_TEAM = BASE + "team_news&teamid=";
	/**
	 * The parameter here is the generic id=, so the caller appends the identifier directly.
	 */
	public static String HUODONG_DETAIL = BASE + "show_active_info&id=";
	//我的约球
	public static String MY_YUEQIU = BASE + "my_games_usercenter";
	//关注管家、教练、大咖、球队、球会的数量
	public static String GUANZHU_NUM = BASE + "guanzhu_num";
	//我的里程
	public static String MY_LICHENG = BASE + "in_parst&userid=";
	//其他地方查看别人的约球
	public static String SELECT_QIUJU = BASE + "my_games_start";
	//更改约球信息
	public static String CHANGE_QIUJU = BASE + "my_edit_game";
	//我的共享动态
	public static String My_TRENDS = BASE + "my_dynamic_list";
	//约球详情
	public static String QIUJUXIANGQING = BASE + "my_game_info";
	//退出组局
	public static String TUICHUQIUJU = BASE + "my_exit_game";
	//取消组局
	public static String QUXIAOQIUJU = BASE + "my_cancel_game";
	//我的赛事
	public static String MY_BISAI = BASE + "my_matches";
	//赛事报名
	public static String COMPETITION_APPLY = BASE + "match_member_book&";
	//终止比赛报名
	public static String SAISHITINGZHIBAOMING = BASE + "my_stopbook_match&matchid=";
	//比赛赛事签到
	public static String BISAIQIANDAO = BASE + "match_member_list&matchid=";
	//活动签到
	public static String HUODONGQIANDAO = BASE + "active_member_list&hdid=";
	//我的草稿赛事
	public static String MY_BISAI_DRAFT = BASE + "my_matches_draft";
	//查看别人的主页
	public static String PERSON_HOMEPAGE = BASE + "my_index_see";
	//判断我是否为对方的好友
	public static String IS_MYFRIEND = BASE + "is_friend";
	//搜索球场
	public static String QIUCHANG_SOUSUO = BASE + "court_search_list";
	//球场精选
	public static String JING_XUAN = BASE + "court_list";

	//创建球队
	public static String CREATE_GROUP = BASE + "team_add";
	//我的球队
	public static String MY_TEAM = BASE + "my_tema";
	//管理球队
	public static String TEAM_MANAGE = BASE + "di_teamuserinfo";
	//设为管理
	public static String TEAM_SET_MANAGER = BASE + "set_gly";
	//获取群id
	public static String GET_GROUP_ID = BASE + "groupid";
	//是否为球队成员
	public static String IS_TEAMPLAYER = BASE + "is_teamplayers";

	//主页创建约球
	public static String CREATE_APPOINT = BASE + "golfgame_add";
	//约球成功发送邀请
	public static String APPOINT_SUCCESS_SEND = BASE + "my_golfgame_inform";
    //球队主页
	public static String TEAMHOMEPAGE = BASE + "hometeam&teamid=";
	/**
	 * Ends in userid=, so the user id is appended. MYCOURSE_WEB just below is a full literal not
	 * derived from BASE or BASE_2, so changing the bases does not move it.
	 */
	public static String MY_HOSTGROUND = BASE + "mycourt&userid=";
	//我的球场，赛事web页
	public static String MYCOURSE_WEB = "http://192.168.0.6/install_package/api/html5/html/qiusai/In%20the%20past.html";
    //动态关注推荐用户
	public static String TRENDS_MAY_PERSON = BASE + "Mightbeinterested_user";
	//推荐比赛
	public static String TRENDS_MAY_COMPETITION = BASE + "Mightbeinterested_golfmatch";
	//意见反馈
	public static String FEEDBACK = BASE + "feedback&userid=";

	//动态关注推荐球队
	public static String TRENDS_MAY_TEAM = BASE + "Mightbeinterested_team";
	//发布动态
	public static String PUBLISH_TRENDS = BASE + "di_release";
	//动态详情
	public static String TRENDS_DETAIL = BASE + "dynamic_details";
	//是否收藏此动态
	public static String IS_COLLECT = BASE + "is_comfavorite";
	//留言动态
	public static String TRENDS_ARGUE = BASE + "dynamic_release_pinglun";
	//学院规则
	public static String COLLEGE_RULE = BASE_2 + "index.php?m=content&c=index&a=lists&catid=26";
	//学院礼仪
	public static String COLLEGE_LIYI = BASE_2 + "index.php?m=content&c=index&a=lists&catid=25";
	//学院装备
	public static String COLLEGE_EQUIPMENT = BASE_2 + "index.php?m=content&c=index&a=lists&catid=24";
    //学院策略
	public static String COLLEGE_CELUE = BASE + "game";
	//学院课程
	public static String COLLEGE_COURSE = BASE + "course";
	//学院课程详情
	public static String COLLEGE_KNOW = BASE + "course_info&id=";
	//学院课程预约
	public static String COLLEGE_ORDER = BASE + "course_order";
	//活动列表
	public static String EVENT_LIST = BASE + "activity";
	//活动报名
	public static String EVENT_APPLY = BASE + "acive_sign_up&";
	//发布活动
	public static String EVENT_PUBLISH = BASE + "active_add_android";

	//积分规则
	public static String SCORING_PARAMS = BASE_2 + "index.php?m=content&c=index&a=integral";
	//积分赛
	public static String SCORING = BASE_2 + "index.php?m=content&c=index&a=show_integral&gameid=";
	//积分赛竖版
	public static String SCORING_CARD = BASE_2 + "index.php?m=content&c=index&a=shuban&gameid=";
	//积分赛横版
	public static String SCORING_HORIZONTAL = BASE_2 + "index.php?m=content&c=index&a=hengban&gameid=";

	//联系人页面 同好
	public static String CONTACT_SIMILAR_INTEREST = BASE + "Fellowhuman";
	//联系人页面 大咖
	public static String CONTACT_DAKA = BASE + "daka_list";
	//联系人页面 球队
	public static String CONTACT_TEAM = BASE + "team_list";
	//联系人页面 教练
	public static String CONTACT_COACH = BASE + "courch_list";
	//联系人页面查看所有教练
	public static String ALL_COACH = BASE + "all_courch";
	//联系人页面 球场
	public static String FRIEND_GROUND = BASE + "myfriends_court";
	//联系人页面 查看我的好友的球队
	public static String FRIEND_TEAM = BASE + "myfriends_team";
	//联系人页面,查看我球队里朋友的球队
	public static String FRIEND_TEAM_SECOND = BASE + "my_friendsteam";
	//联系人页面,查看我球队里朋友的常去球场
	public static String FRIEND_GROUND_SECOND = BASE + "my_friendscourt";
	//联系人页面 查看二度人脉的中的朋友的球队
	public static String SECOND_FRIEND_TEAM = BASE + "my_friendsteamlist";
	//联系人页面 查看二度人脉的中的朋友的球场
	public static String SECOND_FRIEND_GROUND = BASE + "my_friendscourtlist";
	//联系人页面 查看共同好友的的球队
	public static String SECOND_FRIEND_TEAM_SECOND = BASE + "my_commonfriendsteam";
	//联系人页面 查看共同好友的球场
	public static String SECOND_FRIEND_GROUND_SECOND = BASE + "my_commonfriendscourt";
	//联系人页面 查看共同好友的列表
	public static String SECOND_FRIEND_LIST = BASE + "my_commonfriends";
	//邀请手机联系人
	public static String INVITE_PHONE_FRIEND = BASE + "send_invite";
	//我的收藏
	public static String MY_COLLECTION = BASE + "collection";
	//收藏动态和取消收藏动态
	public static String TRENDS_COLLECT = BASE + "shoucang";
	//动态点赞
	public static String TRENDS_AGREE = BASE + "di_assist";
	//好友关注
	public static String TRENDS_FRIEND = BASE + "di_golfers";
	//热门动态
	public static String TRENDS_HOT = BASE + "di_hot";
	//查看二度人脉帅选
	public static String SECOND_CONTACTS = BASE + "er_friends";

	//新闻资讯
	public static String NEWS_FLASH = BASE + "kuaixun_list";

	//添加成员至球队
	public static String ADD_TEAM = BASE + "team_addplayers";
	// 添加成员至球队成功发送消息
	public static String ADD_TEAM_MSG = BASE + "message_noticeteam_add";
	// 发起群聊时根据取到的myUserId获取相应groupId
	public static String GET_TEAMID = BASE + "groupid";

	////////////私信信息
	public static String MESSAGE = BASE + "chat_messaged"; // 私信信息
	/**
	 * The four message entries from here down are bare op names with no suffix, so they are used
	 * as they are.
	 */
	public static String MESSAGE_REMIND = BASE + "message_remind"; // 消息提醒
	public static String MESSAGES = BASE + "informy";
	public static String MESSAGE_INFOR = BASE + "my_message"; // 我的消息
	public static String MESSAGE_SECRETARY = BASE + "Mytip";
}
