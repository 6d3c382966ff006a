package com.ellaria.xiufu.domain;

/**
 * An article: the question list, the detail screen and the notices read it.
 */
public class QuestionBean {
    /**
     * All fields are strings, clicknum and pubtime included; readers convert them as needed.
     */
    public String id;
    public String title;
    public String content;
    public String pubtime;
    public String clicknum;
    public String keywords;
    public String bigimg;
}
