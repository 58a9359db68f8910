// Stand-in for Bukkit's Material.
package org.bukkit;

public enum Material { MAP, LIME_WOOL, RED_WOOL, BARRIER }
