package com.ellaria.xiufu.domain;

/**
 * One beauty slider: its name, current value and range.
 */
public class MeiYanBean {
    public String name;
    public int current;
    public int min;
    public int max;

    /**
     * Stored as given; nothing checks that current lies between min and max.
     */
    public MeiYanBean(String name, int current, int min, int max) {
        this.name = name;
        this.current = current;
        this.min = min;
        this.max = max;
    }
}
