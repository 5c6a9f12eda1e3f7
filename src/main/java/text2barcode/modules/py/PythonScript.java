/*
 * Runs a Python program as a child process and connects it to this JVM through a Py4J gateway on
 * two ports, so Java can call a Python-implemented object through a Java interface proxy. The
 * constructor starts the gateway with this object as its entry point. getPythonEntryPoint writes
 * the script plus a generated Py4J bootstrap to a temp file, launches Python, and blocks until the
 * script calls notifyPythonIsReady back through the gateway or something appears on stderr.
 * Background threads drain stdout and stderr to the listener or the console, and exec sends lines
 * to the process's stdin. close shuts down the gateway, then stops the process and deletes the
 * temp script.
 */
package text2barcode.modules.py;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import py4j.GatewayServer;

import text2barcode.utils.Log;

public class PythonScript implements Closeable {

    private File               tempPythonScriptFile;
    private String             scriptFilePath;    // Ruta del archivo de script
    private String             scriptCode;        // Script en formato de texto
    private Thread             stdoutThread;
    private String             pythonExecutablePath;
    private       boolean         pythonReady = false;
    private       Process         pythonProcess;
    private       BufferedWriter  stdin;
    private       BufferedReader  stdout;
    private       BufferedReader  stderr;
    /**
     * Set by the stderr reader on any stderr line at all, not only on Python exceptions.
     */
    private final AtomicBoolean   errorOccurred = new AtomicBoolean(false);
    private       OutputListener  outputListener;
    /**
     * Stays -1 until stopPythonProcess has read the code of a started process.
     */
    private       int             exitValue     = -1;
    private final GatewayServer   gatewayServer;
    public final  int             callbackPort;
    public final  int             gatewayPort;

    public PythonScript(
        int callbackPort,
        int gatewayPort
    ) {
        Log.d("PythonScript.<init>("+callbackPort+", "+gatewayPort+")");
        this.callbackPort = callbackPort;
        this.gatewayPort  = gatewayPort;
        // The arguments are the entry point, the Java listening port, the Python callback port,
        // the timeouts and no custom commands. Because this object is the entry point, the Python
        // side's gateway.entry_point is this instance.
        this.gatewayServer = new GatewayServer(
            this,
            gatewayPort,
            callbackPort,
            GatewayServer.DEFAULT_CONNECT_TIMEOUT,
            GatewayServer.DEFAULT_READ_TIMEOUT,
            null
        );
        // The gateway starts listening as soon as the object is constructed, so gatewayPort is
        // bound even if no script ever runs until close is called.
        this.gatewayServer.start();
    }

    public synchronized void notifyPythonIsReady() {
        Log.d("PythonScript.notifyPythonIsReady");
        pythonReady = true;
        this.notifyAll();
    }

    public synchronized void waitForPythonToBeReady() throws InterruptedException {
        Log.d("PythonScript.waitForPythonToBeReady");
        // The loop repeats on spurious wakeups and ends on readiness or on an error. If both flags
        // are set, the error check below still throws.
        while (!pythonReady && !errorOccurred.get()) {
            this.wait();
        }
        if (errorOccurred.get()) {
            throw new IllegalStateException("Error occurred in Python script, check stderr for details.");
        }
    }

    // Método para establecer la ruta de archivo del script de Python
    public void setScriptFromFile(String filePath) {
        this.scriptFilePath = filePath;
        this.scriptCode     = null;
    }

    // Método para establecer el código del script de Python
    public void setScriptFromCode(String code) {
        this.scriptCode = code;
        scriptFilePath = null;
    }

    // Añadir OutputListener
    public void setOutputListener(OutputListener outputListener) {
        this.outputListener = outputListener;
    }

