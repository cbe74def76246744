// Stand-in for the outside network SDK (com.cp.sdk.common.network): the callback of a request.
package com.cp.sdk.common.network;

public interface HttpResponse {
    void success(String body);

    void fail(int code, String message);
}
