/*
 * Holds the server endpoint URLs as interface constants. Every app endpoint is built by appending
 * a relative path to Baseurl, so one edit to Baseurl moves all of them. The comments above each
 * constant name the action it serves. The final search host is a full address of its own and does
 * not derive from Baseurl.
 */
package dyy.volley.network;

/**
 * Fields of an interface are implicitly public static final. Callers can write Constant.login, or
 * implement the interface and use the names unqualified.
 */
public interface Constant {

	/**
	 * There is no trailing slash here, so every appended path must begin with "/". For example,
	 * login becomes Baseurl followed by "/user/account/login". Because this is a literal, each
	 * concatenation below is a compile-time constant that gets inlined into calling classes.
	 * Changing it means those classes must be recompiled too.
	 */
	String Baseurl = "http://203.0.113.10/yuedao";
	/**
	 * Constants are initialised in textual order. Baseurl must stay declared above every field
	 * that concatenates it.
	 */
	String login = Baseurl + "/user/account/login";
	/**
	 * The path spells "regist", not "register". Callers must use this constant as it stands to
	 * reach the same server route.
	 */
	String regist = Baseurl + "/user/account/regist";
	
	
	////根据类型和经纬度获取商圈列表
	String getmarketlist = Baseurl+"/user/market/list";
	//首页新闻列表
	String getnewslist = Baseurl+"/user/news/list";
	//新闻详情
    String getnewsinfo = Baseurl+"/user/news/list/info";
	//公会信息
    String getmarketinfo = Baseurl+"/user/market/info";
	//根据商圈ID获取老铁列表
    String getgodlist = Baseurl+"/user/god/list";
	//获取我的信息
    String getmyinfo = Baseurl+"/user/user/myinfo";
	//获取省份列表
    String getprovincelist = Baseurl+"/user/Province/list";
	//通过省份id获取城市列表
    String getcitylist_by_provinceid = Baseurl+"/user/city/listbypro";
	//获取学校列表
    String getschoollist = Baseurl+"/user/school/list";
	//获取想法表 
    String getthinkinglist = Baseurl+"/user/thinking/list";  
	//获取公告列表
    String getnoticelist = Baseurl+"/user/notice/list";
	//获取公告详情
    String getnoticeinfo = Baseurl+"/user/notice/info";
	//意见反馈 
    String feedback = Baseurl+"/user/user/feedback";  
	//上传头像
    String uploadavatar = Baseurl+"/user/user/uploadavatar";
	//编辑昵称
    String editnickname = Baseurl+"/user/user/editnickname";
	//编辑真实姓名 
    String edittruename = Baseurl+"/user/user/edittruename";
	//编辑生日
    String editbirthday = Baseurl+"/user/user/editbirthday";
	//编辑星座
    String editstar = Baseurl+"/user/user/editstar";
	//编辑生肖
    String editanimal = Baseurl+"/user/user/editanimal";
	//编辑城市
    String editcity = Baseurl+"/user/user/editcity";
	//编辑毕业院校
    String editacademy = Baseurl+"/user/user/editacademy";
	//编辑身高
    String editheight = Baseurl+"/user/user/editheight";
	//编辑体重
    String editweight = Baseurl+"/user/user/editweight";
	//编辑萌系风格
    String editlove = Baseurl+"/user/user/editlove";
	//获取地址列表
    String get_address_list = Baseurl+"/user/address/list";
	//新增地址
    String add_address = Baseurl+"/user/address/add"; 
	//编辑地址
    String edit_address = Baseurl+"/user/address/edit";
	//删除地址
    String delete_address = Baseurl+"/user/address/delete";
	//获取市列表
    String getcitylist = Baseurl+"/user/city/list";
	//微信异步通知
    String wx_notify_url = Baseurl+"/APP_twsnoxttt";
	//支付宝异步通知
    String zfb_notify_url = Baseurl+"/APP_tpsnowttt";
	//上传简历头像 
    String uploadresumeavatar = Baseurl+"/user/resume/uploadavatar";
	//获取随机推荐的好友
    String getrandomfri = Baseurl+"/user/findfriends/random";
	//获取同城好友
    String getsamecityfri = Baseurl+"/user/findfriends/samecity";
	//获取同年生日好友 
    String getsamebirthfri = Baseurl+"/user/findfriends/samebirth";
	//获取我的老铁
    String mygodlist = Baseurl+"/user/user/mygodlist";
	//获取提示生日列表 
    String get_birthday_remind_list = Baseurl+"/user/user/remind"; 
	//收藏商圈
    String get_collect_market = Baseurl+"/user/user/market";
	//收藏商品 
    String get_collect_goods = Baseurl+"/user/user/goods";
	//收藏礼物
    String get_collect_present = Baseurl+"/user/user/present"; 
	
	//支付余币：提交订单至服务器
	String payYuebi = Baseurl+"/order/payYuebi";
	//确认订单
	String confirmOrder = Baseurl+"/order/confirmOrder";

	//获取收藏列表
	String getFavorList = Baseurl+"/order/getFavorList";
	//取消订单
	String cancleOrder = Baseurl+"/order/cancleOrder";
	//确认接收
	String confirmReceive = Baseurl+"/order/confirmReceive";
	//评论订单
	String commentOrder = Baseurl+"/order/commentOrder";
	//获取订单列表
	String getOrderList = Baseurl+"/order/getOrderList";
	//获取订单详情 
	String getOrderDetail = Baseurl+"/order/getOrderDetail";
	
	//修改购物车
	String modifyCart = Baseurl+"/order/modifyCart";
	//移除购物车
	String removeCart = Baseurl+"/order/removeCart";
	//获取购物车列表
	String getCartList = Baseurl+"/order/getCartList";
	
	

    //kugou
    String KugouHost = "http://mobilecdn.kugou.com/api/v3/search/song";
	
	
}
