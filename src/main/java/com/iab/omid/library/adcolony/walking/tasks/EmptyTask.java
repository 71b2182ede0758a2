/*
 * A walking task whose background work hands null to its data source and then returns null as its
 * result.
 */
package com.iab.omid.library.adcolony.walking.tasks;

public class EmptyTask extends WalkingTask {

    public EmptyTask(WalkingTask.TaskDataSource dataSource) {
        super(dataSource);
    }

    protected String executeWork(Object... params) {
        dataSource.accept(null);
        return null;
    }

}
