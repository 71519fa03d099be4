/*
 * Tests the ConvertBPT converter from end to end. It writes a two-patch bpt file, runs main, and
 * counts the patches and points in the output. It then parses that output as a group in a scene
 * and casts rays at it. A second test runs main in a child JVM to check the usage text and exit
 * status.
 */
package evrovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import evrovik.objects.ObjectIntf;
import evrovik.raytrace.Ray;
import evrovik.scene.Scene;
import evrovik.scene.SceneLexer;
import evrovik.scene.SceneParser;
import evrovik.util.Vector;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConvertBPTTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void convertsPatchesIntoOutputFile() throws Exception {
		// The file holds the patch count, then for each patch a "3 3" line and 16 points: x = 0.5
		// * patch + 0.1 * (i / 4), y = 0.1 * (i % 4), z = 0.1.
		File bpt = folder.newFile("in.bpt");
		FileWriter w = new FileWriter(bpt);
		w.write("2\n");
		for (int patch = 0; patch < 2; patch++) {
			w.write("3 3\n");
			for (int i = 0; i < 16; i++) {
				w.write((0.5 * patch + 0.1 * (i / 4)) + " " + (0.1 * (i % 4)) + " 0.1\n");
			}
		}
		w.close();
		File out = new File(folder.getRoot(), "out.txt");
		ConvertBPT.main(new String[] { bpt.getPath(), out.getPath() });

		String text = new String(Files.readAllBytes(out.toPath()));
		// Splitting on a marker gives one more piece than there are markers, so subtracting 1
		// counts them: 2 patches and 32 points.
		assertEquals(2, text.split("patch\\{").length - 1);
		assertEquals(32, text.split("\\(").length - 1);
		// The expected text shows each coordinate scaled by 300 with z negated, so the last point
		// of the second patch, (0.8, 0.3, 0.1), becomes (240, 90, -30).
		assertTrue(text.contains("(0.000, 0.000, -30.000), (0.000, 30.000, -30.000)"));
		assertTrue(text.contains("(240.000, 90.000, -30.000) },"));

		// Inside a group, before its colour and coefficients and closing brace.
		String body = text.substring(0, text.lastIndexOf('}'));
		SceneParser p = new SceneParser(new SceneLexer(new ByteArrayInputStream(("scene c {\n ambient = 0.3;\n group {\n"
				+ body + " (1, 1, 1), 0.4, 0.3, 0, 80, 1, 0, 0.3 }\n}\n").getBytes())));
		p.scene();
		Scene scene = p.getScene();
		assertEquals(1, scene.objects.length);
		ObjectIntf group = scene.objects[0];
		Vector z = new Vector(0, 0, 1);
		// The patches lie at z = -30, so a ray from z = -100 travels 70. x = 45 falls in the first
		// patch (0 to 90) and x = 195 in the second (150 to 240). x = 120 falls in the gap between
		// them and hits nothing.
		assertEquals(70, group.intersection(new Ray(new Vector(45, 45, -100), z), false).dist, 1e-3);
		assertEquals(70, group.intersection(new Ray(new Vector(195, 45, -100), z), false).dist, 1e-3);
		assertNull(group.intersection(new Ray(new Vector(120, 45, -100), z), false));
	}

	@Test
	public void oneArgumentPrintsUsage() throws IOException, InterruptedException {
		// A child process lets waitFor read the exit status. Stderr is merged into stdout so the
		// usage text is found whichever stream printed it.
		Process java = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "evrovik.ConvertBPT", "in.bpt").redirectErrorStream(true).start();
		String printed = new String(java.getInputStream().readAllBytes());
		assertEquals(1, java.waitFor());
		assertTrue(printed, printed.contains("Usage: java ConvertBPT <file.bpt> <output>"));
	}
}
