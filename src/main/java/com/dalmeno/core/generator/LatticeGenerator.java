/*
 * Builds the concept lattice of a FormalContext from the top down and computes a stability value
 * for each concept. generateLattice starts from the concept whose extent is every context object
 * and expands breadth-first. For each concept, findLowerNeighbours closes the current intent
 * extended by each missing attribute, and pruneNeighbours keeps the maximal results. New concepts
 * join both the lattice and the next level while parent and child links are recorded.
 * calculateStability relies on those links, so it must run on a lattice built here.
 */
package com.dalmeno.core.generator;

import com.dalmeno.core.formalEntities.ComplexEntity;
import com.dalmeno.core.formalEntities.FormalConcept;
import com.dalmeno.core.formalEntities.FormalContext;
import com.dalmeno.core.formalEntities.Lattice;
import com.dalmeno.core.formalEntities.SimpleEntity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;

public class LatticeGenerator implements Serializable {

    private FormalContext context;
    private String[] objects;
    private String[] attributes;
    /**
     * Type flags for primaOperator: OBJECT derives the shared attributes of an object list,
     * ATTRIBUTE the shared objects of an attribute list.
     */
    final int OBJECT = 1;
    final int ATTRIBUTE = 2;

    /**
     * Leaves objects and attributes null, and generateLattice passes them to the Lattice as they
     * are.
     */
    public LatticeGenerator(FormalContext context) {
        this.context = context;
    }

    public LatticeGenerator(FormalContext context, String[] objects, String[] attributes) {
        this.context = context;
        this.objects = objects;
        this.attributes = attributes;
    }

    public Lattice generateLattice() {
        Lattice lattice = new Lattice(objects, attributes);
        FormalConcept concept = new FormalConcept();
        ComplexEntity extension = new ComplexEntity();
        ComplexEntity intension = new ComplexEntity();
        // The top concept's extent is all objects and its intent is their common attributes, which
        // is empty unless some attribute holds for every object.
        extension.setElements(context.getContextObjects());
        // El nodo TOP del reticulo
        intension.setElements(primaOperator(context.getContextObjects(), OBJECT));
        concept.setExtension(extension);
        concept.setIntension(intension);

        lattice.addFormalConcept(concept);
        ArrayList<FormalConcept> currentLevel = new ArrayList<>();
        currentLevel.add(concept);

        // Breadth-first loop: each pass expands only concepts first found in the previous pass and
        // ends when a pass finds nothing new, so a concept reached from several parents is
        // expanded once.
        int level = 0;
        while (currentLevel.size() > 0) {
            System.out.println("Generando nivel: " + level);
            ArrayList<FormalConcept> nextLevel = new ArrayList<>();
            for (int n = 0; n < currentLevel.size(); n++) {
                FormalConcept currentConcept = currentLevel.get(n);
                ArrayList<FormalConcept> vecinos = findLowerNeighbours(currentConcept);

                // Progress output: a newline for every hundredth concept, a dot otherwise.
                if ((n % 100) == 0) {
                    System.out.println();
                } else {
                    System.out.print(".");
                }
                vecinos.stream()
                        .map(vecino -> {
                            // The child link is added for every neighbour before the containment
                            // check; the parent is looked up by id from the lattice.
                            lattice.getFormalConcept(currentConcept.getId()).addChildren(vecino);
                            return vecino;
                        })
                        .forEach(vecino -> {
                            // Whether a neighbour is new depends on Lattice.contains; a known one
                            // only gets an extra parent on its stored copy and is not queued
                            // again.
                            if (!lattice.contains(vecino)) {
                                lattice.addFormalConcept(vecino);
                                nextLevel.add(vecino);
                                vecino.addParent(lattice.getFormalConcept(currentConcept.getId()));
                            } else {
                                FormalConcept c1 = lattice.getFormalConcept(vecino.getId());
                                c1.addParent(lattice.getFormalConcept(currentConcept.getId()));
                            }
                        });
            }

            System.out.println();

            level++;
            currentLevel = nextLevel;
        }

        return lattice;
    }

