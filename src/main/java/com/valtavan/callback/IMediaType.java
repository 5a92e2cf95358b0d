/*
 * Image provider that also reports its media type through getMeidaTye.
 */
package com.valtavan.callback;

import com.valtavan.erp.qenum.MediaType;

public interface IMediaType extends ImageProvider {
    MediaType getMeidaTye();
}
