/*
 * Runs a fixed example through lattice generation from the console. It builds 11 objects and 17
 * attributes, links them with 55 hand-written incidence pairs, loads the pairs into a
 * FormalContext and passes that context to a LatticeGenerator. It then times generation, prints
 * the concept count and time, and calls calculateStability on the result. The order matters: the
 * context holds every pair before the generator is created, and stability is computed only after
 * the lattice exists.
 */
package com.dalmeno.test;

import com.dalmeno.core.formalEntities.FormalContext;
import com.dalmeno.core.formalEntities.IncidenceRelationship;
import com.dalmeno.core.formalEntities.Lattice;
import com.dalmeno.core.formalEntities.SimpleEntity;
import com.dalmeno.core.generator.LatticeGenerator;

import java.util.ArrayList;

public class PruebaAlberto {
	public static void main (String[] args)
	{
		// Objects get numbers 1 to 11, one above their list index, so listaObjs.get(0) holds
		// number 1; the incidence lines below address entities by list index, not by number.
		ArrayList<SimpleEntity> listaObjs = new ArrayList<>();
		
		for (int n = 0; n < 11; n++)
		{
			SimpleEntity o = new SimpleEntity(n+1);
			listaObjs.add(o);
		}
		
		// Attributes are numbered the same way, so listaAttr.get(4) carries number 5. Every index
		// from 0 to 16 is used at least once below.
		ArrayList<SimpleEntity> listaAttr = new ArrayList<>();
		for (int n = 0; n < 17; n++)
		{
			SimpleEntity a = new SimpleEntity(n+1);
			listaAttr.add(a);
		}
		
		ArrayList<IncidenceRelationship> rels = new ArrayList<>();
		System.out.println("Generando la relaciones OBJETO-ATRIBUTO ...");
		
		 // Each object's pairs form one row of the context. Objects at indices 0 and 1 get the
		 // same three attributes (0, 4, 8), so their rows are identical; indices 5 and 6 likewise
		 // share (2, 7, 14).
		 rels.add(new IncidenceRelationship(listaObjs.get(0),listaAttr.get(0)));
		 rels.add(new IncidenceRelationship(listaObjs.get(0),listaAttr.get(4)));
		 rels.add(new IncidenceRelationship(listaObjs.get(0),listaAttr.get(8)));

		 rels.add(new IncidenceRelationship(listaObjs.get(1),listaAttr.get(0)));
		 rels.add(new IncidenceRelationship(listaObjs.get(1),listaAttr.get(4)));
		 rels.add(new IncidenceRelationship(listaObjs.get(1),listaAttr.get(8)));

		 // Rows differ in size: index 2 gets eight attributes, while most others get three. The
		 // total is 3+3+8+3+6+3+3+8+8+7+3 = 55 pairs.
		 rels.add(new IncidenceRelationship(listaObjs.get(2),listaAttr.get(1)));
		 rels.add(new IncidenceRelationship(listaObjs.get(2),listaAttr.get(5)));
		 rels.add(new IncidenceRelationship(listaObjs.get(2),listaAttr.get(9)));
		 rels.add(new IncidenceRelationship(listaObjs.get(2),listaAttr.get(2)));
		 rels.add(new IncidenceRelationship(listaObjs.get(2),listaAttr.get(6)));
		 rels.add(new IncidenceRelationship(listaObjs.get(2),listaAttr.get(10)));
		 rels.add(new IncidenceRelationship(listaObjs.get(2),listaAttr.get(4)));
		 rels.add(new IncidenceRelationship(listaObjs.get(2),listaAttr.get(11)));

		 rels.add(new IncidenceRelationship(listaObjs.get(3),listaAttr.get(1)));
		 rels.add(new IncidenceRelationship(listaObjs.get(3),listaAttr.get(7)));
		 rels.add(new IncidenceRelationship(listaObjs.get(3),listaAttr.get(12)));

		 rels.add(new IncidenceRelationship(listaObjs.get(4),listaAttr.get(3)));
		 rels.add(new IncidenceRelationship(listaObjs.get(4),listaAttr.get(5)));
		 rels.add(new IncidenceRelationship(listaObjs.get(4),listaAttr.get(13)));
		 rels.add(new IncidenceRelationship(listaObjs.get(4),listaAttr.get(2)));
		 rels.add(new IncidenceRelationship(listaObjs.get(4),listaAttr.get(6)));
		 rels.add(new IncidenceRelationship(listaObjs.get(4),listaAttr.get(10)));

		 rels.add(new IncidenceRelationship(listaObjs.get(5),listaAttr.get(2)));
		 rels.add(new IncidenceRelationship(listaObjs.get(5),listaAttr.get(7)));
		 rels.add(new IncidenceRelationship(listaObjs.get(5),listaAttr.get(14)));

		 rels.add(new IncidenceRelationship(listaObjs.get(6),listaAttr.get(2)));
		 rels.add(new IncidenceRelationship(listaObjs.get(6),listaAttr.get(7)));
		 rels.add(new IncidenceRelationship(listaObjs.get(6),listaAttr.get(14)));

		 rels.add(new IncidenceRelationship(listaObjs.get(7),listaAttr.get(1)));
		 rels.add(new IncidenceRelationship(listaObjs.get(7),listaAttr.get(5)));
		 rels.add(new IncidenceRelationship(listaObjs.get(7),listaAttr.get(9)));
		 rels.add(new IncidenceRelationship(listaObjs.get(7),listaAttr.get(3)));
		 rels.add(new IncidenceRelationship(listaObjs.get(7),listaAttr.get(13)));
		 rels.add(new IncidenceRelationship(listaObjs.get(7),listaAttr.get(2)));
		 rels.add(new IncidenceRelationship(listaObjs.get(7),listaAttr.get(7)));
		 rels.add(new IncidenceRelationship(listaObjs.get(7),listaAttr.get(14)));

		 rels.add(new IncidenceRelationship(listaObjs.get(8),listaAttr.get(1)));
		 rels.add(new IncidenceRelationship(listaObjs.get(8),listaAttr.get(7)));
		 rels.add(new IncidenceRelationship(listaObjs.get(8),listaAttr.get(12)));
		 rels.add(new IncidenceRelationship(listaObjs.get(8),listaAttr.get(5)));
		 rels.add(new IncidenceRelationship(listaObjs.get(8),listaAttr.get(9)));
		 rels.add(new IncidenceRelationship(listaObjs.get(8),listaAttr.get(2)));
		 rels.add(new IncidenceRelationship(listaObjs.get(8),listaAttr.get(6)));
		 rels.add(new IncidenceRelationship(listaObjs.get(8),listaAttr.get(10)));

		 rels.add(new IncidenceRelationship(listaObjs.get(9),listaAttr.get(1)));
		 rels.add(new IncidenceRelationship(listaObjs.get(9),listaAttr.get(5)));
		 rels.add(new IncidenceRelationship(listaObjs.get(9),listaAttr.get(9)));
		 rels.add(new IncidenceRelationship(listaObjs.get(9),listaAttr.get(3)));
		 rels.add(new IncidenceRelationship(listaObjs.get(9),listaAttr.get(13)));
		 rels.add(new IncidenceRelationship(listaObjs.get(9),listaAttr.get(2)));
		 rels.add(new IncidenceRelationship(listaObjs.get(9),listaAttr.get(15)));

		 rels.add(new IncidenceRelationship(listaObjs.get(10),listaAttr.get(2)));
		 rels.add(new IncidenceRelationship(listaObjs.get(10),listaAttr.get(6)));
		 rels.add(new IncidenceRelationship(listaObjs.get(10),listaAttr.get(16)));

		

		System.out.println("Generando el CONTEXTO FORMAL ...");
		FormalContext context = new FormalContext();

		// Pairs are added one at a time in list order, and the context is complete before any
		// generator reads it.
		for (int n = 0; n < rels.size(); n++)
		{
			context.addRelationship(rels.get(n));
		}
		
		System.out.println("Creo un LATTICE GENERATOR ...");
		LatticeGenerator lg = new LatticeGenerator(context);
		
		// Only generateLattice sits between the two clock readings, so the time excludes building
		// the pairs and the context; currentTimeMillis gives whole milliseconds, held here as
		// doubles.
		double tiempoInicio = System.currentTimeMillis();
		Lattice l = lg.generateLattice();
		double tiempoFin = System.currentTimeMillis();
		double tiempo = tiempoFin - tiempoInicio;
		System.out.println("Reticulo obtenido --------");
		// Tab-separated line of object count, attribute count, pair count, concept count and
		// milliseconds, which begins 11, 17, 55 for this data.
		System.out.println(listaObjs.size() + "\t" + listaAttr.size() + "\t" + rels.size() + "\t" + l.getLattice().size() + "\t" + tiempo);
		System.out.println("Numero de conceptos: " + l.getLattice().size() + "\tTiempo: " + tiempo);

		// Runs on the same generator that built l; any return value is not used here.
		lg.calculateStability(l);

	}
}
