/*
 * Support code for the quantify statistics screens. It opens the date picker activity, renders a
 * QuantifyDate as label text, sorts a day span into a preset enum, builds the default date range
 * for a role, stamps type names and descriptions onto indicator blocks, and maps a role to its
 * rank type. The default ranges built by getQuantifyDatefromJob are seven days or one day ending
 * yesterday, which are the spans calcDateRegoin recognises as LastWeek and Yesterday.
 */
package com.valtavan.erp.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.QuantifiyDateActivity;
import com.valtavan.erp.qenum.QuantifyRankTypeEnum;
import com.valtavan.erp.qenum.QuantifyRoleTypeEnum;
import com.valtavan.erp.qenum.QuantifySampleDateEnum;
import com.valtavan.erp.qenum.QuantifyTypeEnum;
import com.valtavan.port.model.ModelWrapper;

import java.util.Calendar;
import java.util.Date;

public class QuantifyUtil {
    public static void gotoChangeQuantifyDate(Activity activity, ModelWrapper.QuantifyDate qdate, String rankType) {
        Intent intent = new Intent(activity, QuantifiyDateActivity.class);
        // putExtra accepts this only because QuantifyDate is Serializable or Parcelable. The date
        // and rank type travel under the generic OBJECT_KEY and STRING_KEY.
        intent.putExtra(Extras.OBJECT_KEY, qdate);
        intent.putExtra(Extras.STRING_KEY, rankType);
        activity.startActivity(intent);
    }

    public static void formatQuantifyDate(TextView leftText, ModelWrapper.QuantifyDate qdate) {
        if(leftText != null && qdate != null ) {
            // A non-empty desc wins. Otherwise begin and end are read as yy-MM-dd and shown as
            // yy/MM/dd, joined by a hyphen. A null view or date leaves the text unchanged.
            if(TextUtils.isEmpty(qdate.desc)) {
                Date date1 = DateTimeUtils.covertStr2Date(qdate.begin, "yy-MM-dd");
                Date date2 = DateTimeUtils.covertStr2Date(qdate.end, "yy-MM-dd");

                String dateStr1 = DateTimeUtils.covertDate2Str(date1, "yy/MM/dd");
                String dateStr2 = DateTimeUtils.covertDate2Str(date2, "yy/MM/dd");

                leftText.setText(dateStr1 + "-" + dateStr2);
            } else {
                leftText.setText(qdate.desc);
            }
        }
    }

    public static QuantifySampleDateEnum calcDateRegoin(Date startDate, Date endDate) {
        QuantifySampleDateEnum ret = null;
        // Adding 1 counts both endpoints, so a span whose daysBetween is 6 gives 7 and maps to
        // LastWeek.
        long days = DateTimeUtils.daysBetween(startDate, endDate) + 1;

        if (days == 30) {
            ret = QuantifySampleDateEnum.LastMonth;
        } else if (days == 7) {
            ret = QuantifySampleDateEnum.LastWeek;
        } else if (days == 1 && DateTimeUtils.isSameDay(endDate, DateTimeUtils.getYesterday())) {
            ret = QuantifySampleDateEnum.Yesterday;
        }

        return ret;
    }

    public static ModelWrapper.QuantifyDate getQuantifyDatefromJob(String role) {
        Date endDate;
        Date startDate;
        Date today = DateTimeUtils.getCurrentDay();

        ModelWrapper.QuantifyDate quantifyDate;
        // TextUtils.equals is null-safe, so a null role takes the else branch.
        if (TextUtils.equals(QuantifyRoleTypeEnum.SALESMAN.name(), role)) {
            // Salesmen get seven days inclusive: end is yesterday and start is six days before it,
            // both formatted yyyy-MM-dd with a fixed description label.
            endDate = DateTimeUtils.offsiteDate(today, Calendar.DATE, -1);
            startDate = DateTimeUtils.offsiteDate(endDate, Calendar.DATE, -6);

            String beginDate = DateTimeUtils.covertDate2Str(startDate, "yyyy-MM-dd");
            String endOfDate = DateTimeUtils.covertDate2Str(endDate, "yyyy-MM-dd");
            quantifyDate = new ModelWrapper.QuantifyDate(beginDate, endOfDate, "近7天");
        } else {
            // Every other role gets yesterday as both begin and end.
            Date yesterday = DateTimeUtils.offsiteDate(today, Calendar.DATE, -1);
            String date = DateTimeUtils.covertDate2Str(yesterday, "yyyy-MM-dd");
            quantifyDate = new ModelWrapper.QuantifyDate(date, date, "昨日");
        }

        return quantifyDate;
    }

    /**
     * The wrapped data must be non-null. Each present block gets its enum name as type and the
     * enum's description as typeDesc, and cornet takes the CALLIN type.
     */
    public static void setQuantifyDataDesc(ModelWrapper.QuantifyIndexWrappedData quantifyIndexWrappedData) {
        setTargetDesc(quantifyIndexWrappedData.house, QuantifyTypeEnum.HOUSE.name(), QuantifyTypeEnum.HOUSE.getDesc());
        setTargetDesc(quantifyIndexWrappedData.survey, QuantifyTypeEnum.SURVEY.name(), QuantifyTypeEnum.SURVEY.getDesc());
        setTargetDesc(quantifyIndexWrappedData.maintain, QuantifyTypeEnum.MAINTAIN.name(), QuantifyTypeEnum.MAINTAIN.getDesc());
        setTargetDesc(quantifyIndexWrappedData.key, QuantifyTypeEnum.KEY.name(), QuantifyTypeEnum.KEY.getDesc());
        setTargetDesc(quantifyIndexWrappedData.entrust, QuantifyTypeEnum.ENTRUST.name(), QuantifyTypeEnum.ENTRUST.getDesc());
        setTargetDesc(quantifyIndexWrappedData.publish, QuantifyTypeEnum.PUBLISH.name(), QuantifyTypeEnum.PUBLISH.getDesc());

        setTargetDesc(quantifyIndexWrappedData.privateCustomer, QuantifyTypeEnum.PRIVATECUSTOMER.name(), QuantifyTypeEnum.PRIVATECUSTOMER.getDesc());
        setTargetDesc(quantifyIndexWrappedData.customerLead, QuantifyTypeEnum.CUSTOMER_LEAD.name(), QuantifyTypeEnum.CUSTOMER_LEAD.getDesc());
        setTargetDesc(quantifyIndexWrappedData.cornet, QuantifyTypeEnum.CALLIN.name(), QuantifyTypeEnum.CALLIN.getDesc());
    }

    private static void setTargetDesc(ModelWrapper.TargetData targetData, String type, String desc) {
        // Absent blocks are skipped rather than created.
        if (targetData != null) {
            targetData.type = type;
            targetData.typeDesc = desc;
        }
    }

    public static String getRankType(String role) {
        // Roles other than the four checked below, including SALESMAN and null, return an empty
        // string.
        String rankType = "";
        if (TextUtils.equals(role, QuantifyRoleTypeEnum.MANAGER.name())) {
            rankType = QuantifyRankTypeEnum.BROKER_ON_BRANCH.name();
        } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.REGIONAL.name())) {
            rankType = QuantifyRankTypeEnum.BRANCH_ON_AREA.name();
        } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.VICEPRISIDENT.name())) {
            rankType = QuantifyRankTypeEnum.AREA_ON_REGION.name();
        } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.GENERALMANAGER.name())) {
            rankType = QuantifyRankTypeEnum.REGION_ON_COMPANY.name();
        }
        return rankType;
    }


}
