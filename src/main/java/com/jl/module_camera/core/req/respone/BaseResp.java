/*
 * Parses a response body once, in the constructor. A body that is not JSON is only logged, leaving
 * json null so getData returns null.
 */
package com.jl.module_camera.core.req.respone;

import com.jl.module_camera.core.utils.CMLog;

import org.json.JSONObject;

/** An answer of the camera API: {"code":..,"msg":..,"data":{..}}. */
public class BaseResp {
    private JSONObject json;

    public BaseResp(String body) {
        try {
            json = new JSONObject(body);
        } catch (Throwable throwable) {
            CMLog.show("答案不是JSON：" + throwable.getMessage());
        }
    }

    /** The "data" object, or null. */
    public JSONObject getData() {
        // optJSONObject also gives null when "data" is missing or is not an object.
        return json == null ? null : json.optJSONObject("data");
    }
}
