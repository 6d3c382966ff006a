package com.ellaria.xiufu.domain;

public class BannerBean {

    /**
     * img is filled from the JSON key of the same name.
     */
    public static class BannerItem {
        /**
         * Path of the image relative to the server.
         */
        public String img;
    }
}
