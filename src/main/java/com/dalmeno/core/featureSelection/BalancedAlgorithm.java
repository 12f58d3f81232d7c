/*
 * Reduces a formal context, a 0/1 CRSMatrix of objects by attributes, to a smaller attribute set
 * chosen by frequency. loadData fills it from a text context file or from an object-to-attributes
 * map, and loadFrequencies must then store column counts before balancedAlgorithm runs. That
 * method keeps very frequent attributes, drops rare ones and greedily picks the most frequent
 * remaining one, mutating workMatrix and frequenciesWorkList. generateNewMatrix then projects the
 * original matrix onto the picks, and saveResults writes it in the same text layout the file
 * loader reads.
 */
package com.dalmeno.core.featureSelection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.la4j.matrix.sparse.CRSMatrix;

public class BalancedAlgorithm {
    private String originalFormalContextFilePath;
    private String reducedFormalContextFilePath;
    /**
     * Both bounds are percentages of numObjects; balancedAlgorithm turns them into integer object
     * counts.
     */
    private double lowerBound=0.1;
    private double upperBound =25;

    private String[] objects;//objetos
    private String[] attributes;// atributos de entrada
    private String[] finalAttributes; //atributos finales

    private int[] frequenciesList; //lista con las frecuencias de todos los atributos
    /**
     * Copy of frequenciesList that balancedAlgorithm consumes: -1 marks a selected attribute, -2
     * or less an eliminated one, and other values count objects holding the attribute whose rows
     * no greedy pick has cleared yet.
     */
    private int[] frequenciesWorkList;//lista de trabajo con frecuencia.
    private CRSMatrix originalMatrix; //contexto formal original
    /**
     * Starts equal to originalMatrix; balancedAlgorithm clears cells as attributes are picked, and
     * only loadData resets it.
     */
    private CRSMatrix workMatrix;// matriz utilizada en el algoritmo para ir simplificando
    private CRSMatrix matrizFinal; //matriz con el contexto formal resultante
    private int numObjects;//numero de objetos del contexto formal.
    private int numAttr;//numero de atributos del contexto formal original
    /**
     * Indices into attributes of the chosen attributes, in the order they were chosen; this order
     * becomes the column order of matrizFinal.
     */
    private ArrayList<Integer> conjAttr;

    /**
     * Histogram from frequency to number of attributes with it, both kept as decimal strings.
     */
    private HashMap<String,String> dist;

    public String[] getObjects() {
        return objects;
    }

    public void setObjects(String[] objects) {
        this.objects = objects;
    }

    public CRSMatrix getFinalMatrix() {
        return matrizFinal;
    }

    public void setFinalMatrix(CRSMatrix finalMatrix) {
        this.matrizFinal = finalMatrix;
    }

    public String[] getFinalAttributes() {
        return finalAttributes;
    }

    public void setFinalAttributes(String[] finalAttributes) {
        this.finalAttributes = finalAttributes;
    }

