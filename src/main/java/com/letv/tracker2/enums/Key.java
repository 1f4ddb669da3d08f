/*
 * Names the keys allowed in event properties, each with its short reported id, and also accepts a
 * few extra ids that have no constant.
 */
package com.letv.tracker2.enums;

public enum Key {
    Url("url"), Input("input"), SearchEngine("searchEngine"),

    From("from"), To("to"),

    Description("des"),

    FailType("failType"),

    FileName("fileName"),

    FileType("fileType"),

    FileSize("fileSize"),

    FolderName("folderName"),

    AppName("appName"), PackageName("packageName"), Provider("provider"),

    /**
     * Several ids are abbreviations: VedioId reports "vid", GId reports "gid" and Percentage
     * reports "perc".
     */
    StartTime("starttime"), EndTime("endtime"), VedioId("vid"), GId("gid"), Percentage("perc"),

    Show("show"), Content("content"),

    Type("type"),

    Method("method"),

    WidgetName("wName"), Path("path"), ShortcutName("scName"),

    Number("num"),

    Class("class");

    /**
     * Key ids accepted in addition to the enum values.
     */
    private static String[] keeped = { "res", "op", "source" };

    private String id;

    Key(String id) {
        this.id = id;
    }

    public String getKeyId() {
        return id;
    }

    /**
     * Checks the enum ids first and the extra keeped ids second. So "perc" and "source" both pass,
     * while "Percentage" fails. Null returns false because every compared string is a non-null
     * literal.
     */
    public static boolean isExsited(String id) {
        for (Key key : values()) {
            if (key.getKeyId().equals(id)) {
                return true;
            }
        }

        for (String keepedKey : keeped) {
            if (keepedKey.equals(id)) {
                return true;
            }
        }

        return false;
    }
}
