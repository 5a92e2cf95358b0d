/*
 * Holds one house listing as it arrives from the server as JSON through Gson, and turns its raw
 * fields into display text and yes/no checks for code that uses it as a HouseListProvider,
 * ICheckEntity or IAppointmentHouse. Many fields carry text codes rather than booleans
 * ("YES"/"NO", digit strings, HouseState constant names, enum ids), and the small predicates here
 * decode them. The formatting methods build strings with Chinese unit suffixes and return an empty
 * string, not null, when the source value is empty, unknown or not positive. Three nested
 * Serializable beans carry the common info block, the authority flags and per-role document
 * records, each value paired with Edit/View flags. Apart from a few setters and setChecked, the
 * methods only read fields, so they need no particular call order.
 */
package com.valtavan.erp.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valtavan.callback.HouseListProvider;
import com.valtavan.common.model.ICheckEntity;
import com.valtavan.common.util.MathUtils;
import com.valtavan.erp.qenum.DecorationEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.PropertyTypeEnum;
import com.valtavan.erp.qenum.PropertyTypeSubclassEnum;
import com.valtavan.erp.qenum.RoomPatternEnum;
import com.valtavan.erp.qenum.TowardsEnum;
import com.valtavan.port.model.IAppointmentHouse;
import com.valtavan.port.model.ModelWrapper;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable so the whole listing, nested beans included, can be passed as a single object; the
 * interface methods below mostly forward to plain fields, with a few exceptions noted where they
 * occur.
 */
public class HouseBean implements Serializable,HouseListProvider, ICheckEntity, IAppointmentHouse {

    /**
     * Java serialization compares this value on read; changing it makes previously serialized
     * HouseBean instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 355327041356068184L;
    private String id;
    private boolean isShow;
    private boolean isCreateSurvey;
    private boolean isShooting;
    private boolean isShowAndCreate;

    public String propertyNo;
    private String receivePerson;
    private String receivePersonId;
    public String receiverRate;
    private String roomId;
    public String saleOrgName;
    public String saleReceivePerson;
    public String saleReceivePersonId;
    public String saleReceivePhotoUrl;
    public ModelWrapper.EntrustAllData entrustInfoData;

    public String orgRecommendId;
    public boolean canSetOrgRecommend;

    public String rentReceivePerson;
    public String rentReceivePersonId;
    public String rentReceivePhotoUrl;
    public String lastUpdateTimeLock;
    public String rentOrgName;

    public String mtName;
    public String mtOrgName;
    public String mainTainRate;
    public String mtPhotoUrl;

    public String kpName;
    public String keyPersonId;
    public String keyRate;
    public String kpPhotoUrl;
    public String kpOrgName;

    public String houseNumber;
    public ModelWrapper.RoomHostedInfo roomHostedInfo;


    public Integer elevatorCount;
    public Integer houseCount;
    public CommonInfoBean commonInfo;

    public List<ModelWrapper.CommonModel> facilityListed;

    public boolean isPermission;


    public boolean hasPermission;
    private boolean allowDetail;

    public String mainTainRules;
    public String entrustInfoFull;
    public String rentEntrustInfoFull;
    public String saleEntrustInfoFull;
    public String finalEntrustInfoFull;
    public String dgOrhzSaleEntrustInfoFull;
    private boolean callOwnerSwitch;
    private String path;
    /**
     * Starts at -1 so that, when the JSON has no dayDiff key, the value left by the no-arg
     * constructor is -1 rather than 0, and callers can tell "no value" from "zero days".
     */
    public int dayDiff = -1;
    public String notMTDays;
    public String keyNumberType;
    public boolean isShenZhen;
    public boolean isMainTainOpen;
    public String houseState;
    public ModelWrapper.HouseRoles roles;
    public AuthoritiesBean authorities;

    public HouseBean() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Shared listing info in which each value (QR code, property number, house number, deed data,
     * legal validity) is paired with boolean Edit and View flags that say whether the current user
     * may change or see it.
     */
    public static class CommonInfoBean implements Serializable {
        public String houseId;
        public String houseQRCode;
        public String houseQRCodeUrl;
        public boolean houseQRCodeEdit;
        public boolean houseQRCodeView;

        public String propertyNo;
        public boolean propertyNoEdit;
        public boolean propertyNoView;
        public String houseNumber;
        public String houseNumberPersonId;
        public boolean houseNumberEdit;
        public boolean houseNumberView;
        public String deedNo;
        public boolean deedNoEdit;
        public boolean deedNoView;
        public String deedType;
        public boolean deedTypeEdit;
        public String deedYear;
        public boolean deedYearEdit;
        public boolean deedYearView;
        public String legalValidTime;
        public boolean legalValidTimeView;
        public boolean legalValidTimeEdit;
        public String legalExpired;
        public String houseState;
        public String lastUpdateTimeLock;

