/*
 * Holds one custom permission name as a constant for other code to reference.
 */
package com.galnelix.android;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.galnelix.android.permission.JPUSH_MESSAGE";
    }
}
