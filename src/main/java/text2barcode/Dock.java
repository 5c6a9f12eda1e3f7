/*
 * Puts an Open/Exit icon in the system tray once, through the lazily built instance that get()
 * returns; the constructor does all the work, and any failure leaves the icon unset. isSupported()
 * then reports whether the icon was really added, which App uses to choose between hiding and
 * exiting on close. displayMessage() shows a tray balloon, or writes the message to the log when
 * there is no icon.
 */
package text2barcode;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import text2barcode.components.MainFrame;
import text2barcode.config.AppConfigs;
import text2barcode.lib.Img;
import text2barcode.lib.Lang;
import text2barcode.utils.Log;

/** The system-tray icon (Open, Exit) where the system has a tray. */
public final class Dock {

    private static Dock instance;
    private TrayIcon trayIcon;

    /**
     * Nothing is built when the tray is unsupported, so trayIcon stays null and isSupported()
     * answers false.
     */
    private Dock() {
        if (!SystemTray.isSupported()) return;
        try {
            // The Open item and the icon's own action event share this listener; it hops to the
            // event thread because MainFrame is a Swing window.
            ActionListener open = e -> SwingUtilities.invokeLater(() -> {
                MainFrame.getInstance().setVisible(true);
                MainFrame.getInstance().toFront();
            });
            MenuItem itemOpen = new MenuItem(Lang.get("dock.open"));
            itemOpen.addActionListener(open);
            MenuItem itemExit = new MenuItem(Lang.get("dock.exit"));
            itemExit.addActionListener(e -> System.exit(0));
            PopupMenu popup = new PopupMenu();
            popup.add(itemOpen);
            popup.add(itemExit);

            TrayIcon icon = new TrayIcon(Img.ICON_64.image(), AppConfigs.APP_NAME, popup);
            icon.setImageAutoSize(true);
            icon.addActionListener(open);
            SystemTray.getSystemTray().add(icon);
            // Assigned only after add() succeeds, so an exception at any earlier step leaves the
            // Dock without an icon.
            trayIcon = icon;
        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * Synchronized so that two threads calling it first cannot build two icons.
     */
    public static synchronized Dock get() {
        if (instance == null) instance = new Dock();
        return instance;
    }

    public boolean isSupported() {
        return trayIcon != null;
    }

    public void displayMessage(String title, String text) {
        if (trayIcon != null) trayIcon.displayMessage(title, text, TrayIcon.MessageType.INFO);
        else Log.i("%s: %s", title, text);
    }
}