        public CommonInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    /**
     * Permission snapshot for the listing: whether it counts as valid, its state name, and whether
     * the user may view the common info block or holds the permission.
     */
    public static class AuthoritiesBean implements Serializable {
        public boolean isValid;
        public String houseState;
        public boolean hasHouseNumber;
        public boolean isViewCommonInfo;
        public boolean isPermission;

        public AuthoritiesBean() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    /**
     * One role's document record: the role type and id, then numbered groups of image URL, upload
     * date, uploader name, uploader id and watermark for the property, ID card and entrust images,
     * plus entrust details, each followed by its own Edit/View flag pair.
     */
    public static class RoleInfoListBean implements Serializable {

        public String type;
        public String id;
        public String lastOperateDate;
        public String roleInfoPersonId;

        public String propertyImg;
        public String propertyImgDate;
        public String propertyImgPersonName;
        public String propertyImgPersonId;
        public String propertyImgWatermark;

        public String propertyImg2;
        public String propertyImgDate2;
        public String propertyImgPersonName2;
        public String propertyImgPersonId2;
        public String propertyImg2Watermark;

        public String propertyImg3;
        public String propertyImgDate3;
        public String propertyImgPersonName3;
        public String propertyImgPersonId3;
        public String propertyImg3Watermark;

        public String idCardImg1;
        public String idCardImg1Date;
        public String idCardImg1PersonName;
        public String idCardImg1PersonId;
        public String idCardImg1Watermark;

        public String idCardImg2;
        public String idCardImg2Date;
        public String idCardImg2PersonName;
        public String idCardImg2PersonId;
        public String idCardImg2Watermark;

        public String certificate;
        public String entrustNumber;
        public String certificateType;
        public String entrustPrice;
        public String entrustDate;
        public String entrustEndDate;

        public String entrustImg;
        public String entrustImgDate;
        public String entrustImgPersonName;
        public String entrustImgPersonId;
        public String entrustImgWatermark;

        public String entrustImg2;
        public String entrustImgDate2;
        public String entrustImgPersonName2;
        public String entrustImgPersonId2;
        public String entrustImg2Watermark;

        public String entrustImg3;
        public String entrustImgDate3;
        public String entrustImgPersonName3;
        public String entrustImgPersonId3;
        public String entrustImg3Watermark;

        public String entrustImg4;
        public String entrustImgDate4;
        public String entrustImgPersonName4;
        public String entrustImgPersonId4;
        public String entrustImg4Watermark;

        public String fullInfo;

        public boolean propertyImgEdit;
        public boolean propertyImgView;

        public boolean propertyImg2Edit;
        public boolean propertyImg2View;

        public boolean propertyImg3Edit;
        public boolean propertyImg3View;

        public boolean idCardImg1Edit;
        public boolean idCardImg1View;

        public boolean idCardImg2Edit;
        public boolean idCardImg2View;

        public boolean certificateEdit;
        public boolean certificateView;

        public boolean certificateTypeEdit;
        public boolean certificateTypeView;

        public boolean entrustNumberEdit;
        public boolean entrustNumberView;

        public boolean entrustPriceEdit;
        public boolean entrustPriceView;

        public boolean entrustDateEdit;
        public boolean entrustDateView;

        public boolean entrustEndDateEdit;
        public boolean entrustEndDateView;

        public boolean entrustImgEdit;
        public boolean entrustImgView;

        public boolean entrustImg2Edit;
        public boolean entrustImg2View;

        public boolean entrustImg3Edit;
        public boolean entrustImg3View;

        public boolean entrustImg4Edit;
        public boolean entrustImg4View;
        public boolean isViewRoleInfo;

        public RoleInfoListBean() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    public boolean getIsShooting() {
        return isShooting;
    }

    public boolean getAllowDetail() {
        return allowDetail;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public int getRecommendBoothType() {
        return recommendBoothType;
    }

    public int getSurvey() {
        return isSurvey;
    }

    private int isSurvey;

    private String appointmentId;
    /**
     * Defaults to -1 for the same reason as dayDiff: a listing whose JSON omits the booth type
     * keeps -1 instead of 0.
     */
    public int recommendBoothType = -1;

    /**
     * boothType is compared by exact text, so "GOLD" matches but "gold" or null does not; isTui
     * reads the same field for "RECOMMEND".
     */
    public boolean isGold() {
        return "GOLD".equals(boothType);
    }

    private String boothType;

    public String houseStateDesc;
    public String getHouseDesc() {

        // HouseState.valueOf needs houseState to be the exact name of a HouseState constant; null
        // or any other text counts as not valid. Houses that count as valid always show
        // newReceiveDetail. Other houses show operationDetail and fall back to newReceiveDetail
        // when it is empty.
        boolean youxiao = false;
        try {
            // The isEmpty check has to come first because Enum.valueOf(null) throws
            // NullPointerException, which the IllegalArgumentException catch below would not stop.
            youxiao = !TextUtils.isEmpty(houseState) && HouseState.valueOf(houseState).isYouxiao();
        } catch (IllegalArgumentException e) {
            // unknown state names count as not valid
        }
        return youxiao ? newReceiveDetail : TextUtils.isEmpty(operationDetail) ? newReceiveDetail : operationDetail;
    }

    private String towardname;

    public boolean canUpdateFormat() {
        // Looks up the parent type id in propertyTypeParent; an unknown or missing id gives null
        // from getEnumById and therefore false. isLiving applies the same test.
        PropertyTypeEnum propertyType = PropertyTypeEnum.getEnumById(propertyTypeParent);
        return propertyType != null && (propertyType == PropertyTypeEnum.APARTMENT || propertyType == PropertyTypeEnum.LIVINGBUILDING);
    }

    /**
     * Floor "5" with total "18" gives "5/18层". With only a total it gives "/18层", with only a
     * floor it gives "5", and with neither it gives "".
     */
    public String getFormatFloor() {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(floorNum)) {
            sb.append(floorNum);
        }
        if (!TextUtils.isEmpty(totalFloor)) {
            sb.append("/").append(totalFloor).append("层");
        }
        return sb.toString();
    }

