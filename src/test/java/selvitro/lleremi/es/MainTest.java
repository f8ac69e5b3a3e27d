package selvitro.lleremi.es;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.logging.*;

import org.bukkit.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	@TempDir
	Path plugins;

	Path config() {
		return plugins.resolve("SelviTro/config.yml");
	}

	/**
	 * Every edit overwrites config.yml before each script line is read, which happens after the
	 * plug-in is enabled, so a later reload in the script reads the edited file.
	 */
	String run(String lines, String... edits) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		StandInServer.run(plugins.toFile(), new BufferedReader(new StringReader(lines)) {
			public String readLine() throws IOException {
				for (String edit : edits) {
					Files.writeString(config(), edit);
				}
				return super.readLine();
			}
		});
		System.setOut(console);
		return out.toString("UTF-8").replace('\u00a7', '&');
	}

	@Test
	void enablesWithDefaultConfigAndDisables() throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
		Logger.getLogger("").addHandler(handler);
		run("");
		handler.flush();
		// The root handler catches the plug-in's logger through propagation, and the pattern needs
		// the activation message before the deactivation one.
		assertTrue(log.toString().matches("(?s).*successfully activated.*successfully desactivated.*"));
		assertTrue(Files.readString(config()).startsWith("VersionConfig: 1"));
	}

	@Test
	void warnsOnlyOperatorsWhenConfigIsOld() throws Exception {
		assertEquals("", run("join Alice op"));
		Files.writeString(config(), "VersionConfig: 0");
		// Bob is not an operator and gets nothing, Alice gets exactly three lines, and the old
		// file is left as it was.
		assertTrue(run("join Bob\njoin Alice op").matches("(\\[Alice] .*\n){3}"));
		assertEquals("VersionConfig: 0", Files.readString(config()));
	}

	@Test
	void paysLevels() throws Exception {
		assertEquals("[Bob] &aAlice sent you 3 levels.\n[Alice] &aYou sent 3 levels to Bob.\n",
				run("join Alice op\njoin Bob\nlevel Alice 3\nAlice /payxp Bob 3"));
		assertEquals(0, Bukkit.getPlayer("Alice").getLevel());
		assertEquals(3, Bukkit.getPlayer("Bob").getLevel());
	}

	@Test
	void refusesWithTheConfiguredMessages() throws Exception {
		// The console line produces no output; the three usage lines come from too few arguments,
		// too many arguments and zero levels.
		assertEquals("[Bob] &cNo permission.\n".repeat(2) + "[Alice] &cUse /payxp <player> <levels>\n".repeat(3)
				+ "[Alice] &cThat player is not online.\n[Alice] &cNot enough levels.\n", run("join Alice op\njoin Bob\n"
				+ "level Alice 3\nconsole /payxp Alice 1\nBob /payxp Alice 1\nBob /tradexp reload\nAlice /payxp Bob\n"
				+ "Alice /payxp Bob 1 1\nAlice /payxp Bob 0\nAlice /payxp Carl 1\nAlice /payxp Bob 4"));
	}

	@Test
	void showsInfoToAnySender() throws Exception {
		assertEquals("[Bob] &b \n[Bob] &bSelviTro - Creatd by Tobren\n[Bob] &b \n", run("join Bob\nBob /tradexp"));
	}

	@Test
	void reloadsConfigFromDisk() throws Exception {
		// The edit is already on disk when the reload line is read, so the new message replaces
		// the shipped one.
		assertEquals("[console] New text\n", run("console /tradexp reload", "Messages: {reloadmessage: New text}"));
	}
}
