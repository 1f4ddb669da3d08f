package com.letv.tvos.appstore.application.model;

/**
 * 提示信息类
 */
public class AlertMessageModel {

	/**
	 * 提示类型
	 */
	public String typeName;
	/**
	 * 提示标题
	 */
	public String title;
	/**
	 * 提示文案
	 */
	public String imgText;
	/**
	 * 存在更多提示时的查看更多时，传递给前端的值
	 */
	public String paramValue;
	/**
	 * 点击标识
	 */
	public String clickFlag;
	/**
	 * 全局提示标识
	 */
	public String globalFlag;
}
