/*
 * Plays scripted actions against the stub Server and compares everything printed with the expected
 * text. Each test gets a new Server in a temporary folder, and start sends System.out into a
 * buffer. play clears that buffer, feeds one action per line and returns the output without colour
 * codes. mount leaves B sneaking and carrying A, the state several tests start from.
 */
package me.dravizo.Jumpz;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JumpzTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		System.setOut(new PrintStream(out, true));
		server = new Server(folder.getRoot());
	}

	private String play(String actions) throws Exception {
		out.reset();
		for (String line : actions.split("\n")) {
			server.play(line);
		}
		// ChatColor.RED prints as the section sign plus c, so dropping it lets expected messages
		// stay plain text.
		return out.toString().replace("\u00a7c", "");
	}

	private void mount() throws Exception {
		assertEquals("B carries A\n", play("join A jumpz.force\njoin B jumpz.force\nB sneak\nA move 0 65 0"));
	}

	@Test
	public void enableWritesDefaultsAndReadsTheEditedConfig() throws Exception {
		Path config = folder.getRoot().toPath().resolve("plugins/Jumpz/config.yml");
		assertEquals("vertical-power: 1.0\nhorizontal-power: 2.0\nno-fall-damage: true\n"
				+ "can-jump-on-players-without-permissions: false\n", new String(Files.readAllBytes(config)));
		Files.write(config, "horizontal-power: 3.5\ncan-jump-on-players-without-permissions: true\n".getBytes());
		// A second start builds a new Server on the same folder, so the plug-in enables again and
		// reads the edited file; keys missing from it fall back to the defaults.
		start();
		// B lacks jumpz.force yet still carries A; 0.0,1.0,3.5 is the yaw-0 facing (0,0,1) times
		// 3.5, with y at the vertical 1.0.
		assertEquals("B carries A\nA flies at 0.0,1.0,3.5\n",
				play("join A jumpz.force\njoin B\nB sneak\nA move 0 65 0\nB sneak"));
	}

	@Test
	public void toggleSelfNeedsPermission() throws Exception {
		// B holds only jumpz.toggle.other, so its bare /jumptoggle adds no line.
		assertEquals("A < You are now in jump mode!\nA < You are no longer in jump mode!\nA < You are now in jump mode!\n",
				play("join A jumpz.toggle\njoin B jumpz.toggle.other\nA /jumptoggle\nA /jumptoggle\nA /jumptoggle\nB /jumptoggle"));
	}

	@Test
	public void toggleOther() throws Exception {
		play("join A jumpz.toggle.other\njoin B jumpz.toggle");
		// B lacks jumpz.toggle.other, so its two commands at the end print nothing.
		assertEquals("A < B is now jumping.\nB < You are now in jump mode!\nA < B is no longer jumping.\n"
				+ "B < You are no longer in jump mode!\nA < B is now jumping.\nB < You are now in jump mode!\n"
				+ "A < That player does not exist!\n",
				play("A /jumptoggle B\nA /jumptoggle B\nA /jumptoggle B\nA /jumptoggle C\nB /jumptoggle A\nB /jumptoggle A 5"));
	}

	@Test
	public void toggleOtherForSeconds() throws Exception {
		play("join A jumpz.toggle.other\njoin B");
		// Both x and 0 are rejected as durations, and a timed toggle on a player already jumping
		// is refused.
		assertEquals("A < Invalid duration!\nA < Invalid duration!\nA < That player does not exist!\n"
				+ "A < B is now jumping for 1 seconds.\nB < You are now in jump mode for 1 seconds.\n"
				+ "A < Player already jumping!\n",
				play("A /jumptoggle B x\nA /jumptoggle B 0\nA /jumptoggle C 1\nA /jumptoggle B 1\nA /jumptoggle B 1"));
		// wait sleeps 1.3 s of real time, past the 1-second duration, so B leaves jump mode before
		// A toggles again.
		assertEquals("B < Your jump mode has worn off!\nA < B is now jumping.\nB < You are now in jump mode!\n",
				play("wait 1.3\nA /jumptoggle B"));
	}

	@Test
	public void consoleIsRefused() throws Exception {
		assertEquals("console < You can't use commands from console!\n", play("console /jumptoggle"));
	}

	@Test
	public void mountNeedsASneakingPlayerInJumpMode() throws Exception {
		mount();
		// F has no jump mode, C is not sneaking when D arrives, and E sneaks without jump mode, so
		// no carry line is expected.
		assertEquals("", play("join F\nF move 0 65 0\njoin C jumpz.force\njoin D jumpz.force\nD move 0 65 0\n"
				+ "C quit\njoin E\nE sneak\nD move 0 64 0\nD move 0 65 0"));
	}

	@Test
	public void carrierJumpingOnGroundThrowsAlongItsFacingOnce() throws Exception {
		mount();
		// Yaw 90 gives direction (-1,0,0), and times horizontal 2.0 that is -2.0; one throw line
		// covers both the jump and the sneak.
		assertEquals("A flies at -2.0,1.0,0.0\n", play("A move 0 65.5 0\nB move 0 66 0 90\nB move 0 64 0\nB move 0 65 0\nB sneak"));
	}

	@Test
	public void firstFallAfterSneakThrowIsCancelled() throws Exception {
		mount();
		// Yaw 0 faces (0,0,1), so the sneak throws A at 0,1,2; only A's first fall after that is
		// cancelled.
		assertEquals("A flies at 0.0,1.0,2.0\nB took fall damage\nA's fall damage was cancelled\nA took fall damage\n",
				play("B sneak\nB fall\nA fall\nA fall"));
	}

	@Test
	public void joinWithForceIsInJumpMode() throws Exception {
		assertEquals("A < You are no longer in jump mode!\n", play("join A jumpz.force jumpz.toggle\nA /jumptoggle"));
	}

	@Test
	public void quittingDropsThePair() throws Exception {
		mount();
		assertEquals("C carries A\n", play("B quit\njoin C jumpz.force\nC sneak\nA move 0 64 0\nA move 0 65 0"));
		assertEquals("", play("A quit\nC sneak"));
	}
}
