package com.dalmeno.core.formalEntities;

import java.io.Serializable;

/**
 * Objeto o atributo de un contexto formal, identificado solo por su id. El id indexa los arrays
 * de nombres de Lattice y ContextGenerator.
 */
public class SimpleEntity implements Serializable{

    private final int id;

    public SimpleEntity(int id){
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object obj){
        if (!(obj instanceof SimpleEntity))
            return false;
        return this.id == ((SimpleEntity) obj).getId();
    }

    @Override
    public int hashCode(){
        return id;
    }

    @Override
    public String toString(){
        return String.valueOf(id);
    }
}
