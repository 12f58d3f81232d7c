/*
 * Gives each distinct string an id equal to its index in a backing ArrayList, so lookups work both
 * ways and ids stay fixed while elements are only appended.
 */
package com.dalmeno.core.containers;

import java.util.ArrayList;

public class StringIdMapping {
    private ArrayList<String> list = new ArrayList<>();

    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    /**
     * Returns 0 when appended and -1 for a duplicate; an appended element's id is the list size
     * before the call.
     */
    public int addElement(String elem){
        if (!hasElement(elem)){
            this.list.add(elem);
            return 0;
        }else{
            return -1;
        }
    }

    public boolean hasElement(String elem){
        return list.contains(elem);
    }

    public int getElementId(String elem){
        if(hasElement(elem)){
            return list.indexOf(elem);
            }

        return -1;
        }

    public String getElement(int id){
        if(id >= 0 && id < list.size()){

            return list.get(id);
        }
        return null;
    }

    public void clearMapping(){
        list = new ArrayList<>();
    }
}
