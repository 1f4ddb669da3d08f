package com.letv.tvos.appstore.model;

import android.content.pm.PackageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 应用信息：服务器返回的详情，加上本地的下载、更新状态
 */
public class AppInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private long appId;// 应用id
	private String name;
	private String title;// 副标题
	private String packageName;
	private int versionCode;
	private String versionName;
	private String icon;// 图标url
	private String picUrl;// 大图url
	private String[] images;// 截图url
	private String description;
	private String developerName;
	private String createTime;// 上线时间
	private long downloadCount;
	private int commentTotal;// 评论数
	private int avgRating;// 平均分，满分10
	private int unitPrice;// 价格，单位分
	private String size;// 大小的文字
	private int fileSize;// 安装包字节数
	private String type;
	private List<HandlingEquipmentModel> deviceDetail;// 支持的操控设备
	private String[] deviceName = new String[0];// 推荐的输入设备名
	private SuperScriptInfo superScriptInfo;// 角标
	private String path;// 本地安装包路径
	private int progress;// 已下载字节数
	private int status;// 下载状态，见 Setting
	private int update;// 更新状态，见 UpdateEnum
	private int installMode;// 0 普通安装，1 静默安装
	private transient PackageInfo packageInfo;// 本机已装应用的包信息

	public int index;// 在推荐页中的序号，从1开始

	/**
	 * 默认的操控设备：列表中的第一个，没有时为 null
	 */
	public HandlingEquipmentModel getDefaultHandlingEquipmentModel() {
		if (deviceDetail == null || deviceDetail.size() == 0) {
			return null;
		}
		return deviceDetail.get(0);
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDeveloperName() {
		return developerName;
	}

	public void setDeveloperName(String developerName) {
		this.developerName = developerName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public long getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}

	public int getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}

	public int getAvgRating() {
		return avgRating;
	}

	public void setAvgRating(int avgRating) {
		this.avgRating = avgRating;
	}

	public int getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(int unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<HandlingEquipmentModel> getDeviceDetail() {
		return deviceDetail;
	}

	public void setDeviceDetail(List<HandlingEquipmentModel> deviceDetail) {
		this.deviceDetail = deviceDetail;
	}

	public SuperScriptInfo getSuperScriptInfo() {
		return superScriptInfo;
	}

	public void setSuperScriptInfo(SuperScriptInfo superScriptInfo) {
		this.superScriptInfo = superScriptInfo;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUpdate() {
		return update;
	}

	public void setUpdate(int update) {
		this.update = update;
	}

	public int getInstallMode() {
		return installMode;
	}

	public void setInstallMode(int installMode) {
		this.installMode = installMode;
	}

	public String[] getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String[] deviceName) {
		this.deviceName = deviceName;
	}

	public PackageInfo getPackageInfo() {
		return packageInfo;
	}

	public void setPackageInfo(PackageInfo packageInfo) {
		this.packageInfo = packageInfo;
	}
}