    /**
     * For a concept with intent B, each attribute m outside B gives a candidate whose extent is
     * the objects having all of B plus m and whose intent is their common attributes. With
     * attributes {a,b,c} and B = {a}, candidates come from {a,b} and {a,c}; if both close to the
     * same concept, the contains check keeps one.
     */
    private ArrayList<FormalConcept> findLowerNeighbours(FormalConcept targetConcept) {
        ArrayList<FormalConcept> candidatos = new ArrayList<>();
        ComplexEntity targetIntension = targetConcept.getIntension();
        ArrayList<SimpleEntity> attributeSet = context.getContextAttributes();
        // The intent is drawn from the context attributes, so this symmetric difference is just
        // the attributes not in the intent.
        ArrayList<SimpleEntity> differenceSet = differenceSet(attributeSet, targetIntension.getElements());
        differenceSet.stream()
                .map(attribute -> {
                    ArrayList<SimpleEntity> aux = new ArrayList<>();
                    aux.add(attribute);
                    return aux;
                })
                .map(aux -> union(targetIntension.getElements(), aux))
                .map(unionSet -> {
                    ComplexEntity newExtension = new ComplexEntity();
                    ComplexEntity newIntension = new ComplexEntity();
                    FormalConcept newConcept = new FormalConcept();
                    newExtension.setElements(primaOperator(unionSet, ATTRIBUTE));
                    newIntension.setElements(primaOperator(newExtension.getElements(), OBJECT));
                    newConcept.setExtension(newExtension);
                    newConcept.setIntension(newIntension);
                    return newConcept;
                })
                .filter(newConcept -> !candidatos.contains(newConcept))
                .forEach(newConcept -> {
                    candidatos.add(newConcept);
                });

        return pruneNeighbours(candidatos);
    }

    /**
     * Keeps a candidate unless another candidate is comparable to it and it is a subconcept of
     * that one, so only maximal candidates survive; both branches below apply that rule. With
     * candidate extents {1,2} and {1}, only {1,2} stays. Every ordered pair is checked, quadratic
     * in list size.
     */
    private ArrayList<FormalConcept> pruneNeighbours(ArrayList<FormalConcept> list) {
        ArrayList<FormalConcept> output = new ArrayList<>();
        for (int n = 0; n < list.size(); n++) { //Me quedo con los que no son subconcepto de otro candidato
            FormalConcept target = list.get(n); //Concepto a analizar
            boolean isComparable = false;
            boolean isGreaterFound = false;
            for (int m = 0; m < list.size(); m++) {
                FormalConcept conceptCompared = list.get(m);
                if (n != m && target.isComparable(conceptCompared)) { //Marco que no es incomparable
                    isComparable = true;
                    if (target.isSubConcept(conceptCompared)) {
                        isGreaterFound = true;
                    }
                }
            }
            if (!isComparable) {
                output.add(target);
            } else {
                if (!isGreaterFound) {
                    output.add(target);
                }
            }
        }

        return output;
    }

    /**
     * Folds the pairwise meet from the first concept onward; an empty list gives a new
     * FormalConcept, and a one-element list gives that element itself.
     */
    private FormalConcept meetOperator(ArrayList<FormalConcept> conceptSet) {
        FormalConcept output = new FormalConcept();
        if (conceptSet.size() > 0) {
            output = conceptSet.get(0);
            for (int n = 1; n < conceptSet.size(); n++) {
                output = meetOperator(output, conceptSet.get(n));
            }
        }

        return output;
    }

