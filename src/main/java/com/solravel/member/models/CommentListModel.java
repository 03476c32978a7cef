/*
 * Holds one page of comments together with the total page count.
 */
package com.solravel.member.models;

import java.util.ArrayList;

public class CommentListModel {
    public int pagecount;
    public ArrayList<CommentModel> list;
}
