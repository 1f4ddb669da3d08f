/*
 * Defines the event kinds that can be recorded, each with the short string id it reports, and
 * checks raw ids against that set.
 */
package com.letv.tracker2.enums;

public enum EventType {
    /**
     * Ids are not always the constant name in lower case. GoBack reports "back", SearchResult
     * reports "searchRes" and TakePhoto reports "photo", so callers must send the id.
     */
    Expose("expose"), Click("click"), Install("install"), Uninstall("uninstall"), Upgrade("upgrade"), Download(
            "download"), Jump("jump"), Sync("sync"), Upload("upload"), SearchResult("searchRes"), Book("book"), Unbook(
            "unbook"), Follow("follow"), Exception("exception"), Push("push"), Sort("sort"), SwitchDesktop("switchDesktop"), Remove(
            "remove"), Open("open"), Unopen("unopen"), Close("close"), GoBack("back"), SwitchMode("switchMode"), Connect(
            "connect"), Share("share"),

    SwitchMessage("switchMess"),

    SwitchApp("switchApp"), Set("set"),

    Intercept("intercept"),

    Reminder("reminder"), Receive("receive"),

    Mute("mute"), AnswerPhone("answer"), Hangup("hangup"), LoseConnect("loseConn"), Callback("callback"),

    Shortcut("shortcut"),

    TakePhoto("photo"), Record("record"), PhotoFilter("filter"),

    Unlock("unlock"), ShowNoticebar("showNoticebar"), ClearMemory("clearMemory"),

    Timeout("timeout"), Comment("comment"),

    Up("up"), Down("down"), Popup("popup"),

    TopAllocated("top"),

    Add("add"),

    CallOut("callout"),

    Copy("copy"), Move("move"), Send("send"), Delete("delete"), Compress("compress"), Decompress("decompress"), Rename(
            "rename"), Create("create"),

    Switch("switch"),

    Subscrible("subscrible"), Unsubscrible("unsubscrible"), Accept("accept"), Refuse("refuse"), NotSure("notsure"), Play(
            "play"),

    Update("update"), Refresh("refresh"), Glide("glide"),

    acStart("acStart"), acEnd("acEnd"), Invoke("invoke");

    /**
     * Assigned once per constant. Every constant passes a non-null literal, so getEventId never
     * returns null.
     */
    private String id;

    EventType(String id) {
        this.id = id;
    }

    public String getEventId() {
        return id;
    }

    /**
     * Case-sensitive linear search of every constant's id that returns true on the first equal id.
     * It returns false for any other string and for null. For example, "back" is found but
     * "GoBack" is not, and "Click" fails where "click" passes.
     */
    public static boolean isExsited(String id) {
        for (EventType et : values()) {
            if (et.getEventId().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
