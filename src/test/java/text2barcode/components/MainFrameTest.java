/*
 * Drives the main window end to end: with the try-Pro flag set, the trial dialog appears on first
 * show, its request is expected to be refused, and the free licence text stays; the flag is then
 * cleared so the dialog is not offered again. Each navbar label is pressed in turn to check the
 * panel swap and the highlight, and the link labels and dialogs are checked through the lines they
 * append to the log file.
 */
package text2barcode.components;

import java.awt.Color;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import text2barcode.components.csv.LabelForCsvPanel;
import text2barcode.components.more.AboutDialog;
import text2barcode.components.more.StoreDialog;
import text2barcode.components.more.TryProVersionDialog;
import text2barcode.components.template.TemplateListPanel;
import text2barcode.components.tools.ToolsPanel;
import text2barcode.components.waps.WebApiPanel;
import text2barcode.config.AppConfigs;
import text2barcode.db.Pref;
import text2barcode.lib.Lang;
import text2barcode.utils.Log;

import static org.junit.jupiter.api.Assertions.*;
import static text2barcode.GuiDriver.*;

@Timeout(60)
class MainFrameTest {

    static void refused(java.awt.Window d, String button) throws Exception {
        // The click goes through later because the button's work may block the event thread; the
        // test then waits for the label named message to mention the refusal before closing the
        // dialog.
        later(find(d, JButton.class, Lang.get(button)));
        waitUntil(() -> find(d, JLabel.class, "message").getText().contains("refused"));
        run(d::dispose);
    }

    @Test
    void startNavbarLicenceAndLinks() throws Exception {
        Pref.user().put("openTryProVersionDialog", true);
        MainFrame frame = edt(MainFrame::getInstance);
        JPanel container = get(frame, "containerPanel");
        JLabel license = get(frame, "lblLicense");
        SwingUtilities.invokeLater(() -> frame.setVisible(true));
        refused(showing(TryProVersionDialog.class), "trypro.start");
        assertEquals(Lang.get("free_subscription"), license.getText()); // set when the window opened
        assertInstanceOf(TemplateListPanel.class, container.getComponent(0));
        waitUntil(() -> !Pref.user().getBool("openTryProVersionDialog", true));
        // Called again by reflection with the flag now false; a modal dialog from it would hold
        // edt until the 60-second class timeout fails the test.
        Method again = MainFrame.class.getDeclaredMethod("openTryProVersionIfNesesary");
        again.setAccessible(true);
        edt(() -> again.invoke(frame)); // a second dialog would block here

        Color selected = Color.decode("#18C69C");
        Object[][] tabs = {{"lblLabelForCsv", LabelForCsvPanel.class}, {"lblTools", ToolsPanel.class},
                {"lblWebApi", WebApiPanel.class}, {"lblServices", TemplateListPanel.class}};
        // After each press exactly one label, the pressed one, must have the selected colour, and
        // the container's first component must be that tab's panel class.
        for (Object[] tab : tabs) {
            press(get(frame, (String) tab[0]));
            waitUntil(() -> ((Class<?>) tab[1]).isInstance(container.getComponent(0)));
            for (Object[] it : tabs)
                assertEquals(it == tab, selected.equals(((JLabel) get(frame, (String) it[0])).getForeground()));
        }

        // Log length in bytes before the clicks; only bytes written after it are read back, so a
        // 1000-byte log grown to 1400 bytes gives the last 400.
        long log = Log.file().length();
        press(get(frame, "lblAbout"));
        AboutDialog about = showing(AboutDialog.class);
        run(() -> find(about, JTextField.class, "key").setText("AAAA-BBBB-CCCC"));
        later(find(about, JButton.class, Lang.get("about.buy")));
        refused(about, "about.activate");
        press(get(frame, "lblHelpCenter"));
        press(get(frame, "lblBuy"));
        press(get(frame, "lblBuyConsumable"));
        StoreDialog store = showing(StoreDialog.class);
        later(find(store, JButton.class, Lang.get("store.open")));
        waitUntil(() -> !store.isShowing());
        byte[] all = Files.readAllBytes(Log.file().toPath());
        String opened = new String(all, (int) log, all.length - (int) log);
        for (String url : new String[]{AppConfigs.URL_PAY, AppConfigs.URL_PORTAL, "https://help.example/category/text2-barcode/", "https://portal.example"})
            assertTrue(opened.contains("Sys.openUrl: " + url), opened);
        assertEquals(Lang.get("free_subscription"), license.getText());
    }
}
