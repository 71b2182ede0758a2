package com.iab.omid.library.vungle.walking.a;

public class d extends b {

    public d(b.b_2 dataSource) {
        super(dataSource);
    }

    protected String I丨L(Object... objArr) {
        this.ILil.a(null);
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return I丨L(params);
    }
}
