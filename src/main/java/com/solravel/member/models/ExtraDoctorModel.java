/*
 * Extends the doctor record with comment and clinic lists. Its only constructor passes the group
 * name and title to the parent.
 */
package com.solravel.member.models;

import java.util.List;

/**
 * 复制一个doctor  多出评论和项目属性
 *
 */
public class ExtraDoctorModel extends DoctorModel {
    /**
     * 评论列表
     */
    public List<CommentModel> comments;
    /**
     * 所在诊所
     */
    public List<ClinicModel> clinics;

    public ExtraDoctorModel(String easemobgroupname, String title) {
        super(easemobgroupname, title);
    }
}
