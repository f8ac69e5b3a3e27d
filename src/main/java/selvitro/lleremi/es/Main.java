/*
 * Adds a Bukkit plugin that lets players give experience levels to another online player with
 * /payxp, and answers /tradexp with an info banner or a config reload. On enable it registers
 * itself as its own event listener and writes the default config.yml if none exists. On join,
 * operators are warned when the config's VersionConfig value is not 1. Every message text is read
 * from config.yml each time it is sent, so a reload takes effect on the next command.
 */
package selvitro.lleremi.es;

import java.io.File;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{

	FileConfiguration config = this.getConfig();
	
	File cfile;
	
	/**
	 * Path of config.yml inside the plugin's data folder; it stays null until registerConfig runs
	 * during onEnable.
	 */
	public String rutaConfig;
	
	@Override
	public void onEnable() {
        getLogger().info("The plugin has been successfully activated.");
		getServer().getPluginManager().registerEvents(this, this);
		registerConfig();
	}
	
	@Override
	public void onDisable() {
        getLogger().info("The plugin has been successfully desactivated.");
	}
	
	public void registerConfig() {
		File config = new File(this.getDataFolder(),"config.yml");
		rutaConfig = config.getPath();
		// Defaults are written only when the file is absent, so an existing file is never
		// overwritten and may lack newer keys, which the join check below reports.
		if (!config.exists()) {
			this.getConfig().options().copyDefaults(true);
			saveDefaultConfig();
		}
	}

    @EventHandler
	public void entryPlayer(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		// getInt yields 0 when the key is missing, so a config without VersionConfig also triggers
		// the warning.
		int configvalue = getConfig().getInt("VersionConfig"); 

		if(player.isOp()) {
			// Non-operators and up-to-date configs get no message.
			if(configvalue == 1) return;
            player.sendMessage(" ");
            player.sendMessage(ChatColor.AQUA + "SelviTro: " + 
                               ChatColor.YELLOW + "The plugin has been found to have a very old "
								+ "\"config.yml\" file. This can cause errors when running the plugin. "
								+ "Please delete the \"config.yml\" file and restart the server."
							);
            player.sendMessage(" ");
			
		}
	}

    /**
     * True only if parseInt succeeds; "3000000000" (beyond int range), "" or " 5" all return
     * false.
     */
    public static boolean isInt(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The console gets a null player and level 0; /payxp ignores it, while /tradexp uses
		// sender directly and so works from the console.
		Player player = sender instanceof Player ? (Player) sender : null;
        int level = player != null ? player.getLevel() : 0;
		//Config keys of the messages
        String helpcommand = "Messages.helpcommand";
        String nopermission = "Messages.nopermission";
        String offlineplayer = "Messages.offlineplayer";
        String receivedexperience = "Messages.receivedexperience";
        String sendexperience = "Messages.sendexperience";
        String reloadmessage = "Messages.reloadmessage";
        String noexperience = "Messages.noexperience";

		//Main Command	
        if(cmd.getName().equalsIgnoreCase("payxp")) {
				//Only players can pay experience
				if(player == null) return true;
				//Verificar si el jugador tiene permisos
                if(player.hasPermission("selvitro.tradexp")) {

					// Together with the next check, exactly two arguments (target name, amount)
					// are accepted; any other count shows the help message.
					if(args.length  >= 2) {
						if(args.length < 3) {
							Player target = Bukkit.getPlayer(args[0]);

							if(target != null) {
								// Zero or negative amounts such as "0" or "-5" fall through to the
								// help message.
								if(isInt(args[1]) && Integer.parseInt(args[1]) > 0) {
                                    int amount = Integer.parseInt(args[1]);
									// Equivalent to level >= amount, using the level read before
									// any change: at level 5, paying 5 passes and leaves 0, paying
									// 6 fails.
									if(level > amount -1) {
										// The receiver is credited before the sender is debited,
										// and the debit rereads the current level, so paying
										// yourself nets zero. In both messages, %xp% becomes the
										// raw amount text and %receiver% and %sender% become
										// display names.
										target.setLevel(target.getLevel() + amount);

										//send message to receiver
										target.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString(receivedexperience)
											).replace("%xp%", args[1]
											).replace("%receiver%", target.getDisplayName()
											).replace("%sender%", player.getDisplayName())
                                        );
										
										//player XP
										player.setLevel(player.getLevel() - amount);

										//send message to sender
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString(sendexperience)
											).replace("%xp%", args[1]
											).replace("%receiver%", target.getDisplayName()
											).replace("%sender%", player.getDisplayName())
                                        );
                                    }else {
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString(noexperience)));
                                    }
								}else {
                                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString(helpcommand)));
                                }
							}else if(target == null) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString(offlineplayer)));
                            }
						}else {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString(helpcommand)));
                        }
					}else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString(helpcommand)));
                    }
				}else {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString(nopermission)));
                }

		//Command for plugin info and reload
        }else if(cmd.getName().equalsIgnoreCase("tradexp")) {
			// With no arguments the banner is shown; a first argument other than "reload" produces
			// no output.
			if(args.length == 0) {
                sender.sendMessage(ChatColor.AQUA + " ");
                sender.sendMessage(ChatColor.AQUA + "SelviTro - Creatd by Tobren");
                sender.sendMessage(ChatColor.AQUA + " ");
			}else if (args[0].equalsIgnoreCase("reload")) {
				if(sender.hasPermission("selvitro.reload")) {
					// The reply is fetched after reloading, so it uses the freshly read text.
					this.reloadConfig();
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString(reloadmessage)));
				}else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString(nopermission)));
				}
			}
		}
		// Always returning true stops Bukkit from printing the command's usage line.
		return true;
	}
}
