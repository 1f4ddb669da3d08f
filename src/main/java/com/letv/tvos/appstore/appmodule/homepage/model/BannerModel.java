/*
 * Groups a list of banners with the index of the current one, which starts at zero.
 */
package com.letv.tvos.appstore.appmodule.homepage.model;

import java.util.List;

public class BannerModel {
    public List<Banner> banners;
    public int currentIndex = 0;
}
