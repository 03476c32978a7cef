/** Stand-in for the Easemob IM SDK's EMGroupChangeListener: told when the user is removed from a group or the group is dissolved. */
package com.easemob;

public interface EMGroupChangeListener {
    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroy(String groupId, String groupName);
}
