/*
 * Builds a two-object context in which each object has its own attribute and none in common. It
 * then checks the size of the lattice FCAService computes, and how its top and bottom concepts are
 * linked through parents and children.
 */
package com.dalmeno.service;

import static org.junit.Assert.assertEquals;

import com.dalmeno.core.formalEntities.FormalConcept;
import com.dalmeno.core.formalEntities.FormalContext;
import com.dalmeno.core.formalEntities.IncidenceRelationship;
import com.dalmeno.core.formalEntities.Lattice;
import com.dalmeno.core.formalEntities.SimpleEntity;

import org.junit.Test;

public class FCAServiceTest {

    @Test
    public void calculateLatticeLinksTheConceptsOfTwoDisjointObjects() {
        FormalContext context = new FormalContext();
        // One pair joins id 0 to id 0 and the other joins id 1 to id 1, so no attribute is shared.
        context.addRelationship(new IncidenceRelationship(new SimpleEntity(0), new SimpleEntity(0)));
        context.addRelationship(new IncidenceRelationship(new SimpleEntity(1), new SimpleEntity(1)));

        Lattice lattice = new FCAService().calculateLattice(context);

        // top ({0,1},{}), ({0},{0}), ({1},{1}) and bottom ({},{0,1})
        assertEquals(4, lattice.getLattice().size());
        // The test expects the top concept at index 0 of the list.
        FormalConcept top = lattice.getLattice().get(0);
        assertEquals(2, top.getExtension().size());
        assertEquals(0, top.getIntension().size());
        assertEquals(2, top.getChildren().size());
        // From the top, the first child's first child must be the bottom, because each
        // single-object concept has only the bottom below it.
        FormalConcept bottom = top.getChildren().get(0).getChildren().get(0);
        assertEquals(0, bottom.getExtension().size());
        assertEquals(2, bottom.getIntension().size());
        assertEquals(2, bottom.getParents().size());
    }
}
