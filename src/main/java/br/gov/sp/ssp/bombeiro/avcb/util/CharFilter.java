package br.gov.sp.ssp.bombeiro.avcb.util;

import java.util.regex.Pattern;

/**
 * Replaces accented vowels and Ç with plain lowercase letters, so "Ação" becomes "Acao".
 */
public class CharFilter {
	//CHARS
	public static String REPLACES[]=new String[]{"a","e","i","o","u","c"};
	//PATTERNS
	public static Pattern PATTERNS[]=null;
	
	/**
	 * 
	 * Compile patterns.
	 */
	public static void compilePatterns(){
		
		// PATTERNS[i] pairs with REPLACES[i], so both arrays must keep the same order and length.
		PATTERNS= new Pattern[REPLACES.length];
		
		PATTERNS[0]= Pattern.compile("[ÂÃÁÀÄ]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);//a regex
		PATTERNS[1]= Pattern.compile("[ÉÈÊË]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);//ER
		PATTERNS[2]= Pattern.compile("[ÍÌÎÏ]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);//IR
		PATTERNS[3]= Pattern.compile("[ÓÒÔÕÖ]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);//OR
		PATTERNS[4]= Pattern.compile("[ÚÙÛÜ]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);//UR
		PATTERNS[5]= Pattern.compile("[Ç]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);//CS
	
	}
	
	/**
	 * Replace a special character to a normal character
	 * 
	 * @param value -> input string
	 * @return String
	 */
	public static String replaceSpecial(String value){
		
		if(PATTERNS==null){
			compilePatterns();
		}
		
		for (int i = 0; i < PATTERNS.length; i++) {
			value = PATTERNS[i].matcher(value).replaceAll(REPLACES[i]);
		}
		
		return value;
	}
		
}
