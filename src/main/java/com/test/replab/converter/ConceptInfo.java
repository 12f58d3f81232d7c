/*
 * Mutable holder for one formal concept: an identifier, a stability score, the extension as a list
 * of object names and the intension as a single string. The extension and stability setters
 * transform their input instead of storing it as given.
 */
package com.test.replab.converter;

import java.util.ArrayList;

/**Basic class that represent information of a formal concept.
 * 
 */
public class ConceptInfo {

	private String conceptID;
	private double stabilityValue;
	private ArrayList<String> extension;
	private String intension;
	
	public String getConceptID() {
		return conceptID;
	}
	public void setConceptID(String conceptID) {
		this.conceptID = conceptID;
	}
	public ArrayList<String> getExtension() {
		return extension;
	}
	public void setExtension(ArrayList<String> extension) {
		// Training tweets are left out of the extension
		ArrayList<String> extensionProcessed = new ArrayList<String>();
		// The stored list is a new filtered copy, so later changes to the caller's list do not
		// reach it.
		for (String tweet:extension) 
			if (!tweet.contains("training"))
				extensionProcessed.add(tweet);

		this.extension = extensionProcessed;
	}
	public String getIntension() {
		return intension;
	}
	public void setIntension(String intension) {
		this.intension = intension;
	}
	public double getStabilityValue() {
		return stabilityValue;
	}
	public void setStabilityValue(String stabilityValue) {
		try {
			this.stabilityValue = Double.parseDouble(stabilityValue);
		} catch (NumberFormatException ex) {			
			// Text that does not parse as a double, such as "n/a", gives a stability of 1 instead
			// of passing the exception on.
			this.stabilityValue = 1;			
		}
		
	}
	
	
	
}
