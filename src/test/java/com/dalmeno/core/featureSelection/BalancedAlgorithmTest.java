package com.dalmeno.core.featureSelection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.test.Fixtures;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BalancedAlgorithmTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reducesAContextFileAndSavesTheReducedContext() throws IOException {
        String folder = tmp.getRoot().getPath() + File.separator;
        // 10 objects: the upper limit is 5 objects, the lower one 2.
        BalancedAlgorithm red = new BalancedAlgorithm(folder, Fixtures.context().getPath(), 20, 50);
        red.loadData();
        red.loadFrequencies();
        red.balancedAlgorithm();
        red.generateNewMatrix();
        red.saveResults();

        // a (6 objects) is kept at once and b (1) dropped; c (3) is picked first, which covers
        // every object of d, and then e.
        assertArrayEquals(new String[]{"a", "c", "e"}, red.getFinalAttributes());
        List<String> saved = Files.readAllLines(new File(folder + "salida.cxt").toPath());
        assertEquals(Arrays.asList("B", "", "10", "3", "", "o0"), saved.subList(0, 6));
        assertEquals(Arrays.asList("a", "c", "e", "X.X", "X..", "X..", "X..", "X..", "X..", ".X.", ".X.", ".X.", "..X"),
                saved.subList(15, saved.size()));
    }

    @Test
    public void loadsAContextMapAndKeepsRowsWithTheirObjects() throws IOException {
        HashMap<String, List<String>> contextMap = new HashMap<>();
        contextMap.put("t1", Arrays.asList("x", "y"));
        contextMap.put("t2", Arrays.asList("y"));
        contextMap.put("t3", Arrays.asList("z"));
        BalancedAlgorithm red = new BalancedAlgorithm(0, 100);
        red.loadData(3, 3, contextMap, new ArrayList<>(Arrays.asList("x", "y", "z")));
        red.loadFrequencies();
        red.balancedAlgorithm();
        red.generateNewMatrix();

        // y covers t1 and t2, so x is left with no object; z is still needed for t3.
        assertArrayEquals(new String[]{"y", "z"}, red.getFinalAttributes());
        for (int n = 0; n < 3; n++) {
            String object = red.getObjects()[n];
            assertEquals(object.equals("t3") ? 0.0 : 1.0, red.getFinalMatrix().get(n, 0), 0);
            assertEquals(object.equals("t3") ? 1.0 : 0.0, red.getFinalMatrix().get(n, 1), 0);
        }
    }
}
