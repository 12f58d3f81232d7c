/*
 * Benchmarks lattice generation on random contexts of growing density. For each i from 1 to 19 it
 * runs 100 trials over 20 objects and 50 attributes, where every object draws i random attributes,
 * and prints the mean generation time in milliseconds. The means are kept in tiempoList and
 * printed again at the end, one per density.
 */
package com.dalmeno.test;

import com.dalmeno.core.formalEntities.FormalContext;
import com.dalmeno.core.formalEntities.IncidenceRelationship;
import com.dalmeno.core.formalEntities.SimpleEntity;
import com.dalmeno.core.generator.LatticeGenerator;

import java.util.ArrayList;
import java.util.Random;

public class TestClass {
	public static void main (String[] args)
	{
		ArrayList<Float> tiempoList = new ArrayList<>();
		
		for (int i = 1; i < 20; i++)
		{
			double suma = 0;
			int re = 0;
			int iteraciones = 100;
			for (int j = 0; j < iteraciones; j++)
			{
				System.gc();
				ArrayList<SimpleEntity> listaObjs = new ArrayList<>();
				for (int n = 0; n < 20; n++)
				{
					SimpleEntity o = new SimpleEntity(n);
					listaObjs.add(o);
				}
				
				ArrayList<SimpleEntity> listaAttr = new ArrayList<>();
				for (int n = 0; n < 50; n++)
				{
					SimpleEntity a = new SimpleEntity(n);
					listaAttr.add(a);
				}
				
				ArrayList<IncidenceRelationship> rels = new ArrayList<>();
				
				Random genRandom = new Random();
				
				for (int n = 0; n < listaObjs.size(); n++)
				{
					// Draws can repeat an attribute for the same object, so an object may end with
					// fewer than i distinct attributes while rels still grows by i.
					for (int m = 0; m < i; m++)
					{
						int attr = genRandom.nextInt(listaAttr.size());
						IncidenceRelationship r = new IncidenceRelationship();
						r.setFormalObject(listaObjs.get(n));
						r.setFormalAttribute(listaAttr.get(attr));
						rels.add(r);
					}
				}
				
				// This is always 20 * i, for example 100 pairs when i is 5, and only the last
				// trial's value is printed.
				re = rels.size();
				FormalContext context = new FormalContext();
		
				for (int n = 0; n < rels.size(); n++)
				{
					context.addRelationship(rels.get(n));
				}
				
				LatticeGenerator lg = new LatticeGenerator(context);
				
				double tiempoInicio = System.currentTimeMillis();
				lg.generateLattice();
				double tiempoFin = System.currentTimeMillis();
				double tiempo = tiempoFin - tiempoInicio;
				
				suma += tiempo;
			}
			
			// suma is cast to float before the division by the 100 trials.
			float media = (float)suma/iteraciones;
			System.out.println("Relaciones: " + re + " Media: " + media);
			tiempoList.add(media);
		}
		
		System.out.println("Resultados: ");
		for (int n = 0; n < tiempoList.size(); n++)
		{
			System.out.println(tiempoList.get(n));
		}

	}
}
