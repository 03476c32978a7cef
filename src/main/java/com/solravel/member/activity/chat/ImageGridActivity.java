/*
 * Lets the user pick up to maxCount local images from a grid, one folder at a time, and returns
 * the picks to the chat screen. onCreate binds views, registers with EventBus and reads the
 * starting selection from the intent. getImages then scans MediaStore on a background thread,
 * groups the images by parent folder and picks the folder with the most matching file names. It
 * posts a message that MyHandler handles on the main thread by filling the grid and building the
 * folder popup. The selection lives in the static map, keyed and valued by absolute path, with
 * selectCount as a running count. Confirm, or a fillData result from the preview screen, sends the
 * map back with IMAGE_FORRESULT_LIST.
 */
package com.solravel.member.activity.chat;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.adapter.ImageGridAdapter;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.widget.AutoChangeColorImageView;
import com.solravel.member.widget.FButton;
import com.solravel.member.widget.popwindow.ListImageDirPopupWindow;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 以网格形式展现图片列表
 *
 */
public class ImageGridActivity extends BaseActivity implements View.OnClickListener, ListImageDirPopupWindow.OnImageDirSelected {
    @Bind(R.id.ib_back)
    AutoChangeColorImageView ib_back;
    @Bind(R.id.gridView)
    GridView gridView;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.btn_confirm)
    FButton btn_confirm;
    @Bind(R.id.layout_head)
    RelativeLayout layout_head;
    @Bind(R.id.tv_select)
    TextView tv_select;
    @Bind(R.id.tv_preview)
    TextView tv_preview;
    @Bind(R.id.layout_bottom)
    RelativeLayout layout_bottom;

    /**
     * Created in onCreate on the main thread, so its messages are handled there; both the scan
     * thread and doImagPreview post to it.
     */
    private MyHandler mHandler;
    /**
     * Largest per-folder image count seen so far in the scan. It starts at 0, so a folder needs at
     * least one matching name to become mImgDir.
     */
    private int mPicsSize;
    /**
     * Folder whose images fill the grid; it stays null until the scan finds one and is replaced in
     * selected().
     */
    private File mImgDir;
    private ListImageDirPopupWindow mListImageDirPopupWindow;
    private ImageGridAdapter adapter;
    /**
     * Folder paths already seen during the scan, so each parent folder yields one ImageFloder. It
     * is set to null once the scan finishes.
     */
    private HashSet<String> mDirPaths = new HashSet<String>();

    /**
     * Folder entries shown by the popup, each with its path, first image path, image count and
     * selected flag.
     */
    private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();
    private int maxCount = 8;//最大可选图片数量
    /**
     * Public and static, so it outlives this instance; onDestroy clears its contents. Each key and
     * its value are the same absolute path.
     */
    public static Map<String, String> map;

    public static String ONLYSEE = "onlySee";
    /**
     * Rebuilt from map's values by doImagPreview and passed to the preview screen.
     */
    public static List<String> mSelectedImage = new ArrayList<String>();


    /**
     * Absolute paths in grid order; the position tags read by both listeners index into this list.
     */
    private List<String> mImgs = new ArrayList<String>();
    private int selectCount = 0;
    /**
     * Bare file names of the current folder, parallel to mImgs.
     */
    private List<String> imgurl = new ArrayList<>();

    /**
     * Used only to size the folder popup.
     */
    private int mScreenHeight =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_grid);
        ButterKnife.bind(this);
        // Registering here lets onEventMainThread receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mHandler = new MyHandler();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight =  outMetrics.heightPixels;
        // Must come after mHandler is created, because the scan thread started inside initViews
        // posts to mHandler.
        initViews();
    }

    /**
     * 初始化控件并加载图片
     */
    private void initViews() {
        tv_select.setText(getString(R.string.str_picture));
        tv_preview.setText(getString(R.string.str_preview));
        tv_preview.setEnabled(false);
        // These placeholder counts are overwritten by getIntentData whenever an intent is present.
        btn_confirm.setText(getString(R.string.str_imgselect_prompt, "0", "0"));
        // Reads the intent before the scan starts, so map and the limits are set before any grid
        // listener can use them.
        getIntentData();
        getImages();
    }

    public void getIntentData() {
        if (getIntent() != null) {
            // Takes the caller's existing selection; a missing extra leaves map as a new empty
            // HashMap.
            map = (Map<String, String>) getIntent().getExtras().getSerializable("selectImageMap");
            if(map==null){
                map = new HashMap<String, String>();
            }
            // selectCount comes from the intent rather than from map.size(), so the two match only
            // when the caller passes matching values.
            selectCount = getIntent().getIntExtra("selectCount", 0);
            maxCount = getIntent().getIntExtra("maxCount", 8);
            btn_confirm.setText(getString(R.string.str_imgselect_prompt, selectCount, maxCount));
            // Preview starts enabled only when the starting count is nonzero.
            if (selectCount > 0) {
                tv_preview.setText(getString(R.string.str_preview_prompt, selectCount+""));
                tv_preview.setEnabled(true);
            }
        }
    }

    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initListDirPopupWindw() {
        // Full width and 70% of the screen height; for example, a 1920-pixel-tall screen gives
        // 1344 pixels. It is built after the scan because it lists mImageFloders.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
        (int) (mScreenHeight * 0.7), mImageFloders,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_list_dir, null));

        // Restores window alpha to 1.0 on dismiss, undoing the 0.3 dim set when the popup is
        // shown.
        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    @OnClick({R.id.btn_confirm, R.id.tv_preview, R.id.tv_select, R.id.ib_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Confirm is gated on entries actually in map, not on selectCount.
                if (map.size() == 0) {
                    ToastUtils.show(ImageGridActivity.this,"请至少选择一张图片");
                } else {
                    Intent intent = new Intent(ImageGridActivity.this, ChatActivity.class);
                    intent.putExtra("info", "fillData");
                    // mImgDir is null when the scan found no folder while the map came filled from
                    // the intent; the folder is then not passed.
                    if (mImgDir != null)
                        intent.putExtra("AbsolutePath", mImgDir.getAbsolutePath());
                    intent.putExtra("selectImageMap", (Serializable) map);
                    // IMAGE_FORRESULT_LIST plus info "fillData" is how the chat screen's result is
                    // marked.
                    setResult(ChatActivity.IMAGE_FORRESULT_LIST, intent);
                    ImageGridActivity.this.finish();
                }
                break;
            case R.id.ib_back:
                ImageGridActivity.this.finish();
                break;
            case R.id.tv_select:
                // Shows the folder popup, which is created in handleMessage after the scan
                // completes.
                mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(layout_bottom, 0, 0);
                // Dims the window while the popup is shown; onDismiss sets it back.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.3f;
                getWindow().setAttributes(lp);
                break;
            case R.id.tv_preview:
                doImagPreview();
                break;
        }
    }

    /** The folder scan, the first folder and a chosen folder list only .jpg, .png and .jpeg names. */
    private static final FilenameFilter IMAGE_FILTER = new FilenameFilter() {
        // Example: "a.jpg" and "b.jpeg" are accepted, while "a.JPG" and "c.gif" are rejected.
        @Override
        public boolean accept(File dir, String filename) {
            if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
                return true;
            return false;
        }
    };

    public void setAdapter() {
        // With no folder found, a toast is shown and no adapter is set, so the grid stays empty.
        if (mImgDir == null) {
            Toast.makeText(getApplicationContext(), "一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The label is prefixed with "/", unlike the one set in selected().
            tv_select.setText("/" + mImgDir.getName());
            mImgs.clear();
            imgurl.clear();
            // As in selected(), only .jpg, .png and .jpeg names are listed.
            imgurl.addAll(Arrays.asList(mImgDir.list(IMAGE_FILTER)));
            // Joins folder and name; for example, folder /storage/DCIM and name a.jpg give
            // /storage/DCIM/a.jpg.
            for (int i = 0; i < imgurl.size(); i++) {
                mImgs.add(mImgDir.getAbsolutePath() + "/" + imgurl.get(i));
            }
            // A fresh adapter is built with new listeners each time; both listeners look up paths
            // in mImgs by position.
            adapter = new ImageGridAdapter(this, new MyCheckBoxChangeListener(), new MyOnItemClickListener());
            gridView.setAdapter(adapter);
            adapter.changeDatas(mImgs);
        }
    }


    private void getImages() {
        // The dialog is stopped in handleMessage after the scan, or in the catch below if starting
        // the thread fails.
        ToastUtils.startProgressDialog(mContext,R.string.str_loading);
        try {
            // The scan runs off the main thread. The surrounding try only catches failures to
            // create or start the thread, not exceptions thrown inside run().
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String firstImage = null;
                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver mContentResolver = ImageGridActivity.this.getContentResolver();
                    // Selects jpeg and png rows ordered by DATE_MODIFIED, which is ascending when
                    // no direction is given. So each folder's first image path is its
                    // earliest-modified row.
                    Cursor mCursor = mContentResolver.query(mImageUri, null,
                            MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
                    Log.e("TAG", mCursor.getCount() + "");
                    while (mCursor.moveToNext()) {

                        // The DATA column holds the image's file path.
                        String path = mCursor.getString(mCursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                        Log.e("TAG", path);

                        if (firstImage == null)
                            firstImage = path;


                        File parentFile = new File(path).getParentFile();
                        if (parentFile == null)
                            continue;
                        String dirPath = parentFile.getAbsolutePath();
                        // Only the first row from each folder creates an entry; later rows from
                        // the same folder are skipped.
                        if (mDirPaths.contains(dirPath)) {
                            continue;
                        } else {
                            mDirPaths.add(dirPath);

                            ImageFloder imageFloder = new ImageFloder();
                            imageFloder.setDir(dirPath);
                            imageFloder.setFirstImagePath(path);

                            // The count uses only file-name suffixes (.jpg, .png, .jpeg,
                            // case-sensitive), so it can differ from the MediaStore rows; a folder
                            // whose files are all uppercase-suffixed counts 0 and never becomes
                            // mImgDir. A folder that cannot be listed (deleted, unreadable) is skipped.
                            String[] picNames = parentFile.list(IMAGE_FILTER);
                            if (picNames == null)
                                continue;
                            int picSize = picNames.length;

                            imageFloder.setCount(picSize);
                            mImageFloders.add(imageFloder);

                            // The comparison is strict, so a tie keeps the earlier folder. For
                            // example, counts 5, 12 and 12 in row order leave mImgDir at the first
                            // 12-image folder.
                            if (picSize > mPicsSize) {
                                mPicsSize = picSize;
                                mImgDir = parentFile;
                            }
                        }
                    }
                    // Marks the entry for mImgDir by a substring test on its first image path. For
                    // example, mImgDir /a/b matches first image /a/b/x.jpg.
                    for (int i = 0; i < mImageFloders.size(); i++) {
                        // mImgDir stays null when no folder has a matching file name
                        if (mImgDir != null && mImageFloders.get(i).getFirstImagePath().contains(mImgDir.getPath())) {
                            mImageFloders.get(i).setSelected(true);
                        } else {
                            mImageFloders.get(i).setSelected(false);
                        }
                    }
                    mCursor.close();
                    mDirPaths = null;
                    // The result is signalled by the info string "ImageLoader_OK". mImgDir and
                    // mImageFloders, written on this thread, are read only after the message is
                    // handled.
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("info", "ImageLoader_OK");
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.stopProgressDialog();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The only activity started for a result here is the preview. When it returns info
        // "fillData" with IMAGE_FORRESULT_LIST, this screen passes map on to its own caller and
        // closes.
        if (data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            if (resultCode == ChatActivity.IMAGE_FORRESULT_LIST) {
                if ("fillData".equals(bundle.getString("info"))) {
                    Intent intent = new Intent(ImageGridActivity.this, ChatActivity.class);
                    intent.putExtra("info", "fillData");
                    // Sends the shared map; nothing from the returned bundle except info is read.
                    intent.putExtra("selectImageMap", (Serializable) map);
                    setResult(ChatActivity.IMAGE_FORRESULT_LIST, intent);
                    ImageGridActivity.this.finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void selected(ImageFloder floder) {
        // As in the initial scan, the chosen folder is listed with the suffix filter, so only
        // .jpg, .png and .jpeg names are shown.
        mImgDir = new File(floder.getDir());
        mImgs.clear();
        imgurl.clear();

        imgurl.addAll(Arrays.asList(mImgDir.list(IMAGE_FILTER)));
        for (int i = 0; i < imgurl.size(); i++) {
            mImgs.add(mImgDir.getAbsolutePath() + "/" + imgurl.get(i));
        }
        adapter = new ImageGridAdapter(this, new MyCheckBoxChangeListener(), new MyOnItemClickListener());
        gridView.setAdapter(adapter);
        adapter.changeDatas(mImgs);
        // Clears every flag, then sets it on each entry whose first image path is contained in the
        // picked folder's first image path.
        for (int i = 0; i < mImageFloders.size(); i++) {
            mImageFloders.get(i).setSelected(false);
            if (floder.getFirstImagePath().contains(mImageFloders.get(i).getFirstImagePath())) {
                mImageFloders.get(i).setSelected(true);
            }
        }
        tv_select.setText(floder.getName());
        // Dismissing also runs onDismiss, which restores the window alpha.
        mListImageDirPopupWindow.dismiss();
    }


    /**
     * EventBus calls this on the main thread for posted Integer values; only 119 is acted on.
     */
    public void onEventMainThread(Integer type) {
        if (119 == type) {
            // Resets selectCount from map.size(), so changes made to map outside this screen show
            // up in the labels and the grid.
            selectCount = map.size();
            btn_confirm.setText(getString(R.string.str_imgselect_prompt, selectCount, maxCount));
            if (selectCount == 0) {
                tv_preview.setText(getString(R.string.str_preview));
                tv_preview.setEnabled(false);
            } else {
                tv_preview.setText(getString(R.string.str_preview_prompt, selectCount+""));
                tv_preview.setEnabled(true);
            }
            // Redraws the cells so their checked state follows map.
            adapter.notifyDataSetChanged();


        }
    }

    private void doImagPreview() {
        // The list follows map's iteration order, which for a HashMap is not the order in which
        // images were selected.
        mSelectedImage.clear();
        for (String url : map.keySet()) {
            mSelectedImage.add(map.get(url));
        }
        // The launch goes through mHandler, so it runs on a later pass of the main loop.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("info", "doImagPreview");
        message.setData(bundle);
        mHandler.sendMessage(message);

    }

    class MyHandler extends Handler {

        public MyHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if ("ImageLoader_OK".equals(bundle.getString("info"))) {
                ToastUtils.stopProgressDialog();
                setAdapter();
                initListDirPopupWindw();
            } else if ("doImagPreview".equals(bundle.getString("info"))) {
                Intent intent = new Intent(ImageGridActivity.this, ImagePreviewActivity.class);
                intent.putExtra("list", (Serializable) mSelectedImage);
                intent.putExtra("selectCount", selectCount);
                intent.putExtra("maxCount", maxCount);
                intent.putExtra("selectPosition", 0);
                // The preview returns with IMAGE_FORRESULT_LIST, which onActivityResult checks for
                // "fillData".
                startActivityForResult(intent, ChatActivity.IMAGE_FORRESULT_LIST);
            }
            super.handleMessage(msg);
        }

    }

    /**
     * 点击图片的事件，切换选中状态（状态存在map中）
     */
    class MyOnItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // The grid cell stores its position in mImgs under R.id.select_position.
            final int position = (int) v.getTag(R.id.select_position);

            ((CheckBox) ((RelativeLayout) v.getParent()).findViewById(R.id.cb_right)).setOnCheckedChangeListener(null);
            // Whether the path is already in map decides the toggle; the checkbox state is not
            // consulted.
            if (map.get(mImgs.get(position)) == null) {
                // Example: with maxCount 8 and selectCount 8, adding is refused with a toast and
                // nothing changes.
                if (selectCount == maxCount) {
                    Toast.makeText(getApplicationContext(), "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                    ((CheckBox) ((RelativeLayout) v.getParent()).findViewById(R.id.cb_right)).setChecked(false);
                    ((ImageView) ((RelativeLayout) v.getParent()).findViewById(R.id.image)).setColorFilter(null);
                    return;
                }
                // Adds the path as both key and value, then checks the box and puts a color filter
                // on the image.
                map.put(mImgs.get(position), mImgs.get(position));
                selectCount++;
                ((CheckBox) ((RelativeLayout) v.getParent()).findViewById(R.id.cb_right)).setChecked(true);
                ((ImageView) ((RelativeLayout) v.getParent()).findViewById(R.id.image)).setColorFilter(Color.parseColor("#77000000"));
            } else {
                // Removing clears the check and the filter.
                map.remove(mImgs.get(position));
                selectCount--;
                ((CheckBox) ((RelativeLayout) v.getParent()).findViewById(R.id.cb_right)).setChecked(false);
                ((ImageView) ((RelativeLayout) v.getParent()).findViewById(R.id.image)).setColorFilter(null);
            }
            ((CheckBox) ((RelativeLayout) v.getParent()).findViewById(R.id.cb_right)).setOnCheckedChangeListener(new MyCheckBoxChangeListener());
            // Confirm label shows the count against the limit; preview is enabled only when at
            // least one image is selected.
            btn_confirm.setText(getString(R.string.str_imgselect_prompt, selectCount, maxCount));

            if (selectCount == 0) {
                tv_preview.setText(getString(R.string.str_preview));
                tv_preview.setEnabled(false);
            } else {
                tv_preview.setText(getString(R.string.str_preview_prompt, selectCount+""));
                tv_preview.setEnabled(true);
            }
        }
    }

    /**
     * checkbox 选择改变事件监听(多选)
     */
    class MyCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Unchecking back to false at the limit does not call this listener again (a
            // CompoundButton does not broadcast from within its own listener), so selectCount stays
            // at the limit.
            if (isChecked && selectCount == maxCount) {
                Toast.makeText(getApplicationContext(), "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                buttonView.setChecked(false);
            } else {
                if (isChecked) {
                    // Key and value are the same absolute path, as with item clicks.
                    map.put(mImgs.get((int) buttonView.getTag()), mImgs.get((int) buttonView.getTag()));
                    selectCount++;
                } else {
                    map.remove(mImgs.get((int) buttonView.getTag()));
                    selectCount--;
                }
                btn_confirm.setText(getString(R.string.str_imgselect_prompt, selectCount, maxCount));

                if (selectCount == 0) {
                    tv_preview.setText(getString(R.string.str_preview));
                    tv_preview.setEnabled(false);
                } else {
                    tv_preview.setText(getString(R.string.str_preview_prompt, selectCount+""));
                    tv_preview.setEnabled(true);
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // map is static, so clearing it here stops this screen's selection from carrying into the
        // next instance. The null check covers a map that was never assigned.
        if (map != null)
            map.clear();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }


}
