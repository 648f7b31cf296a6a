package cn.tellefen.app.event;

/**
 * BaseEvent.what 的取值
 */
public class EventType {

	/** 登录、退出登录（订阅者重新读取登录状态） */
	public static final int LOGIN = 1;
	/** 定位成功，切到定位城市 */
	public static final int LOCATION = 2;
	/** 手动选择了城市 */
	public static final int LOCATION_BY_CHOOSE = 3;
	/** 用户资料已修改 */
	public static final int CHANGE_USER_INFO = 4;
	/** 银行卡信息已修改 */
	public static final int CHANGE_BANK_INFO = 5;
	/** 账单开票完成 */
	public static final int CHANGE_FAPIAO = 6;
	/** 短租/扫码购开票完成 */
	public static final int CHANGE_FAPIAO_DUANZU_SAOMAGOU = 7;
	/** 支付成功 */
	public static final int PAY_SUCCESS = 8;
	/** 微信支付结果（msg2 为结果码，msg 为提示） */
	public static final int WECHAT_PAYRESULT = 9;
	/** 列表需要刷新（发布、删除、评论后） */
	public static final int REFRESH = 10;
	/** 特价房筛选条件改变 */
	public static final int TEJIA_ROOM_SHAI_CHANGE = 11;
}
