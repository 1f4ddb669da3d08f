package com.letv.tracker.msg.sbean;

/**
 * 上报消息: built, then sent now or kept in local storage for a later pass.
 */
public abstract class Message {

	public abstract void buildMessage();

	/**
	 * @param queueId 消息的队列编号 (priority 0..2)
	 */
	public abstract void sendToServer(int queueId);

	public abstract void saveToLocal(int queueId);
}
