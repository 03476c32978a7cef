/*
 * Exercises the chat screen through EMChatManager, whose receiveGroupMessage and setNextSendError
 * let the tests inject incoming messages and send failures. The tests cover paging back through
 * history, sending and receiving, one-off replies, resending refused messages, attaching photos
 * from the camera or the gallery, and single and chat-room chats. Each test logs in and reaches a
 * chat either through the real screens (openGroupChat) or through a crafted intent (openChat). It
 * then drives the chat by clicking views and reads the rows back through lastRow and messages.
 * Intents passed between activities go through viaSystem so they are parcelled and read back, and
 * results are fed back with receiveResult in the order the activities finish.
 */
package com.solravel.member.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.solravel.member.R;
import com.solravel.member.activity.login.Session;
import com.solravel.member.host.Host;
import com.solravel.member.models.ExtraDoctorModel;
import com.solravel.member.server.ServerRunner;
import com.solravel.member.widget.pull.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(ServerRunner.class)
public class ChatActivityTest {

    @Test
    public void readsHistoryByPagesSendsAndReceives() throws Exception {
        // 25 messages arrived before this sign-in; the chat of Home's first doctor (doctor 3) is theirs.
        for (int i = 0; i < 25; i++) {
            // These messages reach doctor-group-3 before the chat opens, so the chat loads them as
            // history.
            EMChatManager.getInstance().receiveGroupMessage("doctor-group-3", "member77", "消息" + i,
                    Collections.singletonMap("real_name", "李四"));
        }
        ChatActivity chat = openGroupChat(0);
        // The first load shows 21 of the 25 messages. The other four appear only after the refresh
        // below.
        assertEquals(21, messages(chat).getCount());
        // Scrolling to the top before autoRefresh matches a pull at the head of the list, which is
        // where older history comes from.
        chat.getListView().setSelection(0);
        ((PullToRefreshListView) chat.findViewById(R.id.pullToRefreshListView)).autoRefresh();
        Host.settle();
        assertEquals(25, messages(chat).getCount());
        // Once the older messages are loaded, position 0 holds the oldest one.
        assertEquals("消息0", text(chat, 0));

        send(chat, "大家好");
        View row = lastRow(chat);
        assertEquals("大家好", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // The progress bar is hidden once the send has finished with success.
        assertEquals(View.GONE, row.findViewById(R.id.progressBar).getVisibility());
        EMMessage sent = conversation("doctor-group-3").getLastMessage();
        assertEquals(EMMessage.Status.SUCCESS, sent.status);
        // The sender id and real_name come from the member logged in by openGroupChat.
        assertEquals("member1001", sent.getFrom());
        assertEquals("张晓明", sent.getStringAttribute("real_name", null));

        EMChatManager.getInstance().receiveGroupMessage("doctor-group-3", "member88", "医生您好",
                Collections.singletonMap("real_name", "王五"));
        Host.settle();
        // 25 history messages, plus 1 sent, plus 1 received, make 27.
        assertEquals(27, messages(chat).getCount());
        assertEquals("王五", ((TextView) lastRow(chat).findViewById(R.id.tv_name)).getText().toString());
        // The incoming message arrives while the chat is open, so the conversation's unread count
        // stays at 0.
        assertEquals(0, conversation("doctor-group-3").getUnreadMsgCount());
    }

    @Test
    public void aReplyGoesWithTheNextMessageOnly() throws Exception {
        ChatActivity chat = openGroupChat(1);
        String group = groupOf(chat);
        EMChatManager.getInstance().receiveGroupMessage(group, "member88", "请教一下", null);
        Host.settle();

        // tv_reply on a received row shows the echo bar for the message being answered.
        lastRow(chat).findViewById(R.id.tv_reply).performClick();
        assertEquals(View.VISIBLE, chat.layout_echo.getVisibility());
        chat.findViewById(R.id.tv_cancel).performClick();
        Host.settle();
        assertEquals(View.GONE, chat.layout_echo.getVisibility());
        send(chat, "不回复了");
        // After cancelling, private_to is sent as an empty string. The null default would make
        // this check fail if the attribute were missing.
        assertEquals("", conversation(group).getLastMessage().getStringAttribute("private_to", null));

        EMChatManager.getInstance().receiveGroupMessage(group, "member88", "再问一下", null);
        Host.settle();
        lastRow(chat).findViewById(R.id.tv_reply).performClick();
        send(chat, "回复你");
        assertEquals("member88", conversation(group).getLastMessage().getStringAttribute("private_to", null));
        // The sent row shows the echo of the message it answered.
        assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.layout_echo).getVisibility());
        send(chat, "大家好");
        // The reply target goes with one send only, so the following message carries an empty
        // private_to again.
        assertEquals("", conversation(group).getLastMessage().getStringAttribute("private_to", null));
    }

    @Test
    public void aRefusedMessageShowsItsStatusAndIsResentFromTheDialog() throws Exception {
        ChatActivity chat = openGroupChat(2);
        // setNextSendError makes the next send fail with the given code, so this message ends in
        // FAIL.
        EMChatManager.setNextSendError(-2001);
        send(chat, "被拒绝的消息");
        EMMessage refused = conversation(groupOf(chat)).getLastMessage();
        assertEquals(EMMessage.Status.FAIL, refused.status);
        View status = lastRow(chat).findViewById(R.id.img_msg_status);
        assertEquals(View.VISIBLE, status.getVisibility());

        // The first resend is refused too, the second one goes through.
        EMChatManager.setNextSendError(-2000);
        // Tapping the status icon opens a confirm dialog, and btn_pos resends. The error set just
        // above makes this first resend fail.
        status.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Host.settle();
        assertEquals("重发失败", ShadowToast.getTextOfLatestToast());
        // The failed resend leaves the same message object in FAIL.
        assertEquals(EMMessage.Status.FAIL, refused.status);

        // The last row is fetched again so the click goes to the row as it is shown now.
        lastRow(chat).findViewById(R.id.img_msg_status).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Host.settle();
        assertEquals(EMMessage.Status.SUCCESS, refused.status);
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.img_msg_status).getVisibility());
        // Counting by identity shows the resend reused the existing message instead of adding a
        // copy.
        assertEquals(1, countOf(conversation(groupOf(chat)), refused));
    }

    @Test
    public void sendsGalleryImagesAndOpensThemFullScreen() throws Exception {
        ChatActivity chat = openGroupChat(2);
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        addGalleryImage(dir, "a.png");
        addGalleryImage(dir, "b.png");
        addGalleryImage(dir, "c.png");

        Intent toGrid = openGallery(chat);
        ImageGridActivity grid = (ImageGridActivity) Host.start(viaSystem(toGrid));
        Host.settle();
        GridView images = (GridView) grid.findViewById(R.id.gridView);
        assertEquals(3, images.getAdapter().getCount());
        // Images 0 and 2 of the three are selected before the preview is opened.
        images.getChildAt(0).findViewById(R.id.image).performClick();
        images.getChildAt(2).findViewById(R.id.image).performClick();
        grid.findViewById(R.id.tv_preview).performClick();
        Host.settle();

        Intent toPreview = shadowOf(grid).getNextStartedActivity();
        // The preview shows its title and footer bars when its window gains focus.
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, viaSystem(toPreview))
                .setup().windowFocusChanged(true).get();
        Host.settle();
        // The confirm button is found through findOnScreen because it sits in a popup window, not
        // in the preview's content view.
        findOnScreen(R.id.btn_confirm).performClick();
        // Results go back in order: the preview's result to the grid, then the grid's result to
        // the chat, each copied through viaSystem. toPreview and toGrid tell each activity which
        // request is being answered.
        shadowOf(grid).receiveResult(toPreview, shadowOf(preview).getResultCode(), viaSystem(shadowOf(preview).getResultIntent()));
        shadowOf(chat).receiveResult(toGrid, shadowOf(grid).getResultCode(), viaSystem(shadowOf(grid).getResultIntent()));
        Host.settle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_check_img).getVisibility());
        // The two selected images are staged in the check-image grid.
        assertEquals(2, ((GridView) chat.findViewById(R.id.gv_check_img)).getAdapter().getCount());

        send(chat, "检查报告");
        Host.settle();
        EMMessage sent = conversation(groupOf(chat)).getLastMessage();
        // The image URLs travel as one comma-joined attribute, so two uploads split into two
        // parts.
        String[] urls = sent.getStringAttribute("image_urls", "").split(",");
        assertEquals(2, urls.length);
        assertTrue(urls[0].startsWith("http://i.example/uploads/"));
        // Sending clears the staged images.
        assertEquals(View.GONE, chat.findViewById(R.id.layout_check_img).getVisibility());

        ViewGroup top = (ViewGroup) lastRow(chat).findViewById(R.id.layout_chat_imgs_top);
        assertEquals(View.VISIBLE, top.getChildAt(1).getVisibility());
        assertEquals(View.GONE, top.getChildAt(2).getVisibility());
        // With two images, child 1 is shown and child 2 is hidden. Tapping child 1 opens the image
        // pager at item 1 of 2.
        top.getChildAt(1).performClick();
        Activity images2 = Host.start(shadowOf(chat).getNextStartedActivity());
        ViewPager pager = (ViewPager) images2.findViewById(R.id.vp_images);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aSingleChatGoesToTheDoctorAndAChatRoomOpens() throws Exception {
        // The model carries the group name and, separately, the doctor's user name. A single chat
        // is addressed to the user name, which is why the sent message is looked up under doctor9
        // as a Chat conversation.
        ExtraDoctorModel doctor = new ExtraDoctorModel("doctor-group-9", "医生");
        doctor.realname = "赵医生";
        doctor.easemobusername = "doctor9";
        ChatActivity single = openChat(doctor, ChatActivity.CHATTYPE_SINGLE);
        send(single, "医生您好");
        EMMessage sent = EMChatManager.getInstance()
                .getConversationByType("doctor9", EMConversation.EMConversationType.Chat).getLastMessage();
        assertEquals("医生您好", ((TextMessageBody) sent.getBody()).getMessage());
        assertEquals("张晓明", sent.getStringAttribute("real_name", null));
        assertEquals(EMMessage.Status.SUCCESS, sent.status);

        ChatActivity room = openChat(doctor, ChatActivity.CHATTYPE_CHATROOM);
        // A chat room opened for the same doctor starts empty.
        assertEquals(0, messages(room).getCount());
    }

    @Test
    public void anImageMessageHasItsRowAmongTheTextOnes() throws Exception {
        ChatActivity chat = openGroupChat(1);
        // An image message with empty fields goes out through sendText, so the list holds a
        // non-text message just before the next text.
        chat.sendText(new ImageMessageBody(), "", "", "");
        Host.settle();
        send(chat, "看这张");
        assertEquals("看这张", ((TextView) lastRow(chat).findViewById(R.id.tv_content)).getText().toString());
        // The image message sits just before the newest row, at position count - 2.
        assertEquals(EMMessage.Type.IMAGE, ((EMMessage) messages(chat).getItem(messages(chat).getCount() - 2)).getType());
    }

    @Test
    public void aCancelledPhotoAddsNothingAndCancellingTheReplyClearsTheCount() throws Exception {
        ChatActivity chat = openGroupChat(1);
        Intent camera = openCamera(chat);
        // A cancelled camera result with no data leaves the staging area empty.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_CANCELED, null);
        Host.settle();
        assertEquals(View.GONE, chat.findViewById(R.id.layout_check_img).getVisibility());

        camera = openCamera(chat);
        // The camera intent names the file for the photo. The test writes a JPEG there and returns
        // RESULT_OK with no data, so the chat must take the photo from the file it chose.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(photo.getPath());
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        Host.settle();
        assertEquals(1, ((GridView) chat.findViewById(R.id.gv_check_img)).getAdapter().getCount());

        // The gallery holds no picture; confirming keeps the photo taken.
        Intent toGrid = openGallery(chat);
        ImageGridActivity grid = (ImageGridActivity) Host.start(viaSystem(toGrid));
        Host.settle();
        grid.findViewById(R.id.btn_confirm).performClick();
        // The grid's confirm sets result code 11, and that same code is passed back to the chat.
        assertEquals(11, shadowOf(grid).getResultCode());
        shadowOf(chat).receiveResult(toGrid, 11, viaSystem(shadowOf(grid).getResultIntent()));
        Host.settle();
        // Confirming an empty gallery selection keeps the one camera photo.
        assertEquals(1, ((GridView) chat.findViewById(R.id.gv_check_img)).getAdapter().getCount());

        EMChatManager.getInstance().receiveGroupMessage(groupOf(chat), "member88", "请教一下", null);
        Host.settle();
        lastRow(chat).findViewById(R.id.tv_reply).performClick();
        chat.findViewById(R.id.tv_cancel).performClick();
        Host.settle();
        // After the reply is cancelled, the next gallery intent carries selectCount 0 even though
        // a photo was staged. The default of -1 makes a missing extra fail the check.
        assertEquals(0, openGallery(chat).getIntExtra("selectCount", -1));
    }

    @Test
    public void theGalleryListsOnlyTheFoldersImages() throws Exception {
        ChatActivity chat = openGroupChat(2);
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Camera");
        addGalleryImage(dir, "p1.png");
        addGalleryImage(dir, "p2.png");
        // notes.txt gets no media store row. The count of 2 shows the grid lists only the two
        // images.
        new File(dir, "notes.txt").createNewFile();
        ImageGridActivity grid = (ImageGridActivity) Host.start(viaSystem(openGallery(chat)));
        Host.settle();
        assertEquals(2, ((GridView) grid.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    // ------------------------------------------------------------------ the way there, and reading the screen

    /** Logs in, opens the doctor in Home's list at the given row and taps "fans communicate". */
    private static ChatActivity openGroupChat(int doctorRow) throws Exception {
        // The login happens before launch, so Home and the chat load as the logged-in member.
        Session.login();
        Activity main = Host.launch();
        Host.settle();
        ListView doctors = (ListView) main.findViewById(R.id.lv_good_doctor);
        // getChildAt only reaches rows that are laid out, and the settle above lays out the first
        // rows.
        doctors.getChildAt(doctorRow).performClick();
        Activity detail = Host.start(shadowOf(main).getNextStartedActivity());
        Host.settle();
        detail.findViewById(R.id.tv_fans_communicate).performClick();
        Host.settle();
        ChatActivity chat = (ChatActivity) Host.start(shadowOf(detail).getNextStartedActivity());
        Host.settle();
        return chat;
    }

    /** Logs in and opens a chat of the given type with the doctor, as the screens that start it do. */
    private static ChatActivity openChat(ExtraDoctorModel doctor, int chatType) throws Exception {
        Session.login();
        Host.launch();
        Host.settle();
        // The intent carries the model as doc_info and the type as chatType. Through viaSystem,
        // the chat receives a parcelled copy of the model.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("doc_info", doctor);
        intent.putExtra("chatType", chatType);
        ChatActivity chat = (ChatActivity) Host.start(viaSystem(intent));
        Host.settle();
        return chat;
    }

    /** Taps the picture button and the given sheet item; returns the intent the chat started. */
    private static Intent pickPicture(ChatActivity chat, int item) throws Exception {
        chat.findViewById(R.id.btn_take_picture).performClick();
        // The sheet items are found by their label text in the dialog's decor view. If the label
        // string changes, find returns null and the click throws.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(item));
        Host.settle();
        return shadowOf(chat).getNextStartedActivity();
    }

    private static Intent openCamera(ChatActivity chat) throws Exception {
        return pickPicture(chat, R.string.camera);
    }

    private static Intent openGallery(ChatActivity chat) throws Exception {
        return pickPicture(chat, R.string.from_photo);
    }

    private static void send(ChatActivity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.et_msg)).setText(text);
        chat.findViewById(R.id.tv_sendMsg).performClick();
        Host.settle();
    }

    private static String groupOf(ChatActivity chat) {
        // The group name is read from the model in the chat's own intent, which is the copy it was
        // started with.
        return ((com.solravel.member.models.ExtraDoctorModel) chat.getIntent().getExtras()
                .getSerializable("doc_info")).easemobgroupname;
    }

    private static EMConversation conversation(String group) {
        return EMChatManager.getInstance().getConversationByType(group, EMConversation.EMConversationType.GroupChat);
    }

    /**
     * Messages are matched by identity (==), so an equal but separate message is not counted.
     */
    private static int countOf(EMConversation conversation, EMMessage message) {
        int n = 0;
        for (EMMessage m : conversation.getAllMessages()) {
            if (m == message) {
                n++;
            }
        }
        return n;
    }

    /** The message list's adapter (without the prompt header). */
    private static android.widget.ListAdapter messages(ChatActivity chat) {
        // The list has a header, so its adapter is a HeaderViewListAdapter. The wrapped adapter's
        // positions leave the header out.
        return ((HeaderViewListAdapter) chat.getListView().getAdapter()).getWrappedAdapter();
    }

    private static String text(ChatActivity chat, int position) {
        return ((com.easemob.chat.TextMessageBody) ((EMMessage) messages(chat).getItem(position)).getBody()).getMessage();
    }

    /** The newest message's row, scrolled into view. */
    private static View lastRow(ChatActivity chat) throws Exception {
        ListView list = chat.getListView();
        // Selecting the last position and settling lays it out, so the last child is the newest
        // row.
        list.setSelection(list.getCount() - 1);
        Host.settle();
        return list.getChildAt(list.getChildCount() - 1);
    }

    /** The copy that the system hands to the other activity (intents cross processes as parcels). */
    private static Intent viaSystem(Intent intent) {
        // Writing the intent out and reading it back gives a copy whose extras, such as the
        // Serializable doctor model, are new objects.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read position must go back to 0 before the copy is read, or reading would start
        // after the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** A picture in the phone's gallery: the file, and its row in the host's media store. */
    private static void addGalleryImage(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // A 40x30 PNG is written as the image file.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Besides the file, each image gets a media store row with its path and MIME type.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static void clickText(View root, String text) {
        View view = find(root, text);
        view.performClick();
    }

    /**
     * The search is depth-first, visiting children in order. It returns the first TextView whose
     * text matches exactly, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A view with this id in the newest window on screen that has one (the preview's title bar is a popup). */
    private static View findOnScreen(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Windows are scanned from the last name back, so the newest window holding the id wins.
        for (int i = names.length - 1; i >= 0; i--) {
            View view = windows.getRootView(names[i]).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
