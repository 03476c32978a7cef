/** Stand-in for the Easemob IM SDK's EMMessage: one chat message, its body, attributes and send status. */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VOICE, FILE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private static long lastId = 0;

    public volatile Status status = Status.CREATE;
    public Direct direct;
    private String msgId;
    private Type type;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private long msgTime;
    private MessageBody body;
    private Map<String, String> attributes = new HashMap<String, String>();
    volatile int error = 0;

    EMMessage(Type type, Direct direct, String from) {
        synchronized (EMMessage.class) {
            lastId++;
            msgId = String.valueOf(lastId);
        }
        this.type = type;
        this.direct = direct;
        this.from = from;
        this.msgTime = System.currentTimeMillis();
    }

    /** A message from the signed-in user ("" when nobody is signed in). */
    public static EMMessage createSendMessage(Type type) {
        String user = EMChatManager.getInstance().currentUser;
        return new EMMessage(type, Direct.SEND, user != null ? user : "");
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        return attributes.containsKey(key) ? attributes.get(key) : defaultValue;
    }

    /** Sets the receiver: a user, or the group id for a group message. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /** The error code of a failed send (0 otherwise). */
    public int getError() {
        return error;
    }
}
