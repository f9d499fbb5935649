// Stand-in for the Paper API (see README.md): a plugin's command; a false return from its executor sends the usage.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name, String description, String usage) { super(name, description, usage); }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public CommandExecutor getExecutor() { return executor; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        if (executor.onCommand(sender, this, label, args)) return true;
        for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
        return false;
    }
}
