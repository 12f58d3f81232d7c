package com.test.replab.converter;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

/**Class that converts a ConExp context to a xml file required for the DalmeNoClasifier implementation.
 * 
 *
 */
public class Conexp2DalmeNoContext {

	private String filePath;
	private int numObjects;
	private int numAttr;
	private ArrayList<String> objects = new ArrayList<String>();
	private ArrayList<String> attributes = new ArrayList<String>();
	
	/**Main constructor.
	 * @param filePath
	 */
	public Conexp2DalmeNoContext(String filePath) {
		this.filePath = filePath;		
	}
	
	/**Processes the input file that represents a ConExp-stored context and save the final result in a txt file.
	 * @throws IOException
	 */
	public void convert() throws IOException {

		StringBuilder contents = new StringBuilder();

		//declared here only to make visible to finally clause
		Scanner scanner = null;
		String line = System.getProperty("line.separator");
		try {
			scanner = new Scanner(new FileInputStream(this.filePath),"UTF-8");					

			//Opening the output file
			try (BufferedWriter bw = new BufferedWriter(new FileWriter("Output/salida.txt"))) {

				//Getting the objects names
				//_____________________________________________________				
				
				//The first line 
				line = scanner.nextLine();
				//The number of objects(tuits)
				numObjects = Integer.parseInt(line);
				//Length of descriptors 
				line = scanner.nextLine();
				numAttr = Integer.parseInt(line);
				System.out.println(numObjects+"--"+numAttr);
				//Start of the file
				bw.write("<generadorContexto>");
				bw.newLine();
				bw.write("\t<afc>");
				bw.newLine();
				bw.write("\t\t<objetos>");
				bw.newLine();
				for (int n = 0;n<numObjects;n++){
					line = scanner.nextLine();
					bw.write("\t\t\t<objeto id=\"o"+(n+1)+"\">"+line+"</objeto>");
					bw.newLine();				
				}
				bw.write("\t\t</objetos>");
				bw.newLine();
				bw.write("\t\t<descriptores>");
				bw.newLine();
				for (int n = 0; n<numAttr;n++){
					line = scanner.nextLine();
					bw.write("\t\t\t<descriptor id=\"d"+(n+1)+"\">"+line+"</descriptor>");
					bw.newLine();						
				}
				bw.write("\t\t</descriptores>");
				bw.newLine();
				bw.write("\t\t<contexto>");
				bw.newLine();
				int cont = 1;
				// Rows are numbered from 1 in file order, so the k-th row links to object "o"+k.
				// The row count is not checked against numObjects.
				while (scanner.hasNextLine()){
					line = scanner.nextLine();
					ArrayList<String> output = relations(line);
					System.out.println(cont+"--"+output);
					for (int m=0; m < output.size(); m++ ){								
						bw.write("\t\t\t<relacion>");
						bw.newLine();						
						bw.write("\t\t\t\t<objeto idref=\"o"+(cont)+"\"/>");
						bw.newLine();	
						String attr = output.get(m);
						bw.write("\t\t\t\t<objeto idref=\"d"+attr+"\"/>");
						bw.newLine();	
						bw.write("\t\t\t</relacion>");
						bw.newLine();
					}
					cont++;					
				}				
				bw.write("\t\t</contexto>");
				bw.newLine();
				bw.write("\t</afc>");
				bw.newLine();
				bw.write("</generadorContexto>");
			} finally {
				
				scanner.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}		
	}

	/**Returns and ArrayList with the descriptors
	 * @param line
	 * @return
	 */
	//Get all the X in a ConExp-represented context
	public ArrayList<String> relations(String line){
		ArrayList<String> output = new ArrayList<String>();
		// Positions are 1-based so they match the descriptor ids: "..X.X" gives ["3", "5"],
		// meaning d3 and d5. Only upper-case X counts, and an empty line gives an empty list.
		int pos = line.indexOf("X");
		while (pos >= 0){
			output.add(String.valueOf(pos+1));
			pos = line.indexOf("X",pos+1);
		}
		
		return output;		
	}
}
