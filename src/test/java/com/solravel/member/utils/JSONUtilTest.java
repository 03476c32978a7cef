/*
 * Checks that jsonToMap turns a JSON object into a map from its keys to objects of the given model
 * class.
 */
package com.solravel.member.utils;

import static org.junit.Assert.assertEquals;

import com.solravel.member.models.UserModel;
import com.solravel.member.server.ServerRunner;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ServerRunner.class)
public class JSONUtilTest {

    @Test
    public void jsonToMapReadsEachValueAsTheGivenModel() {
        // Key "1001" becomes the map key, and its object fills a UserModel.
        Map<String, UserModel> users = JSONUtil.jsonToMap("{\"1001\":{\"realname\":\"张晓明\"}}", UserModel.class);
        assertEquals("张晓明", users.get("1001").realname);
    }
}
