/*
 * Reply type with no fields of its own beyond BaseProtocol's error and error_reason.
 */
package com.app.model.protocol;

public class YfScoreP extends BaseProtocol {
}
