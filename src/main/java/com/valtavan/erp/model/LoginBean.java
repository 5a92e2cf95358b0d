/*
 * Empty model type with no fields or methods, so instances carry no data.
 */
package com.valtavan.erp.model;

public class LoginBean {
}
