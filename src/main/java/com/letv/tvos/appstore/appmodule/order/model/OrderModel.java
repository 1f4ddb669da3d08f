/*
 * Plain bean for one entry in the order list, with private fields reached only through getters and
 * setters and no validation. MyordersAdapter reads every field when it binds a row. The date must
 * be at least ten characters long, because the adapter cuts characters 2 through 9 out of it.
 */
package com.letv.tvos.appstore.appmodule.order.model;

public class OrderModel {

	private String date;
	private String detailUrl;
	private String imgUrl;
	private int number;
	private String orderCode;
	/**
	 * Kept as a double and shown by the adapter through string concatenation, so 12.5 prints as
	 * 12.5 and 12 prints as 12.0.
	 */
	private double price;
	private String productName;
	private String status;

	public String getDate() {
		return date;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getNumber() {
		return number;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public double getPrice() {
		return price;
	}

	public String getProductName() {
		return productName;
	}

	public String getStatus() {
		return status;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
