/** Stand-in for the Easemob IM SDK's EMChatManager: sign-in, conversations and sending kept in-process; results come from the SDK's own thread. */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMChatManager {
    /** The error codes the app tells apart: not a member of the group, and anything else (not signed in). */
    private static final int ERROR_NOT_IN_THE_GROUP = -2000;
    private static final int ERROR_NOT_LOGGED_IN = -1001;

    private static EMChatManager instance = new EMChatManager();
    /** Test-only: the error the cloud answers the next send with (0: none). */
    private static volatile int nextSendError = 0;

    /** The signed-in IM user, null when nobody is signed in. */
    volatile String currentUser;
    private Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private Map<EMEventListener, List<EMNotifierEvent.Event>> listeners =
            new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
    /** The SDK's thread: callbacks and events are reported on it, one after another. */
    private ExecutorService sdkThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "easemob");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static EMChatManager getInstance() {
        return instance;
    }

    /** Plain sign-in: any user and password are accepted. */
    public void login(String username, String password, final EMCallBack callBack) {
        // Signed in before the callback runs; the real SDK signs in only once the server accepts.
        currentUser = username;
        sdkThread.execute(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public void logout(final EMCallBack callBack) {
        currentUser = null;
        sdkThread.execute(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    /**
     * True for any signed-in user; the real SDK reports its live link to the server.
     */
    public boolean isConnected() {
        return currentUser != null;
    }

    /** As the SDK does at sign-in: each conversation keeps its newest message in memory; older ones load by page. */
    public synchronized void loadAllConversations() {
        for (EMConversation conversation : conversations.values()) {
            conversation.keepLastInMemory();
        }
    }

    public boolean updateCurrentUserNick(String nick) {
        // Nothing here shows the nick (the cloud's push notifications would).
        return currentUser != null;
    }

    /** Every conversation, by user or group id. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<String, EMConversation>(conversations);
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.put(listener, Arrays.asList(events));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /** The chat's conversation (one per user or group id), made when first asked for. */
    public synchronized EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /**
     * Stores the message in its conversation and marks it INPROGRESS at once; then, on the SDK's thread, it is
     * SUCCESS, or FAIL when nobody is signed in or the user is not a member of the group.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callBack) {
        message.status = EMMessage.Status.INPROGRESS;
        getConversationByType(message.getTo(),
                EMConversation.EMConversationType.valueOf(message.getChatType().name())).addMessage(message);
        sdkThread.execute(new Runnable() {
            @Override
            public void run() {
                int error = nextSendError;
                nextSendError = 0;
                if (error != 0) {
                    // refused as the test asked
                } else if (currentUser == null) {
                    error = ERROR_NOT_LOGGED_IN;
                } else if (message.getChatType() != EMMessage.ChatType.Chat
                        && !EMGroupManager.getInstance().isMember(message.getTo(), currentUser)) {
                    error = ERROR_NOT_IN_THE_GROUP;
                }
                message.error = error;
                if (error == 0) {
                    message.status = EMMessage.Status.SUCCESS;
                    callBack.onSuccess();
                } else {
                    message.status = EMMessage.Status.FAIL;
                    callBack.onError(error, "send failed");
                }
            }
        });
    }

    /** Test-only: the cloud refuses the next sent message with this error code (e.g. -2001, invalid content). */
    public static void setNextSendError(int error) {
        nextSendError = error;
    }

    public boolean isSlientMessage(EMMessage message) {
        // No message here is sent as silent.
        return false;
    }

    /**
     * The stand-in's entry for what the cloud would deliver: a text message that another member (from) sent to
     * the group arrives with the given attributes (head_image, real_name, ...; may be null). It is stored in the
     * group's conversation and handed, on the SDK's thread, to the listeners registered for EventNewMessage.
     * Returns once they have had it.
     */
    public EMMessage receiveGroupMessage(String groupId, String from, String text, Map<String, String> attributes) {
        final EMMessage message = new EMMessage(EMMessage.Type.TXT, EMMessage.Direct.RECEIVE, from);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setReceipt(groupId);
        message.addBody(new TextMessageBody(text));
        if (attributes != null) {
            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                message.setAttribute(attribute.getKey(), attribute.getValue());
            }
        }
        message.status = EMMessage.Status.SUCCESS;
        getConversationByType(groupId, EMConversation.EMConversationType.GroupChat).addMessage(message);
        try {
            sdkThread.submit(new Runnable() {
                @Override
                public void run() {
                    List<EMEventListener> targets = new ArrayList<EMEventListener>();
                    synchronized (EMChatManager.this) {
                        for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : listeners.entrySet()) {
                            if (entry.getValue().contains(EMNotifierEvent.Event.EventNewMessage)) {
                                targets.add(entry.getKey());
                            }
                        }
                    }
                    for (EMEventListener listener : targets) {
                        listener.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
                    }
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }
}
