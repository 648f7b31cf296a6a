package cn.tellefen.app.event;

/**
 * EventBus 消息：what 取 EventType 中的常量，msg/msg2 携带附加文本
 */
public class BaseEvent {

	/** 事件类型，见 EventType */
	public int what;

	/** 附加信息，如来源（"popweizhi"）或失败提示 */
	public String msg;

	/** 第二个附加信息，如微信支付结果码（"0" 为成功） */
	public String msg2;
}
