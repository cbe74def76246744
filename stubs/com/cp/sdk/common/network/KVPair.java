// Stand-in for the outside network SDK (com.cp.sdk.common.network): one request header.
package com.cp.sdk.common.network;

public class KVPair<T> {
    public final String key;
    public final T value;

    public KVPair(String key, T value) {
        this.key = key;
        this.value = value;
    }
}
