package com.iab.omid.library.vungle.walking.a;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class f extends com.iab.omid.library.vungle.walking.a.a {

    public f(b.b_2 dataSource, HashSet<String> visibilityData, JSONObject params, long timestamp) {
        super(dataSource, visibilityData, params, timestamp);
    }

    private void Ilil(String str) {
        com.iab.omid.library.vungle.b.a adSessionRegistry = com.iab.omid.library.vungle.b.a.IL1Iii();
        if (adSessionRegistry != null) {
            for (com.iab.omid.library.vungle.adsession.a adSession : adSessionRegistry.I1I()) {
                if (this.I1I.contains(adSession.丨il())) {
                    adSession.ILL().iI丨LLL1(str, this.Ilil);
                }
            }
        }
    }

    @Override
    protected void ILil(String str) {
        if (!TextUtils.isEmpty(str)) {
            Ilil(str);
        }
        super.ILil(str);
    }

    // Skips publishing when the data has not changed since the last run
    protected String I丨L(Object... objArr) {
        if (com.iab.omid.library.vungle.d.b.Ll丨1(this.I丨L, this.ILil.b())) {
            return null;
        }
        this.ILil.a(this.I丨L);
        return this.I丨L.toString();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return I丨L(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        ILil((String) result);
    }
}
