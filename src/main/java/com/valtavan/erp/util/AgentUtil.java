/*
 * Turns house, garden, price, role, key and image models into display strings and styled text for
 * an Android property UI, and adds small lookups, merges and checks over lists. joinStr is the
 * shared joiner, so most text builders drop null or empty parts rather than printing them. Price
 * and average text branches on HouseState: formatAvgSaleFinal and formatAvgRentFinal produce the
 * averages that calcHouseAVGPriceV421 puts into a PriceSpan, and a PriceSpanItem from it can then
 * be styled by formatPriceSpan. The span builders read colours through
 * QFTinkerApplicationContext.application, so it must be set before they run. The class keeps no
 * state of its own; sortCategoryByDayDiff and initSelectBuildList write into the objects passed
 * in.
 */
package com.valtavan.erp.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import com.android.qfangjoin.R;
import com.valtavan.callback.HouseListProvider;
import com.valtavan.callback.ImageProvider;
import com.valtavan.callback.ProgessCallback;
import com.valtavan.common.model.ICheckEntity;
import com.valtavan.common.model.UpLoadStatus;
import com.valtavan.common.util.BitmapHelper2;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.common.util.MathUtils;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.erp.model.CheckImage;
import com.valtavan.erp.model.HPPhoto;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.Images2;
import com.valtavan.erp.model.OtherImage;
import com.valtavan.erp.model.RoomImage;
import com.valtavan.erp.model.SearchGardenModel;
import com.valtavan.erp.qenum.HouseListTypeEnumV4;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.PhotoTypeEnum;
import com.valtavan.erp.qenum.PropertyTypeEnum;
import com.valtavan.erp.qenum.PropertyTypeSubclassEnum;
import com.valtavan.erp.qenum.RespHouseEnum;
import com.valtavan.erp.qenum.SaleManRoleEnum;
import com.valtavan.port.model.IAppointmentHouse;
import com.valtavan.port.model.IBuildSearch;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortRoomPagerResult;
import com.valtavan.tinker.util.QFTinkerApplicationContext;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static helpers; no field is kept between calls, so each method's result depends only
 * on its arguments and the objects they reach.
 */
public class AgentUtil {

    /**
     * Instances carry no state, so creating one has no effect on the static methods.
     */
    public AgentUtil() {
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only keeps a
        // reference to AntilazyLoad.str in the constructor.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * 拼接字段
     *
     * @param delim 分割符
     * @param arr   数组
     * @return joined分割结束
     */
    public static String joinStr(String delim, String... arr) {
        // Skips every null or empty item and puts the delimiter only between kept items, so no
        // delimiter appears at either end; for example joinStr("  ", "A", null, "", "B") gives "A
        // B".
        StringBuilder sb = new StringBuilder();
        for (String item : arr) {
            if (!TextUtils.isEmpty(item)) {
                if (sb.length() != 0) {
                    sb.append(delim);
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }

    /**
     * 格式化 室厅卫厨
     *
     * @return "3室2厅1厨1卫"
     */
    public static String formatHouseHuxing(HouseBean house) {
        // A null house gives "" rather than throwing.
        if (house == null) {
            return "";
        }
        // Counts are written in the fixed order bedroom, living room, kitchen, bathroom, and a
        // zero count is still printed, so 3, 2, 1, 1 gives "3室2厅1厨1卫" and 2, 0, 1, 1 gives
        // "2室0厅1厨1卫".
        StringBuilder sb = new StringBuilder();
        sb.append(house.getBedRoom()).append("室");
        sb.append(house.getLivingRoom()).append("厅");
        sb.append(house.getKitchen()).append("厨");
        sb.append(house.getBathRoom()).append("卫");
        return sb.toString();
    }
    
    public static String formatHouseTitle(ModelWrapper.HouseBase house) {
        if (house == null) {
            return "";
        }
        // Garden, building and room number are joined with two spaces; a missing part is dropped
        // with its separator.
        return joinStr("  ", house.gardenName, house.buildingName, house.roomNum);
    }

    /**
     * 格式化房源描述
     *
     * @param house
     * @return
     */
    public static String formatHouseSampleDesc(HouseBean house) {
        if (house == null) {
            return "";
        }
        // The room part carries the "室" suffix only when a room number is present.
        return joinStr("  ", house.getGardenName(), house.getBuildingName(), TextUtils.isEmpty(house.getRoomNumber()) ? "" : house.getRoomNumber() + "室");
    }

    /**
     * Returns the input unchanged only when it parses to a positive float, so "12.50" stays
     * "12.50" without reformatting, while "0", "-3", "abc", null and "" all give "".
     */
    public static String formatFloatPrice(String priceStr) {
        String desc = "";
        if (TextUtils.isEmpty(priceStr)) {
            desc = "";
        } else {
            try {
                // A NumberFormatException is swallowed, leaving desc as "".
                if (Float.parseFloat(priceStr) > 0) {
                    desc = priceStr;
                }
            } catch (NumberFormatException e) {

            }
        }
        return desc;
    }

    /**
     * Builds "price  pattern  area  property type", where the price part depends on the house
     * state.
     */
    public static String formatHouseDetail(ModelWrapper.HouseBase house) {
        if(house == null){
            return "";
        }
        HouseState state = HouseState.getEnumById(house.houseState);
        String houseStateStr = "";
        if(state!=null){
            // Sale-side states, RENT_SALE included, show the sale price with "万"; for RENT_SALE
            // the rent is not shown here.
            if(state == HouseState.SALE || state == HouseState.RENT_SALE || state == HouseState.COMPANY_SALED || state == HouseState.OUTSIDE_SALED){
                houseStateStr = house.price + "万";
            } else if(state == HouseState.RENT || state == HouseState.COMPANY_RENTED || state == HouseState.OUTSIDE_RENTED){
                houseStateStr = house.rent + "元";
            }
        }
        return joinStr("  ",houseStateStr, house.patternStr, house.buildArea, house.propertyTypeDesc);
    }
    
    /**
     * Maps each metadata id through SaleManRoleEnum.getEnumById; unknown ids are skipped, input
     * order is kept and duplicates are not removed. A null or empty list gives a new empty list,
     * never null.
     */
    public static List<SaleManRoleEnum> formatRoles(List<ModelWrapper.ValtaVanMetaData> data){
        ArrayList<SaleManRoleEnum> retList = new ArrayList<>();
        if(data == null || data.size() == 0){
           return retList;
        }
        for (ModelWrapper.ValtaVanMetaData item : data){
            SaleManRoleEnum result = SaleManRoleEnum.getEnumById(item.id);
            if(result!=null){
                retList.add(result);
            }
        }
        return retList;
    }

    /**
     * Collects each operationDesc that is not null or empty, in input order; a null or empty list
     * gives an empty list.
     */
    public static List<String> formatOperationData(List<ModelWrapper.OperationData> data){
        List<String> retList = new ArrayList<>();
        if(data == null || data.size() == 0){
           return retList;
        }
        for (ModelWrapper.OperationData item : data){
           if(!TextUtils.isEmpty(item.operationDesc)){
               retList.add(item.operationDesc);
           }
        }
        return retList;
    }
    
    /**
     * An empty selectedId gives ""; otherwise the id picks one of three labels.
     */
    public static String foramtProperty(String selectedId, String isGuarantee) {
        StringBuilder buffer = new StringBuilder();
        if (!TextUtils.isEmpty(selectedId)) {
            boolean isGuaranteeFlag = false;
            // Only the exact text "YES" turns the guarantee flag on; "yes" or any other value
            // leaves it off.
            if (!TextUtils.isEmpty(isGuarantee) && "YES".equals(isGuarantee)) {
                isGuaranteeFlag = true;
            }
            // A value that cannot be parsed stays 0, which falls into the final branch, so "abc"
            // gives "未满2年".
            Integer selectdIndex = 0;
            try {
                selectdIndex = Integer.parseInt(selectedId);
            } catch (Exception error) {
            }
            // Id 5 gives "满5唯一" when guaranteed and "满5年" otherwise; id 2 gives "满2年"; every other
            // number, such as 3 or 0, gives "未满2年".
            if (selectdIndex.intValue() == 5) {
                buffer.append(isGuaranteeFlag ? "满5唯一" : "满5年");
            } else if (selectdIndex.intValue() == 2) {
                buffer.append("满2年");
            } else {
                buffer.append("未满2年");
            }
        }
        return buffer.toString();
    }

    /**
     * 格式化 房源 列 名称/室号/户型/面积
     *
     * @param house
     */
    public static String formatHouseListDesc(HouseListProvider house) {
        // Joins building name, room number with "室", pattern and area with single spaces, adding a
        // space only when something precedes it; house must not be null. Building "B2", room
        // "301", pattern "3室2厅" and area 89.5 give "B2 301室 3室2厅 89.5m²".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(house.getBuildingName())) {
            sb.append(house.getBuildingName());
        }
        if (!TextUtils.isEmpty(house.getRoomNumber())) {
            if (sb.length() != 0) {
                sb.append(" ");
            }
            sb.append(house.getRoomNumber()).append("室");
        }
        if (!TextUtils.isEmpty(house.getPattern())) {
            if (sb.length() != 0) {
                sb.append(" ");
            }
            sb.append(house.getPattern());
        }
        // A zero area is treated as missing and left out; any other value is appended as its raw
        // number followed by "m²".
        if (house.getRawBuildArea() != 0) {
            if (sb.length() != 0) {
                sb.append(" ");
            }
            sb.append(house.getRawBuildArea()).append("m²");
        }
        return sb.toString();
    }

    /**
     * 格式化 房源 列 名称/室号/
     * @param house
     * @return
     */
    public static String formatHouseListDesc1(HouseBean house) {
        // Like formatHouseListDesc, but the layout comes from the four counts of the HouseBean and
        // is always written, even when counts are zero.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(house.getBuildingName())) {
            sb.append(house.getBuildingName());
        }
        if (!TextUtils.isEmpty(house.getRoomNumber())) {
            if (sb.length() != 0) {
                sb.append(" ");
            }
            sb.append(house.getRoomNumber()).append("室");
        }
        if (sb.length() != 0) {
            sb.append(" ");
        }
        // The order here is bedroom, living room, bathroom, kitchen ("3室2厅1卫1厨"), which differs
        // from the bedroom, living room, kitchen, bathroom order of formatHouseHuxing.
        sb.append(
                house.getBedRoom() + "室" + house.getLivingRoom() + "厅" + house.getBathRoom()
                        + "卫" + house.getKitchen() + "厨"
        );
        if (house.getRawBuildArea() != 0) {
            if (sb.length() != 0) {
                sb.append(" ");
            }
            sb.append(house.getRawBuildArea()).append("m²");
        }
        return sb.toString();
    }
    
    /**
     * Writes building name and room number with "室", then the area when it is non-zero; house must
     * not be null.
     */
    public static String formatBuildingListDesc(HouseListProvider house) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(house.getBuildingName())) {
            sb.append(house.getBuildingName());
        }
        if (!TextUtils.isEmpty(house.getRoomNumber())) {
            if (sb.length() != 0) {
                sb.append(" ");
            }
            sb.append(house.getRoomNumber()).append("室");
        }
        if (sb.length() != 0) {
            sb.append(" ");
        }
        // A zero area is treated as missing, so only the building and room part remains.
        if (house.getRawBuildArea() != 0) {
            if (sb.length() != 0) {
                sb.append(" ");
            }
            sb.append(house.getRawBuildArea()).append("m²");
        }
        return sb.toString();
    }

