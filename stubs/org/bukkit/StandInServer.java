// Stand-in for a Bukkit server: it loads the plug-in that plugin.yml names and plays the lines of README.md.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private final List<Listener> listeners = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		run(new File("plugins"), new BufferedReader(new InputStreamReader(System.in)));
	}

	public static void run(File plugins, BufferedReader in) throws Exception {
		Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
		StandInServer server = new StandInServer();
		JavaPlugin.server = server;
		JavaPlugin.dataFolder = new File(plugins, (String) description.get("name"));
		Bukkit.players.clear();
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.onEnable();
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] words = line.split(" ");
			if (words[0].equals("join")) {
				Player player = new OnlinePlayer(words[1], line.endsWith(" op"));
				Bukkit.players.put(words[1].toLowerCase(), player);
				for (Listener listener : server.listeners) {
					for (Method method : listener.getClass().getMethods()) {
						if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == PlayerJoinEvent.class) {
							method.invoke(listener, new PlayerJoinEvent(player));
						}
					}
				}
			} else if (words[0].equals("level")) {
				Bukkit.getPlayer(words[1]).setLevel(Integer.parseInt(words[2]));
			} else {
				CommandSender sender = words[0].equals("console") ? new Sender("console", true) : Bukkit.getPlayer(words[0]);
				String name = words[1].substring(1);
				if (words[1].startsWith("/") && ((Map<?, ?>) description.get("commands")).containsKey(name)) {
					// The returned boolean is ignored; Bukkit sends the command's usage from
					// plugin.yml when onCommand returns false.
					plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, 2, words.length));
				} else {
					sender.sendMessage("Unknown command.");
				}
			}
		}
		plugin.onDisable();
	}

	public PluginManager getPluginManager() { return this; }

	/**
	 * The plugin argument is ignored; Bukkit ties handlers to it and throws for a plug-in that is
	 * not enabled.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	private static class Sender implements CommandSender {
		final String name;
		final boolean op;

		Sender(String name, boolean op) {
			this.name = name;
			this.op = op;
		}

		public void sendMessage(String message) {
			System.out.println("[" + name + "] " + message);
		}

		public boolean hasPermission(String permission) { return op; }
	}

	private static class OnlinePlayer extends Sender implements Player {
		private int level;

		OnlinePlayer(String name, boolean op) {
			super(name, op);
		}

		public boolean isOp() { return op; }

		public int getLevel() { return level; }

		public void setLevel(int level) { this.level = level; }

		public String getDisplayName() { return name; }
	}
}
