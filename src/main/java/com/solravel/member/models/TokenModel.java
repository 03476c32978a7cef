/*
 * Reports whether a token has expired; expire stays 0 until a response sets it.
 */
package com.solravel.member.models;

public class TokenModel  extends BaseModel {
    /**
     * 0:未过期，1： 令牌过期
     */
    public int expire = 0;
}
