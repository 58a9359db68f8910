// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;

public abstract class JavaPlugin {
    public Server server;

    public Command getCommand(String name) { return server.commands.get(name); }
    public Server getServer() { return server; }
    /**
     * Named by the class, not Bukkit's plugin-prefixed logger.
     */
    public Logger getLogger() { return Logger.getLogger(getClass().getSimpleName()); }

    public void onEnable() {}
}
