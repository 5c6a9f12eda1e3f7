/*
 * Wraps an Apache Commons CSV parser behind a cursor: next moves to the following record and the
 * getters read the current one, so next must return true before any getter is called. The Builder
 * turns file, charset, delimiter, header and empty-line options into a CSVFormat and opens the
 * parser.
 */
package text2barcode.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

/** Reads a CSV file record by record. */
public class CsvReader implements Closeable {

	private final CSVParser parser;
	private final Iterator<CSVRecord> records;
	private CSVRecord record;

	private CsvReader(CSVParser parser) {
		this.parser = parser;
		this.records = parser.iterator();
	}

	public boolean next() {
		// Once the records run out record is null, so getters called after a false next fail.
		record = records.hasNext() ? records.next() : null;
		return record != null;
	}

	public String getValue(int index) {
		return record.get(index);
	}

	public String getValue(String column) {
		// A column missing from the header, or any name when there is no header, gives null
		// instead of an exception.
		return record.isMapped(column) ? record.get(column) : null;
	}

	public int getValueCount() {
		return record.size();
	}

	/** The header's columns; null without a header record. */
	public List<String> getColumnNames() {
		List<String> names = parser.getHeaderNames();
		return names == null || names.isEmpty() ? null : new ArrayList<>(names);
	}

	@Override
	public void close() throws IOException {
		parser.close();
	}

	public static class Builder {
		private final File file;
		private final String charset;
		private boolean skipHeaderRecord;
		private String delimiter = ",";
		private boolean ignoreEmptyLines = true;

		public Builder(File file, String charset) {
			this.file = file;
			this.charset = charset;
		}

		public Builder setSkipHeaderRecord(boolean skipHeaderRecord) {
			this.skipHeaderRecord = skipHeaderRecord;
			return this;
		}

		public Builder setDelimiter(String delimiter) {
			this.delimiter = delimiter;
			return this;
		}

		public Builder setIgnoreEmptyLines(boolean ignoreEmptyLines) {
			this.ignoreEmptyLines = ignoreEmptyLines;
			return this;
		}

		public CsvReader build() throws IOException {
			CSVFormat.Builder format = CSVFormat.DEFAULT.builder()
					.setDelimiter(delimiter)
					.setIgnoreEmptyLines(ignoreEmptyLines);
			// setHeader() with no names takes the column names from the first record, which is
			// then skipped as data.
			if (skipHeaderRecord)
				format.setHeader().setSkipHeaderRecord(true);
			return new CsvReader(CSVParser.parse(file, Charset.forName(charset), format.get()));
		}
	}
}
