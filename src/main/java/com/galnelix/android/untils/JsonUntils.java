/*
 * Wraps one shared Gson instance, built with the date pattern DateUtil supplies. It turns JSON
 * into objects and lists, and reads the login flag and rows array of server replies.
 */
package com.galnelix.android.untils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * JSON工具类(Gson)，日期格式 yyyy-MM-dd HH:mm:ss
 * 余额查询的响应格式: {"login": true, "rows": [{"name": "..", "balance": ".."}]}
 */
public class JsonUntils {

	private static Gson gson = new GsonBuilder().setDateFormat(DateUtil.getNormalDateFormat().toPattern()).create();

	public static <T> T getObject(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	public static <T> List<T> getObjectList(String json, Class<T> clazz) {
		// TypeToken.getParameterized builds List<clazz> at run time, so the elements come back as
		// clazz instead of as maps.
		return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
	}

	public static boolean isLogin(String json) {
		return JsonParser.parseString(json).getAsJsonObject().get("login").getAsBoolean();
	}

	/**
	 * 空文本，或没有数据行的响应，返回true
	 */
	public static boolean isNull(String json) {
		if (Utils.isNull(json)) {
			return true;
		}
		try {
			// Text that fails to parse, or whose rows member is not an array, throws inside the
			// try and yields false, so it counts as not empty.
			JsonObject object = JsonParser.parseString(json).getAsJsonObject();
			return !object.has("rows") || object.getAsJsonArray("rows").size() == 0;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * Gson maps untyped JSON numbers to Double, so numeric fields arrive as Double in these maps.
	 */
	public static List<Map<String, Object>> getlistForJson(String json) {
		return gson.fromJson(JsonParser.parseString(json).getAsJsonObject().get("rows"),
				new TypeToken<List<Map<String, Object>>>() {
				}.getType());
	}
}
