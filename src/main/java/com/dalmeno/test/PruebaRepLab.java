/*
 * Builds a small labelled context of nine objects and seven attributes, with three pairs per
 * object, and generates its concept lattice. Unlike the unlabelled runs, the object and attribute
 * name arrays are passed to the LatticeGenerator along with the context, and both the context and
 * the finished lattice are printed. The steps run in a fixed order: fill the context, create the
 * generator, time generateLattice, then call calculateStability on its result.
 */
package com.dalmeno.test;

import com.dalmeno.core.formalEntities.FormalContext;
import com.dalmeno.core.formalEntities.IncidenceRelationship;
import com.dalmeno.core.formalEntities.Lattice;
import com.dalmeno.core.formalEntities.SimpleEntity;
import com.dalmeno.core.generator.LatticeGenerator;

import java.util.ArrayList;

public class PruebaRepLab {
	public static void main (String[] args)
	{
		String[] objetos = {"Mercurio","Venus","Tierra","Marte","Jupiter","Saturno","Urano","Neptuno","Pluton"};
		String[] atributos = {"pequenio","mediano","grande","cerca","lejos","lunaSi","lunaNo"};
				
		ArrayList<SimpleEntity> listaObjs = new ArrayList<>();
		// Entities are numbered from 0, so each number equals its list index and its position in
		// the matching name array; entity 2 lines up with objetos[2].
		for (int n = 0; n < objetos.length; n++)
		{
			SimpleEntity o = new SimpleEntity(n);
			listaObjs.add(o);
		}
		
		ArrayList<SimpleEntity> listaAttr = new ArrayList<>();
		for (int n = 0; n < atributos.length; n++)
		{
			SimpleEntity a = new SimpleEntity(n);
			listaAttr.add(a);
		}
		
		ArrayList<IncidenceRelationship> rels = new ArrayList<>();
		
		// Each object takes one attribute from indices 0 to 2, one from 3 to 4 and one from 5 to
		// 6, which gives 9 × 3 = 27 pairs. Several rows repeat: objects 0 and 1 both get (0, 3,
		// 6), 2 and 3 get (0, 3, 5), 4 and 5 get (2, 4, 5), and 6 and 7 get (1, 4, 5).
		System.out.println("Generando la relaciones OBJETO-ATRIBUTO ...");
		
		 // Mercurio
		 rels.add(new IncidenceRelationship(listaObjs.get(0),listaAttr.get(0)));
		 rels.add(new IncidenceRelationship(listaObjs.get(0),listaAttr.get(3)));
		 rels.add(new IncidenceRelationship(listaObjs.get(0),listaAttr.get(6)));
		
		 // Venus
		 rels.add(new IncidenceRelationship(listaObjs.get(1),listaAttr.get(0)));
		 rels.add(new IncidenceRelationship(listaObjs.get(1),listaAttr.get(3)));
		 rels.add(new IncidenceRelationship(listaObjs.get(1),listaAttr.get(6)));
		
		 // Tierra
		 rels.add(new IncidenceRelationship(listaObjs.get(2),listaAttr.get(0)));
		 rels.add(new IncidenceRelationship(listaObjs.get(2),listaAttr.get(3)));
		 rels.add(new IncidenceRelationship(listaObjs.get(2),listaAttr.get(5)));
		
		 // Marte
		 rels.add(new IncidenceRelationship(listaObjs.get(3),listaAttr.get(0)));
		 rels.add(new IncidenceRelationship(listaObjs.get(3),listaAttr.get(3)));
		 rels.add(new IncidenceRelationship(listaObjs.get(3),listaAttr.get(5)));
		 
		 // Jupiter
		 rels.add(new IncidenceRelationship(listaObjs.get(4),listaAttr.get(2)));
		 rels.add(new IncidenceRelationship(listaObjs.get(4),listaAttr.get(4)));
		 rels.add(new IncidenceRelationship(listaObjs.get(4),listaAttr.get(5)));
		 
		 // Saturno
		 rels.add(new IncidenceRelationship(listaObjs.get(5),listaAttr.get(2)));
		 rels.add(new IncidenceRelationship(listaObjs.get(5),listaAttr.get(4)));
		 rels.add(new IncidenceRelationship(listaObjs.get(5),listaAttr.get(5)));
		 
		 // Urano
		 rels.add(new IncidenceRelationship(listaObjs.get(6),listaAttr.get(1)));
		 rels.add(new IncidenceRelationship(listaObjs.get(6),listaAttr.get(4)));
		 rels.add(new IncidenceRelationship(listaObjs.get(6),listaAttr.get(5)));
		 
		 // Neptuno
		 rels.add(new IncidenceRelationship(listaObjs.get(7),listaAttr.get(1)));
		 rels.add(new IncidenceRelationship(listaObjs.get(7),listaAttr.get(4)));
		 rels.add(new IncidenceRelationship(listaObjs.get(7),listaAttr.get(5)));

		 // Pluton
		 rels.add(new IncidenceRelationship(listaObjs.get(8),listaAttr.get(0)));
		 rels.add(new IncidenceRelationship(listaObjs.get(8),listaAttr.get(4)));
		 rels.add(new IncidenceRelationship(listaObjs.get(8),listaAttr.get(5)));

		System.out.println("Generando el CONTEXTO FORMAL ...");
		FormalContext context = new FormalContext();

		for (int n = 0; n < rels.size(); n++)
		{
			context.addRelationship(rels.get(n));
		}
		
		System.out.println(context);
		
		System.out.println("Creo un LATTICE GENERATOR ...");
		// The name arrays are passed in with the context; their lengths equal the entity counts
		// built above, 9 and 7.
		LatticeGenerator lg = new LatticeGenerator(context, objetos, atributos);
		
		// The timing covers generateLattice alone, in milliseconds.
		double tiempoInicio = System.currentTimeMillis();
		Lattice l = lg.generateLattice();
		double tiempoFin = System.currentTimeMillis();
		double tiempo = tiempoFin - tiempoInicio;
		System.out.println("Reticulo obtenido --------");
		System.out.println(listaObjs.size() + "\t" + listaAttr.size() + "\t" + rels.size() + "\t" + l.getLattice().size() + "\t" + tiempo);
		System.out.println("Numero de conceptos: " + l.getLattice().size() + "\tTiempo: " + tiempo);
		
		lg.calculateStability(l);
		
		System.out.println("RETICULO ---------");
		// Prints the lattice's string form after calculateStability has run on it.
		System.out.println(l);

	}
}
