/*
 * Enumerates built-in system apps, each paired with the id it reports, and tests raw strings
 * against those ids.
 */
package com.letv.tracker2.enums;

public enum LeUIApp {

    /**
     * Ids match the constant names except Telectr, which reports "Telecontroller". A lookup for
     * "Telectr" therefore returns false.
     */
    Desktop("Desktop"), Browser("Browser"), FileManagement("FileManagement"), Message("Message"), Phone(
            "Phone"), Photo("Photo"), LockBar("LockBar"), NoticeBar("NoticeBar"), ControlCenter(
            "ControlCenter"), SystemSetting("SystemSetting"), AppManagement("AppManagement"), DialPanel(
            "DialPanel"), Calendar("Calendar"), Notepaper("Notepaper"), Calculator("Calculator"), Weather(
            "Weather"), Map("Map"), Clock("Clock"), Email("Email"), Wallpaper("Wallpaper"), Recorder(
            "Recorder"), Video("Video"), Contacts("Contacts"), Telectr("Telecontroller"), Music(
            "Music"), SIMCardApp("SIMCardApp"), Download("Download"), Feedback("Feedback"), SystemUpgrade(
            "SystemUpgrade"), RecordMemo("RecordMemo"), Camera("Camera"), Calling("Calling"), VoiceAssist(
            "VoiceAssist"),

    Sports("Sports"),

    LeStoreMobile("LeStoreMobile"), Huangye("Huangye"), PackageInstaller("PackageInstaller"), LeCloud(
            "LeCloud"), LetvVoipPhone("LetvVoipPhone"), BatteryUsage("BatteryUsage");

    private String id;

    private LeUIApp(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Case-sensitive linear scan over every constant that returns true on the first equal id. It
     * returns false otherwise, null included, since each id is a non-null literal.
     */
    public static boolean isExsited(String id) {
        for (LeUIApp la : values()) {
            if (la.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
