/*
 * Reply type whose payload is a list of enum options, each with a label, value and optional
 * from/to range.
 */
package com.valtavan.port.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 枚举接口
 *
 */
public class PKTEnumInfoResult2 extends PortReturnResult<List<PKTEnumInfoResult2.TKBKEYValueFromTO>>{

    public static class TKBKEYValueFromTO implements Serializable{
        private static final long serialVersionUID = -711512004217110661L;
        /**
         * JSON "value" fills name, and JSON "name" fills value.
         */
        @SerializedName("value")
        public String name;
        @SerializedName("name")
        public String value = "不限";
        public String from;
        public String to;
    }
}
