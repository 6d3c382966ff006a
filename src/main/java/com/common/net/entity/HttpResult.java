package com.common.net.entity;

/**
 * The server's answer envelope: code 0 carries the payload in data, any other code an error in msg.
 */
public class HttpResult<T> {
    /**
     * A missing code field stays 0 and so counts as success.
     */
    public int code;
    public String msg;
    public T data;
}
