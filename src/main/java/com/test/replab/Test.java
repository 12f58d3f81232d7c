/*
 * Runs a command-line batch over formal context files and offers two offline analyses of the files
 * it produces. main copies its four arguments into static fields, and every later method reads
 * them, so main must assign them before any work starts. computeTopicDetectionTask works on one
 * file at a time. BalancedAlgorithm reduces the context and saves it, a lattice and generator are
 * either loaded from cached object files or built and cached, and the lattice is pruned by
 * stability. The remaining concepts become clusters written as TSV rows. analyzeResults parses
 * concept dumps and prints counts and averages, and analyzeAttributeDistribution prints a
 * histogram of how often each column is marked.
 */
package com.test.replab;

import com.dalmeno.core.featureSelection.BalancedAlgorithm;
import com.dalmeno.core.formalEntities.FormalConcept;
import com.dalmeno.core.formalEntities.Lattice;
import com.dalmeno.core.generator.ContextGenerator;
import com.test.replab.converter.ConceptInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is used to start the detection of similar Replab2013Clusters task in Twitter watching at its publishing and
 * details. This task will be done making use of the Formal Concept Analysis
 */
public class Test {

	/*Constants*/
	private static final String all_files_filtered_path = "F:\\Users\\exampleuser\\Desktop\\Uned\\Proyectos\\Replab2013\\FCAFiles\\OriginalFormalContextFiles\\all_files_filtered\\";
	/**
	 * The all_runs paths use forward slashes and the filtered paths use backslashes, and the
	 * subfolder names built in computeTopicDetectionTask keep the same separator within each
	 * branch.
	 */
	private static final String all_files_all_path = "/data/Replab2013/FCAFiles/OriginalFormalContextFiles/all_files_all/";
	private static final String train_files_filtered_path = "F:\\Users\\exampleuser\\Desktop\\Uned\\Proyectos\\Replab2013\\FCAFiles\\OriginalFormalContextFiles\\train_files_filtered\\";
	private static final String test_files_filtered_path = "F:\\Users\\exampleuser\\Desktop\\Uned\\Proyectos\\Replab2013\\FCAFiles\\OriginalFormalContextFiles\\test_files_filtered\\";
	private static final String reduced_all_files_filtered_path = "F:\\Users\\exampleuser\\Desktop\\Uned\\Proyectos\\Replab2013\\FCAFiles\\ReducedFormalContextFiles\\all_files_filtered\\";
	private static final String reduced_all_files_all_path = "/data/Replab2013/FCAFiles/ReducedFormalContextFiles/all_files_all/";
	private static final String reduced_train_files_filtered_path = "F:\\Users\\exampleuser\\Desktop\\Uned\\Proyectos\\Replab2013\\FCAFiles\\ReducedFormalContextFiles\\train_files_filtered\\";
	private static final String reduced_test_files_filtered_path = "F:\\Users\\exampleuser\\Desktop\\Uned\\Proyectos\\Replab2013\\FCAFiles\\ReducedFormalContextFiles\\test_files_filtered\\";
	private static final String lattice_all_files_filtered_path = "F:\\Users\\exampleuser\\Desktop\\Uned\\Proyectos\\Replab2013\\FCAFiles\\ConceptLatticeFiles\\all_files_filtered\\";
	private static final String lattice_all_files_all_path = "/data/Replab2013/FCAFiles/ConceptLatticeFiles/all_files_all/";
	private static final String lattice_train_files_filtered_path = "F:\\Users\\exampleuser\\Desktop\\Uned\\Proyectos\\Replab2013\\FCAFiles\\ConceptLatticeFiles\\train_files_filtered\\";
	private static final String lattice_test_files_filtered_path = "F:\\Users\\exampleuser\\Desktop\\Uned\\Proyectos\\Replab2013\\FCAFiles\\ConceptLatticeFiles\\test_files_filtered\\";
	private static final String result_all_files_filtered_path = "F:\\Users\\exampleuser\\Desktop\\Uned\\Proyectos\\Replab2013\\Colección\\replab2013_results\\monitoring\\all_runs_filtered\\";
	private static final String result_all_files_all_path = "/data/Replab2013/Results/monitoring/all_runs_all/";
	private static final String result_train_files_filtered_path = "F:\\Users\\exampleuser\\Desktop\\Uned\\Proyectos\\Replab2013\\Colección\\replab2013_results\\monitoring\\train_runs_filtered\\";
	/**
	 * These are defaults only, because main overwrites all four from the command line before they
	 * are read.
	 */
	private static double upperBound = 25.0;
	private static double lowerBound = 1.0;
	private static double stabilityValue = 0.2;
	private static String dataset = "all_filtered";

