/*
 * Holds the app's custom permission name as a string constant.
 */
package com.share.share;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.share.share.permission.JPUSH_MESSAGE";
    }
}
