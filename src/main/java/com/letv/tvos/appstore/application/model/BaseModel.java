package com.letv.tvos.appstore.application.model;

/**
 * 接口返回数据模型的基类
 */
public class BaseModel {
}
