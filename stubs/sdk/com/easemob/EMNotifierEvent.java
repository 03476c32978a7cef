/** Stand-in for the Easemob IM SDK's EMNotifierEvent: what happened, and its data (the EMMessage for EventNewMessage). */
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        /**
         * Fewer events than the real SDK's.
         */
        EventNewMessage, EventOfflineMessage, EventDeliveryAck, EventReadAck
    }

    private Event event;
    private Object data;

    public EMNotifierEvent(Event event, Object data) {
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
