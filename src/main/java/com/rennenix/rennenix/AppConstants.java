/*
 * Declares a final public class with no fields or methods, so it cannot be subclassed.
 */
package com.rennenix.rennenix;

public final class AppConstants {
}
