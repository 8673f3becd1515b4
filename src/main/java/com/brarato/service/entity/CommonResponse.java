package com.brarato.service.entity;

/**
 * The paged response under the name older list screens use; it is
 * com.brarato.service.entity.response.CommonResponse.
 */
public class CommonResponse<T> extends com.brarato.service.entity.response.CommonResponse<T> {
}
