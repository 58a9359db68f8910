// Stand-in for Bukkit's CommandSender: keeps and prints its messages.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {
    public final List<String> messages = new ArrayList<>();
    protected String prefix = "";

    public void sendMessage(String message) {
        messages.add(message);
        print(message);
    }

    public void print(String line) {
        System.out.println(prefix + line);
    }
}
