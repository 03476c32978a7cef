/** Stand-in for the repackaged EventBus 2 (com.ypy.eventbus): the greenrobot EventBus 2.4.0, with the same onEvent/onEventMainThread rules, under the old name. */
package com.ypy.eventbus;

public class EventBus extends de.greenrobot.event.EventBus {
    private static volatile EventBus defaultInstance;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }
}
