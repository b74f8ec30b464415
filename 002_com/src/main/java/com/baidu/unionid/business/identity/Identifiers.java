/*
 * Contract for reading and writing three identifier strings, an enabled flag, a support flag and
 * an integer status code; BaseIdentifiers implements it with plain fields.
 */
package com.baidu.unionid.business.identity;

public interface Identifiers {

    boolean isEnabled();

    boolean isSupport();

    String getOAID();

    String getAAID();

    String getVAID();

    int getStatusCode();



    void setEnabled(boolean enabled);

    void setSupport(boolean supported);

    void setOAID(String oaid);

    void setAAID(String aaid);

    void setVAID(String vaid);

    void setStatusCode(int statusCode);
}
