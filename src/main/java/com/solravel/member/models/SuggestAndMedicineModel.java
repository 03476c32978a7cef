/*
 * Carries advice text, an integer advice code and a list of medicines.
 */
package com.solravel.member.models;

import java.util.ArrayList;

/**
 * 服务完成评价实体类
 *
 */
public class SuggestAndMedicineModel {
    public String content;
    public int advice;
    public ArrayList<Medicine> list;
}
