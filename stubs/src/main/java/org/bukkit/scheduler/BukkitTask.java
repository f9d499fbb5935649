// Stand-in for the Paper API (see README.md): a queued task; a period of 0 runs it once.
package org.bukkit.scheduler;

public class BukkitTask {
    final Runnable task;
    final long period;
    long due;
    private boolean cancelled;

    BukkitTask(Runnable task, long due, long period) { this.task = task; this.due = due; this.period = period; }

    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }
}
