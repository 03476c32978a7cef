/** Stand-in for the Easemob IM SDK's EMConversation: one chat's messages, kept in-process in the order they came (its local DB), the newest of them in memory, and its unread count. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private String userName;
    private EMConversationType type;
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    /** Index in messages of the oldest message in memory; older ones are only in the DB until loaded. */
    private int memoryFrom = 0;
    private int unreadMsgCount = 0;

    EMConversation(String userName, EMConversationType type) {
        this.userName = userName;
        this.type = type;
    }

    /** The user or group id the conversation is with. */
    public String getUserName() {
        return userName;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized void markAllMessagesAsRead() {
        unreadMsgCount = 0;
    }

    /** The messages in memory, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages.subList(memoryFrom, messages.size()));
    }

    /** As at sign-in: only the newest message stays in memory. */
    synchronized void keepLastInMemory() {
        memoryFrom = Math.max(0, messages.size() - 1);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /** Stores the message; one already stored (a resend) is kept once. A received one counts as unread. */
    public synchronized void addMessage(EMMessage message) {
        if (!messages.contains(message)) {
            messages.add(message);
            if (message.direct == EMMessage.Direct.RECEIVE) {
                unreadMsgCount++;
            }
        }
    }

    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return loadPage(startMsgId, pageSize);
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadPage(startMsgId, pageSize);
    }

    /** Up to pageSize messages older than startMsgId (null: the newest), oldest first; they are in memory from then on. */
    private synchronized List<EMMessage> loadPage(String startMsgId, int pageSize) {
        int end = messages.size();
        if (startMsgId != null) {
            end = 0;
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMsgId().equals(startMsgId)) {
                    end = i;
                    break;
                }
            }
        }
        int from = Math.max(0, end - pageSize);
        memoryFrom = Math.min(memoryFrom, from);
        return new ArrayList<EMMessage>(messages.subList(from, end));
    }
}
