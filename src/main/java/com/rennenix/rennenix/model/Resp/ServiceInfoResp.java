/*
 * Service info response with only the errno/err envelope and no payload.
 */
package com.rennenix.rennenix.model.Resp;

public class ServiceInfoResp extends BaseResp {
}
