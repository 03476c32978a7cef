/*
 * Reads and writes the channel and channel type tables through the app's content resolver, using
 * the URIs that DataProvider publishes. The save methods turn model lists into ContentValues rows,
 * all starting with the flag UNREAD, and insert them in one bulk call. The update methods switch
 * matching unread rows to HAVEREAD. getAllChannelModel pages through channel rows newest id first,
 * turns the cursor back into ChannelModel objects and closes it when done.
 */
package com.solravel.member.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.solravel.member.models.ChannelModel;
import com.solravel.member.models.ChannelTypeModel;
import com.solravel.member.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelDao {

    /**
     * Rows per page in queryAllChannelCursor.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Flags are stored as these strings in the one-character flag columns and are read back as the
     * integers 0 and 1.
     */
    public static final String UNREAD = "0";
    public static final String HAVEREAD = "1";
    private static final String ORDER_BY_ID_DESC = "yc_id DESC";
    private static final String SQL_LIMIT = " limit ";
    public static final String TAG = "volley-channelDao";
    private ContentResolver contentResolver;
    private static final String SQL_SEPARATE = ",";

    public ChannelDao(Context context) {
        contentResolver = context.getContentResolver();
    }

    /**
     * 保存资讯类型列表
     */
    public void saveChannelTypeToDB(List<ChannelTypeModel> channelTypeList) {
        int i = 0;
        // The array is sized from the list and filled by index, so an empty list gives a
        // zero-length bulk insert. The table has no unique key, so saving the same items twice
        // stores them twice.
        ContentValues[] values = new ContentValues[channelTypeList.size()];
        for (ChannelTypeModel channelTypeModel : channelTypeList) {
            values[i++] = getChannelType(channelTypeModel);
        }
        contentResolver.bulkInsert(DataProvider.URI_CHANNEL_TYPE, values);
    }

    private ContentValues getChannelType(ChannelTypeModel channelTypeModel) {
        ContentValues values = new ContentValues();
        values.put("yct_id", channelTypeModel.id);
        values.put("yct_title", channelTypeModel.article_title);
        values.put("yct_time", channelTypeModel.article_time);
        values.put("yct_flag", UNREAD);
        return values;
    }

    /**
     * 保存资讯列表
     */
    public void saveChannelToDB(List<ChannelModel> channelList) {
        int i = 0;
        ContentValues[] values = new ContentValues[channelList.size()];
        for (ChannelModel channelModel : channelList) {
            values[i++] = getChannel(channelModel);
        }
        contentResolver.bulkInsert(DataProvider.URI_CHANNEL, values);
    }

    private ContentValues getChannel(ChannelModel channelModel) {

        ContentValues values = new ContentValues();
        values.put("yc_id", channelModel.id);
        values.put("yc_title", channelModel.title);
        values.put("yc_time", channelModel.created_at);
        values.put("yc_flag", UNREAD);
        return values;
    }

    public void updateChannelType(ChannelTypeModel channelTypeModel) {
        ContentValues values = new ContentValues();
        values.put("yct_flag", HAVEREAD);
        // Rows are matched by article_time, not by id, so every unread type row with that time
        // becomes read. A row that is already read is left as it is.
        contentResolver.update(DataProvider.URI_CHANNEL_TYPE, values, "yct_flag=? and yct_time = ?", new String[]{UNREAD, channelTypeModel.article_time});
    }

    public void updateChannel(ChannelModel channelModel) {
        ContentValues values = new ContentValues();
        values.put("yc_flag", HAVEREAD);
        // Follows the same rule as updateChannelType, matching created_at against yc_time.
        contentResolver.update(DataProvider.URI_CHANNEL, values, "yc_flag=? and yc_time = ?", new String[]{UNREAD, channelModel.created_at});
    }

    /**
     * With start 20 this builds " limit 20,10". The leading space lets it follow the order clause,
     * and SQLite reads the pair as an offset of 20 followed by at most PAGE_SIZE rows.
     */
    private String getLimitString(int start) {
        StringBuffer sb = new StringBuffer();
        sb.append(SQL_LIMIT);
        sb.append(start);
        sb.append(SQL_SEPARATE);
        sb.append(PAGE_SIZE);
        return sb.toString();
    }

    /**
     * 分页查询资讯，按 yc_id 倒序
     */
    private Cursor queryAllChannelCursor(int start) {
        String limit = getLimitString(start);
        // The limit is carried on the sortOrder argument, giving "yc_id DESC limit 20,10" for
        // start 20, because this resolver query has no separate limit parameter.
        Cursor cursor = contentResolver.query(
                DataProvider.URI_CHANNEL,
                null,
                null,
                null,
                ORDER_BY_ID_DESC + limit);
        return cursor;
    }

    public List<ChannelModel> getAllChannelModel(int start) {
        Cursor cursor = queryAllChannelCursor(start);
        List<ChannelModel> list = analysisChannelCursor(cursor);
        return list;
    }

    private List<ChannelModel> analysisChannelCursor(Cursor cursor) {
        List<ChannelModel> list = new ArrayList<ChannelModel>();
        try {
            // yc_title is not read back. yc_flag text such as "0" comes back as the int 0 through
            // getInt.
            while (cursor.moveToNext()) {
                ChannelModel channelModel = new ChannelModel();
                channelModel.created_at = cursor.getString(cursor.getColumnIndex("yc_time"));
                channelModel.id = cursor.getString(cursor.getColumnIndex("yc_id"));
                channelModel.isFlag = cursor.getInt(cursor.getColumnIndex("yc_flag"));
                list.add(channelModel);
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "get hot to cursor failed");
        } finally {
            cursorClose(cursor);
        }
        return list;
    }

    /**
     * cursor 关闭
     */
    protected void cursorClose(Cursor cursor) {
        // Accepts null and swallows any close error, so it can run from finally blocks.
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            Log.e("BasePrcs|cursorClose", "cursor close exception");
        }
    }
}
