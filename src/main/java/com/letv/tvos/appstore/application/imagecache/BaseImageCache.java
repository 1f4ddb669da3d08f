package com.letv.tvos.appstore.application.imagecache;

/**
 * 图片缓存基类
 */
public class BaseImageCache extends AbstractImageCache{

}
