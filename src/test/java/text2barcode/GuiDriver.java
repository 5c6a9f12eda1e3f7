/*
 * Test helpers that let a JUnit thread drive Swing: edt and run execute code on the event thread
 * and wait for it, later and press post clicks without waiting so a modal dialog they open cannot
 * block the test, and waitUntil polls a condition on the event thread, which showing and
 * errorDialog use to find new windows. find and get reach components by type, name or text, and
 * private fields by reflection.
 */
package text2barcode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.fail;

/** Drives Swing from a test thread: a click that opens a modal dialog goes through later(...), then showing(...) finds it. */
public final class GuiDriver {

    public static <T> T edt(Callable<T> task) throws Exception {
        FutureTask<T> f = new FutureTask<>(task);
        // The task is posted with invokeLater and get waits for it, so an exception thrown by the
        // task reaches the caller wrapped in an ExecutionException.
        SwingUtilities.invokeLater(f);
        return f.get();
    }

    public static void run(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    public static void later(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    public static void press(Component c) {
        // A single left press at (1,1), handed straight to the component's mouse listeners on the
        // event thread rather than sent through the event queue.
        MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
        SwingUtilities.invokeLater(() -> {
            for (MouseListener l : c.getMouseListeners()) l.mousePressed(e);
        });
    }

    public static void waitUntil(BooleanSupplier condition) throws Exception {
        // Checks up to 300 times with 50 ms pauses, about 15 seconds, before failing the test.
        for (int i = 0; i < 300; i++, Thread.sleep(50))
            if (edt(condition::getAsBoolean)) return;
        fail("condition not reached");
    }

    public static <T extends Window> T showing(Class<T> type) throws Exception {
        Window[] found = new Window[1];
        waitUntil(() -> {
            // Keeps the last showing window of the type that the scan meets, not the first.
            for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) found[0] = w;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The showing JOptionPane dialog (SwingUtil.showError). */
    public static JDialog errorDialog() throws Exception {
        JDialog[] found = new JDialog[1];
        waitUntil(() -> {
            // A JOptionPane dialog holds its option pane as the first component of its content
            // pane, which tells it apart from other dialogs.
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
                    found[0] = (JDialog) w;
            return found[0] != null;
        });
        return found[0];
    }

    /** The first component of the type (with that name or button text, unless null) inside the container. */
    public static <T extends Component> T find(Container in, Class<T> type, String name) {
        // Depth-first: each child is tested before its own children, so the first match in
        // component order wins; a null name accepts any component of the type.
        for (Component c : in.getComponents()) {
            if (type.isInstance(c) && (name == null || name.equals(c.getName())
                    || c instanceof AbstractButton && name.equals(((AbstractButton) c).getText())))
                return type.cast(c);
            T t = c instanceof Container ? find((Container) c, type, name) : null;
            if (t != null) return t;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String field) throws Exception {
        // getDeclaredField looks only at the owner's exact runtime class, so a field declared in a
        // superclass is not found.
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
