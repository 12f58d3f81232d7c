/*
 * Runs a batch pipeline over three MovieLens collections of formal-context files: user-item (split
 * into train and test folders), item-content and user-info. For every file in a source folder it
 * runs a BalancedAlgorithm attribute reduction bounded by lowerBound and upperBound and saves the
 * reduced context. It then builds or reloads a concept lattice with a ContextGenerator, prunes
 * that lattice by stabilityValue and prints how many concepts remain. Lattices and generators are
 * cached as serialized objects in folders named after the bounds, so a rerun with the same bounds
 * reuses them. The three static values are shared by all methods and fix every output folder and
 * file name, and main runs the collections one after another.
 */
package com.test.recsys;

import com.dalmeno.core.featureSelection.BalancedAlgorithm;
import com.dalmeno.core.formalEntities.FormalConcept;
import com.dalmeno.core.formalEntities.Lattice;
import com.dalmeno.core.generator.ContextGenerator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Clase para efectuar reducción de formal contexts de MovieLens.
 */
public class MovieLensTest {
    //User-Item
    private static final String userItemAllCollectionFile = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\FCAFiles\\UserItemCollection\\OriginalFormalContextFiles\\u.data.contextFile";
    /**
     * Folder holding the original user-item training contexts, where each file is one unit of
     * work. Every folder constant ends with a backslash because the methods append subfolder and
     * file names by plain string concatenation, and without it the folder name would be glued onto
     * the file name.
     */
    private static final String userItemTrainCollectionFilesPath = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\FCAFiles\\UserItemCollection\\OriginalFormalContextFiles\\train\\";
    /**
     * Test counterpart of the training folder, processed after it with the same steps.
     */
    private static final String userItemTestCollectionFilesPath = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\FCAFiles\\UserItemCollection\\OriginalFormalContextFiles\\test\\";
    /**
     * Base folders for reduced contexts; the methods add a threshold subfolder per bound pair
     * beneath them rather than writing here directly.
     */
    private static final String userItemReducedTrainCollectionFilesPath = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\FCAFiles\\UserItemCollection\\ReducedFormalContextFiles\\train\\";
    private static final String userItemReducedTestCollectionFilesPath = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\FCAFiles\\UserItemCollection\\ReducedFormalContextFiles\\test\\";
    /**
     * Base folders where serialized lattice and generator objects are cached, again under a
     * per-threshold subfolder. Train and test have separate bases, so a file name present in both
     * source folders gets two independent cache entries.
     */
    private static final String userItemLatticeTrainCollectionFilesPath = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\FCAFiles\\UserItemCollection\\ConceptLatticeFiles\\train\\";
    private static final String userItemLatticeTestCollectionFilesPath = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\FCAFiles\\UserItemCollection\\ConceptLatticeFiles\\test\\";
    /**
     * Results folder; its value is the same string as the item-content and user-info result
     * constants, and all three methods build the same result file name inside it, so they all open
     * one shared result file.
     */
    private static final String userItemResultsFilesPath = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\results\\";
    
    //Item-Content
    private static final String itemContentCollectionFilesPath = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\FCAFiles\\ItemContentCollection\\OriginalFormalContextFiles\\";
    /**
     * Item-content contexts have no train/test split: one source folder, one reduced base and one
     * lattice base.
     */
    private static final String itemContentReducedCollectionFilesPath = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\FCAFiles\\ItemContentCollection\\ReducedFormalContextFiles\\";
    private static final String itemContentLatticeCollectionFilesPath = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\FCAFiles\\ItemContentCollection\\ConceptLatticeFiles\\";
    private static final String itemContentResultsFilesPath = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\results\\";
    
    //User-Info
    private static final String userInfoCollectionFilesPath = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\FCAFiles\\UserInfoCollection\\OriginalFormalContextFiles\\";
    /**
     * User-info collection, laid out like the item-content one.
     */
    private static final String userInfoReducedCollectionFilesPath = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\FCAFiles\\UserInfoCollection\\ReducedFormalContextFiles\\";
    private static final String userInfoLatticeCollectionFilesPath = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\FCAFiles\\UserInfoCollection\\ConceptLatticeFiles\\";
    private static final String userInfoResultsFilesPath = "F:\\Users\\ExampleUser\\Desktop\\Uned\\Estancia\\Trabajo\\Colecciones\\MovieLens100k\\results\\";
    
    
    
