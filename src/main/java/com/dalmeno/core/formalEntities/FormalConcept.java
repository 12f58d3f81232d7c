package com.dalmeno.core.formalEntities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 *
 * Representa una entidad concepto formal con las correspondientes propiedades:
 * 
 * -Extension. -Intension. -Padres y Descendientes como referencia. -ID del
 * concepto.
 *
 */
public class FormalConcept implements Serializable {

    /**
     * *
     * Identificador del concepto. Se calcula a partir del código de hash de
     * la extension y la intension.
     */
    private Integer id = -1;

    /**
     * *
     * Extension del concepto formal.
     */
    private ComplexEntity extension = new ComplexEntity();

    /**
     * *
     * Intension del concepto formal.
     */
    private ComplexEntity intension = new ComplexEntity();

    /**
     * *
     * Referencia a los padres del concepto.
     */
    private ArrayList<FormalConcept> parents = new ArrayList<FormalConcept>();

    /**
     * *
     * Referencia a los descendientes del concepto.
     */
    private ArrayList<FormalConcept> children = new ArrayList<FormalConcept>();

    /**
     * *
     * Estabilidad intensional del concepto.
     */
    private BigDecimal intensionalStability;

    /**
     * *
     * Número de subconjuntos de su intensión.
     */
    private BigDecimal subSets = BigDecimal.ZERO;
    
    /*Para conservar el valor original*/
    private BigDecimal originalSubSets = BigDecimal.ZERO;
    

    public BigDecimal getOriginalSubSets() {
        return originalSubSets;
    }

    public void setOriginalSubSets(BigDecimal originalSubSets) {
        this.originalSubSets = originalSubSets;
    }    

    public BigDecimal getSubSets() {
        return subSets;
    }

    public void setSubSets(BigDecimal subSets) {
        this.subSets = subSets;
    }       

    public BigDecimal getIntensionalStability() {
        return intensionalStability;
    }

    public void setIntensionalStability(BigDecimal intensionalStability) {
        this.intensionalStability = intensionalStability;
    }

    /**
     * constructor por defecto.
     */
    public FormalConcept() {

    }

    /**
     * Comprueba si este concepto es padre de "c".
     * @param c
     * @return 
     */
    public boolean isSuperConcept(FormalConcept c) {
        // Holds the caller's objects rather than copies, so later changes to them show in this
        // concept.
        ComplexEntity targetExtension = this.getExtension();
        ComplexEntity targetIntension = this.getIntension();
        ComplexEntity comparableConceptExtension = c.getExtension();
        ComplexEntity comparableConceptIntension = c.getIntension();

        // Passes whenever the inner extension test passes, so it only screens out unrelated
        // concepts early. A concept with the same sets counts as its own super concept.
        if (targetExtension.isComparable(comparableConceptExtension))
            //es concepto padre?
            if (comparableConceptExtension.isIncluded(targetExtension) && targetIntension.isIncluded(comparableConceptIntension))
                //si, devolvemos true
                return true;
            else
                //no, devolvemos falso
                return false;
        else
            return false;
    }

    /**
     * The reverse of isSuperConcept: true when c is above this concept.
     */
    public boolean isSubConcept(FormalConcept c) {
        return c.isSuperConcept(this);
    }

    /**
     * Compares extensions only; intensions are not checked.
     */
    public boolean isComparable(FormalConcept c) {
        if (this.getExtension().isComparable(c.getExtension()))
            return true;
        else
            return false;
    }

    /**
     * constructor mediante paso de parametros.
     * @param extension
     * @param intension
     */
    public FormalConcept(ComplexEntity extension, ComplexEntity intension) {
        this.extension = extension;
        this.intension = intension;
        // The id is derived from the hash of both element lists, so it is set only after both are
        // assigned. Concepts built from equal lists get equal ids.
        this.id = this.hashCode();
    }

    /**
     * Añade un descendiente al concepto.
     * @param c
     * @return -1 si el concepto ya está dado de alta o 0 en otro caso.
     * 
     */
    public int addChildren(FormalConcept c) {
        return this.addRelative(c, this.children);
    }

    /**
     * Añade un padre al concepto
     * @param c
     * @return 
     */
    public int addParent(FormalConcept c) {
        return this.addRelative(c, this.parents);
    }

