// Stand-in for the Paper API (see README.md): queues tasks that run when the host advances ticks; a delay under 1 means the next tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private int currentTick;

    public BukkitTask runTask(JavaPlugin plugin, Runnable task) { return runTaskTimer(plugin, task, 1, 0); }
    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, 0); }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask queued = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(queued);
        return queued;
    }

    public int getCurrentTick() { return currentTick; }

    /** Host part: advances one tick and runs the tasks due by then; one that throws is reported. */
    public void tick() {
        currentTick++;
        for (BukkitTask t : new ArrayList<>(tasks)) {
            if (t.isCancelled() || t.due > currentTick) continue;
            try {
                t.task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (t.period > 0) t.due += t.period; else t.cancel();
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
