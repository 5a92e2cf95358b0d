package com.valtavan.erp.activity;

import com.valtavan.erp.fragment.QuantifyWorkFragment;
import com.valtavan.erp.qenum.QuantifiyInexTypeEnum;
import com.valtavan.port.model.ModelWrapper;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertTrue;

/** Job "performance": the figures of a chosen period, summed by the server from its work records. */
public class QuantifyTest extends ReportScreens {

    private static final ModelWrapper.QuantifyDate MARCH = new ModelWrapper.QuantifyDate("2019-03-01", "2019-03-31");

    @Test
    public void aBrokersFiguresAndRanksShowForThePeriod() {
        login("13800000001", "123456", ERPMainActivity.class);
        // no screen of the app hosts the performance pages
        FragmentHost page = show(QuantifyWorkFragment.newInstance(MARCH, "SALESMAN", QuantifiyInexTypeEnum.HOUSE));
        // 拓房: 3 new in March, 3 up to its end, second of the store behind 王强's 4
        int row = Collections.indexOfSubList(texts(page), Arrays.asList("拓房", "3", "3", "2"));
        assertTrue(texts(page).toString(), row >= 0);
    }

    @Test
    public void aManagerSeesTheFiguresOfEachBroker() {
        login("13800000002", "123456", ERPMainActivity.class);
        FragmentHost page = show(QuantifyWorkFragment.newInstance(MARCH, "MANAGER", QuantifiyInexTypeEnum.HOUSE));
        click(page, "tv_view_list");
        QuantifyNextdataActivity next = host.runUntil(QuantifyNextdataActivity.class, 5000);
        host.run(1000);
        assertTrue(host.describe(), Collections.indexOfSubList(host.texts(), Arrays.asList("1", "王强", "4", "2", "1")) >= 0);
    }
}
