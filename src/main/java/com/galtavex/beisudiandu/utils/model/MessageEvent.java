package com.galtavex.beisudiandu.utils.model;

/** An EventBus message: "0" shows the bottom bar, "1" hides it. */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
