package com.letv.tvos.appstore.application.imagecache;

/** 
* 缓存回调
*/
public interface ImageCacheCallback {

}