    /**
     * The generated file holds the user's script first, followed by the bootstrap lines that
     * connect it back to this gateway.
     */
    private File createTempScriptFile(String pythonEntryPoint) throws IOException {
        Log.d("PythonScript.createTempScriptFile: "+pythonEntryPoint);
        if (scriptFilePath == null && scriptCode == null) {
            throw new IllegalStateException("No Python script loaded. Please load a script before executing.");
        }
        File tempScriptFile = File.createTempFile("python_script_", ".py");
        // The file is also deleted in stopPythonProcess; deleteOnExit covers the case where close
        // is never called.
        tempScriptFile.deleteOnExit();

        try (
            BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(
                    new FileOutputStream(tempScriptFile),
                    "UTF-8"
                )
            )
        ) {
            if (scriptFilePath != null) {
                // Load Python script from file
                try (
                    BufferedReader reader = new BufferedReader(
                        new FileReader(scriptFilePath, StandardCharsets.UTF_8)
                    )
                ) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        writer.write(line);
                        writer.newLine();
                    }
                }
            } else {
                // Load Python script from text
                writer.write(scriptCode);
                writer.newLine();
            }
            writer.newLine();
            // Write Java-Py4j sharing
            writer.write("from py4j.java_gateway import JavaGateway, CallbackServerParameters, GatewayParameters;");
            writer.newLine();
            // The entry point name is inserted as Python code and called with no arguments, so it
            // must name a class or callable defined by the script. With "Worker" and ports 25001
            // and 25000, this produces GatewayParameters(port=25001),
            // CallbackServerParameters(port=25000) and python_server_entry_point=Worker().
            writer.write("gateway = JavaGateway(\n    gateway_parameters=GatewayParameters(port="+gatewayPort+"),\n    callback_server_parameters=CallbackServerParameters(port="+callbackPort+"),\n    python_server_entry_point="+pythonEntryPoint+"()\n);");
            writer.newLine();
            writer.write("java_entry = gateway.entry_point;");
            writer.newLine();
            // This call reaches notifyPythonIsReady on this object through the gateway and
            // releases the waiting Java thread.
            writer.write("java_entry.notifyPythonIsReady();");
            writer.newLine();
        }
        return tempScriptFile;
    }

    // Método para obtener el PythonEntryPoint desde el proceso Python
    public <V> V getPythonEntryPoint(String pythonEntryPoint, Class<?> javaProxyClass) throws IOException, InterruptedException {
        Log.d("PythonScript.getPythonEntryPoint: "+pythonEntryPoint);
        // A live process is reused, so the entry point name passed on a later call has no effect
        // until the process exits. The flags are reset before a new start so a previous run's
        // readiness or error doesn't skip or abort the wait.
        if (pythonProcess == null || !pythonProcess.isAlive()) {
            // -- Crear un archivo temporal con el script de Python y ejecutarlo
            pythonReady = false;
            errorOccurred.set(false);
            File tempScriptFile = createTempScriptFile(pythonEntryPoint);
            startPythonProcess(tempScriptFile);
        }
        // -- Esperar a que el proceso Python esté listo
        waitForPythonToBeReady();
        // This returns a proxy implementing javaProxyClass over the Python entry point, and the
        // cast to the caller's V is unchecked.
        return (V) gatewayServer.getPythonServerEntryPoint(new Class[]{javaProxyClass});
    }

    // Método para detectar el ejecutable de Python
    public static String detectPythonExecutablePath() throws IOException {
        // Verifica la variable de entorno para Python
        String envVarName          = "PYTHON_EXECUTABLE_PATH"; // Nombre de la variable de entorno
        String pythonPath = System.getenv(envVarName);
        // A set but unusable environment variable throws here instead of falling back to
        // detection.
        if (pythonPath != null && !pythonPath.isEmpty()) {
            File pythonExecutable = new File(pythonPath);
            if (pythonExecutable.exists() && pythonExecutable.canExecute()) {
                return pythonPath;
            } else {
                throw new IllegalStateException("The Python path specified in the environment variable "+envVarName+" is invalid or not executable.");
            }
        }
        // Detectar el sistema operativo
        String osName = System.getProperty("os.name").toLowerCase();
        // Construir el comando según el sistema operativo
        if (osName.contains("win")) {
            // Windows
            pythonPath = executeCommand("where python"); // Usa 'where' en Windows
            if (!pythonPath.isEmpty()) {
                return pythonPath;
            }
        } else {
            // Unix/Linux/MacOS
            pythonPath = executeCommand("which python3"); // Usa 'which' en UNIX
            if (pythonPath == null || pythonPath.isEmpty()) {
                // Intentar con "python" si "python3" no está disponible
                pythonPath = executeCommand("which python");
            }
            if (pythonPath != null && !pythonPath.isEmpty()) {
                return pythonPath;
            }
        }
        // Si no se encuentra Python, lanza una excepción
        throw new IllegalStateException("No Python executable found.");
    }

    // Método auxiliar para ejecutar el comando y obtener la primera línea de la salida
    private static String executeCommand(String command) throws IOException {
        // exec(String) splits the command on whitespace. Only the first stdout line is kept, so a
        // lookup that finds several matches returns the first, and one that finds nothing returns
        // "".
        Process process = Runtime.getRuntime().exec(command);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line = reader.readLine();
            return line != null ? line.trim() : "";
        } finally {
            process.destroy();
        }
    }

    public String getPythonExecutablePath() {
        return pythonExecutablePath;
    }

    public void setPythonExecutablePath(String pythonExecutablePath) {
        this.pythonExecutablePath = pythonExecutablePath;
    }

    private String resolvePythonExecutablePath() throws IOException {
        // A path set through the setter takes precedence over detection, and an empty string
        // counts as unset.
        if (pythonExecutablePath != null && !pythonExecutablePath.isEmpty()) {
            return pythonExecutablePath;
        }
        return detectPythonExecutablePath();
    }

    private void startPythonProcess(File scriptPath) throws IOException {
        tempPythonScriptFile = scriptPath;

        // "-u" and PYTHONUNBUFFERED make Python write each line at once, so the readers see
        // output, and especially early errors, without waiting for a buffer to fill.
        ProcessBuilder pb = new ProcessBuilder(
            resolvePythonExecutablePath(),
            "-u",
            scriptPath.getPath()
        );
        Log.d("PythonScript.startPythonProcess: "+pb.command());
        // stderr is kept as a separate pipe so its lines can be told apart and treated as errors.
        pb.redirectErrorStream(false);
        pb.environment().put("PYTHONUNBUFFERED", "1");
        // Forces UTF-8 on Python's standard streams to match the UTF-8 readers and writer created
        // below.
        pb.environment().put("PYTHONIOENCODING", "utf-8");
        pythonProcess = pb.start();
        stdin         = new BufferedWriter(
            new OutputStreamWriter(
                pythonProcess.getOutputStream(),
                "UTF-8"
            )
        );
        stdout        = new BufferedReader(
            new InputStreamReader(
                pythonProcess.getInputStream(),
                "UTF-8"
            )
        );
        stderr        = new BufferedReader(
            new InputStreamReader(
                pythonProcess.getErrorStream(),
                "UTF-8"
            )
        );
        stdoutThread  = new Thread(
            () -> {
                // stdout is read beside stderr, so neither pipe fills while the other is read
                new Thread(() -> {
                    try {
                        String line;
                        while ((line = stdout.readLine()) != null) {
                            if (outputListener != null) {
                                outputListener.onOutput(line, false);
                            } else {
                                System.out.println(line);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try { stdout.close(); } catch (IOException ignored) { }
                    }
                }).start();
                try {
                    String line;
                    while ((line = stderr.readLine()) != null) {
                        // Any stderr line, including a warning printed before readiness, makes a
                        // pending getPythonEntryPoint throw.
                        errorOccurred.set(true);
                        // Inside a lambda, this is the enclosing PythonScript, so this is the same
                        // monitor that waitForPythonToBeReady waits on.
                        synchronized (this) { this.notifyAll(); }
                        if (outputListener != null) {
                            outputListener.onOutput(line, true);
                        } else {
                            System.err.println(line);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try { stderr.close(); } catch (IOException ignored) { }
                }
            }
        );
        stdoutThread.setPriority(Thread.MIN_PRIORITY);
        stdoutThread.start();
    }

    public void exec(String command) throws IOException {
        System.out.println(">> "+command);
        // Sends one line to the script's stdin and flushes it at once. It needs a process started
        // by getPythonEntryPoint, since stdin is null before that.
        stdin.write(command);
        stdin.newLine();
        stdin.flush();
    }

    private void stopPythonProcess() {
        Log.d("PythonScript.stopPythonProcess: "+tempPythonScriptFile);
        /*
        stdin, stdout, stderr son recursos locales del padre (este proceso Java):
        Estos flujos están conectados al proceso Python (pythonProcess), pero son
        gestionados en el lado Java. Aunque el proceso Python pueda estar muerto,
        estos flujos pueden seguir activos si no se cierran explícitamente.
        */
        try {
            if (stdin != null) {
                // Closing stdin gives the Python side end-of-file on its standard input.
                stdin.close();
            }
            if (stdoutThread != null) {
                Log.d("PythonScript.stdoutThread.join()");
                // Waits at most one millisecond; the reader threads end by themselves once the
                // process's pipes close.
                stdoutThread.join(1L);
            }
            if (pythonProcess != null && pythonProcess.isAlive()) {
                Log.d("PythonScript.pythonProcess.waitFor()");
                // destroy asks the process to terminate and waitFor blocks until it exits, so
                // exitValue below is available. A process that already exited skips straight to
                // reading its code.
                pythonProcess.destroy(); // Solicitar la terminación del proceso
                pythonProcess.waitFor();
            }
            if (pythonProcess != null) {
                exitValue = pythonProcess.exitValue(); // Obtener el código de salida
                Log.d("PythonScript Process exited with code: " + exitValue);
            }
            if (tempPythonScriptFile != null) {
                tempPythonScriptFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        try {
            if (gatewayServer != null) {
                // The process is stopped in the finally block, so it is still ended and its file
                // removed if the gateway shutdown throws.
                gatewayServer.shutdown();
            }
        } finally {
            stopPythonProcess();
        }
    }

    public int exitValue() {
        return exitValue;
    }

    // Interfaz para recibir la salida
    public interface OutputListener {
        void onOutput(
            String line,
            boolean isError
        );
    }

}
