package com.galnelix.android.bo;

/**
 * 司机用户表
 */
public class DriverUserBO {
}
