// Stand-in for the Paper API (see README.md): whoever sends a command.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    String getName();
}
