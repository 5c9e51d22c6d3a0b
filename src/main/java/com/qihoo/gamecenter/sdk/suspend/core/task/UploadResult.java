package com.qihoo.gamecenter.sdk.suspend.core.task;

import org.json.JSONObject;

/**
 * The server's answer to an upload: the raw text, and its "data" object as text ("" when it has
 * none).
 */
public class UploadResult {

    public final String rawResponse;
    public final String data;

    public UploadResult(String rawResponse) {
        this.rawResponse = rawResponse;
        JSONObject data = null;
        try {
            // Null text, non-JSON text and a "data" value that is not an object all leave data as
            // "".
            data = new JSONObject(rawResponse).optJSONObject("data");
        } catch (Exception e) {
            // not JSON: no data
        }
        this.data = data == null ? "" : data.toString();
    }
}