    /**
     * Meet: extents are intersected and intents united, then the intent is closed by deriving its
     * objects and their common attributes again. E.g. intents {a} and {b} become every attribute
     * shared by all objects having both a and b.
     */
    private FormalConcept meetOperator(FormalConcept c1, FormalConcept c2) {
        ComplexEntity extension1 = c1.getExtension();
        ComplexEntity intension1 = c1.getIntension();
        ComplexEntity extension2 = c2.getExtension();
        ComplexEntity intension2 = c2.getIntension();
        FormalConcept newConcept = new FormalConcept();
        ComplexEntity newExtension = newConcept.getExtension();
        ComplexEntity newIntension = newConcept.getIntension();
        newExtension.setElements(intersection(extension1.getElements(), extension2.getElements()));
        newIntension.setElements(union(intension1.getElements(), intension2.getElements()));
        newIntension.setElements(primaOperator(newIntension.getElements(), ATTRIBUTE));
        newIntension.setElements(primaOperator(newIntension.getElements(), OBJECT));
        newConcept.setExtension(newExtension);
        newConcept.setIntension(newIntension);

        return newConcept;
    }

    /**
     * Folds the pairwise join the same way meetOperator folds meets.
     */
    private FormalConcept joinOperator(ArrayList<FormalConcept> conceptSet) {
        FormalConcept output = new FormalConcept();
        if (conceptSet.size() > 0) {
            output = conceptSet.get(0);
            for (int n = 1; n < conceptSet.size(); n++) {
                output = joinOperator(output, conceptSet.get(n));
            }
        }

        return output;
    }

    /**
     * Join: extents are united and closed by taking their common attributes and then those
     * attributes' objects, while intents are intersected.
     */
    private FormalConcept joinOperator(FormalConcept c1, FormalConcept c2) {
        ComplexEntity extension1 = c1.getExtension();
        ComplexEntity intension1 = c1.getIntension();
        ComplexEntity extension2 = c2.getExtension();
        ComplexEntity intension2 = c2.getIntension();
        FormalConcept newConcept = new FormalConcept();
        ComplexEntity newExtension = newConcept.getExtension();
        ComplexEntity newIntension = newConcept.getIntension();
        newExtension.setElements(union(extension1.getElements(), extension2.getElements()));
        newExtension.setElements(primaOperator(newExtension.getElements(), OBJECT));
        newExtension.setElements(primaOperator(newExtension.getElements(), ATTRIBUTE));
        newIntension.setElements(intersection(intension1.getElements(), intension2.getElements()));
        newConcept.setExtension(newExtension);
        newConcept.setIntension(newIntension);

        return newConcept;
    }

    /**
     * Returns the elements of s2 absent from s1, followed by the elements of s1 absent from s2,
     * i.e. the symmetric difference in that order. For s1 = [a,b,c] and s2 = [b,d] the result is
     * [d,a,c].
     */
    private ArrayList<SimpleEntity> differenceSet(ArrayList<SimpleEntity> s1, ArrayList<SimpleEntity> s2) {
        ArrayList<SimpleEntity> toRemove = new ArrayList<>();        
        ArrayList<SimpleEntity> output = new ArrayList<>();
        
        s2.stream()
                .forEach(element -> {
                    if (s1.contains(element)) {
                        toRemove.add(element);
                    } else {
                        output.add(element);
                    }
                });

        s1.stream()
                .filter(se -> !toRemove.contains(se))
                .forEach(se -> output.add(se));
        return output;
    }

    /*  DOS simples, un parametro que sirve para saber si el conjunto que le
        llega es de objetos o de atributos.
        OBJECT: es un conjunto de objetos
        ATTRIBUTE: es un conjunto de atributos
     */
    private ArrayList<SimpleEntity> primaOperator(ArrayList<SimpleEntity> listOfEntities, int type) {
        ArrayList<SimpleEntity> output = new ArrayList<>();

        // Non-empty input starts from the first entity's related set and intersects it with each
        // further one, e.g. objects with attributes {a,b} and {b,c} give {b}. Empty input yields
        // the whole opposite side of the context, since nothing restricts it.
        if (listOfEntities.size() > 0) {
            if (type == OBJECT) { //SI pido los atributos de un conjunto de objetos
                SimpleEntity object = listOfEntities.get(0);
                output.addAll(context.getAttributesRelatedToObject(object));
                for (int n = 1; n < listOfEntities.size(); n++) {
                    object = listOfEntities.get(n);
                    ArrayList<SimpleEntity> aux = context.getAttributesRelatedToObject(object);
                    output = intersection(output, aux);
                }
            } else { //SI pido los objetos de un conjunto de atributos
                SimpleEntity attribute = listOfEntities.get(0);
                output.addAll(context.getObjectsRelatedToAttribute(attribute));
                for (int n = 1; n < listOfEntities.size(); n++) {
                    attribute = listOfEntities.get(n);
                    ArrayList<SimpleEntity> aux = context.getObjectsRelatedToAttribute(attribute);
                    output = intersection(output, aux);
                }
            }
        } else {
            if (type == OBJECT) {
                output = context.getContextAttributes();
            } else {
                output = context.getContextObjects();
            }
        }

        return output;
    }

