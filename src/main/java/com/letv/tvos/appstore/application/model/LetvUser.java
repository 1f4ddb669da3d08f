/*
 * Plain user record of string fields; toString joins all seven fields, passwd and token included,
 * into one bracketed line in declaration order.
 */
package com.letv.tvos.appstore.application.model;

public class LetvUser{

    public String uid;
    public String loginName;
    public String bean;
    public String passwd;
    public String token;
    /**
     * 3p登录NickName
     */
    public String nickname;
    /**
     * 到期时间
     */
    public String deadLine;

	@Override
	public String toString() {
		return "LetvUser [uid=" + uid + ", loginName=" + loginName + ", bean="
				+ bean + ", passwd=" + passwd + ", token=" + token
				+ ", nickname=" + nickname + ", deadLine=" + deadLine + "]";
	}
}
