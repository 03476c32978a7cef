/*
 * Holds one gallery image link, which defaults to an empty string rather than null until it is
 * set.
 */
package com.solravel.member.models;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题:多图集图片url
 * <p> ======================================================================
 */
public class ImageModel extends BaseListModel {
    public String file_url = "";
}
