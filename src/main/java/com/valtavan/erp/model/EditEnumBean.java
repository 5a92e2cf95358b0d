/*
 * Holds four lists of ModelWrapper.CommonModel, one for each of the fields BankEnum, FacilityEnum,
 * HeatingModeEnum and RelationEnum, as a serializable value; each list is null until assigned.
 */
package com.valtavan.erp.model;

import com.valtavan.port.model.ModelWrapper;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;
import java.util.ArrayList;

public class EditEnumBean implements Serializable {

    public ArrayList<ModelWrapper.CommonModel> BankEnum;
    public ArrayList<ModelWrapper.CommonModel> FacilityEnum;
    public ArrayList<ModelWrapper.CommonModel> HeatingModeEnum;
    public ArrayList<ModelWrapper.CommonModel> RelationEnum;

    public EditEnumBean() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }
}