    private ArrayList<SimpleEntity> intersection(ArrayList<SimpleEntity> set1, ArrayList<SimpleEntity> set2) {
        ArrayList<SimpleEntity> output = new ArrayList<>();
        ArrayList<SimpleEntity> aux;
        ArrayList<SimpleEntity> aux2;
        // Scans the shorter list and tests membership in the longer one, so the result follows the
        // shorter list's order; with equal sizes set1 is scanned.
        if (set1.size() <= set2.size()) {
            aux = set1;
            aux2 = set2;
        } else {
            aux = set2;
            aux2 = set1;
        }

        aux.stream()
                .filter(aux1 -> aux2.contains(aux1))
                .forEach(aux1 -> output.add(aux1));

        return output;
    }

    /**
     * Keeps set1 as it is, including any duplicates it holds, then appends the set2 elements not
     * yet present.
     */
    private ArrayList<SimpleEntity> union(ArrayList<SimpleEntity> set1, ArrayList<SimpleEntity> set2) {
        ArrayList<SimpleEntity> output = new ArrayList<>();
        set1.stream()
                .forEach(element -> output.add(element));
        set2.stream()
                .filter(element -> !output.contains(element))
                .forEach(element -> output.add(element));
        return output;
    }

    /**
     * Prints each entity on its own line.
     */
    private void pintaArrayList(ArrayList<SimpleEntity> list) {
        list.stream()
                .forEach(item -> System.out.println(item));
    }

