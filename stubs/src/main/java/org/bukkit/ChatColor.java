// Stand-in for the Paper API (see README.md): the legacy colour codes that messages are built with.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), GRAY('7'), GOLD('6'), GREEN('a'), RED('c'), YELLOW('e');

    private final char code;

    ChatColor(char code) { this.code = code; }

    public static String stripColor(String text) { return text == null ? null : text.replaceAll("\u00a7.", ""); }

    @Override
    public String toString() { return "\u00a7" + code; }
}
