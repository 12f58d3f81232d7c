/*
 * Runs each command-line program against copies of the sample context, laid out at the hard-coded
 * paths the programs read. A snapshot of the working directory is taken before each test, and
 * every new entry is deleted afterwards. Most tests check the "Numero de conceptos finales" line
 * of the captured output. Several also check the files a program writes. Two tests run a program
 * twice, so the second run reads back the files the first one saved.
 */
package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.test.landaumedia.LandauMediaTest;
import com.test.pLista.pListaTest;
import com.test.recsys.MovieLensTest;
import com.test.replab.Test;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the driver programs over their fixed paths. On Linux each "F:\...\" string is one name in
 * the working directory (target/test-run), and "C:/..." a relative path; what they create there is
 * removed after each test.
 */
public class DriverProgramsTest {

    /**
     * This matches the whole line text, including the number, so two runs can be compared by the
     * matched string.
     */
    private static final Pattern FINAL_COUNT = Pattern.compile("Numero de conceptos finales: \\d+");
    private static final String REPLAB = "F:\\Users\\exampleuser\\Desktop\\Uned\\Proyectos\\Replab2013\\";
    private static final String ALL_FILES_FILTERED = REPLAB + "FCAFiles\\OriginalFormalContextFiles\\all_files_filtered\\";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final File workingDirectory = new File("").getAbsoluteFile();
    private Set<String> before;

    @Before
    public void rememberWorkingDirectory() {
        // This snapshot is taken before each test, so cleanup removes only entries that the test
        // itself created.
        before = new HashSet<>(Arrays.asList(workingDirectory.list()));
    }

    @After
    public void removeWhatTheProgramsWrote() {
        for (String name : workingDirectory.list()) {
            if (!before.contains(name)) {
                // The delete is recursive because a program may create whole directories.
                Fixtures.delete(new File(workingDirectory, name));
            }
        }
    }

    /** Lays out a folder as the programs read it: listed by its name, each file opened by name + file. */
    private static void contextFolder(String folder, String file) throws IOException {
        // The first copy puts the file inside a directory named after the folder, so listing that
        // directory finds it.
        Fixtures.copyContext(new File(folder, file));
        // The second copy sits at the plain concatenated name, which is what the programs open.
        Fixtures.copyContext(new File(folder + file));
    }

    private static String finalCount(String out) {
        // The captured output is the failure message, so a failed run shows everything the program
        // printed.
        assertFalse(out, out.contains("ERROR"));
        Matcher matcher = FINAL_COUNT.matcher(out);
        assertTrue(out, matcher.find());
        return matcher.group();
    }

    /** The second run reads back the lattice and generator the first one wrote. */
    private static void sameCountOnASecondRun(Runnable program) {
        String first = finalCount(Fixtures.capture(program));
        String second = Fixtures.capture(program);
        // "Abriendo fichero" shows that the second run loaded saved objects instead of computing
        // them again.
        assertTrue(second.contains("Abriendo fichero"));
        assertEquals(first, finalCount(second));
    }

    @org.junit.Test
    public void pListaTestWritesItsFilesAndRunsAgainFromThem() throws IOException {
        File reduced = tmp.newFolder("red");
        File lattices = tmp.newFolder("lat");
        // Arguments are the stability 0.3, the limits 20 and 50, the context path, then the
        // reduced and lattice folders. Both folders end in a separator because the program appends
        // names to them directly.
        String[] args = {"0.3", "20", "50", Fixtures.context().getPath(), reduced.getPath() + File.separator, lattices.getPath() + File.separator};

        sameCountOnASecondRun(() -> pListaTest.main(args));

        // The first limit appears as "20.0" in this folder name and the second as "50".
        String threshold = "threshold20.0_50_without_subconcept_pruning";
        // The output name is the input name "contexto.cxt" followed by "salida.cxt".
        assertTrue(new File(reduced, threshold + "/contexto.cxtsalida.cxt").exists());
        for (String name : new String[]{"contexto.cxt_lattice_object.obj", "contexto.cxt_generator_object.obj", "contextocxt_salidaLatticeTest.txt"}) {
            assertTrue(name, new File(lattices, threshold + "/" + name).exists());
        }
    }

    @org.junit.Test
    public void landauMediaTestRunsAgainFromItsFiles() throws IOException {
        String base = "C:/Users/exampleuser/Desktop/Uned/Estancia/Trabajo/Colecciones/LandauMedia/fca_files/";
        Fixtures.copyContext(new File(base + "OriginalFormalContextFiles/fca-context.ctx"));
        // Both folders are created beforehand so the program has somewhere to write its output.
        new File(base + "ReducedFormalContextFiles").mkdir();
        new File(base + "ConceptLatticeFiles").mkdir();

        sameCountOnASecondRun(() -> LandauMediaTest.main(new String[0]));
    }

