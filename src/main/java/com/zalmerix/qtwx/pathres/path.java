/*
 * Holds a shared string constant used as the login-state key.
 */
package com.zalmerix.qtwx.pathres;

public class path {
    public static final String ISLOGIN = "isLogin";
}
