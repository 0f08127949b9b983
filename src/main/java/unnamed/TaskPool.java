/*
 * Runs submitted Runnables on one worker thread that the constructor starts. The worker takes the
 * head of the vector and queues it again at the tail before running it. Every task therefore
 * repeats in round-robin order until clearTasks empties the queue. While the queue is empty the
 * loop retries at once without waiting, and setting running to false ends the thread after its
 * current pass.
 */
package unnamed;

import java.util.Vector;

public final class TaskPool implements Runnable {
    private Thread worker;
    private Vector tasks = new Vector();
    private MessageSender sender;
    public boolean running = true;

    public TaskPool() {
        this.worker = new Thread(this);
        this.worker.start();
    }

    public final void run() {
        while(true) {
            while(this.running) {
                try {
                    Runnable task;
                    // A task's exception is caught below and printed; the task is already queued
                    // again, so it runs again on its next turn.
                    if ((task = this.takeTask()) != null) {
                        task.run();
                    } else {
                        this.tasks.removeElement(task);
                    }
                } catch (Exception e) {
                    System.out.println(new StringBuffer().append("Main thread pool error:").append(e.toString()).toString());
                }
            }

            return;
        }
    }

    public final void submit(Runnable task) {
        try {
            synchronized(this.tasks) {
                if (this.tasks != null) {
                    this.tasks.addElement(task);
                }
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Error putTask:").append(e.toString()).toString());
        }

    }

    private Runnable takeTask() {
        Runnable task = null;

        try {
            synchronized(this.tasks) {
                if (this.tasks.size() > 0) {
                    // submit locks the same vector again; Java monitors are reentrant, so this
                    // thread does not block itself.
                    task = (Runnable)this.tasks.elementAt(0);
                    this.tasks.removeElementAt(0);
                    // the taken task is queued again at the end, so tasks keep repeating
                    this.submit(task);
                }
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Error getTask:").append(e.toString()).toString());
        }

        return task;
    }

    /**
     * Only keeps the sender: it runs on its own thread, and as a task it would hold the worker.
     */
    public final void setSender(MessageSender sender) {
        this.sender = sender;
    }

    /**
     * Stops every task from repeating; the worker keeps looping over the empty queue.
     */
    public final void clearTasks() {
        try {
            synchronized(this.tasks) {
                if (this.tasks.size() > 0) {
                    this.tasks.removeAllElements();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
