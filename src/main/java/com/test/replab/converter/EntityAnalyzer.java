/*
 * Turns a tab-separated tweet file into candidate descriptors in three stages that must run in
 * order. loadData fills the tweet list and counts every named-entity occurrence. reduceHashMap
 * keeps the frequent entities and adds their multiword sub-phrases. recalculateFrecs then scores
 * each candidate by how many tweets contain it, dropping candidates that contain stopwords or fall
 * under a minimum. All three maps store their counts as decimal strings.
 */
package com.test.replab.converter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Scanner;

/**Class that realizes the ConExp importation of tweets according to an specific selection of certain 
 * candidates to descriptors(attributes).
 * 
 *
 */
public class EntityAnalyzer {		
	/**
	 * Normalized entity (upper-cased, with quotes, '@' and '#' removed) mapped to its total number
	 * of occurrences across all tweets.
	 */
	private HashMap<String, String> entitiesHash;
	/**
	 * Candidate phrase mapped to how many kept entities produced it, either as the entity itself
	 * or as one of its sub-phrases.
	 */
	private HashMap<String, String> entitiesHashReduced;
	/**
	 * Candidate mapped to the number of tweets matching it; only candidates reaching the minimum
	 * are stored.
	 */
	private HashMap<String, String> entitiesHashFinal;

	private ArrayList<String> TweetsIdList;
	private ArrayList<TweetInfo> TweetsList;
	private String filePath;
	private ArrayList<String> objects;
	private ArrayList<String> attributes;
	private int[] frequenciesList;
	private int[] frequenciesWorkList;
	private int[][] originalMatrix;
	private int[][] workMatrix;
	private int[][] finalMatrix;
	private ArrayList<String> finalAttributes;
	private int numObjects;
	private int numAttr;
	private ArrayList<Integer> conjAttr;
	private HashMap<String, String> dist;
	
	/**Checks whether the (upper-cased) text contains any stopword.
	 * @param text
	 * @return
	 */
	public boolean hasEmptywords (String text){

		//List of the stopwords
		String[] ew = {"your","as","about","por",
					   "el","los","las","la","del","en","el","con","but","no","not","some","all","they","now","do","dont",
					   "for","de","and","the","that","this","a","an","those","these","in","on","to","of","I","with","you","rt"};
		// Language to be used by the Iterator
		Locale currentLocale=new Locale("en", "US");			

		// Set the Iterator
		BreakIterator wordIterator = BreakIterator.getWordInstance(currentLocale);		
		// Matching uses equals against upper-cased stopwords, so the text must already be
		// upper-case: "THE CAT" returns true but "the cat" returns false.
		wordIterator.setText(text);			  
		int start = wordIterator.first();
		int end = wordIterator.next();		
		while  (end != BreakIterator.DONE) {
			String word = text.substring(start,end);
			// Segments that start with a space or punctuation are skipped, so only real words are
			// compared.
			if (Character.isLetterOrDigit(word.charAt(0))) {
				for (int n=0; n<ew.length; n++)
					if (word.equals(ew[n].toUpperCase())) 				
						return true;							
			}
			start = end;
			end = wordIterator.next();			
		} 
		return false;
	}
	
	
	/**
	 * @param filePath
	 */
	public EntityAnalyzer(String filePath){
		this.filePath = filePath;
		this.TweetsList = new ArrayList<TweetInfo>();
		this.entitiesHash = new HashMap<String,String>();
		this.objects = new ArrayList<String>();
		this.attributes = new ArrayList<String>();
	}

