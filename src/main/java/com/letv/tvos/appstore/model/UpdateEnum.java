package com.letv.tvos.appstore.model;

/**
 * Update state of an app, from none through in progress to done.
 */
public enum UpdateEnum {
    no_update,        // 无更新；
    update,             // 可更新；
    doing_update,   // 正在更新；
    update_success  // 更新完成
}
