/*
 * Process-wide holder for remotely supplied settings. getInstance lazily creates one shared
 * object, and the setters store each value as delivered. Readers such as the promo fetch and the
 * version check take values back through the getters. Until a setter runs, the promo URL keeps its
 * built-in default, the strings are null and the restricted version code is 0.
 */
package com.velrenix.tshirtsuiet.util;

/**
 * The settings that remote config delivers. Only the values the app reads have getters.
 */
public class AppConfig {

    private static AppConfig instance;

    /**
     * Default used until a setter replaces it; the tests point it at their local server this way.
     */
    private String appPromotionalUrl = "https://promo.app.example/promos.json";
    private String stickersRemotePath;
    private String stickersFilePath;
    private String suitRemoteBasePath;
    private String suitFileName;
    private String bgRemoteBasePath;
    private String bgFilePath;
    private int restrictedVersionCode;

    /**
     * Synchronized so that two threads arriving first at the same time still end up sharing one
     * instance.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getAppPromotionalUrl() {
        return appPromotionalUrl;
    }

    public void setAppPromotionalUrl(String appPromotionalUrl) {
        this.appPromotionalUrl = appPromotionalUrl;
    }

    public void setStickersRemotePath(String stickersRemotePath) {
        this.stickersRemotePath = stickersRemotePath;
    }

    public void setStickersFilePath(String stickersFilePath) {
        this.stickersFilePath = stickersFilePath;
    }

    public void setSuitRemoteBasePath(String suitRemoteBasePath) {
        this.suitRemoteBasePath = suitRemoteBasePath;
    }

    public void setSuitFileName(String suitFileName) {
        this.suitFileName = suitFileName;
    }

    public void setBgRemoteBasePath(String bgRemoteBasePath) {
        this.bgRemoteBasePath = bgRemoteBasePath;
    }

    public void setBgFilePath(String bgFilePath) {
        this.bgFilePath = bgFilePath;
    }

    public int getRestrictedVersionCode() {
        return restrictedVersionCode;
    }

    public void setRestrictedVersionCode(int restrictedVersionCode) {
        this.restrictedVersionCode = restrictedVersionCode;
    }
}
