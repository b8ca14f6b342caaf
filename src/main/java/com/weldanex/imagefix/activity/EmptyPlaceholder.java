/*
 * Declares an empty class with no fields or methods.
 */
package com.weldanex.imagefix.activity;

public class EmptyPlaceholder {


}
