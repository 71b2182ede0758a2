package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract class v extends x {
    protected v(final String name, final com.applovin.impl.sdk.k sdk) {
        super(name, sdk);
    }

    /**
     * Request body is the base body from createRequestBody() plus "result"; "params" is added only
     * when the template supplies a parameter map, so a null map leaves that key out.
     */
    private JSONObject createPostbackBody(com.applovin.impl.sdk.ui.StringTemplate template) {
        JSONObject object = createRequestBody();
        JsonUtils.putString(object, "result", template.getText());
        Map<String,String> parameters = template.getParameters();
        if (parameters != null) {
            JsonUtils.putJSONObject(object, "params", new JSONObject(parameters));
        }
        return object;
    }

    protected abstract void onSuccess(JSONObject object);

    protected abstract void onNoTemplate();

    protected abstract com.applovin.impl.sdk.ui.StringTemplate getTemplate();

    @Override
    protected int getTimeoutMillis() {
        return sdk.get(com.applovin.impl.sdk.c.b.POSTBACK_TIMEOUT_MS).intValue();
    }

    @Override
    public void run() {
        com.applovin.impl.sdk.ui.StringTemplate template = getTemplate();
        // With no template, no request is sent and onNoTemplate() runs instead.
        if (template != null) {
            sendRequest(createPostbackBody(template), new com.applovin.impl.sdk.network.b.c<JSONObject>() {
                @Override
                public void onResponse(JSONObject object, int code) {
                    // On success the parsed response goes to the subclass hook.
                    v.this.onSuccess(object);
                }

                @Override
                public void onFailure(int code, String message) {
                    // On failure only the status code is passed on; the message is dropped.
                    v.this.handleFailure(code);
                }
            });
        } else {
            onNoTemplate();
        }
    }
}
