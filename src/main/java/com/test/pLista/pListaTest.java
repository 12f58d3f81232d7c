package com.test.pLista;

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

/**
 * 
 * Esta clase lanza todo el proceso de reduccion de datos sobre una colección de documentos
 * 
 *		Se hace una selección de características de cada una de las poblaciones como sigue:
 *			- Se calcula la distribución del número de documentos que se maneja por característica 
 *			- Se hace un recorte por lo alto y por lo bajo de la distribución
 *				- Por lo alto se eliminan todas las características que son asignadas a más de upperBound % de  los documentos
 *				- Por lo bajo se eliminan todas las características que son asignadas a menos de  lowerBound documentos
 *		Modificamos la matríz sin que se pierda la estructura de generadores
 *		Calculamos la estabilidad del concepto y tomamos los más estables
 *
 * 
 */
public class pListaTest {


	private static String collectionFile = "";
	private static String reducedCollectionFilesPath = "";
	private static String conceptLatticeFilesPath = "";

	private static double upperBound = 40.0;
	private static double lowerBound = 1.0;
	private static double stabilityValue = 0.7;


	//Parámetros:
	//	1. estabilidad
	//	2. Punto de corte inferior
	//	3. Punto de corte superior
	//	4. Ruta al fichero de entrada
	//	5. Ruta a la salida del formal context
	//	6. Ruta al fichero con el lattice en salida
	public static void main(String[] args) {

		// Recogemos los parámetros
		stabilityValue = Double.parseDouble(args[0]);
		lowerBound = Double.parseDouble(args[1]);
		upperBound = Double.parseDouble(args[2]);
		collectionFile = args[3];
		reducedCollectionFilesPath = args[4];
		conceptLatticeFilesPath = args[5];

		// A missing argument or a non-numeric bound has already thrown here, before any folder is
		// created.
		reduceFormalContexts();
	}




	private static void reduceFormalContexts(){
		String originalFormalContextFilesPath = "";		
		String reducedFormalContextFilesPath = "";		
		String latticeFilesPath = "";

			originalFormalContextFilesPath = collectionFile;
			// args[4] is joined directly, so it must end with a path separator; lowerBound 1 and
			// upperBound 40.5 give "threshold1.0_40_without_subconcept_pruning/", the same folder
			// as 40.0.
			reducedFormalContextFilesPath = reducedCollectionFilesPath + "threshold" + Double.toString(lowerBound) + "_" + (int) upperBound + "_without_subconcept_pruning/" ;
			File reducedTrainFormalContextFilesFolder = new File(reducedFormalContextFilesPath);
			// mkdir creates only this last level, so args[4] must already exist as a folder; the
			// result is not checked.
			reducedTrainFormalContextFilesFolder.mkdir();
			 
			latticeFilesPath = conceptLatticeFilesPath + "threshold" + Double.toString(lowerBound) + "_" + (int) upperBound + "_without_subconcept_pruning/";
			File latticeTrainFilesFolder = new File(latticeFilesPath);
			latticeTrainFilesFolder.mkdir();

			File originalTrainFormalContextFile = new File(originalFormalContextFilesPath);
			BalancedAlgorithm red=null;
			red = new BalancedAlgorithm(reducedFormalContextFilesPath + originalTrainFormalContextFile.getName(), originalFormalContextFilesPath, lowerBound, upperBound);

			try {
				red.loadData();
				red.loadFrequencies();
				red.distribution();
				red.balancedAlgorithm();
				red.showSelected();
				red.generateNewMatrix();
				// saveResults runs before the lattice work, so the reduced context is already
				// written if lattice building fails.
				red.saveResults();

				ContextGenerator rlFCAGen = null;
				Lattice lattice = null;
				// The lattice and generator are built and serialized only when the lattice object
				// file is absent, and read back otherwise; the generator file is not checked.
				if(!new File(latticeFilesPath + originalTrainFormalContextFile.getName() + "_lattice_object.obj").exists()){
					System.out.println("Creando fichero");
					rlFCAGen = new ContextGenerator(red.getObjects(),red.getFinalAttributes(),red.getFinalMatrix());
					lattice = rlFCAGen.getLattice();
					// Java serialization requires both objects to be Serializable; otherwise
					// writeObject throws NotSerializableException, which the IOException handler
					// prints.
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
				// Every dot is removed from the file name: "data.ctx" gives
				// "datactx_salidaLatticeTest.txt".
				red.saveLattice(latticeFilesPath + originalTrainFormalContextFile.getName().replaceAll("\\.", "") + "_salidaLatticeTest.txt", lattice.toString());
				ArrayList<FormalConcept> lista = rlFCAGen.reduceLatticeWRTStability(stabilityValue, lattice);	
				
				System.out.println("Numero de conceptos finales: " + lista.size());
				
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			catch (Throwable e) {				
				System.out.println("ERROR en fichero: " + originalTrainFormalContextFile.getName());
				e.printStackTrace();
			} 			

	}	
	
}
