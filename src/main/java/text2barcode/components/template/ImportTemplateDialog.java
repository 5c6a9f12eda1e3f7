/*
 * Lets the user pick a folder, lists that folder and its sub-folders on the left, and shows the
 * importable items of the selected entry on the right so they can be checked. Pressing Enter in
 * the path field, or choosing a folder with Browse, runs loadDirectories, which clears both lists,
 * refills the left one and selects its first entry. That selection fires the list listener, which
 * calls showDirectory: the ImportDirectoryItem rebuilds its template list and installs it in the
 * right-hand JList. Import saves every checked item of the selected entry through the two template
 * DAOs. showDialog then reports, through the imported flag, whether that finished without an
 * error.
 */
package text2barcode.components.template;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import pdflabelcut.model.PdfTemplate;

import text2barcode.config.AppConfigs;
import text2barcode.lib.Lang;
import text2barcode.model.T2bTemplate;
import text2barcode.utils.FileManager;
import text2barcode.utils.SwingUtil;

/** Imports services (and their PDF Label Cut templates) from the sub-folders of a folder. */
public class ImportTemplateDialog extends JDialog {

    /**
     * The folder field starts at AppConfigs.PATH_TEMPLATES_WEB, but nothing is listed until
     * loadDirectories runs.
     */
    final JTextField txtFolder = new JTextField(AppConfigs.PATH_TEMPLATES_WEB, 30);
    final JButton btnBrowse = new JButton(Lang.get("import.browse"));
    final DefaultListModel<ImportDirectoryItem> directoryListModel = new DefaultListModel<>();
    final JList<ImportDirectoryItem> directoryJList = new JList<>(directoryListModel);
    final JList<ImportTemplateItem> templateJList = new JList<>();
    final JButton btnImport = new JButton(Lang.get("import.import"));
    final JButton btnCancel = new JButton(Lang.get("import.cancel"));
    /**
     * Set only by importChecked, and only once every checked item has been saved. showDialog
     * resets it first and reads it after setVisible returns, which for a modal dialog happens when
     * the dialog closes.
     */
    boolean imported;

    public ImportTemplateDialog(Frame parent, boolean modal) {
        super(parent, Lang.get("import.title"), modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel top = new JPanel(new BorderLayout(6, 0));
        top.setBorder(BorderFactory.createEmptyBorder(10, 10, 6, 10));
        top.add(new JLabel(Lang.get("import.folder")), BorderLayout.WEST);
        top.add(txtFolder, BorderLayout.CENTER);
        top.add(btnBrowse, BorderLayout.EAST);
        add(top, BorderLayout.NORTH);

        directoryJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane dirScroll = new JScrollPane(directoryJList);
        dirScroll.setPreferredSize(new Dimension(160, 260));
        JScrollPane templateScroll = new JScrollPane(templateJList);
        templateScroll.setPreferredSize(new Dimension(360, 260));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, dirScroll, templateScroll);
        split.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        add(split, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnImport);
        buttons.add(btnCancel);
        add(buttons, BorderLayout.SOUTH);

        txtFolder.addActionListener(e -> loadDirectories());
        btnBrowse.addActionListener(e -> chooseFolder());
        // Skipping adjusting events rebuilds the template list once per selection change rather
        // than once for each intermediate event during a mouse drag.
        directoryJList.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                showDirectory(directoryJList.getSelectedValue());
            }
        });
        btnImport.addActionListener(e -> importChecked());
        btnCancel.addActionListener(e -> dispose());
        pack();
    }

    private void chooseFolder() {
        File folder = FileManager.chooserDirectory(this, txtFolder.getText());
        // A cancelled chooser gives null, which leaves the path and both lists as they are.
        if (folder != null) {
            txtFolder.setText(folder.toString());
            loadDirectories();
        }
    }

    /** One item per sub-folder, and one for the folder itself when it holds files. */
    void loadDirectories() {
        // Both lists are emptied before reading, so an unreadable path shows empty lists instead
        // of the previous folder's content.
        directoryListModel.clear();
        templateJList.setModel(new DefaultListModel<>());
        File folder = new File(txtFolder.getText());
        File[] files = folder.listFiles();
        // listFiles gives null when the path is not a directory or cannot be read, and the lists
        // then stay empty.
        if (files == null) {
            return;
        }
        // Sorting by path puts the entries in name order.
        Arrays.sort(files);
        // The folder itself comes first when it directly holds files. For example, a folder
        // holding a.t2bt with sub-folders x and y lists as [folder, x, y].
        if (Arrays.stream(files).anyMatch(File::isFile)) {
            directoryListModel.addElement(new ImportDirectoryItem(folder));
        }
        for (File it : files) {
            if (it.isDirectory()) {
                directoryListModel.addElement(new ImportDirectoryItem(it));
            }
        }
        // Selecting index 0 fires the selection listener, so the first entry's templates load
        // without a click.
        if (!directoryListModel.isEmpty()) {
            directoryJList.setSelectedIndex(0);
        }
    }

    void showDirectory(ImportDirectoryItem item) {
        if (item == null) {
            return;
        }
        // A read error is shown, but configureList still runs, so the right-hand list shows
        // whatever the item holds.
        try {
            item.updateTemplateList();
        } catch (Exception e) {
            SwingUtil.showError(this, e);
        }
        item.configureList(templateJList);
    }

    void importChecked() {
        // Only the selected entry's checked items are imported. With nothing selected, the dialog
        // closes as imported without saving anything.
        ImportDirectoryItem item = directoryJList.getSelectedValue();
        try {
            if (item != null) {
                // A paired item saves its service first and then its PDF template.
                for (ImportTemplateItem it : item.templateCheckListModel.getCheckedItems()) {
                    if (it.t2bTemplate != null) {
                        T2bTemplate.dao.save(it.t2bTemplate);
                    }
                    if (it.pdfTemplate != null) {
                        PdfTemplate.dao.save(it.pdfTemplate);
                    }
                }
            }
        } catch (Exception e) {
            // The first failure stops the loop. Items already saved stay saved, the dialog stays
            // open and imported stays false.
            SwingUtil.showError(this, e);
            return;
        }
        imported = true;
        dispose();
    }

    /** Shows the dialog; true when services were imported. */
    public boolean showDialog(Component component) {
        imported = false;
        // The queued load runs on the event thread once setVisible has started showing the dialog,
        // rather than before the dialog exists on screen.
        SwingUtilities.invokeLater(this::loadDirectories); // once shown: an error dialog then appears over it
        setLocationRelativeTo(component);
        setVisible(true);
        return imported;
    }
}
