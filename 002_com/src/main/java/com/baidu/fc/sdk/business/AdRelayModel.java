/*
 * A serializable snapshot of the ad fields that other parts of the SDK need: id, operator package
 * and download URL, page, extra param, floor and experiment, taken from an AdModel by create. Only
 * downloadUrl can change after construction.
 */
package com.baidu.fc.sdk.business;

import com.baidu.fc.sdk.AdExperiment;
import com.baidu.fc.sdk.AdModel;
import com.baidu.fc.sdk.Als;

import java.io.Serializable;

public class AdRelayModel implements Serializable {
    public final String adId;
    public final String pkgName;
    public final Als.Page daPage;
    public final String extraParam;
    public final int floor;
    public final AdExperiment experiment;
    public String downloadUrl;

    public AdRelayModel(String adId, String pkgName, String downloadUrl, Als.Page daPage,
              String extraParam, int floor, AdExperiment experiment) {
        this.adId = adId;
        this.pkgName = pkgName;
        this.downloadUrl = downloadUrl;
        this.daPage = daPage;
        this.extraParam = extraParam;
        this.floor = floor;
        this.experiment = experiment;
    }

    public static AdRelayModel create(AdModel model) {
        return create(model, null);
    }

    /**
     * Returns null for a null model. Package name and download URL are filled only for an operator
     * download and are both null otherwise. extra is null when the model has no common info, and
     * the one-argument form passes a null page.
     */
    public static AdRelayModel create(AdModel model, Als.Page page) {
        if (model == null) {
            return null;
        }
        String adId = model.mId;
        String pkgName = model.isOperatorDownload() ? model.operator().pkgName : null;
        String downloadUrl = model.isOperatorDownload() ? model.operator().url : null;
        AdExperiment experiment = model.experimentInfo();
        String extra = model.common() != null ? model.common().extraParam : null;
        return new AdRelayModel(adId, pkgName, downloadUrl, page, extra, model.getFloor(), experiment);
    }

}
