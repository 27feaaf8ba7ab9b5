/*
 * An empty package-private class with no fields or methods.
 */
package com.rennenix.rennenix.widget;

class PlaceholderHolder
{
}
