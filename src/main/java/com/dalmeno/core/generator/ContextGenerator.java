/*
 * Turns an object-by-attribute matrix into a concept lattice and then into labelled clusters. The
 * constructor runs a fixed pipeline: one SimpleEntity per object and per attribute, an incidence
 * relationship for each matrix cell equal to 1, a FormalContext built from those relationships,
 * and a lattice that LatticeGenerator builds and gives stability values. Callers then filter
 * concepts by stability with reduceLatticeWRTStability and pass the result to createClusters.
 * createClusters maps entity ids back to the objects and attributes arrays by index.
 */
package com.dalmeno.core.generator;

import com.dalmeno.core.formalEntities.ComplexEntity;
import com.dalmeno.core.formalEntities.FormalConcept;
import com.dalmeno.core.formalEntities.FormalContext;
import com.dalmeno.core.formalEntities.IncidenceRelationship;
import com.dalmeno.core.formalEntities.Lattice;
import com.dalmeno.core.formalEntities.SimpleEntity;
import com.test.replab.RepLabResult;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.la4j.matrix.sparse.CRSMatrix;

public class ContextGenerator implements Serializable {

    /**
     * Entity ids are positions in these arrays. transformObjectSet and transformAttributeSet read
     * names back by id, so row n of finalMatrix must describe objects[n] and column m must
     * describe attributes[m].
     */
    private final String[] objects;
    private final String[] attributes;
    private final CRSMatrix finalMatrix;

    ArrayList<SimpleEntity> objectList;
    ArrayList<SimpleEntity> attributesList;
    ArrayList<IncidenceRelationship> relationships;
    FormalContext formalContext;
    LatticeGenerator latticeGenerator;
    Lattice lattice;

    public Lattice getLattice() {
        return lattice;
    }

    public ContextGenerator(String[] objects, String[] atributos, CRSMatrix finalMatrix) {
        this.objects = objects;
        this.attributes = atributos;
        this.finalMatrix = finalMatrix;

        //Creo la lista de objetos y atributos que serán elementos del futuro contexto formal
        generateObjects();
        generateAttributes();
        // Must follow the two list builders, since relationships index objectList and
        // attributesList by row and column; the lattice step in turn needs formalContext.
        generateFormalContext();
        generateLattice();
    }

    private void generateObjects() {
        objectList = new ArrayList<>();
        for (int n = 0; n < objects.length; n++) {
            SimpleEntity o = new SimpleEntity(n);
            objectList.add(o);
        }
    }

    private void generateAttributes() {
        attributesList = new ArrayList<>();
        for (int n = 0; n < attributes.length; n++) {
            SimpleEntity a = new SimpleEntity(n);
            attributesList.add(a);
        }
    }

    private void generateFormalContext() {
        relationships = new ArrayList<>();
        System.out.println("Generando la relaciones OBJETO-ATRIBUTO ...");
        for (int n = 0; n < objects.length; n++) {
            for (int m = 0; m < attributes.length; m++) {
                // Only cells exactly equal to 1 become relationships; values such as 0, 0.5 or 2
                // leave the pair unrelated.
                if (finalMatrix.get(n, m) == 1) {
                    relationships.add(new IncidenceRelationship(objectList.get(n), attributesList.get(m)));
                }
            }
        }

        System.out.println("Generando el CONTEXTO FORMAL ...");
        formalContext = new FormalContext();
        relationships.stream().forEach(relationship -> formalContext.addRelationship(relationship));

        System.out.println("Creo un LATTICE GENERATOR ...");
    }

    private void generateLattice() {
        latticeGenerator = new LatticeGenerator(formalContext, objects, attributes);
        // Elapsed time is measured in milliseconds around lattice construction only; the stability
        // pass below is not included.
        double tiempoInicio = System.currentTimeMillis();
        lattice = latticeGenerator.generateLattice();
        double tiempoFin = System.currentTimeMillis();
        double tiempo = tiempoFin - tiempoInicio;
        System.out.println("Reticulo obtenido --------");
        System.out.println(objectList.size() + "\t" + attributesList.size() + "\t" + relationships.size() + "\t" + lattice.getLattice().size() + "\t" + tiempo);
        System.out.println("Numero de conceptos: " + lattice.getLattice().size() + "\tTiempo: " + tiempo);
        System.out.println("calculo de la estabilidad -- START");
        // Stability is computed here so the filters can read it; concepts the stability pass never
        // reaches keep a null value.
        latticeGenerator.calculateStability(lattice);
        System.out.println("calculo de la estabilidad -- FINISHED");
    }

