package com.valtavan.erp.model;

import java.util.List;

/**
 * 本地暂存的端口发布信息（标题、标签、卖点、设施、租赁方式、交租方式、房评），
 * 由发布页写成 JSON 文件，再用 Gson 读回。
 */
public class LocalHouseComment {
    private String title;
    private List<RoomLableEntity> roomLable;
    private List<SellingPointsEntity> sellingPoints;
    private List<SheshiEntity> sheshi;
    private RentWayEntity rentType;
    private LeaseEntity lease;
    private List<CommentEntity> comment;

    public String getTitle() {
        return title;
    }

    public List<RoomLableEntity> getRoomLable() {
        return roomLable;
    }

    public List<SellingPointsEntity> getSellingPoints() {
        return sellingPoints;
    }

    public List<SheshiEntity> getSheshi() {
        return sheshi;
    }

    public RentWayEntity getRentType() {
        return rentType;
    }

    public LeaseEntity getLease() {
        return lease;
    }

    public List<CommentEntity> getComment() {
        return comment;
    }

    /**
     * 房源标签
     */
    public static class RoomLableEntity {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 房源卖点
     */
    public static class SellingPointsEntity {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 配套设施
     */
    public static class SheshiEntity {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 租赁方式
     */
    public static class RentWayEntity {
        private String rentTypeId;
        private String rentTypeName;

        public String getRentTypeId() {
            return rentTypeId;
        }

        public String getRentTypeName() {
            return rentTypeName;
        }
    }

    /**
     * 交租方式
     */
    public static class LeaseEntity {
        private String leaseId;
        private String leaseName;

        public String getLeaseId() {
            return leaseId;
        }

        public String getLeaseName() {
            return leaseName;
        }
    }

    /**
     * 一条房评：key 为题目编号，value 为内容
     */
    public static class CommentEntity {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