    /**
     * Bounds passed to every BalancedAlgorithm and embedded in folder and file names. upperBound
     * is cast to int there, so 50.0 appears as "50", and a value such as 50.7 would also appear as
     * "50" and map to the same folders and cache as 50.0. lowerBound goes through Double.toString,
     * so 1.0 appears as "1.0".
     */
    private static double upperBound = 50;
    private static double lowerBound = 1;
    /**
     * Stability threshold for reduceLatticeWRTStability. It is applied after the cache lookup and
     * appears only in the result file name, not in the lattice folder names, so changing it reuses
     * lattices cached for the same bounds.
     */
    private static double stabilityValue = 0.2;
    
    /**
     * Runs the three collections in a fixed order. Each method catches per-file failures itself,
     * but an unchecked exception escaping one method, for example from a missing source folder,
     * ends main before the later collections run.
     */
    public static void main(String[] args) {
        reduceUserItemFormalContexts();
        reduceItemContentFormalContexts();
        reduceUserInfoFormalContexts();
    }
    
    /**
     * Processes the user-item collection: first every training file, then every test file. Each
     * file goes through the same reduce, build-or-load lattice and prune steps, writing into
     * separate train and test output folders.
     */
    private static void reduceUserItemFormalContexts() {
        //Variables para escritura de resultados, errores e informacion
        BufferedWriter outputFileWriter = null;
        BufferedWriter errorFileWriter = null;
        BufferedWriter infoFileWriter = null;
        //Rutas a los ficheros fca original y reducido
        String originalTrainFormalContextFilesPath = "";
        String originalTestFormalContextFilesPath = "";
        String reducedTrainFormalContextFilesPath = "";
        String reducedTestFormalContextFilesPath = "";
        String latticeTrainFilesPath = "";
        String latticeTestFilesPath = "";
        //rutas a los ficheros de escritura de resultados, errores e informacion
        String resultFileName = "";
        File resultFile = null;
        File errorFile = null;
        File infoFile = null;
        
        originalTrainFormalContextFilesPath = userItemTrainCollectionFilesPath;
        originalTestFormalContextFilesPath = userItemTestCollectionFilesPath;
        // With lowerBound 1.0 and upperBound 50.0 the suffix is
        // "threshold1.0_50_without_subconcept_pruning\", so the reduced training files land in a
        // subfolder of that name.
        reducedTrainFormalContextFilesPath = userItemReducedTrainCollectionFilesPath + "threshold" + Double.toString(lowerBound) + "_" + (int) upperBound + "_without_subconcept_pruning\\";
        reducedTestFormalContextFilesPath = userItemReducedTestCollectionFilesPath + "threshold" + Double.toString(lowerBound) + "_" + (int) upperBound + "_without_subconcept_pruning\\";
        
        File reducedTrainFormalContextFilesFolder = new File(reducedTrainFormalContextFilesPath);
        // mkdir creates only the last folder of the path, and its boolean result is ignored. The
        // base folder must already exist, and an existing subfolder is simply reused.
        reducedTrainFormalContextFilesFolder.mkdir();
        File reducedTestFormalContextFilesFolder = new File(reducedTestFormalContextFilesPath);
        reducedTestFormalContextFilesFolder.mkdir();
        // Lattice cache folders use the same threshold suffix, so each bound pair keeps its own
        // cache.
        latticeTrainFilesPath = userItemLatticeTrainCollectionFilesPath + "threshold" + Double.toString(lowerBound) + "_" + (int) upperBound + "_without_subconcept_pruning\\";
        latticeTestFilesPath = userItemLatticeTestCollectionFilesPath + "threshold" + Double.toString(lowerBound) + "_" + (int) upperBound + "_without_subconcept_pruning\\";

        
        File latticeTrainFilesFolder = new File (latticeTrainFilesPath);
        latticeTrainFilesFolder.mkdir();
        File latticeTestFilesFolder = new File(latticeTestFilesPath);
        latticeTestFilesFolder.mkdir();
        
        
        //Proceso de apertura de ficheros de analisis de datos
        resultFileName = Double.toString(lowerBound) + "_" + (int) upperBound + "_fca_stability" + Double.toString(stabilityValue) + "_without_subconcept_pruning.tsv";
        
        // With the default values the file is
        // "1.0_50_fca_stability0.2_without_subconcept_pruning.tsv" in the results folder.
        resultFile = new File(userItemResultsFilesPath + resultFileName);
        
        try {
            //directorio de ficheros con los formal contexts de entrenamiento
            File originalTrainFormalContextFilesDir = new File(originalTrainFormalContextFilesPath);
            File originalTestFormalContextFilesDir = new File(originalTestFormalContextFilesPath);
            
            // Append mode keeps earlier contents of the result file and creates it if absent. If
            // this open fails, the outer catch logs the IOException and no file of the collection
            // is processed.
            outputFileWriter = new BufferedWriter(new FileWriter(resultFile, true));
            
            //Implementación del algoritmo de reducción de Dimensionalidad
            BalancedAlgorithm red = null;
            // listFiles returns null when the folder is missing or unreadable. The loop would then
            // throw NullPointerException, which the outer catch (IOException only) does not
            // handle, so it leaves the method. Files come in whatever order listFiles gives.
            for(File file : originalTrainFormalContextFilesDir.listFiles()) {
                //Declaraciones
                red = new BalancedAlgorithm(reducedTrainFormalContextFilesPath + file.getName(), originalTrainFormalContextFilesPath + file.getName(), lowerBound, upperBound);
				// The BalancedAlgorithm is built with the reduced output path first, the original
				// input path second, then the two bounds. Its methods run in this fixed sequence,
				// and the reduced objects, attributes and matrix are read from it only afterwards,
				// below.
				try {
	                red.loadData();
	                red.loadFrequencies();
	                red.distribution();
	                red.balancedAlgorithm();
	                red.showSelected();
	                red.generateNewMatrix();
	                red.saveResults();
                    
                    
                    //Preparando el motor de generacion y reduccion de reticulos conceptuales y resto del sistema
                    ContextGenerator rlFCAGen = null;
                    Lattice lattice = null;  
                    // The cache check looks only at the lattice file. When it exists, the
                    // generator file with the same prefix must exist too, or opening it throws
                    // FileNotFoundException, which lands in the IOException catch. On a cache hit
                    // the lattice comes from disk and the reduced matrix just computed is not used
                    // to build it, though saveResults has still rewritten the reduced context.
                    if(new File(latticeTrainFilesPath + file.getName() + "_lattice_object.obj").exists()) {
                        System.out.println("Abriendo fichero");
                        // Each stream is closed right after its single readObject. If the file
                        // holds another type, the cast throws ClassCastException, which is
                        // reported by the Throwable catch with the file name.
                        ObjectInputStream latticeObjectInputStream = new ObjectInputStream(new FileInputStream(new File(latticeTrainFilesPath + file.getName() + "_lattice_object.obj")));
                        lattice = (Lattice) latticeObjectInputStream.readObject();
                        latticeObjectInputStream.close();
                        // The generator is read back as well because the stability pruning below
                        // is called on the generator object, with the cached lattice passed in
                        // explicitly.
                        ObjectInputStream replabGeneratorObjectInputStream = new ObjectInputStream(new FileInputStream(new File(latticeTrainFilesPath + file.getName() + "_generator_object.obj")));
                        rlFCAGen = (ContextGenerator) replabGeneratorObjectInputStream.readObject();
                        replabGeneratorObjectInputStream.close();
                    }
                    else {
                        System.out.println("Creando fichero");
                        // On a miss, the lattice is built from the freshly reduced context and
                        // both objects are serialized, lattice first, so the next run with the
                        // same bounds takes the branch above.
                        rlFCAGen = new ContextGenerator(red.getObjects(), red.getFinalAttributes(), red.getFinalMatrix());
                        lattice = rlFCAGen.getLattice();
                        ObjectOutputStream latticeObjectOutputStream = new ObjectOutputStream(new FileOutputStream(latticeTrainFilesPath + file.getName() + "_lattice_object.obj"));
                        latticeObjectOutputStream.writeObject(lattice);
                        latticeObjectOutputStream.flush();
                        latticeObjectOutputStream.close();

                        //Guardando el generator object
                        ObjectOutputStream replabGeneratorObjectOutputStream = new ObjectOutputStream(new FileOutputStream(latticeTrainFilesPath + file.getName() + "_generator_object.obj"));
                        // Both classes must be serializable for writeObject to succeed. A
                        // NotSerializableException is an IOException, so the inner IOException
                        // catch reports it.
                        replabGeneratorObjectOutputStream.writeObject(rlFCAGen);
                        replabGeneratorObjectOutputStream.flush();
                        replabGeneratorObjectOutputStream.close();                        
                    }
                    
                    //Invocacion de metodos
                    ArrayList<FormalConcept> lista = rlFCAGen.reduceLatticeWRTStability(stabilityValue, lattice);
                    // Only the size of the pruned concept list is reported; the list is not
                    // written to the result file.
                    System.out.println("Numero de conceptos finales: " + lista.size());
            
                } catch(IOException e){
                    // IOException must be caught before Throwable because it is the narrower type.
                    // This branch prints only the stack trace, without the file name.
                    e.printStackTrace();
                }
                catch(Throwable e) {
                    // Any other failure, including errors such as OutOfMemoryError, is reported
                    // with the file name, and the loop moves on, so one bad file does not stop the
                    // rest.
                    System.out.println("ERROR en fichero: " + file.getName());
                    e.printStackTrace();
                }
            }
            
            // Test files go through the same steps with the test input, reduced and lattice
            // folders. The BalancedAlgorithm variable is replaced for every file, so nothing
            // carries over from the training loop.
            for(File file : originalTestFormalContextFilesDir.listFiles()) {
                //Declaraciones
                red = new BalancedAlgorithm(reducedTestFormalContextFilesPath + file.getName(), originalTestFormalContextFilesPath + file.getName(), lowerBound, upperBound);
				try {
	                red.loadData();
	                red.loadFrequencies();
	                red.distribution();
	                red.balancedAlgorithm();
	                red.showSelected();
	                red.generateNewMatrix();
	                red.saveResults();
                    
                    
                    //Preparando el motor de generacion y reduccion de reticulos conceptuales y resto del sistema
                    ContextGenerator rlFCAGen = null;
                    Lattice lattice = null;  
                    // Test cache lookup, keyed by the test lattice folder plus the file name.
                    if(new File(latticeTestFilesPath + file.getName() + "_lattice_object.obj").exists()) {
                        System.out.println("Abriendo fichero");
                        ObjectInputStream latticeObjectInputStream = new ObjectInputStream(new FileInputStream(new File(latticeTestFilesPath + file.getName() + "_lattice_object.obj")));
                        lattice = (Lattice) latticeObjectInputStream.readObject();
                        latticeObjectInputStream.close();
                        ObjectInputStream replabGeneratorObjectInputStream = new ObjectInputStream(new FileInputStream(new File(latticeTestFilesPath + file.getName() + "_generator_object.obj")));
                        rlFCAGen = (ContextGenerator) replabGeneratorObjectInputStream.readObject();
                        replabGeneratorObjectInputStream.close();
                    }
                    else {
                        System.out.println("Creando fichero");
                        rlFCAGen = new ContextGenerator(red.getObjects(), red.getFinalAttributes(), red.getFinalMatrix());
                        lattice = rlFCAGen.getLattice();
                        ObjectOutputStream latticeObjectOutputStream = new ObjectOutputStream(new FileOutputStream(latticeTestFilesPath + file.getName() + "_lattice_object.obj"));
                        latticeObjectOutputStream.writeObject(lattice);
                        latticeObjectOutputStream.flush();
                        latticeObjectOutputStream.close();

                        //Guardando el generator object
                        ObjectOutputStream replabGeneratorObjectOutputStream = new ObjectOutputStream(new FileOutputStream(latticeTestFilesPath + file.getName() + "_generator_object.obj"));
                        replabGeneratorObjectOutputStream.writeObject(rlFCAGen);
                        replabGeneratorObjectOutputStream.flush();
                        replabGeneratorObjectOutputStream.close();                        
                    }
                    
                    //Invocacion de metodos
                    ArrayList<FormalConcept> lista = rlFCAGen.reduceLatticeWRTStability(stabilityValue, lattice);
                    System.out.println("Numero de conceptos finales: " + lista.size());
            
                } catch(IOException e){
                    e.printStackTrace();
                }
                catch(Throwable e) {
                    System.out.println("ERROR en fichero: " + file.getName());
                    e.printStackTrace();
                }
            }
            
        } catch (IOException ex) {
            // Reached only when the result file cannot be opened; per-file IOExceptions are caught
            // inside the loops.
            Logger.getLogger(MovieLensTest.class.getName()).log(Level.SEVERE, null, ex);
        }  finally {
            try {
                // The writer stays null if opening failed, so the null check keeps close from
                // throwing NullPointerException inside finally.
                if (outputFileWriter != null) {
                    outputFileWriter.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(MovieLensTest.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
        
    
    /**
     * Processes the item-content collection: one source folder, the same reduce, lattice and prune
     * steps as the user-item method, plus a text dump of each lattice.
     */
    private static void reduceItemContentFormalContexts() {
        //Variables para escritura de resultados, errores e informacion
        BufferedWriter outputFileWriter = null;
        BufferedWriter errorFileWriter = null;
        BufferedWriter infoFileWriter = null;
        //Rutas a los ficheros fca original y reducido
        String originalFormalContextFilesPath = "";
        String reducedFormalContextFilesPath = "";
        String latticeFilesPath = "";
        //rutas a los ficheros de escritura de resultados, errores e informacion
        String resultFileName = "";
        File resultFile = null;
        File errorFile = null;
        File infoFile = null;
        
        originalFormalContextFilesPath = itemContentCollectionFilesPath;
        // Same threshold suffix as in the user-item method, for example
        // "threshold1.0_50_without_subconcept_pruning\" with the default bounds.
        reducedFormalContextFilesPath = itemContentReducedCollectionFilesPath + "threshold" + Double.toString(lowerBound) + "_" + (int) upperBound + "_without_subconcept_pruning\\";
        

        
        File reducedTrainFormalContextFilesFolder = new File(reducedFormalContextFilesPath);
        reducedTrainFormalContextFilesFolder.mkdir();
        latticeFilesPath = itemContentLatticeCollectionFilesPath + "threshold" + Double.toString(lowerBound) + "_" + (int) upperBound + "_without_subconcept_pruning\\";
        

        
        File latticeTrainFilesFolder = new File (latticeFilesPath);
        latticeTrainFilesFolder.mkdir();

        
        
        //Proceso de apertura de ficheros de analisis de datos
        resultFileName = Double.toString(lowerBound) + "_" + (int) upperBound + "_fca_stability" + Double.toString(stabilityValue) + "_without_subconcept_pruning.tsv";
        
        // Uses the user-item results folder constant. Because the name is built the same way, this
        // appends to the same result file the user-item method opened.
        resultFile = new File(userItemResultsFilesPath + resultFileName);
        
        try {
            //directorio de ficheros con los formal contexts de entrenamiento
            File originalTrainFormalContextFilesDir = new File(originalFormalContextFilesPath);

            // Opens the shared result file in append mode; if this fails, the whole collection is
            // skipped and the error is logged.
            outputFileWriter = new BufferedWriter(new FileWriter(resultFile, true));
            
            //Implementación del algoritmo de reducción de Dimensionalidad
            BalancedAlgorithm red = null;
            // Same folder rule as in the user-item method: a missing source folder makes listFiles
            // return null and ends the method with NullPointerException.
            for(File file : originalTrainFormalContextFilesDir.listFiles()) {
                //Declaraciones
                red = new BalancedAlgorithm(reducedFormalContextFilesPath + file.getName(), originalFormalContextFilesPath + file.getName(), lowerBound, upperBound);
				try {
	                red.loadData();
	                red.loadFrequencies();
	                red.distribution();
	                red.balancedAlgorithm();
	                red.showSelected();
	                red.generateNewMatrix();
	                red.saveResults();
                    
                    
                    //Preparando el motor de generacion y reduccion de reticulos conceptuales y resto del sistema
                    ContextGenerator rlFCAGen = null;
                    Lattice lattice = null;  
                    // Cache lookup and build follow the user-item rules: the lattice file decides,
                    // and the generator file must accompany it.
                    if(new File(latticeFilesPath + file.getName() + "_lattice_object.obj").exists()) {
                        System.out.println("Abriendo fichero");
                        ObjectInputStream latticeObjectInputStream = new ObjectInputStream(new FileInputStream(new File(latticeFilesPath + file.getName() + "_lattice_object.obj")));
                        lattice = (Lattice) latticeObjectInputStream.readObject();
                        latticeObjectInputStream.close();
                        ObjectInputStream replabGeneratorObjectInputStream = new ObjectInputStream(new FileInputStream(new File(latticeFilesPath + file.getName() + "_generator_object.obj")));
                        rlFCAGen = (ContextGenerator) replabGeneratorObjectInputStream.readObject();
                        replabGeneratorObjectInputStream.close();
                    }
                    else {
                        System.out.println("Creando fichero");
                        rlFCAGen = new ContextGenerator(red.getObjects(), red.getFinalAttributes(), red.getFinalMatrix());
                        lattice = rlFCAGen.getLattice();
                        ObjectOutputStream latticeObjectOutputStream = new ObjectOutputStream(new FileOutputStream(latticeFilesPath + file.getName() + "_lattice_object.obj"));
                        latticeObjectOutputStream.writeObject(lattice);
                        latticeObjectOutputStream.flush();
                        latticeObjectOutputStream.close();

                        //Guardando el generator object
                        ObjectOutputStream replabGeneratorObjectOutputStream = new ObjectOutputStream(new FileOutputStream(latticeFilesPath + file.getName() + "_generator_object.obj"));
                        replabGeneratorObjectOutputStream.writeObject(rlFCAGen);
                        replabGeneratorObjectOutputStream.flush();
                        replabGeneratorObjectOutputStream.close();                        
                    }
                    
                    //Salvando reticulo
                    System.out.println("Guardando Reticulo");
                    // replaceAll takes a regular expression, so the dot is escaped; unescaped, "."
                    // would match every character and leave only the suffix. Every dot is removed,
                    // so "a.b.txt" becomes "abtxt_salidaLatticeTest.txt" in the lattice folder.
                    // The dump is written on both cache hits and misses.
                    red.saveLattice(latticeFilesPath + file.getName().replaceAll("\\.", "") + "_salidaLatticeTest.txt", lattice.toString());
                    
                    //Invocacion de metodos
                    ArrayList<FormalConcept> lista = rlFCAGen.reduceLatticeWRTStability(stabilityValue, lattice);
                    // The saved text was taken from the lattice before the stability call above,
                    // so it shows the lattice before pruning.
                    System.out.println("Numero de conceptos finales: " + lista.size());
            
                } catch(IOException e){
                    e.printStackTrace();
                }
                catch(Throwable e) {
                    System.out.println("ERROR en fichero: " + file.getName());
                    e.printStackTrace();
                }
            }
            
        } catch (IOException ex) {
            Logger.getLogger(MovieLensTest.class.getName()).log(Level.SEVERE, null, ex);
        }  finally {
            try {
                if (outputFileWriter != null) {
                    outputFileWriter.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(MovieLensTest.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }   
    
    
    
    
    /**
     * Processes the user-info collection with the same steps as the item-content method; only the
     * three folder constants differ.
     */
    private static void reduceUserInfoFormalContexts() {
 //Variables para escritura de resultados, errores e informacion
        BufferedWriter outputFileWriter = null;
        BufferedWriter errorFileWriter = null;
        BufferedWriter infoFileWriter = null;
        //Rutas a los ficheros fca original y reducido
        String originalFormalContextFilesPath = "";
        String reducedFormalContextFilesPath = "";
        String latticeFilesPath = "";
        //rutas a los ficheros de escritura de resultados, errores e informacion
        String resultFileName = "";
        File resultFile = null;
        File errorFile = null;
        File infoFile = null;
        
        originalFormalContextFilesPath = userInfoCollectionFilesPath;
        reducedFormalContextFilesPath = userInfoReducedCollectionFilesPath + "threshold" + Double.toString(lowerBound) + "_" + (int) upperBound + "_without_subconcept_pruning\\";
        

        
        File reducedTrainFormalContextFilesFolder = new File(reducedFormalContextFilesPath);
        reducedTrainFormalContextFilesFolder.mkdir();
        latticeFilesPath = userInfoLatticeCollectionFilesPath + "threshold" + Double.toString(lowerBound) + "_" + (int) upperBound + "_without_subconcept_pruning\\";
        

        
        File latticeTrainFilesFolder = new File (latticeFilesPath);
        latticeTrainFilesFolder.mkdir();

        
        
        //Proceso de apertura de ficheros de analisis de datos
        resultFileName = Double.toString(lowerBound) + "_" + (int) upperBound + "_fca_stability" + Double.toString(stabilityValue) + "_without_subconcept_pruning.tsv";
        
        // Again the user-item results folder, so all three methods append to one result file.
        resultFile = new File(userItemResultsFilesPath + resultFileName);
        
        try {
            //directorio de ficheros con los formal contexts de entrenamiento
            File originalTrainFormalContextFilesDir = new File(originalFormalContextFilesPath);

            outputFileWriter = new BufferedWriter(new FileWriter(resultFile, true));
            
            //Implementación del algoritmo de reducción de Dimensionalidad
            BalancedAlgorithm red = null;
            // Each file is reduced, its lattice is loaded or built and cached, dumped to text,
            // then pruned. Failures are reported per file, as in the other methods.
            for(File file : originalTrainFormalContextFilesDir.listFiles()) {
                //Declaraciones
                red = new BalancedAlgorithm(reducedFormalContextFilesPath + file.getName(), originalFormalContextFilesPath + file.getName(), lowerBound, upperBound);
				try {
	                red.loadData();
	                red.loadFrequencies();
	                red.distribution();
	                red.balancedAlgorithm();
	                red.showSelected();
	                red.generateNewMatrix();
	                red.saveResults();
                    
                    
                    //Preparando el motor de generacion y reduccion de reticulos conceptuales y resto del sistema
                    ContextGenerator rlFCAGen = null;
                    Lattice lattice = null;  
                    if(new File(latticeFilesPath + file.getName() + "_lattice_object.obj").exists()) {
                        System.out.println("Abriendo fichero");
                        ObjectInputStream latticeObjectInputStream = new ObjectInputStream(new FileInputStream(new File(latticeFilesPath + file.getName() + "_lattice_object.obj")));
                        lattice = (Lattice) latticeObjectInputStream.readObject();
                        latticeObjectInputStream.close();
                        ObjectInputStream replabGeneratorObjectInputStream = new ObjectInputStream(new FileInputStream(new File(latticeFilesPath + file.getName() + "_generator_object.obj")));
                        rlFCAGen = (ContextGenerator) replabGeneratorObjectInputStream.readObject();
                        replabGeneratorObjectInputStream.close();
                    }
                    else {
                        System.out.println("Creando fichero");
                        rlFCAGen = new ContextGenerator(red.getObjects(), red.getFinalAttributes(), red.getFinalMatrix());
                        lattice = rlFCAGen.getLattice();
                        ObjectOutputStream latticeObjectOutputStream = new ObjectOutputStream(new FileOutputStream(latticeFilesPath + file.getName() + "_lattice_object.obj"));
                        latticeObjectOutputStream.writeObject(lattice);
                        latticeObjectOutputStream.flush();
                        latticeObjectOutputStream.close();

                        //Guardando el generator object
                        ObjectOutputStream replabGeneratorObjectOutputStream = new ObjectOutputStream(new FileOutputStream(latticeFilesPath + file.getName() + "_generator_object.obj"));
                        replabGeneratorObjectOutputStream.writeObject(rlFCAGen);
                        replabGeneratorObjectOutputStream.flush();
                        replabGeneratorObjectOutputStream.close();                        
                    }
                    
                    //Salvando reticulo
                    System.out.println("Guardando Reticulo");
                    // Lattice dump with dots stripped from the source name, as in the item-content
                    // method.
                    red.saveLattice(latticeFilesPath + file.getName().replaceAll("\\.", "") + "_salidaLatticeTest.txt", lattice.toString());
                    
                    //Invocacion de metodos
                    ArrayList<FormalConcept> lista = rlFCAGen.reduceLatticeWRTStability(stabilityValue, lattice);
                    System.out.println("Numero de conceptos finales: " + lista.size());
            
                } catch(IOException e){
                    e.printStackTrace();
                }
                catch(Throwable e) {
                    System.out.println("ERROR en fichero: " + file.getName());
                    e.printStackTrace();
                }
            }
            
        } catch (IOException ex) {
            Logger.getLogger(MovieLensTest.class.getName()).log(Level.SEVERE, null, ex);
        }  finally {
            try {
                if (outputFileWriter != null) {
                    outputFileWriter.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(MovieLensTest.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
