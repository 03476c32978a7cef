/*
 * Holds the image link and the avatar link returned after an upload, both as plain strings.
 */
package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题: 头像地址
 * <p> ======================================================================
 */
public class UploadImgModel  extends BaseModel {
    public String  image_href;
    /**  头像地址  */
    public String  avatar;
}
