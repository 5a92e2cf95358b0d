/*
 * Types a server reply whose payload is a list of title templates, each carrying fid, title and
 * roomLibrarySource strings.
 */
package com.valtavan.port.model;

import com.valtavan.erp.model.ReturnResult;

import java.io.Serializable;
import java.util.List;

public class TitleTemplateResult extends ReturnResult<List<TitleTemplateResult.TitleTemplate>>{
    public static class TitleTemplate implements Serializable{
        public String fid;
        public String title;
        public String roomLibrarySource;
    }
}
