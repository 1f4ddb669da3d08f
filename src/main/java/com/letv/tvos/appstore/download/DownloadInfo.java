package com.letv.tvos.appstore.download;

/**
 * 一条下载记录（info 表的一行）
 */
public class DownloadInfo {

	private String id;// 应用包名
	private String url;
	private String path;// 本地文件
	private long fileSize;
	private long curSize;// 已下载
	private int state;// 见 Setting
	private String reserve1;// 版本名
	private String reserve2;// 应用id
	private String reserve3;// "0" 为普通安装

	public DownloadInfo() {
	}

	public DownloadInfo(String id, String url, String path, long fileSize, long curSize, int state, String reserve1, String reserve2,
			String reserve3) {
		this.id = id;
		this.url = url;
		this.path = path;
		this.fileSize = fileSize;
		this.curSize = curSize;
		this.state = state;
		this.reserve1 = reserve1;
		this.reserve2 = reserve2;
		this.reserve3 = reserve3;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getCurSize() {
		return curSize;
	}

	public void setCurSize(long curSize) {
		this.curSize = curSize;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getReserve1() {
		return reserve1;
	}

	public void setReserve1(String reserve1) {
		this.reserve1 = reserve1;
	}

	public String getReserve2() {
		return reserve2;
	}

	public void setReserve2(String reserve2) {
		this.reserve2 = reserve2;
	}

	public String getReserve3() {
		return reserve3;
	}

	public void setReserve3(String reserve3) {
		this.reserve3 = reserve3;
	}
}
