/*
 * Checks that when a plain file blocks the external cache folder, the image cache path is built
 * under the internal cache path, and that the internal cache path and cache file stay unchanged.
 */
package com.solravel.member.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.solravel.member.server.ServerRunner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(ServerRunner.class)
public class CacheUtilTest {

    @Test
    public void imagesFallBackToTheInternalCacheWhichKeepsItsOwnPath() throws Exception {
        // Reports external storage as mounted, so the external folder is the one the test blocks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        // a file stands where the external folder would be made, so it cannot be made
        File external = new File(CacheUtil.getStoragePath(context), "yeedoctor_member");
        // createNewFile needs the parent folders to exist first.
        external.getParentFile().mkdirs();
        // True here shows the blocking file is new.
        assertTrue(external.createNewFile());
        // Read before the image path is requested, so the asserts below show that the request did
        // not move it.
        String internal = CacheUtil.getCachePath(context);

        assertEquals(internal + File.separator + "images", CacheUtil.getImgCachePath(context));
        assertEquals(internal, CacheUtil.getCachePath(context));
        assertEquals(internal, CacheUtil.getCacheFile(context).getPath());
    }
}
