/*
 * Runs one pass of a concept-lattice pipeline on a single fixed context file, configured only by
 * static fields. It makes output folders named after the bounds, runs a BalancedAlgorithm over the
 * file, then builds the lattice and generator or reloads them from serialized files. It saves the
 * lattice as text and filters its concepts by stability, printing how many remain. Failures are
 * printed, not rethrown.
 */
package com.test.landaumedia;

import com.dalmeno.core.featureSelection.BalancedAlgorithm;
import com.dalmeno.core.formalEntities.FormalConcept;
import com.dalmeno.core.formalEntities.Lattice;
import com.dalmeno.core.generator.ContextGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class LandauMediaTest {


	private static String collectionFile = "C:/Users/exampleuser/Desktop/Uned/Estancia/Trabajo/Colecciones/LandauMedia/fca_files/OriginalFormalContextFiles/fca-context.ctx";
	private static String reducedCollectionFilesPath = "C:/Users/exampleuser/Desktop/Uned/Estancia/Trabajo/Colecciones/LandauMedia/fca_files/ReducedFormalContextFiles/";
	private static String conceptLatticeFilesPath = "C:/Users/exampleuser/Desktop/Uned/Estancia/Trabajo/Colecciones/LandauMedia/fca_files/ConceptLatticeFiles/";

	/**
	 * The bounds go to BalancedAlgorithm and into the folder names; the upper bound is cast to int
	 * there, so 40.7 would still name the folder 40.
	 */
	private static double upperBound = 40.0;
	private static double lowerBound = 1.0;
	private static double stabilityValue = 0.7;


	/**
	 * Command-line arguments are ignored; change the static fields to change the run.
	 */
	public static void main(String[] args) {

		reduceFormalContexts();

	}



	private static void reduceFormalContexts(){
		String originalFormalContextFilesPath = "";		
		String reducedFormalContextFilesPath = "";		
		String latticeFilesPath = "";

			originalFormalContextFilesPath = collectionFile;
			// With lowerBound 1.0 and upperBound 40.0 the folder is
			// "threshold1.0_40_without_subconcept_pruning/"; the lower bound keeps its decimal
			// text.
			reducedFormalContextFilesPath = reducedCollectionFilesPath + "threshold" + Double.toString(lowerBound) + "_" + (int) upperBound + "_without_subconcept_pruning/" ;
			File reducedTrainFormalContextFilesFolder = new File(reducedFormalContextFilesPath);
			// mkdir creates only the last folder level and its result is not checked, so the
			// parent folders must already exist.
			reducedTrainFormalContextFilesFolder.mkdir();
			 
			latticeFilesPath = conceptLatticeFilesPath + "threshold" + Double.toString(lowerBound) + "_" + (int) upperBound + "_without_subconcept_pruning/";
			File latticeTrainFilesFolder = new File(latticeFilesPath);
			latticeTrainFilesFolder.mkdir();

			File originalTrainFormalContextFile = new File(originalFormalContextFilesPath);
			BalancedAlgorithm red=null;
			// The reduced output keeps the input file's name inside the new folder, for example
			// ".../fca-context.ctx".
			red = new BalancedAlgorithm(reducedFormalContextFilesPath + originalTrainFormalContextFile.getName(), originalFormalContextFilesPath, lowerBound, upperBound);

			try {
				// These steps run in sequence on the same instance, whose getters and saveLattice
				// are used below, so they must finish first.
				red.loadData();
				red.loadFrequencies();
				red.distribution();
				red.balancedAlgorithm();
				red.showSelected();
				red.generateNewMatrix();
				red.saveResults();

				ContextGenerator rlFCAGen = null;
				Lattice lattice = null;
				// The lattice and generator are built and serialized only when the lattice object
				// file is absent, and read back otherwise; the generator file is not checked.
				if(!new File(latticeFilesPath + originalTrainFormalContextFile.getName() + "_lattice_object.obj").exists()){
					System.out.println("Creando fichero");
					// The generator is built from the object list, final attributes and final
					// matrix that red holds after the steps above.
					rlFCAGen = new ContextGenerator(red.getObjects(),red.getFinalAttributes(),red.getFinalMatrix());
					lattice = rlFCAGen.getLattice();
					ObjectOutputStream latticeObjectOutputStream = new ObjectOutputStream(new FileOutputStream( latticeFilesPath + originalTrainFormalContextFile.getName() + "_lattice_object.obj"));
					latticeObjectOutputStream.writeObject(lattice);
					latticeObjectOutputStream.flush();
					latticeObjectOutputStream.close();
					ObjectOutputStream replabGeneratorObjectOutputStream = new ObjectOutputStream(new FileOutputStream( latticeFilesPath + originalTrainFormalContextFile.getName() + "_generator_object.obj"));
					replabGeneratorObjectOutputStream.writeObject(rlFCAGen);
					replabGeneratorObjectOutputStream.flush();
					replabGeneratorObjectOutputStream.close();
				} else {
					System.out.println("Abriendo fichero");
					ObjectInputStream latticeObjectInputStream = new ObjectInputStream(new FileInputStream(new File(latticeFilesPath + originalTrainFormalContextFile.getName() + "_lattice_object.obj")));
					lattice = (Lattice)latticeObjectInputStream.readObject();
					latticeObjectInputStream.close();
					ObjectInputStream replabGeneratorObjectInputStream = new ObjectInputStream(new FileInputStream(new File(latticeFilesPath + originalTrainFormalContextFile.getName() + "_generator_object.obj")));
					rlFCAGen = (ContextGenerator)replabGeneratorObjectInputStream.readObject();
					replabGeneratorObjectInputStream.close();
				}

				System.out.println("Guardando Reticulo");		
				// replaceAll strips every dot from the name, so "fca-context.ctx" becomes
				// "fca-contextctx_salidaLatticeTest.txt".
				red.saveLattice(latticeFilesPath + originalTrainFormalContextFile.getName().replaceAll("\\.", "") + "_salidaLatticeTest.txt", lattice.toString());
				// Uses the generator and lattice from either branch; stabilityValue 0.7 is passed
				// straight through.
				ArrayList<FormalConcept> lista = rlFCAGen.reduceLatticeWRTStability(stabilityValue, lattice);	
				
				System.out.println("Numero de conceptos finales: " + lista.size());
				
			} 
			catch (IOException e) {
				// Only the stack trace is printed here; the file name is reported only in the
				// catch-all below.
				e.printStackTrace();
			}
			catch (Throwable e) {				
				// Also catches ClassNotFoundException from readObject and any Error, so the method
				// always returns normally.
				System.out.println("ERROR en fichero: " + originalTrainFormalContextFile.getName());
				e.printStackTrace();
			} 			

	}	
}
