package com.rennenix.rennenix.util;

/**
 * Any message, including null, is accepted and ignored.
 */
public class LogHelper {

	// Logging is disabled; messages are discarded.
	public static void logMessage(String message) {
	}
}
