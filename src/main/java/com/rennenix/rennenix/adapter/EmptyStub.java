/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.rennenix.rennenix.adapter;

class EmptyStub {
	
}
