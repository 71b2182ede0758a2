/*
 * The background step calls host.handle with null and returns null, so completion reaches the
 * listener with no payload.
 */
package com.iab.omid.library.ironsrc.walking.task;

public class CallbackTask extends BaseTask {
    public CallbackTask(BaseTask.TaskHost taskHost) {
        super(taskHost);
    }

    protected String runScript(Object... params) {
        host.handle(null);
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runScript(params);
    }
}
