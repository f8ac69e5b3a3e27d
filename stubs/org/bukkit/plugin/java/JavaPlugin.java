// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin implements Plugin {
	/** Set before the plug-in is created, so that getConfig() works in its constructor. */
	public static Server server;
	public static File dataFolder;

	private final File configFile = new File(dataFolder, "config.yml");
	private FileConfiguration config;

	{
		// Read once at creation, while Bukkit reads it on the first getConfig() call.
		reloadConfig();
	}

	public void onEnable() {}

	public void onDisable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

	public Server getServer() { return server; }

	public File getDataFolder() { return dataFolder; }

	/**
	 * A plain logger named after the folder; Bukkit gives a PluginLogger that prefixes the
	 * plug-in's name.
	 */
	public Logger getLogger() { return Logger.getLogger(dataFolder.getName()); }

	public FileConfiguration getConfig() { return config; }

	public void reloadConfig() {
		try (InputStream shipped = shippedConfig()) {
			String values = configFile.exists() ? Files.readString(configFile.toPath()) : "";
			config = new FileConfiguration(new Yaml().load(values), new Yaml().load(shipped));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			dataFolder.mkdirs();
			try (InputStream shipped = shippedConfig()) {
				Files.copy(shipped, configFile.toPath());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private InputStream shippedConfig() { return getClass().getClassLoader().getResourceAsStream("config.yml"); }
}
