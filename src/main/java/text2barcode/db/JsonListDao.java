/*
 * Stores a list of objects in one JSON file, using the id function's value as each object's key.
 * Every operation reads the whole file, and save and delete rewrite it whole. All public methods
 * synchronize on the instance so that read-modify-write sequences do not interleave.
 */
package text2barcode.db;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

/** A list of models kept in one JSON file; each model is known by its id. */
public class JsonListDao<T> {

	public final File file;
	private final Class<T> type;
	private final Function<T, String> id;

	public JsonListDao(File file, Class<T> type, Function<T, String> id) {
		this.file = file;
		this.type = type;
		this.id = id;
	}

	public synchronized List<T> all() throws Exception {
		// A missing file reads as an empty list, and the result is always a new mutable copy.
		if (!file.exists())
			return new ArrayList<>();
		return new ArrayList<>(JsonMapper.getInstance().readList(file, type));
	}

	public synchronized T find(String uid) throws Exception {
		for (T it : all())
			if (Objects.equals(id.apply(it), uid))
				return it;
		return null;
	}

	public synchronized void save(T model) throws Exception {
		List<T> list = all();
		int index = indexOf(list, id.apply(model));
		// An unknown id is appended, and a known one is replaced in place, which keeps the list
		// order.
		if (index == -1)
			list.add(model);
		else
			list.set(index, model);
		write(list);
	}

	public synchronized void delete(T model) throws Exception {
		List<T> list = all();
		int index = indexOf(list, id.apply(model));
		if (index != -1) {
			list.remove(index);
			write(list);
		}
	}

	private int indexOf(List<T> list, String uid) {
		for (int i = 0; i < list.size(); i++)
			if (Objects.equals(id.apply(list.get(i)), uid))
				return i;
		return -1;
	}

	private void write(List<T> list) throws Exception {
		file.getParentFile().mkdirs();
		JsonMapper.getInstance().writeObject(file, list);
	}
}
