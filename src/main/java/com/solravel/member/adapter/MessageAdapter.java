/*
 * Turns a list of chat messages into list rows. getItemViewType sorts each message by content type
 * and by whether its sender equals the logged-in user's chat name. getView uses the parity of that
 * type to inflate the own or the other row layout, and caches the view lookups in a ViewHolder
 * stored as the row's tag. Binding fills in the timestamp, avatar, image thumbnails, mention
 * header and name from the message's string attributes; text messages then go to
 * handleTextMessage, which shows the send or receive status. Outgoing text messages in any other
 * status are sent through sendMsgInBackground, whose callback refreshes the list on the UI thread.
 */
package com.solravel.member.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solravel.member.R;
import com.solravel.member.activity.base.BaseApplication;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.SmileUtils;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.widget.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Binds chat messages to rows; messages sent by the logged-in user and by others use different
 * layouts, and only text messages get their body filled in.
 */
public class MessageAdapter extends BaseAdapter {
	/** 消息类型 **/
	public static final int MSG_TEXT_ME = 0;
	/**
	 * Even values are the user's own messages and odd values are others'. getView relies on this
	 * parity to pick a layout, and getViewTypeCount must cover all six values, 0 to 5.
	 */
	public static final int MSG_TEXT_OTHER = 1;
	public static final int MSG_IMG_ME = 2;
	public static final int MSG_IMG_OTHER = 3;
	public static final int MSG_AUDIO_ME = 4;
	public static final int MSG_AUDIO_OTHER = 5;
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Set on every visible thumbnail; the clicked view carries the whole URL list as its tag and
	 * its index under R.id.position.
	 */
	private View.OnClickListener ImageOnClick;
	/**
	 * Attached to the reply button of received rows, whose tag is the message being replied to.
	 */
	private View.OnClickListener TvReplyOnClick;
	/**
	 * Attached to the status icon of sent text messages that failed; the icon's tag is the message
	 * to resend.
	 */
	private View.OnClickListener resendOnClick;
	/**
	 * Taken by casting the constructor's context, so that context must be an Activity or the
	 * constructor throws ClassCastException; it is used for runOnUiThread and for string lookups.
	 */
	private Activity activity;
	private List<EMMessage> list = null;
	/**
	 * Side length in pixels of each square thumbnail, with four to a row.
	 */
	private int imgWidth = 0;
	// 为 2 时显示回复按钮
	private int type = 0;

