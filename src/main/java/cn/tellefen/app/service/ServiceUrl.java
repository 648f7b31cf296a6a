/*
 * Holds the app's network addresses as string constants: one shared API base with relative
 * endpoint paths, plus absolute web page and payment addresses. Callers read each constant
 * statically and hand it to whatever client sends the request; nothing is built at runtime. Every
 * URL_BASE-derived value is a compile-time constant expression, so javac folds it into one literal
 * and inlines it into each class that reads it. Editing URL_BASE or a path therefore takes effect
 * only in classes recompiled afterwards.
 */
package cn.tellefen.app.service;

/**
 * No state and no methods; members are only read as ServiceUrl.NAME, so the order of declaration
 * carries no meaning.
 */
public class ServiceUrl {

    //base URL
    public static final String URL_BASE = "https://api.rental.example/";



    public static final String ADD_REPAIR = URL_BASE + "user/v2/after_sale/saveRepair";//ADD REPAIR

    /**
     * Shares the clean_card segment with USE_BAOJIE_CARD, the clean_card lists and PAY_ENTITY6.
     * PAY_ENTITY6 targets createPayOrder rather than createOrder, so the two constants are not
     * interchangeable.
     */
    public static final String GET_BAOJIE_ORDER = URL_BASE + "user/v2/clean_card/createOrder";//付款请求

    /**
     * Sits under the order segment, while the bill endpoints further down (GET_DETAIL_BILL,
     * LIST_GET_BILL, GET_MONEYPAY_BY_BILL) use finance.
     */
    public static final String GET_HETONG_ZHANGDANRI_DETAIL = URL_BASE + "user/v2/order/getFinancePlan";//合同账单日

    /**
     * Segment casing varies across the file (ShortSubOrder, RoomType, UserRenewalTips, Integral
     * and Prepayment beside after_sale and clean_card). Each is copied as written, and this class
     * normalises none of them.
     */
    public static final String GET_DUANZU_DETAIL = URL_BASE + "user/v2/ShortSubOrder/getDetail";//短租详情

    public static final String GET_HETONG_DETAIL = URL_BASE + "user/v2/order/getDetail";//合同详情

    /**
     * Detail lookup on the shop segment; the matching list is LIST_GET_SHANGPU.
     */
    public static final String GET_SHANGPU_DETAIL = URL_BASE + "user/v2/shop/getDetail";

    /**
     * Absolute address with its whole query string fixed in the literal, so it does not follow
     * URL_BASE. Any extra parameter must be joined with an ampersand, not a question mark.
     */
    public static final String hetongdetail = "https://wap2.rental.example/signContract/info.html?id=1000007&code=YOUR_CONTRACT_CODE&from=singlemessage&isappinstalled=0";

    public static final String USE_BAOJIE_CARD = URL_BASE + "user/v2/clean_card/useCleanCard";

    /**
     * The two narrower contract lists, LIST_GET_HETONG_CHOOSE and
     * LIST_GET_HETONG_CHOOSE_WITH_TONGZHUREN, hit getListSimple and getListContainCheckin on this
     * same order segment.
     */
    public static final String LIST_GET_HETONG = URL_BASE + "user/v2/order/getList";//获取合同列表

