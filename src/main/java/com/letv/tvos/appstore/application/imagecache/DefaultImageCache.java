package com.letv.tvos.appstore.application.imagecache;

/**
 * 默认的图片缓存
 */
public final class DefaultImageCache extends BaseImageCache{

}
