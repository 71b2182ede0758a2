package com.iab.omid.library.vungle.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public class e extends com.iab.omid.library.vungle.walking.a.a {

    public e(b.b_2 dataSource, HashSet<String> visibilityData, JSONObject params, long timestamp) {
        super(dataSource, visibilityData, params, timestamp);
    }

    private void Ilil(String str) {
        com.iab.omid.library.vungle.b.a adSessionRegistry = com.iab.omid.library.vungle.b.a.IL1Iii();
        if (adSessionRegistry != null) {
            for (com.iab.omid.library.vungle.adsession.a adSession : adSessionRegistry.I1I()) {
                if (this.I1I.contains(adSession.丨il())) {
                    adSession.ILL().丨il(str, this.Ilil);
                }
            }
        }
    }

    @Override
    protected void ILil(String str) {
        Ilil(str);
        super.ILil(str);
    }

    protected String I丨L(Object... objArr) {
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
