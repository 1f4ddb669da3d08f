/*
 * Lists app types, each with the string id it reports, and checks whether a raw string is one of
 * those ids.
 */
package com.letv.tracker2.enums;

public enum AppType {

    /**
     * Ids do not always match constant names. For example, WoUnicom reports "UnicomWo", so lookups
     * must use the id.
     */
    LeShop("LeShop"), LetvUltimate("LetvUltimateed"), LePhoneDLNA("LePhoneDLNA"),

    Weibo("Weibo"), WPS("WPS"), WPSOffice("WPSOffice"),

    Letv("Letv"), LeShot("LeShot"), BaiduInput("BaiduInput"), LeSearch("LeSearch"),

    WoUnicom("UnicomWo"), WoStore("WoStore"), UnicomClient("UnicomClient"), Wo116114("Wo116114"),

    ZhuoMian("ZhuoMian"), ChaoJiZhiBo("ChaoJiZhiBo"), WhatsLIVE("WhatsLIVE"), LEHAI("LEHAI"), LeTing("LeTing"),

    Lesports("Lesports"), LePlay("LePlay"),

    LeSportsTV("LeSportsTV"), LetvDpkk("LetvDpkk"), LetvTvControl("LetvTvControl"), LetvGameSDK("LetvGameSDK"),

    SuperVideo("SuperVideo"), IfaceBrowser("IfaceBrowser"),

    Dianshijia("Dianshijia"),

    LeTvStore("LeTvStore"),

    LesportsUltimateed("LesportsUltimateed"),

    Lemall("Lemall-android");

    private String appId;

    private AppType(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Scans values() and compares each stored id with equals, so a match is exact and
     * case-sensitive. "Letv" is found and "letv" is not. A null argument returns false, because
     * every id is a non-null literal whose equals rejects null.
     */
    public static boolean isExsited(String id) {
        for (AppType at : values()) {
            if (at.getAppId().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
