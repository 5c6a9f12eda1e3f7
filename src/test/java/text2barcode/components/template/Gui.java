package text2barcode.components.template;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.fail;

/** Drives Swing from a test thread: modal dialogs are opened with later(...) and then found with showing(...). */
final class Gui {

    static <T> T edt(Callable<T> task) throws Exception {
        Object[] out = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                out[0] = task.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    static void run(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    /** Clicks without waiting: the click may open a modal dialog. */
    static void later(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    static void waitUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (edt(condition::getAsBoolean)) return;
            Thread.sleep(50);
        }
        fail("condition not reached");
    }

    static <T extends Window> T showing(Class<T> type) throws Exception {
        Window[] found = new Window[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) found[0] = w;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** A private field of a first-commit class. */
    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