	/**
	 * The list is kept by reference, so callers change it in place and then call
	 * notifyDataSetChanged; type is the mode flag checked against 2.
	 */
	public MessageAdapter(Context context, List<EMMessage> list,
			View.OnClickListener imageOnClick,
			View.OnClickListener tvReplyOnClick,
			View.OnClickListener resendOnClick, int type) {
		this.mContext = context;
		this.list = list;
		this.activity = (Activity) context;
		// Screen width minus 140dp, split into four. For example, on a 1080-pixel screen where
		// dip2px gives 420, each thumbnail is (1080 - 420) / 4 = 165 pixels.
		this.imgWidth = (mContext.getResources().getDisplayMetrics().widthPixels - DeviceUtil
				.dip2px(mContext, 140)) / 4;
		this.inflater = LayoutInflater.from(context);
		ImageOnClick = imageOnClick;
		this.TvReplyOnClick = tvReplyOnClick;
		this.resendOnClick = resendOnClick;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than the largest value getItemViewType returns (5), or row recycling can
		// hand back a view of the wrong kind.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// Message types other than text, image or voice fall back to this value, so they get the
		// own-message layout whatever their sender.
		int type = MSG_TEXT_ME;
		EMMessage message = list.get(position);
		// A message counts as the user's own when its sender matches this chat name; text messages
		// compare it ignoring case, image and voice messages compare it exactly.
		String userId = BaseApplication.getInstance().getUserModel().easemobusername;
		EMMessage.Type t = message.getType();
		if (EMMessage.Type.TXT == t) {
			if (message.getFrom().equalsIgnoreCase(userId)) {
				type = MSG_TEXT_ME;
			} else {
				type = MSG_TEXT_OTHER;
			}
		} else if (EMMessage.Type.IMAGE == t) {
			if (message.getFrom().equals(userId)) {
				type = MSG_IMG_ME;
			} else {
				type = MSG_IMG_OTHER;
			}
		} else if (EMMessage.Type.VOICE == t) {
			if (message.getFrom().equals(userId)) {
				type = MSG_AUDIO_ME;
			} else {
				type = MSG_AUDIO_OTHER;
			}
		}
		return type;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = list.get(position);
		ViewHolder viewHolder;
		// A recycled convertView always has the same view type as this position, so its cached
		// holder matches the layout parity.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// MSG_TEXT_ME, MSG_IMG_ME and MSG_AUDIO_ME are the even types: the user's own layout.
			if (getItemViewType(position) % 2 == 0) {
				convertView = inflater.inflate(
						R.layout.item_chat_text_me, null);
			} else {
				// inflate a different layout
				convertView = inflater.inflate(
						R.layout.item_chat_text_other, null);
				// These four views exist only in the other-sender layout and stay null in the
				// user's own rows, which is why later code checks them for null.
				viewHolder.tv_reply = (TextView) convertView
						.findViewById(R.id.tv_reply);
				viewHolder.layout_reply = (RelativeLayout) convertView
						.findViewById(R.id.layout_reply);
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.img_mask = (RoundedImageView) convertView
						.findViewById(R.id.img_mask);
			}

			// 查找一些全局控件
			viewHolder.layout_echo = (RelativeLayout) convertView
					.findViewById(R.id.layout_echo);
			viewHolder.tv_echo = (TextView) convertView
					.findViewById(R.id.tv_echo);
			viewHolder.img_echo_header = (RoundedImageView) convertView
					.findViewById(R.id.img_echo_header);
			viewHolder.img_doctorHead = (RoundedImageView) convertView
					.findViewById(R.id.img_doctorHead);
			viewHolder.tv_time = ((TextView) convertView
					.findViewById(R.id.tv_time));
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.layout_chat_imgs = (LinearLayout) convertView
					.findViewById(R.id.layout_chat_imgs);
			viewHolder.layout_chat_imgs_top = (LinearLayout) convertView
					.findViewById(R.id.layout_chat_imgs_top);
			viewHolder.layout_chat_imgs_below = (LinearLayout) convertView
					.findViewById(R.id.layout_chat_imgs_below);
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			viewHolder.img_msg_status = (ImageView) convertView
					.findViewById(R.id.img_msg_status);
			// Holds the lookups on the row so recycled rows skip findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The first row always shows its time. Later rows show it only when
		// DateUtils.isCloseEnough says the previous message was not close in time; otherwise the
		// label is hidden.
		if (position == 0) {
			viewHolder.tv_time.setText(DateUtils
					.getTimestampString(new Date(message.getMsgTime())));
			viewHolder.tv_time.setVisibility(View.VISIBLE);
		} else {
			// 两条消息时间离得如果稍长，显示时间
			EMMessage prevMessage = list.get(position - 1);
			if (prevMessage == null
					|| !DateUtils.isCloseEnough(message.getMsgTime(),
							prevMessage.getMsgTime())) {
				viewHolder.tv_time.setText(DateUtils
						.getTimestampString(new Date(message.getMsgTime())));
				viewHolder.tv_time.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tv_time.setVisibility(View.GONE);
			}

		}
		// The avatar URL comes from the message's head_image attribute, with default_avatar set
		// through the display options.
		viewHolder.img_doctorHead.setBorderColor(mContext.getResources()
				.getColor(R.color.color_header_border));
		viewHolder.img_doctorHead.setBorderWidth(2);
		ImageLoader.getInstance().displayImage(
				message.getStringAttribute("head_image", null),
				viewHolder.img_doctorHead,
				SystemUtils.getDisplayImageOptions(R.drawable.default_avatar));

		// Reply controls are handled only for received messages; on own rows the lookups are null
		// and the null checks skip them.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			if (viewHolder.img_mask != null) {
				viewHolder.img_mask.setVisibility(View.GONE);
			}
			// 隐藏显示回复按钮
			try {
				if (viewHolder.layout_reply != null
						&& viewHolder.tv_reply != null) {
					// The reply button shows only when the adapter's type is 2.
					viewHolder.layout_reply
							.setVisibility(type == 2 ? View.VISIBLE
									: View.GONE);
					// The click listener reads the message back from this tag.
					viewHolder.tv_reply.setTag(message);
					viewHolder.tv_reply.setOnClickListener(TvReplyOnClick);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (viewHolder.img_mask != null) {
				if (type == 2) {
					viewHolder.img_mask.setVisibility(View.GONE);
				} else {
					viewHolder.img_mask.setVisibility(View.GONE);
				}
			}
		}

		// All three image containers are hidden first so a recycled row does not keep thumbnails
		// from an earlier message.
		viewHolder.layout_chat_imgs.setVisibility(View.GONE);
		viewHolder.layout_chat_imgs_top.setVisibility(View.GONE);
		viewHolder.layout_chat_imgs_below.setVisibility(View.GONE);
		if (!TextUtils
				.isEmpty(message.getStringAttribute("image_urls", null))) {
			viewHolder.layout_chat_imgs.setVisibility(View.VISIBLE);
			// The list stored on the container is reused across binds. setallImgList refills it in
			// place, and the thumbnails receive this same instance as their tag.
			List<String> img_list = (List<String>) viewHolder.layout_chat_imgs
					.getTag();
			img_list = setallImgList(
					message.getStringAttribute("image_urls", null).split(","),
					img_list);
			viewHolder.layout_chat_imgs.setTag(img_list);
			// More than four comma-separated URLs fill both rows. For example, six URLs put four
			// in the top row and two in the lower row, while three URLs use only the top row.
			if (message.getStringAttribute("image_urls", null).split(",").length > 4) {
				showImageTop(img_list, viewHolder.layout_chat_imgs_top);
				showImageBelow(img_list, viewHolder.layout_chat_imgs_below);
			} else {
				showImageTop(img_list, viewHolder.layout_chat_imgs_top);
			}

		} else {
			viewHolder.layout_chat_imgs.setVisibility(View.GONE);
		}

		// A non-empty private_to attribute shows the mention header with an "@" label and, when
		// private_to_image is set, that person's avatar.
		if (!TextUtils.isEmpty(message.getStringAttribute("private_to", null))) {
			viewHolder.layout_echo.setVisibility(View.VISIBLE);
			viewHolder.tv_echo.setText("@");
			if (!TextUtils.isEmpty(message.getStringAttribute(
					"private_to_image", null))) {
				viewHolder.img_echo_header.setBorderColor(mContext
						.getResources().getColor(R.color.color_header_border));
				viewHolder.img_echo_header.setBorderWidth(2);
				ImageLoader.getInstance()
						.displayImage(
								message.getStringAttribute("private_to_image",
										null),
								viewHolder.img_echo_header,
								SystemUtils
										.getDisplayImageOptions(R.drawable.default_avatar));
			}
		} else {
			viewHolder.layout_echo.setVisibility(View.GONE);
		}

		// The sender's name is written only when real_name is non-empty and the row has a name
		// view, which only the other-sender layout has.
		if (!TextUtils.isEmpty(message.getStringAttribute("real_name", null))) {
			if (viewHolder.tv_name != null) {
				viewHolder.tv_name.setText(message.getStringAttribute(
						"real_name", null));
			}
		}
		// Only text messages get their body and status bound; rows of other types show just the
		// shared parts set above.
		switch (message.getType()) {
		case TXT: {
			handleTextMessage(mContext, message, viewHolder, position);
		}
			break;
		default:
			// not supported
		}

		return convertView;
	}

