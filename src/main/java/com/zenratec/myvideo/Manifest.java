/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.zenratec.myvideo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zenratec.myvideo.permission.C2D_MESSAGE";
    }
}