    /**
     * 格式化房源列附加消息:
     *
     * @param house         有大区域/物业类型/时间
     * @param showReaseTime 是否显示时间部分
     */
    public static String formatHouseListAttach(HouseListProvider house, boolean showReaseTime) {
        // Joins area name, property type description and, when asked, a time or operation detail
        // with single spaces; house must not be null.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(house.getGeographeAreaName())) {
            sb.append(house.getGeographeAreaName());
        }
        if (!TextUtils.isEmpty(house.getPropertyTypeName())) {
            if (sb.length() != 0) {
                sb.append(" ");
            }
            // The property type name from the provider is looked up as an id of PropertyTypeEnum,
            // and only a match adds its description.
            PropertyTypeEnum propertyType = PropertyTypeEnum.getEnumById(house.getPropertyTypeName());
            if (propertyType != null) {
                sb.append(propertyType.getDesc());//类型
            }
        }
        // The time part is only considered when the caller asks for it, and it needs a known
        // HouseState.
        if (showReaseTime) {
            String time = "";
            HouseState state = HouseState.getEnumById(house.getHouseState());
            if (state != null) {
                // States whose isYouxiao() is true use the receive detail; other states prefer the
                // operation detail and fall back to the receive detail when it is empty, the same
                // choice formatHouseDetailDesc makes.
                if (HouseState.valueOf(house.getHouseState()).isYouxiao()) {
                    time = house.getNewReceiveDetail();
                } else {
                    if (TextUtils.isEmpty(house.getOperationDetail())) {
                        time = house.getNewReceiveDetail();
                    } else {
                        time = house.getOperationDetail();
                    }
                }
            }
            // An empty time adds nothing, so no trailing space is left from this step.
            if (!TextUtils.isEmpty(time)) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(time);
            }
        }
        return sb.toString();
    }

    /**
     * 格式化 房源价格
     *
     * @param saleStr
     * @param rentStr
     * @return
     */
    public static String formatHousePirceV415(HouseState state, String saleStr, String rentStr) {
        // A null state gives ""; unparseable or null price strings are treated as 0.
        if (state == null) {
            return "";
        }
        double sale = 0;
        try {
            sale = Double.parseDouble(saleStr);
        } catch (Exception e) {

        }
        double rent = 0;
        try {
            rent = Double.parseDouble(rentStr);
        } catch (Exception e) {

        }
        StringBuilder sb = new StringBuilder();
        // Values are rounded with Math.round before formatting with pattern "#", so a sale of
        // "158.6" gives "159万"; a zero or missing sale price gives "暂无".
        if (state == HouseState.SALE || state == HouseState.COMPANY_SALED || state == HouseState.OUTSIDE_SALED) {
            if (sale > 0) {
                sb.append(new DecimalFormat("#").format(Math.round(sale))).append("万");
            } else {
                sb.append("暂无");
            }
        } else if (state == HouseState.RENT || state == HouseState.COMPANY_RENTED || state == HouseState.OUTSIDE_RENTED) {
            if (rent > 0) {
                sb.append(new DecimalFormat("#").format(Math.round(rent))).append("元");
            } else {
                sb.append("暂无");
            }
        } else if (state == HouseState.RENT_SALE) {
            if (sale > 0) {
                sb.append(new DecimalFormat("#").format(Math.round(sale))).append("万");
            }
            // In RENT_SALE, " | " is added only when both parts are written, and a missing part is
            // just left out. States not listed give "".
            if (sb.length() > 0 && rent > 0) {
                sb.append(" | ");
            }
            if (rent > 0) {
                sb.append(new DecimalFormat("#").format(Math.round(rent))).append("元");
            }
        }
        return sb.toString();
    }

    /**
     * 格式化显示金额
     * <p/>
     * 有入口类型 typeName 时按入口类型显示,否则按房源状态显示
     *
     * @param house
     * @param state
     * @return
     */
    public static String formatHousePrice(HouseListProvider house, HouseState state, String typeName) {
        // Chooses the price text either by the entry type in typeName or, when that is empty, by
        // the house state; a null state gives "" and house must not be null otherwise.
        if (state == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(typeName)) {
            // With an entry type, the DATA, STOP and NEW states show no price at all.
            if (state == HouseState.DATA || state == HouseState.STOP || state == HouseState.NEW) {
                return "";
            }
            // Only typeName equal to "SALE" shows the sale price; any other non-empty typeName,
            // not only "RENT", shows the rent as "元/月".
            if (TextUtils.equals(typeName, HouseState.SALE.name())) {
                if (house.getRawPrice() > 0) {
                    // Sale prices go through MathUtils.getPrettyNumber, while rents are rounded
                    // with Math.round and formatted with "#".
                    sb.append(MathUtils.getPrettyNumber(house.getRawPrice())).append("万");
                } else {
                    sb.append("暂无");
                }
            } else {
                if (house.getRawRent() > 0) {
                    sb.append(new DecimalFormat("#").format(Math.round(house.getRawRent()))).append("元/月");
                } else {
                    sb.append("暂无");
                }
            }
        } else {
            // Without an entry type, RENT_SALE is shown as a sale price; states outside both
            // groups give "".
            if (state == HouseState.SALE || state == HouseState.RENT_SALE || state == HouseState.COMPANY_SALED || state == HouseState.OUTSIDE_SALED) {
                if (house.getRawPrice() > 0) {
                    sb.append(MathUtils.getPrettyNumber(house.getRawPrice())).append("万");
                } else {
                    sb.append("暂无");
                }
            } else if (state == HouseState.RENT || state == HouseState.COMPANY_RENTED || state == HouseState.OUTSIDE_RENTED) {
                if (house.getRawRent() > 0) {
                    sb.append(new DecimalFormat("#").format(Math.round(house.getRawRent()))).append("元/月");
                } else {
                    sb.append("暂无");
                }
            }
        }
        return sb.toString();
    }

    /**
     * A negative dayDiff, such as the -1 that sortCategoryByDayDiff sets for a missing date, or a
     * null list type gives "".
     */
    public static String formatHouseDayDiff(int dayDiff, HouseListTypeEnumV4 listType) {
        if (dayDiff < 0 || listType == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // Only 0 means today ("今日" plus the list type text); any positive value, which
        // sortCategoryByDayDiff clamps to 1, gives "最近" plus the same text.
        if (dayDiff == 0) {
            sb.append("今日").append(listType.getDesc());
        } else {
            sb.append("最近").append(listType.getDesc());
        }
        return sb.toString();
    }

    /**
     * 按创建/接收日期计算与今天的天数差 dayDiff
     *
     * @param newItems
     * @param changeType
     */
    public static void sortCategoryByDayDiff(List<? extends HouseListProvider> newItems, HouseListTypeEnumV4 changeType) {
        // Does not reorder the list; it writes a dayDiff into each item so that formatHouseDayDiff
        // can label it. Null or empty input, or a null type, leaves everything untouched, and list
        // types other than the three handled are ignored.
        if (newItems == null || newItems.size() == 0 || changeType == null) {
            return;
        }

        // For browser history and SUNPAN each item must be a ModelWrapper.HouseListBase, because
        // the cast otherwise throws ClassCastException; the date used is createTime.
        if (changeType == HouseListTypeEnumV4.BROWSER_HISTORY
                || changeType == HouseListTypeEnumV4.SUNPAN) {
            for (HouseListProvider item : newItems) {
                ModelWrapper.HouseListBase m = (ModelWrapper.HouseListBase) item;
                if (TextUtils.isEmpty(m.createTime)) {
                    m.dayDiff = -1;
                } else {
                    // The date text is read with the pattern "yyyy-MM-dd" and compared with the
                    // current day; any positive difference becomes 1, 0 stays 0, and a negative
                    // result is kept and later shows no label.
                    int days = DateTimeUtils.differentDays(DateTimeUtils.covertStr2Date(m.createTime, "yyyy-MM-dd"), DateTimeUtils.getCurrentDay());//时间比较
                    days = days > 0 ? 1 : days;
                    m.dayDiff = days;//0今天 1非今天
                }
            }
        } else if (changeType == HouseListTypeEnumV4.VALID) {
            // For the VALID list each item must be a HouseBean, and the date used is
            // newReceiveDate; an empty date sets -1.
            for (HouseListProvider item : newItems) {
                HouseBean m = (HouseBean) item;
                if (TextUtils.isEmpty(m.newReceiveDate)) {
                    m.dayDiff = -1;
                } else {
                    int days = DateTimeUtils.differentDays(DateTimeUtils.covertStr2Date(m.newReceiveDate, "yyyy-MM-dd"), DateTimeUtils.getCurrentDay());//时间比较
                    days = days > 0 ? 1 : days;
                    m.dayDiff = days;//0今天 1非今天
                }
            }
        }
    }

    /**
     * 包含 全景照 室内照 其他照 户型图
     *
     * @param images2         房源照片信息
     * @param compressedParam 缩略图压缩成高宽
     * @return
     */
    public static List<HPPhoto> getAllDisplayImages(Images2 images2, String compressedParam) {
        // Builds one flat photo list in a fixed order: the first panorama only, then check images,
        // other images and layout images. A null Images2 gives an empty list.
        List<HPPhoto> retList = new ArrayList<>();
        if (images2 == null) {
            return retList;
        }

        if (images2.panoramaImages != null && images2.panoramaImages.size() > 0) {
            // An empty compressedParam keeps the raw URL; otherwise BitmapHelper2.getAutoSize
            // builds the sized URL from it.
            retList.add(new HPPhoto(
                    TextUtils.isEmpty(compressedParam) ? images2.panoramaImages.get(0).thumbnail : BitmapHelper2.getAutoSize(images2.panoramaImages.get(0).thumbnail, compressedParam),
                    0,
                    PhotoTypeEnum.PANORAMA
            ));
        }

        //室内照片
        if (images2.checkImageList != null && images2.checkImageList.size() > 0) {
            // The index passed to HPPhoto restarts at 0 in each group, so it is a position within
            // its group, not within retList.
            for (int i = 0; i < images2.checkImageList.size(); i++) {
                retList.add(new HPPhoto(
                        TextUtils.isEmpty(compressedParam) ? images2.checkImageList.get(i).url : BitmapHelper2.getAutoSize(images2.checkImageList.get(i).url, compressedParam),
                        i,
                        PhotoTypeEnum.ROOM
                ));
            }
        }
        //其他照片
        if (images2.otherImageList != null && images2.otherImageList.size() > 0) {
            // Other images are added with PhotoTypeEnum.ROOM, the same type as the check images,
            // and their index also starts at 0.
            for (int i = 0; i < images2.otherImageList.size(); i++) {
                retList.add(new HPPhoto(
                        TextUtils.isEmpty(compressedParam) ? images2.otherImageList.get(i).url : BitmapHelper2.getAutoSize(images2.otherImageList.get(i).url, compressedParam),
                        i,
                        PhotoTypeEnum.ROOM
                ));
            }
        }

        if (images2.layoutImages != null && images2.layoutImages.size() > 0) {
            // Layout images are tagged PhotoTypeEnum.LAYOUT with their own index from 0.
            for (int i = 0; i < images2.layoutImages.size(); i++) {
                retList.add(new HPPhoto(
                        TextUtils.isEmpty(compressedParam) ? images2.layoutImages.get(i).url : BitmapHelper2.getAutoSize(images2.layoutImages.get(i).url, compressedParam),
                        i,
                        PhotoTypeEnum.LAYOUT
                ));
            }
        }

        return retList;
    }

    /**
     * Wraps each garden media URL in an HPPhoto with its list index and no photo type, sized
     * through BitmapHelper2.getAutoSize when compressedParam is not empty.
     */
    public static List<HPPhoto> getGardenDisplayImages(ArrayList<String> medias, String compressedParam) {
        List<HPPhoto> retList = new ArrayList<>();
        if (medias == null || medias.size() <= 0) {
            return retList;
        }
        for (int i = 0; i < medias.size(); i++) {
            retList.add(new HPPhoto(
                    TextUtils.isEmpty(compressedParam) ? medias.get(i) : BitmapHelper2.getAutoSize(medias.get(i), compressedParam),
                    i
            ));

        }
        return retList;
    }

    /**
     * Joins property type, fitment standard, room code and a time text with two spaces; a null
     * item gives "".
     */
    public static String formatHouseDetailDesc(HouseBean item) {
        if (item == null) {
            return "";
        }
        String time = "";
        // An unknown state leaves the time empty; valid states use the receive detail, others
        // prefer the operation detail over it.
        HouseState state = HouseState.getEnumById(item.houseState);
        if (state != null) {
            if (state.isYouxiao()) {
                time = item.newReceiveDetail;
            } else {
                if (TextUtils.isEmpty(item.operationDetail)) {
                    time = item.newReceiveDetail;
                } else {
                    time = item.operationDetail;
                }
            }
        }
        return joinStr("  ", item.getFormatPropertyType(), item.getFormatFitmentStandard(), item.getRoomCode(), time);
    }

    /**
     * Returns only the time text that formatHouseDetailDesc would append, using the same state
     * rule, or "" for a null item or unknown state.
     */
    public static String formatHouseDetailDescv421(HouseBean item) {
        if (item == null) {
            return "";
        }
        String time = "";
        HouseState state = HouseState.getEnumById(item.houseState);//已撤销 则为撤销原因 其余为添加时间
        if (state != null) {
            if (state.isYouxiao()) {
                time = item.newReceiveDetail;

            } else {
                if (TextUtils.isEmpty(item.operationDetail)) {
                    time = item.newReceiveDetail;
                } else {
                    time = item.operationDetail;
                }
            }
        }
        return time;
    }

    /**
     * 求法:价格*10000/建筑面积
     *
     * @param house
     * @return
     */
    public static String formatHouseAvgSalePrice(HouseListProvider house) {
        // The price is in units of 10,000, hence the factor: a price of 158 over 211.2 m² is
        // 1,580,000 / 211.2, about 7481.06, passed to plainDescDouble with 0 decimals and followed
        // by "元/m²".
        return formatAvgSaleFinal(house, "元/m²");
    }

    /**
     * Rent per square metre is rent divided by area with no factor, for example 1800 / 19.89,
     * about 90.5.
     */
    public static String formatHouseAvgRentPrice(HouseListProvider house) {
        return formatAvgRentFinal(house, "元/m²");
    }

    /**
     * Writes nothing unless both price and area are greater than zero; the !(x > 0) form also
     * rejects a NaN floating value. The unit is appended as given, and calcHouseAVGPriceV421
     * passes "" to get only the number.
     */
    public static String formatAvgSaleFinal(HouseListProvider house, CharSequence unitCharSequence) {
        if (!(house.getRawPrice() > 0) || !(house.getRawBuildArea() > 0)) {
            return "";//缺少因子 不显示求法
        }
        StringBuilder sb = new StringBuilder();
        sb.append(MathUtils.plainDescDouble((double) (house.getRawPrice() * 10000 / house.getRawBuildArea()), 0)).append(unitCharSequence);
        return sb.toString();
    }

    /**
     * Same guard as the sale average, but on rent, and the rent is divided by the area without the
     * 10,000 factor.
     */
    public static String formatAvgRentFinal(HouseListProvider house, CharSequence unitCharSequence) {
        if (!(house.getRawRent() > 0) || !(house.getRawBuildArea() > 0)) {
            return "";//缺少因子 不显示求法
        }
        StringBuilder sb = new StringBuilder();
        sb.append(MathUtils.plainDescDouble((double) (house.getRawRent() / house.getRawBuildArea()), 0)).append(unitCharSequence);
        return sb.toString();

    }

    /**
     * Same calculation as formatAvgRentFinal, with the monthly unit "元/m²*月" fixed.
     */
    public static String formatBuildingAvgRentPrice(HouseListProvider house) {
        if (!(house.getRawRent() > 0) || !(house.getRawBuildArea() > 0)) {
            return "";//缺少因子 不显示求法
        }
        StringBuilder sb = new StringBuilder();
        sb.append(MathUtils.plainDescDouble((double) (house.getRawRent() / house.getRawBuildArea()), 0)).append("元/m²*月");
        return sb.toString();
    }

    /**
     * Returns "" for a null item, an unknown property subtype or an unknown state.
     */
    public static String formatHouseAVGPriceV41(HouseBean item) {
        if (item == null) {
            return "";
        }
        PropertyTypeSubclassEnum ptEnum = PropertyTypeSubclassEnum.getEnumById(item.getPropertyType());
        if (ptEnum == null) {
            return "";
        }
        HouseState state = HouseState.getEnumById(item.houseState);
        if (state == null) {
            return "";
        }
        // Subtypes whose parent is neither BUILDING nor SHOP only show a sale average, for
        // sale-side states including RENT_SALE; rent states give "".
        if (ptEnum.getParent() != PropertyTypeEnum.BUILDING && ptEnum.getParent() != PropertyTypeEnum.SHOP) {
            if (state == HouseState.RENT_SALE || state == HouseState.SALE || state == HouseState.COMPANY_SALED || state == HouseState.OUTSIDE_SALED) {
                return formatHouseAvgSalePrice(item);
            } else {
                return "";
            }
        }
        // BUILDING and SHOP subtypes show the sale average for sale states and the rent average
        // for rent states.
        if (state == HouseState.SALE || state == HouseState.COMPANY_SALED || state == HouseState.OUTSIDE_SALED) {
            return formatHouseAvgSalePrice(item);
        } else if (state == HouseState.RENT || state == HouseState.COMPANY_RENTED || state == HouseState.OUTSIDE_RENTED) {//出租
            return formatHouseAvgRentPrice(item);
        } else if (state == HouseState.RENT_SALE) {
            // RENT_SALE appends both averages with "(售)" and "(租)" and no separator, for example
            // "7481元/m²(售)90元/m²(租)"; a missing part is left out.
            StringBuilder sb = new StringBuilder();
            String saleUnit = formatHouseAvgSalePrice(item);
            if (!TextUtils.isEmpty(saleUnit)) {
                sb.append(saleUnit).append("(售)");
            }

            String rentUnit = formatHouseAvgRentPrice(item);
            if (!TextUtils.isEmpty(rentUnit)) {
                sb.append(rentUnit).append("(租)");
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Needs a known property subtype and a known state, even though neither changes the result
     * once they are found.
     */
    public static String formatHouseAVGPriceBuilding(HouseBean item, String saleType) {
        if (item == null) {
            return "";
        }
        PropertyTypeSubclassEnum ptEnum = PropertyTypeSubclassEnum.getEnumById(item.getPropertyType());
        if (ptEnum == null) {
            return "";
        }
        HouseState state = HouseState.getEnumById(item.houseState);
        if (state == null) {
            return "";
        }

        // saleType must be exactly "sale" or "rent"; sale uses the square-metre sale average, rent
        // the monthly building rent average, and any other text gives "".
        if (TextUtils.equals("sale", saleType)) {
            return formatHouseAvgSalePrice(item);
        } else if (TextUtils.equals("rent", saleType)) {
            return formatBuildingAvgRentPrice(item);
        } else {
            return "";
        }
    }

    /**
     * The price is passed to plainDescDouble with 0 decimals; the average uses price times 10,000
     * over area for sales (158 and 211.2 give about 7481) and price over area for rents.
     */
    public static ModelWrapper.PriceSpanItem calcNoramlPrice(boolean isSale, double mainPrice, double buildArea) {
        ModelWrapper.PriceSpanItem hpSpanItem = new ModelWrapper.PriceSpanItem();
        hpSpanItem.price = MathUtils.plainDescDouble(mainPrice, 0);
        String priceAGGItem = "";
        // An area of zero or less leaves priceAGG as "" instead of dividing.
        if (buildArea > 0) {
            priceAGGItem = MathUtils.plainDescDouble(isSale ? (mainPrice * 10000 / buildArea) : (mainPrice / buildArea), 0);
        }
        hpSpanItem.priceAGG = priceAGGItem;
        return hpSpanItem;
    }

    /**
     * 按租售状态计算价格与均价,出租时只有建筑类型(BUILDING)才计算租金均价
     *
     * @param item
     * @return 无房源/物业类型/状态时为 null
     */
    public static ModelWrapper.PriceSpan calcHouseAVGPriceV421(HouseBean item) {
        // Only the field matching the state is filled, so callers must check sale and rent for
        // null; a known state outside the three groups returns a PriceSpan with neither set.
        if (item == null) {
            return null;
        }
        PropertyTypeSubclassEnum ptEnum = PropertyTypeSubclassEnum.getEnumById(item.getPropertyType());
        if (ptEnum == null) {
            return null;
        }
        HouseState state = HouseState.getEnumById(item.houseState);
        if (state == null) {
            return null;
        }

        ModelWrapper.PriceSpan priceSpan = new ModelWrapper.PriceSpan();
        if (state == HouseState.SALE || state == HouseState.COMPANY_SALED || state == HouseState.OUTSIDE_SALED) {
            ModelWrapper.PriceSpanItem hpSpanItem = new ModelWrapper.PriceSpanItem();
            hpSpanItem.price = MathUtils.plainDescDouble(item.price, 0);
            // The unit is "", so priceAGG is just the number, or "" when price or area is not
            // positive.
            String priceAGGItem = formatAvgSaleFinal(item, "");
            hpSpanItem.priceAGG = priceAGGItem;
            priceSpan.sale = hpSpanItem;//填充
            return priceSpan;
        } else if (state == HouseState.RENT || state == HouseState.COMPANY_RENTED || state == HouseState.OUTSIDE_RENTED) {//出租 非住宅才计算均价
            ModelWrapper.PriceSpanItem hpSpanItem = new ModelWrapper.PriceSpanItem();
            hpSpanItem.price = MathUtils.plainDescDouble(item.rent, 0);
            // For rents the average is set only when the subtype's parent is BUILDING; otherwise
            // priceAGG is left as PriceSpanItem sets it.
            if (ptEnum.getParent() == PropertyTypeEnum.BUILDING) {//非住宅求均价 如果有值
                String priceAGGItem = formatAvgRentFinal(item, "");
                hpSpanItem.priceAGG = priceAGGItem;
            }
            priceSpan.rent = hpSpanItem;//填充
            return priceSpan;
        }
        // RENT_SALE fills both sale and rent, building each item exactly as the single-state
        // branches do.
        if (state == HouseState.RENT_SALE) {
            ModelWrapper.PriceSpanItem hpSpanItem = new ModelWrapper.PriceSpanItem();
            hpSpanItem.price = MathUtils.plainDescDouble(item.price, 0);
            String priceAGGItem = formatAvgSaleFinal(item, "");
            hpSpanItem.priceAGG = priceAGGItem;
            priceSpan.sale = hpSpanItem;//填充

            // A new item is created for the rent side so the sale item stored above is not
            // changed.
            hpSpanItem = new ModelWrapper.PriceSpanItem();
            hpSpanItem.price = MathUtils.plainDescDouble(item.rent, 0);
            if (ptEnum.getParent() == PropertyTypeEnum.BUILDING) {//非住宅求均价 如果有值
                priceAGGItem = formatAvgRentFinal(item, "");
                hpSpanItem.priceAGG = priceAGGItem;
            }
            priceSpan.rent = hpSpanItem;//填充
            return priceSpan;
        }
        return priceSpan;
    }

    /**
     * Maps a responsibility level id to its description; an empty id or one RespHouseEnum does not
     * know gives "".
     */
    public static String formatHouseResp(String responsibilityLevel) {
        if (TextUtils.isEmpty(responsibilityLevel)) {
            return "";
        }
        RespHouseEnum respHouseEnum = RespHouseEnum.getEnumById(responsibilityLevel);
        if (respHouseEnum == null) {
            return "";
        }
        return respHouseEnum.getDesc();
    }

    /**
     * Returns the first entry whose type equals matchType, or null when none matches or either
     * argument is empty.
     */
    public static HouseBean.RoleInfoListBean findEntrustByType(String matchType, List<HouseBean.RoleInfoListBean> list) {
        if (TextUtils.isEmpty(matchType) || list == null || list.size() <= 0) {
            return null;
        }
        for (HouseBean.RoleInfoListBean item : list) {
            if (TextUtils.equals(matchType, item.type)) {
                return item;
            }
        }
        return null;
    }

    //合并图片  checkImages otherImages
    public static List<RoomImage> getAllRoomImageList(List<CheckImage> checkImages, List<OtherImage> otherImages) {
        // Copies each check image and then each other image into a new RoomImage, field by field,
        // keeping that order; null or empty lists are skipped.
        List<RoomImage> retList = new ArrayList<>();
        if (checkImages != null && checkImages.size() > 0) {
            for (CheckImage item : checkImages) {
                retList.add(new RoomImage(
                        item.type,
                        item.id,
                        item.url,
                        item.smallUrl,
                        item.uploadTime,
                        item.roomPictureType,
                        item.roomPictureTypeName,
                        item.pictureType,
                        item.pictureTypeName,
                        item.personName,
                        item.personId,
                        item.isSurvey
                ));
            }
        }

        if (otherImages != null && otherImages.size() > 0) {
            for (OtherImage item : otherImages) {
                retList.add(new RoomImage(
                        item.type,
                        item.id,
                        item.url,
                        item.smallUrl,
                        item.uploadTime,
                        item.roomPictureType,
                        item.roomPictureTypeName,
                        item.pictureType,
                        item.pictureTypeName,
                        item.personName,
                        item.personId,
                        item.isSurvey
                ));
            }
        }
        return retList;
    }

    //合并图片  checkImages otherImages layoutImages
    public static List<RoomImage> getAllImageList(List<CheckImage> checkImages, List<OtherImage> otherImages, List<RoomImage> layoutImages) {
        // Same as getAllRoomImageList with layout images appended last; layout entries are copied
        // into new RoomImage objects, so the returned items are not the ones passed in.
        List<RoomImage> retList = new ArrayList<>();
        if (checkImages != null && checkImages.size() > 0) {
            for (CheckImage item : checkImages) {
                retList.add(new RoomImage(
                        item.type,
                        item.id,
                        item.url,
                        item.smallUrl,
                        item.uploadTime,
                        item.roomPictureType,
                        item.roomPictureTypeName,
                        item.pictureType,
                        item.pictureTypeName,
                        item.personName,
                        item.personId,
                        item.isSurvey
                ));
            }
        }

        if (otherImages != null && otherImages.size() > 0) {
            for (OtherImage item : otherImages) {
                retList.add(new RoomImage(
                        item.type,
                        item.id,
                        item.url,
                        item.smallUrl,
                        item.uploadTime,
                        item.roomPictureType,
                        item.roomPictureTypeName,
                        item.pictureType,
                        item.pictureTypeName,
                        item.personName,
                        item.personId,
                        item.isSurvey
                ));
            }
        }
        if (layoutImages != null && layoutImages.size() > 0) {
            for (RoomImage item : layoutImages) {
                retList.add(new RoomImage(
                        item.type,
                        item.id,
                        item.url,
                        item.smallUrl,
                        item.uploadTime,
                        item.roomPictureType,
                        item.roomPictureTypeName,
                        item.pictureType,
                        item.pictureTypeName,
                        item.personName,
                        item.personId,
                        item.isSurvey
                ));
            }
        }
        return retList;
    }

    /**
     * Joins building, room number with "室", a pattern built from whichever of bedroom, living room
     * and bathroom are present, and the area with "m²"; item must not be null.
     */
    public static String formatPublishedListDesc(PortRoomPagerResult.RoomItem item) {
        String roomCode = "";
        if (!TextUtils.isEmpty(item.roomNumber)) {
            roomCode = item.roomNumber + "室";
        }
        StringBuilder patternSb = new StringBuilder();
        // Each count is written only when its text is not empty, so only bedroom 2 and bathroom 1
        // give "2室1卫".
        if (!TextUtils.isEmpty(item.roomBedRoom)) {
            patternSb.append(item.roomBedRoom).append("室");
        }
        if (!TextUtils.isEmpty(item.roomLivingRoom)) {
            patternSb.append(item.roomLivingRoom).append("厅");
        }
        if (!TextUtils.isEmpty(item.roomBathRoom)) {
            patternSb.append(item.roomBathRoom).append("卫");
        }
        StringBuilder areaSb = new StringBuilder();
        if (!TextUtils.isEmpty(item.roomArea)) {
            areaSb.append(item.roomArea).append("m²");
        }
        return joinStr("  ", item.buildingName, roomCode, patternSb.toString(), areaSb.toString());
    }

    /**
     * 暂时只处理租售 非住宅显示均价
     *
     * @param isBuilding 建筑类型 显示均价 否则不显示
     * @param mainPrice  价格及均价
     * @param houseState SALE 售 其余为租
     * @return "158万"" 158万 74807元/m²"      "1800元/月"   "1800元/月  90.49元/㎡*月"
     */
    public static CharSequence formatPriceSpan(boolean isBuilding, ModelWrapper.PriceSpanItem mainPrice, String houseState, int bigSize, int smallSize) {
        // A null item gives ""; otherwise mainPrice.price must not be null, because its length
        // sets the span ranges.
        if (mainPrice == null) {
            return "";
        }

        StringBuilder allStr = new StringBuilder();
        // houseState must equal "SALE" exactly for the sale layout; any other text, null included,
        // is styled as a rent.
        if (TextUtils.equals(HouseState.SALE.name(), houseState)) {//售
            allStr.append(mainPrice.price);
            allStr.append("万");
            // The sale average is shown whenever it is present, while the rent average below also
            // needs isBuilding.
            if (!TextUtils.isEmpty(mainPrice.priceAGG)) {
                allStr.append("  ");
                allStr.append(mainPrice.priceAGG);
                allStr.append("元/m²");
            }
        } else {//租
            allStr.append(mainPrice.price);
            allStr.append("元/月");
            if (isBuilding && !TextUtils.isEmpty(mainPrice.priceAGG)) {
                allStr.append("  ");
                allStr.append(mainPrice.priceAGG);
                allStr.append("元/㎡*月");
            }
        }
        // Colours are read from the application resources, so
        // QFTinkerApplicationContext.application must be set before this runs.
        ForegroundColorSpan orange = new ForegroundColorSpan(QFTinkerApplicationContext.application.getResources().getColor(R.color.tag_orange_dark));
        ForegroundColorSpan gary = new ForegroundColorSpan(QFTinkerApplicationContext.application.getResources().getColor(R.color.color_858585));
        // The true flag means bigSize and smallSize are in dip, not pixels.
        AbsoluteSizeSpan ssPriceMain = new AbsoluteSizeSpan(bigSize, true);
        AbsoluteSizeSpan ssPriceAgg = new AbsoluteSizeSpan(smallSize, true);

        final SpannableStringBuilder spanableInfo = new SpannableStringBuilder(allStr.toString());
        // The price digits, from 0 to their length, get orange, the large size and bold; for "158万
        // 7481元/m²" that is offsets 0 to 3.
        spanableInfo.setSpan(orange, 0, mainPrice.price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(ssPriceMain, 0, mainPrice.price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new StyleSpan(Typeface.BOLD), 0, mainPrice.price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗
        if (TextUtils.equals(HouseState.SALE.name(), houseState)) {//售
            // The unit after the price is one character for "万" and three for "元/月", which is why
            // the ranges use +1 here and +3 below; they must change with those unit strings. A new
            // colour span is created because setting the same span object again only moves it.
            spanableInfo.setSpan(new ForegroundColorSpan(orange.getForegroundColor()), mainPrice.price.length(), (mainPrice.price.length() + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(ssPriceAgg, mainPrice.price.length(), (mainPrice.price.length() + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(mainPrice.priceAGG)) {
                // Everything after the unit, from the two spaces to the end, is grey and small;
                // with price "158" that is offset 4 onward.
                spanableInfo.setSpan(gary, mainPrice.price.length() + 1, allStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanableInfo.setSpan(new AbsoluteSizeSpan(smallSize, true), mainPrice.price.length() + 1, allStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // For "1800元/月  90元/㎡*月" the unit covers offsets 4 to 7 and the grey average starts at
            // 7.
            spanableInfo.setSpan(new ForegroundColorSpan(orange.getForegroundColor()), mainPrice.price.length(), (mainPrice.price.length() + 3), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(ssPriceAgg, mainPrice.price.length(), (mainPrice.price.length() + 3), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isBuilding && !TextUtils.isEmpty(mainPrice.priceAGG)) {
                spanableInfo.setSpan(gary, mainPrice.price.length() + 3, allStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanableInfo.setSpan(new AbsoluteSizeSpan(smallSize, true), mainPrice.price.length() + 3, allStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanableInfo;
    }

    /**
     * name must not be null; the result is the name, two spaces and the role, then "  (date)" when
     * a date is given.
     */
    public static CharSequence formatRoleSpan(String name, String roleName, String modifiedDate) {
        StringBuilder allStr = new StringBuilder(name);
        allStr.append("  ");
        allStr.append(roleName);

        final ForegroundColorSpan color_333333 = new ForegroundColorSpan(QFTinkerApplicationContext.application.getResources().getColor(R.color.color_333333));
        final ForegroundColorSpan color_858585 = new ForegroundColorSpan(QFTinkerApplicationContext.application.getResources().getColor(R.color.color_858585));

        // Sizes are fixed at 15 dip for the name and 12 dip for the rest.
        AbsoluteSizeSpan color_333333Size = new AbsoluteSizeSpan(15, true);
        AbsoluteSizeSpan color_858585Size = new AbsoluteSizeSpan(12, true);

        if (!TextUtils.isEmpty(modifiedDate)) {
            allStr.append("  ");
            allStr.append("(");
            allStr.append(modifiedDate);
            allStr.append(")");
        }
        final SpannableStringBuilder spanableInfo = new SpannableStringBuilder(allStr.toString());
        spanableInfo.setSpan(color_333333, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(color_333333Size, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The grey part starts after the name and the two spaces, so with a four-character name it
        // covers offset 6 to the end and includes the date.
        spanableInfo.setSpan(color_858585, name.length() + "  ".length(), allStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(color_858585Size, name.length() + "  ".length(), allStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * An empty key number gives ""; the key number is orange at 15 dip.
     */
    public static CharSequence formatKeySpan(String dataType, String keyNum, String useOrgName, String createTime) {
        if (TextUtils.isEmpty(keyNum)) {
            return "";
        }

        StringBuilder allStr = new StringBuilder(keyNum);

        final ForegroundColorSpan color_orange = new ForegroundColorSpan(QFTinkerApplicationContext.application.getResources().getColor(R.color.tag_orange_dark));
        final ForegroundColorSpan color_858585 = new ForegroundColorSpan(QFTinkerApplicationContext.application.getResources().getColor(R.color.color_858585));

        AbsoluteSizeSpan color_orangeSize = new AbsoluteSizeSpan(15, true);
        AbsoluteSizeSpan color_858585Size = new AbsoluteSizeSpan(12, true);

        // For the data type "PASSWORD" only the key number is shown; for others the organisation
        // and, inside the same brackets, the creation time are added.
        if (!TextUtils.equals(dataType, "PASSWORD")) {
            if (!TextUtils.isEmpty(useOrgName)) {
                allStr.append("  ");
                allStr.append("(");
                allStr.append(useOrgName);
                // The creation time is shown only when an organisation name exists, as "  (org
                // time)".
                if (!TextUtils.isEmpty(createTime)) {
                    allStr.append("  ");
                    allStr.append(createTime);
                }
                allStr.append(")");
            }
        }
        final SpannableStringBuilder spanableInfo = new SpannableStringBuilder(allStr.toString());
        spanableInfo.setSpan(color_orange, 0, keyNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(color_orangeSize, 0, keyNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The grey span is set under the same condition that appended the bracket text, so its
        // range never goes past the built text.
        if (!TextUtils.equals(dataType, "PASSWORD")) {
            if (!TextUtils.isEmpty(useOrgName)) {
                spanableInfo.setSpan(color_858585, keyNum.length() + "  ".length(), allStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanableInfo.setSpan(color_858585Size, keyNum.length() + "  ".length(), allStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spanableInfo;
    }

    /**
     * An empty building name gives ""; the name is coloured with R.color.color_tag_index1 at 15
     * dip.
     */
    public static CharSequence formatGardenSpan(String buildName, String geoName) {
        if (TextUtils.isEmpty(buildName)) {
            return "";
        }

        StringBuilder allStr = new StringBuilder(buildName);

        final ForegroundColorSpan color_orange = new ForegroundColorSpan(QFTinkerApplicationContext.application.getResources().getColor(R.color.color_tag_index1));
        final ForegroundColorSpan color_858585 = new ForegroundColorSpan(QFTinkerApplicationContext.application.getResources().getColor(R.color.color_858585));

        AbsoluteSizeSpan color_orangeSize = new AbsoluteSizeSpan(15, true);
        AbsoluteSizeSpan color_858585Size = new AbsoluteSizeSpan(12, true);

        // The area name is added as "  (name)" in grey at 12 dip only when present.
        if (!TextUtils.isEmpty(geoName)) {
            allStr.append("  ");
            allStr.append("(");
            allStr.append(geoName);
            allStr.append(")");
        }
        final SpannableStringBuilder spanableInfo = new SpannableStringBuilder(allStr.toString());
        spanableInfo.setSpan(color_orange, 0, buildName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(color_orangeSize, 0, buildName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(geoName)) {
            spanableInfo.setSpan(color_858585, buildName.length() + "  ".length(), allStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(color_858585Size, buildName.length() + "  ".length(), allStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanableInfo;
    }

    /**
     * null gives "", false gives "否", and true gives "是", followed by the lift and household
     * counts when both are known, for example 2 and 4 give "是(2梯4户)".
     */
    public static String formatElevator(Boolean isHasLift, Integer liftNum, Integer useNum) {
        if (isHasLift == null) {
            return "";
        }
        if (!isHasLift.booleanValue()) {
            return "否";
        }
        StringBuilder sb = new StringBuilder();

        sb.append("是");

        if (liftNum != null && useNum != null) {
            sb.append("(");
            sb.append(liftNum);
            sb.append("梯");
            sb.append(useNum);
            sb.append("户");
            sb.append(")");
        }
        return sb.toString();
    }

    /**
     * Returns the first icon whose type equals the given one; TextUtils.equals treats two nulls as
     * equal, so a null type matches an icon with a null type.
     */
    public static ModelWrapper.TabIcon findTabIconByType(List<ModelWrapper.TabIcon> tabIcons, String type) {
        if (tabIcons == null || tabIcons.size() == 0) {
            return null;
        }
        for (ModelWrapper.TabIcon item : tabIcons) {
            if (TextUtils.equals(item.type, type)) {
                return item;
            }
        }
        return null;
    }

    public static String getPriceLimit(HouseBean bean, String propertyType, HouseState bizType) {
        return "";
    }

    /**
     * Only searches started from SECOND, RENT or GARDEN produce ids; other origins, a null or
     * empty garden list give "".
     */
    public static String formatSearchGardenIds(SearchGardenModel model) {
        if (model == null) {
            return "";
        }

        if ((model.searchFromEnum != SearchGardenModel.SearchFromEnum.SECOND
                && model.searchFromEnum != SearchGardenModel.SearchFromEnum.RENT
                && model.searchFromEnum != SearchGardenModel.SearchFromEnum.GARDEN)
                || model.gardenList == null || model.gardenList.size() <= 0) {
            return "";
        } else {
            List<String> retList = new ArrayList<>();
            // Empty garden ids are skipped, so ids "12", "" and "30" give "12,30".
            for (SearchGardenModel.GardenItem item : model.gardenList) {
                if (!TextUtils.isEmpty(item.gardenId)) {
                    retList.add(item.gardenId);
                }
            }
            return TextUtils.join(",", retList.toArray(new String[retList.size()]));
        }
    }

    /**
     * 拼接 id,无值返回默认值""
     *
     * @param commonModelList
     * @return
     */
    public static String formatIds(List<ModelWrapper.CommonModel> commonModelList) {
        // Joins non-empty ids with commas; isEmptyValtaVanMatchIntentData relies on "" meaning no
        // usable id.
        if (commonModelList == null || commonModelList.size() <= 0) {
            return "";
        } else {
            List<String> retList = new ArrayList<>();
            for (ModelWrapper.CommonModel item : commonModelList) {
                if (!TextUtils.isEmpty(item.id)) {
                    retList.add(item.id);
                }
            }
            return TextUtils.join(",", retList.toArray(new String[retList.size()]));
        }
    }

    /**
     * model.searchFromEnum must not be null, because a switch on a null enum throws
     * NullPointerException.
     */
    public static String foramtSearchGardenNames(SearchGardenModel model) {
        if (model == null) {
            return "";
        }
        switch (model.searchFromEnum) {
            case SECOND:
            case RENT:
            case GARDEN:
                // The same three origins as formatSearchGardenIds list the garden names, joined
                // with commas and skipping empty ones.
                if (model.gardenList == null || model.gardenList.size() <= 0) {
                    return "";
                } else {
                    List<String> retList = new ArrayList<>();
                    for (SearchGardenModel.GardenItem item : model.gardenList) {
                        if (!TextUtils.isEmpty(item.gardenName)) {
                            retList.add(item.gardenName);
                        }
                    }
                    return TextUtils.join(",", retList.toArray(new String[retList.size()]));
                }
            // A latest-day search is described by its day count, so 7 gives "最近7天新盘".
            case LASTED:
                return "最近" + model.latestDay + "天新盘";
            case NEARBY:
                return "附近的盘";
            default:
                return "";
        }
    }

    /**
     * True for exactly the origins whose gardens formatSearchGardenIds and foramtSearchGardenNames
     * list.
     */
    public static boolean isSearchDetailGarden(SearchGardenModel model) {
        return model != null && (model.searchFromEnum == SearchGardenModel.SearchFromEnum.SECOND
                || model.searchFromEnum == SearchGardenModel.SearchFromEnum.RENT
                || model.searchFromEnum == SearchGardenModel.SearchFromEnum.GARDEN);
    }

    /**
     * Joins the non-empty building ids with commas in list order; a null or empty list gives "".
     */
    public static String formatSearchBuildIds(List<IBuildSearch> buildSearchList) {
        if (buildSearchList == null || buildSearchList.size() <= 0) {
            return "";
        } else {
            List<String> retList = new ArrayList<>();
            for (IBuildSearch item : buildSearchList) {
                if (!TextUtils.isEmpty(item.getBuildId())) {
                    retList.add(item.getBuildId());
                }
            }
            return TextUtils.join(",", retList.toArray(new String[retList.size()]));
        }
    }

    /**
     * Joins the non-empty building names with commas in list order, parallel to
     * formatSearchBuildIds.
     */
    public static String formatSearchBuildNames(List<IBuildSearch> buildSearchList) {
        if (buildSearchList == null || buildSearchList.size() <= 0) {
            return "";
        } else {
            List<String> retList = new ArrayList<>();
            for (IBuildSearch item : buildSearchList) {
                if (!TextUtils.isEmpty(item.getBuildName())) {
                    retList.add(item.getBuildName());
                }
            }
            return TextUtils.join(",", retList.toArray(new String[retList.size()]));
        }
    }

    /**
     * Adds up checkCount over all results and reports whether the total is above zero; a null or
     * empty list gives false.
     */
    public static boolean hasCheckedBuild(List<ModelWrapper.SearchBuildingResult> searchBuildingResults) {
        if (searchBuildingResults == null || searchBuildingResults.size() == 0) {
            return false;
        }
        int totalCheckCount = 0;
        for (ModelWrapper.SearchBuildingResult bean : searchBuildingResults) {
            totalCheckCount += bean.checkCount;
        }
        return totalCheckCount > 0;
    }

    /**
     * Marks as checked each original item that a selected item matches; it never clears a check,
     * and empty lists change nothing.
     */
    public static void initSelectBuildList(List<? extends IBuildSearch> originalBuildList, List<? extends IBuildSearch> selectedBuildList) {
        if (originalBuildList == null || originalBuildList.size() == 0 || selectedBuildList == null || selectedBuildList.size() == 0) {
            return;
        }
        for (IBuildSearch selectItem : selectedBuildList) {
            // indexOf compares with equals, so matching depends on how the IBuildSearch
            // implementation defines equality, and only the first equal original item is marked.
            int matchIndex = originalBuildList.indexOf(selectItem);
            if (matchIndex != -1) {
                IBuildSearch foundSearchBuild = originalBuildList.get(matchIndex);
                // Original items that are not ICheckEntity are left as they are.
                if (foundSearchBuild instanceof ICheckEntity) {
                    ((ICheckEntity) foundSearchBuild).setChecked(true);
                }
            }
        }
    }

    /**
     * Returns the first lead property matching the house, or null.
     */
    public static ModelWrapper.AppointmentLeadProperty findHouse(List<ModelWrapper.AppointmentLeadProperty> list, IAppointmentHouse appointmentHouse) {
        if (list == null || list.size() == 0 || appointmentHouse == null) {
            return null;
        }
        // Free-text XFInputItem houses carry no id to match, so they never find a match.
        if (appointmentHouse instanceof ModelWrapper.XFInputItem) {//没有类型
            return null;
        }
        for (ModelWrapper.AppointmentLeadProperty item : list) {
            // Second-hand and rental HouseBean items match on houseId; every other type is cast to
            // XFAppointHouseItem and matched on newHouseId, so another type throws
            // ClassCastException.
            if (appointmentHouse instanceof HouseBean) {//二手、租房
                if (TextUtils.equals(item.houseId, ((HouseBean) appointmentHouse).getId())) {
                    return item;
                }
            } else {//新房
                if (TextUtils.equals(item.newHouseId, ((ModelWrapper.XFAppointHouseItem) appointmentHouse).id)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * HouseBean and XFAppointHouseItem use their own constructors; anything else, null included,
     * is cast to XFInputItem, so another type throws ClassCastException.
     */
    public static ModelWrapper.AppointmentLeadProperty genByGenic(IAppointmentHouse appointmentHouse) {
        if (appointmentHouse instanceof HouseBean) {//二手、租房
            return new ModelWrapper.AppointmentLeadProperty((HouseBean) appointmentHouse);
        } else if (appointmentHouse instanceof ModelWrapper.XFAppointHouseItem) {//新房
            return new ModelWrapper.AppointmentLeadProperty((ModelWrapper.XFAppointHouseItem) appointmentHouse);
        } else {//没有类型 只有名称
            return new ModelWrapper.AppointmentLeadProperty((ModelWrapper.XFInputItem) appointmentHouse);
        }
    }

    /**
     * A null model counts as not empty and returns false.
     */
    public static boolean isEmptyValtaVanMatchIntentData(ModelWrapper.CustomerIntentHouse model) {
        if (model == null) {
            return false;
        }
        // True only when no garden ids are found, both price bounds and both area bounds equal -1
        // and no pattern ids are found; a null price or area range makes the result false.
        return (TextUtils.isEmpty(formatIds(model.attentionGarden)) && (model.attentionPrice != null && model.attentionPrice.min == -1 && model.attentionPrice.max == -1)
                && (model.attentionBuildArea != null && model.attentionBuildArea.min == -1 && model.attentionBuildArea.max == -1)
                && TextUtils.isEmpty(formatIds(model.attentionPattern)));
    }

    /**
     * 复制粘贴
     *
     * @param content
     * @param context
     */
    public static void copy(String content, Context context) {
        // content and context must not be null; the text is trimmed before it goes on the
        // clipboard, and a confirmation toast follows.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
        ToastHelper.ToastLg("复制成功", context);
    }

    /**
     * 隐藏手机号中间4位
     * @return
     */
    public static String hidePhoneNumber(String phoneNo) {
        // Null or empty input gives "", and input that is not exactly 11 characters is returned
        // unchanged.
        String dest = "";
        if (TextUtils.isEmpty(phoneNo)) {

        } else if (phoneNo.length() == 11) {
            // Keeps the first three and last four characters, so "13812345678" becomes
            // "138****5678".
            dest = phoneNo.substring(0, 3) + "****" + phoneNo.substring(7);
            return dest;
        } else {
            dest = phoneNo;
        }
        return dest;
    }
    
    /**
     * Returns null when the text is empty, has no usable name or has no matching drawable
     * resource.
     */
    public static Drawable getHtmlDrawable(Context c, String emoji) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(emoji)) {
            // When "face" occurs, the name is cut from it up to ".png" or to the end, with '-'
            // turned into '_', so "img/face-12.png" gives "face_12".
            int i = emoji.indexOf("face");
            if (i != -1) {
                int j = emoji.indexOf(".png");
                if (j == -1) {
                    j = emoji.length();
                }
                emoji = emoji.substring(i, j).replace('-', '_');
            }
            // Only names of six or seven characters are looked up as drawable resources in the
            // app's own package; getIdentifier returns 0 when none exists.
            if (emoji.length() == 6 || emoji.length() == 7) {
                int resourceId = c.getResources().getIdentifier(emoji, "drawable", c.getPackageName());
                Log.d("Spanned", emoji + " , drawId: " + resourceId);
                if (resourceId > 0) {
                    drawable = ContextCompat.getDrawable(c, resourceId);
                    // The drawable is given a 25 by 25 dip square bound so it can be drawn inline
                    // at that size.
                    drawable.setBounds(0, 0, DisplayUtil.dip2px(c, 25), DisplayUtil.dip2px(c, 25));
                }
            }
        }
        return drawable;
    }
    
    /**
     * True as soon as any image that implements ProgessCallback reports UPLOADING; other images
     * are ignored, and a null or empty list gives false.
     */
    public static boolean checkPicUploading(List<ImageProvider> allImages) {
        if (allImages != null && allImages.size() > 0) {
            for (ImageProvider imageProvider : allImages) {
                if (imageProvider instanceof ProgessCallback) {
                    if (((ProgessCallback) imageProvider).getStatus() == UpLoadStatus.UPLOADING) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True as soon as any image that implements ProgessCallback reports FAIL; other images are
     * ignored, and a null or empty list gives false.
     */
    public static boolean checkPicFail(List<ImageProvider> allImages) {
        if (allImages != null && allImages.size() > 0) {
            for (ImageProvider imageProvider : allImages) {
                if (imageProvider instanceof ProgessCallback) {
                    if (((ProgessCallback) imageProvider).getStatus() == UpLoadStatus.FAIL) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
