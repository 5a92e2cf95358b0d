/*
 * Gathers the surroundings of one map point: nearby gardens, houses for sale and for rent, school
 * info, and one list per facility category. getTraffics merges the metro and bus lists into a new
 * list. getScools turns each school category into one labelled line of names by calling
 * getSchoolNames. Any list may be null. The plain getters return the field itself, so callers must
 * check for null, while the two combining methods skip null categories.
 */
package com.valtavan.erp.model;

import com.valtavan.port.model.ModelWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapMetaModel implements Serializable {

    /**
     * A fixed serial version means compatible field changes don't alter the class's stream
     * identity, so objects serialized earlier can still be read back.
     */
    private static final long serialVersionUID = 5572171723700210976L;

    public List<ModelWrapper.SurroundGardenItem> aroundGarden;
    public List<HouseBean> saleHouse;
    public List<HouseBean> rentHouse;

    public ModelWrapper.SchoolInfo schoolInfo;
    public ArrayList<TrafficModel> BUS;
    public ArrayList<TrafficModel> METRO;
    public ArrayList<BaseModel>BANK;
    public ArrayList<BaseModel>DISPOSAL_FACILITY;
    public ArrayList<BaseModel>FACTORY;
    public ArrayList<BaseModel>GAS_STATION;
    public ArrayList<BaseModel>HIGH_VOLTAGE_ELECTRICITY_FACILITY;
    public ArrayList<BaseModel>HOSPITAL;
    public ArrayList<BaseModel>JUNIOR_SCHOOL;
    public ArrayList<BaseModel>KINDERGARTEN;
    public ArrayList<BaseModel>MALL;
    public ArrayList<BaseModel>PARK;
    public ArrayList<BaseModel>PRIMARY_SCHOOL;
    public ArrayList<BaseModel>REPAST;
    public ArrayList<BaseModel>SUPERMARKET;
    public ArrayList<BaseModel>UNIVERSITY;
    public ArrayList<BaseModel>MIDDLE_SCHOOL;


    public ArrayList<TrafficModel> getBUS() {
        return BUS;
    }

    public ArrayList<TrafficModel> getMETRO() {
        return METRO;
    }

    public ArrayList<BaseModel> getBANK() {
        return BANK;
    }

    public ArrayList<BaseModel> getDISPOSAL_FACILITY() {
        return DISPOSAL_FACILITY;
    }

    public ArrayList<BaseModel> getFACTORY() {
        return FACTORY;
    }

    public ArrayList<BaseModel> getGAS_STATION() {
        return GAS_STATION;
    }

    public ArrayList<BaseModel> getHIGH_VOLTAGE_ELECTRICITY_FACILITY() {
        return HIGH_VOLTAGE_ELECTRICITY_FACILITY;
    }

    public ArrayList<BaseModel> getHOSPITAL() {
        return HOSPITAL;
    }

    public ArrayList<BaseModel> getJUNIOR_SCHOOL() {
        return JUNIOR_SCHOOL;
    }

    public ArrayList<BaseModel> getKINDERGARTEN() {
        return KINDERGARTEN;
    }

    public ArrayList<BaseModel> getMALL() {
        return MALL;
    }

    public ArrayList<BaseModel> getPARK() {
        return PARK;
    }

    public ArrayList<BaseModel> getPRIMARY_SCHOOL() {
        return PRIMARY_SCHOOL;
    }

    public ArrayList<BaseModel> getREPAST() {
        return REPAST;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public ArrayList<BaseModel> getSUPERMARKET() {
        return SUPERMARKET;
    }

    public ArrayList<BaseModel> getUNIVERSITY() {
        return UNIVERSITY;
    }

    public ArrayList<BaseModel> getMIDDLE_SCHOOL() {
        return MIDDLE_SCHOOL;
    }

    /**
     * Metro entries come first, then bus entries, and a null category is skipped. If both are null
     * the result is empty, not null. Adding to or removing from the returned list leaves the
     * fields unchanged.
     */
    public ArrayList<TrafficModel> getTraffics() {
        ArrayList<TrafficModel> trafficModels = new ArrayList<>();
        if(METRO != null){
            trafficModels.addAll(METRO);
        }
        if(BUS != null){
            trafficModels.addAll(BUS);
        }
        return trafficModels;
    }

    /**
     * Returns at most five entries, in the order kindergarten, primary, junior, middle and
     * university, each with its Chinese label. A null category is left out. A non-null but empty
     * category adds a null entry, because getSchoolNames returns null for an empty list.
     */
    public ArrayList<String> getScools() {
        ArrayList<String > schoolModels = new ArrayList<>();
        if(KINDERGARTEN != null){
            schoolModels.add(getSchoolNames("幼儿园:",KINDERGARTEN));
        }
        if(PRIMARY_SCHOOL != null){
            schoolModels.add(getSchoolNames("小学:",PRIMARY_SCHOOL));
        }
        if(JUNIOR_SCHOOL != null){
            schoolModels.add(getSchoolNames("中学:",JUNIOR_SCHOOL));
        }
        if(MIDDLE_SCHOOL != null){
            schoolModels.add(getSchoolNames("高中:",MIDDLE_SCHOOL));
        }
        if(UNIVERSITY != null){
            schoolModels.add(getSchoolNames("大学:",UNIVERSITY));
        }
        return schoolModels;
    }

    /**
     * The first name follows the title with no separator and later names follow commas. For
     * example, title "小学:" and names A and B give "小学:A,B". The buffer is created only at the
     * first element, so a null or empty list returns null. A null name is appended as the text
     * "null".
     */
    private String getSchoolNames(String titile , ArrayList<BaseModel> list) {
        StringBuffer sb = null;
        if(list != null){
            for (BaseModel model : list) {
                if(sb ==  null){
                    sb = new StringBuffer(titile);
                    sb.append(model.getName());
                }else {
                    sb.append(",").append(model.getName());
                }
            }
        }
        return sb == null ? null : sb.toString();
    }




}
