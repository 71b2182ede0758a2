package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;

import org.json.JSONObject;

public abstract class x extends a {
    protected x(final String name, com.applovin.impl.sdk.k sdk) {
        super(name, sdk);
    }

    protected void IL丨丨l(int statusCode) {
        com.applovin.impl.sdk.utils.g.Ilil(statusCode, ILil);
    }

    protected abstract String lIi丨I();

    // Base request body; optional identifiers are included only when enabled in the settings.
    protected JSONObject lI丨lii() {
        JSONObject object = new JSONObject();
        String cuid = ILil.getUserIdentifier();
        // cuid is sent only when its setting is on and the value is a valid string.
        if (ILil.get(com.applovin.impl.sdk.c.b.SEND_CUID).booleanValue() && StringUtils.isValidString(cuid)) {
            JsonUtils.putString(object, "cuid", cuid);
        }
        if (ILil.get(com.applovin.impl.sdk.c.b.SEND_COMPASS_RANDOM_TOKEN).booleanValue()) {
            JsonUtils.putString(object, "compass_random_token", ILil.getCompassRandomToken());
        }
        if (ILil.get(com.applovin.impl.sdk.c.b.SEND_APPLOVIN_RANDOM_TOKEN).booleanValue()) {
            JsonUtils.putString(object, "applovin_random_token", ILil.getAppLovinRandomToken());
        }
        // The subclass hook runs after the base fields, so it can add keys or overwrite them.
        Lil(object);
        return object;
    }

    protected abstract void Lil(JSONObject json);

    protected abstract int ll丨L1ii();

    protected void LlLI1(JSONObject object, final com.applovin.impl.sdk.network.b.c<JSONObject> callback) {
        // Both URLs come from the same endpoint name lIi丨I(); the body is sent with POST.
        com.applovin.impl.sdk.network.c request = com.applovin.impl.sdk.network.c.IL1Iii(ILil)
                .I1I(com.applovin.impl.sdk.utils.g.ILil(lIi丨I(), ILil))
                .lIi丨I(com.applovin.impl.sdk.utils.g.Ll丨1(lIi丨I(), ILil))
                .I丨L(com.applovin.impl.sdk.utils.g.Lil(ILil))
                .L丨1丨1丨I("POST")
                .Ilil(object)
                .Lil(ILil.get(com.applovin.impl.sdk.c.b.USE_BACKUP_ENDPOINT).booleanValue())
                .ILil(new JSONObject())
                .IL1Iii(ll丨L1ii())
                .iI丨LLL1();
        // Both outcomes are forwarded unchanged to the caller's callback.
        t<JSONObject> postback = new t<JSONObject>(request, ILil) {
            @Override
            public void I1I(JSONObject object, int code) {
                callback.I1I(object, code);
            }

            @Override
            public void ILil(int code, String message) {
                callback.ILil(code, message);
            }
        };

        // These two setting keys are handed to the postback before it is queued.
        postback.IL丨丨l(com.applovin.impl.sdk.c.b.REQUEST_RETRY_ATTEMPTS);
        postback.lI丨lii(com.applovin.impl.sdk.c.b.REQUEST_RETRY_DELAY_MS);
        ILil.getTaskManager().l丨Li1LL(postback);
    }
}