    /**
     * reducedFormalContextFilePath is used as a prefix for the output file name, and
     * originalFormalContextFilePath is read by the no-argument loadData.
     */
    public BalancedAlgorithm(String reducedFormalContextFilePath, String originalFormalContextFilePath, double lowerBound, double upperBound) {
        this.originalFormalContextFilePath = originalFormalContextFilePath;
        this.reducedFormalContextFilePath = reducedFormalContextFilePath;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public BalancedAlgorithm(double lowerBound, double upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }


    /**
     * Reads the file as UTF-8: a header line and a blank line are skipped, then come the object
     * count, the attribute count, a skipped line, the object names, the attribute names and one
     * row per object. A missing file is printed and rethrown.
     */
    public void loadData() throws IOException {
        StringBuilder sb = new StringBuilder();
        String line = System.getProperty("line.separator");
        try {
            BufferedReader scanner = new BufferedReader(new InputStreamReader( new FileInputStream(originalFormalContextFilePath), "UTF-8" ));
            try {
                String st = "";
                line = scanner.readLine();
                line = scanner.readLine();
                line = scanner.readLine();
                numObjects = Integer.parseInt(line);
                line = scanner.readLine();
                numAttr = Integer.parseInt(line);
                line = scanner.readLine();

                objects = new String[numObjects];
                attributes = new String[numAttr];

                System.out.println("#Objetos: " + numObjects + "-- #Atributos: " + numAttr);

                for (int n = 0; n < numObjects; n++) {
                    line = scanner.readLine();
                    objects[n] = line;
                }
                for (int n = 0; n < numAttr; n++) {
                    line = scanner.readLine();
                    attributes[n] = line;
                }

                originalMatrix = new CRSMatrix(numObjects, numAttr);
                workMatrix = new CRSMatrix(numObjects, numAttr);
                frequenciesList = new int[numAttr];
                frequenciesWorkList= new int[numAttr];
                int cont=0;
                // Each remaining line becomes the row with index cont, in file order, through
                // relations.
                while ((st = scanner.readLine()) != null) {
                    this.relations(st, cont);
                    cont++;
                }
                System.out.println("Matrix loaded");
            } finally {
                scanner.close();
            }
        }catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Carga los datos del algoritmo optimizado.
     *
     * @param numObjects
     * @param numAttr
     * @param contextMap
     * @throws IOException
     */

    public void loadData(int numObjects, int numAttr, HashMap<String, List<String>> contextMap, ArrayList<String> attributeGlobalList) throws IOException {
        // Fills the same fields from memory: object names come from contextMap keys and attribute
        // names from attributeGlobalList, whose positions become column indices. Frequencies are
        // not computed here.
        this.numObjects = numObjects;
        this.numAttr = numAttr;

        this.objects = new String[numObjects];
        this.attributes = new String[numAttr];

        System.out.println("#Objetos: " + numObjects + "-- #Atributos: " + numAttr);

        int n = 0;

        for (Map.Entry<String, List<String>> entry : contextMap.entrySet()) {
            this.objects[n] = entry.getKey();
            n++;
        }

        n = 0;

        for (String attribute : attributeGlobalList) {
            this.attributes[n] = attribute;
            n++;
        }

        originalMatrix = new CRSMatrix(this.numObjects, this.numAttr);
        workMatrix = new CRSMatrix(this.numObjects, this.numAttr);
        frequenciesList = new int[this.numAttr];
        frequenciesWorkList= new int[this.numAttr];

        int indexObject = 0;

        // Walks contextMap in the same iteration order as the name loop above, so row indexObject
        // lines up with objects[indexObject].
        for (Map.Entry<String, List<String>> entry : contextMap.entrySet()) {
            List<String> entryAttributes = entry.getValue();

            for (String entryAttribute : entryAttributes) {
                // Each attribute name maps to its first position in attributeGlobalList; a name
                // repeated in one object's list just sets the same cell again.
                int indexAttribute = attributeGlobalList.indexOf(entryAttribute);
                originalMatrix.set(indexObject, indexAttribute, 1);
                workMatrix.set(indexObject, indexAttribute, 1);
            }

            indexObject += 1;
        }

        System.out.println("Matrix loaded");
    }

    /**
     * Rebuilds row objIndex from one context line: the row is zeroed, then the character position
     * of each X is taken as the attribute column, so ".X.X" sets columns 1 and 3.
     */
    private void relations(String line, int objIndex){
        for(int n=0;n<numAttr;n++){
            originalMatrix.set(objIndex,n,0);
            workMatrix.set(objIndex,n,0);
        }
        int pos = line.indexOf("X");
        while (pos >= 0) {
            originalMatrix.set(objIndex,pos,1);
            workMatrix.set(objIndex,pos,1);
            pos = line.indexOf("X", pos + 1);
        }
    }

    /**
     * Stores each attribute's column sum from originalMatrix in both frequency arrays, which also
     * restores frequenciesWorkList after a run of balancedAlgorithm.
     */
    public void loadFrequencies(){

        for (int n=0;n<numAttr;n++){
            int freq = frecAttributo(n);
            frequenciesList[n]=freq;
            frequenciesWorkList[n]=freq;

        }
    }
    private int frecAttributo(int attrIndex){
        return (int) this.originalMatrix.getColumn(attrIndex).sum();
    }
    /**
     * Counts how many attributes share each frequency, so frequencies [3, 1, 3] give {"3"="2",
     * "1"="1"}. It reads frequenciesList, so loadFrequencies must run first.
     */
    public void distribution(){
        dist = new HashMap<String,String>();
        Arrays.stream(frequenciesList).forEach(key -> {
            if (dist.containsKey(String.valueOf(key))){
                int valueOld = Integer.parseInt(dist.get(String.valueOf(key)));
                int newValue = valueOld+1;
                dist.put(String.valueOf(key), String.valueOf(newValue));
            }else{
                dist.put(String.valueOf(key), String.valueOf(1));
            }
        });

    }
    public void showDistribution(){
        // The parallel stream prints the histogram lines in no fixed order.
        dist.keySet().stream().parallel().forEach(key -> System.out.println("Terms with freq "+ key +"= " + dist.get(key)));

    }
    /**
     * Selects attributes in two phases over frequenciesWorkList and workMatrix, which it mutates,
     * so repeating it needs loadData and loadFrequencies again to start from the full context.
     */
    public void balancedAlgorithm(){
        conjAttr = new ArrayList<>();
        int seleccionados=0;
        int eliminados=0;
        // Bounds become object counts truncated toward zero: with 1000 objects, upperBound 25 and
        // lowerBound 1 give limSup 250 and limInf 10.
        int limSup=(int) (numObjects*upperBound/100);
        int limInf=(int) (numObjects*lowerBound/100);
        System.out.println("Limite superior (Mantengo el atributo) > Frecuencia. Aparece al menos en "+limSup+" Tweets de "+numObjects);
        System.out.println("Limite inferior (Elimino el atributo) < Frecuencia. Aparece como maximo en "+limInf+" Tweets de "+numObjects);
        for (int n=0;n<frequenciesWorkList.length;n++){
            // First phase: an attribute on more than limSup objects is selected outright and
            // removed from its own column only, so it does not lower other attributes' counts. One
            // on fewer than limInf is marked eliminated. A count exactly equal to a bound falls in
            // neither case.
            if (frequenciesWorkList[n]>limSup){
                //el atributo supera el limite superior. se selecciona a priori
                conjAttr.add(n);
                frequenciesWorkList[n]=-1;
                seleccionados++;
                ArrayList<Integer> listaObjetos = obtainObjects(n);
                for (Integer listaObjeto : listaObjetos) {
                    workMatrix.set(listaObjeto, n, 0);
                }

            }else if(frequenciesWorkList[n]<limInf && frequenciesWorkList[n]>=0){
                // el atributo no llega al limite inferior. se elimina
                frequenciesWorkList[n]=-2;
                eliminados++;
            }
        }
        System.out.println("Numero de atributos seleccionados por defecto (> limSup): "+seleccionados);
        System.out.println("Numero de atributos eliminados por defecto (<limInf): "+eliminados);

        boolean terminar=false; //cuando no se seleccionen mas atributos se termina el algoritmo
        //se busca el atributo de mayor frecuencia, y se selecciona
        while(!terminar){
            // Second phase: each pass takes the candidate with the highest positive working count,
            // clears the whole workMatrix row of every object that still has it and subtracts one
            // from each other attribute on those rows. The loop ends once no unmarked attribute
            // remains on an uncleared row; eliminated ones only drift further below -2, so they
            // are never picked.
            int indiceMayor=mayorFrec();
            if (indiceMayor>=0){
                conjAttr.add(indiceMayor);
                frequenciesWorkList[indiceMayor]=-1;
                seleccionados++;
                //calculo los objetos que tienen este atributo.
                ArrayList<Integer> listaObjetos = obtainObjects(indiceMayor);
                //quito los atributos de los objetos.
                for (Integer listaObjeto : listaObjetos) {
                    // Clearing the selected attribute's own cell too leaves its column empty, so
                    // later row clears never reach it and its -1 mark is never decremented.
                    for (int m = 0; m < numAttr; m++) {
                        if(workMatrix.get(listaObjeto, m)==1){
                            workMatrix.set(listaObjeto,m,0);
                            if (m!=indiceMayor)
                                // quto la frecuencia, siempre que no sea el atributo original.
                                frequenciesWorkList[m]=frequenciesWorkList[m]-1;
                        }
                    }
                }
            }else{
                terminar=true;
            }

        }
        System.out.println("Numero de atributos finalmente seleccionados para generar el reticulo es:"+conjAttr.size()+":"+seleccionados);

    }

    /**
     * Performs the same steps as balancedAlgorithm on the same fields.
     */
    public void balancedAlgorithm2(){
        conjAttr = new ArrayList<>();
        int seleccionados=0;
        int eliminados=0;
        int limSup=(int) (numObjects*upperBound/100);
        int limInf=(int) (numObjects*lowerBound/100);
        System.out.println("Limite superior (Mantengo el atributo) > Frecuencia. Aparece al menos en "+limSup+" Tweets de "+numObjects);
        System.out.println("Limite inferior (Elimino el atributo) < Frecuencia. Aparece como maximo en "+limInf+" Tweets de "+numObjects);
        for (int n=0;n<frequenciesWorkList.length;n++){
            if (frequenciesWorkList[n]>limSup){
                //el atributo supera el limite superior. se selecciona a priori
                conjAttr.add(n);
                frequenciesWorkList[n]=-1;
                seleccionados++;
                ArrayList<Integer> listaObjetos = obtainObjects(n);
                for (Integer listaObjeto : listaObjetos) {
                    workMatrix.set(listaObjeto, n, 0);
                }

            }else if(frequenciesWorkList[n]<limInf && frequenciesWorkList[n]>=0){
                // el atributo no llega al limite inferior. se elimina
                frequenciesWorkList[n]=-2;
                eliminados++;
            }
        }
        System.out.println("Numero de atributos seleccionados por defecto (> limSup): "+seleccionados);
        System.out.println("Numero de atributos eliminados por defecto (<limInf): "+eliminados);

        boolean terminar=false; //cuando no se seleccionen mas atributos se termina el algoritmo
        //se busca el atributo de mayor frecuencia, y se selecciona
        while(!terminar){
            int indiceMayor=mayorFrec();
            if (indiceMayor>=0){
                conjAttr.add(indiceMayor);
                frequenciesWorkList[indiceMayor]=-1;
                seleccionados++;
                //calculo los objetos que tienen este atributo.
                ArrayList<Integer> listaObjetos = obtainObjects(indiceMayor);
                //quito los atributos de los objetos.
                for (Integer listaObjeto : listaObjetos) {
                    for (int m = 0; m < numAttr; m++) {
                        if(workMatrix.get(listaObjeto, m)==1){
                            workMatrix.set(listaObjeto,m,0);
                            if (m!=indiceMayor)
                                // quto la frecuencia, siempre que no sea el atributo original.
                                frequenciesWorkList[m]=frequenciesWorkList[m]-1;
                        }
                    }
                }
            }else{
                terminar=true;
            }

        }
        System.out.println("Numero de atributos finalmente seleccionados para generar el reticulo es:"+conjAttr.size()+":"+seleccionados);

    }

    /**
     * Returns the index of the largest strictly positive working count, the lowest index on ties
     * because of the strict comparison, or -1 when none is positive, which stops the greedy loop.
     */
    private int mayorFrec(){
        int mayor=0;
        int indice=-1;
        for (int n=0;n<frequenciesWorkList.length;n++){
            if (frequenciesWorkList[n]>mayor){
                mayor=frequenciesWorkList[n];
                indice=n;
            }
        }

        return indice;
    }

    /**
     * Lists the rows that still hold attrIndex in workMatrix, not in originalMatrix, so cells
     * cleared by earlier picks are left out.
     */
    private ArrayList<Integer> obtainObjects(int indiceAttr){
        ArrayList<Integer> listaObjetos = new ArrayList<Integer>();
        for (int n=0;n<numObjects;n++){
            if (workMatrix.get(n,indiceAttr)==1){
                listaObjetos.add(n);
            }
        }
        return listaObjetos;
    }


    /**
     * Prints each selected attribute with its count from frequenciesList, the original column sum,
     * not the reduced working count.
     */
    public void showSelected(){
        System.out.println("<------------ATRIBUTOS SELECCIONADOS: "+conjAttr.size()+"--------------->");
        conjAttr.stream().forEach(conjAttr1 -> System.out.println(""+attributes[conjAttr1]+" == "+frequenciesList[conjAttr1]));
    }


    /**
     * Needs balancedAlgorithm first, since conjAttr is created there. Column n of matrizFinal
     * holds attribute conjAttr.get(n), filled from originalMatrix, so each object keeps every
     * selected attribute it had, including cells the algorithm cleared in workMatrix.
     */
    public void generateNewMatrix(){
        finalAttributes = new String[conjAttr.size()];
        for (int n=0;n<conjAttr.size();n++)
            finalAttributes[n]=attributes[conjAttr.get(n)];

        matrizFinal = new CRSMatrix(objects.length,finalAttributes.length);
        matrizFinal.add(0);
        for (int n=0;n<objects.length;n++){
            for (Integer conjAttr1 : conjAttr) {
                if (originalMatrix.get(n, conjAttr1) == 1) {
                    String attrCad = attributes[conjAttr1];
                    // The column is found by name, as the first match in finalAttributes, so it
                    // equals the selection position when names are distinct.
                    int indexNew = Arrays.asList(finalAttributes).indexOf(attrCad);
                    matrizFinal.set(n, indexNew, 1);
                }
            }
        }
    }
    public void saveResults(){
        // "salida.cxt" is appended straight to reducedFormalContextFilePath with no separator
        // added. Write errors are printed, not thrown.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(reducedFormalContextFilePath + "salida.cxt"))) {
            // Writes the layout loadData reads: "B", a blank line, the object and attribute
            // counts, a blank line, the names, then one row per object with X for 1 and . for 0.
            bw.write("B");
            bw.newLine();
            bw.newLine();
            bw.write(String.valueOf(objects.length));
            bw.newLine();
            bw.write(String.valueOf(finalAttributes.length));
            bw.newLine();
            bw.newLine();
            for(int n=0;n<objects.length;n++){
                bw.write(objects[n]);
                bw.newLine();
            }
            for(int n=0;n<finalAttributes.length;n++){
                bw.write(finalAttributes[n]);
                bw.newLine();
            }
            for (int n=0;n<objects.length;n++){
                for(int m=0;m<finalAttributes.length;m++){
                    if(matrizFinal.get(n,m)==1){
                        bw.write("X");
                    }else{
                        bw.write(".");
                    }
                }
                bw.newLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes lattice verbatim to fileName, replacing any existing content; closing the
     * BufferedWriter also closes fw. Errors are printed, not thrown.
     */
    public void saveLattice(String fileName, String lattice) {
        try {
            FileWriter fw = new FileWriter(fileName);
            System.out.println("creando el writer");
            try (BufferedWriter bw = new BufferedWriter(fw)) {
                bw.write(lattice);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
