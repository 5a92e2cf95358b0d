/*
 * Saves LouPanInfo objects as JSON strings in a private SharedPreferences file keyed by id, and
 * reads them all back. Every public method first calls creatSharedPreferencesIfNotExist, which
 * fills the shared static preferences field. That call must stay first in each method.
 * addLouPanInfo writes asynchronously with apply, while clearAll blocks on commit and returns
 * whether the write succeeded.
 */
package com.valtavan.xinpantong.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valtavan.xinpantong.pojo.LouPanInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class LouPanInfoCache {

    public static SharedPreferences preferences;
    /**
     * String.hashCode is deterministic, so the file name is the same on every run.
     */
    public static final String LOUPANCACHE = "LouPancache" + "http://loupan.example".hashCode();

    /**
     * Returns null, not an empty list, when nothing is stored. Entries that fail to parse are
     * logged and skipped, so the list can be shorter than the stored map. Order follows the map's
     * values and is not defined.
     */
    public static List<LouPanInfo> getAll(Context context){

        creatSharedPreferencesIfNotExist(context);
        Map<String, ?> map = preferences.getAll();
        List<LouPanInfo> louPanInfos = null;
        if (map != null && !map.isEmpty()) {
            louPanInfos = new ArrayList<>();
            Collection<?> collection =  map.values();
            Gson gson = new Gson();
            for (Object object:collection){
                    try {
                       LouPanInfo louPanInfo = gson.fromJson(object.toString(),LouPanInfo.class);
                        if (louPanInfo!=null){
                            louPanInfos.add(louPanInfo);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
            }
        }
        return louPanInfos;
    }



    /**
     * The key is the id as decimal text. A second info with id 42 overwrites key "42" rather than
     * adding another entry.
     */
    public static void addLouPanInfo(Context context,LouPanInfo louPanInfo){
        creatSharedPreferencesIfNotExist(context);
        Gson gson = new Gson();
        int id = louPanInfo.getId();
        String key = "" + id;
        String value = gson.toJson(louPanInfo);
        if (!TextUtils.isEmpty(value)){
            preferences.edit().putString(key,value).apply();
        }

    }


    /**
     * Only the first context passed is used; later calls return the cached instance whatever
     * context they pass.
     */
    public static SharedPreferences creatSharedPreferencesIfNotExist(Context context){
        if (preferences == null){
            preferences = context.getSharedPreferences(LOUPANCACHE,Context.MODE_PRIVATE);
        }
        return preferences;
    }


    public static boolean clearAll(Context context){
        creatSharedPreferencesIfNotExist(context);
        return   preferences.edit().clear().commit();
    }
}
