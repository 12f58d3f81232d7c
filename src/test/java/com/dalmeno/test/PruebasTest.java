/*
 * Runs two driver programs with System.out captured and checks their printed summary lines. For
 * the planets program it also checks the stability printed for each of the twelve concepts.
 * Concepts are matched by extension and intension names rather than by print order.
 */
package com.dalmeno.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.test.Fixtures;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PruebasTest {

    /** "extension | intension" with the names sorted, so the key does not depend on print order. */
    private static String key(String extension, String intension) {
        // trim drops the trailing space each printed name list ends with, so split gives no empty
        // last element.
        String[] e = extension.trim().split(" ");
        String[] i = intension.trim().split(" ");
        Arrays.sort(e);
        Arrays.sort(i);
        return String.join(" ", e) + " | " + String.join(" ", i);
    }

    @Test
    public void pruebaRepLabPrintsThePlanetsLatticeWithStabilities() {
        String out = Fixtures.capture(() -> PruebaRepLab.main(new String[0]));
        // The summary shows 9 planets, 7 attributes, 27 marks and 12 concepts: each of the nine
        // rows of the planet table holds 3 marks, and 9 x 3 = 27.
        assertTrue(out.contains("\n9\t7\t27\t12\t"));

        Map<String, String> expected = new HashMap<>();
        // EMPTY stands in the printout for an empty extension or intension, and it is keyed like
        // any other name.
        expected.put(key("Mercurio Venus Tierra Marte Jupiter Saturno Urano Neptuno Pluton", "EMPTY"), "0.7031");
        expected.put(key("Mercurio Venus Tierra Marte Pluton", "pequenio"), "0.3750");
        expected.put(key("Tierra Marte Jupiter Saturno Urano Neptuno Pluton", "lunaSi"), "0.7031");
        expected.put(key("Mercurio Venus Tierra Marte", "pequenio cerca"), "0.5625");
        expected.put(key("Tierra Marte Pluton", "pequenio lunaSi"), "0.3750");
        expected.put(key("Jupiter Saturno Urano Neptuno Pluton", "lejos lunaSi"), "0.7500");
        expected.put(key("Tierra Marte", "pequenio cerca lunaSi"), "0.7500");
        expected.put(key("Mercurio Venus", "pequenio cerca lunaNo"), "0.7500");
        expected.put(key("Pluton", "pequenio lejos lunaSi"), "0.5000");
        expected.put(key("Urano Neptuno", "mediano lejos lunaSi"), "0.7500");
        expected.put(key("Jupiter Saturno", "grande lejos lunaSi"), "0.7500");
        expected.put(key("EMPTY", "pequenio mediano grande cerca lejos lunaSi lunaNo"), "1.0000");

        // Each concept of Lattice.toString prints STABILITY three lines above EXTENSION.
        Map<String, String> printed = new HashMap<>();
        String[] lines = out.split("\n");
        for (int n = 0; n < lines.length; n++) {
            if (lines[n].startsWith("EXTENSION: ")) {
                // "EXTENSION: ", "INTENSION: " and "STABILITY: " are each 11 characters long, so
                // substring(11) keeps just the value. The intension line comes right after the
                // extension line.
                printed.put(key(lines[n].substring(11), lines[n + 1].substring(11)), lines[n - 3].substring(11));
            }
        }
        assertEquals(expected, printed);
    }

    @Test
    public void pruebaAlbertoFindsTwentyFiveConcepts() {
        String out = Fixtures.capture(() -> PruebaAlberto.main(new String[0]));
        // PruebaAlberto prints the same tab-separated summary line, here beginning 11, 17, 55 and
        // 25.
        assertTrue(out.contains("\n11\t17\t55\t25\t"));
    }
}
