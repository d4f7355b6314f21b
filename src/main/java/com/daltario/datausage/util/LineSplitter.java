package com.daltario.datausage.util;

/**
 * A class that standardizes text line extraction from a text file,
 * removes blank lines, comment lines and other non-meaningful lines.
 * 
 *
 */
public class LineSplitter {
	private static final String DEFAULT_EOL = "\n";
	
	// text lines to be processed
	private String[] lines;

	// index of next line to be returned by getNextSignificantLine()
	private int lineIdx;
	
	/**
	 * Initializes the splitter for reading lines separated by
	 * the '\n' end-of-line character(s)
	 * @param text Text to get lines from
	 */
	public LineSplitter(String text) {
		this(text, DEFAULT_EOL);		
	}
	
	/**
	 * Initializes the splitter for reading lines separated with the
	 * supplied end-of-line marker
	 * @param text Text to get lines from
	 * @param eol End-of-line marker to use
	 */
	public LineSplitter(String text, String eol) {
		/*
		 * Adding "+" lets repeats of the (last) end-of-line character
		 * split as a single delimiter
		 */
		String pattern = eol + "+";
		// String.split drops trailing empty strings, and the "+" merges consecutive blank lines; a
		// leading marker still yields one empty first line, which is skipped later as blank.
		lines = text.split(pattern);
		lineIdx = 0;
	}
	
	/**
	 * Returns next significant line i.e. non-blank and non-comment or null
	 * @return Significant line (trimmed of trailing/leading whitespace) or null
	 */
	public synchronized String getNextSignificantLine() {
		int N = lines.length;
		
		String significantLine = null;
		for ( ; lineIdx < N && significantLine == null;) {
			String line = lines[lineIdx++].trim();
			// A line is a comment only when '#' is its first character after trimming; a '#' later
			// in the line is kept.
			if (line.length() == 0 || line.charAt(0) == '#')
				continue;
			significantLine = line;
		}		
		// Null once all lines are consumed; the index is never reset, so every later call also
		// returns null.
		return significantLine;
	}
	
}
