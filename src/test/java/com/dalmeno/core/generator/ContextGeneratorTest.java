/*
 * Builds the nine-planet context as a sparse 0/1 matrix and checks two things about it. The first
 * is how many lattice concepts survive a stability threshold. The second is how createClusters
 * shares objects among a chosen list of concepts. Concepts are picked by their set of attribute
 * ids rather than by position in the lattice.
 */
package com.dalmeno.core.generator;

import static org.junit.Assert.assertEquals;

import com.dalmeno.core.formalEntities.FormalConcept;
import com.dalmeno.core.formalEntities.SimpleEntity;
import com.test.replab.RepLabResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.la4j.matrix.sparse.CRSMatrix;

public class ContextGeneratorTest {

    private static final String[] PLANETAS = {"Mercurio", "Venus", "Tierra", "Marte", "Jupiter", "Saturno", "Urano", "Neptuno", "Pluton"};
    private static final String[] ATRIBUTOS = {"pequenio", "mediano", "grande", "cerca", "lejos", "lunaSi", "lunaNo"};
    /**
     * Each row belongs to the planet at the same index, and its character m is 'X' when that
     * planet has attribute m. For example, Pluton's row "X...XX." gives pequenio, lejos and
     * lunaSi.
     */
    private static final String[] FILAS = {"X..X..X", "X..X..X", "X..X.X.", "X..X.X.", "..X.XX.", "..X.XX.", ".X..XX.", ".X..XX.", "X...XX."};

    private static ContextGenerator planetas() {
        CRSMatrix matrix = new CRSMatrix(FILAS.length, ATRIBUTOS.length);
        for (int n = 0; n < FILAS.length; n++) {
            for (int m = 0; m < ATRIBUTOS.length; m++) {
                matrix.set(n, m, FILAS[n].charAt(m) == 'X' ? 1 : 0);
            }
        }
        return new ContextGenerator(PLANETAS, ATRIBUTOS, matrix);
    }

    /**
     * Scans every lattice concept and returns the first whose intension ids equal the wanted set
     * exactly. It fails the test when no concept has that set.
     */
    private static FormalConcept withIntension(ContextGenerator generator, Integer... attributes) {
        Set<Integer> wanted = new HashSet<>(Arrays.asList(attributes));
        for (FormalConcept c : generator.getLattice().getLattice()) {
            Set<Integer> ids = new HashSet<>();
            for (SimpleEntity e : c.getIntension().getElements()) {
                ids.add(e.getId());
            }
            if (ids.equals(wanted)) {
                return c;
            }
        }
        throw new AssertionError("no concept with intension " + wanted);
    }

    @Test
    public void reduceLatticeKeepsOnlyConceptsStrictlyAboveTheThreshold() {
        // Of the 12 planet concepts, {Pluton} sits exactly at 0.5 and two others at 0.375.
        assertEquals(9, planetas().reduceLatticeWRTStability(0.5).size());
    }

    @Test
    public void createClustersGivesEachObjectToTheFirstClusterThatEmitsIt() {
        ContextGenerator generator = planetas();
        ArrayList<FormalConcept> list = new ArrayList<>();
        // Intension {0, 5} is pequenio and lunaSi, with extension Tierra, Marte and Pluton.
        list.add(withIntension(generator, 0, 5));
        // Intension {4, 5} is lejos and lunaSi, with extension Jupiter, Saturno, Urano, Neptuno
        // and Pluton.
        list.add(withIntension(generator, 4, 5));

        List<RepLabResult> clusters = generator.createClusters(list);

        assertEquals(2, clusters.size());
        assertEquals("[ -- pequenio -- lunaSi]", clusters.get(0).getClusterName());
        assertEquals(new HashSet<>(Arrays.asList("Tierra", "Marte", "Pluton")), new HashSet<>(clusters.get(0).getClusterElements()));
        assertEquals("[ -- lejos -- lunaSi]", clusters.get(1).getClusterName());
        // Pluton is missing here because the first cluster already took it.
        assertEquals(new HashSet<>(Arrays.asList("Jupiter", "Saturno", "Urano", "Neptuno")), new HashSet<>(clusters.get(1).getClusterElements()));
        // The original size still counts all five objects of the concept's extension, Pluton
        // included, although only four are left in the cluster.
        assertEquals(5, clusters.get(1).getOriginalSize());
    }
}
