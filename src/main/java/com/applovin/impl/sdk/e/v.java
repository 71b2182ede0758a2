package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract class v extends x {
    protected v(final String name, final com.applovin.impl.sdk.k sdk) {
        super(name, sdk);
    }

    /**
     * Request body is the base body from lI丨lii() plus "result"; "params" is added only when the
     * template supplies a parameter map, so a null map leaves that key out.
     */
    private JSONObject iIi1(com.applovin.impl.sdk.ui.StringTemplate template) {
        JSONObject object = lI丨lii();
        JsonUtils.putString(object, "result", template.getText());
        Map<String,String> parameters = template.getParameters();
        if (parameters != null) {
            JsonUtils.putJSONObject(object, "params", new JSONObject(parameters));
        }
        return object;
    }

    protected abstract void I11li1(JSONObject object);

    protected abstract void 丨lL();

    protected abstract com.applovin.impl.sdk.ui.StringTemplate iIlLiL();

    @Override
    protected int ll丨L1ii() {
        return ILil.get(com.applovin.impl.sdk.c.b.POSTBACK_TIMEOUT_MS).intValue();
    }

    @Override
    public void run() {
        com.applovin.impl.sdk.ui.StringTemplate template = iIlLiL();
        // With no template, no request is sent and 丨lL() runs instead.
        if (template != null) {
            LlLI1(iIi1(template), new com.applovin.impl.sdk.network.b.c<JSONObject>() {
                @Override
                public void I1I(JSONObject object, int code) {
                    // On success the parsed response goes to the subclass hook.
                    v.this.I11li1(object);
                }

                @Override
                public void ILil(int code, String message) {
                    // On failure only the status code is passed on; the message is dropped.
                    v.this.IL丨丨l(code);
                }
            });
        } else {
            丨lL();
        }
    }
}
