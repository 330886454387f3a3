// Stand-in for the platform's ThreadPool: runs each task at once.
package kd.bos.threads;

import kd.bos.context.RequestContext;

public class ThreadPool {
    public void execute(Runnable task) {
        task.run();
    }

    public void execute(Runnable task, RequestContext context) {
        task.run();
    }
}