    /**
     * Añade una relación descendente o ascendente al concepto.
     * @param c
     * @param list
     * @return -1 si el concepto ya está dado de alta o 0 en otro caso.
     * 
     */
    private int addRelative(FormalConcept c, ArrayList<FormalConcept> list) {
        // Duplicates are detected through equals, that is by id. A relative whose id changes after
        // being added is no longer matched.
        if (!list.contains(c)) {
            list.add(c);
            return 0;
        }
        else
            return -1;
    }

    /**
     * Devuelve a los padres.
     * @return 
     */
    public ArrayList<FormalConcept> getParents() {
        return parents;
    }

    /**
     * Asigna a los padres.
     * @param parents 
     */
    public void setParents(ArrayList<FormalConcept> parents) {
        this.parents = parents;
    }

    /**
     * Devuelve a los hijos.
     * @return 
     */
    public ArrayList<FormalConcept> getChildren() {
        return children;
    }

    /**
     * Asigna los hijos.
     * @param children 
     */
    public void setChildren(ArrayList<FormalConcept> children) {
        this.children = children;
    }

    /**
     * Devuelve el ID del concepto.
     * @return 
     */
    public Integer getId() {
        return id;
    }

    /**
     * Devuelve la extensión del concepto.
     * @return 
     */
    public ComplexEntity getExtension() {
        return extension;
    }

    /**
     * Asigna la extensión del concepto.
     * @param extension 
     */
    public void setExtension(ComplexEntity extension) {
        this.extension = extension;
        // The id is recomputed only here, in setIntension and in the constructor. Adding elements
        // through getExtension() leaves the old id.
        this.id = this.hashCode();
    }

    /**
     * Devuelve la intensión del concepto.
     * @return 
     */
    public ComplexEntity getIntension() {
        return intension;
    }

    /**
     * Asigna la intensión del concepto.
     * @param intension 
     */
    public void setIntension(ComplexEntity intension) {
        this.intension = intension;
        // Same as setExtension: replacing the intension recomputes the id, and any id from setId
        // is overwritten.
        this.id = this.hashCode();
    }

    /**
     * Devuelve el código de hash.
     * @return 
     */
    @Override
    public int hashCode() {
        // Built from the lists' own hash codes, which depend on element order. The same elements
        // in a different order give a different hash and id.
        return new HashCodeBuilder(1703, 3737).
                append(extension.getElements()).
                append(intension.getElements()).
                toHashCode();
    }

    @Override
    /*Para que funcione correctamente el método "contains"*/
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        // Equality compares ids alone, so any two concepts with the same id are equal whatever
        // their sets. contains, indexOf and addRelative all rely on this, and
        // Lattice.getFormalConcept looks concepts up by id this way.
        FormalConcept other = (FormalConcept) obj;
        if (this.id == null) {
            if (other.id != null) {
                return false;
            }
        }
        else if (!this.id.equals(other.id)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Relatives are printed by id only. Printing them whole could recurse back through each
        // other's parent and child lists.
        String s = "CONCEPT ID: " + this.getId() + "\n";
        s += "EXTENSION: ";

        if (this.extension.size() > 0) {
            Iterator<SimpleEntity> i = this.extension.iterator();
            while (i.hasNext()) {
                s += i.next() + " ";
            }
            s += "\n";
        }
        else {
            s += "EMPTY\n";
        }

        s += "INTENSION: ";
        if (this.intension.size() > 0) {
            Iterator<SimpleEntity> i = this.intension.iterator();
            while (i.hasNext()) {
                s += i.next() + " ";
            }
            s += "\n";
        }
        else {
            s += "EMPTY\n";
        }

        s += "PARENTS: ";
        s += "[";
        if (this.parents.size() > 0) {

            // Every id but the last is followed by ", ", and the last closes the bracket. An empty
            // list prints "[]".
            for (int n = 0; n < this.parents.size() - 1; n++) {
                FormalConcept parent = this.parents.get(n);
                s += parent.getId() + ", ";
            }            
            s += this.parents.get(this.parents.size()-1).getId() + "]\n";
        }
        else
            s += "]\n";
        
        s += "CHILDREN: ";
        s += "[";
        if (this.children.size() > 0) {
            for (int n = 0; n < this.children.size() - 1; n++) {
                FormalConcept child = this.children.get(n);
                s += child.getId() + ", ";
            }            
            s += this.children.get(this.children.size()-1).getId() + "]\n";
        }else
            s += "]\n";

        return s;
    }
    
    /**
     * Reasigna ID al concepto.
     * @param id 
     */
    public void setId(Integer id) {
        // Overrides the hash-derived id until the next call to setExtension or setIntension.
        this.id = id;
    }        
    
    
}
