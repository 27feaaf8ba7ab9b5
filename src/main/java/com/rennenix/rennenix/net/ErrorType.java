/*
 * ApiRequest.deliverError tags timeouts and lost connections with TIME_OUT.
 */
package com.rennenix.rennenix.net;

public enum ErrorType {
	TIME_OUT,
	DATA_NULL,
	DEFAULT
}
