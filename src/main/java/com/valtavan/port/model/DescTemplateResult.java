/*
 * Types a server reply whose payload is a list of description templates, each carrying fid,
 * description and roomLibrarySource strings.
 */
package com.valtavan.port.model;

import com.valtavan.erp.model.ReturnResult;

import java.io.Serializable;
import java.util.List;

public class DescTemplateResult extends ReturnResult<List<DescTemplateResult.DescTemplate>>{
    public static class DescTemplate implements Serializable{
        public String fid;
        public String description;
        public String roomLibrarySource;
    }
}