	/**
	 * This is the main of the class
	 * @param args dataset, stability value, lower bound and upper bound
	 */
	public static void main(String[] args) {

		// The arguments are positional (dataset, stability, lower bound, upper bound); fewer than
		// four throws ArrayIndexOutOfBoundsException, and a non-numeric bound throws
		// NumberFormatException before anything runs.
		dataset = args[0];
		stabilityValue = Double.parseDouble(args[1]);
		lowerBound = Double.parseDouble(args[2]);
		upperBound = Double.parseDouble(args[3]);

		// The first argument may also name one of the two analyses instead of a dataset.
		if (dataset.equals("analyzeResults"))
			analyzeResults(stabilityValue);
		else if (dataset.equals("analyzeAttributeDistribution"))
			analyzeAttributeDistribution();
		else
			computeTopicDetectionTask();
	}

	/**
	 * Make the computations with the parameters specified above
	 */
	private static void computeTopicDetectionTask() {
		BufferedWriter outputFileWriter = null;
		BufferedWriter errorFileWriter = null;
		BufferedWriter infoFileWriter = null;
		String originalFormalContextFilesPath = "";
		String reducedFormalContextFilesPath = "";
		String latticeFilesPath = "";
		String resultFileName = "";
		File resultFile = null;
		File errorFile = null;
		File infoFile = null;

		// The branch is chosen by substring, so any dataset name containing all_filtered takes the
		// first branch even if it also contains all_runs.
		if (dataset.contains("all_filtered")) {
			originalFormalContextFilesPath = all_files_filtered_path;
			// Worked example: with lowerBound 1.0 and upperBound 25.9 the folder is
			// threshold1.0_25_without_subconcept_pruning, because Double.toString keeps the
			// decimal and the int cast truncates. mkdir creates only this last level, and its
			// result is ignored, so an existing folder is reused.
			reducedFormalContextFilesPath = reduced_all_files_filtered_path + "threshold" + Double.toString(lowerBound) + "_" + (int)upperBound + "_without_subconcept_pruning" + "\\";
			File reducedFormalContextFilesFolder = new File(reducedFormalContextFilesPath);
			reducedFormalContextFilesFolder.mkdir();

			latticeFilesPath = lattice_all_files_filtered_path + "threshold" + Double.toString(lowerBound) + "_" + (int)upperBound + "_without_subconcept_pruning" + "\\";
			File latticeFilesFolder = new File(latticeFilesPath);
			latticeFilesFolder.mkdir();

			// With stability 0.2 and bounds 1.0/25 this yields
			// prueba_1.0_25_fca_stability0.2_with_more_stable_concept_pruning.tsv. The error and
			// info logs go into the reduced-context folder, not the result folder.
			resultFileName = "prueba_"+Double.toString(lowerBound) + "_" + (int)upperBound +"_fca_stability"+ Double.toString(stabilityValue) +"_with_more_stable_concept_pruning.tsv";
			resultFile = new File(result_all_files_filtered_path+resultFileName);
			errorFile = new File(reducedFormalContextFilesPath + "prueba_errorFile_threshold"+Double.toString(lowerBound) + "_" + (int)upperBound+"_with_more_stable_concept_pruning.txt");
			infoFile = new File(reducedFormalContextFilesPath + "prueba_infoFile_threshold"+Double.toString(lowerBound) + "_" + (int)upperBound+"_with_more_stable_concept_pruning.txt");

		} 
        else if (dataset.contains("all_runs")){
			originalFormalContextFilesPath = all_files_all_path;
			reducedFormalContextFilesPath = reduced_all_files_all_path + "threshold" + Double.toString(lowerBound)+ "_" + (int)upperBound+"/";	
			File reducedFormalContextFilesFolder = new File(reducedFormalContextFilesPath);
			reducedFormalContextFilesFolder.mkdir();

			latticeFilesPath = lattice_all_files_all_path + "threshold" + Double.toString(lowerBound)+ "_" + (int)upperBound+"/";
			File latticeFilesFolder = new File(latticeFilesPath);
			latticeFilesFolder.mkdir();

			// With the same values this yields 1.0_25_fca_stability0.2.tsv, and the folder suffix
			// is just threshold1.0_25.
			resultFileName = Double.toString(lowerBound)+ "_" + (int)upperBound+"_fca_stability"+ Double.toString(stabilityValue) +".tsv";			
			resultFile = new File(result_all_files_all_path+resultFileName);
			errorFile = new File(reducedFormalContextFilesPath+"errorFile_threshold"+Double.toString(lowerBound)+ "_" + (int)upperBound+".txt");
			infoFile = new File(reducedFormalContextFilesPath+"infoFile_threshold"+Double.toString(lowerBound)+ "_" + (int)upperBound+".txt");
		}

		try {
			File originalFormalContextFilesDir = new File(originalFormalContextFilesPath);

			// All three writers open in append mode, so rerunning with the same parameters adds
			// rows to the existing files instead of replacing them.
			outputFileWriter = new BufferedWriter(new FileWriter(resultFile,true));
			infoFileWriter = new BufferedWriter(new FileWriter(infoFile,true));
			errorFileWriter = new BufferedWriter(new FileWriter(errorFile,true));

			BalancedAlgorithm red = null;
			// listFiles returns null when the directory is missing, and then the loop throws at
			// once. Otherwise each file is handled on its own, and its failures are caught inside
			// the loop.
			for (File file : originalFormalContextFilesDir.listFiles()){

				//FILE REDUCTION
				red = new BalancedAlgorithm(reducedFormalContextFilesPath+file.getName(),originalFormalContextFilesPath+file.getName(),lowerBound,upperBound);
				// These calls run in sequence on one BalancedAlgorithm instance. The reduced
				// objects, attributes and matrix read further down are taken only after
				// generateNewMatrix, and saveResults writes the reduced file whether or not a
				// cached lattice exists.
				try{
					red.loadData();
					red.loadFrequencies();
					red.distribution();
					red.balancedAlgorithm();
					red.showSelected();


					red.generateNewMatrix();
					red.saveResults();

					//FILE PROCESSING
					ContextGenerator rlFCAGen = null;
					Lattice lattice = null;
					// The cache is keyed by the source file name. Only the lattice object's
					// existence is checked, so a missing generator file raises
					// FileNotFoundException, which the IOException handler logs for this file.
					if (new File(latticeFilesPath+file.getName()+"_lattice_object.obj").exists()){
						System.out.println("Abriendo fichero");
						ObjectInputStream latticeObjectInputStream = new ObjectInputStream(new FileInputStream(new File(latticeFilesPath+file.getName()+"_lattice_object.obj")));
						// The casts require the stored objects to be of these classes; a class
						// mismatch or an unknown class falls through to the Throwable handler.
						lattice = (Lattice)latticeObjectInputStream.readObject();
						latticeObjectInputStream.close();
						ObjectInputStream replabGeneratorObjectInputStream = new ObjectInputStream(new FileInputStream(new File(latticeFilesPath+file.getName()+"_generator_object.obj")));
						rlFCAGen = (ContextGenerator)replabGeneratorObjectInputStream.readObject();
						replabGeneratorObjectInputStream.close();
					} else {	
						System.out.println("Creando fichero");
						// The generator is built from the reduced data, so the cache stays valid
						// only for the thresholds encoded in the folder name.
						rlFCAGen = new ContextGenerator(red.getObjects(), red.getFinalAttributes(),red.getFinalMatrix());      
						lattice = rlFCAGen.getLattice();

						//===================
						//IN this point we need to save the Generator and the lattice for that execution for later use.
						//===================
						ObjectOutputStream latticeObjectOutputStream = new ObjectOutputStream(new FileOutputStream(latticeFilesPath+file.getName()+"_lattice_object.obj"));
						// Both objects are serialized so a later run with the same bounds skips
						// lattice construction and goes straight to the stability pruning.
						latticeObjectOutputStream.writeObject(lattice);
						latticeObjectOutputStream.flush();
						latticeObjectOutputStream.close();
						ObjectOutputStream replabGeneratorObjectOutputStream = new ObjectOutputStream(new FileOutputStream(latticeFilesPath+file.getName()+"_generator_object.obj"));
						replabGeneratorObjectOutputStream.writeObject(rlFCAGen);
						replabGeneratorObjectOutputStream.flush();
						replabGeneratorObjectOutputStream.close();
						//===================
					}

					//Comprobación
					red.saveLattice(latticeFilesPath+file.getName() + "_salidaLatticeTest.txt", lattice.toString());


					// Pruning uses the stability value from the command line, and the surviving
					// concepts are what createClusters turns into clusters.
					ArrayList<FormalConcept> lista = rlFCAGen.reduceLatticeWRTStability(stabilityValue, lattice);
					System.out.println("Numero de conceptos finales: "+lista.size());
					infoFileWriter.write("Numero de conceptos finales: "+lista.size()+"\n");
					infoFileWriter.flush();

					ArrayList<RepLabResult> clusters = rlFCAGen.createClusters(lista);
					for(RepLabResult cluster : clusters){
						infoFileWriter.write(cluster.toString());
						infoFileWriter.flush();

						for (String clusterElement : cluster.getClusterElements()){
							outputFileWriter.write("\""+file.getName().replaceAll("\\.tsv", "")+"\"\t\""+clusterElement+"\"\t\"" + cluster.getClusterName()+"\"");
							outputFileWriter.newLine();
							// Flushing per row keeps the rows of files already finished on disk
							// even if a later file fails.
							outputFileWriter.flush();
						}
					}
					System.out.println("Numero de clusters finales: "+clusters.size());
					infoFileWriter.write("Numero de clusters finales: "+clusters.size()+"\n");
					infoFileWriter.flush();

				}catch(IOException ex){
					// An input error is logged to the error file and the loop moves to the next
					// file, so one bad file does not stop the batch.
					ex.printStackTrace();
					errorFileWriter.write("ERROR de entrada en fichero: "+file.getName()+"\n");
					errorFileWriter.flush();
				}catch(Throwable t){
					// Any other Throwable, including Errors from the reduction or lattice code, is
					// recorded the same way and the loop continues.
					System.out.println("ERROR en fichero: "+file.getName());
					errorFileWriter.write("ERROR en fichero: "+file.getName()+"\n");
					errorFileWriter.flush();
					t.printStackTrace();
				}
			}
		} catch (IOException ex) {
			// Only failures outside the per-file handlers reach here, such as failing to open the
			// three writers, and they end the run.
			Logger.getLogger(Test.class.getName()).log(Level.SEVERE, null, ex);
		} finally{
			// Each writer is closed only if it was opened, since any of them can still be null
			// when opening failed partway.
			try {
				if (outputFileWriter != null)
					outputFileWriter.close();
				if (errorFileWriter != null)
					errorFileWriter.close();
				if (infoFileWriter != null)
					infoFileWriter.close();
			} catch (IOException ex) {
				Logger.getLogger(Test.class.getName()).log(Level.SEVERE, null, ex);
			}     
		}
	}

