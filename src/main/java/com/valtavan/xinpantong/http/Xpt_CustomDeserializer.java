package com.valtavan.xinpantong.http;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.valtavan.xinpantong.result.BaseResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 解析 BaseResult: code 和 msg 照常读取, data 按请求给出的类型 (BaseResult&lt;X&gt; 的 X) 解析; 没有指定
 * data 类型时按 JSON 的原样转为 String, Double, Boolean, List 或 Map; data 为空字符串或 null 时为 null.
 */
public class Xpt_CustomDeserializer implements JsonDeserializer<BaseResult> {

	@Override
	public BaseResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		if (json == null || !json.isJsonObject()) {
			throw new JsonParseException("BaseResult 应为 JSON 对象: " + json);
		}
		JsonObject object = json.getAsJsonObject();
		BaseResult<Object> result = new BaseResult<Object>();
		if (object.has("code") && !object.get("code").isJsonNull()) {
			result.setCode(object.get("code").getAsString());
		}
		if (object.has("msg") && !object.get("msg").isJsonNull()) {
			result.setDesc(object.get("msg").getAsString());
		}
		JsonElement data = object.get("data");
		if (data != null && !data.isJsonNull()
				&& !(data.isJsonPrimitive() && data.getAsJsonPrimitive().isString() && data.getAsString().isEmpty())) {
			Type dataType = typeOfT instanceof ParameterizedType
					? ((ParameterizedType) typeOfT).getActualTypeArguments()[0] : Object.class;
			result.setData(context.deserialize(data, dataType));
		}
		return result;
	}
}
