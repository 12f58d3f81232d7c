/*
 * Checks how StringIdMapping numbers strings. addElement returns 0 for a new string and -1 for a
 * repeat, while the ids themselves follow insertion order, so "b" gets id 1.
 */
package com.dalmeno.core.containers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringIdMappingTest {

    @Test
    public void idsArePositionsAndDuplicatesGetNone() {
        StringIdMapping mapping = new StringIdMapping();
        assertEquals(0, mapping.addElement("a"));
        assertEquals(0, mapping.addElement("b"));
        assertEquals(-1, mapping.addElement("a"));

        assertEquals(1, mapping.getElementId("b"));
        assertEquals(-1, mapping.getElementId("c"));
        assertEquals("b", mapping.getElement(1));
        // Both an id past the end and the -1 returned for a missing string give null from
        // getElement.
        assertNull(mapping.getElement(2));
        assertNull(mapping.getElement(mapping.getElementId("c")));
    }
}