	/**
	 * Reads every file in a fixed lattice folder as a concept dump and prints per-file and global
	 * concept counts, counts above the threshold and averages. A file that cannot be read is
	 * logged and skipped.
	 */
	private static void analyzeResults(double stabilityThreshold){
		String resultsFilesDirPath = "F:\\Users\\exampleuser\\Desktop\\Uned\\Proyectos\\Replab2013\\FCAFiles\\ConceptLatticeFiles\\all_files_filtered\\threshold1.0_10\\";
		File resultFilesDir = new File(resultsFilesDirPath);
		BufferedReader resultFileReader = null;
		ConceptInfo concept = null;
		int numberOfGlobalConcepts = 0;
		int numberOfGlobalConceptsWithHigherStability = 0;
		int numberOfTweetGlobal = 0;
		int numberOfTweet = 0;

		for(File resultFile : resultFilesDir.listFiles()){
			ArrayList<ConceptInfo> conceptList = new ArrayList<>();
			try{
				resultFileReader = new BufferedReader(new FileReader(resultFile));
				System.out.println("Analysing File: "+resultFile.getAbsolutePath());
				numberOfTweet = 0;
				String readLine = "";
				while((readLine = resultFileReader.readLine()) != null){
					// The parser keeps state: a ConceptInfo is created at CONCEPT ID, filled by
					// the following lines, and added to the list only when its INTENSION line
					// arrives. A record without INTENSION is therefore dropped, although its
					// tweets are still counted.
					if(readLine.contains("CONCEPT ID")){
						concept = new ConceptInfo();
						concept.setConceptID(readLine.replaceAll("CONCEPT ID: ", ""));
						continue;
					}
					if(readLine.contains("STABILITY")){
						concept.setStabilityValue(readLine.replaceAll("STABILITY: ", ""));
						continue;
					}
					if(readLine.contains("EXTENSION")){
						readLine = readLine.replaceAll("EXTENSION: ", "");
						String[] lista = readLine.split(" ");
						ArrayList<String> tweetsList = new ArrayList<>();
						for(String tweet : lista){
							// Extension tokens beginning with training are excluded, so only the
							// remaining tweets count toward cluster sizes.
							if(!tweet.startsWith("training"))
								tweetsList.add(tweet);
						}
						numberOfTweet += tweetsList.size();
						concept.setExtension(tweetsList);
						continue;
					}
					if(readLine.contains("INTENSION")){
						concept.setIntension(readLine.replaceAll("INTENSION: ", ""));
						conceptList.add(concept);
						continue;
					}
				}
				resultFileReader.close();
				System.out.println("Number of Concepts: "+conceptList.size());
				// The result is integer division; 45 tweets over 10 concepts prints 4. The guard
				// avoids dividing by zero, and a file with no concepts adds nothing to the global
				// tweet total.
				if(conceptList.size()>0)
					System.out.println("Number of Tweet per Concept: "+numberOfTweet/conceptList.size());
				else
					numberOfTweet = 0;
				numberOfTweetGlobal += numberOfTweet;
				numberOfGlobalConcepts += conceptList.size();
				int numberConceptsWithHigherStability = 0;
				for(ConceptInfo conceptItem : conceptList){
					// Only values strictly above the threshold count; a concept exactly at 0.2
					// with threshold 0.2 is excluded.
					if(conceptItem.getStabilityValue()>stabilityThreshold){
						numberConceptsWithHigherStability++;
						numberOfGlobalConceptsWithHigherStability++;
					}
				}
				System.out.println("Number of Concepts with Stability Value higher than "+ stabilityThreshold +":"+numberConceptsWithHigherStability);
			}catch(IOException ex){
				Logger.getLogger(Test.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		System.out.println("Number of Global Concepts: "+numberOfGlobalConcepts);
		System.out.println("Number of Concepts with Stability Value higher than "+ stabilityThreshold +":"+numberOfGlobalConceptsWithHigherStability);
		// Both averages divide by the fixed count 61 with integer division, whatever the number of
		// files actually read.
		System.out.println("Average Global Concepts: " + numberOfGlobalConcepts/61);
		System.out.println("Average Global Concepts with Stability Value Higher than "+stabilityThreshold+":"+numberOfGlobalConceptsWithHigherStability/61);
		// The guard avoids dividing by zero. The numerator is the tweet total over all parsed
		// concepts, while the denominator counts only concepts above the threshold.
		if(numberOfGlobalConceptsWithHigherStability>0)
			System.out.println("Average Size Clusters: " + numberOfTweetGlobal/numberOfGlobalConceptsWithHigherStability);
	}

	/**
	 * Builds a histogram over all files. For each file, auxMap counts X marks per character
	 * position in rows starting with . or X. Then distribution counts how many columns share each
	 * count: a column marked in 5 rows adds one to distribution[5].
	 */
	private static void analyzeAttributeDistribution(){
		String originalFormalContextFilesPath = all_files_filtered_path;
		File originalFormalContextFilesDir = new File(originalFormalContextFilesPath);
		HashMap<Integer,Integer> distribution = new HashMap<>();

		for(File file : originalFormalContextFilesDir.listFiles()){
			try {
				HashMap<Integer,Integer> auxMap = new HashMap<>();
				BufferedReader fileReader = new BufferedReader(new FileReader(file));
				String line = "";
				System.out.println(file.getName());
				while((line = fileReader.readLine()) != null){
					if(line.startsWith(".") || line.startsWith("X")){
						for(int i=0;i<line.length();i++){
							Character character = line.charAt(i);
							// Column index i is the character position in the whole line, so the
							// first character of each row counts as column 0.
							if(character.compareTo('X')==0){
								if(auxMap.get(i)!=null)
									auxMap.put(i, auxMap.get(i)+1);
								else
									auxMap.put(i,1);
							}
						}                        
					}             
				}
				fileReader.close();
				for ( Map.Entry<Integer, Integer> entry : auxMap.entrySet()) {
					Integer count = entry.getValue();
					if(distribution.get(count)!=null)
						distribution.put(count,distribution.get(count)+1);
					else
						distribution.put(count, 1);
				}               
			} catch (IOException ex) {
				Logger.getLogger(Test.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

		// Frequencies 0 through 2576 are printed. Columns never marked never enter auxMap, so
		// frequency 0 always shows 0, and counts of 2577 or more are not printed.
		for(int i = 0;i<2577;i++){
			Integer freq = distribution.get(i);
			if(freq==null) freq = 0;
			System.out.println("Frecuencia: "+i+"\tApariciones: "+freq);
		}
	}   
}
