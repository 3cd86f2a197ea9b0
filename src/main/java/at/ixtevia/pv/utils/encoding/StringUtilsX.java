package at.ixtevia.pv.utils.encoding;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StringUtilsX {
	
	/**
	 * RegEx. Example: realpic="(.*?)"                 <br/>
	 * group(0): MATCH                                 <br/>
	 * group(1): VALUE - ersten MATCH returnen         <br/>
	 * 
	 * @param in 
	 * @param ptrn
	 * @return group(1)
	 */
	public static String getMatchValue(String in, String ptrn) {
		 
		// Compiles the pattern on every call and matches case-insensitively. ptrn must contain at
		// least one capturing group, or group(1) throws IndexOutOfBoundsException.
		Pattern p = Pattern.compile (ptrn, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(in);
		
		if(m.find()){
			// group(1) is null when the group took no part in the match. That case and "no match
			// at all" both return null.
			if(m.group(1) != null){
				return m.group(1);
			}
			else{
				return null;
			}
		}
		else{
			return null;
		}
	}
	
	
	
	/**
	 * RegEx. Example: gsm2ob="(.*?)"                  <br/>
	 * group(0): MATCH - ERSTEN MATCH returnen         <br/>
	 * group(1): VALUE                                 <br/>
	 * 
	 * @param in 
	 * @param ptrn
	 * @return MATCH
	 */
	public static Matcher getMatch(String in, String ptrn) {
		 
		Pattern p = Pattern.compile (ptrn, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(in);
			
		// The result of find() is dropped. If nothing matched, calling group() on the returned
		// matcher throws IllegalStateException, so callers must check first.
		m.find();
			return m;
		
	}
	
	
	/**
	 * RegEx. Example: gsm2ob="(.*?)"                  <br/>
	 * Returns the matcher without searching yet.      <br/>
	 * 
	 * @param in 
	 * @param ptrn
	 * @return matcher
	 */
	public static Matcher getMatches(String in, String ptrn) {
		 
		Pattern p = Pattern.compile (ptrn, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(in);
			
		return m;
		
	}
	
	public static String htmlToText(String html) {
		if (html == null) return null;
		
		return html
				.replaceAll("(?i)<br>", " ")
				.replace('\u0095', '\u2022')
				.replaceAll("(?s)<.*?>", "")  	// HTML entfernen
				.replaceAll("(?s)\\s{2,}", " ") // multi blanks entfernen  (s=multi-multiline)
				.trim();
	}
	
	
	public static String fromJSON(String s) {
		
		String out;
		
		// Null, the empty string and "NULL" in any letter case all map to null. Any other value is
		// returned unchanged.
		if (s == null) {
			out = null;
		} else if (s.equals("")) {
			out = null;
		} else if (s.equalsIgnoreCase("NULL")) {
			out = null;
		} else out = s;
			
		return out;
	}

}
