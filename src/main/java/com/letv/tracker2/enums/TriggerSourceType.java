package com.letv.tracker2.enums;

/**
 * Who set off an event: the user (the default) or the app on its own.
 */
public enum TriggerSourceType {
    USER("user"), APP("app");

    private String id;

    TriggerSourceType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
