/*
 * Holds one set of device identifiers (the OAID, AAID and VAID strings), an enabled flag, a
 * support flag and a status code as plain fields. It implements every getter and setter of
 * Identifiers by reading or writing those fields directly. Subclasses fill the protected fields in
 * their constructors.
 */
package com.baidu.unionid.business.identity;

import android.content.Context;

/**
 * 标识符基类
 * */
public abstract class BaseIdentifiers implements Identifiers {
    protected Context mCtx;
    protected boolean enabled;
    protected boolean supported;
    protected String oaid;
    protected String aaid;
    protected String vaid;
    /**
     * Starts at -200, the same code DefaultIdentifiers sets, while UnsupportedIdentifiers sets
     * -100.
     */
    protected int mStatusCode = -200;

    public BaseIdentifiers(Context context) {
        // A null context is accepted and leaves mCtx null; otherwise only the application context
        // is kept, not the context that was passed in.
        if (context != null) {
            this.mCtx = context.getApplicationContext();
        }
    }


    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean isSupport() {
        return this.supported;
    }

    @Override
    public String getOAID() {
        return this.oaid;
    }

    @Override
    public String getAAID() {
        return this.aaid;
    }

    @Override
    public String getVAID() {
        return this.vaid;
    }

    @Override
    public int getStatusCode() {
        return this.mStatusCode;
    }



    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setSupport(boolean supported) {
        this.supported = supported;
    }

    @Override
    public void setOAID(String oaid) {
        this.oaid = oaid;
    }

    @Override
    public void setAAID(String aaid) {
        this.aaid = aaid;
    }

    @Override
    public void setVAID(String vaid) {
        this.vaid = vaid;
    }

    @Override
    public void setStatusCode(int statusCode) {
        this.mStatusCode = statusCode;
    }
}
