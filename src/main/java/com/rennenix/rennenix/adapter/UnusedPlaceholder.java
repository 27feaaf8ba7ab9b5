/*
 * Declares a package-private class with no fields or methods.
 */
package com.rennenix.rennenix.adapter;

class UnusedPlaceholder {
}
