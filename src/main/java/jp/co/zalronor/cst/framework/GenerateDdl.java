/*
 * Runs JPA schema generation for persistence unit "ebisu", passing no extra properties.
 */
package jp.co.zalronor.cst.framework;

import javax.persistence.Persistence;

public class GenerateDdl {
	public static void main(String[] args) {
		Persistence.generateSchema("ebisu", null);
	}
}
