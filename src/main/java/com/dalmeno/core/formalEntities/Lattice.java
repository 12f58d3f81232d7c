/*
 * Keeps the formal concepts of a lattice in a list, with no two concepts sharing an id, together
 * with the object and attribute names used to print them. Concepts are added through
 * addFormalConcept and found by id through getFormalConcept. Both rely on FormalConcept.equals,
 * which compares ids only. toString turns each entity id into a name by using it as an index into
 * the name arrays.
 */
package com.dalmeno.core.formalEntities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Lattice implements Serializable{
    
    /**
     * Keeps insertion order; contains and indexOf scan it linearly.
     */
    private ArrayList <FormalConcept> lattice = new ArrayList <FormalConcept> ();
    static final long serialVersionUID = -4743781194091472746L;
    private String [] objetos;
    private String [] atributos;

    public String[] getAtributos() {
        return atributos;
    }

    public void setAtributos(String[] atributos) {
        this.atributos = atributos;
    }

    public String[] getObjetos() {
        return objetos;
    }

    public void setObjetos(String[] objetos) {
        this.objetos = objetos;
    }
    
    /**
     * toString reads objects[id] and attributes[id], so each array must be long enough to cover
     * every id that appears in a concept.
     */
    public Lattice(String [] objects, String [] attributes){
        this.objetos = objects;
        this.atributos = attributes;
    }

    public ArrayList <FormalConcept> getLattice(){
        return this.lattice;
    }

    public void setLattice(ArrayList <FormalConcept> lattice){
        this.lattice = lattice;
    }

    /**
     * Returns -1 when a concept with the same id is already present, even if its extension or
     * intension differ, since equality looks only at the id.
     */
    public int addFormalConcept (FormalConcept c){
        if (!this.lattice.contains(c)){
            this.lattice.add(c);
            return 0;
        }
        else
            return -1;
    }
    
    // Obtiene un concepto del retículo.
    public FormalConcept getFormalConcept (int id){
        // A blank concept with only its id set serves as a probe, because equals matches on id
        // alone. Returns null when no concept has that id.
        FormalConcept a = new FormalConcept();
        a.setId(id);
        if (this.lattice.contains(a))
            return this.lattice.get(this.lattice.indexOf(a));
        else
            return null;
    }
    
    public boolean contains (FormalConcept c){
        return this.lattice.contains(c);
    }

    @Override
    public String toString() {
        String s = "";
        for (int n = 0;n<this.lattice.size();n++){ 
            FormalConcept c = this.lattice.get(n);
            s+="\n\nCONCEPT ID: " + c.getId() + "\n";
            // intensionalStability has no default, so it prints as null until it has been set.
            s+="STABILITY: " + c.getIntensionalStability() + "\n";
            s+="SUBSETS: " + c.getSubSets() + "\n";
            s+="ORIGINAL SUBSETS: " + c.getOriginalSubSets() + "\n";
            s+="EXTENSION: ";
            
            if(c.getExtension().size() > 0){
                Iterator <SimpleEntity> i = c.getExtension().iterator();
                while (i.hasNext()){
                    // An id outside the objetos range throws ArrayIndexOutOfBoundsException.
                    int valor = i.next().getId();
                    s+= objetos[valor] + " ";

                }
                s+="\n";
            }else
                s+="EMPTY\n";

            s+="INTENSION: ";
            if(c.getIntension().size() > 0){
                Iterator <SimpleEntity> i = c.getIntension().iterator();
                while (i.hasNext()){
                    s+= this.atributos[i.next().getId()] + " ";
                }
                s+="\n";
            }else
                s+="EMPTY\n";
                s+="PARENTS: ";
                s+="[";            
            if (c.getParents().size() > 0){
                // Every parent id but the last is followed by a comma, and the last one closes the
                // bracket; for example, ids 5 and 9 print as [5, 9].
                for(int m = 0;m<c.getParents().size()-1;m++){
                    FormalConcept parent = c.getParents().get(m);
                    s+= parent.getId() + ", ";
                }
                s+= c.getParents().get(c.getParents().size()-1).getId() + "]\n";                
            }  
            else
                s+="]\n";
            s+="CHILDREN: ";
            s+="[";
            if (c.getChildren().size() > 0){
                for(int m = 0;m <c.getChildren().size()-1; m++){
                    FormalConcept child = c.getChildren().get(m);
                    s+= child.getId() + ", ";
                }
                // Same layout as the parents list; with no children it prints [].
                s+= c.getChildren().get(c.getChildren().size()-1).getId() + "]\n";
            }else
                s+="]\n";
        }
        return s;
    }
}
