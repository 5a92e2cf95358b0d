/*
 * Keeps one shared, in-memory list of appointment lead properties. Callers can replace the list
 * with saveLeadHouse, read it with readLeadHouse (an empty list is created on first read), empty
 * it, or add or remove one house with addOrDelLeadHouse. readLeadHouse returns the stored list
 * object itself, so edits made through any caller are seen by every other user of the instance.
 */
package com.valtavan.erp.util;

import com.valtavan.port.model.IAppointmentHouse;
import com.valtavan.port.model.ModelWrapper;

import java.util.ArrayList;

public class AppointmentObserable {
    private static AppointmentObserable sObserver;
    private ArrayList<ModelWrapper.AppointmentLeadProperty> leadHouseList;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads from both creating one.
     */
    public static AppointmentObserable getInstance() {
        if (sObserver == null) {
            synchronized (AppointmentObserable.class) {
                if (sObserver == null) {
                    sObserver = new AppointmentObserable();
                }
            }
        }
        return sObserver;
    }

    /**
     * 保存
     * @param leadHouseList
     */
    public void saveLeadHouse(ArrayList<ModelWrapper.AppointmentLeadProperty> leadHouseList) {
        this.leadHouseList = leadHouseList;
    }

    /**
     * 取房源
     */
    public ArrayList<ModelWrapper.AppointmentLeadProperty> readLeadHouse() {
        if (leadHouseList == null) {
            leadHouseList = new ArrayList<>();
        }
        return leadHouseList;
    }

    /**
     * 清空数据
     */
    public void clearLeadHouse() {
        // Clears the list in place rather than dropping it, so any list already handed out by
        // readLeadHouse also becomes empty.
        if (leadHouseList != null) {
            leadHouseList.clear();
        }
    }

    /**
     * 添加或删除房源
     * @param isAdd
     * @param houseWrapBean
     */
    public void addOrDelLeadHouse(IAppointmentHouse houseWrapBean, boolean isAdd) {
        final ArrayList<ModelWrapper.AppointmentLeadProperty> saveBuildList = readLeadHouse();
        ModelWrapper.AppointmentLeadProperty appointmentLeadProperty = AgentUtil.findHouse(saveBuildList,houseWrapBean);
        // An add happens only when findHouse finds no match, which keeps duplicates out; a delete
        // happens only when a match exists, so removing an absent house does nothing.
        if (isAdd) {
            if (appointmentLeadProperty == null) {
                saveBuildList.add(AgentUtil.genByGenic(houseWrapBean));
            }
        } else {
            if (appointmentLeadProperty != null) {
                saveBuildList.remove(appointmentLeadProperty);
            }
        }
    }
}
