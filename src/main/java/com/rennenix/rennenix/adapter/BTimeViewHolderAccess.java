/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.rennenix.rennenix.adapter;

class BTimeViewHolderAccess {
}
