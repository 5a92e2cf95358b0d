/*
 * Keeps one LouPanFilterPara for the whole process behind a lazily created singleton. The getter
 * returns that same mutable object, so one caller's changes are visible to every other caller.
 */
package com.valtavan.xinpantong.manager;

import com.valtavan.xinpantong.pojo.LouPanFilterPara;

public class LoupanFilterParaManager {
    private static LoupanFilterParaManager loupanFilterParaManager;
    private LouPanFilterPara loupanFilterPara = new LouPanFilterPara();


    /**
     * Synchronized so that only one instance is ever created.
     */
    public synchronized static LoupanFilterParaManager getInstance()
    {
        if (loupanFilterParaManager == null)
        {
            loupanFilterParaManager = new LoupanFilterParaManager();
        }

        return loupanFilterParaManager;
    }

    public LouPanFilterPara getLoupanFilterPara() {
        return loupanFilterPara;
    }
}
