package com.letv.tvos.appstore.http;

import android.content.Context;

import com.letv.tvos.appstore.config.NetConfig;

/**
 * 接口入口：参数先经 P_* 设好，再发起请求，结果回到 OnApiResult
 */
public class Api {

	// 上报应用安装结果
	public static void AppInstall(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.APPINSTALL, result).execute();
	}

	// 查询应用付款状态
	public static void AppIsPay(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.APPPAYMENTSTATUS, result).execute();
	}

	// 批量检查应用更新
	public static void AppUpdate(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.APPUPDATE, result).execute();
	}

	// 检查商店版本
	public static void CheckAppVersion(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.CHECKUNPDATE, result).execute();
	}

	// 删除收藏
	public static void DeleteAppCollection(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.DELETEAPPCOLLECTION, result).execute();
	}

	// 上报下载
	public static void DownLoad(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.DOWNLOAD, result).execute();
	}

	// 加入收藏
	public static void addAppCollection(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.ADDAPPCOLLECTION, result).execute();
	}

	// 增加评论
	public static void addAppComment(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.APPCOMMENT, result).execute();
	}

	// 意见反馈
	public static void addTVSuggection(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.ADDTVSUGGESTION, result).execute();
	}

	// 付费应用的下载链接
	public static void appDownload(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.APPDOWNLOAD, result).execute();
	}

	// 应用搜索
	public static void appSearch(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.SEARCH, result).execute();
	}

	// 按热词搜索
	public static void appSearchByHotTag(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.APPSEARCHBYHOTTAG, result).execute();
	}

	// 查询余额
	public static void balanceSheet(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.BALANCE, result).execute();
	}

	// 抽奖活动是否有效
	public static void checkLotteryActivity(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.CHECKLOTTERYACTIVITY, result).execute();
	}

	// 专题列表
	public static void getAllSubjects(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETALLSUBJECTS, result).execute();
	}

	// 收藏列表
	public static void getAppCollection(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETAPPCOLLECTION, result).execute();
	}

	// 评论列表
	public static void getAppComment(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETAPPCOMMENT, result).execute();
	}

	// 应用详情
	public static void getAppDetail(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETAPPDETAIL, result).execute();
	}

	// 按包名取应用详情
	public static void getAppDetialFromPackage(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETAPPDEtAILBYPACKAGE, result).execute();
	}

	// 分类
	public static void getCategory(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETCATEGORY, result).execute();
	}

	// 分类应用
	public static void getCategoryApp(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETCATEGORYAPP, result).execute();
	}

	// 分类精选应用
	public static void getCategoryRecommendApp(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETCATEGORYRECOMMENDAPP, result).execute();
	}

	// 发现标签
	public static void getDiscoverTag(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.DISCOVER_TAG, result).execute();
	}

	// 发现标签应用列表
	public static void getDiscoverTagInfo(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.DISCOVER_TAG_INFO, result).execute();
	}

	// 首页轮播
	public static void getHomeApp(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETHOMEFLASH, result).execute();
	}

	// 搜索热词
	public static void getHotwords(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETHOTWORDS, result).execute();
	}

	// 新上应用
	public static void getNewestApp(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETNEWESTAPP, result).execute();
	}

	// 推送信息
	public static void getPushInfo(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETPUSHINFO, result).execute();
	}

	// 排行应用
	public static void getRankingApp(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETRANKINGAPP, result).execute();
	}

	// 排行分类
	public static void getRankingList(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETRANKINGLIST, result).execute();
	}

	// 首页推荐
	public static void getRecommend(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETRECOMMEND, result).execute();
	}

	// 相关应用
	public static void getRelativeApps(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETRELATIVEAPPS, result).execute();
	}

	// 专题应用
	public static void getSubjectApps(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETSUBJECTAPPS, result).execute();
	}

	// 增值应用
	public static void getdeviceId(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.GETDEVICEAPPS, result).execute();
	}

	// 上报安装成功
	public static void reportAppInstallSuccess(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.REPORTAPPINSTALLSUCCESS, result).execute();
	}

	// 验证登录 token
	public static void verifyToken(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.VERIFYTOKEN, result).execute();
	}

	// 上报曝光信息
	public static void reportExposureInfo(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.REPORTEXPOSUREINFO, result).execute();
	}

	// 终端激活
	public static void terminalActiviated(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.TERMINALACTIVIATED, result).execute();
	}

	// 积分签到
	public static void userSignIn(Context context, ApiTask.OnApiResult result) {
		new ApiTask(context, NetConfig.NetAction.USERSIGNIN, result).execute();
	}
}
