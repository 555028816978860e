/*
 * Declares an empty class with no fields or methods.
 */
package com.galnelix.android.ui.manger;

public class NoticeManger {

}
