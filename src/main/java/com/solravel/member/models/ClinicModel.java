/*
 * Serializable clinic entry that pairs a clinic name with the list of services it offers, each one
 * a ServiceModel.
 */
package com.solravel.member.models;

import java.io.Serializable;
import java.util.List;

/**
 * <p>======================================================================
 * <p> 该类作用&解决问题: 医馆信息
 * <p> ======================================================================
 */
public class ClinicModel implements Serializable {
    public String name;
    public List<ServiceModel> services;
}
