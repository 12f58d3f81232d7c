/*
 * Holds one tweet's id, author, entity id, text, adjectives and named entities as mutable fields.
 * Only the text has a getter, so the other fields can be set but not read here. Each list setter
 * keeps the list it is given, so later changes to that list show through.
 */
package com.test.replab.converter;

import java.util.ArrayList;

/**Basic class that represent a tweet read by EntityAnalyzer.
 * 
 */
public class TweetInfo {

	private String tweetId;
	private String author;
	private String entityId;
	private String text;
	private ArrayList<String> adjectives;
	private ArrayList<String> namedEntities;

	public void setTweetId(String tweetId) {
		this.tweetId = tweetId;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setAdjectives(ArrayList<String> adjectives) {
		this.adjectives = adjectives;
	}
	public void setNamedEntities(ArrayList<String> namedEntities) {
		this.namedEntities = namedEntities;
	}
}
