/*
 * Turns an object's fields into text by reflection, as a bracketed name/value string, a list of
 * name/value pairs or a name-to-value map. It also copies seventeen point-of-interest fields from
 * a garden model into a map metadata model. The three reflective methods share one pattern: fetch
 * the fields, make each accessible, read it on the given object and build the result in field
 * order. Null input returns null, and a reflection failure prints the stack trace and returns null
 * instead of a partial result.
 */
package com.valtavan.common.util;

import com.valtavan.erp.model.GardenBean;
import com.valtavan.erp.model.MapMetaModel;
import com.valtavan.port.model.MyData;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bean的处理类.
 */
public class BeanUtil {
    /**
     * 日志记录器.
     */
    private static MyLogger mylogger = MyLogger.getLogger();

    public BeanUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * 简单的序列化.
     *
     * @param object 需要被简单序列化的对象
     * @return 返回简单序列化之后的描述说明 String
     */
    public static String getString(Object object) {
        if (object != null) {
            try {
                // Only fields declared in the object's own class are read, static ones included;
                // inherited fields are left out.
                Field[] field = object.getClass().getDeclaredFields();
                StringBuffer strbuf = new StringBuffer("[");
                for (int i = 0; i < field.length && field.length > 0; i++) {
                    field[i].setAccessible(true);
                    // The last field gets no trailing separator, so fields a=1 and b=null give
                    // "[a: 1, b: null]", and a class without fields gives "[]".
                    if (i == (field.length - 1)) {
                        strbuf.append(field[i].getName() + ": " + field[i].get(object));
                    } else {
                        strbuf.append(field[i].getName() + ": " + field[i].get(object) + ", ");
                    }
                }
                strbuf.append("]");
                return strbuf.toString();
            } catch (SecurityException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 把一个对象的属性、属性对应的值放到一个list集合里面
     *
     * @param object 需要被简单序列化的对象
     * @return 返回简单序列化之后的描述说明 List
     */
    public static List<MyData> beanToList(Object object) {
        List<MyData> resultList = new ArrayList<MyData>();
        // The empty list made above is dropped, so null input yields null, not an empty list.
        if (object == null) {
            return null;
        } else {
            try {
                Field[] field = object.getClass().getDeclaredFields();
                String value;Object obj;
                for (int i = 0; i < field.length && field.length > 0; i++) {
                    field[i].setAccessible(true);
                    obj = field[i].get(object);
                    // A null field value becomes the empty string, so it cannot be told apart from
                    // a field that holds an empty string.
                    value = "";
                    if(obj != null){
                    	value = "" + obj;
                    }
                    // Every field is logged, serialVersionUID included, before the filter below.
                    mylogger.i(field[i].getName() + " :: " + value);
                    if (!"serialVersionUID".equals(field[i].getName())) {
                        resultList.add(new MyData(field[i].getName(), value));
                    }
                }
                return resultList;
            } catch (SecurityException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * 把一个对象的属性、属性对应的值放到一个map集合里面
     *
     * @param object 需要被简单序列化的对象
     * @param extendParent 为true时取公有字段（含父类），否则取本类声明的字段
     * @return 返回简单序列化之后的描述说明 Map
     */
    public static HashMap<String, String> beanToMap(Object object, boolean extendParent) {
        HashMap<String, String> resultMap = new HashMap<String, String>();
        if (object == null) {
            return null;
        } else {
            try {
                Field[] field;
                // getFields returns only public fields, inherited public ones included, so private
                // fields of the class itself are left out; getDeclaredFields returns all of the
                // class's own fields but none from parents.
                if (extendParent) {
                    field = object.getClass().getFields();
                } else {
                    field = object.getClass().getDeclaredFields();
                }
                String value;
                Object obj;
                for (int i = 0; i < field.length && field.length > 0; i++) {
                    field[i].setAccessible(true);
                    obj = field[i].get(object);
                    value = "";
                    if(obj != null){
                    	value = "" + obj;
                    }
                    mylogger.i(field[i].getName() + " :: " + value);
                    if (!"serialVersionUID".equals(field[i].getName())) {
                        // A name already in the map is overwritten, so when two returned fields
                        // share a name only the later one's value remains.
                        resultMap.put(field[i].getName(), value);
                    }
                }
                return resultMap;
            } catch (SecurityException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Assigns each field directly, with no conversion or null check on the values; a null
     * gardenModel throws NullPointerException on the first read.
     */
    public static MapMetaModel getMapMetaModel(GardenBean gardenModel) {
        MapMetaModel mapMetaModel = new MapMetaModel();
        mapMetaModel.HOSPITAL = gardenModel.HOSPITAL;
        mapMetaModel.GAS_STATION = gardenModel.GAS_STATION;
        mapMetaModel.BANK = gardenModel.BANK;
        mapMetaModel.MALL = gardenModel.MALL;
        mapMetaModel.BUS = gardenModel.BUS;
        mapMetaModel.METRO = gardenModel.METRO;
        mapMetaModel.SUPERMARKET = gardenModel.SUPERMARKET;
        mapMetaModel.PARK = gardenModel.PARK;
        mapMetaModel.REPAST = gardenModel.REPAST;
        mapMetaModel.FACTORY = gardenModel.FACTORY;
        mapMetaModel.KINDERGARTEN = gardenModel.KINDERGARTEN;
        mapMetaModel.PRIMARY_SCHOOL = gardenModel.PRIMARY_SCHOOL;
        mapMetaModel.JUNIOR_SCHOOL = gardenModel.JUNIOR_SCHOOL;
        mapMetaModel.MIDDLE_SCHOOL = gardenModel.MIDDLE_SCHOOL;
        mapMetaModel.UNIVERSITY = gardenModel.UNIVERSITY;
        mapMetaModel.HIGH_VOLTAGE_ELECTRICITY_FACILITY = gardenModel.HIGH_VOLTAGE_ELECTRICITY_FACILITY;
        mapMetaModel.DISPOSAL_FACILITY = gardenModel.DISPOSAL_FACILITY;
        return mapMetaModel;
    }
}
