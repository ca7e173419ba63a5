// Stand-in for the LoggingInterceptor library (com.ihsanbal.logging), which no registry serves: how
// much of each call LoggingInterceptor logs.
package com.ihsanbal.logging;

public enum Level {
    /** The request line and the response code. */
    BASIC
}