    /**
     * Community endpoints come as list, detail and save paths on one segment. Examples are
     * circleList here, circleDetail for GET_HUATI_DETAIL and saveCircleComment for
     * ADD_HUATI_PINGLUN.
     */
    public static final String LIST_GET_HUATI = URL_BASE + "user/v2/community/circleList";//热聊列表
    public static final String LIST_GET_CHANGDI = URL_BASE + "user/v2/ProjectPublic/getList";//场地
    public static final String LIST_GET_TIME = URL_BASE + "user/v2/community/timeList";//获取时光短文列表
    /**
     * The history variants differ from the plain lists only by a "my" prefix in the path: timeList
     * versus myTimeList, secondhandList versus mySecondhandList.
     */
    public static final String LIST_GET_TIME_HISTORY = URL_BASE + "user/v2/community/myTimeList";//获取历史时光短文列表
    public static final String LIST_GET_XIANZHI = URL_BASE + "user/v2/community/secondhandList";//获取闲置列表
    public static final String LIST_GET_XIANZHI_HISTORY = URL_BASE + "user/v2/community/mySecondhandList";//获取历史闲置列表
    public static final String LIST_GET_MESSAGE = URL_BASE + "user/v2/message/getList";//获取消息列表
    public static final String LIST_GET_CITY = URL_BASE + "user/v2/city/getList";//获取城市列表
    public static final String LIST_GET_MENDIAN = URL_BASE + "user/v2/project/getList";//获取门店列表
    public static final String LIST_GET_MALL_GOODS = URL_BASE + "user/v2/goods/goodsList";//获取商城商品列表
    public static final String LIST_GET_SHANGPU = URL_BASE + "user/v2/shop/getList";//获取商铺列表
    public static final String LIST_GET_BAOJIEKA = URL_BASE + "user/v2/clean_card/getList";//获取包洁卡列表
    public static final String LIST_GET_BAOJIEKA_MY = URL_BASE + "user/v2/clean_card/myCleanOrder";//获取我的包洁卡
    //我的包洁卡
    public static final String LIST_GET_BAOJIEKA_MY_BUY = URL_BASE + "user/v2/clean_card/getBuyRecord";//获取我的包洁卡购买记录
    public static final String LIST_GET_MALL_GOODS_MENU = URL_BASE + "user/v2/goods/cateList";//获取商城左侧
    public static final String LIST_GET_ACTIVITY = URL_BASE + "user/v2/community/activitiesList";//获取活动
    public static final String LIST_GET_ACTIVITY_MY = URL_BASE + "user/v2/community/mySignUpList";//获取我的活动

