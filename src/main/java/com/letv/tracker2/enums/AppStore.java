/*
 * Maps each store constant to the string id it reports, read back through getId.
 */
package com.letv.tracker2.enums;

public enum AppStore {

    Store360("360"), Baidu("baidu"), Wandoujia("wandoujia"), Hiapk("AndroidMarket"), Anzhi("anzhi"), GPlay(
            "googleplay"), Zs91("91zhushou"), AppMi("xiaomi"), AppMy("tencentyyb"), Appchina(
            "yingyonghui"), Gfan("jifeng"), Nduoa("Nduo"), MobileMM("mobileMM"), MarketEoe("youyi"), StoreWo(
            "woshangcheng"), Ggmark("3GAndroid"), Mumayi("mumayi"), Apper163("163App"), MarketSogou("sogoumarket"), Sogoutools(
            "sogoutools"), Paojiao("paojiao"), Appcenter("taobao"), LenovoMM("leStore"), Nearme("nearme"), Coolmart(
            "coolmart"), Anzhuoapk("gioneestore"), Hicloud("huawei"), Samsung("samsung"), Meizu("meizu"), StoreVivo(
            "vivo"), StoreHTC("htcstore");

    /**
     * Set once per constant by the constructor and not reassigned here. The id often differs from
     * the constant name, so callers must use getId rather than name(). For example, Ggmark yields
     * "3GAndroid".
     */
    private String storeId;

    AppStore(String storeId) {
        this.storeId = storeId;
    }

    public String getId() {
        return storeId;
    }
}