    @org.junit.Test
    public void movieLensTestReducesEveryFileOfItsFourFolders() throws IOException {
        String base = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\FCAFiles\\";
        contextFolder(base + "UserItemCollection\\OriginalFormalContextFiles\\train\\", "u1");
        contextFolder(base + "UserItemCollection\\OriginalFormalContextFiles\\test\\", "u1");
        contextFolder(base + "ItemContentCollection\\OriginalFormalContextFiles\\", "items");
        contextFolder(base + "UserInfoCollection\\OriginalFormalContextFiles\\", "users");

        String out = Fixtures.capture(() -> MovieLensTest.main(new String[0]));

        finalCount(out);
        // Splitting on the label gives one more piece than there are labels, so 4 means one final
        // count for each of the four folders.
        assertEquals(4, out.split("Numero de conceptos finales: ").length - 1);
        // Each of the four reductions leaves one file ending in "salida.cxt" in the working
        // directory.
        assertEquals(4, workingDirectory.list((dir, name) -> name.endsWith("salida.cxt")).length);
    }

    @org.junit.Test
    public void replabTestWritesTheClustersOfEachFile() throws IOException {
        contextFolder(ALL_FILES_FILTERED, "ent1.tsv");

        Test.main(new String[]{"all_filtered", "0.2", "1", "25"});

        List<String> rows = Files.readAllLines(new File(REPLAB + "Colección\\replab2013_results\\monitoring\\all_runs_filtered\\"
                + "prueba_1.0_25_fca_stability0.2_with_more_stable_concept_pruning.tsv").toPath(), StandardCharsets.UTF_8);
        // Each object lands in one cluster; o0 is left to [a, e], the subconcept of [a].
        Set<String> expected = new HashSet<>();
        for (String row : new String[]{"o1\t[ -- a]", "o2\t[ -- a]", "o3\t[ -- a]", "o4\t[ -- a]", "o5\t[ -- a]",
                "o0\t[ -- a -- e]", "o9\t[ -- e]", "o7\t[ -- c -- d]", "o8\t[ -- c -- d]", "o6\t[ -- c -- b]"}) {
            // Each field is wrapped in double quotes and the fields are joined by tabs, with
            // "ent1" first. For example, "o1\t[ -- a]" becomes "ent1", "o1" and "[ -- a]", each
            // quoted.
            expected.add("\"ent1\"\t\"" + row.replace("\t", "\"\t\"") + "\"");
        }
        assertEquals(expected, new HashSet<>(rows));
        // The set comparison would hide repeated rows, so the row count is checked as well: each
        // of the ten objects appears exactly once.
        assertEquals(10, rows.size());
        String info = new String(Files.readAllBytes(new File(REPLAB + "FCAFiles\\ReducedFormalContextFiles\\all_files_filtered\\"
                + "threshold1.0_25_without_subconcept_pruning\\prueba_infoFile_threshold1.0_25_with_more_stable_concept_pruning.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(info, info.startsWith("Numero de conceptos finales: 8\n"));
        assertTrue(info, info.endsWith("Numero de clusters finales: 5\n"));
    }

    @org.junit.Test
    public void analyzeResultsCountsConceptsAboveTheStability() throws IOException {
        String folder = REPLAB + "FCAFiles\\ConceptLatticeFiles\\all_files_filtered\\threshold1.0_10\\";
        // This creates the folder the program reads, so the lattice file can be written into it.
        new File(folder).mkdir();
        // Two concepts are written in the same line layout Lattice.toString prints, with
        // stabilities of 0.5 and 0.2.
        Files.write(new File(folder, "ent1_salidaLatticeTest.txt").toPath(), Arrays.asList("",
                "CONCEPT ID: 1", "STABILITY: 0.5000", "SUBSETS: 2", "ORIGINAL SUBSETS: 8",
                "EXTENSION: t1 t2 training3 ", "INTENSION: a ", "PARENTS: []", "CHILDREN: [2]", "",
                "CONCEPT ID: 2", "STABILITY: 0.2000", "SUBSETS: 1", "ORIGINAL SUBSETS: 2",
                "EXTENSION: t1 ", "INTENSION: a b ", "PARENTS: [1]", "CHILDREN: []"), StandardCharsets.UTF_8);

        String out = Fixtures.capture(() -> Test.main(new String[]{"analyzeResults", "0.2", "1", "25"}));

        // Training tweets are not counted, and a stability equal to the threshold is not higher.
        assertTrue(out, out.contains("Number of Concepts: 2\nNumber of Tweet per Concept: 1\n"));
        assertTrue(out, out.contains("Number of Concepts with Stability Value higher than 0.2:1\n"));
        assertTrue(out, out.contains("Average Size Clusters: 3\n"));
    }

    @org.junit.Test
    public void analyzeAttributeDistributionCountsColumnsByFrequency() throws IOException {
        Fixtures.copyContext(new File(ALL_FILES_FILTERED, "ent1.tsv"));

        String out = Fixtures.capture(() -> Test.main(new String[]{"analyzeAttributeDistribution", "0.2", "1", "25"}));

        // Columns a..e of the sample context hold 6, 1, 3, 2 and 2 marks.
        for (String row : new String[]{"0\tApariciones: 0", "1\tApariciones: 1", "2\tApariciones: 2", "3\tApariciones: 1", "6\tApariciones: 1"}) {
            // The five column counts are 6, 1, 3, 2 and 2. So frequency 2 turns up twice (d and
            // e), frequency 0 never, and 1, 3 and 6 once each.
            assertTrue(row, out.contains("Frecuencia: " + row + "\n"));
        }
    }
}
