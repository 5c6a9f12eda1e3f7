/*
 * Wraps a Jackson ObjectMapper with helpers for reading and writing JSON as trees, objects, lists
 * and maps, from strings, readers and UTF-8 files. The File overloads open a UTF-8 reader or
 * writer, pass it to the Reader or Writer overload or straight to the mapper, and close it with
 * try-with-resources. Parse failures are rethrown with the simple name of the target type added to
 * the message. getInstance hands out one lazily created shared instance built with the default
 * settings.
 */
package text2barcode.db;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class JsonMapper {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static JsonMapper instance;

	public final ObjectMapper mapper;

	/**
	 * Uses the given mapper as is, without the visibility and unknown-property settings of the
	 * no-argument constructor.
	 */
	public JsonMapper(ObjectMapper mapper) {
		this.mapper = mapper;
	}

	/**
	 * Unknown JSON properties are ignored rather than failing. Auto-detection is switched off for
	 * fields, getters, setters, is-getters and creators, so only members explicitly annotated for
	 * Jackson are read or written.
	 */
	public JsonMapper() {
		this.mapper = new ObjectMapper();
		this.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

		this.mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
		this.mapper.setVisibility(PropertyAccessor.SETTER, JsonAutoDetect.Visibility.NONE);
		this.mapper.setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE);
		this.mapper.setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.NONE);
		this.mapper.setVisibility(PropertyAccessor.CREATOR, JsonAutoDetect.Visibility.NONE);
	}

	public static JsonMapper getInstance() {
		if (instance == null) {
			instance = new JsonMapper();
		}
		return instance;
	}

	public JsonNode parseJson(final String json) throws Exception {
		return this.mapper.readTree(json);
	}

	public <V> V deserialize(JsonParser jsonParser, TypeReference<V> targetType) throws IOException {
		return this.mapper.readValue(jsonParser, targetType);
	}

	/**
	 * Always decodes as UTF-8 whatever the platform default is; the caller must close the reader.
	 */
	public Reader openReader(File file) throws IOException {
		return new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
	}

	/**
	 * Always encodes as UTF-8; the caller must close the writer, which also flushes it.
	 */
	public Writer openWriter(File file) throws IOException {
		return new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
	}

	/**
	 * Only JsonProcessingException is wrapped into a plain Exception with the type name.
	 */
	public <V> V readObject(String jsonString, Class<V> targetClass) throws Exception {
		try {
			return this.mapper.readValue(jsonString, targetClass);
		} catch (JsonProcessingException e) {
			throw new Exception("Error reading object of type " + targetClass.getSimpleName(), e);
		}
	}

	/**
	 * Parse errors are wrapped; other I/O errors from the reader propagate unchanged.
	 */
	public <V> V readObject(Reader reader, Class<V> targetClass) throws Exception {
		try {
			return this.mapper.readValue(reader, targetClass);
		} catch (JsonProcessingException e) {
			throw new Exception("Error reading object of type " + targetClass.getSimpleName(), e);
		}
	}

	public <V> V readObject(File file, Class<V> targetClass) throws Exception {
		try (Reader reader = this.openReader(file)) {
			return this.readObject(reader, targetClass);
		}
	}

	/**
	 * The message uses the TypeReference's own toString, not a simple class name.
	 */
	public <V> V readObject(Reader reader, TypeReference<V> targetType) throws Exception {
		try {
			return this.mapper.readValue(reader, targetType);
		} catch (JsonProcessingException e) {
			throw new Exception("Error reading object of type " + targetType, e);
		}
	}

	/**
	 * Builds the type List<targetClass> so each element is mapped to targetClass and not left as a
	 * generic map.
	 */
	public <V> List<V> readList(Reader reader, Class<V> targetClass) throws IOException {
		try {
			TypeFactory typeFactory = this.mapper.getTypeFactory();
			CollectionType collectionType = typeFactory.constructCollectionType(List.class, targetClass);
			return this.mapper.readValue(reader, collectionType);
		} catch (IOException e) {
			throw new IOException("Error reading list of type " + targetClass.getSimpleName(), e);
		}
	}

	public <V> List<V> readList(File file, Class<V> targetClass) throws Exception {
		try (Reader reader = this.openReader(file)) {
			return this.readList(reader, targetClass);
		}
	}

	/**
	 * Every IOException from the write is wrapped with the object's type name.
	 */
	public void writeObject(Writer dest, Object obj) throws IOException {
		try {
			this.mapper.writeValue(dest, obj);
		} catch (IOException e) {
			throw new IOException("Error writing object of type " + obj.getClass().getSimpleName(), e);
		}
	}

	/**
	 * Catches Exception, so failures while closing the writer are wrapped as well.
	 */
	public void writeObject(File dest, Object obj) throws IOException {
		try (Writer writer = this.openWriter(dest)) {
			this.mapper.writeValue(writer, obj);
		} catch (Exception e) {
			throw new IOException("Error writing object of type " + obj.getClass().getSimpleName(), e);
		}
	}

	/**
	 * Goes through a tree and returns compact JSON with no indentation; unlike stringify it
	 * declares no checked exception.
	 */
	public String toString(Object fromObject) {
		return this.mapper.valueToTree(fromObject).toString();
	}

	/**
	 * Indented output, for files or display that people read.
	 */
	public String stringify(Object fromObject) throws IOException {
		return this.mapper.writerWithDefaultPrettyPrinter().writeValueAsString(fromObject);
	}

	/**
	 * Converts in memory without text; with the default settings only annotated properties become
	 * map entries.
	 */
	public Map<String, Object> objectToMap(Object fromObject) {
		return this.mapper.convertValue(fromObject, new TypeReference<Map<String, Object>>() {
		});
	}

	/**
	 * Nested objects and arrays become nested maps and lists.
	 */
	public Map<String, Object> jsonToMap(String json) throws IOException {
		return this.mapper.readValue(json, new TypeReference<Map<String, Object>>() {
		});
	}

}
