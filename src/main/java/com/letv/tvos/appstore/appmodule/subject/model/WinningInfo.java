/*
 * Serializable record of a card number, a winning flag, a MAC address and an id, all public
 * strings.
 */
package com.letv.tvos.appstore.appmodule.subject.model;

import java.io.Serializable;

public class WinningInfo implements Serializable {
	public String cardId;// 卡号
	public String winFlag;// 是否中奖
	public String mac;// MAC地址
	public String id;// 中奖时候的ID
}
