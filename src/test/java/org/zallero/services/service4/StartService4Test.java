/*
 * Runs StartService4 in a separate JVM with a temporary folder as working directory and checks its
 * exit code, its combined output and the files it leaves in that folder. start builds the command,
 * waits for the process and returns everything it printed, which each test then searches.
 */
package org.zallero.services.service4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the program in a child java process with its own working folder.
 */
public class StartService4Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String start(File dir, int exitCode, String... args) throws Exception {
        // java comes from the running JVM's java.home, and the classpath is the folder or jar from
        // which StartService4 was loaded.
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
                new File(StartService4.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
                StartService4.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // stderr is merged into stdout so a single stream carries every message.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        // The \A delimiter makes next() return the whole stream as one token; reading it to the
        // end before waitFor keeps the child from blocking on a full pipe, and empty output would
        // make next() throw.
        String out = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The printed output is the assertion message, so a wrong exit code shows what the program
        // said.
        assertEquals(out, exitCode, p.waitFor());
        return out;
    }

    @Test
    public void noArgumentsPrintsUsageAndExits() throws Exception {
        assertTrue(start(tmp.getRoot(), 255).contains("input file [output file]"));
    }

    @Test
    public void missingInputWritesNothing() throws Exception {
        assertTrue(start(tmp.getRoot(), 0, "missing.xml").contains("The input file is not exist"));
        // The working folder must stay empty: a missing input produces no output file.
        assertArrayEquals(new String[0], tmp.getRoot().list());
    }

    @Test
    public void onlyInputNamesTheOutputInTheWorkingFolder() throws Exception {
        File in = tmp.newFile("in.xml");
        Files.write(in.toPath(), ("<Net><Node nodeName=\"a\" nclass=\"\"/><Node nodeName=\"B\" nclass=\"\"/>"
                + "<Edge node1=\"a\" node2=\"B\" edgeName=\"e\"/></Net>").getBytes(StandardCharsets.UTF_8));
        // Given only an input name, the output lands in the working folder as
        // Service4_out(00).xml, and a second run with that file present gets (01).
        assertTrue(start(tmp.getRoot(), 0, "in.xml").contains("Service4_out(00).xml"));
        assertTrue(start(tmp.getRoot(), 0, "in.xml").contains("Service4_out(01).xml"));
        assertTrue(new File(tmp.getRoot(), "Service4_out(00).xml").length() > 0);
        assertTrue(new File(tmp.getRoot(), "Service4_out(01).xml").length() > 0);
    }
}
