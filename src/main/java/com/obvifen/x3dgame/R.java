package com.obvifen.x3dgame;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int x3dgame_waiting_anim=0x7f040000;
    }
    public static final class dimen {
        /** Default screen margins.
         */
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int toolbar_height=0x7f050002;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020001;
        public static final int bg_light=0x7f020002;
        public static final int close_web=0x7f020003;
        public static final int left_web=0x7f020006;
        public static final int refresh_web=0x7f020007;
        public static final int right_web=0x7f020008;
        public static final int splash_=0x7f020009;
        public static final int titlebar_bkg=0x7f02000a;
        public static final int toolbar_back_bkg=0x7f02000b;
        public static final int toolbar_bg=0x7f02000c;
        public static final int x3dgame_waiting_1=0x7f02000d;
    }
    public static final class id {
        /**  Splash
         */
        public static final int mysplash=0x7f080000;
        /**  WaitingDialog
         */
        public static final int x3dgame_waiting_dialog_layout=0x7f080001;
        public static final int x3dgame_waiting_img=0x7f080002;
        public static final int playout=0x7f080003;
        /**  X3DGameWebViewActivity
         */
        public static final int webview_framelayout=0x7f080004;
        public static final int toolbar_holder=0x7f080005;
        public static final int titlebar=0x7f080006;
        public static final int webView=0x7f080007;
        public static final int r_toolbar=0x7f080008;
        public static final int toolbar=0x7f080009;
        public static final int back=0x7f08000a;
        public static final int forward=0x7f08000b;
        public static final int refresh=0x7f08000c;
        public static final int close=0x7f08000d;
    }
    public static final class layout {
        /**  Splash
         */
        public static final int mysplash=0x7f030000;
        /**  WaitingDialog
         */
        public static final int x3dgame_waiting_dialog=0x7f030001;
        public static final int x3dgame_webview=0x7f030002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int x3dgame_waiting_dialog=0x7f060002;
    }
}
