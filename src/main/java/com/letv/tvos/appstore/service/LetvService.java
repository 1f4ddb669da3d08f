/*
 * Extends the base service with integer command codes 1 through 8 that callers pass in the start
 * extra; the network receiver sends START_UPLOAD this way.
 */
package com.letv.tvos.appstore.service;

/**
 * 服务
 */
public class LetvService extends BaseService
{
	public final static int	START_APP_INSTALL		= 1;	// 安装
	public final static int	START_APP_UNINSTALL		= 2;	// 卸载
	public final static int	START_DEVICE_INSTALL	= 3;
	public final static int	START_DEVICE_UNINSTALL	= 4;
	public final static int	START_APP_DOWNLOAD		= 5;	// 启动下载
	public final static int	START_APP_C2DM			= 6;	// 启动推送
	public final static int	START_UPLOAD			= 7;	// 启动上传服务
	public final static int START_UPGRADE			= 8;	// 启动升级service
}
