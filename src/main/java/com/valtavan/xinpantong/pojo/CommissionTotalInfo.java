/*
 * Groups a list of CommissionInfo entries with paid and unpaid totals stored as floats. The totals
 * are kept apart from the list, and nothing here recomputes them from it. The list is null until
 * it is set.
 */
package com.valtavan.xinpantong.pojo;

import java.util.List;

public class CommissionTotalInfo {
    private List<CommissionInfo> commissionList;
    private float paidCommission;
    private float unPaidCommission;
    public List<CommissionInfo> getCommissionList() {
        return commissionList;
    }
    public void setCommissionList(List<CommissionInfo> commissionList) {
        this.commissionList = commissionList;
    }
    public float getPaidCommission() {
        return paidCommission;
    }
    public void setPaidCommission(float paidCommission) {
        this.paidCommission = paidCommission;
    }
    public float getUnPaidCommission() {
        return unPaidCommission;
    }
    public void setUnPaidCommission(float unPaidCommission) {
        this.unPaidCommission = unPaidCommission;
    }
}
