/*
 * Order list item as read by OrderListAdapter; all fields are kept as strings.
 */
package com.ellaria.xiufu.domain;

public class OrderListBean {

    public static class Item {
        public String id;
        /**
         * "1" is unpaid.
         */
        public String status;
        public String allprice;
        public String photo_url;
    }
}