    /**
     * Replaces the exact floor with a low/middle/high word, and only when totalFloor is present;
     * without a total the result is "" even if floorNum is set.
     */
    public String getFormatFloorV4() {
        StringBuffer sb = new StringBuffer();

        if (!TextUtils.isEmpty(totalFloor)) {
            if (!TextUtils.isEmpty(floorNum)) {
                try {
                    int floor = Integer.parseInt(floorNum);
                    int total = Integer.parseInt(totalFloor);
                    // Integer division sets the bands. For a total of 18, total/3 is 6 and total/2
                    // is 9, so floor 5 gives 低, floor 8 gives 中 and floor 12 gives 高. For a total
                    // of 2, floor 1 is above 0 and not above 1, so it gives 中.
                    if (floor <= total / 3) sb.append("低");
                    else if (floor > total / 3 && floor <= total / 2) sb.append("中");
                    else if (floor > total / 2) sb.append("高");
                } catch (Exception e) {
                    // non-numeric floors get no level prefix
                }
            }
            // Appended even when parsing failed, so "B2" over "18" still yields "/18层", just
            // without the level word.
            sb.append("/").append(totalFloor).append("层");
        }
        return sb.toString();
    }

    public String xYear;
    public String lease;
    public String uniqueEstate;
    private String year5;
    public String year5Unique;
    public String mortgagBank;
    public String mortgageArrears;

    /**
     * xYear holds a digit code: "2" is tested here, "0" by isNoTwoYear and "5" by isFiveYear. Any
     * other text, or null, makes all three false.
     */
    public boolean isTwoYear() {
        return !TextUtils.isEmpty(xYear) && "2".equals(xYear);
    }

    public boolean isNoTwoYear() {
        return !TextUtils.isEmpty(xYear) && "0".equals(xYear);
    }

    public boolean isFiveYear() {
        return !TextUtils.isEmpty(xYear) && "5".equals(xYear);
    }

    /**
     * lease uses "YES"/"NO" text. When it is neither value, isLease and isNoLease are both false,
     * so both must be checked to know the answer.
     */
    public boolean isLease() {
        return !TextUtils.isEmpty(lease) && "YES".equals(lease);
    }

    public boolean isNoLease() {
        return !TextUtils.isEmpty(lease) && "NO".equals(lease);
    }

    private String propertyState;
    public String propertyStateValue;
    public String lastMaintainDate;
    public String maintainDate;
    public String evalPrice;
    public String originalPrice;
    public String signPay;
    public String heatingMode;
    public String heatingModeDesc;
    public String surveyPerson;

    public String checkImageDate;
    public String checkHouseDate;
    public String checkHouse;
    public String checkImage;
    public String classification;
    public String classificationDesc;

    /**
     * uniqueEstate is a "YES"/"NO" code like lease. isUnique tests the same field for "YES", and
     * null or other text makes both false.
     */
    public boolean isNoUnique() {
        return !TextUtils.isEmpty(uniqueEstate) && "NO".equals(uniqueEstate);
    }

    public boolean isYear5Unique() {
        return !TextUtils.isEmpty(year5Unique) && "YES".equals(year5Unique);
    }

    public boolean isQianPei() {
        return !TextUtils.isEmpty(signPay) && "YES".equals(signPay);
    }

    /**
     * towardname holds an enum value, which is mapped to its display name. An empty or
     * unrecognised value gives "".
     */
    public String getFormatTowardname() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(towardname)) {
            TowardsEnum towardsEnum = TowardsEnum.getEnumByValue(towardname);
            if (towardsEnum != null) {
                sb.append(towardsEnum.getName());
            }
        }
        return sb.toString();
    }


    public String getReceiverRate() {
        return receiverRate;
    }

    public String getTowardname() {
        return towardname;
    }


    public String getRentReceivePhotoUrl() {
        return rentReceivePhotoUrl;
    }

    public String getMainTainRules() {
        return mainTainRules;
    }

