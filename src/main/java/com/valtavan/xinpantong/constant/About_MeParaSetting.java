/*
 * Empty constant interface that declares no settings parameters or members.
 */
package com.valtavan.xinpantong.constant;

public interface About_MeParaSetting {

}
