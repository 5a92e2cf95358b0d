package com.valtavan.common.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson 反序列化为自然的Java类型: objects → Map, arrays → List, whole numbers → Integer (Long
 * beyond int, else Double), text → String, true/false → Boolean, null → null
 */
public class NaturalDeserializer implements JsonDeserializer<Object> {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        } else if (json.isJsonPrimitive()) {
            return toPrimitive(json.getAsJsonPrimitive());
        } else if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            List<Object> list = new ArrayList<Object>(array.size());
            for (JsonElement element : array) {
                list.add(deserialize(element, typeOfT, context));
            }
            return list;
        } else {
            JsonObject object = json.getAsJsonObject();
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                map.put(entry.getKey(), deserialize(entry.getValue(), typeOfT, context));
            }
            return map;
        }
    }

    private Object toPrimitive(JsonPrimitive primitive) {
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        } else if (primitive.isString()) {
            return primitive.getAsString();
        }
        double value = primitive.getAsDouble();
        if (value == Math.rint(value) && value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            return (int) value;
        } else if (value == Math.rint(value) && Math.abs(value) < Long.MAX_VALUE) {
            try {
                return primitive.getAsBigDecimal().longValueExact();
            } catch (ArithmeticException e) {
                return (long) value;
            }
        }
        return value;
    }
}