    public static final String LIST_GET_SAOMAGOU = URL_BASE + "user/v2/goods/orderListNew";//扫码购
    public static final String GET_HUATI_DETAIL= URL_BASE + "user/v2/community/circleDetail";//热聊详情
    public static final String GET_TIME_DETAIL= URL_BASE + "user/v2/community/timeDetail";//获取时光短文详情
    public static final String GET_QUANZI_DATA = URL_BASE + "user/v2/community/index";//获取社区页面数据
    public static final String GET_MENDIAN_DETAIL = URL_BASE + "user/v2/project/getDetail";//获取门店详情
    public static final String LIST_GET_JIFEN = URL_BASE + "user/v2/Integral/list";//获取积分列表
    /**
     * Casing differs between sibling paths. secondHandDetail, saveSecondHand and
     * saveSecondHandComment use a capital H, while secondhandList, mySecondhandList and
     * deleteSecondhand do not, so each path must be copied exactly.
     */
    public static final String GET_XIANZHI_DETAIL= URL_BASE + "user/v2/community/secondHandDetail";//获取闲置信息详情
    public static final String LIST_GET_NEWS = URL_BASE + "user/v2/media_report/getList";//获取新闻列表
    public static final String GET_MOBILE_YZM = URL_BASE + "user/v2/account/sendVerifyCode";//发送短信
    public static final String CHANGE_USER_INFO = URL_BASE + "user/v2/account/updateUserInfo";//修改用户信息
    public static final String CHANGE_USER_PHOHE = URL_BASE + "user/v2/account/updateMobile";//变更手机号
    public static final String CHANGE_USER_PWD = URL_BASE + "user/v2/account/resetPwd";//重置密码
    public static final String FORGET_USER_PWD = URL_BASE + "user/v2/account/forgetPwd";//忘记密码
    public static final String ADD_XIANZHI = URL_BASE + "user/v2/community/saveSecondHand";//添加闲置信息
    public static final String ADD_TIME = URL_BASE + "user/v2/community/saveTime";//添加时光短文
    public static final String ADD_TIME_ZAN = URL_BASE + "user/v2/community/setTimePraise";//点赞时光短文
    public static final String ADD_TIME_PINGLUN = URL_BASE + "user/v2/community/saveTimeComment";//评论时光短文
    public static final String DELETE_TIME = URL_BASE + "user/v2/community/deleteTime";//删除时光短文
    /**
     * The literal ends with a question mark, so any text a caller appends lands in the query
     * string. For example, USER_LOGIN + "a=1" gives ".../account/login?a=1".
     */
    public static final String USER_LOGIN = URL_BASE + "user/v2/account/login?";//用户登录
    /**
     * This and USER_LOGOUT use v1 while their account neighbours use v2. The version lives inside
     * each literal, so moving an endpoint to another version means editing only that string.
     */
    public static final String USER_LOGIN_WX = URL_BASE + "user/v1/account/wxLogin";//微信用户登录
    public static final String USER_LOGOUT = URL_BASE + "user/v1/account/applyCancel";//用户注销申请
    public static final String GET_MAIN_AD = URL_BASE + "user/v2/index/myAd";//获取首页banner广告位
    public static final String GET_MAIN_DATA = URL_BASE + "user/v2/index/index";//获取首页数据
    public static final String GET_DIALOG_AD = URL_BASE + "user/v2/index/tanAd";//弹窗
    public static final String GET_SPLASH_AD = URL_BASE + "user/v2/index/openAd";//开屏广告获取
    public static final String GET_SHARE_JIFEN = URL_BASE + "user/v2/share/getIntegral";//分享得积分
    public static final String GET_XUZUDAN_LIST = URL_BASE + "user/v2/UserRenewalTips/List";//续租单获取
    /**
     * Despite the name, the path resolves to the invoice segment (getInvoiceByOrder), next to
     * GET_DETAIL_FAPIAO and the other invoice endpoints.
     */
    public static final String GET_DUANZU_SAOMAGOU_DETAIL = URL_BASE + "user/v2/invoice/getInvoiceByOrder";//根据订单获取发票信息
    public static final String PIC_UPLOAD = URL_BASE + "user/v2/upload/upload";//图片上传
    public static final String GET_MY_DIANBIAO = URL_BASE + "user/v2/order/myElecmeter";//获取我的电表信息
    public static final String GET_DOOR_LOCK = URL_BASE + "user/v2/order/myDoorlock";//获取我的门锁信息
    public static final String GET_MY_WALLET = URL_BASE + "user/v2/account/getAccount";//获取我的钱包信息
    public static final String LIST_GET_DIANFEI = URL_BASE + "user/v2/Prepayment/preElectric";//获取电费缴费列表
    public static final String LIST_GET_GONGGAO = URL_BASE + "user/v2/service/noticeList";//获取公告列表
    /**
     * Uses the v2_1 segment, as do GET_BASE_POINT_DATA, ADD_PINGJIA, GET_PINGJIA_LIST and
     * GET_SERVICE_DATA. All other relative paths use v2 or v1.
     */
    public static final String GET_PINGJIA_TYPE = URL_BASE + "user/v2_1/comment/contentType";//获取评价类型
    public static final String GET_BASE_POINT_DATA = URL_BASE + "user/v2_1/comment/getTips";//获取基础标签数据
    public static final String GET_GOODS_CHOOSE_MENDIAN = URL_BASE + "user/v2/goods/buyProject";//获取商城选择门店数据
    public static final String ADD_PINGJIA = URL_BASE + "user/v2_1/comment/add";//添加评价
    public static final String GET_GUANJIA_LIST = URL_BASE + "user/v2/project/getManagers";//获取管家列表

