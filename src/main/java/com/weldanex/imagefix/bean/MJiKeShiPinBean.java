/*
 * Response holder with a status code, message, debug and timing fields, and a nested data object
 * for title, media URLs and pictures.
 */
package com.weldanex.imagefix.bean;

import java.util.ArrayList;
import java.util.List;

public class MJiKeShiPinBean {

    public int code;
    public String msg;
    public DataDTO data;
    public String debug;
    public String user_ip;
    public double exec_time;

    public static class DataDTO {
        public String title;
        public String url;
        public String music;
        public Object pics;
        public String photo;

        /**
         * The unchecked cast succeeds for any List. For a value that is not a List, the
         * ClassCastException is caught and an empty list is returned. A null pics returns null.
         */
        public List<String> getPics() {
            try {
                return (List<String>) pics;
            } catch (Exception e) {
                return new ArrayList<>();
            }

        }
    }
}