    public ArrayList<FormalConcept> reduceLatticeWRTStability(double stabilityValue) {
        ArrayList<FormalConcept> lista = new ArrayList<>();
        // compareTo returns 1 only when the concept's stability is larger, so the threshold itself
        // is excluded: with 0.5, a concept at 0.5000 is dropped and one at 0.7500 is kept.
        lattice.getLattice().stream()
                .map(concepto -> {
                    // Missing stability is stored as zero on the concept itself, so this call
                    // changes the lattice.
                    if (concepto.getIntensionalStability() == null) {
                        concepto.setIntensionalStability(BigDecimal.ZERO);
                    }
                    return concepto;
                })
                .filter(concepto -> concepto.getIntensionalStability().compareTo(new BigDecimal(stabilityValue)) >= 1)
                .forEach(concepto -> lista.add(concepto));
        return lista;
    }

    /**
     * Same filter, applied to a lattice passed in rather than the one built by the constructor.
     */
    public ArrayList<FormalConcept> reduceLatticeWRTStability(double stabilityValue, Lattice lattice) {
        ArrayList<FormalConcept> lista = new ArrayList<>();
        lattice.getLattice().stream()
                .map(concepto -> {
                    if (concepto.getIntensionalStability() == null) {
                        concepto.setIntensionalStability(BigDecimal.ZERO);
                    }
                    return concepto;
                })
                .filter(concepto -> concepto.getIntensionalStability().compareTo(new BigDecimal(stabilityValue)) >= 1)
                .forEach(concepto -> lista.add(concepto));
        return lista;
    }

    /**
     * Walks clusterList in order and turns each concept into a result named by its intent. The
     * result holds the extent objects that are neither in a selected strict subconcept nor already
     * given to an earlier cluster.
     */
    public ArrayList<RepLabResult> createClusters(ArrayList<FormalConcept> clusterList) {
        ArrayList<String> asignedList = new ArrayList<>();
        ArrayList<RepLabResult> finalList = new ArrayList<>();
        clusterList.stream().forEach(concept -> {
            RepLabResult rlr = new RepLabResult();
            ArrayList<FormalConcept> subconceptList = getDownset(concept);
            ArrayList<SimpleEntity> toRemoveList = new ArrayList<>();

            // Every object that also lies in a strict subconcept present in clusterList is held
            // back; e.g. extent {1,2,3} with a selected subconcept of extent {2} keeps only 1 and
            // 3.
            subconceptList.stream()
                    .filter(subconcept -> clusterList.contains(subconcept))
                    .forEach(subconcept -> {
                        ComplexEntity conceptExtension = concept.getExtension();
                        ComplexEntity subconceptExtension = subconcept.getExtension();
                        for (int j = 0; j < conceptExtension.size(); j++) {
                            SimpleEntity element = conceptExtension.getElements().get(j);
                            if (subconceptExtension.getElements().contains(element) && !toRemoveList.contains(element)) {
                                toRemoveList.add(element);
                            }
                        }
                    });
            // Objects already placed in an earlier cluster are skipped too, so results depend on
            // list order; a concept left with no objects yields no result.
            ArrayList<String> el = transformObjectSet(concept, toRemoveList, asignedList);
            if (el.size() > 0) {
                rlr.setClusterName(transformAttributeSet(concept));
                rlr.setClusterElements(transformObjectSet(concept, toRemoveList, asignedList));
                // Original size is the full extent count, before any removal.
                rlr.setOriginalSize(concept.getExtension().size());
                finalList.add(rlr);
                // Recording the names here makes later concepts in the list skip them.
                el.stream().filter(el1 -> !asignedList.contains(el1))
                        .forEach(el1 -> asignedList.add(el1));
            }
        });

        return finalList;
    }

    private ArrayList<String> transformObjectSet(FormalConcept c, ArrayList<SimpleEntity> aEliminar, ArrayList<String> asignados) {
        ArrayList<String> salida = new ArrayList<>();
        ComplexEntity extension = c.getExtension();
        for (int n = 0; n < extension.getElements().size(); n++) {
            // The entity id is used directly as an index into objects.
            if (!aEliminar.contains(extension.getElements().get(n)) && !asignados.contains(objects[extension.getElements().get(n).getId()])) {
                salida.add(objects[extension.getElements().get(n).getId()]);
            }
        }
        return salida;
    }

    /**
     * Produces e.g. "[ -- red -- round]" for intent {red, round}, and "[]" for an empty intent.
     */
    private String transformAttributeSet(FormalConcept c) {
        String sal = "[";
        ComplexEntity intension = c.getIntension();
        for (int n = 0; n < intension.getElements().size(); n++) {
            sal = sal + " -- " + attributes[intension.getElements().get(n).getId()];
        }

        sal = sal + "]";
        return sal;
    }

    private ArrayList<FormalConcept> getDownset(FormalConcept concept) {
        ArrayList<FormalConcept> salida = new ArrayList<>();
        for (int n = 0; n < lattice.getLattice().size(); n++) {
            FormalConcept c2 = lattice.getLattice().get(n);
            // Excluding the concept itself leaves only strict subconcepts.
            if (c2.isSubConcept(concept) && !c2.equals(concept)) {
                salida.add(c2);
            }
        }
        return salida;
    }
}
