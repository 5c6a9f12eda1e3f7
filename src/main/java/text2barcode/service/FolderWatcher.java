/*
 * Polls one folder once per second on a single daemon thread and prints each file whose size and
 * modification time did not change between two polls, so files still being written are left alone.
 * After a print the file is deleted or renamed, so it is not taken again; a failed file is
 * remembered with its state and skipped until it changes or disappears. Zip files, when the
 * service unzips, are extracted into the same folder and later polls pick up their contents like
 * any other file.
 */
package text2barcode.service;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import text2barcode.events.Events;
import text2barcode.lib.Lang;
import text2barcode.model.T2bTemplate;
import text2barcode.printer.PrintContext;
import text2barcode.utils.FileManager;
import text2barcode.utils.Log;

/** Watches the folder of a fileScan service: prints each new file the service takes, then deletes or renames it. */
public class FolderWatcher {
    static final long POLL_MS = 1000;
    /**
     * Group 1 is an optional minus before a quoted phrase, group 2 the phrase, group 3 any other
     * run of non-spaces.
     */
    private static final Pattern TOKEN = Pattern.compile("(-?)\"([^\"]*)\"|(\\S+)");

    public final T2bTemplate template;
    private final File dir;
    private ScheduledExecutorService executor;
    private volatile boolean stopped;
    /** "length:lastModified" of each file at the last poll: a file is taken once it is unchanged between two polls. */
    private Map<File, String> seen = new HashMap<>();
    /** Files that failed, with their state then: not retried until they change. */
    private final Map<File, String> failed = new HashMap<>();

    public FolderWatcher(T2bTemplate template) {
        this.template = template;
        this.dir = new File(template.path);
    }

    public void start() {
        stopped = false;
        // A daemon thread does not keep the JVM alive; the polls scheduled here all run on this
        // one thread.
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "FolderWatcher-" + template.name);
            t.setDaemon(true);
            return t;
        });
        // With a fixed delay a slow print pushes the next poll back instead of letting polls pile
        // up.
        executor.scheduleWithFixedDelay(this::poll, 0, POLL_MS, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        stopped = true;
        if (executor != null)
            executor.shutdown();
    }

    void poll() {
        File[] files = dir.listFiles(File::isFile);
        // listFiles gives null when the folder is missing or unreadable; seen is then kept as it
        // was.
        if (files == null)
            return;
        Map<File, String> now = new HashMap<>();
        for (File file : files) {
            String state = file.length() + ":" + file.lastModified();
            now.put(file, state);
            // A file is taken only when the previous poll saw the same state, so the first poll
            // after start takes nothing because seen is empty.
            if (stopped || !state.equals(seen.get(file)) || state.equals(failed.get(file)) || !accepts(file))
                continue;
            boolean zip = isZip(file);
            try {
                if (zip)
                    unzip(file);
                else
                    new PrintContext(template).printFile(file);
                postFileAction(file);
                if (!zip)
                    Events.notifySuccess(Lang.get("service.file.printed", template.name, file.getName()));
            } catch (Throwable e) {
                Log.e("FolderWatcher %s: %s: %s", template.name, file, e);
                // Keyed by the state at failure, so a rewritten file with a new size or time is
                // tried again.
                failed.put(file, state);
                Events.notifyError(new FileWatcherError(template.name, file, e));
            }
        }
        // Forgets failures of files that are gone, so a new file with the same name is not
        // skipped.
        failed.keySet().retainAll(now.keySet());
        seen = now;
    }

    /** Extracts the zip's files into the folder; the next polls take them. Residues the filter does not take are deleted. */
    private void unzip(File zip) throws IOException {
        try (ZipFile zf = new ZipFile(zip)) {
            for (ZipEntry entry : zf.stream().toList()) {
                if (entry.isDirectory())
                    continue;
                // Only the last part of the entry name is used, so folders inside the zip are
                // flattened into the watched folder.
                File out = FileManager.generateUniqueFile(dir.getPath(), new File(entry.getName()).getName());
                try (InputStream in = zf.getInputStream(entry)) {
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                if (template.removeResiduesTheZip && !accepts(out))
                    out.delete();
            }
        }
    }

    private void postFileAction(File file) throws IOException {
        if (template.postFileAction == 1) {
            String name = file.getName();
            // Example: with postChangeExt "done", report.txt becomes report.done; an empty
            // extension strips it, giving report.
            int dot = name.lastIndexOf('.');
            String ext = template.postChangeExt.trim();
            if (!ext.isEmpty() && !ext.startsWith("."))
                ext = "." + ext;
            File target = FileManager.generateUniqueFile(dir.getPath(), (dot < 0 ? name : name.substring(0, dot)) + ext);
            if (!file.renameTo(target))
                throw new IOException("Could not rename " + file + " to " + target.getName());
        } else if (!file.delete()) {
            throw new IOException("Could not delete " + file);
        }
    }

    private boolean isZip(File file) {
        return template.isUnzip && file.getName().toLowerCase(Locale.ROOT).endsWith(".zip");
    }

    /** The file's extension is a scanned one (or a zip to extract) and, when asked, its name matches the name query. */
    boolean accepts(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        boolean ext = isZip(file);
        // Example: lookFileExt "*.txt, csv" accepts a.TXT and b.csv; a leading * and a missing dot
        // are both allowed.
        for (String e : template.lookFileExt.split(",")) {
            e = e.trim().toLowerCase(Locale.ROOT);
            if (e.startsWith("*"))
                e = e.substring(1);
            if (!e.isEmpty() && name.endsWith(e.startsWith(".") ? e : "." + e))
                ext = true;
        }
        return ext && (!template.isLookFileName || matchesQuery(file.getName(), template.lookFileName));
    }

    /**
     * Name query: the words of an alternative must all be in the name (case-insensitive), a "-word" must not;
     * a "quoted phrase" is one word; OR separates alternatives. A query without words takes every name.
     */
    static boolean matchesQuery(String name, String query) {
        name = name.toLowerCase(Locale.ROOT);
        List<List<String>> alternatives = new ArrayList<>();
        List<String> words = new ArrayList<>();
        alternatives.add(words);
        Matcher m = TOKEN.matcher(query);
        while (m.find()) {
            String word = m.group(3);
            // Only upper-case OR splits alternatives; a lower-case or is an ordinary word.
            if ("OR".equals(word)) {
                alternatives.add(words = new ArrayList<>());
            } else if (word == null) {
                // The minus from group 1 is kept, so -"x y" excludes the phrase.
                words.add(m.group(1) + m.group(2).toLowerCase(Locale.ROOT));
            } else {
                words.add(word.toLowerCase(Locale.ROOT));
            }
        }
        boolean any = false;
        for (List<String> alternative : alternatives) {
            // Empty alternatives, as from a leading or doubled OR, are skipped rather than
            // matching every name.
            if (alternative.isEmpty())
                continue;
            any = true;
            boolean match = true;
            for (String w : alternative) {
                boolean exclude = w.startsWith("-") && w.length() > 1;
                // Example: the query invoice -draft OR "final copy" takes invoice_01.pdf and my
                // final copy.txt but not invoice_draft.pdf.
                if (name.contains(exclude ? w.substring(1) : w) == exclude)
                    match = false;
            }
            if (match)
                return true;
        }
        return !any;
    }
}
