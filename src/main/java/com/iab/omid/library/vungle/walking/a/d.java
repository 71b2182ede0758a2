/*
 * Background task that clears the data source by passing it null, then reports a null result.
 */
package com.iab.omid.library.vungle.walking.a;

public class d extends b {

    public d(b.b_2 dataSource) {
        super(dataSource);
    }

    protected String executeWork(Object... objArr) {
        this.dataSource.accept(null);
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return executeWork(params);
    }
}
