package com.weltenia.remotestacktrace;

/***********************************************************************
 * com/weltenia/remotestacktrace/R.java
 **********************************************************************/

public final class R {
    public static final class bool {
        public static final int LIB_GCM_IS_UNITY=0x7f080000;
    }
    
    public static final class drawable {
        public static final int bg_color=0x7f02004b;
    }
    
    public static final class style {
        public static final int weltenia_AppBaseTheme=0x7f0a000b;
        /**  Application theme.  */
        public static final int weltenia_AppTheme=0x7f0a0001;
        /**  Translucent Theme.  */
        public static final int weltenia_Translucent=0x7f0a0000;
    }
}
