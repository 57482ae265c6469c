package com.dalmeza.domain;

/**
 * A signed-in account. As the account platform's record it also carries the birthday (yyyyMMdd,
 * or empty) and the age, which is null when the platform does not know it.
 */
public class YYWUser {
    public String uid;
    public String userName;
    public String token;
    public String birthday;
    public String age;
}
