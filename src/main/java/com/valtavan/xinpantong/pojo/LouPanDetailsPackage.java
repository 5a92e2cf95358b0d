/*
 * Bundles three results for one property's detail view (the details, the contact list and other
 * data) so they can travel as one object. It can be built with all three at once, or built empty
 * and filled through the setters. Any getter may return null, so readers should check each one.
 */
package com.valtavan.xinpantong.pojo;

import com.valtavan.xinpantong.result.ContacterListResult;
import com.valtavan.xinpantong.result.LouPanDetailsResult;
import com.valtavan.xinpantong.result.LouPanOtherDataResult;

public class LouPanDetailsPackage {
    private LouPanDetailsResult louPanDetailsResult;
    private ContacterListResult contacterListResult;
    private LouPanOtherDataResult louPanOtherDataResult;

    public LouPanOtherDataResult getLouPanOtherDataResult() {
        return louPanOtherDataResult;
    }

    public void setLouPanOtherDataResult(LouPanOtherDataResult louPanOtherDataResult) {
        this.louPanOtherDataResult = louPanOtherDataResult;
    }

    public LouPanDetailsResult getLouPanDetailsResult() {
        return louPanDetailsResult;
    }

    public void setLouPanDetailsResult(LouPanDetailsResult louPanDetailsResult) {
        this.louPanDetailsResult = louPanDetailsResult;
    }

    public ContacterListResult getContacterListResult() {
        return contacterListResult;
    }

    /**
     * The parameter name differs from the field name, but the value goes into contacterListResult.
     */
    public void setContacterListResult(ContacterListResult contactorList) {
        this.contacterListResult = contactorList;
    }

    /**
     * Stores the three arguments as given; any of them may be null.
     */
    public LouPanDetailsPackage(LouPanDetailsResult louPanDetailsResult, ContacterListResult contacterListResult, LouPanOtherDataResult louPanOtherDataResult) {
        this.louPanDetailsResult = louPanDetailsResult;
        this.contacterListResult = contacterListResult;
        this.louPanOtherDataResult = louPanOtherDataResult;
    }

    /**
     * Leaves all three fields null until the setters run.
     */
    public LouPanDetailsPackage() {
    }
}
