/*
 * Empty BaseFragment subclass with no fields, views or behaviour.
 */
package com.galnelix.android.ui.fragment;

public class DriverUserRegister extends BaseFragment {

}