    public static final String INFO_GUANJIA = URL_BASE + "user/v2/order/myManager";//获取合同管家信息
    public static final String INFO_WIFI = URL_BASE + "user/v2/order/myWifi";//获取我的WIFI数据
    public static final String SET_DIANBIAO_FAZHI = URL_BASE + "user/v2/order/setElecThreshold";//设置电表阀值
    public static final String GET_GOODS_INFO = URL_BASE + "user/v2/goods/info";//获取商城商品详情
    public static final String GET_GOODS_ORDER_DETAIL = URL_BASE + "user/v2/goods/orderDetail";//获取扫码购订单详情
    public static final String GET_MONEYPAY_BY_BILL = URL_BASE + "user/v2/finance/getBillPayMoney";//根据账单查询订单
    public static final String ADD_XIANZHI_PINGLUN = URL_BASE + "user/v2/community/saveSecondHandComment";//添加闲置评论
    public static final String SAVE_XUZUDAN_YES_OR_NO = URL_BASE + "user/v2/UserRenewalTips/renewal";//保存续租单状态
    public static final String DELETE_XIANZHI = URL_BASE + "user/v2/community/deleteSecondhand";//删除闲置信息
    public static final String ADD_COLLECT = URL_BASE + "user/v2/account/addCollection";//添加收藏
    public static final String DELETE_COLLECT = URL_BASE + "user/v2/account/delCollection";//删除收藏
    public static final String LIST_GET_COLLECT = URL_BASE + "user/v2/account/getCollectionList";//获取收藏列表
    public static final String ADD_HUATI_PINGLUN = URL_BASE + "user/v2/community/saveCircleComment";//热聊评论
    public static final String LIST_GET_YHQ = URL_BASE + "user/v2/coupon/getCouponList";//优惠券列表
    public static final String LIST_GET_YUYUE = URL_BASE + "user/v2/user_apply/getList";//预约列表展示
    public static final String YUYUE_CHANGDI = URL_BASE + "user/v2/ProjectPublic/saveApply";//场地预约
    public static final String ONLINE_YUYUE = URL_BASE + "user/v2/user_apply/saveApply";//在线预约
    public static final String GET_DETAIL_BILL = URL_BASE + "user/v2/finance/getDetail";//账单详情
    public static final String LIST_GET_BILL = URL_BASE + "user/v2/finance/getList";//账单列表
    public static final String LIST_GET_BILL_FP = URL_BASE + "user/v2/invoice/getNotList";//获取可开账单
    public static final String LIST_GET_BILL_FP_HISTORY = URL_BASE + "user/v2/invoice/getHistoryList";//获取历史开票列表
    public static final String GET_DETAIL_FAPIAO = URL_BASE + "user/v2/invoice/getDetail";//发票详情查询
    public static final String APPLY_HETONG_SEND = URL_BASE + "user/v2/order/sendOrderPdf";//合同邮件申请
    public static final String LIST_GET_DUANZU = URL_BASE + "user/v2/ShortSubOrder/getList";//短租列表获取
    public static final String LIST_GET_HUXING = URL_BASE + "user/v2/RoomType/getList";//获取户型列表
    public static final String GET_CHANGDI_DETAIL = URL_BASE + "user/v2/ProjectPublic/getDetail";//场地详情
    public static final String ADD_TOUSU = URL_BASE + "user/v2/after_sale/saveComplaint";//添加投诉
    public static final String LIST_GET_TEJIA_LOC = URL_BASE + "user/v2/room/getProject";//获取特价房项目地点列表
    public static final String LIST_GET_TEJIA_LIST = URL_BASE + "user/v2/room/roomList";//特价房列表
    public static final String GET_TEJIA_ROOM_DETAIL = URL_BASE + "user/v2/room/roomDetail";//特价房详情
    public static final String GET_CHANGE_PRICE = URL_BASE + "user/v2/policy/getPolicy";//获取特价信息
    public static final String GET_DETAIL_TOUSU = URL_BASE + "user/v2/after_sale/getComplaintDetail";//查询投诉详情
    public static final String LIST_GET_RESHUIFEI = URL_BASE + "user/v2/Prepayment/preHotWater";//获取热水费缴费列表
    public static final String GET_PINGJIA_LIST = URL_BASE + "user/v2_1/comment/list";//获取评价列表
    /**
     * PAY_ENTITY through PAY_ENTITY9 each name a different endpoint, and the number says nothing
     * about the flow. Pick by path: signing/createOrder here, finance/createOrder for PAY_ENTITY2,
     * goods/createOrder for PAY_ENTITY3, and so on.
     */
    public static final String PAY_ENTITY = URL_BASE + "user/v2/signing/createOrder";//支付订单
    /**
     * Same signing segment as PAY_ENTITY and PAY_ENTITY7, which differ only in the final path
     * word.
     */
    public static final String PAY_GET_ORDERINFO = URL_BASE + "user/v2/signing/getOrderInfo";//获取wxpay，alipay参数
    public static final String ADD_TEAM_PINGLUN = URL_BASE + "user/v2/after_sale/saveAppraise";//添加团队评论
    public static final String GET_DETAIL_FIX = URL_BASE + "user/v2/after_sale/getRepairDetail";//查询维修详情
    public static final String PAY_ENTITY2 = URL_BASE + "user/v2/finance/createOrder";//支付订单
    public static final String PAY_GET_ORDERINFO_BY_ACTIVITY = URL_BASE + "user/v2/community/getPayStatus";//获取活动支付状态
    public static final String GET_TEAM_INFO = URL_BASE + "user/v2/after_sale/groupinfo";//获取团队信息
    public static final String LIST_GET_TEAM = URL_BASE + "user/v2/after_sale/groupList";//获取团队地址列表
    public static final String APPLY_FAPIAO = URL_BASE + "user/v2/invoice/saveInvoice";//申请发票
    public static final String LIST_BAOXIU_HISTORY = URL_BASE + "user/v2/after_sale/getRepairList";//获取历史报修列表
    public static final String LIST_TOUSU_HISTORY = URL_BASE + "user/v2/after_sale/getComplaintList";//获取历史投诉列表
    /**
     * From here the addresses are absolute and spread over several hosts, so changing URL_BASE
     * leaves every one of them untouched.
     */
    public static final String WEB_TELLEFEN_MALL = "https://mall.rental.example/mobile?app=1";//商城address
    /**
     * Already carries "?app=1", so a further parameter must start with an ampersand:
     * WEB_TELLEFEN_ZHENGCE + "&x=2" gives "...privacyAgreements.html?app=1&x=2".
     */
    public static final String WEB_TELLEFEN_ZHENGCE = "https://wap.rental.example/index/privacyAgreements.html?app=1";//隐私政策address
    public static final String WEB_TELLEFEN_XIEYI = "https://wap.rental.example/index/serviceAgreements.html?app=1";//服务协议address
    public static final String WEB_ABOUT_US = "https://wap.rental.example/news/about.html";//关于我们address
    public static final String WEB_CHANGJIAWENTI = "https://wap.rental.example/news/normalQuestion.html";//常见问题address
    public static final String WEB_RUZHUZHINAN = "https://wap.rental.example/news/checkInGuide.html";//入住指南address
    public static final String WEB_BIYESHENG = "https://m.rental.example/student/index?app=1";//毕业生address
    public static final String WEB_RUZHU_GUIFAN = "https://wap.rental.example/news/standard.html";//入住规范address
    public static final String WEB_SHIYOU_QUANYI = "https://wap.rental.example/news/interests.html";//权益address
    public static final String WEB_QIYUHUI = "https://m.rental.example/qiyue/index?app=1";//企悦会address
    public static final String WEB_CHANGJIAWENTI_ZIXUN = "https://m.rental.example/news/complaintQuestion";//投诉咨询address
    public static final String WEB_QIANYUE_YUDING = "https://wap.rental.example/signContract/appSign.html?app=1";//签约预订address
    public static final String WEB_LAODAIXIN = "https://m.rental.example/RecommendNew";//老带新address
    public static final String WEB_PAY_RETURN = "https://wap.rental.example/signContract/payReturn?app=1&merOrderId=";//支付返回页面

