/*
 * Maps a CustomerRecordEnum value to a new fragment for that record tab and passes each fragment
 * only the arguments it uses. Every enum value is handled, so null is returned only for a null
 * record type.
 */
package com.valtavan.erp.fragment;

import android.support.v4.app.Fragment;

import com.valtavan.erp.qenum.FollowTypeEnum;

public class CustomerFragmentFactory {

    private static final String TAG = "CustomerFragmentFactory";

    /**
     * beInviteId is used only for QFANGHISTORY, and mainCustomerId with editLeadBtn only for SEE.
     * FOLLOWUP is always created with CustomerFollow.
     */
    public  static Fragment getFragment(CustomerRecordEnum customerRecord, String beInviteId, String mainCustomerId, boolean editLeadBtn){

        Fragment fragment = null;
        if(CustomerRecordEnum.FOLLOWUP == customerRecord){
            fragment = FollowUpFragment.newInstance(FollowTypeEnum.CustomerFollow);
        }else if(CustomerRecordEnum.SEE == customerRecord){
            fragment = SeeFragment.newInstance(mainCustomerId, editLeadBtn);
        }else if(CustomerRecordEnum.COOPERATION == customerRecord){
            fragment = CooperationFragment.newInstance();
        }else if(CustomerRecordEnum.QFANGHISTORY == customerRecord){
            fragment = ValtaVanHistoryFragment.newInstance(beInviteId);
        }
        return fragment;
    }

    public enum CustomerRecordEnum{
        FOLLOWUP,SEE,COOPERATION,QFANGHISTORY
    }
}
