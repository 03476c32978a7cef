/*
 * Describes one online news item by its id, a link to open and an image link, plus the inherited
 * raw data list.
 */
package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 描述：在线资讯model
 * <p> ======================================================================
 */
public class AdviseModel extends BaseListModel {
    public String id;
    public String http_url;
    public String image_url;
}
