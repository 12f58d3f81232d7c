/*
 * Tests two converters. EntityAnalyzer loads a small tweet table and is checked on its tweet
 * count, its sub-n-grams and the frequencies it prints for each entity. Conexp2DalmeNoContext
 * turns a two-by-two context into XML with one-based ids, written to Output/salida.txt in the
 * working directory.
 */
package com.test.replab.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.test.Fixtures;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConverterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void entityAnalyzerCountsTheTweetsThatMentionEachFrequentEntity() throws IOException {
        File tweets = tmp.newFile("tweets.tsv");
        // Columns are id, author, entity, text, adjectives and entities. Entity values are quoted
        // tokens in mixed case, some prefixed with # or @, and the last row holds an empty one.
        Files.write(tweets.toPath(), Arrays.asList(
                "id\tauthor\tentity\ttext\tadjectives\tentities",
                "1\tu1\tRM\tReal Madrid CF wins\t\"good\"\t\"REAL_MADRID_CF\" \"#the_king\"",
                "2\tu2\tRM\treal madrid loses to the king\t\t\"@Real_Madrid_CF\" \"the_king\" \"#Madrid\"",
                "3\tu3\tRM\tmadrid cf fans love the king\t\t\"#madrid\"",
                "4\tu4\tRM\tmadridistas everywhere\t\t\"\""), StandardCharsets.UTF_8);
        EntityAnalyzer analyzer = new EntityAnalyzer(tweets.getPath());
        analyzer.loadData();
        analyzer.reduceHashMap(1);
        String out = Fixtures.capture(() -> analyzer.recalculateFrecs(2));

        assertEquals(4, analyzer.getNumTweets());
        // Every contiguous run of two or more words is returned, so single words are left out.
        assertEquals(Arrays.asList("A B", "A B C", "B C"), analyzer.getSubNGrams("A B C"));
        // A single word must be a whole token ("MADRIDISTAS" does not count); n-grams are
        // substrings; REAL MADRID CF is in one tweet only; THE KING holds a stopword.
        List<String> lines = Arrays.asList(out.split(System.lineSeparator()));
        assertTrue(lines.containsAll(Arrays.asList("MADRID == 3", "REAL MADRID == 2", "MADRID CF == 2",
                "# Total de entidades diferentes en el hash reducido: 3")));
        assertFalse(out.contains("THE KING"));
    }

    @Test
    public void conexpContextIsConvertedWithOneBasedIds() throws IOException {
        File context = tmp.newFile("context.txt");
        // The lines give 2 objects and 2 attributes, then the object names, the attribute names,
        // and one row of marks per object.
        Files.write(context.toPath(), Arrays.asList("2", "2", "casa", "coche", "rojo", "azul", "X.", "XX"), StandardCharsets.UTF_8);
        File output = new File("Output");
        // The converter writes into Output in the working directory, so the folder must exist
        // before convert runs.
        output.mkdir();
        try {
            new Conexp2DalmeNoContext(context.getPath()).convert();
            String xml = new String(Files.readAllBytes(new File(output, "salida.txt").toPath()), StandardCharsets.UTF_8);

            assertTrue(xml.contains("<objeto id=\"o2\">coche</objeto>"));
            assertTrue(xml.contains("<descriptor id=\"d2\">azul</descriptor>"));
            // The rows "X." and "XX" hold three marks in total, so there are three relation
            // elements.
            assertEquals(3, xml.split("<relacion>").length - 1);
            // This is the relation joining coche (o2) with azul (d2).
            assertTrue(xml.contains("<objeto idref=\"o2\"/>" + System.lineSeparator() + "\t\t\t\t<objeto idref=\"d2\"/>"));
            // Marked columns are reported by their one-based position, so "..X.X" gives 3 and 5.
            assertEquals(Arrays.asList("3", "5"), new Conexp2DalmeNoContext(null).relations("..X.X"));
        } finally {
            // Output is removed even when an assertion fails, so it does not stay behind in the
            // working directory.
            Fixtures.delete(output);
        }
    }
}
