/** Stand-in for the Easemob IM SDK's EMEventListener: called on the SDK's thread for the events it was registered for. */
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
