/** Stand-in for the Easemob IM SDK's EMGroupManager: groups kept in-process. */
package com.easemob.chat;

import com.easemob.EMGroupChangeListener;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {
    private static EMGroupManager instance = new EMGroupManager();
    private Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        // Nothing here removes a member or dissolves a group, so there is never anything to tell it.
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        // No listener is kept (see addGroupChangeListener).
    }

    /** Adds the signed-in user to the group; a group nobody has joined yet is made on its first join. */
    public synchronized void joinGroup(String groupId) throws EaseMobException {
        String user = EMChatManager.getInstance().currentUser;
        if (user == null) {
            throw new EaseMobException("not logged in");
        }
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId, groupId);
            groups.put(groupId, group);
        }
        if (!group.members.contains(user)) {
            group.members.add(user);
        }
    }

    public void loadAllGroups() {
        // The groups are already in memory.
    }

    synchronized boolean isMember(String groupId, String user) {
        EMGroup group = groups.get(groupId);
        return group != null && group.members.contains(user);
    }
}
