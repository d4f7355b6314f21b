/*
 * Declares an empty public class with no fields or methods.
 */
package com.daltario.datausage.example;

public class MyClass {
}
