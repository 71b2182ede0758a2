/*
 * Sends a JSON POST to an endpoint and passes the outcome to a caller callback.
 * createRequestBody() adds user and token identifiers when their settings flags are on, then lets
 * the subclass add its own keys. sendRequest() targets the primary and backup URLs, uses the
 * subclass timeout, and queues a retrying task for immediate execution. Subclasses must supply
 * getEndpoint(), addRequestParameters() and getTimeoutMillis().
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;

import org.json.JSONObject;

public abstract class x extends a {
    protected x(final String name, com.applovin.impl.sdk.k sdk) {
        super(name, sdk);
    }

    /**
     * The failure status code and the sdk are passed on to a shared request-failure handler, so
     * subclasses can reuse the common handling.
     */
    protected void handleFailure(int statusCode) {
        com.applovin.impl.sdk.utils.g.handleRequestFailure(statusCode, sdk);
    }

    protected abstract String getEndpoint();

    // Base request body; optional identifiers are included only when enabled in the settings.
    protected JSONObject createRequestBody() {
        JSONObject object = new JSONObject();
        String cuid = sdk.getUserIdentifier();
        // cuid needs both the flag and a valid string, while each random token needs only its own
        // flag.
        if (sdk.get(com.applovin.impl.sdk.c.b.SEND_CUID).booleanValue() && StringUtils.isValidString(cuid)) {
            JsonUtils.putString(object, "cuid", cuid);
        }
        if (sdk.get(com.applovin.impl.sdk.c.b.SEND_COMPASS_RANDOM_TOKEN).booleanValue()) {
            JsonUtils.putString(object, "compass_random_token", sdk.getCompassRandomToken());
        }
        if (sdk.get(com.applovin.impl.sdk.c.b.SEND_APPLOVIN_RANDOM_TOKEN).booleanValue()) {
            JsonUtils.putString(object, "applovin_random_token", sdk.getAppLovinRandomToken());
        }
        // Subclass keys are added last, after the identifier keys.
        addRequestParameters(object);
        return object;
    }

    protected abstract void addRequestParameters(JSONObject json);

    protected abstract int getTimeoutMillis();

    protected void sendRequest(JSONObject object, final com.applovin.impl.sdk.network.b.c<JSONObject> callback) {
        // Both URLs come from the same endpoint name getEndpoint(); the body is sent with POST.
        com.applovin.impl.sdk.network.c request = com.applovin.impl.sdk.network.c.builder(sdk)
                .url(com.applovin.impl.sdk.utils.g.getApiUrl(getEndpoint(), sdk))
                .backupUrl(com.applovin.impl.sdk.utils.g.getBackupApiUrl(getEndpoint(), sdk))
                .parameters(com.applovin.impl.sdk.utils.g.getRequestParameters(sdk))
                .method("POST")
                .body(object)
                .backupAllowed(sdk.get(com.applovin.impl.sdk.c.b.USE_BACKUP_ENDPOINT).booleanValue())
                .emptyResponse(new JSONObject())
                .timeoutMillis(getTimeoutMillis())
                .build();
        // The anonymous task forwards both outcomes unchanged to the caller's callback.
        t<JSONObject> postback = new t<JSONObject>(request, sdk) {
            @Override
            public void onResponse(JSONObject object, int code) {
                callback.onResponse(object, code);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        };

        // Retry count and delay are read from settings keys and set before the task is queued.
        postback.setRetryAttemptsKey(com.applovin.impl.sdk.c.b.REQUEST_RETRY_ATTEMPTS);
        postback.setRetryDelayKey(com.applovin.impl.sdk.c.b.REQUEST_RETRY_DELAY_MS);
        sdk.getTaskManager().executeImmediately(postback);
    }
}