    public static final String WEB_ZAIXIANKEFU = "http://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TNT_INST_ID&scene=YOUR_SCENE_ID#/";//在线客服
    /**
     * Relative to URL_BASE like the other v2 paths, unlike the absolute web addresses around it.
     */
    public static final String VERSION_GET_NEW = URL_BASE + "user/v2/index/checkVersion";//获取新版本
    /**
     * Uses the mall host also used by WEB_TELLEFEN_MALL and PAY_ENTITY4, not URL_BASE, so it moves
     * only when that host literal is edited.
     */
    public static final String PAY_GET_ORDERINFO_BY_MALL = "https://mall.rental.example/mobile/PaymentApp/returnUrl";//获取支付状态
    public static final String PAY_ENTITY3 = URL_BASE + "user/v2/goods/createOrder";
    /**
     * The only PAY_ENTITY constant outside URL_BASE, and it ends in getCode rather than a
     * create-order path.
     */
    public static final String PAY_ENTITY4 = "https://mall.rental.example/mobile/PaymentApp/getCode";
    /**
     * Sits on the community segment alongside PAY_GET_ORDERINFO_BY_ACTIVITY, which reads the
     * status of this kind of payment.
     */
    public static final String PAY_ENTITY5 = URL_BASE + "user/v2/community/createSignupOrder";//活动支付接口
    public static final String PAY_ENTITY6 = URL_BASE + "user/v2/clean_card/createPayOrder";
    public static final String PAY_ENTITY7 = URL_BASE + "user/v2/signing/createBookOrder";
    public static final String PAY_ENTITY8 = URL_BASE + "user/v2/goods/createGoodsOrder";//扫码购支付
    /**
     * Shares the Prepayment segment with LIST_GET_DIANFEI and LIST_GET_RESHUIFEI.
     */
    public static final String PAY_ENTITY9 = URL_BASE + "user/v2/Prepayment/createPayOrder";//预缴费支付
    /**
     * Differs from APPLY_FAPIAO only by the Goods suffix on the same invoice segment, so the two
     * must not be swapped.
     */
    public static final String APPLY_FAPIAO_SAOMAGOU = URL_BASE + "user/v2/invoice/saveInvoiceGoods";//扫码购开发票
    public static final String APPLY_FAPIAO_SEND = URL_BASE + "user/v2/invoice/sendInvoice";//发票发送

