/*
 * Describes an available app version: the version string, notes, an update-channel flag and the
 * download link.
 */
package com.solravel.member.models;

public class UpdateModel extends BaseModel {
    /**
     * 	版本号
     */
    public String version;
    /**
     * 版本描述信息
     */
    public String remark;
    /**
     * 1:网页更新，0:应用市场更新
     */
    public int force_update;
    /**
     * 	apk下载地址
     */
    public String version_url;
}
