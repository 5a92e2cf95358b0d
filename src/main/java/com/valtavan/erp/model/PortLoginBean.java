/*
 * Serializable type with no fields apart from its fixed serialization version id.
 */
package com.valtavan.erp.model;

import java.io.Serializable;

public class PortLoginBean implements Serializable {

    private static final long serialVersionUID = -3904722418214977986L;

}
