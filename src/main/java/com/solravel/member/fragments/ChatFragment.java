/*
 * Builds the message tab list. It starts with two fixed rows, ask center and system notices. For a
 * signed-in user these are followed by one row per group conversation held by the Easemob chat
 * client. refreshList rebuilds the whole list on resume and on each EVENT_NEW_MSG received from
 * the EventBus, which init registers and onDestroy unregisters. getInformation runs alongside and
 * edits only the system row in place before redrawing. Its values survive the next rebuild because
 * the same systemModel object is reused.
 */
package com.solravel.member.fragments;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseFragment;
import com.solravel.member.adapter.ChatMainAdapter;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.ChatMainModel;
import com.solravel.member.models.EventsModel;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetBaseHelper;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息: the ask center and system notice entries, then the user's group chats with their last
 * message, newest first. The list is rebuilt on every resume and when a new IM message arrives.
 */
public class ChatFragment extends BaseFragment {

    private TextView tv_title;
    private ListView lv_chat;
    private ChatMainAdapter chatMainAdapter;
    /**
     * The two fixed rows; the system row's text, time and badge come from the last-notice reply.
     */
    private ChatMainModel askModel;
    private ChatMainModel systemModel;
    /**
     * Created on the first request and reused for every later one.
     */
    private GetBaseHelper<ChatMainModel> getInformationHelper;

    @Override
    public View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        lv_chat = (ListView) view.findViewById(R.id.lv_chat);
        initViews();
        // Pairs with the unregister in onDestroy. onEventMainThread then receives posted String
        // events on the main thread.
        eventBus.register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        tv_title.setText(getString(R.string.str_message));
        // ChatMainAdapter casts its context to Activity when a row is tapped.
        chatMainAdapter = new ChatMainAdapter(mContext);
        lv_chat.setAdapter(chatMainAdapter);

        // The fixed rows are created once, and refreshList puts these same objects at the head of
        // every new list.
        askModel = new ChatMainModel();
        askModel.title = getString(R.string.chat_manual_consult);
        askModel.content = getString(R.string.chat_manual_consult_hint);
        askModel.imgId = R.drawable.icon_chat_ask;

        systemModel = new ChatMainModel();
        systemModel.title = getString(R.string.system_msg);
        systemModel.content = getString(R.string.no_system_msg);
        systemModel.imgId = R.drawable.icon_chat_system;
    }

    /**
     * MainActivity also calls this itself each time the tab is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshList();
        getInformation();
    }

    /**
     * MainActivity posts EventsModel.EVENT_NEW_MSG for every new IM message.
     */
    public void onEventMainThread(String event) {
        if (EventsModel.EVENT_NEW_MSG.equals(event)) {
            refreshList();
        }
    }

    private void refreshList() {
        // Rebuilt from scratch each time, with the two fixed rows always at positions 0 and 1.
        List<ChatMainModel> chatList = new ArrayList<>();
        chatList.add(askModel);
        chatList.add(systemModel);
        // Group chats belong to the signed-in user only.
        if (!TextUtils.isEmpty(getToken())) {
            chatList.addAll(getGroupChats());
        }
        chatMainAdapter.changeDatas(chatList);
    }

    /**
     * One row per group conversation that has a message, the newest conversation first.
     */
    private List<ChatMainModel> getGroupChats() {
        List<EMConversation> conversations = new ArrayList<>();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // Only group conversations with a last message are kept, because the sort and the row
            // building below both read that message's time.
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat
                    && conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                long lhsTime = lhs.getLastMessage().getMsgTime();
                long rhsTime = rhs.getLastMessage().getMsgTime();
                // Compares the values instead of subtracting them. It returns -1 when lhs is
                // newer, so newer conversations come first; for example, times 2000 and 1000 put
                // the 2000 one first.
                return lhsTime == rhsTime ? 0 : (lhsTime > rhsTime ? -1 : 1);
            }
        });
        // Times are formatted as year-month-day with 24-hour time and seconds, in the device's
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        List<ChatMainModel> groupList = new ArrayList<>();
        for (EMConversation conversation : conversations) {
            EMMessage lastMessage = conversation.getLastMessage();
            ChatMainModel chatMainModel = new ChatMainModel();
            chatMainModel.msgType = 1;
            chatMainModel.groupId = conversation.getUserName();
            EMGroup group = EMGroupManager.getInstance().getGroup(chatMainModel.groupId);
            // Uses the raw group id as the title when the group is not in the local group list.
            chatMainModel.title = group != null ? group.getGroupName() : chatMainModel.groupId;
            // The real_name message attribute defaults to an empty string, and an empty name adds
            // no prefix.
            chatMainModel.realName = lastMessage.getStringAttribute("real_name", "");
            chatMainModel.content = getMessageContent(lastMessage, chatMainModel.realName);
            chatMainModel.time = format.format(new Date(lastMessage.getMsgTime()));
            chatMainModel.imgId = R.drawable.default_avatar;
            chatMainModel.information_count = conversation.getUnreadMsgCount();
            groupList.add(chatMainModel);
        }
        return groupList;
    }

    /**
     * "姓名：内容"; a message that carries only pictures shows as [图片].
     */
    private String getMessageContent(EMMessage message, String realName) {
        String content = "";
        // Only a text body supplies text; any other body type starts with empty content.
        if (message.getBody() instanceof TextMessageBody) {
            content = ((TextMessageBody) message.getBody()).getMessage();
        }
        // Empty text together with a non-empty image_urls attribute becomes the picture label. For
        // example, realName "A" and text "hi" give "A：hi", while a message with only pictures
        // gives "A：" followed by the label.
        if (TextUtils.isEmpty(content) && !TextUtils.isEmpty(message.getStringAttribute("image_urls", null))) {
            content = getString(R.string.chat_picture);
        }
        if (!TextUtils.isEmpty(realName)) {
            content = realName + "：" + content;
        }
        return content;
    }

    /**
     * 获取最新的系统通知及未读数
     */
    private void getInformation() {
        // When signed out, the system row is reset to its defaults and no request is sent.
        if (TextUtils.isEmpty(getToken())) {
            systemModel.content = getString(R.string.no_system_msg);
            systemModel.time = "";
            systemModel.information_count = 0;
            chatMainAdapter.notifyDataSetChanged();
            return;
        }
        if (getInformationHelper == null) {
            getInformationHelper = new GetBaseHelper<ChatMainModel>(mContext, ChatMainModel.class) {
                @Override
                public void onSuccess(BaseModel<ChatMainModel> baseModel, JSONObject resultJson)
                        throws FileNotFoundException {
                    ChatMainModel information = baseModel.data;
                    if (information != null) {
                        // An empty notice text keeps the previous content, but the time and unread
                        // count are always taken from the reply.
                        if (!TextUtils.isEmpty(information.content)) {
                            systemModel.content = information.content;
                        }
                        systemModel.time = information.time;
                        systemModel.information_count = information.information_count;
                        // systemModel is the same object refreshList put in the list, so a redraw
                        // is enough to show the new values.
                        chatMainAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.show(mContext, errMsg);
                }
            };
        }
        String url = "https://member.clinic.example/api/information/count";
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getToken());
        // The same notice type as SystemListActivity lists.
        params.put("type", "4");
        // Reuses the single helper, so repeated resumes do not create a new helper each time.
        getInformationHelper.excute(url, params);
    }
}
