package com.letv.tvos.appstore.model;

/**
 * 发表评论的结果
 */
public class CommentModel {

	private boolean status;// 是否成功
	private boolean exist;// 是否已评论过
	private double avgRating;// 新的平均分
	private long total;// 评论总数

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}

	public double getAvgRating() {
		return avgRating;
	}

	public void setAvgRating(double avgRating) {
		this.avgRating = avgRating;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}
}
