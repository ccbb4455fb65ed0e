/*
 * Declares the string names of two custom permissions under the app's package prefix for push
 * messaging.
 */
package com.view.dazhu.dazhu;

public final class Manifest {

    public final static class permission {

        public static final String C2D_MESSAGE = "com.view.dazhu.dazhu.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.view.dazhu.dazhu.permission.MIPUSH_RECEIVE";
    }
}
