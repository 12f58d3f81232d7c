/*
 * Stores an incidence relation between objects and attributes twice. formalContext maps each
 * object to its relationships, and dualFormalContext maps each attribute to the same relationship
 * instances. addRelationship is the only writer and keeps the two maps in step, so a lookup in
 * either direction reads a single map. The object and attribute lists come from the map key sets,
 * and toString prints both views.
 */
package com.dalmeno.core.formalEntities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FormalContext implements Serializable{
    
    /**
     * Keys are objects; each list holds the relationships that name that object, with no two equal
     * ones.
     */
    private final HashMap <SimpleEntity, ArrayList<IncidenceRelationship>> formalContext = new HashMap <SimpleEntity, ArrayList<IncidenceRelationship>>();    
    /**
     * Keys are attributes; a relationship is added here only after the object-side insert has
     * accepted it.
     */
    private final HashMap <SimpleEntity, ArrayList<IncidenceRelationship>> dualFormalContext = new HashMap <SimpleEntity, ArrayList<IncidenceRelationship>>();       
       
    /**
     * Copies the key set into a new list, so changing the result leaves the context untouched. The
     * order is HashMap iteration order, which is unspecified.
     */
    public ArrayList <SimpleEntity> getContextObjects(){
        Set <SimpleEntity> objects = formalContext.keySet();
        ArrayList <SimpleEntity> output = new ArrayList <SimpleEntity>();
        if (objects.size() > 0){
            Iterator <SimpleEntity> i = objects.iterator();
            while (i.hasNext()){
                output.add (i.next());
            }
        }
        return output;
    }
       
    public ArrayList <SimpleEntity> getContextAttributes(){
        Set <SimpleEntity> attributes = dualFormalContext.keySet();
        ArrayList <SimpleEntity> output = new ArrayList <SimpleEntity>();
        if (attributes.size() > 0){
            Iterator <SimpleEntity> i = attributes.iterator();
            while (i.hasNext()){
                output.add (i.next());
            }
        }
        return output;
    }    
    
    public int addRelationship(IncidenceRelationship relation){
        boolean insertar = false;
        SimpleEntity obj = relation.getFormalObject();
        SimpleEntity attr = relation.getFormalAttribute();
        
        // First relationship for this object, so a one-element list is created.
        if (!formalContext.containsKey(obj)){
            ArrayList <IncidenceRelationship> listAttr = new ArrayList <IncidenceRelationship>();
            listAttr.add(relation);
            formalContext.put(obj, listAttr);
            insertar = true;
        }
        else{
            ArrayList <IncidenceRelationship> listAttr = formalContext.get(obj);
            // The duplicate test uses IncidenceRelationship.equals, which needs both the same
            // object and the same attribute.
            if(!listAttr.contains(relation)){
                listAttr.add(relation);
                formalContext.put(obj, listAttr);
                insertar = true;
            }
        }
        // A duplicate returns -1 before the dual map is touched, so both maps hold the same
        // relationships. Example: adding (o1, a1) twice returns 0 and then -1, and each map ends
        // with one entry for it.
        if (!insertar)                            
            return -1;
        else{
            if (!dualFormalContext.containsKey(attr)){
                ArrayList <IncidenceRelationship> listObj = new ArrayList <IncidenceRelationship>();
                listObj.add(relation);
                dualFormalContext.put(attr, listObj);
            }
            else{
                // No contains check is needed here, because the object-side check above has
                // already ruled out an equal relationship.
                ArrayList <IncidenceRelationship> listObj = dualFormalContext.get(attr);
                listObj.add(relation);
                dualFormalContext.put(attr, listObj);
            }
            return 0;
        }
        
    }
    
    /**
     * Returns an empty list for an unknown object; attributes come in the order their
     * relationships were added.
     */
    public ArrayList <SimpleEntity> getAttributesRelatedToObject (SimpleEntity formalObject){
        ArrayList <SimpleEntity> list = new ArrayList <SimpleEntity>();
        if (this.formalContext.containsKey(formalObject)){
            ArrayList <IncidenceRelationship> rels = formalContext.get(formalObject);
            rels.stream().forEach(
                    (IncidenceRelationship rel1) -> {
                        list.add(rel1.getFormalAttribute());
                    });
        }
        return list;
    }
    
    /**
     * Mirror of getAttributesRelatedToObject that reads the dual map; it returns an empty list for
     * an unknown attribute.
     */
    public ArrayList <SimpleEntity> getObjectsRelatedToAttribute (SimpleEntity formalAttribute){
        ArrayList <SimpleEntity> list = new ArrayList <SimpleEntity>();
        if (this.dualFormalContext.containsKey(formalAttribute)){
            ArrayList <IncidenceRelationship> rels = dualFormalContext.get(formalAttribute); 
            
            rels.stream().forEach(
                    (IncidenceRelationship rel) -> {
                        list.add(rel.getFormalObject());
                    });
            
        }        
        return list;
    }
        
    /**
     * Writes one line per object, with attributes separated by commas and a period after the last.
     * Each stored list has at least one entry, since a list is created only together with its
     * first relationship.
     */
    private String pintaObj2Attrs(){
        String o = "";
        Iterator <Map.Entry<SimpleEntity, ArrayList<IncidenceRelationship>>> i = this.formalContext.entrySet().iterator();
        while (i.hasNext()){
            Map.Entry<SimpleEntity, ArrayList<IncidenceRelationship>> entry = i.next();
            o += "OBJECT: " + entry.getKey() + " is related to ATTRIBUTES: ";
            ArrayList<IncidenceRelationship> rel = entry.getValue();
            for (int n = 0;n<rel.size();n++){                
                if (n < rel.size()-1)
                    o += rel.get(n).getFormalAttribute() + ", ";
                else
                    o += rel.get(n).getFormalAttribute() + ". \n";
            }
        }
        return o;
    }
    
    private String pintaAttr2Objs(){
        String o = "";
        Iterator <Map.Entry<SimpleEntity, ArrayList<IncidenceRelationship>>> i = this.dualFormalContext.entrySet().iterator();
        while (i.hasNext()){
            Map.Entry<SimpleEntity, ArrayList<IncidenceRelationship>> entry = i.next();
            o += "ATTRIBUTE: " + entry.getKey() + " is related to OBJECTS: ";
            ArrayList<IncidenceRelationship> rel = entry.getValue();
            for (int n = 0;n<rel.size();n++){                
                if (n < rel.size()-1)
                    o += rel.get(n).getFormalObject() + ", ";
                else
                    o += rel.get(n).getFormalObject() + ". \n";
            }
        }        
        return o;
    }
    
    /**
     * Prints the object-to-attributes view first and then the attribute-to-objects view.
     */
    @Override
    public String toString(){
        String s = "";
        s += "<--------- FORMAL CONTEXT ------------>\n";
        s += this.pintaObj2Attrs();
        s += "<--------- DUAL FORMAL CONTEXT ------------>\n";        
        s += this.pintaAttr2Objs();
        
        return s;
    }
}