    /**
     * Reads from the cate_option segment, which no other constant here uses.
     */
    public static final String GET_PUBLIC = URL_BASE + "user/v2/cate_option/index";//获取公共数据列表
    public static final String GET_ROOM_DETAIL = URL_BASE + "user/v2/project/getRoomTypeDetail";//获取房间详细
    /**
     * The order segment also holds the lease actions: applyTz/cancelTz here, then applyXz/cancelXz
     * below. Each apply path has its own cancel path.
     */
    public static final String TUIZU_APPLY = URL_BASE + "user/v2/order/applyTz";//退租申请
    public static final String TUIZU_CANCEL = URL_BASE + "user/v2/order/cancelTz";//取消退租申请
    public static final String XUZU_APPLY = URL_BASE + "user/v2/order/applyXz";//续租申请
    public static final String XUZU_CANCEL = URL_BASE + "user/v2/order/cancelXz";//取消续租申请
    public static final String GET_SERVICE_DATA = URL_BASE + "user/v2_1/service/index";//获取服务列表
    public static final String LIST_GET_HETONG_CHOOSE = URL_BASE + "user/v2/order/getListSimple";//获取合同列表
    /**
     * Both contract-choice lists share the order segment with LIST_GET_HETONG and differ only in
     * the final path word.
     */
    public static final String LIST_GET_HETONG_CHOOSE_WITH_TONGZHUREN = URL_BASE + "user/v2/order/getListContainCheckin";//获取合同列表
}