    public String getSaleReceivePhotoUrl() {
        return saleReceivePhotoUrl;
    }

    public String getPropertyState() {
        return propertyState;
    }

    private String roomPattern;

    private int bedRoom;
    private int bathRoom;
    private int livingRoom;
    private int kitchen;
    private int balcony;

    public int getBedRoom() {
        return bedRoom;
    }

    public int getBathRoom() {
        return bathRoom;
    }

    public int getLivingRoom() {
        return livingRoom;
    }

    public int getBalcony() {
        return balcony;
    }

    private boolean canEditHouse;

    public boolean isCanEditHouse() {
        return canEditHouse;
    }

    private String fitmentStandard;
    private String propertyType;
    private String roomNumber;

    private String gardenName;
    private String gardenId;
    private String floorId;
    private String buildingId;
    private String floorNum;
    private String totalFloor;
    public String pattern;

    public double price;
    public String roomStructural;
    public String roomStructuralDesc;
    public String roomArea;
    private double priceUnit;
    public double buildArea;
    public double distance;
    private double rentUnit;
    public double rent;
    private String area;
    private boolean favorite;
    private String favoriteId;
    private String ownerSource;
    public String exclusivePerson;


    /**
     * exclusive is a "YES" text code. getExclusive below returns the raw text for interface
     * callers.
     */
    public boolean isExclusive() {
        return !TextUtils.isEmpty(exclusive) && "YES".equals(exclusive);
    }


    /**
     * True only when propertyState is exactly "YES". propertyStateValue and propertyStateName are
     * separate fields that are not read here.
     */
    public boolean isRed() {
        return !TextUtils.isEmpty(propertyState) && "YES".equals(propertyState);
    }

    public boolean isMainTainOpen() {
        return isMainTainOpen;
    }

    private String exclusive;
    public Boolean hasElevator;

    public boolean isUnique() {
        return !TextUtils.isEmpty(uniqueEstate) && "YES".equals(uniqueEstate);
    }

    public String propertyTypeParent;


    public String respAreaLevel;
    public String remark;
    public String operationDetail;
    private String necessaryData;
    public boolean houseImage;
    private ArrayList<OwnerBean> ownerList;

