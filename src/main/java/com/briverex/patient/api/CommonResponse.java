/*
 * Reply envelope: result code, message and data typed by the caller.
 */
package com.briverex.patient.api;

/**
 * 封装通用返回类型
 *
 */
public class CommonResponse<T> {
    public String result;
    public String message;
    public T data;
}
