/*
 * Converts between JSON and model objects with Gson, and reads the status fields of a server reply
 * into an ErrorModel. fromJson and fromListJson wrap the given class in BaseModel or BaseListModel
 * through type, so Gson fills the generic payload with the right element class. jsonToMap uses the
 * same helper to build Map<String, T>. The lenient converters log failures and return null instead
 * of throwing.
 */
package com.solravel.member.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.solravel.member.models.BaseListModel;
import com.solravel.member.models.BaseModel;
import com.solravel.member.models.ErrorModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public class JSONUtil {

    /**
     * A reply without status counts as success with a fixed message. Otherwise only status 200
     * counts as success, and msg is copied when present. getInt throws if status is not a number,
     * and that exception reaches the caller.
     */
    public static ErrorModel getErrorModel(JSONObject resultJson) throws Exception {
        ErrorModel errModel = new ErrorModel();
        if (!resultJson.has("status")) {
            errModel.setIsRight(true);
            errModel.setErrMsg("调用接口成功");
        } else {
            int errCode = resultJson.getInt("status");
            if (resultJson.has("msg")) {
                String msg = resultJson.getString("msg");
                errModel.setErrMsg(msg);
            }
            if (errCode == 200) {
                errModel.setIsRight(true);
            } else {
                errModel.setIsRight(false);
            }

        }
        return errModel;

    }

	/**
	 * Returns null for empty input or when both attempts fail. The second attempt, which parses
	 * against a type token built from T, runs only after the first, using cls, has thrown.
	 */
	public static <T> T jsonToObject(String jsonString, Class<T> cls) {
		Gson gson = new Gson();

		try {
			if (!TextUtils.isEmpty(jsonString))
				return gson.fromJson(jsonString, cls);
		} catch (Throwable e1) {
			LogUtils.e(e1);
		}

		try {
			if (!TextUtils.isEmpty(jsonString)) {
				return gson.fromJson(jsonString, new TypeToken<T>() {
				}.getType());
			}
		} catch (Exception e) {
			LogUtils.e(e);
		}

		return null;
	}

    public static BaseModel fromJson(String json, Class clazz) {
        Gson gson = new Gson();
        Type objectType = type(BaseModel.class, clazz);
        return gson.fromJson(json, objectType);
    }

    public static BaseListModel fromListJson(String json, Class clazz) {
        Gson gson = new Gson();
        Type objectType = type(BaseListModel.class, clazz);
        return gson.fromJson(json, objectType);
    }

    /**
     * Builds a ParameterizedType at runtime, e.g. raw BaseModel with args {UpdateModel} reads as
     * BaseModel<UpdateModel>; the owner is null, as for a top-level type.
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

	/**
	 * Returns null for a null argument or when serialization throws.
	 */
	public static String objectToJson(Object ts) {
		Gson gson = new Gson();
		String jsonStr = null;

		try {
			if (ts != null)
				jsonStr = gson.toJson(ts);
		} catch (Exception e) {
			LogUtils.e(e);
		}

		return jsonStr;
	}

	public static <T> Map<String, T> jsonToMap(String jsonString, Class<T> cls) {

		Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
				.create();

		Map<String, T> map = null;

		try {
			if (!TextUtils.isEmpty(jsonString))
				map = gson.fromJson(jsonString, type(Map.class, String.class, cls));
		} catch (Exception e) {

			LogUtils.e(e);
		}

		return map;
	}
}
