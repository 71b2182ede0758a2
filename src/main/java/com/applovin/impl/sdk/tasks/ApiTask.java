/*
 * Sends a request built by createRequestBody, turns a JSON response into a StringTemplate for the
 * subclass's onSuccess, and passes failures to handleFailure along with the failure code. Both
 * callbacks return early once isCanceled is true, so a canceled task neither parses a response nor
 * reports a failure.
 */
package com.applovin.impl.sdk.tasks;

import com.applovin.impl.sdk.e.x;
import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.utils.JsonUtils;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiTask extends x {
    protected ApiTask(String name, k appLovinSdk) {
        super(name, appLovinSdk);
    }

    /**
     * Settings and zones are applied from the response before result and params are read, so they
     * take effect even when those fields are missing; a JSONException here is logged and yields
     * null.
     */
    private com.applovin.impl.sdk.ui.StringTemplate parseResponse(JSONObject object) {
        try {
            JSONObject responseData = com.applovin.impl.sdk.utils.g.getFirstResult(object);
            com.applovin.impl.sdk.utils.g.loadSettingsFromResult(responseData, sdk);
            com.applovin.impl.sdk.utils.g.loadSettingsFromResponse(object, sdk);
            com.applovin.impl.sdk.utils.g.updateZonesFromResponse(object, sdk);
            Map<String, String> params;
            try {
                // A missing or non-object params value falls back to an empty map.
                params = JsonUtils.toStringMap((JSONObject) responseData.get("params"));

            } catch (Throwable ex) {
                params = Collections.emptyMap();
            }
            // A missing result is treated as a network timeout
            String result;
            try {
                result = responseData.getString("result");
            } catch (Throwable ex) {
                // For example, a first result with params but no result field yields a template of
                // network_timeout with those params.
                result = "network_timeout";
            }

            return com.applovin.impl.sdk.ui.StringTemplate.createWithParameters(result, params);
        } catch (JSONException ex) {
            logError("Unable to parse API response", ex);
            return null;
        }
    }

    private void handleResponse(JSONObject object) {
        com.applovin.impl.sdk.ui.StringTemplate parsedResult = this.parseResponse(object);
        // A null parse result means the error was already logged, so onSuccess is skipped.
        if (parsedResult != null) {
            onSuccess(parsedResult);
        }
    }

    abstract protected void onSuccess(com.applovin.impl.sdk.ui.StringTemplate result);

    @Override
    protected int getTimeoutMillis() {
        // The timeout comes from the API_TIMEOUT_MS setting, narrowed to an int.
        return sdk.get(com.applovin.impl.sdk.c.b.API_TIMEOUT_MS).intValue();
    }

    @Override
    public void run() {
        sendRequest(createRequestBody(), new com.applovin.impl.sdk.network.b.c<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject, int i) {
                if(ApiTask.this.isCanceled()) {
                    return;
                }

                ApiTask.this.handleResponse(jsonObject);
            }

            @Override
            public void onFailure(int i, String message) {
                if(ApiTask.this.isCanceled()) {
                    return;
                }

                ApiTask.this.handleFailure(i);
            }
        });
    }

    abstract protected boolean isCanceled();

}
