/*
 * Builds small nets as XML in a temporary folder, runs Net on each with a listener that records
 * its messages, then reads the written file back through a separate Depository to check nodes,
 * edges, Conceptor and Edge1 records, groups and node positions. write produces the input, start
 * runs the net, and run adds the read-back and indexes the output edges by "node1>node2". names
 * and xPos look nodes up in what was read back.
 */
package org.zallero.services.service4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs Net as ServiceInfo does, on small nets written to a temporary folder.
 */
public class NetTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Cleared at the start of each run, so the last entry is the last message of the latest run
     * only.
     */
    private final List<String> messages = new ArrayList<>();

    /** Writes a net: node names ("Thing:Class" gives nclass), edges as "node1>node2", then raw records. */
    private File write(String nodes, String edges, String records) throws Exception {
        StringBuilder xml = new StringBuilder("<Net>");
        for (String n : nodes.split(" ")) {
            // Appending ':' before splitting gives "a" -> ["a"] (the trailing empty string is
            // dropped and nclass is written empty) and "Thing:Class" -> ["Thing", "Class"], so
            // nclass is set only when a class part is given.
            String[] p = (n + ":").split(":");
            xml.append("<Node nodeName=\"").append(p[0]).append("\" nclass=\"").append(p.length > 1 ? p[1] : "").append("\"/>");
        }
        int i = 0;
        for (String e : edges.split(" ")) {
            String[] p = e.split(">");
            // Edges are named e0, e1, ... in input order, so a surviving input edge can be
            // recognised in the output by its edgeName, as rebuildsTheNet does with e0.
            xml.append("<Edge node1=\"").append(p[0]).append("\" node2=\"").append(p[1]).append("\" edgeName=\"e").append(i++).append("\"/>");
        }
        File in = tmp.newFile();
        // records goes in raw after the edges, which lets a test add Conceptor and Edge1 elements.
        Files.write(in.toPath(), xml.append(records).append("</Net>").toString().getBytes(StandardCharsets.UTF_8));
        return in;
    }

    /** Runs the net as ServiceInfo does, collecting the listener's messages. */
    private void start(File in, String out) {
        messages.clear();
        Net net = new Net(in.getPath(), out);
        net.setListener(e -> messages.add(e.getMessage()));
        net.run();
    }

    /** Runs the net and reads its output back; the edges are keyed "node1>node2". */
    private Map<String, DEdge> run(File in, Depository out) {
        start(in, out.getOut());
        // Reads the file Net wrote into this Depository's own lists, which are still empty at this
        // point.
        out.getXMLData(out.getOut());
        Map<String, DEdge> edges = new HashMap<>();
        // Two edges between the same pair share one key, and the later one wins.
        for (DEdge e : out.getArrEdges()) edges.put(e.attribute.get("node1") + ">" + e.attribute.get("node2"), e);
        return edges;
    }

    private Depository output() {
        String out = new File(tmp.getRoot(), "out.xml").getPath();
        // The input name is null because this Depository only reads the output file, whose name is
        // passed to getXMLData explicitly.
        return new Depository(null, out);
    }

    private List<String> names(Depository d) {
        List<String> names = new ArrayList<>();
        for (DNode n : d.getArrNodes()) names.add(n.name);
        return names;
    }

    private String xPos(Depository d, String name) {
        // A name missing from the output makes indexOf return -1 and get throw, so calling xPos
        // also asserts that the node is still listed.
        return d.getArrNodes().get(names(d).indexOf(name)).attribute.get("xPos");
    }

    @Test
    public void rebuildsTheNet() throws Exception {
        // $1 and $2 both stand on {a,b}, Cat and Kitten both on {c,d}; Animal covers {a,b,c}, Pet
        // covers all four receptors, and Thing is the only class.
        File in = write("a b c d $1 $2 Cat Kitten Animal Pet Thing:Class",
                "a>$1 b>$1 a>$2 b>$2 c>Cat d>Cat c>Kitten d>Kitten a>Animal b>Animal c>Animal a>Pet b>Pet c>Pet d>Pet Pet>Thing",
                "<Conceptor node1=\"$2\" node2=\"a\"/><Edge1 node1=\"$2\" node2=\"b\"/>");
        Depository out = output();
        Map<String, DEdge> edges = run(in, out);

        assertEquals("END", messages.get(messages.size() - 1));
        assertFalse(names(out).contains("$2"));
        // The Conceptor and Edge1 records that named the removed $2 now name $1.
        assertEquals("$1", out.getArrConceptors().get(0).attribute.get("node1"));
        assertEquals("$1", out.getArrEdgesForNewConceptors().get(0).attribute.get("node1"));
        // Animal {a,b,c} now stands on $1 {a,b} and c; Pet on Animal and the kept one of Cat/Kitten
        assertTrue(edges.containsKey("$1>Animal") && edges.containsKey("c>Animal"));
        assertFalse(edges.containsKey("a>Animal") || edges.containsKey("a>Pet") || edges.containsKey("d>Pet"));
        assertEquals("e0", edges.get("a>$1").attribute.get("edgeName"));
        DEdge added = edges.get("Animal>Pet");
        assertTrue(added.attribute.get("edgeName").startsWith("#Service4-"));
        assertEquals("false", added.attribute.get("istwoway"));
        assertEquals("Default", added.attribute.get("group"));

        // Either of Cat and Kitten may be the one kept, so the test finds it by its edge to Pet
        // and checks the other against it.
        String kept = edges.containsKey("Cat>Pet") ? "Cat" : "Kitten";
        String copy = kept.equals("Cat") ? "Kitten" : "Cat";
        assertTrue(edges.containsKey("c>" + kept) && edges.containsKey(kept + ">Pet"));
        assertFalse(edges.containsKey("c>" + copy));
        DEdge equivalent = edges.get(kept + ">" + copy);
        assertEquals("true", equivalent.attribute.get("istwoway"));
        assertEquals("Еквівалентно", equivalent.attribute.get("group"));
        assertEquals("Еквівалентно", out.getArrGroups().get(0).attribute.get("name"));

        assertNotEquals("-1", xPos(out, "Thing"));
        assertEquals("48", xPos(out, "a"));
        // The removed copy is still among the output nodes with xPos -1, while Thing gets a
        // position other than -1.
        assertEquals("-1", xPos(out, copy));
    }

    @Test
    public void netWithoutEdgesOrUnreadableEndsWithoutOutput() throws Exception {
        File noEdges = tmp.newFile();
        Files.write(noEdges.toPath(), "<Net><Node nodeName=\"a\"/></Net>".getBytes(StandardCharsets.UTF_8));
        File notXml = tmp.newFile();
        Files.write(notXml.toPath(), "not xml".getBytes(StandardCharsets.UTF_8));
        String out = output().getOut();
        // Both inputs share one output path, and the file must be absent after each run, for a net
        // with no edges as well as for a file that cannot be parsed.
        for (File in : new File[] {noEdges, notXml}) {
            start(in, out);
            assertEquals("END", messages.get(messages.size() - 1));
            assertFalse(new File(out).exists());
        }
    }

    @Test
    public void duplicateToDeleteIsTheMachineNameWithTheLargerNumber() throws Exception {
        Depository out = output();
        // $9 and $10 duplicate each other over {a,b}, Z and $3 over {c,d}; $10 goes although "$10"
        // sorts before "$9" as text, $3 goes rather than the plain name Z, and no Z>$3 edge is
        // written.
        Map<String, DEdge> edges = run(write("a b c d $9 $10 Z $3", "a>$9 b>$9 a>$10 b>$10 c>Z d>Z c>$3 d>$3", ""), out);
        assertTrue(names(out).contains("$9") && names(out).contains("Z"));
        assertFalse(names(out).contains("$10") || names(out).contains("$3"));
        assertFalse(edges.containsKey("Z>$3"));
    }

    @Test
    public void levelsAreRebuiltInAscendingOrder() throws Exception {
        // Level 17 would come before levels 2 and 3 in a HashMap and link L2 and r02 again;
        // level 1 keeps the edge from its receptor
        StringBuilder nodes = new StringBuilder("L1 L2 L3 Big");
        // %02d names the receptors r00 to r16 so text order matches numeric order; L1, L2 and L3
        // stand on the first one, two and three receptors, and Big on all seventeen.
        StringBuilder edges = new StringBuilder("r00>L1 r00>L2 r01>L2 r00>L3 r01>L3 r02>L3");
        for (int i = 0; i < 17; i++) {
            nodes.append(String.format(" r%02d", i));
            edges.append(String.format(" r%02d>Big", i));
        }
        Map<String, DEdge> result = run(write(nodes.toString(), edges.toString(), ""), output());
        // L2 now feeds L3, L3 feeds Big and r16 still feeds Big directly, while L2 and r02,
        // already covered through L3, no longer feed Big.
        assertTrue(result.containsKey("L2>L3") && result.containsKey("L3>Big") && result.containsKey("r16>Big"));
        assertTrue(result.containsKey("r00>L1"));
        assertFalse(result.containsKey("L2>Big") || result.containsKey("r02>Big"));
    }

    @Test
    public void createNameEdgeSkipsANameInUse() {
        Net net = new Net("in.xml", "out.xml");
        DEdge edge = new DEdge();
        // countNameEdge is static and shared by all tests, so its current value is read first;
        // with an edge of the just-built Net already carrying that name, createNameEdge is
        // expected to move on to the next number.
        int count = Util.countNameEdge;
        edge.attribute.put("edgeName", "#Service4-" + count);
        net.getArrEdges().add(edge);
        assertEquals("#Service4-" + (count + 1), Util.createNameEdge());
    }
}
