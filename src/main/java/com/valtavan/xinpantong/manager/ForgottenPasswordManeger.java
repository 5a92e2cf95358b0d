/*
 * Holds one process-wide cookie string for the forgotten-password flow, inside a lazily created
 * singleton. Writers and readers must both go through getInstance to see the same value.
 */
package com.valtavan.xinpantong.manager;

public class ForgottenPasswordManeger {
    private static ForgottenPasswordManeger forgottenPasswordManeger = null;
    /**
     * Null until setForgottenPasswordCookie is called.
     */
    private String forgottenPasswordCookie;

    /**
     * Synchronized so that racing first calls still create only one instance.
     */
    public synchronized static ForgottenPasswordManeger getInstance()
    {
        if (forgottenPasswordManeger == null)
        {
            forgottenPasswordManeger = new ForgottenPasswordManeger();

        }

        return forgottenPasswordManeger;
    }

    public String getForgottenPasswordCookie() {
        return forgottenPasswordCookie;
    }

    public void setForgottenPasswordCookie(String forgottenPasswordCookie) {
        this.forgottenPasswordCookie = forgottenPasswordCookie;
    }
}
