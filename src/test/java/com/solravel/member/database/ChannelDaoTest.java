/*
 * Checks that ChannelDao stores channels and channel types in the provider's two tables and marks
 * them read. The test saves three channels and one type, then marks channel 2 and the type read.
 * It reads the channels back through the DAO and the types directly through the ContentResolver.
 * Last, it checks the MIME type the provider reports for each URI.
 */
package com.solravel.member.database;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;

import com.solravel.member.host.Host;
import com.solravel.member.models.ChannelModel;
import com.solravel.member.models.ChannelTypeModel;
import com.solravel.member.server.ServerRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ServerRunner.class)
public class ChannelDaoTest {

    @Test
    public void channelsAndTypesAreStoredInTheirOwnTablesAndMarkedRead() throws Exception {
        Activity main = Host.launch();
        ContentResolver resolver = main.getContentResolver();
        ChannelDao dao = new ChannelDao(main);

        dao.saveChannelToDB(Arrays.asList(channel("1", "2024-03-12 09:00:00"), channel("2", "2024-03-01 10:00:00"),
                channel("3", "2024-02-20 20:00:00")));
        ChannelTypeModel type = new ChannelTypeModel();
        type.id = "7";
        type.article_title = "健康资讯";
        type.article_time = "2024-03-12 09:00:00";
        dao.saveChannelTypeToDB(Arrays.asList(type));
        // The argument is a new object built like channel 2; the isFlag check at index 1 expects
        // that stored row to be read.
        dao.updateChannel(channel("2", "2024-03-01 10:00:00"));
        dao.updateChannelType(type);

        List<ChannelModel> stored = dao.getAllChannelModel(0);
        assertEquals(3, stored.size());
        // Channel 3 has the earliest created_at of the three and is expected first. It keeps flag
        // 0 because only channel 2 was updated; channel 2 comes second with flag 1.
        assertEquals("3", stored.get(0).id);
        assertEquals(0, stored.get(0).isFlag);
        assertEquals(1, stored.get(1).isFlag);
        assertEquals(2, dao.getAllChannelModel(1).size());

        Cursor types = resolver.query(DataProvider.URI_CHANNEL_TYPE, null, null, null, null);
        assertEquals(1, types.getCount());
        types.moveToFirst();
        // The type table's columns carry a yct_ prefix and are read by name. After
        // updateChannelType the flag comes back as the string "1".
        assertEquals("健康资讯", types.getString(types.getColumnIndex("yct_title")));
        assertEquals("1", types.getString(types.getColumnIndex("yct_flag")));
        types.close();
        assertEquals("com.solravel.member/yee_channel", resolver.getType(DataProvider.URI_CHANNEL));
        assertEquals("com.solravel.member/yee_channel_type", resolver.getType(DataProvider.URI_CHANNEL_TYPE));
    }

    /**
     * Builds a channel whose title is the prefix plus the id; every other field keeps its default.
     */
    private static ChannelModel channel(String id, String createdAt) {
        ChannelModel channel = new ChannelModel();
        channel.id = id;
        channel.title = "资讯" + id;
        channel.created_at = createdAt;
        return channel;
    }
}
