/*
 * A read-only record of one app update: a numeric type, two version strings, a description, a
 * download URL and a file size kept as text, with getters and no setters.
 */
package com.valbevan.union.model;

/**
 * appupdate
 */
public class AppUpdateModel {

    private int type;
    private String version;
    private String updateVersion;
    private String description;
    private String downloadUrl;
    private String fileSize;

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileSize() {
        return fileSize;
    }
}
