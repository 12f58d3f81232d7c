/*
 * Holds a list of SimpleEntity elements and answers set-style questions about it. addElement keeps
 * the list free of duplicates, where equality is whatever SimpleEntity's equals decides.
 * isIncluded tests whether every element here also appears in another entity, and isComparable
 * holds when either entity is included in the other. The int and Integer overloads wrap the id in
 * a new SimpleEntity and defer to the SimpleEntity versions.
 */
package com.dalmeno.core.formalEntities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ComplexEntity implements Serializable{

    private ArrayList <SimpleEntity> elements = new ArrayList <SimpleEntity> ();
    
    public boolean isIncluded(ComplexEntity entity){
        boolean included = true;  
        // A longer list cannot be included, so the element check is skipped. An empty entity
        // counts as included in any entity, because the loop never runs.
        if (this.elements.size() <= entity.getElements().size()){
           // Stops at the first missing element; each contains call scans the other list.
           for (int n = 0;included && n<this.elements.size();n++){
                SimpleEntity element = this.elements.get(n);
                if (!entity.getElements().contains(element))
                    included = false;
            }              
           return included;
        }
        else 
            return false;
    }
    
    public boolean isComparable(ComplexEntity entity){
        if (this.isIncluded(entity) || entity.isIncluded(this))
            return true;
        else 
            return false;
    }

    public ArrayList<SimpleEntity> getElements() {
        return elements;
    }

    /**
     * Takes the list by reference, so addElement's duplicate check is not applied to its contents.
     */
    public void setElements(ArrayList<SimpleEntity> elements) {
        this.elements = elements;
    }
    
    public boolean hasElement(SimpleEntity se){
        if (this.elements.contains(se))
            return true;
        else 
            return false;
    }
    
    public boolean hasElement(int id){
        SimpleEntity se = new SimpleEntity(id);
        return hasElement(se);
    }
    
    public boolean hasElement(Integer id){
        SimpleEntity se = new SimpleEntity(id);
        return hasElement(se);
    }   
    
    /**
     * Returns 0 when the element is added, and -1 when an equal element is already present,
     * leaving the list unchanged.
     */
    public int addElement(SimpleEntity se){
        if (!hasElement(se)){
            this.elements.add(se);
            return 0;
        }
        else
            return -1;          
    }
    
    public int addElement(int id){
        SimpleEntity se = new SimpleEntity(id);
        return addElement(se);
    }
    
    public int addElement(Integer id){
        SimpleEntity se = new SimpleEntity(id);
        return addElement(se);
    }    
    
    public int removeElement(SimpleEntity se){
        if (hasElement(se)){
            this.elements.remove(se);
            return 0;
        }else
            return -1;           
    }
    
    public int removeElement(int id){
        SimpleEntity se = new SimpleEntity(id);
        return removeElement(se);
    }
    
    public int removeElement(Integer id){
        SimpleEntity se = new SimpleEntity(id);
        return removeElement(se);
    }    
    
    public int size(){
        return this.elements.size();
    }
    
    /**
     * Replaces the list instead of clearing it, so a list obtained earlier from getElements keeps
     * its contents.
     */
    public void removeAll(){
        this.elements = new ArrayList <SimpleEntity> ();
    }
    
    public Iterator <SimpleEntity> iterator (){
        return this.elements.iterator();
    }
   
}
