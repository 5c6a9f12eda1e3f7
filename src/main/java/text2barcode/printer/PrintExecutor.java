package text2barcode.printer;

/**
 * Sends label content to the printers of a job.
 */
public interface PrintExecutor {

    /** Compiles the content, turns it into bytes in the charset and prints them. */
    void execute(String content, String charset) throws Exception;

    /** Resolves the special commands (@PRINTER, @FORMAT, @INPUT) of the content. */
    String compile(String content, String charset) throws Exception;

    /** Sends the bytes to every printer of the job. */
    void print(byte[] data) throws Exception;

}
