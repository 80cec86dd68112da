/*
 * Declares an empty public class with no fields or methods.
 */
package com.talririo.navigator;

public class DataBindingTriggerClass {
}
