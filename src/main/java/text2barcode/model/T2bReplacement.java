/*
 * Holds one find/replace text pair and applies a list of such pairs to label data.
 */
package text2barcode.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import juno.util.Strings;

/** Replaces a text of the label data with another one. */
public class T2bReplacement {

	@JsonProperty
	public String find = "";
	@JsonProperty
	public String replace = "";

	public T2bReplacement() {
	}

	public T2bReplacement(String find, String replace) {
		this.find = find;
		this.replace = replace;
	}

	/**
	 * Applies the pairs in list order, each on the previous result: "a-b" with ("-","+") then
	 * ("+","=") gives "a=b". An empty find is skipped, and a null replace deletes the found text.
	 */
	public static String applyAllReplacements(String data, List<T2bReplacement> list) {
		if (list == null)
			return data;
		for (T2bReplacement it : list) {
			if (Strings.isNotEmpty(it.find))
				data = data.replace(it.find, it.replace == null ? "" : it.replace);
		}
		return data;
	}
}
