package text2barcode;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import text2barcode.components.MainFrame;

public class App {

    public static void main(String[] args) {
        UI.init();
        final Dock dock = Dock.get();
        SwingUtilities.invokeLater(() -> {
            MainFrame frame = MainFrame.getInstance();
            // Without a tray icon to bring the window back, closing it ends the program
            frame.setDefaultCloseOperation(dock.isSupported() ? JFrame.HIDE_ON_CLOSE : JFrame.EXIT_ON_CLOSE);
            frame.setVisible(true);
        });
    }
}
