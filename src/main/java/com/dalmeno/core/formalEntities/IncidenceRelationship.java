/*
 * Pairs one object entity with one attribute entity as a single incidence. Two instances are equal
 * when both their object and their attribute are equal, and FormalContext relies on this to reject
 * duplicate pairs.
 */
package com.dalmeno.core.formalEntities;

import java.io.Serializable;

/**
 * Objeto de la relación de incidencia. 
 * 
 *
 */

public class IncidenceRelationship implements Serializable{
    private SimpleEntity formalObject;
    private SimpleEntity formalAttribute;
    
    /**
     * Leaves both fields null, while equals and toString dereference them, so both must be set
     * before use.
     */
    public IncidenceRelationship(){
        
    }
    
    public IncidenceRelationship (SimpleEntity formalObject, SimpleEntity formalAttribute){
        this.formalObject = formalObject;
        this.formalAttribute = formalAttribute;        
    }

    public SimpleEntity getFormalObject() {
        return formalObject;
    }

    public void setFormalObject(SimpleEntity formalObject) {
        this.formalObject = formalObject;
    }

    public SimpleEntity getFormalAttribute() {
        return formalAttribute;
    }

    public void setFormalAttribute(SimpleEntity formalAttribute) {
        this.formalAttribute = formalAttribute;
    }
            
    @Override
     public boolean equals (Object obj){
        IncidenceRelationship r = (IncidenceRelationship) obj;
        SimpleEntity fObj = r.getFormalObject();
        SimpleEntity fAttr = r.getFormalAttribute();
        
        // The attribute is compared only when the objects already match.
        if (this.getFormalObject().equals(fObj))
            if(this.getFormalAttribute().equals(fAttr))
                return true;
            else
             return false;
        else 
            return false;
    }
    
    @Override
    public String toString(){
        // Prints the entity ids rather than the entities' own toString.
        String o = "OBJECT: " + this.getFormalObject().getId() + " is related to ATTRIBUTE:"
                + this. getFormalAttribute().getId();
        return o;                
    }
}
