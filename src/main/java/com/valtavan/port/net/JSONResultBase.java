package com.valtavan.port.net;

import java.io.Serializable;

/**
 * Json结果实体基类。
 */
public class JSONResultBase implements Serializable{
   
}
