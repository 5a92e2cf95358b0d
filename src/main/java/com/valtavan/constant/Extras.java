package com.valtavan.constant;

/**
 * Intent extra 的键名
 */
public class Extras {

    public static final String STRING_KEY = "string_key";
    public static final String STRING_KEY1 = "string_key1";
    public static final String STRING_KEY2 = "string_key2";
    public static final String INT_KEY = "int_key";
    public static final String BOOLEAN_KEY = "boolean_key";
    public static final String BOOLEAN_KEY1 = "boolean_key1";
    public static final String BOOLEAN_KEY2 = "boolean_key2";
    public static final String BOOLEAN_KEY_FROM_JOIN = "boolean_key_from_join";
    public static final String OBJECT_KEY = "object_key";
    public static final String LIST_KEY = "list_key";
    public static final String OTHER_LIST_KEY = "other_list_key";
    public static final String CHECK_LIST_KEY = "check_list_key";
    public static final String ENUM_KEY = "enum_key";
    public static final String FORM_KEY = "form_key";

    public static final String HOUSE_STATE = "house_state";
    public static final String GARDEN_TYPE = "garden_type";
    public static final String FLOOR_NUM = "floor_num";
    public static final String FLOOR_ROOM_NUMBER = "floor_room_number";
    public static final String INVALID_REPUT_HOUSE = "invalid_reput_house";
    public static final String SALE_PERSON = "sale_person";

    //图片选择
    public static final String INTENT_EXTRA_IMAGES = "intent_extra_images";
    public static final String INTENT_EXTRA_LIMIT = "intent_extra_limit";
    public static final String INTENT_EXTRA_CHECKED = "intent_extra_checked";
    public static final String DEFAULT_IMAGE_URI = "default_image_uri";
    //最多可选图片数
    public static final int DEFAULT_IMG_LIMIT = 9;
}