    /**
     * Computes stability bottom-up. Each concept starts with 2^|extent| in subSets and with count
     * equal to its number of children. A concept is taken once all its children are taken; its
     * stability is its remaining subSets divided by 2^|extent|, and that remainder is subtracted
     * from every strict superconcept. Example: bottom {} gives 1/1 = 1.0000; {o1} gives (2-1)/2 =
     * 0.5000; a top {o1,o2} over {o1}, {o2} and {} gives (4-1-1-1)/4 = 0.2500.
     */
    public void calculateStability(Lattice l) {
        ArrayList<BigDecimal> subSets = new ArrayList<>();
        ArrayList<FormalConcept> lattice = l.getLattice();
        // count holds each concept's unprocessed children; countEliminados is 0 until the concept
        // is taken, then -1.
        int[] count = new int[lattice.size()];
        int[] countEliminados = new int[lattice.size()];
        BigDecimal[] stability = new BigDecimal[lattice.size()];

        for (int n = 0; n < lattice.size(); n++) {
            FormalConcept c = lattice.get(n);
            int numLowerNeigbors = c.getChildren().size();
            count[n] = numLowerNeigbors;
            countEliminados[n] = 0;
            int cardExtension = c.getExtension().size();
            BigDecimal valor = new BigDecimal(2);
            // DECIMAL128 keeps 34 significant digits, so 2^n is exact up to n = 112 and rounded
            // beyond that.
            subSets.add(valor.pow(cardExtension, MathContext.DECIMAL128));
            c.setOriginalSubSets(valor.pow(cardExtension, MathContext.DECIMAL128));
        }

        // Ends when every concept is marked; if none is ready while some remain, the loop stops
        // early and the untaken concepts keep no stability value.
        while (!terminar(countEliminados)) {
            int indexZeroCount = getConceptWithCountZero(count, countEliminados);
            if (indexZeroCount == -1) {
                System.out.println("APAÑO");
                break;
            }
            BigDecimal subSet = subSets.get(indexZeroCount);
            FormalConcept c = lattice.get(indexZeroCount);
            int cardExtension = c.getExtension().size();
            try {
                // Divides to scale 4 with HALF_UP rounding; if this throws, the concept is printed
                // and the method returns with the remaining concepts unset.
                stability[indexZeroCount] = subSet.divide(new BigDecimal(2).pow(cardExtension, MathContext.DECIMAL128), 4, RoundingMode.HALF_UP);
            } catch (ArithmeticException e) {
                System.out.println("La cago en el concepto" + c);
                System.out.println(subSet);
                System.out.println(new BigDecimal(2).pow(cardExtension, MathContext.DECIMAL128));
                System.out.println(e);
                return;
            }
            lattice.get(indexZeroCount).setIntensionalStability(stability[indexZeroCount]);
            lattice.get(indexZeroCount).setSubSets(subSet);
            // The remainder goes to every strict superconcept, but only direct parents have their
            // pending-child count lowered; the guard stops count from going below zero.
            ArrayList<Integer> upset = getUpset(lattice, indexZeroCount, countEliminados);
            for (int indexSuperconcept : upset) {
                BigDecimal subSetValueSelectedConcept = subSets.get(indexZeroCount);
                BigDecimal subSetValueSuperConcept = subSets.get(indexSuperconcept);
                subSets.set(indexSuperconcept, subSetValueSuperConcept.subtract(subSetValueSelectedConcept));
                if (isUpperNeighbour(lattice, indexZeroCount, indexSuperconcept)) {
                    if (count[indexSuperconcept] > 0) {
                        count[indexSuperconcept] -= 1;
                    } else {
                        System.out.println("Cuidado. count para el index: " + indexSuperconcept + " vale " + count[indexSuperconcept]);
                    }
                }
            }
        }
    }

    /**
     * True only when every entry is -1, i.e. each concept has been taken; an empty lattice ends at
     * once.
     */
    private boolean terminar(int[] countEliminados) {
        int cont = 0;
        for (int n = 0; n < countEliminados.length; n++) {
            if (countEliminados[n] == -1) {
                cont++;
            }
        }
        return (cont == countEliminados.length);
    }

    /**
     * Tests for a direct parent through the parent list built in generateLattice.
     */
    private boolean isUpperNeighbour(ArrayList<FormalConcept> lattice, int indexZeroCount, int indexSuperConcept) {
        FormalConcept c = lattice.get(indexZeroCount);
        ArrayList<FormalConcept> parents = c.getParents();
        FormalConcept c2 = lattice.get(indexSuperConcept);
        return parents.contains(c2);
    }

    /**
     * Collects the indices of all concepts for which isSuperConcept holds, excluding the concept
     * itself; the whole lattice is scanned for each taken concept.
     */
    private ArrayList<Integer> getUpset(ArrayList<FormalConcept> lattice, int indexZeroCount, int[] countEliminados) {
        ArrayList<Integer> salida = new ArrayList<>();
        FormalConcept c = lattice.get(indexZeroCount);
        for (int n = 0; n < lattice.size(); n++) {
            FormalConcept c2 = lattice.get(n);
            if (c2.isSuperConcept(c) && !c2.equals(c)) {
                salida.add(n);
            }
        }
        return salida;
    }

    /**
     * Takes the lowest-index concept that has no pending children and is not yet taken, and marks
     * it taken before returning; returns -1 if there is none.
     */
    private int getConceptWithCountZero(int[] count, int[] countEliminados) {
        for (int n = 0; n < count.length; n++) {
            if (count[n] == 0 && countEliminados[n] == 0) {
                countEliminados[n] = -1;
                return n;
            }
        }
        return -1;
    }
}
