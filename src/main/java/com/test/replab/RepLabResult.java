package com.test.replab;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Esta clase alma el resultado del calculo de la estabilidad de los dusntintos conceptos de un cluster
 *
 */
public class RepLabResult implements Serializable {

	// taamaño original del cluster
	private int originalSize;
	// nombre del cluster
	private String clusterName;
	// lista de elementos
	private ArrayList<String> clusterElements;
	
	
	/**
	 * @return the originalSize
	 */
	public int getOriginalSize() {
		return originalSize;
	}
	/**
	 * @param originalSize the originalSize to set
	 */
	public void setOriginalSize(int originalSize) {
		this.originalSize = originalSize;
	}
	/**
	 * @return the clusterName
	 */
	public String getClusterName() {
		return clusterName;
	}
	/**
	 * @param clusterName the clusterName to set
	 */
	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}
	/**
	 * @return the clusterElements
	 */
	public ArrayList<String> getClusterElements() {
		// This returns the stored list itself, so changes made by the caller show up in this
		// object.
		return clusterElements;
	}
	/**
	 * @param clusterElements the clusterElements to set
	 */
	public void setClusterElements(ArrayList<String> clusterElements) {
		this.clusterElements = clusterElements;
	}
	
	
	@Override
	public String toString(){
		String s = "";
		s+= "SIZE= " + originalSize + " -- " + clusterName + " == ";
		// clusterElements must be set before toString, or this loop throws NullPointerException.
		for (int n=0; n<clusterElements.size(); n++){
			s += clusterElements.get(n)+ " - ";
		}
		// Each element is followed by " - ": size 3, name "a" and elements x, y give "SIZE= 3 -- a
		// == x - y - ".
		return s;
	}
	
}