    public String getGardenId() {
        return gardenId;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getFloorNum() {
        return floorNum;
    }

    public String getTotalFloor() {
        return totalFloor;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public String getFitmentStandard() {
        return fitmentStandard;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    private String roomCode;

    public String getPath() {
        return path;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCallOwnerSwitch() {
        return callOwnerSwitch;
    }

    @Override
    public String getBuildingName() {
        return buildingName;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getNecessaryData() {
        return necessaryData;
    }

    public String getRoomPattern() {
        return roomPattern;
    }

    /**
     * Displays 无 when no key number is set. getRawKeyNumber returns the field unchanged, null
     * included.
     */
    public String getKeyNumber() {
        return TextUtils.isEmpty(keyNumber) ? "无" : keyNumber;
    }

    public double getPriceUnit() {
        return priceUnit;
    }

    public String getNotMTDays() {
        return notMTDays;
    }

    /**
     * publishCount is text: "3" gives true, while "0", "", null or non-numeric text such as "n/a"
     * (which the parse turns into 0) give false. rentPublishCount and salePublishCount are not
     * consulted.
     */
    public boolean isPublished() {
        if (!TextUtils.isEmpty(publishCount)) {
            int count = 0;
            try {
                count = Integer.parseInt(publishCount);
            } catch (Exception e) {
            }
            if (count > 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * The interface names differ from the bean's own: getHouseId forwards to getId, and
     * getImagePath forwards to getPath.
     */
    @Override
    public String getHouseId() {
        return getId();
    }

    @Override
    public String getHouseState() {
        return houseState;
    }

    @Override
    public String getImagePath() {
        return getPath();
    }

    @Override
    public String getGardenName() {
        return gardenName;
    }

    @Override
    public String getNewnReceiveDate() {
        return newReceiveDate;
    }

    public String newReceiveDate;

    @Override
    public String getNewReceiveDetail() {
        return newReceiveDetail;
    }

    public String newReceiveDetail;
    public boolean o2oPublish;
    public int rentPublishCount;
    public int salePublishCount;

    @Override
    public String getRoomNumber() {
        return roomNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    @Override
    public String getPattern() {
        return pattern;
    }

    @Override
    public double getRawBuildArea() {
        return buildArea;
    }

    @Override
    public double getRawPrice() {
        return price;
    }

    @Override
    public double getRawRent() {
        return rent;
    }

    @Override
    public String getOperationDetail() {
        return operationDetail;
    }

    @Override
    public String getGeographeAreaName() {
        return geographeAreaName;
    }

    @Override
    public String getPropertyTypeName() {
        return propertyTypeName;
    }

    @Override
    public String getSunPanDesc() {
        return null;
    }

    @Override
    public String getRawKeyNumber() {
        return keyNumber;
    }

    @Override
    public String getExclusive() {
        return exclusive;
    }

    /**
     * The interface's entrust text comes from saleEntrustInfoFull, not from the entrustInfoFull
     * field, which nothing here reads.
     */
    @Override
    public String getEntrustInfoFull() {
        return saleEntrustInfoFull;
    }

    @Override
    public String getCheckImge() {
        return checkImage;
    }

    @Override
    public int getDayDiff() {
        return dayDiff;
    }

    @Override
    public Boolean getChangePriceStatus() {
        return changePriceStatus;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    private String propertyTypeName;

    private String buildingName;
    public String geographeAreaName;
    public String geographeParentAreaName;
    public String businessAreaName;
    public String regionName;
    public String keyOrgName;

    private String keyNumber;

    public String publishCount;


    public String mainTainPersonId;
    public String maintainPerson;

    private String canPublishTitle;
    private String canPublishMsg;
    private boolean canPublish;

    public ArrayList<ChangePriceHistoryBean> changeRentPriceHistory;
    public Boolean changeRentPriceStatus;
    public ArrayList<ChangePriceHistoryBean> changeSalePriceHistory;
    public Boolean changePriceStatus;
    public Boolean changeSalePriceStatus;

    public boolean getIsCreateSurvey() {
        return isCreateSurvey;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public int getKitchen() {
        return kitchen;
    }

    public boolean getIsShowAndCreate() {
        return isShowAndCreate;
    }

    /**
     * Formats with at most one decimal and no trailing zero: 85.26 gives "85.3" and 90.0 gives
     * "90". getBuildArea and getRent use the same pattern.
     */
    public String getPrice() {
        return new DecimalFormat("#.#").format(price);
    }

    public String getBuildArea() {
        return new DecimalFormat("#.#").format(buildArea);
    }

    public String getRent() {
        return new DecimalFormat("#.#").format(rent);
    }

    public double getRentUnit() {
        return rentUnit;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    public String getOwnerSource() {
        return ownerSource;
    }


    /**
     * Accepts exactly three state names: RENT_SALE, RENT and SALE. This is independent of the
     * isYouxiao test that getHouseDesc uses.
     */
    public boolean isValidHouse() {
        return !TextUtils.isEmpty(houseState) && (houseState.equals(HouseState.RENT_SALE.name()) || houseState.equals(HouseState.RENT.name()) || houseState.equals(HouseState.SALE.name()));
    }

    public boolean isDataHouse() {
        return !TextUtils.isEmpty(houseState) && houseState.equals(HouseState.DATA.name());
    }

    /**
     * Requires houseState to be non-null, because equals is called on it directly. With vaild true
     * only RENT_SALE and SALE count; with false, COMPANY_SALED and OUTSIDE_SALED also count.
     */
    public boolean isSaleHouse(boolean vaild) {
        if (vaild) {
            return houseState.equals(HouseState.RENT_SALE.name()) || houseState.equals(HouseState.SALE.name());
        } else {
            return houseState.equals(HouseState.RENT_SALE.name()) || houseState.equals(HouseState.SALE.name()) || houseState.equals(HouseState.COMPANY_SALED.name()) || houseState.equals(HouseState.OUTSIDE_SALED.name());
        }
    }

    /**
     * The V4 checks look in the nested roles object and need every link in the chain to be present
     * plus a non-empty receiverRole. hasSalePerson and hasRentPerson read the flat id fields
     * instead.
     */
    public boolean hasSalePersonV4() {
        return roles != null && roles.saleReceivePerson != null && roles.saleReceivePerson.receiverRole != null && !TextUtils.isEmpty(roles.saleReceivePerson.receiverRole);
    }

    public boolean hasRentPersonV4() {
        return roles != null && roles.rentReceivePerson != null && roles.rentReceivePerson.receiverRole != null && !TextUtils.isEmpty(roles.rentReceivePerson.receiverRole);
    }

    /**
     * 已有售拓房人（saleReceivePersonId 不为空）
     */
    public boolean hasSalePerson() {
        // Reads only the flat saleReceivePersonId field, so it can disagree with hasSalePersonV4
        // when only roles is filled.
        return !TextUtils.isEmpty(saleReceivePersonId);
    }

    /**
     * 已有租拓房人（rentReceivePersonId 不为空）
     */
    public boolean hasRentPerson() {
        return !TextUtils.isEmpty(rentReceivePersonId);
    }

    /**
     * 维护率
     */
    public String getMainTainTate() {
        return mainTainRate;
    }

    public boolean hasmainTainPerson() {
        return roles != null && roles.mainTainPerson != null && !TextUtils.isEmpty(roles.mainTainPerson.personId);
    }

    public boolean hasEntrustPers() {
        return isPermission;
    }

    @Override
    public boolean isBuilding() {
        // Two ways to match: the subclass enum looked up from propertyTypeName, or the description
        // of propertyType containing 写字楼. Either one is enough.
        PropertyTypeSubclassEnum sub = PropertyTypeSubclassEnum.getEnumById(propertyTypeName);
        return PropertyTypeSubclassEnum.BUILDING == sub || getFormatPropertyType().contains("写字楼");
    }

    public boolean isBuildingOrFactory() {
        PropertyTypeSubclassEnum sub = PropertyTypeSubclassEnum.getEnumById(propertyTypeName);
        // Adds factories by the same two routes: the FACTORY subclass, or a description containing
        // 厂房.
        return PropertyTypeSubclassEnum.BUILDING == sub || getFormatPropertyType().contains("写字楼") ||
                PropertyTypeSubclassEnum.FACTORY == sub || getFormatPropertyType().contains("厂房");
    }

    public boolean isShop() {
        return getFormatPropertyType().contains("商铺");
    }

    /**
     * Text matching only: the description of propertyType must contain one of five type words. An
     * unknown type gives an empty description and therefore false.
     */
    public boolean isOtherBuilding() {
        return getFormatPropertyType().contains("商铺") || getFormatPropertyType().contains("厂房") || getFormatPropertyType().contains("地皮") || getFormatPropertyType().contains("车库") || getFormatPropertyType().contains("农民房");
    }

    public String getFormatFitmentStandard() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(fitmentStandard)) {
            DecorationEnum decorationEnum = DecorationEnum.getEnumByValue(fitmentStandard);
            if (decorationEnum != null) {
                sb.append(decorationEnum.getName());
            }
        }
        return sb.toString();
    }

    /**
     * Looks propertyType up as a PropertyTypeSubclassEnum id and returns its description, or ""
     * when the field is empty or unknown. The isBuilding family, isShop and isOtherBuilding all
     * rely on this string.
     */
    public String getFormatPropertyType() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(propertyType)) {
            PropertyTypeSubclassEnum ptEnum = PropertyTypeSubclassEnum.getEnumById(propertyType);
            if (ptEnum != null) {
                sb.append(ptEnum.getDesc());
            }
        }
        return sb.toString();
    }

    public boolean hasKeyNumber() {
        return !TextUtils.isEmpty(keyNumber);
    }

    /**
     * True only when propertyType maps to a subclass whose parent is APARTMENT; an empty or
     * unknown id gives false. canUpdateFormat and isLiving work from propertyTypeParent instead.
     */
    public boolean isAparment() {
        boolean ret = false;
        if (!TextUtils.isEmpty(propertyType)) {
            PropertyTypeSubclassEnum ptEnum = PropertyTypeSubclassEnum.getEnumById(propertyType);
            if (ptEnum != null) {
                if (ptEnum.getParent() == PropertyTypeEnum.APARTMENT) {
                    ret = true;
                } else {
                    ret = false;
                }
            }

        }
        return ret;
    }

    public boolean isTui() {
        return "RECOMMEND".equals(boothType);
    }

    public int isRobGold;

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    @Override
    public IAppointmentHouse.AppointmentHouseType houseType() {
        // Always reports RENT_SALE, whatever houseState holds.
        return IAppointmentHouse.AppointmentHouseType.RENT_SALE;
    }

    public int isRobGold() {
        return isRobGold;
    }

    public boolean isLiving() {
        PropertyTypeEnum propertyType = PropertyTypeEnum.getEnumById(propertyTypeParent);
        return propertyType != null && (PropertyTypeEnum.APARTMENT == propertyType || PropertyTypeEnum.LIVINGBUILDING == propertyType);
    }

    /**
     * Name followed by the org in parentheses, e.g. "Li (North)". With no name the result starts
     * with " (". The org comes from the JSON key orgName; the rent and sale variants below use
     * their own fields.
     */
    public String getFormatRecive() {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(receivePerson)) {
            sb.append(receivePerson);
        }
        if (!TextUtils.isEmpty(receiveorgName)) {
            sb.append(" (").append(receiveorgName).append(")");
        }
        return sb.toString();
    }

    public String getFormatRentRecive() {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(rentReceivePerson)) {
            sb.append(rentReceivePerson);
        }
        if (!TextUtils.isEmpty(rentOrgName)) {
            sb.append(" (").append(rentOrgName).append(")");
        }
        return sb.toString();
    }

    public String getFormatSaleRecive() {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(saleReceivePerson)) {
            sb.append(saleReceivePerson);
        }
        if (!TextUtils.isEmpty(saleOrgName)) {
            sb.append(" (").append(saleOrgName).append(")");
        }
        return sb.toString();
    }

    public boolean isRoom() {

        // Mirrors the branch choice in getFormatHouse. When necessaryData is not "room" and
        // roomPattern is empty, this returns true while getFormatHouse returns "".
        return "room".equals(necessaryData) || TextUtils.isEmpty(roomPattern);
    }


    /**
     * With necessaryData "room", the counts 3 bedrooms, 2 living rooms, 1 bath and 1 kitchen give
     * "3室2厅1卫1厨". Otherwise the roomPattern description is used, if any.
     */
    public String getFormatHouse() {
        StringBuffer sb = new StringBuffer();
        if ("room".equals(necessaryData)) {
            sb.append(bedRoom).append("室");
            sb.append(livingRoom).append("厅");
            sb.append(bathRoom).append("卫");
            sb.append(kitchen).append("厨");
        } else if (!TextUtils.isEmpty(roomPattern)) {
            // roomPattern must be the exact name of a RoomPatternEnum constant; other text makes
            // valueOf throw IllegalArgumentException, which reaches the caller. The two variants
            // below have the same requirement.
            sb.append(RoomPatternEnum.valueOf(roomPattern).getDesc());
        }
        return sb.toString();
    }

    /**
     * Same branches as getFormatHouse, but the kitchen comes before the bath: "3室2厅1厨1卫".
     */
    public String getFormatHouseAttachKitchen() {
        StringBuffer sb = new StringBuffer();
        if ("room".equals(necessaryData)) {
            sb.append(bedRoom).append("室");
            sb.append(livingRoom).append("厅");
            sb.append(kitchen).append("厨");
            sb.append(bathRoom).append("卫");
        } else if (!TextUtils.isEmpty(roomPattern)) {
            sb.append(RoomPatternEnum.valueOf(roomPattern).getDesc());
        }
        return sb.toString();
    }

    /**
     * Uses bare counts joined by "*" in the order bedroom, living room, kitchen, bath, so 3/2/1/1
     * gives "3*2*1*1".
     */
    public String getFormatHouseAttachKitchenV412() {
        StringBuffer sb = new StringBuffer();
        if ("room".equals(necessaryData)) {
            sb.append(bedRoom).append("*");
            sb.append(livingRoom).append("*");
            sb.append(kitchen).append("*");
            sb.append(bathRoom);
        } else if (!TextUtils.isEmpty(roomPattern)) {
            sb.append(RoomPatternEnum.valueOf(roomPattern).getDesc());
        }
        return sb.toString();
    }


    /**
     * Ignores necessaryData and roomPattern and always prints the counts, including zeros:
     * "0室0厅0厨" for an unset bean. The variants below behave the same way.
     */
    public String getFormatHouse1() {
        StringBuffer sb = new StringBuffer();

        sb.append(bedRoom).append("室");
        sb.append(livingRoom).append("厅");
        sb.append(kitchen).append("厨");

        return sb.toString();
    }

    /**
     * Includes the balcony before the kitchen: "3室2厅1卫1阳台1厨".
     */
    public String getFormatHouseFull() {
        StringBuffer sb = new StringBuffer();

        sb.append(bedRoom).append("室");
        sb.append(livingRoom).append("厅");
        sb.append(bathRoom).append("卫");
        sb.append(balcony).append("阳台");
        sb.append(kitchen).append("厨");

        return sb.toString();
    }

    public String getFormatHouseNoBalcony() {
        StringBuffer sb = new StringBuffer();

        sb.append(bedRoom).append("室");
        sb.append(livingRoom).append("厅");
        sb.append(bathRoom).append("卫");
        sb.append(kitchen).append("厨");

        return sb.toString();
    }

    public String getFormatHouse3() {
        StringBuffer sb = new StringBuffer();

        sb.append(bedRoom).append("室");
        sb.append(livingRoom).append("厅");

        return sb.toString();
    }

    public String getFormatHouse2() {
        StringBuffer sb = new StringBuffer();

        sb.append(bedRoom).append("室");
        sb.append(livingRoom).append("厅");
        sb.append(bathRoom).append("卫");

        return sb.toString();
    }

    /**
     * Uses up to two decimals: 89.456 gives "89.46平米". A zero or negative area gives "".
     * getFormatArea1 is the same but uses the ㎡ sign.
     */
    public String getFormatArea() {
        StringBuffer sb = new StringBuffer();
        if (buildArea > 0) {
            sb.append(new DecimalFormat("#.##").format(buildArea)).append("平米");
        }

        return sb.toString();
    }

    public String getFormatArea1() {
        StringBuffer sb = new StringBuffer();
        if (buildArea > 0) {
            sb.append(new DecimalFormat("#.##").format(buildArea)).append("㎡");
        }

        return sb.toString();
    }

    /**
     * Only HouseState.RENT selects the monthly rent; any other state, null included, selects the
     * sale price in 万元. Values are rounded to whole numbers first, so a rent of 2499.6 gives
     * "2500元/月".
     */
    public String getFormatPrice(HouseState state) {
        StringBuffer sb = new StringBuffer();
        DecimalFormat format = new DecimalFormat("#");
        if (state == HouseState.RENT) {
            if (rent > 0) {
                sb.append(format.format(Math.round(rent))).append("元/月");
            }
        } else {
            if (price > 0) {
                sb.append(format.format(Math.round(price))).append("万元");
            }
        }
        return sb.toString();
    }

    /**
     * Chooses by the sold or rented state names through TextUtils.equals, which accepts a null
     * houseState. Any other state gives "".
     */
    public String getSoldRentedPrice() {
        StringBuilder sb = new StringBuilder();
        DecimalFormat format = new DecimalFormat("#");
        if (TextUtils.equals(houseState, HouseState.COMPANY_SALED.name()) || TextUtils.equals(houseState, HouseState.OUTSIDE_SALED.name())) {
            if (price > 0) {
                sb.append(format.format(Math.round(price))).append("万元");
            }
        } else if (TextUtils.equals(houseState, HouseState.COMPANY_RENTED.name()) || TextUtils.equals(houseState, HouseState.OUTSIDE_RENTED.name())) {
            if (rent > 0) {
                sb.append(format.format(Math.round(rent))).append("元/月");
            }
        }
        return sb.toString();
    }

    public String getFormatRentPrice() {
        StringBuffer sb = new StringBuffer();
        DecimalFormat format = new DecimalFormat("#");
        if (rent > 0) {
            sb.append(format.format(Math.round(rent))).append("元/月");
        }

        return sb.toString();
    }

    /**
     * Unlike getFormatPrice, the number text comes from MathUtils.getPrettyNumber rather than
     * whole-number rounding.
     */
    public String getFormatSalePrice() {
        StringBuffer sb = new StringBuffer();
        if (price > 0) {
            sb.append(MathUtils.getPrettyNumber(price)).append("万元");
        }
        return sb.toString();
    }

    /**
     * price is in 万元, so it is multiplied by 10000 before dividing by the area. For example, 300
     * over 89.5 square metres is 33519.55, which prints as "33520元/平米". Both values must be
     * positive.
     */
    public String getFormatUnitPrice() {
        StringBuffer sb = new StringBuffer();
        if (price > 0 && buildArea > 0) {
            sb.append(new DecimalFormat("#").format(price * 10000 / buildArea)).append("元/平米");
        }
        return sb.toString();
    }

    public String getReceivePersonId() {
        return receivePersonId;
    }

    public String getReceivePerson() {
        return receivePerson;
    }

    public String getReceiveorgName() {
        return receiveorgName;
    }


    public String getMainTainPersonId() {
        return mainTainPersonId;
    }

    public String getMaintainDate() {
        return maintainDate;
    }

    public String getLastMaintainDate() {
        return lastMaintainDate;
    }

    public String getMtOrgName() {
        return mtOrgName;
    }

    /**
     * Case-insensitive match on text: "true", "True" and "TRUE" all give true, while null or empty
     * gives false.
     */
    public boolean isCanMaintain() {
        return !TextUtils.isEmpty(canMaintain) && "TRUE".equals(canMaintain.toUpperCase());
    }

    public String canMaintain;


    public String getKpName() {
        return kpName;
    }

    public String getKeyRate() {
        return keyRate;
    }

    public String getKpPhotoUrl() {
        return kpPhotoUrl;
    }

    public String getKpOrgName() {
        return kpOrgName;
    }

    public String getKeyPersonId() {
        return keyPersonId;
    }

    public String getMainTainRate() {
        return mainTainRate;
    }

    public String getMtPhotoUrl() {
        return mtPhotoUrl;
    }

    public String getMtName() {
        return mtName;
    }

    public boolean isCanPublish() {
        return canPublish;
    }

    public void setCanPublish(boolean canPublish) {
        this.canPublish = canPublish;
    }

    private ArrayList<String> medias;

    public ArrayList<String> getMedias() {
        return medias;
    }

    public String getCanPublishTitle() {
        return canPublishTitle;
    }

    public String getCanPublishMsg() {
        return canPublishMsg;
    }

    /**
     * Returns the id of the first owner whose renationName is "SELF". When the list is null, empty
     * or has no such owner, it returns "" rather than null.
     */
    public String getHouseOwnerId() {
        if (getOwnerList() != null && !getOwnerList().isEmpty()) {
            for (OwnerBean ownerBean : getOwnerList()) {
                if ("SELF".equals(ownerBean.renationName)) {
                    return ownerBean.getId();
                }
            }
        }
        return "";
    }

    public ArrayList<OwnerBean> getOwnerList() {
        return ownerList;
    }

    public boolean hasLegalnumber;
    public boolean hasHouseNumber;
    public String legalNumber;

    private boolean isChecked;
    /**
     * Gson fills this field from the JSON key orgName, so renaming the Java field does not change
     * the wire format.
     */
    @SerializedName("orgName")
    private String receiveorgName;
    public String direction;
    public String gardenAreaName;
    public Images images;
    public Images2 images2;
    public boolean isGardenPermission;
    public String keyPerson;
    public String latitude;
    public String longitude;
    public String leaseDesc;
    public String panoramaImage;
    public String propertyStateName;
    public String recommendFlag;
    /**
     * Per-role document records. Each entry's type says which role it belongs to, and its
     * Edit/View flags govern the matching fields.
     */
    public List<RoleInfoListBean> roleInfoList;
}
