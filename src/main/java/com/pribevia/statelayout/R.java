package com.pribevia.statelayout;

public final class R {
    public static final class attr {
        public static final int emptyImg = 0x7f0400cd;
        public static final int emptyText = 0x7f0400ce;
        public static final int errorImg = 0x7f0400d0;
        public static final int errorText = 0x7f0400d1;
        public static final int isShowLoadingFrist = 0x7f040113;
        public static final int loginImg = 0x7f040165;
        public static final int loginText = 0x7f040166;
        public static final int noNetworkImg = 0x7f040187;
        public static final int noNetworkText = 0x7f040188;
        public static final int timeOutImg = 0x7f040210;
        public static final int timeOutText = 0x7f040211;
    }
    public static final class color {
        public static final int content_color = 0x7f06007d;
        public static final int retry_color = 0x7f060172;
        public static final int tip_color = 0x7f0601ba;
    }
    public static final class dimen {
        public static final int layout_margin = 0x7f070089;
        public static final int retry_tip = 0x7f07009c;
        public static final int text_tip = 0x7f0700a2;
    }
    public static final class drawable {
        public static final int bg_loading = 0x7f08009e;
        public static final int ic_state_empty = 0x7f08016c;
        public static final int ic_state_loading = 0x7f08016d;
        public static final int ic_state_login = 0x7f08016e;
        public static final int ic_state_no_network = 0x7f08016f;
        public static final int ic_state_time_out = 0x7f080170;
        public static final int loading_bg = 0x7f08020d;
    }
    public static final class id {
        public static final int button = 0x7f0900bd;
        public static final int iv_img = 0x7f09023d;
        public static final int loading_layout = 0x7f0902ac;
        public static final int progress = 0x7f090300;
        public static final int tv_message = 0x7f090499;
        public static final int tv_retry = 0x7f0904c1;
    }
    public static final class layout {
        public static final int layout_empty = 0x7f0b00e8;
        public static final int layout_error = 0x7f0b00e9;
        public static final int layout_loading = 0x7f0b00ea;
        public static final int layout_login = 0x7f0b00eb;
        public static final int layout_no_network = 0x7f0b00ee;
        public static final int layout_time_out = 0x7f0b00fa;
    }
    public static final class string {
        public static final int btn_login = 0x7f0e0054;
        public static final int empty_tip = 0x7f0e00b3;
        public static final int error_tip = 0x7f0e00b5;
        public static final int loading_tip = 0x7f0e00f0;
        public static final int no_login_tip = 0x7f0e0137;
        public static final int no_network_tip = 0x7f0e0138;
        public static final int retry_tip = 0x7f0e01d3;
        public static final int time_out_tip = 0x7f0e023f;
    }
    public static final class styleable {
        /** Attributes that can be used with a StateLayout.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #StateLayout_emptyImg com.pribevia.statelayout:emptyImg}</code></td><td></td></tr>
           <tr><td><code>{@link #StateLayout_emptyText com.pribevia.statelayout:emptyText}</code></td><td></td></tr>
           <tr><td><code>{@link #StateLayout_errorImg com.pribevia.statelayout:errorImg}</code></td><td></td></tr>
           <tr><td><code>{@link #StateLayout_errorText com.pribevia.statelayout:errorText}</code></td><td></td></tr>
           <tr><td><code>{@link #StateLayout_isShowLoadingFrist com.pribevia.statelayout:isShowLoadingFrist}</code></td><td></td></tr>
           <tr><td><code>{@link #StateLayout_loginImg com.pribevia.statelayout:loginImg}</code></td><td></td></tr>
           <tr><td><code>{@link #StateLayout_loginText com.pribevia.statelayout:loginText}</code></td><td></td></tr>
           <tr><td><code>{@link #StateLayout_noNetworkImg com.pribevia.statelayout:noNetworkImg}</code></td><td></td></tr>
           <tr><td><code>{@link #StateLayout_noNetworkText com.pribevia.statelayout:noNetworkText}</code></td><td></td></tr>
           <tr><td><code>{@link #StateLayout_timeOutImg com.pribevia.statelayout:timeOutImg}</code></td><td></td></tr>
           <tr><td><code>{@link #StateLayout_timeOutText com.pribevia.statelayout:timeOutText}</code></td><td></td></tr>
           </table>
           @see #StateLayout_emptyImg
           @see #StateLayout_emptyText
           @see #StateLayout_errorImg
           @see #StateLayout_errorText
           @see #StateLayout_isShowLoadingFrist
           @see #StateLayout_loginImg
           @see #StateLayout_loginText
           @see #StateLayout_noNetworkImg
           @see #StateLayout_noNetworkText
           @see #StateLayout_timeOutImg
           @see #StateLayout_timeOutText
         */
        public static final int[] StateLayout = {
            0x7f0400cd, 0x7f0400ce, 0x7f0400d0, 0x7f0400d1,
            0x7f040113, 0x7f040165, 0x7f040166, 0x7f040187,
            0x7f040188, 0x7f040210, 0x7f040211
        };
        /**
          <p>This symbol is the offset where the {@link com.pribevia.statelayout.R.attr#emptyImg}
          attribute's value can be found in the {@link #StateLayout} array.
          @attr name com.pribevia.statelayout:emptyImg
        */
        public static final int StateLayout_emptyImg = 0;
        /**
          <p>This symbol is the offset where the {@link com.pribevia.statelayout.R.attr#emptyText}
          attribute's value can be found in the {@link #StateLayout} array.
          @attr name com.pribevia.statelayout:emptyText
        */
        public static final int StateLayout_emptyText = 1;
        /**
          <p>This symbol is the offset where the {@link com.pribevia.statelayout.R.attr#errorImg}
          attribute's value can be found in the {@link #StateLayout} array.
          @attr name com.pribevia.statelayout:errorImg
        */
        public static final int StateLayout_errorImg = 2;
        /**
          <p>This symbol is the offset where the {@link com.pribevia.statelayout.R.attr#errorText}
          attribute's value can be found in the {@link #StateLayout} array.
          @attr name com.pribevia.statelayout:errorText
        */
        public static final int StateLayout_errorText = 3;
        /**
          <p>This symbol is the offset where the {@link com.pribevia.statelayout.R.attr#isShowLoadingFrist}
          attribute's value can be found in the {@link #StateLayout} array.
          @attr name com.pribevia.statelayout:isShowLoadingFrist
        */
        public static final int StateLayout_isShowLoadingFrist = 4;
        /**
          <p>This symbol is the offset where the {@link com.pribevia.statelayout.R.attr#loginImg}
          attribute's value can be found in the {@link #StateLayout} array.
          @attr name com.pribevia.statelayout:loginImg
        */
        public static final int StateLayout_loginImg = 5;
        /**
          <p>This symbol is the offset where the {@link com.pribevia.statelayout.R.attr#loginText}
          attribute's value can be found in the {@link #StateLayout} array.
          @attr name com.pribevia.statelayout:loginText
        */
        public static final int StateLayout_loginText = 6;
        /**
          <p>This symbol is the offset where the {@link com.pribevia.statelayout.R.attr#noNetworkImg}
          attribute's value can be found in the {@link #StateLayout} array.
          @attr name com.pribevia.statelayout:noNetworkImg
        */
        public static final int StateLayout_noNetworkImg = 7;
        /**
          <p>This symbol is the offset where the {@link com.pribevia.statelayout.R.attr#noNetworkText}
          attribute's value can be found in the {@link #StateLayout} array.
          @attr name com.pribevia.statelayout:noNetworkText
        */
        public static final int StateLayout_noNetworkText = 8;
        /**
          <p>This symbol is the offset where the {@link com.pribevia.statelayout.R.attr#timeOutImg}
          attribute's value can be found in the {@link #StateLayout} array.
          @attr name com.pribevia.statelayout:timeOutImg
        */
        public static final int StateLayout_timeOutImg = 9;
        /**
          <p>This symbol is the offset where the {@link com.pribevia.statelayout.R.attr#timeOutText}
          attribute's value can be found in the {@link #StateLayout} array.
          @attr name com.pribevia.statelayout:timeOutText
        */
        public static final int StateLayout_timeOutText = 10;
    }
}
