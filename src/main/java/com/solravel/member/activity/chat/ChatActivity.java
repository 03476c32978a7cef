/*
 * Chat screen for one conversation with a doctor, the doctor's group or a chat room, chosen from
 * the launching intent's extras. initViews resolves the chat target, opens the conversation and
 * fills the shared message list that backs MessageAdapter; pulling down pages in older messages
 * from the local store. Sending goes through sendText, either directly for typed text or, when
 * images are picked, after UploadImgTask posts the uploaded URL to the handler. The handler's
 * RESEND_MSG case resets the input area and image selection after each send. The incoming-message
 * listener is registered in onResume and removed in onStop, and the group listener is removed in
 * onDestroy.
 */
package com.solravel.member.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EMLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.adapter.MessageAdapter;
import com.solravel.member.adapter.OutsideImageGridAdapter;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.ExtraDoctorModel;
import com.solravel.member.models.UploadImgModel;
import com.solravel.member.utils.CacheUtil;
import com.solravel.member.utils.GroupRemoveListener;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.PictureUtils;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.HttpManage;
import com.solravel.member.widget.dialog.BottomDialog;
import com.solravel.member.widget.dialog.CommonDialog;
import com.solravel.member.widget.pull.PullToRefreshBase;
import com.solravel.member.widget.pull.PullToRefreshListView;
import com.solravel.member.widget.rounded.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseActivity implements EMEventListener{
	public static final String TAG = "chat-volley:";
	/**
	 * chatType holds one of these values, read from the "chatType" extra, and defaults to single
	 * chat when the extra is missing.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;
	public static final int CHATTYPE_GRAPHICCONSULTATION = 4;

	@Bind(R.id.tv_echo)
	TextView tv_echo;//评论

	@Bind(R.id.image_echo_header)
	RoundedImageView image_echo_header;

	@Bind(R.id.tv_cancel)
	TextView tv_cancel;//取消评论

	@Bind(R.id.layout_echo)
	RelativeLayout layout_echo;

	@Bind(R.id.pullToRefreshListView)
	PullToRefreshListView pullToRefreshListView;
	private ListView pullListView;
	private MessageAdapter messageAdapter;

	@Bind(R.id.img_more)
	ImageButton img_more;

	@Bind(R.id.et_msg)
	EditText et_msg;

	@Bind(R.id.tv_sendMsg)
	TextView tv_sendMsg;

	@Bind(R.id.btn_take_picture)
	ImageButton btn_take_picture;

	private static final int RESEND_MSG = 0x112;
	private CommonDialog commonDialog;
	private EMConversation conversation;
	/**
	 * Created during field initialisation on the main thread, so messages sent from SDK callbacks
	 * or the upload task are handled on the UI thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				// Resets the whole input area: text, reply target, panels, selected images and
				// count. It then refreshes both the message list and the image grid, and closes
				// the resend dialog if it is open.
				case RESEND_MSG: {
					et_msg.setText("");
					replyMessage = null;
					layout_echo.setVisibility(View.GONE);
					layout_more.setVisibility(View.GONE);
					layout_check_img.setVisibility(View.GONE);
					if(selectImageMap != null){
						selectImageMap.clear();
					}
					imgList.clear();
					fileList.clear();
					selectCount = 0;
					setAdapter();
					adapter.changeDatas(imgList);
					if (commonDialog != null && commonDialog.isShowing()) {
						commonDialog.dismiss();
					}
				}
				break;
				// Sent by UploadImgTask with the uploaded image URL. The typed text is read now,
				// when the upload finishes, and replyMessage is still set because RESEND_MSG has
				// not yet run.
				case UPLOAD_IMG_SUCCESS:
					String imageUrl = (String) msg.obj;
					if(replyMessage != null) {
						sendText(new TextMessageBody(et_msg.getText().toString()),
								imageUrl,
								replyMessage.getFrom(),
								!TextUtils.isEmpty(replyMessage.getStringAttribute("head_image", null)) ?
										replyMessage.getStringAttribute("head_image", null) :
										"");
					}else{
						sendText(new TextMessageBody(et_msg.getText().toString()), imageUrl, "", "");
					}
					break;
			}
		};
	};
	private AudioManager audioManager;
	private Vibrator vibrator;
	private BottomDialog bottomDialog;
	@Bind(R.id.layout_more)
	LinearLayout layout_more;

	@Bind(R.id.ll_btn_container)
	LinearLayout ll_btn_container;
	//选择图片
	public static final int IMAGE_FORRESULT_LIST = 11;
	/**
	 * Drives the conversation type, the prompt header, the paging call and the chat type of
	 * outgoing messages.
	 */
	private int chatType;
	private static final int REQUESTCODE_ALBUM = 1;
	private static final int REQUESTCODE_PHOTOGRAPH = 2;
	private static final int REQUESTCODE_CUTTING =3;
	@Bind(R.id.gv_check_img)
	GridView gv_check_img;
	@Bind(R.id.layout_check_img)
	LinearLayout layout_check_img;
	/**
	 * Static, so the selection is shared across all instances of this activity. It is passed to
	 * and replaced from the image picker. Keys and values are both the image path.
	 */
	public static Map<String,String> selectImageMap = new HashMap<String, String>();
	private OutsideImageGridAdapter adapter;
	/**
	 * Page size for loading older messages. A page shorter than this marks the end of history.
	 */
	private final int pagesize = 20;
	private GroupListener groupListener;
	public EMGroup group;
	private ExtraDoctorModel doctorModel;
	private String doc_name = "";
	private String temporaryImgPath = "";
	private String temporaryphotoName = "chatImg.png";
	private int selectCount = 0;
	/**
	 * imgList holds the paths shown in the selection grid, and fileList the files UploadImgTask
	 * uploads. They are filled and cleared together.
	 */
	private List<String> imgList = new ArrayList<String>();
	private List<File> fileList = new ArrayList<File>();
	private List<Bitmap> bmpList = new ArrayList<Bitmap>();
	/**
	 * Message being replied to. Its sender and avatar go into the private_to attributes of the
	 * next outgoing message.
	 */
	private EMMessage replyMessage = null;
	private String toChatUsername = "";
	private String avatar = "";
	private String realname = "";
	/**
	 * Same list instance that MessageAdapter displays, so changes show after setAdapter notifies
	 * the adapter.
	 */
	private List<EMMessage> list = new ArrayList<EMMessage>();
	/**
	 * Cleared once a history load returns fewer than pagesize messages. After that, getMsgList
	 * only shows the no-more-messages toast.
	 */
	private boolean haveMoreData = true;
	private EMMessage[] messages = null;
	private View layout_prompt;
	TextView tv_prompt;
	private Ringtone ringtone = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		ButterKnife.bind(this);
		audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		initViews();
	}
	/**
	 * A missing "doc_info" extra leaves doctorModel null, and the title branch then dereferences
	 * it. A group chat talks to the doctor's group, any other chat to the doctor's own IM user.
	 */
	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			doctorModel = (ExtraDoctorModel) bundle.get("doc_info");
			chatType = bundle.getInt("chatType",CHATTYPE_SINGLE);
            if(doctorModel != null) {
                doc_name = doctorModel.realname;
				// The avatar and real name of the signed-in user, not the doctor, are stamped on
				// every outgoing message by sendText.
				avatar = userModel.avatar;
				realname = userModel.realname;
				if(chatType == CHATTYPE_GROUP){
					toChatUsername = doctorModel.easemobgroupname;
					onGroupViewCreation();
				}else if(chatType != CHATTYPE_CHATROOM){
					toChatUsername = doctorModel.easemobusername;
				}
            }
		}
		if(TextUtils.isEmpty(doc_name)){
			initTitle(doctorModel.title);
		}else{
			initTitle(String.format(getString(R.string.group_chat), doc_name));
		}

		pullListView = pullToRefreshListView.getRefreshableView();
		adapter = new OutsideImageGridAdapter(this,
				new MyCheckBoxChangeListener(),new MyOnItemClickListener());
		gv_check_img.setAdapter(adapter);
		// onConversationInit must run before getMsgList because getMsgList reads conversation.
		// initLayout adds the header view before getMsgList first sets the adapter.
		onConversationInit();
		//添加顶部提示布局
		initLayout();
		getMsgList(1);
		//下拉刷新
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getMsgList(2);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up loads nothing; it only ends the refresh state.
				pullToRefreshListView.onRefreshComplete();
			}
		});
		//让listview滚动时隐藏输入法
		pullListView.setOnTouchListener(new MyOnTouchListener());
		pullListView.setOnScrollListener(new ListScrollListener());
		tv_echo.setText("@");
	}

	public void initLayout(){
		// Single chat gets no prompt header. Graphic consultation gets a fixed text, and group and
		// chat room get the string resource.
		if(chatType != CHATTYPE_SINGLE) {
			layout_prompt = LayoutInflater.from(this).inflate(R.layout.layout_chat_top_prompt, null);
			tv_prompt = (TextView) layout_prompt.findViewById(R.id.tv_prompt);
			if(chatType == CHATTYPE_GRAPHICCONSULTATION){
				tv_prompt.setText("会员已购买您的一对一图文咨询服务，这里所有的聊天内容仅对您与该会员可见。");
				tv_prompt.setVisibility(View.VISIBLE);
			}else {
				tv_prompt.setVisibility(View.VISIBLE);
				tv_prompt.setText(getString(R.string.str_chat_prompt));
			}
			pullListView.addHeaderView(layout_prompt);
		}
	}

	/**
	 * 获取聊天消息
	 * @param operation
	 *          1：第一次进入页面获取本地的聊天信息
	 *          2：下拉加载更多历史聊天信息
	 */
	private void getMsgList(int operation) {
		// Loading happens only when the list is scrolled to its first position and more history
		// may exist. Otherwise the no-more-messages toast is shown.
		if(pullListView.getFirstVisiblePosition() == 0 && haveMoreData) {
			if(operation == 1){
				list.clear();
				// Operation 1 rebuilds the list from every message the conversation currently
				// holds in memory.
				messages = conversation.getAllMessages().toArray(new EMMessage[conversation.getAllMessages().size()]);
				for (int i = 0; i < messages.length; i++) {
					list.add(messages[i]);
				}
				setAdapter();
            }else {
				if (list.size() == 0) {
					ToastUtils.show(mContext, R.string.no_more_messages);
				} else {
					// Operation 2 asks for pagesize messages older than the oldest one shown,
					// using the group query for group and chat-room chats, and prepends them.
					List<EMMessage> meglist = chatType == CHATTYPE_SINGLE || chatType == CHATTYPE_GRAPHICCONSULTATION
							? conversation.loadMoreMsgFromDB(list.get(0).getMsgId(), pagesize)
							: conversation.loadMoreGroupMsgFromDB(list.get(0).getMsgId(), pagesize);
					if (meglist.size() > 0) {
						list.addAll(0, meglist);
						setAdapter();
						// Example: a request for 20 that returns 13 means history is exhausted, so
						// haveMoreData becomes false. A full 20 keeps paging enabled.
						if (meglist.size() != pagesize) {
							haveMoreData = false;
						}
					} else {
						haveMoreData = false;
					}
				}
			}
		}else {
			ToastUtils.show(mContext, R.string.no_more_messages);
		}
		// Posted so the pull widget leaves its refreshing state after this call returns, on every
		// path including the toast branches.
		pullToRefreshListView.post(new Runnable() {
			@Override
			public void run() {
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	public ListView getListView() {
		return pullListView;
	}

	private void onGroupViewCreation() {
		// With an empty group name, group keeps its previous value. The change listener is
		// registered either way and removed in onDestroy.
		if(!TextUtils.isEmpty(toChatUsername)) {
			group = EMGroupManager.getInstance().getGroup(toChatUsername);
		}
		LogUtils.i(TAG +"group=",toChatUsername);
		if(group != null){
			LogUtils.i(TAG,group.getGroupName());
		}else{
			LogUtils.i(TAG +"group=null",toChatUsername);
		}
		groupListener = new GroupListener();
		EMGroupManager.getInstance().addGroupChangeListener(groupListener);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera result: the path is rebuilt from temporaryImgPath, which selectPicFromCamera set
		// before launching the capture. It is then added to the grid, the file list and the
		// selection map, and the count is taken from the map size.
		if(requestCode == REQUESTCODE_PHOTOGRAPH && resultCode == RESULT_OK){
			String picPath = CacheUtil.getSDPath(this) + this.temporaryImgPath;
			// Downscales to the screen size and overwrites the file, so later uploads send the
			// reduced image. A cancelled capture leaves no file and adds nothing.
			Bitmap bitmap = PictureUtils.getSmallBitmap(picPath,
					getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels);
			PictureUtils.saveBitmap(bitmap, picPath, true);
			imgList.add(picPath);
			fileList.add(new File(picPath));
			selectImageMap.put(picPath, picPath);
			selectCount = selectImageMap.size();
			adapter.changeDatas(imgList);
			layout_check_img.setVisibility(View.VISIBLE);
			layout_more.setVisibility(View.GONE);
			img_more.setImageResource(R.drawable.add_32);
		}
		// Picker result is matched on resultCode, not requestCode, so the picker must finish with
		// IMAGE_FORRESULT_LIST and an "info" extra of "fillData".
		if(data != null && data.getExtras() != null) {
			Bundle extras = data.getExtras();
			if(resultCode == IMAGE_FORRESULT_LIST) {//预览多张图片
				if("fillData".equals(extras.getString("info"))){//有图片被选中
					selectImageMap.clear();
					// The static map is replaced by the picker's returned map, and the count
					// follows its size.
					selectImageMap = (Map<String, String>) data.getExtras().getSerializable("selectImageMap");
					selectCount = selectImageMap.size();
					layout_more.setVisibility(View.GONE);
					layout_check_img.setVisibility(View.VISIBLE);
					img_more.setImageResource(R.drawable.add_32);
					doImagPreview();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Rebuilds the file and path lists from the picker's static map, skipping a path already
	 * added, so each selected image appears once in the grid.
	 */
	private void doImagPreview() {
		fileList.clear();
		imgList.clear();
		for(String key : ImageGridActivity.map.keySet()){
			if(!imgList.contains(ImageGridActivity.map.get(key))) {
				fileList.add(new File(ImageGridActivity.map.get(key)));
				imgList.add(ImageGridActivity.map.get(key));
				LogUtils.d(TAG,ImageGridActivity.map.get(key));
			}
		}

		adapter.changeDatas(imgList);
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("info","doImagPreview");
		message.setData(bundle);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registered for new, offline, delivery and read events, though onEvent acts only on new
		// messages.
		EMChatManager.getInstance().registerEventListener(
				this,
				new EMNotifierEvent.Event[] {
						EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventDeliveryAck,
						EMNotifierEvent.Event.EventReadAck });
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unregistered in onStop, so messages that arrive while the screen is hidden do not reach
		// onEvent.
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	@Override
	protected void onDestroy() {
		// Removed here because it was registered in onGroupViewCreation and would otherwise
		// outlive the activity.
		if (groupListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
		}
		super.onDestroy();
	}
	@OnClick({R.id.tv_cancel,R.id.tv_sendMsg,R.id.btn_take_picture})
	public void onClick(View v){
		switch (v.getId()){
			case R.id.tv_cancel:
				cancel();
				break;
			case R.id.tv_sendMsg:
				sendMsg();
				break;
			case R.id.btn_take_picture:
				showBottomDialog();
				break;
		}
	}

	/**
	 * Clears the reply bar and image selection, and its count.
	 */
	private void cancel(){
		try {
			replyMessage = null;
			layout_echo.setVisibility(View.GONE);
			layout_more.setVisibility(View.GONE);
			if(selectImageMap != null){
				selectImageMap.clear();
			}
			imgList.clear();
			fileList.clear();
			selectCount = 0;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
			// Group and chat-room messages belong to the conversation named by their recipient,
			// and single-chat messages to their sender. Only a match with toChatUsername updates
			// this screen.
			case EventNewMessage:
				//获取到message
				final EMMessage message = (EMMessage) event.getData();

				String username = null;
				//群组消息
				if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
					username = message.getTo();
				} else {
					//单聊消息
					username = message.getFrom();
				}

				//如果是当前会话的消息，刷新聊天页面
				if (username.equals(toChatUsername)) {
					// Called on the SDK event thread. The list is changed on the UI thread, together
					// with telling the adapter.
                    viberateAndPlayTone(message);
					runOnUiThread(new Runnable() {
						public void run() {
							list.add(message);
							setAdapter();
							conversation.markAllMessagesAsRead();
						}
					});
				}
				break;
		}
	}

	public void showResendDialog(final EMMessage resendMessage){
		// The dialog is built once and reused. Its right-button listener is replaced on each call,
		// so it always resends the message passed in last.
		if(commonDialog == null) {
			commonDialog = new CommonDialog(mContext, R.string.confirm_resend);
		}
		commonDialog.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resendMessage(resendMessage);
			}
		});
		commonDialog.show();
	}

	private void resendMessage(final EMMessage resendMessage){
		try {
			conversation.addMessage(resendMessage);
			// The message is added back to the conversation and its status set to CREATE before
			// sendMessage is called again.
			resendMessage.status = EMMessage.Status.CREATE;
			EMChatManager.getInstance().sendMessage(resendMessage, new EMCallBack() {
				@Override
				public void onSuccess() {
					// On success the handler resets the input and dismisses this resend dialog.
					// Errors show a toast on the UI thread, as does an exception thrown while
					// starting the send.
					handler.sendEmptyMessage(RESEND_MSG);
				}
				@Override
				public void onError(int i, String s) {
					runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils.show(mContext, "重发失败");
						}
					});
				}
				@Override
				public void onProgress(int progress, String status) {}
			});
		}catch (Exception e){
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					ToastUtils.show(mContext, "重发失败");
				}
			});
		}
	}

	public void setAdapter() {
		// The first call creates the adapter over the shared list, and later calls only notify it.
		// The scroll request is posted so it runs after the list has taken the new rows.
		if (messageAdapter == null) {
			messageAdapter = new MessageAdapter(this, list,
					ImageOnClick,
					TvReplyOnClick,
					resendOnClick,
					chatType);
			pullToRefreshListView.setAdapter(messageAdapter);
		} else {
			messageAdapter.notifyDataSetChanged();
		}
		pullListView.post(new Runnable() {
			@Override
			public void run() {
				pullListView.setSelection(pullListView.getBottom());
			}
		});
	}

	private void sendMsg(){
		// Selected images take priority: the typed text is sent only once the upload returns a
		// URL. With no images and empty text nothing happens.
		if(imgList.size() > 0){
			new UploadImgTask().execute();
		}else if(!TextUtils.isEmpty(et_msg.getText().toString())){
			if(replyMessage != null){
				sendText(new TextMessageBody(et_msg.getText().toString()),
						"",
						replyMessage.getFrom(),
						!TextUtils.isEmpty(replyMessage.getStringAttribute("head_image", null)) ?
								replyMessage.getStringAttribute("head_image", null) :
							"");
			}else{
				sendText(new TextMessageBody(et_msg.getText().toString()),
						"",
						"",
						"");
			}
		}
	}

	protected void onConversationInit() {
		//获取当前conversation对象
		if(chatType == CHATTYPE_SINGLE || chatType == CHATTYPE_GRAPHICCONSULTATION) {
			conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
					EMConversation.EMConversationType.Chat);
		}else if(chatType == CHATTYPE_GROUP){
			conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
					EMConversation.EMConversationType.GroupChat);
		}else if(chatType == CHATTYPE_CHATROOM){
			conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
					EMConversation.EMConversationType.ChatRoom);
		}

		//把此会话的未读数置为0
		conversation.markAllMessagesAsRead();
		// 已加载的消息少于一页且数据库中还有更多时，从数据库再加载一页
		final List<EMMessage> msgs = conversation.getAllMessages();
		int msgCount = msgs != null ? msgs.size() : 0;
		// Example: 5 messages in memory, 30 stored and a page size of 20 means one page older than
		// the first message is loaded. The return value is discarded, and the call is kept for its
		// effect on the conversation that getMsgList(1) reads next.
		if(msgCount < conversation.getAllMsgCount() && msgCount < pagesize){
			String msgId = null;
			if(msgs != null && msgs.size()>0)
				msgId = msgs.get(0).getMsgId();
			if(chatType == CHATTYPE_SINGLE || chatType == CHATTYPE_GRAPHICCONSULTATION) {
				conversation.loadMoreMsgFromDB(msgId, pagesize);
			}else{
				conversation.loadMoreGroupMsgFromDB(msgId, pagesize);
			}
		}
	}
	/**
	 * 发送消息
	 *
	 * @param content
	 *            message body
	 * @param image_url
	 *            uploaded image urls
	 * @param private_to
	 *            user replied to
	 * @param private_to_image
	 *            avatar of the user replied to
	 */
	public void sendText(MessageBody content,String image_url,String private_to,String private_to_image){
		EMMessage.Type msgType = null;
		// Only text, image and voice bodies are accepted; any other body shows a toast and sends
		// nothing.
		if(content instanceof TextMessageBody){
			msgType = EMMessage.Type.TXT;
		}else if(content instanceof ImageMessageBody){
			msgType = EMMessage.Type.IMAGE;
		}else if(content instanceof  VoiceMessageBody){
			msgType = EMMessage.Type.VOICE;
		}
		if(msgType == null){
			Toast.makeText(getApplicationContext(), "未知的消息格式", Toast.LENGTH_SHORT).show();
			return;
		}
		final EMMessage message = EMMessage.createSendMessage(msgType);
		// Single and graphic-consultation chats keep the message's default chat type.
		if(chatType == CHATTYPE_GROUP){
			message.setChatType(EMMessage.ChatType.GroupChat);
		}else if(chatType == CHATTYPE_CHATROOM){
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		message.addBody(content);
		// Empty strings stand in for a missing avatar or name, so receivers always find these
		// attributes.
		message.setAttribute("head_image",!TextUtils.isEmpty(avatar) ? avatar : "");
		message.setAttribute("real_name",!TextUtils.isEmpty(realname) ? realname : "");
		message.setAttribute("image_urls",image_url);
		message.setAttribute("private_to",private_to);
		message.setAttribute("private_to_image",private_to_image);
		message.setReceipt(toChatUsername);
		// The message is shown before the send completes. RESEND_MSG clears the input at once, and
		// fires again on success to refresh the row.
		conversation.addMessage(message);
		list.add(message);
		handler.sendEmptyMessage(RESEND_MSG);

		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				handler.sendEmptyMessage(RESEND_MSG);
			}
			@Override
			public void onError(int i, String s) {

			}
			@Override
			public void onProgress(int i, String s) {

			}
		});
	}

	/**
	 * 选择拍照或从相册上传 对话框
	 */
	private void showBottomDialog() {
		// Built on first use with camera and album items, then reused for later clicks.
		if (bottomDialog == null) {
			bottomDialog = new BottomDialog(mContext);
			bottomDialog.addSheetItem(getString(R.string.camera), BottomDialog.SheetItemColor.GREEN, new BottomDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					selectPicFromCamera();
				}
			}).addSheetItem(getString(R.string.from_photo), BottomDialog.SheetItemColor.GREEN, new BottomDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					selectPicFromLocal();
				}
			}).setCancelColor(getColorFromId(R.color.red)).builder();
		}
		bottomDialog.show();
	}

	private void selectPicFromLocal() {
		Intent intent = new Intent(this, ImageGridActivity.class);
		// The current selection and count are passed so the picker can start from them and keep
		// within the limit.
		intent.putExtra("selectImageMap", (Serializable)selectImageMap);
		intent.putExtra("selectCount",selectCount);
		startActivityForResult(intent, IMAGE_FORRESULT_LIST);
	}

	protected void selectPicFromCamera(){
		// At 8 selected images the camera is not opened.
		if(selectCount == 8){
			Toast.makeText(getApplicationContext(), "最多只能选择8张图片", Toast.LENGTH_SHORT).show();
			return;
		}

		try {
			// Example name: "/<current millis>chatImg.png" under the SD cache path. The millis
			// prefix gives each capture its own file, and onActivityResult rebuilds the same path.
			temporaryImgPath =  File.separator + System.currentTimeMillis() +temporaryphotoName ;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CacheUtil.getSDPath(this), temporaryImgPath)));
			startActivityForResult(intent, REQUESTCODE_PHOTOGRAPH);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void toggleMore(View view) {
		// Opening the panel hides the keyboard and swaps the icon to a keyboard icon; closing
		// restores the add icon.
		if (layout_more.getVisibility() == View.GONE) {
			layout_more.setVisibility(View.VISIBLE);
			SystemUtils.hideInputMethod(et_msg);
			img_more.setImageResource(R.drawable.chatbar_keyboard);
		} else {
			layout_more.setVisibility(View.GONE);
			img_more.setImageResource(R.drawable.add_32);
		}
	}

	public void editClick(View view) {
		// After 150 ms the list jumps to the last row and the more panel is closed if it is open.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullListView.setSelection(pullListView.getCount() - 1);
				if (layout_more.getVisibility() == View.VISIBLE) {
					layout_more.setVisibility(View.GONE);
					img_more.setImageResource(R.drawable.add_32);
				}
			}
		}, 150);
	}

	private long lastNotifiyTime;
	/**
	 * 手机震动和声音提示
	 */
	public void viberateAndPlayTone(EMMessage message) {
		// Skipped for messages the SDK marks as silent. A null message still alerts.
		if (message == null || !EMChatManager.getInstance().isSlientMessage(message)) {
			try {
				lastNotifiyTime = System.currentTimeMillis();
				// 判断是否处于静音模式
				if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
					EMLog.e(TAG, "in slient mode now");
				} else {
					// Android pattern: wait 0 ms, vibrate 180, pause 80, vibrate 120. A repeat
					// index of -1 plays it once.
					long[] pattern = new long[] { 0, 180, 80, 120 };
					vibrator.vibrate(pattern, -1);
					// The default notification ringtone is looked up once and cached. If none is
					// found the method returns after vibrating.
					if (ringtone == null) {
						Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						ringtone = RingtoneManager.getRingtone(getApplicationContext(), notificationUri);
						if (ringtone == null) {
							EMLog.d(TAG, "cant find ringtone at:" + notificationUri.getPath());
							return;
						}
					}

					if (!ringtone.isPlaying()) {
						String vendor = Build.MANUFACTURER;

						ringtone.play();
						// on samsung devices, stop the ringtone after 3s if it is still playing
						if (vendor != null && vendor.toLowerCase().contains("samsung")) {
							Thread ctlThread = new Thread() {
								public void run() {
									try {
										Thread.sleep(3000);
										if (ringtone.isPlaying()) {
											ringtone.stop();
										}
									} catch (Exception e) {
									}
								}
							};
							ctlThread.start();
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Message rows tag the view with the image list as its plain tag and the tapped index under
	 * R.id.position, and both are passed to the viewer.
	 */
	private View.OnClickListener ImageOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (v.getTag() != null) {
					int position = (Integer) v.getTag(R.id.position);
					Intent intent = new Intent(ChatActivity.this, ImagesActivity.class);
					intent.putExtra("list", (Serializable) v.getTag());
					intent.putExtra("selectPosition", position);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.animation_no);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The row's tag is the message being answered. Storing it shows the reply bar with that
	 * sender's avatar until cancel or the next send clears it.
	 */
	private View.OnClickListener TvReplyOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (v.getTag() != null) {
					replyMessage = (EMMessage) v.getTag();
					layout_echo.setVisibility(View.VISIBLE);
					image_echo_header.setBorderColor(getResources().getColor(R.color.color_header_border));
					image_echo_header.setBorderWidth(2.0f);
					ImageLoader.getInstance().displayImage(replyMessage.getStringAttribute("head_image", null), image_echo_header, SystemUtils.getDisplayImageOptions(R.drawable.default_avatar));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener resendOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (v.getTag() != null) {
					showResendDialog((EMMessage) v.getTag());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The view id is the image's index in imgList. The checkbox listener is detached while
	 * setChecked runs so the change is not counted twice by MyCheckBoxChangeListener, then a new
	 * one is attached.
	 */
	class MyOnItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			((CheckBox) ((RelativeLayout) v.getParent()).findViewById(R.id.cb_right)).setOnCheckedChangeListener(null);
			if (selectImageMap.get(imgList.get(v.getId())) == null) {
				if(selectCount ==8){
					Toast.makeText(getApplicationContext(), "最多只能选择8张图片", Toast.LENGTH_SHORT).show();
					((CheckBox) ((RelativeLayout) v.getParent()).findViewById(R.id.cb_right)).setChecked(false);
					return;
				}
				fileList.add(new File(imgList.get(v.getId())));
				selectImageMap.put(imgList.get(v.getId()), imgList.get(v.getId()));
				selectCount++;
				((CheckBox) ((RelativeLayout) v.getParent()).findViewById(R.id.cb_right)).setChecked(true);
			} else {
				fileList.remove(new File(imgList.get(v.getId())));
				selectImageMap.remove(imgList.get(v.getId()));
				selectCount--;
				((CheckBox) ((RelativeLayout) v.getParent()).findViewById(R.id.cb_right)).setChecked(false);
			}
			((CheckBox) ((RelativeLayout) v.getParent()).findViewById(R.id.cb_right)).setOnCheckedChangeListener(new MyCheckBoxChangeListener());
		}
	};

	/**
	 * The checkbox tag holds the image's index in imgList. Checking adds to the file list and map,
	 * unchecking removes, and the count follows.
	 */
	class MyCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked && selectCount == 8){
				Toast.makeText(getApplicationContext(), "最多只能选择8张图片", Toast.LENGTH_SHORT).show();
				buttonView.setChecked(false);
			}else if(isChecked) {
				fileList.add(new File(imgList.get((int)buttonView.getTag())));
				selectImageMap.put(imgList.get((int)buttonView.getTag()), imgList.get((int)buttonView.getTag()));
				selectCount++;
			}else{
				fileList.remove(new File(imgList.get((int)buttonView.getTag())));
				selectImageMap.remove(imgList.get((int)buttonView.getTag()));
				selectCount--;
			}
		}
	}

	//上传图片
	private static final int UPLOAD_IMG_SUCCESS = 0x113;
	/**
	 * Takes no bitmaps as arguments and reads fileList on the background thread instead. A
	 * progress dialog covers the whole upload.
	 */
	private class UploadImgTask extends AsyncTask<Bitmap, Void, BaseModel<UploadImgModel>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ToastUtils.startProgressDialog(mContext, R.string.uploading_img);
		}

		@Override
		protected BaseModel<UploadImgModel> doInBackground(Bitmap... bitmaps) {
			String url = "https://app.clinic.example/api/image/upload-list";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("access_token", getToken());
			params.put("use", "8");
			String newFileName;
			HashMap<String, Bitmap> fileMap = new HashMap<String, Bitmap>();
			// Each file is reduced and keyed "image1", "image2" and so on; 3 files give image1 to
			// image3. A file that fails to load is put with a null bitmap.
			int size = fileList.size();
			for (int i = 0; i < size; i++) {
				Bitmap bitmap = null;
				try{
					bitmap = SystemUtils.revitionImageSize(fileList.get(i).getAbsolutePath());
				}catch(IOException e){
					e.printStackTrace();
				}
				newFileName = "image" + (i + 1);
				fileMap.put(newFileName, bitmap);
			}
			return HttpManage.uploadFile(url, params, fileMap, UploadImgModel.class);
		}

		@Override
		protected void onPostExecute(BaseModel<UploadImgModel> baseModel) {
			super.onPostExecute(baseModel);
			ToastUtils.stopProgressDialog();
			// Only a non-null response with a non-empty image_href sends the chat message. A null
			// response shows the failure toast and leaves the input as it is.
			if (baseModel != null) {
				ToastUtils.show(ChatActivity.this.mContext,R.string.upload_img_success);
				UploadImgModel uploadImgModel = baseModel.data;
				if(uploadImgModel != null){
					String image_href = uploadImgModel.image_href;
					if(!TextUtils.isEmpty(image_href)){
						handler.obtainMessage(UPLOAD_IMG_SUCCESS,image_href).sendToTarget();
					}
				}
			} else {
				ToastUtils.show(ChatActivity.this.mContext, R.string.upload_img_failed);
			}
		}
	}
	/**
	 * Closes the screen when the user is removed from the group being shown, or that group is
	 * destroyed. Events for other groups are ignored.
	 */
	class GroupListener extends GroupRemoveListener{
		@Override
		public void onUserRemoved(final String groupId, String groupName) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(toChatUsername.equals(groupId)){
						ToastUtils.show(mContext,R.string.you_are_group);
						finish();

					}
				}
			});
		}

		@Override
		public void onGroupDestroy(final String groupId, String groupName) {
			runOnUiThread(new Runnable() {
				public void run() {
					if(toChatUsername.equals(groupId)){
						ToastUtils.show(mContext,R.string.the_current_group);
						finish();
					}
				}
			});
		}
	}
	/**
	 * Returns false so the list still receives the touch and scrolls normally.
	 */
	class MyOnTouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			SystemUtils.hideInputMethod(et_msg);
			layout_more.setVisibility(View.GONE);
			img_more.setImageResource(R.drawable.add_32);
			return false;
		}
	}
	/**
	 * Any change of scroll state hides the keyboard and the more panel.
	 */
	private class ListScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			SystemUtils.hideInputMethod(et_msg);
			layout_more.setVisibility(View.GONE);
			img_more.setImageResource(R.drawable.add_32);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
}
