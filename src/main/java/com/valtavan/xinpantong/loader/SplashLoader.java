/*
 * Loader typed to LoginResult that needs only a Context; its achieveData returns null, so every
 * background load delivers null.
 */
package com.valtavan.xinpantong.loader;

import android.content.Context;

import com.valtavan.xinpantong.kfragment.BaseLoader;
import com.valtavan.xinpantong.result.LoginResult;

public class SplashLoader extends BaseLoader< LoginResult> {



    public SplashLoader(Context context) {
        super(context);
    }

    @Override
    public LoginResult loadInBackground() {
        return achieveData();
    }

    private LoginResult achieveData(){
      return null;
    }


}
