/** Stand-in for the JusTalk cloud's MtcUser: user ids as call URIs. */
package com.justalk.cloud.lemon;

public class MtcUser {

    /** The URI of a user id of the given kind (3: a user name). */
    public static String Mtc_UserFormUri(int type, String id) {
        return "[username:" + id + "]";
    }
}
