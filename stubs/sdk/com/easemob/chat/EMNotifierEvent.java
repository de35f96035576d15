// In-memory stand-in of the EaseMob 2.x chat SDK, written for this project (not the original SDK):
// a chat event: a new message for the logged-in user (getData() is the EMMessage).
package com.easemob.chat;

public class EMNotifierEvent {
    public enum Event { EventNewMessage }

    private final Event event;
    private final Object data;

    EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