	public void loadData() throws IOException {

		StringBuilder contents = new StringBuilder();

		// declared here only to make visible to finally clause
		Scanner scanner = null;
		String line = System.getProperty("line.separator");
		
		try {
			scanner = new Scanner(new FileInputStream(this.filePath), "UTF-8");

			try {										
				//The first line is ignored 
				line = scanner.nextLine();				
				
				// Generating the Entity list
				// _____________________________________________________
				int cont = 0;

				while (scanner.hasNextLine()) {
					line = scanner.nextLine();											
					// Each line needs six tab-separated fields. split drops trailing empty fields,
					// so a shorter row throws ArrayIndexOutOfBoundsException.
					String[] lista = line.split("\t");
					TweetInfo ti = new TweetInfo();
					ti.setTweetId(lista[0]);
					ti.setAuthor(lista[1]);
					ti.setEntityId(lista[2]);
					ti.setText(lista[3]);					
					//Load the Adjectives
					ArrayList<String> adjList = new ArrayList<String>();
					if (lista[4].compareTo("")!=0){
						String[] la = lista[4].split(" ");
						for (int n=0;n<la.length;n++){
							String adjetivo = la[n].replaceAll("\"", "").toUpperCase();	
							adjList.add(adjetivo);
						}
					}
					ti.setAdjectives(adjList);
					
					//Load the entities
					ArrayList<String> neList = new ArrayList<String>();
					// A field holding only a pair of double quotes means the tweet has no
					// entities.
					if (lista[5].compareTo("\"\"")!=0){					
						String[] lne = lista[5].split(" ");
						
						for (int n=0;n<lne.length;n++){
							// Counts every occurrence, repeats included, unlike
							// entitiesHash.size(), which counts distinct entities.
							cont++;
							
							if (lne[n].contains(" "))
								System.out.println(ti.getText());
								
							// For example, "#Big_Data" in quotes becomes BIG_DATA. The underscore
							// is kept until reduceHashMap.
							String entidad = lne[n].replaceAll("\"", "").toUpperCase();
							entidad = entidad.replaceAll("@", "");
							entidad = entidad.replaceAll("#", "");
														
							neList.add(entidad);
							if (!entitiesHash.keySet().contains(entidad)){
								entitiesHash.put(entidad, "1");	
							}
							else {
								int f = Integer.parseInt(entitiesHash.get(entidad));
								f++;
								entitiesHash.put(entidad, String.valueOf(f));
								
							}
						}
					}
					ti.setNamedEntities(neList);					
					
					TweetsList.add(ti);
				}
				System.out.println("# Total de entidades diferentes: "+entitiesHash.size());
				System.out.println("# Total de entidades encontradas: "+cont);

			} finally {
				scanner.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}		
	}
	
	public void reduceHashMap(int minFrec){
		this.entitiesHashReduced = new HashMap<String, String>();
		Iterator<String> i = this.entitiesHash.keySet().iterator();
		while (i.hasNext()) {
			String k = i.next();
			
			String value = entitiesHash.get(k);
			int v = Integer.parseInt(value); 
			// The comparison is strict: a minFrec of 2 keeps only entities seen three or more
			// times.
			if (v>minFrec){
				// Underscores become spaces so multiword entities can be split into sub-phrases.
				// BIG_DATA and BIG DATA both land on the same key, which is then counted twice.
				String kNew = k.replaceAll("_", " ");								
				if (!entitiesHashReduced.keySet().contains(kNew)){
					entitiesHashReduced.put(kNew, "1");	
				}
				else {					
					int f = Integer.parseInt(entitiesHashReduced.get(kNew));
					f++;
					entitiesHashReduced.put(kNew, String.valueOf(f));					
				}
				System.out.println(kNew+" == "+entitiesHashReduced.get(kNew));
				//Adding the NGram tokenizing the entity
				System.out.println("ENTIDAD: "+kNew);
				ArrayList<String> lista = getSubNGrams(kNew);
				
				for (int n=0; n<lista.size(); n++){					
					String ngram = lista.get(n);
					// The full entity was counted above and is skipped here. For "NEW YORK CITY"
					// the loop adds NEW YORK and YORK CITY, while a single-word entity adds
					// nothing more.
					if (!ngram.equals(kNew)){						
						if (!entitiesHashReduced.keySet().contains(ngram)){
							entitiesHashReduced.put(ngram, "1");	
						}
						else {					
							int f = Integer.parseInt(entitiesHashReduced.get(ngram));
							f++;
							entitiesHashReduced.put(ngram, String.valueOf(f));					
						}	
					}
				}									
			}
		}
		System.out.println("# Total de entidades diferentes en el hash reducido: "+entitiesHashReduced.size());		
	}
	
	/**
	 * Returns every contiguous run of at least two words, including the whole phrase, in order of
	 * start word and then length. A single word returns a list holding only itself.
	 */
	public ArrayList<String> getSubNGrams(String entity){
		//The List
		ArrayList<String> list = new ArrayList<String>();
		// Tokenizing the entity
		String[] unigrams = entity.split(" ");
		//Checking if it is a n-gram, otherwise just return a list with the entity itself
		if (entity.contains(" ")){
			//Subtokens
			for (int n=0; n<unigrams.length;n++){
				for (int m=n+1; m<unigrams.length;m++){
					String cadena = "";					
					for (int k = n; k <= m; k++)
						cadena = cadena+" "+unigrams[k]; 
					System.out.println("\t\tSubNGram: "+cadena.trim());
					// Removes repeats, so "A B A B" yields A B only once even though that run
					// occurs twice.
					if (!list.contains(cadena.trim()))
						list.add(cadena.trim());					
				}
			}
		}
		else 
			if (!list.contains(entity)) {
				list.add(entity.trim());
				System.out.println("\t\tSubNGram: "+entity.trim());
			}
		return list;
	}
	
		
	public void showEntities(){
		Iterator<String> i = this.entitiesHashReduced.keySet().iterator();		
		while (i.hasNext()) {
			String k = i.next();
			
			String value = entitiesHashReduced.get(k);
			int v = Integer.parseInt(value);			 
			System.out.println(k+" == "+v);			
		}						
	}
	
	/**
	 * Counts matching tweets, not occurrences, so a tweet that mentions a candidate twice adds
	 * one.
	 */
	public void recalculateFrecs(int minFrec){		
		//The old hash will be cleaned and recalculed according a minFrec limit based on how many matches, no more by the amount of subcadenas 
		this.entitiesHashFinal = new HashMap<String, String>();				
		Iterator<String> i = this.entitiesHashReduced.keySet().iterator();
		
		while (i.hasNext()) {
			String k = i.next();
			k = k.replaceAll("_", " ");
			k = k.trim();						
			//If it is an empty word just do not count it
			if (!hasEmptywords(k)){
				int cont = 0;				
				for (int n=0; n<TweetsList.size(); n++){
					TweetInfo t = TweetsList.get(n);
					String text = t.getText().toUpperCase();
					// Mentions and hashtags are turned into plain words so they can match entity
					// keys, which had those signs removed.
					text = text.replaceAll("@", " ");
					text = text.replaceAll("#", " ");				
					// A single word needs an exact whole-word match. A multiword candidate uses a
					// plain substring test, so NEW YORK also matches inside NEW YORKER.
					if(!k.contains(" ")){
						// Language to be used by the Iterator
						Locale currentLocale=new Locale("en", "US");			
						
						// Set the Iterator
						BreakIterator wordIterator = BreakIterator.getWordInstance(currentLocale);		
						wordIterator.setText(text);			  
						int start = wordIterator.first();
						int end = wordIterator.next();
						boolean terminar = false;
						while  (end != BreakIterator.DONE && terminar == false) {
							String word = text.substring(start,end);
							if (Character.isLetterOrDigit(word.charAt(0))) {
								if (word.equals(k)) {
									cont++;
									// Stops scanning at the first match, so each tweet adds at
									// most one.
									terminar = true; 
								}							
							}
							start = end;
							end = wordIterator.next();			
						}						
					}
					else
						if (text.contains(k)) {					
							cont++;
						}
				}
				// Unlike reduceHashMap, this threshold is inclusive: a minFrec of 3 keeps
				// candidates found in exactly three tweets.
				if (cont>=minFrec){
					entitiesHashFinal.put(k, String.valueOf(cont));	
					System.out.println(k+" == "+entitiesHashFinal.get(k));
				}
			}
		}
		System.out.println("#Tweets ="+TweetsList.size());
		System.out.println("# Total de entidades diferentes en el hash reducido: "+entitiesHashFinal.size());
	}	
	
	/**
	 * Zero until loadData has run.
	 */
	public int getNumTweets(){		
		return TweetsList.size();		
	}
}
