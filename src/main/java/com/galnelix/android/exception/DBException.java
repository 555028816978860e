package com.galnelix.android.exception;

/**
 * Unchecked, so callers need not catch or declare it.
 */
public class DBException extends RuntimeException{

	private int type;

	private String reason;

	private static final int NOT_EXIST = 1;

}
