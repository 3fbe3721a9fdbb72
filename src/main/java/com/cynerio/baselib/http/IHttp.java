/*
 * Contract for a request: target URL, method name sent to the server, and an encoding step for the
 * serialized body.
 */
package com.cynerio.baselib.http;

public interface IHttp {
    String toUrl();

    String paramMethod();

    String encode(String source);
}
