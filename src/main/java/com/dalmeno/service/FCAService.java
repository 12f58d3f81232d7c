/*
 * Lattice generation behind one call: each call builds a new LatticeGenerator over the given
 * context and returns the lattice it generates.
 */
package com.dalmeno.service;

import com.dalmeno.core.formalEntities.FormalContext;
import com.dalmeno.core.formalEntities.Lattice;
import com.dalmeno.core.generator.LatticeGenerator;

public class FCAService {

	public Lattice calculateLattice (FormalContext formalContext){
		LatticeGenerator generator = new LatticeGenerator(formalContext);
		return generator.generateLattice();
	}
}