	/**
	 * 处理文字消息
	 * 
	 * @param context
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleTextMessage(Context context, EMMessage message,
			ViewHolder holder, int position) {
		// The cast holds because getView calls this method only for TXT messages.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		Spannable span = SmileUtils
				.getSmiledText(context, txtBody.getMessage());
		// An empty text, for example a message carrying only image_urls, hides the content view
		// rather than showing an empty bubble.
		if (span.length() == 0) {
			holder.tv_content.setVisibility(View.GONE);
		} else {
			holder.tv_content.setVisibility(View.VISIBLE);
			// 设置内容
			holder.tv_content.setText(span, TextView.BufferType.SPANNABLE);
		}
		if (message.direct == EMMessage.Direct.SEND) {
			// The failure icon stays clickable for sent messages so resendOnClick can fetch the
			// message from its tag.
			switch (message.status) {
			case SUCCESS: // 发送成功
				holder.progressBar.setVisibility(View.GONE);
				holder.img_msg_status.setVisibility(View.GONE);
				break;
			case FAIL: // 发送失败
				holder.progressBar.setVisibility(View.GONE);
				holder.img_msg_status.setVisibility(View.VISIBLE);
				holder.img_msg_status.setTag(message);
				holder.img_msg_status.setOnClickListener(resendOnClick);
				break;
			case INPROGRESS: // 发送中
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.img_msg_status.setVisibility(View.GONE);
				break;
			default:
				// Any other status of an outgoing message starts sending it from here, while the
				// row is being bound.
				sendMsgInBackground(message, holder);
			}

		} else if (message.direct == EMMessage.Direct.RECEIVE) {
			switch (message.status) {
			case SUCCESS: // 接收成功
				holder.progressBar.setVisibility(View.GONE);
				holder.img_msg_status.setVisibility(View.GONE);
				break;
			case FAIL: // 接收失败
				holder.progressBar.setVisibility(View.GONE);
				holder.img_msg_status.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS: // 接收中
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.img_msg_status.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param message
	 * @param holder
	 */
	public void sendMsgInBackground(final EMMessage message,
			final ViewHolder holder) {
		// Shows the in-progress state right away, before the SDK reports a result.
		holder.img_msg_status.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		// Success and error both go through updateSendedView; progress updates are ignored.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				updateSendedView(message, holder);
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
				updateSendedView(message, holder);
			}
		});
	}

	/**
	 * 更新ui上消息发送状态
	 * 
	 * @param message
	 * @param holder
	 */
	private void updateSendedView(final EMMessage message,
			final ViewHolder holder) {
		// The view changes and the list refresh are posted with runOnUiThread, so they run on the
		// UI thread whichever thread the callback comes from.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// 设置状态
				if (message.status == EMMessage.Status.SUCCESS) {
					// FILE messages use INVISIBLE, which keeps their space in the layout; other
					// types use GONE, which removes it.
					if (message.getType() == EMMessage.Type.FILE) {
						holder.progressBar.setVisibility(View.INVISIBLE);
						holder.img_msg_status.setVisibility(View.INVISIBLE);
					} else {
						holder.progressBar.setVisibility(View.GONE);
						holder.img_msg_status.setVisibility(View.GONE);
					}
				} else if (message.status == EMMessage.Status.FAIL) {
					if (message.getType() == EMMessage.Type.FILE) {
						holder.progressBar.setVisibility(View.INVISIBLE);
					} else {
						holder.progressBar.setVisibility(View.GONE);
					}
					holder.img_msg_status.setVisibility(View.VISIBLE);
					// Two specific error codes get their own explanatory strings after the
					// send-failure text; any other error uses the connection-failure string.
					if (message.getError() == -2001) {
						ToastUtils.show(mContext, activity
								.getString(R.string.send_fail)
								+ activity
										.getString(R.string.error_send_invalid_content));
					} else if (message.getError() == -2000) {
						ToastUtils.show(mContext, activity
								.getString(R.string.send_fail)
								+ activity
										.getString(R.string.error_send_not_in_the_group));
					} else {
						ToastUtils.show(mContext, activity
								.getString(R.string.send_fail)
								+ activity
										.getString(R.string.connect_failuer_toast));
					}
				}

				// Rebinds every visible row from the current message statuses, because the
				// captured holder may already belong to another recycled row.
				MessageAdapter.this.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Holds the lookups for one inflated row. The reply, mask and name fields are null in the
	 * user's own layout.
	 */
	class ViewHolder {
		public RoundedImageView img_doctorHead;// 医生头像
		public TextView tv_time;// 发送时间
		public TextView tv_content;// 文本信息内容
		public LinearLayout layout_chat_imgs;// 图片布局
		public LinearLayout layout_chat_imgs_top;// 图片布局
		public LinearLayout layout_chat_imgs_below;// 图片布局
		public TextView tv_reply;// 回复按钮
		public RoundedImageView img_mask;
		public TextView tv_name;
		public ImageView img_msg_status;// 是否发送失败
		public ProgressBar progressBar;// 发送状态
		public RelativeLayout layout_reply;
		// 回复回显 头像 回复
		public RelativeLayout layout_echo;
		public TextView tv_echo;
		public RoundedImageView img_echo_header;
	}

	/**
	 * 显示图片
	 * 
	 * @param list
	 * @param layout_images
	 */
	public void showImageTop(List<String> list, LinearLayout layout_images) {
		// An empty or null list hides the whole row. Otherwise each ImageView child at index i
		// shows URL i, or is hidden and cleared when there are fewer URLs.
		if (list == null || list.isEmpty()) {
			layout_images.setVisibility(View.GONE);
			return;
		}
		layout_images.setVisibility(View.VISIBLE);
		for (int i = 0; i < layout_images.getChildCount(); i++) {
			if (layout_images.getChildAt(i) instanceof ImageView) {
				ImageView imageView = (ImageView) layout_images.getChildAt(i);
				imageView.setTag(list);
				// This index, together with the list tag, tells the click listener which image was
				// tapped.
				imageView.setTag(R.id.position, i);
				imageView.setOnClickListener(ImageOnClick);
				if (i < list.size()) {
					ImageLoader.getInstance().displayImage(list.get(i),
							imageView);
					imageView.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
							.getLayoutParams();
					// Each visible thumbnail is sized as a square of imgWidth.
					params.width = this.imgWidth;
					params.height = this.imgWidth;
				} else {
					// Extra slots are cleared and lose their listener, so a recycled row cannot
					// show or open an old image.
					imageView.setVisibility(View.GONE);
					imageView.setImageBitmap(null);
					imageView.setOnClickListener(null);
				}
			}
		}
	}

	/**
	 * 显示第二行图片（第 4 张之后）
	 * 
	 * @param list
	 * @param layout_images
	 */
	public void showImageBelow(List<String> list, LinearLayout layout_images) {
		if (list == null || list.isEmpty()) {
			layout_images.setVisibility(View.GONE);
			return;
		}
		layout_images.setVisibility(View.VISIBLE);
		for (int i = 0; i < layout_images.getChildCount(); i++) {
			if (layout_images.getChildAt(i) instanceof ImageView) {
				ImageView imageView = (ImageView) layout_images.getChildAt(i);
				imageView.setTag(list);
				// The lower row continues the numbering after the top row by offsetting the index
				// by its own child count.
				imageView.setTag(R.id.position, layout_images.getChildCount()
						+ i);
				imageView.setOnClickListener(ImageOnClick);
				// Only URLs after the first four are shown here. For example, with six URLs and
				// four children in this row, i = 0 and 1 show list entries 4 and 5, and the other
				// slots are hidden.
				if (i < list.size() - 4) {
					ImageLoader.getInstance().displayImage(
							list.get(layout_images.getChildCount() + i),
							imageView);
					imageView.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
							.getLayoutParams();
					params.width = this.imgWidth;
					params.height = this.imgWidth;
				} else {
					imageView.setVisibility(View.GONE);
					imageView.setImageBitmap(null);
					imageView.setOnClickListener(null);
				}
			}
		}
	}

	/**
	 * 合并所有图片
	 * 
	 * @param split
	 * @param img_list
	 * @return
	 */
	private List<String> setallImgList(String[] split, List<String> img_list) {
		// Clearing and reusing the existing list keeps the same instance that older thumbnails
		// already hold as their tag; a new list is made only when the container has none.
		if (img_list != null) {
			img_list.clear();
		} else {
			img_list = new ArrayList<String>();
		}
		for (int i = 0; i < split.length; i++) {
			img_list.add(split[i]);
		}
		return img_list;
	}
}
