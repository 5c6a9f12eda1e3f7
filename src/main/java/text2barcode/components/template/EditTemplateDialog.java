/*
 * Edits one service template in a modal dialog. The general tab collects a name, a service type
 * (four file-scan modes or LAN sharing), folder-scan filters and a printing method, while five
 * panels in further tabs edit other parts of the same template. Each choice in the two popup menus
 * calls updateComponent, which shows only the sections that fit the current combination. setModel
 * copies a template into the controls and commitChanges copies them back into the same object,
 * creating one when none was set; the tab panels follow both steps through reloadColleague and
 * commitColleague. Callers use setModel or edit before showDialog, which blocks until Save, Delete
 * or Cancel disposes the dialog and then reports whether the stored templates changed.
 */
package text2barcode.components.template;

import com.ribetec.sdk.printer.desktop.DriverPrinterUtils;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;

import juno.util.Convert;
import juno.util.Strings;

import org.apache.commons.lang3.SystemUtils;

import pdflabelcut.model.PdfTemplate;

import text2barcode.components.MainFrame;
import text2barcode.components.commons.DialogMediator;
import text2barcode.components.commons.ErrorProvider;
import text2barcode.components.commons.HintTextFieldUI;
import text2barcode.components.commons.PopupMenuExtension;
import text2barcode.components.tools.IpScannerDialog;
import text2barcode.components.tools.PrinterPreferencesDialog;
import text2barcode.lib.Lang;
import text2barcode.model.T2bTemplate;
import text2barcode.storage.AppData;
import text2barcode.utils.FileManager;
import text2barcode.utils.NetUtil;
import text2barcode.utils.PdfLabelCutUtils;
import text2barcode.utils.SwingUtil;

public class EditTemplateDialog extends javax.swing.JDialog implements DialogMediator {

    /**
     * One error provider shared by this dialog's validation and, through setError and clearErrors,
     * by the tab panels, so a single clear wipes marks set by either side.
     */
    ErrorProvider errorProvider = new ErrorProvider();
    /**
     * Template being edited; null for a new service until commitChanges creates one. setModel
     * keeps the caller's own object, so every later commit writes the form straight into it.
     */
    T2bTemplate model;
    /**
     * Result read by showDialog once the modal loop ends: true only after a successful save or
     * delete, false after cancel or a close through the window frame.
     */
    boolean resultOk = false;
    /**
     * Assigned in the constructor after initComponents, because it wraps txtLookFileExt, which
     * does not exist before that call.
     */
    final PopupMenuExtension popupMenuExt;
    /**
     * These field initializers run before the constructor body, so each panel receives this dialog
     * as its mediator before any of the dialog's own controls exist; initTabs adds the panels to
     * the tab pane later.
     */
    final PrefixSuffixPanel prefixSuffixPanel = new PrefixSuffixPanel(this);
    final ReplacementsPanel replacementsPanel = new ReplacementsPanel(this);
    final TextInyectionPanel textInyectionPanel = new TextInyectionPanel(this);
    final AdvancedPanel advancedPanel = new AdvancedPanel(this);
    final PythonScriptPanel pythonScriptPanel = new PythonScriptPanel(this);

    /**
     * Order matters here: initComponents creates every control, the general tab and the tab pane
     * that initTabs appends to; the hint texts and the extension popup need their text fields;
     * both combo boxes are filled before any setModel call tries to select an item in them;
     * updateComponent then hides the optional sections, since no service or printing method is
     * selected yet.
     */
    public EditTemplateDialog(Frame parent) {
        // Modal, so the setVisible call in showDialog blocks its caller until one of the handlers
        // disposes the dialog.
        super(parent, true);
        initComponents();
        initTabs();
        initHintTexts();
        popupMenuExt = new PopupMenuExtension(txtLookFileExt);
        // Fills the editable driver combo through the printer library helper; setModel later
        // selects the stored printer name in it.
        DriverPrinterUtils.fill(cbPrintersDriver);
        // Must run before setModel, which can only select a stored PDF template string that is
        // already in the list.
        loadPdfTemplates();
        updateComponent();
    }

    /**
     * Installs placeholder UIs on five text fields; each example string shows the expected form of
     * a service name, watched folder, file-name query, printer address or output file.
     */
    private void initHintTexts() {
        txtName.setUI(new HintTextFieldUI("My Service"));
        txtPath.setUI(new HintTextFieldUI("/Users/MyUser/Downloads/2x1/"));
        txtLookFileName.setUI(new HintTextFieldUI("label -Delivery OR -\"Click and Collect\""));
        txtIpPrinter.setUI(new HintTextFieldUI("192.168.1.10"));
        txtPrintPath.setUI(new HintTextFieldUI("/Users/MyUser/Documents/output.prn"));
    }

    private void initTabs() {
        // A unit increment of 16 pixels speeds up wheel and arrow scrolling through the tall
        // general tab.
        generalScroll.getVerticalScrollBar().setUnitIncrement(16);

        // The general tab already exists from initComponents, so these five tabs follow it in this
        // order; their titles come from Lang rather than from the resource bundle that
        // initComponents reads.
        tabbedPane.addTab(Lang.get("tabs.prefix_suffix"), prefixSuffixPanel);
        tabbedPane.addTab(Lang.get("tabs.replacements"), replacementsPanel);
        tabbedPane.addTab(Lang.get("tabs.form"), textInyectionPanel);
        tabbedPane.addTab(Lang.get("tabs.pythonScriptPanel"), pythonScriptPanel);
        tabbedPane.addTab(Lang.get("tabs.advanced"), advancedPanel);
    }

    /**
     * Rebuilds the PDF template list from PdfLabelCutUtils. Each item is the display string name +
     * " : " + uuid, for example "A4" with uuid "u1" gives "A4 : u1"; that exact string is what
     * commitChanges stores as printerPdf and what setModel looks up again, so a stored value only
     * reselects while the same name and uuid pair is listed.
     */
    private void loadPdfTemplates() {
        // Cleared first so that a repeated call does not append duplicate entries.
        cbPdfTemplates.removeAllItems();
        List<PdfTemplate> list = PdfLabelCutUtils.getTemplates();
        for (PdfTemplate it : list) {
            cbPdfTemplates.addItem(it.nombre + " : " + it.uuid);
        }
    }

    /**
     * Recomputes visibility from the current radio selections and runs after every service or
     * printing-method selection. The offered printing methods depend on the service type, and each
     * method reveals only its own fields. Example: service PDF with method PDF label cut shows the
     * template combo and hides the preferences button; switching the service to RAW then clears
     * the method altogether and hides the printer section.
     */
    private void updateComponent() {
        // The PDF label cut method is valid only together with the PDF service; when the service
        // moves away from PDF, the method is deselected and the button shows its prompt again, so
        // isInputValid will demand a new printing method.
        if (!rbmiPdf.isSelected() && rbmiPrintToPdfLabelCut.isSelected()) {
            btnGroupPrinterType.clearSelection();
            btnPrinterType.setText(Lang.get("EditTemplateDialog.btnPrinterType.text"));
        }
        // The listen-address box is shown for LAN sharing, the folder box for the four file-scan
        // modes, and the CSV format button only for CSV.
        lanSharePanel.setVisible(rbmiLanShared.isSelected());
        folderScanPanel.setVisible(isFileScanSelected());
        btnCsvLabelFormat.setVisible(rbmiCsv.isSelected());

        // Reset on each call from the application settings, so the port shown for LAN sharing,
        // which commitChanges stores as listenPort, follows the global value rather than anything
        // typed here.
        txtListenPort.setText(String.valueOf(AppData.get().webPrintPort));
        // Refreshes the displayed local IP address as reported by NetUtil each time the layout is
        // recomputed.
        lblListenIp.setText(NetUtil.getIpAddress());

        // The whole printer section stays hidden until a printing method is chosen.
        printerTypePanel.setVisible(isPrinterSelected());

        // Each printing method shows only its own label and input: driver combo plus acceleration
        // box, IP field plus scanner button, output path, or PDF template combo.
        lblDriver.setVisible(rbmiDriverPrinter.isSelected());
        cbPrintersDriver.setVisible(rbmiDriverPrinter.isSelected());
        chckHardwareAcceleration.setVisible(rbmiDriverPrinter.isSelected());
        // The hardware acceleration box is shown for driver printing on any OS but can be toggled
        // only on macOS and Linux; elsewhere it keeps the value it already has, ticked by default.
        chckHardwareAcceleration.setEnabled(SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_LINUX);

        lblIp.setVisible(rbmiIpPrinter.isSelected());
        txtIpPrinter.setVisible(rbmiIpPrinter.isSelected());
        btnIpScanner.setVisible(rbmiIpPrinter.isSelected());

        lblPrintToFile.setVisible(rbmiPrintToFile.isSelected());
        txtPrintPath.setVisible(rbmiPrintToFile.isSelected());

        // Hiding the menu item only removes it from the printing-method popup; a selection already
        // made is handled by the check at the top of this method.
        rbmiPrintToPdfLabelCut.setVisible(rbmiPdf.isSelected());
        lblPrintToPdfLabelCut.setVisible(rbmiPrintToPdfLabelCut.isSelected());
        cbPdfTemplates.setVisible(rbmiPrintToPdfLabelCut.isSelected());

        // Printer preferences are offered for every printing method except PDF label cut.
        btnPrintPrefs.setVisible(!rbmiPrintToPdfLabelCut.isSelected());
    }

    /**
     * True for the four modes that watch a folder (RAW, PDF, image, CSV); LAN sharing or no
     * selection gives false.
     */
    private boolean isFileScanSelected() {
        return rbmiRaw.isSelected() || rbmiPdf.isSelected() || rbmiImg.isSelected() || rbmiCsv.isSelected();
    }

    /**
     * True when any of the four printing methods is selected; false after updateComponent has
     * cleared the selection.
     */
    private boolean isPrinterSelected() {
        return rbmiDriverPrinter.isSelected() || rbmiIpPrinter.isSelected() || rbmiPrintToFile.isSelected() || rbmiPrintToPdfLabelCut.isSelected();
    }

    /**
     * Checks the form in a fixed order and stops at the first problem, marking only that control,
     * so the user sees one error at a time. Returns true only when every check passes. Example: a
     * file-scan service with a folder but an empty extension field fails at the extension check
     * and never reaches the printer checks.
     */
    private boolean isInputValid() {
        // Clearing first removes stale marks, including any set by the tab panels, since they
        // share this provider.
        errorProvider.clear();

        if (txtName.getText().isEmpty()) {
            errorProvider.setError(txtName, Lang.get("validation.required"));
            return false;
        }

        // Folder, extension, file-name and post-action rules apply only to the four file-scan
        // modes; LAN sharing skips all of them.
        if (isFileScanSelected()) {
            if (txtPath.getText().isEmpty()) {
                errorProvider.setError(txtPath, Lang.get("validation.required"));
                return false;

            }

            // An empty extension field fails even though selecting a file mode fills it with
            // defaults, because the user may clear it afterwards.
            if (txtLookFileExt.getText().isEmpty()) {
                errorProvider.setError(txtLookFileExt, Lang.get("validation.required"));
                return false;
            }

            // The file-name query is required only while its checkbox is ticked.
            if (chckLookFileName.isSelected() && txtLookFileName.getText().isEmpty()) {
                errorProvider.setError(txtLookFileName, Lang.get("validation.required"));
                return false;
            }

            // Changing the extension as the post-processing action needs a target extension, and
            // it must not appear in the watched extensions.
            if (rbtnPostChangeExt.isSelected()) {
                if (txtPostChangeExt.getText().isEmpty()) {
                    errorProvider.setError(txtPostChangeExt, Lang.get("validation.required"));
                    return false;
                }

                // Plain substring test on the two texts: with watched text "pdf" and target "pdf"
                // the check fails, and a target "df" fails too because it occurs inside "pdf".
                // Both fields are marked with the same message.
                if (txtLookFileExt.getText().contains(txtPostChangeExt.getText())) {
                    errorProvider.setError(txtLookFileExt, Lang.get("validation.extension.duplicateNotAllowed"));
                    errorProvider.setError(txtPostChangeExt, Lang.get("validation.extension.duplicateNotAllowed"));
                    return false;
                }

            }

            // CSV settings are not held in any control of this dialog but on the model, which is
            // handed to the CSV format dialog; for a new service the model stays null until
            // commitChanges creates it, for example when that button is pressed.
            if (rbmiCsv.isSelected() && (model == null || Strings.isEmpty(model.fileConfigurator) || Strings.isEmpty(model.formatUid))) {
                errorProvider.setError(btnCsvLabelFormat, Lang.get("validation.required"));
                return false;
            }
        } else if (!rbmiLanShared.isSelected()) {
            errorProvider.setError(btnTypeService, Lang.get("validation.required"));
            return false;
        }

        // Printer checks run for every service type, LAN sharing included.
        if (!isPrinterSelected()) {
            errorProvider.setError(btnPrinterType, Lang.get("validation.required"));
            return false;
        }

        // The driver combo is editable, so typed text counts as a selection; only a null selection
        // fails.
        if (rbmiDriverPrinter.isSelected() && cbPrintersDriver.getSelectedItem() == null) {
            errorProvider.setError(cbPrintersDriver, Lang.get("validation.required"));
            return false;
        }

        // Only emptiness is checked; the address text itself is not parsed here.
        if (rbmiIpPrinter.isSelected() && txtIpPrinter.getText().isEmpty()) {
            errorProvider.setError(txtIpPrinter, Lang.get("validation.required"));
            return false;
        }

        // The output path is set through a file chooser, so an empty value means no file was ever
        // chosen or loaded.
        if (rbmiPrintToFile.isSelected() && txtPrintPath.getText().isEmpty()) {
            errorProvider.setError(txtPrintPath, Lang.get("validation.required"));
            return false;
        }

        return true;
    }

    /**
     * Builds every control, wires each listener to its handler, lays out the general tab and the
     * button bar and sets the initial size. Radio menu items go into button groups so that picking
     * one deselects the previous one; each item handler reacts only to the SELECTED event of its
     * own item.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Three exclusive groups: post-processing action, service type and printing method.
        btnGroupPost = new javax.swing.ButtonGroup();
        btnGroupServiceType = new javax.swing.ButtonGroup();
        btnGroupPrinterType = new javax.swing.ButtonGroup();
        popupMenuServiceType = new javax.swing.JPopupMenu();
        rbmiRaw = new javax.swing.JRadioButtonMenuItem();
        rbmiPdf = new javax.swing.JRadioButtonMenuItem();
        rbmiImg = new javax.swing.JRadioButtonMenuItem();
        rbmiCsv = new javax.swing.JRadioButtonMenuItem();
        rbmiLanShared = new javax.swing.JRadioButtonMenuItem();
        popupMenuPrinterType = new javax.swing.JPopupMenu();
        rbmiDriverPrinter = new javax.swing.JRadioButtonMenuItem();
        rbmiIpPrinter = new javax.swing.JRadioButtonMenuItem();
        rbmiPrintToFile = new javax.swing.JRadioButtonMenuItem();
        rbmiPrintToPdfLabelCut = new javax.swing.JRadioButtonMenuItem();
        tabbedPane = new javax.swing.JTabbedPane();
        generalScroll = new javax.swing.JScrollPane();
        generalContainer = new javax.swing.JPanel();
        lanSharePanel = new javax.swing.JPanel();
        lblListenIp = new javax.swing.JLabel();
        lblListenPort = new javax.swing.JLabel();
        jScrollPane7 = new javax.swing.JScrollPane();
        txtListenPort = new javax.swing.JTextPane();
        jLabel4 = new javax.swing.JLabel();
        folderScanPanel = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        txtPath = new javax.swing.JTextField();
        rbtnPostDelet = new javax.swing.JRadioButton();
        rbtnPostChangeExt = new javax.swing.JRadioButton();
        txtPostChangeExt = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        chckLookFileName = new javax.swing.JCheckBox();
        txtLookFileName = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        txtLookFileExt = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        chckUnzip = new javax.swing.JCheckBox();
        chckRemoveResiduesTheZip = new javax.swing.JCheckBox();
        printerTypePanel = new javax.swing.JPanel();
        btnPrintPrefs = new javax.swing.JButton();
        cbPrintersDriver = new javax.swing.JComboBox();
        txtIpPrinter = new javax.swing.JTextField();
        txtPrintPath = new javax.swing.JTextField();
        cbPdfTemplates = new javax.swing.JComboBox<>();
        chckHardwareAcceleration = new javax.swing.JCheckBox();
        lblDriver = new javax.swing.JLabel();
        lblIp = new javax.swing.JLabel();
        lblPrintToFile = new javax.swing.JLabel();
        lblPrintToPdfLabelCut = new javax.swing.JLabel();
        btnIpScanner = new javax.swing.JButton();
        txtName = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        btnTypeService = new javax.swing.JButton();
        lblPrintingMethod = new javax.swing.JLabel();
        btnPrinterType = new javax.swing.JButton();
        btnCsvLabelFormat = new javax.swing.JButton();
        buttonPanel = new javax.swing.JPanel();
        btnCancel = new javax.swing.JButton();
        btnSave = new javax.swing.JButton();
        btnDelete = new javax.swing.JButton();

        btnGroupServiceType.add(rbmiRaw);
        // All control texts below come from this resource bundle, loaded once and reused.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("text2barcode/lang/string"); // NOI18N
        rbmiRaw.setText(bundle.getString("EditTemplateDialog.rbmiRaw.text")); // NOI18N
        rbmiRaw.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbmiRawItemStateChanged(evt);
            }
        });
        popupMenuServiceType.add(rbmiRaw);

        btnGroupServiceType.add(rbmiPdf);
        rbmiPdf.setText(bundle.getString("EditTemplateDialog.rbmiPdf.text")); // NOI18N
        rbmiPdf.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbmiPdfItemStateChanged(evt);
            }
        });
        popupMenuServiceType.add(rbmiPdf);

        btnGroupServiceType.add(rbmiImg);
        rbmiImg.setText(bundle.getString("EditTemplateDialog.rbmiImg.text")); // NOI18N
        rbmiImg.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbmiImgItemStateChanged(evt);
            }
        });
        popupMenuServiceType.add(rbmiImg);

        btnGroupServiceType.add(rbmiCsv);
        rbmiCsv.setText(bundle.getString("EditTemplateDialog.rbmiCsv.text")); // NOI18N
        rbmiCsv.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbmiCsvItemStateChanged(evt);
            }
        });
        popupMenuServiceType.add(rbmiCsv);

        btnGroupServiceType.add(rbmiLanShared);
        rbmiLanShared.setText(bundle.getString("EditTemplateDialog.rbmiLanShared.text")); // NOI18N
        rbmiLanShared.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbmiLanSharedItemStateChanged(evt);
            }
        });
        popupMenuServiceType.add(rbmiLanShared);

        btnGroupPrinterType.add(rbmiDriverPrinter);
        rbmiDriverPrinter.setText(bundle.getString("EditTemplateDialog.rbmiDriverPrinter.text")); // NOI18N
        rbmiDriverPrinter.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbmiDriverPrinterItemStateChanged(evt);
            }
        });
        popupMenuPrinterType.add(rbmiDriverPrinter);

        btnGroupPrinterType.add(rbmiIpPrinter);
        rbmiIpPrinter.setText(bundle.getString("EditTemplateDialog.rbmiIpPrinter.text")); // NOI18N
        rbmiIpPrinter.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbmiIpPrinterItemStateChanged(evt);
            }
        });
        popupMenuPrinterType.add(rbmiIpPrinter);

        btnGroupPrinterType.add(rbmiPrintToFile);
        rbmiPrintToFile.setText(bundle.getString("EditTemplateDialog.rbmiPrintToFile.text")); // NOI18N
        rbmiPrintToFile.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbmiPrintToFileItemStateChanged(evt);
            }
        });
        popupMenuPrinterType.add(rbmiPrintToFile);

        btnGroupPrinterType.add(rbmiPrintToPdfLabelCut);
        rbmiPrintToPdfLabelCut.setText(bundle.getString("EditTemplateDialog.rbmiPrintToPdfLabelCut.text")); // NOI18N
        rbmiPrintToPdfLabelCut.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbmiPrintToPdfLabelCutItemStateChanged(evt);
            }
        });
        popupMenuPrinterType.add(rbmiPrintToPdfLabelCut);

        // Closing through the window frame disposes the dialog without touching resultOk, so
        // showDialog returns false exactly as for Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        // Tabs sit on the left so the general tab and the five panel tabs form a vertical list.
        tabbedPane.setTabPlacement(javax.swing.JTabbedPane.LEFT);
        tabbedPane.setOpaque(true);

        generalScroll.setBorder(null);

        generalContainer.setBackground(new java.awt.Color(252, 252, 252));

        lanSharePanel.setBackground(java.awt.Color.white);
        lanSharePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("EditTemplateDialog.lanSharePanel.border.title"))); // NOI18N

        lblListenIp.setText(bundle.getString("EditTemplateDialog.lblListenIp.text")); // NOI18N

        lblListenPort.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblListenPort.setText(bundle.getString("EditTemplateDialog.lblListenPort.text")); // NOI18N

        // Read-only: updateComponent writes the port from the application settings, and it is not
        // edited per service.
        txtListenPort.setEditable(false);
        txtListenPort.setText(bundle.getString("EditTemplateDialog.txtListenPort.text")); // NOI18N
        jScrollPane7.setViewportView(txtListenPort);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText(bundle.getString("EditTemplateDialog.jLabel4.text")); // NOI18N

        javax.swing.GroupLayout lanSharePanelLayout = new javax.swing.GroupLayout(lanSharePanel);
        lanSharePanel.setLayout(lanSharePanelLayout);
        lanSharePanelLayout.setHorizontalGroup(
            lanSharePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(lanSharePanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(lanSharePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblListenPort, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(lanSharePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblListenIp)
                    .addComponent(jScrollPane7, javax.swing.GroupLayout.PREFERRED_SIZE, 187, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        lanSharePanelLayout.setVerticalGroup(
            lanSharePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(lanSharePanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(lanSharePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(lblListenIp))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(lanSharePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(lblListenPort)
                    .addComponent(jScrollPane7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10))
        );

        folderScanPanel.setBackground(java.awt.Color.white);
        folderScanPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("EditTemplateDialog.folderScanPanel.border.title"))); // NOI18N

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/text2barcode/img/carpeta_24.png"))); // NOI18N
        jLabel5.setText(bundle.getString("EditTemplateDialog.jLabel5.text")); // NOI18N

        // Not typeable; a mouse press opens a directory chooser through txtPathMousePressed
        // instead.
        txtPath.setEditable(false);
        txtPath.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        txtPath.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                txtPathMousePressed(evt);
            }
        });

        // Delete starts selected, so getPostFileAction returns 0 unless the user or setModel
        // changes it.
        btnGroupPost.add(rbtnPostDelet);
        rbtnPostDelet.setSelected(true);
        rbtnPostDelet.setText(bundle.getString("EditTemplateDialog.rbtnPostDelet.text")); // NOI18N

        btnGroupPost.add(rbtnPostChangeExt);
        rbtnPostChangeExt.setText(bundle.getString("EditTemplateDialog.rbtnPostChangeExt.text")); // NOI18N

        txtPostChangeExt.setText(bundle.getString("EditTemplateDialog.txtPostChangeExt.text")); // NOI18N

        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel15.setText(bundle.getString("EditTemplateDialog.jLabel15.text_1")); // NOI18N

        chckLookFileName.setText(bundle.getString("EditTemplateDialog.chckLookFileName.text")); // NOI18N
        chckLookFileName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        chckLookFileName.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        chckLookFileName.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                chckLookFileNameItemStateChanged(evt);
            }
        });

        // Starts read-only; chckLookFileNameItemStateChanged unlocks it while the checkbox is
        // ticked.
        txtLookFileName.setEditable(false);
        txtLookFileName.setText(bundle.getString("EditTemplateDialog.txtLookFileName.text")); // NOI18N

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText(bundle.getString("EditTemplateDialog.jLabel9.text")); // NOI18N

        txtLookFileExt.setText(bundle.getString("EditTemplateDialog.txtLookFileExt.text")); // NOI18N

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText(bundle.getString("EditTemplateDialog.jLabel10.text")); // NOI18N

        // Unzip and residue removal both start ticked; chckUnzipItemStateChanged enables the
        // residue box only while unzip is ticked.
        chckUnzip.setSelected(true);
        chckUnzip.setText(bundle.getString("EditTemplateDialog.chckUnzip.text")); // NOI18N
        chckUnzip.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                chckUnzipItemStateChanged(evt);
            }
        });

        chckRemoveResiduesTheZip.setSelected(true);
        chckRemoveResiduesTheZip.setText(bundle.getString("EditTemplateDialog.chckRemoveResiduesTheZip.text")); // NOI18N

        javax.swing.GroupLayout folderScanPanelLayout = new javax.swing.GroupLayout(folderScanPanel);
        folderScanPanel.setLayout(folderScanPanelLayout);
        folderScanPanelLayout.setHorizontalGroup(
            folderScanPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(folderScanPanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(folderScanPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(chckLookFileName, javax.swing.GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(jLabel9, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel10, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel15, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(14, 14, 14)
                .addGroup(folderScanPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(txtLookFileExt)
                    .addComponent(txtLookFileName)
                    .addComponent(txtPath)
                    .addGroup(folderScanPanelLayout.createSequentialGroup()
                        .addGroup(folderScanPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(folderScanPanelLayout.createSequentialGroup()
                                .addComponent(rbtnPostDelet)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(rbtnPostChangeExt)
                                .addGap(14, 14, 14)
                                .addComponent(txtPostChangeExt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(folderScanPanelLayout.createSequentialGroup()
                                .addComponent(chckUnzip)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chckRemoveResiduesTheZip)))
                        .addGap(0, 44, Short.MAX_VALUE)))
                .addGap(10, 10, 10))
        );
        folderScanPanelLayout.setVerticalGroup(
            folderScanPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(folderScanPanelLayout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addGroup(folderScanPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtPath, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addGap(4, 4, 4)
                .addGroup(folderScanPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtLookFileName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chckLookFileName))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(folderScanPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtLookFileExt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(folderScanPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel10)
                    .addComponent(chckUnzip)
                    .addComponent(chckRemoveResiduesTheZip))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(folderScanPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel15)
                    .addComponent(rbtnPostDelet)
                    .addComponent(rbtnPostChangeExt)
                    .addComponent(txtPostChangeExt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(14, 14, 14))
        );

        printerTypePanel.setBackground(java.awt.Color.white);
        printerTypePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("EditTemplateDialog.printerTypePanel.border.title"))); // NOI18N

        btnPrintPrefs.setText(bundle.getString("EditTemplateDialog.btnPrintPrefs.text")); // NOI18N
        btnPrintPrefs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintPrefsActionPerformed(evt);
            }
        });

        // Editable so that a printer name not offered by the helper can still be typed;
        // commitChanges stores the typed text as printerName.
        cbPrintersDriver.setEditable(true);
        cbPrintersDriver.setMaximumRowCount(25);

        // Like txtPath, filled through a chooser on mouse press rather than typed.
        txtPrintPath.setEditable(false);
        txtPrintPath.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        txtPrintPath.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                txtPrintPathMousePressed(evt);
            }
        });

        cbPdfTemplates.setMaximumRowCount(25);

        // Ticked by default; updateComponent decides whether the user may change it.
        chckHardwareAcceleration.setSelected(true);
        chckHardwareAcceleration.setText(bundle.getString("EditTemplateDialog.chckHardwareAcceleration.text_1")); // NOI18N

        lblDriver.setText(bundle.getString("EditTemplateDialog.lblDriver.text")); // NOI18N

        lblIp.setText(bundle.getString("EditTemplateDialog.lblIp.text")); // NOI18N

        lblPrintToFile.setText(bundle.getString("EditTemplateDialog.lblPrintToFile.text")); // NOI18N

        lblPrintToPdfLabelCut.setText(bundle.getString("EditTemplateDialog.lblPrintToPdfLabelCut.text")); // NOI18N
        lblPrintToPdfLabelCut.setToolTipText(bundle.getString("EditTemplateDialog.lblPrintToPdfLabelCut.toolTipText")); // NOI18N

        btnIpScanner.setText(bundle.getString("EditTemplateDialog.btnIpScanner.text")); // NOI18N
        // The scanner result is copied into txtIpPrinter only on confirmation, see
        // btnIpScannerActionPerformed.
        btnIpScanner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIpScannerActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout printerTypePanelLayout = new javax.swing.GroupLayout(printerTypePanel);
        printerTypePanel.setLayout(printerTypePanelLayout);
        printerTypePanelLayout.setHorizontalGroup(
            printerTypePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(printerTypePanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(printerTypePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(printerTypePanelLayout.createSequentialGroup()
                        .addGroup(printerTypePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lblDriver)
                            .addComponent(lblIp)
                            .addComponent(lblPrintToFile)
                            .addComponent(lblPrintToPdfLabelCut))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(printerTypePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(printerTypePanelLayout.createSequentialGroup()
                                .addComponent(cbPrintersDriver, 0, 454, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chckHardwareAcceleration))
                            .addComponent(cbPdfTemplates, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtPrintPath)
                            .addGroup(printerTypePanelLayout.createSequentialGroup()
                                .addComponent(txtIpPrinter)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnIpScanner))))
                    .addGroup(printerTypePanelLayout.createSequentialGroup()
                        .addComponent(btnPrintPrefs)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        printerTypePanelLayout.setVerticalGroup(
            printerTypePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, printerTypePanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(printerTypePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cbPrintersDriver, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chckHardwareAcceleration)
                    .addComponent(lblDriver))
                .addGap(2, 2, 2)
                .addGroup(printerTypePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtIpPrinter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblIp)
                    .addComponent(btnIpScanner))
                .addGap(2, 2, 2)
                .addGroup(printerTypePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtPrintPath, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPrintToFile))
                .addGap(2, 2, 2)
                .addGroup(printerTypePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cbPdfTemplates, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPrintToPdfLabelCut))
                .addGap(10, 10, 10)
                .addComponent(btnPrintPrefs)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel1.setFont(new java.awt.Font("Helvetica Neue", 1, 15)); // NOI18N
        jLabel1.setText(bundle.getString("EditTemplateDialog.jLabel1.text")); // NOI18N

        jLabel11.setFont(new java.awt.Font("Helvetica Neue", 1, 15)); // NOI18N
        jLabel11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/text2barcode/img/service_16.png"))); // NOI18N
        jLabel11.setText(bundle.getString("EditTemplateDialog.jLabel11.text")); // NOI18N
        jLabel11.setToolTipText(bundle.getString("EditTemplateDialog.jLabel11.toolTipText")); // NOI18N

        btnTypeService.setFont(new java.awt.Font("Segoe UI", 1, 14)); // NOI18N
        btnTypeService.setForeground(new java.awt.Color(69, 90, 100));
        btnTypeService.setIcon(new javax.swing.ImageIcon(getClass().getResource("/text2barcode/img/arrow_down_16.png"))); // NOI18N
        btnTypeService.setText(bundle.getString("EditTemplateDialog.btnTypeService.text")); // NOI18N
        btnTypeService.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTypeServiceActionPerformed(evt);
            }
        });

        lblPrintingMethod.setFont(new java.awt.Font("Helvetica Neue", 1, 15)); // NOI18N
        lblPrintingMethod.setIcon(new javax.swing.ImageIcon(getClass().getResource("/text2barcode/img/ic_action_print_dark.png"))); // NOI18N
        lblPrintingMethod.setText(bundle.getString("EditTemplateDialog.lblPrintingMethod.text")); // NOI18N

        btnPrinterType.setFont(new java.awt.Font("Segoe UI", 1, 14)); // NOI18N
        btnPrinterType.setForeground(new java.awt.Color(69, 90, 100));
        btnPrinterType.setIcon(new javax.swing.ImageIcon(getClass().getResource("/text2barcode/img/arrow_down_16.png"))); // NOI18N
        btnPrinterType.setText(bundle.getString("EditTemplateDialog.btnPrinterType.text")); // NOI18N
        btnPrinterType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrinterTypeActionPerformed(evt);
            }
        });

        btnCsvLabelFormat.setText(bundle.getString("EditTemplateDialog.btnCsvLabelFormat.text")); // NOI18N
        // Opens the CSV label format dialog, which receives the committed model.
        btnCsvLabelFormat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCsvLabelFormatActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout generalContainerLayout = new javax.swing.GroupLayout(generalContainer);
        generalContainer.setLayout(generalContainerLayout);
        generalContainerLayout.setHorizontalGroup(
            generalContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(generalContainerLayout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addGroup(generalContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, generalContainerLayout.createSequentialGroup()
                        .addGroup(generalContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, generalContainerLayout.createSequentialGroup()
                                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtName))
                            .addComponent(printerTypePanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lanSharePanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, generalContainerLayout.createSequentialGroup()
                                .addComponent(lblPrintingMethod, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnPrinterType)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(folderScanPanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(14, 14, 14))
                    .addGroup(generalContainerLayout.createSequentialGroup()
                        .addGroup(generalContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(btnCsvLabelFormat)
                            .addGroup(generalContainerLayout.createSequentialGroup()
                                .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnTypeService)))
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        generalContainerLayout.setVerticalGroup(
            generalContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(generalContainerLayout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addGroup(generalContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(14, 14, 14)
                .addGroup(generalContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(btnTypeService))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lanSharePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(14, 14, 14)
                .addComponent(folderScanPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(14, 14, 14)
                .addComponent(btnCsvLabelFormat)
                .addGap(14, 14, 14)
                .addGroup(generalContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblPrintingMethod)
                    .addComponent(btnPrinterType))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(printerTypePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(524, Short.MAX_VALUE))
        );

        generalScroll.setViewportView(generalContainer);

        // Added here, before initTabs runs, so the general tab is the first tab and the panel tabs
        // follow it.
        tabbedPane.addTab(bundle.getString("EditTemplateDialog.generalScroll.TabConstraints.tabTitle"), generalScroll); // NOI18N

        getContentPane().add(tabbedPane, java.awt.BorderLayout.CENTER);
        tabbedPane.getAccessibleContext().setAccessibleName(bundle.getString("EditTemplateDialog.tabbedPane.AccessibleContext.accessibleName")); // NOI18N

        buttonPanel.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.lightGray));

        btnCancel.setText(bundle.getString("EditTemplateDialog.btnCancel.text")); // NOI18N
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnSave.setText(bundle.getString("EditTemplateDialog.btnSave.text")); // NOI18N
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        btnDelete.setForeground(new java.awt.Color(153, 0, 0));
        btnDelete.setText(bundle.getString("EditTemplateDialog.btnDelete.text")); // NOI18N
        // Disabled for new services; edit enables it once an existing template has been loaded.
        btnDelete.setEnabled(false);
        btnDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout buttonPanelLayout = new javax.swing.GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(btnDelete)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 666, Short.MAX_VALUE)
                .addComponent(btnSave)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnCancel)
                .addContainerGap())
        );
        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(buttonPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCancel)
                    .addComponent(btnSave)
                    .addComponent(btnDelete))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(buttonPanel, java.awt.BorderLayout.PAGE_END);

        // Fixed initial size; showDialog then places the dialog relative to the component it is
        // given.
        setBounds(0, 0, 987, 750);
    }

    /**
     * Validates, commits the form into the model, saves it through the template DAO and closes.
     * Any exception from committing or saving is shown and the dialog stays open, so the user can
     * correct the form and try again.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {
        try {
            if (!isInputValid()) {
                return;
            }

            T2bTemplate.dao.save(commitChanges());

            // Set only after save returns normally, so a failed save never reports success to
            // showDialog.
            resultOk = true;
            this.dispose();
        } catch (Exception e) {
            SwingUtil.showError(this, e);
        }
    }

    /**
     * The title is chosen on opening, after setModel or edit has run: the create text when no
     * model was given, otherwise the edit text followed by the template name. Scrolling to the top
     * makes the form open at its first field.
     */
    private void formWindowOpened(WindowEvent evt) {
        String title = model == null ? Lang.get("create_service") : Lang.get("edit_service") + ": " + model.name;
        setTitle(title);
        generalScroll.getVerticalScrollBar().setValue(0);
    }

    /**
     * Cancel makes showDialog return false, but any commitChanges already run by the preferences
     * or CSV buttons has written the form into the caller's model object.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        resultOk = false;
        this.dispose();
    }

    /**
     * Commits the form first, so the DAO receives the edited model object; Delete is enabled only
     * after edit, so a model is already set. resultOk true tells the caller that the stored
     * templates changed.
     */
    private void btnDeleteActionPerformed(ActionEvent evt) {
        try {
            T2bTemplate.dao.delete(commitChanges());
            resultOk = true;
            this.dispose();
        } catch (Exception e) {
            SwingUtil.showError(this, e);
        }
    }

    private void formWindowClosed(WindowEvent evt) {

    }

    /**
     * Opens the directory chooser at the current path; a null result leaves the text unchanged.
     */
    private void txtPathMousePressed(java.awt.event.MouseEvent evt) {
        File file = FileManager.chooserDirectory(this, txtPath.getText());
        if (file != null) {
            txtPath.setText(file.toString());
        }
    }

    /**
     * Only SELECTED and DESELECTED are handled; locking the field keeps its text, and
     * commitChanges still stores that text as lookFileName.
     */
    private void chckLookFileNameItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            txtLookFileName.setEditable(true);
        } else if (evt.getStateChange() == ItemEvent.DESELECTED) {
            txtLookFileName.setEditable(false);
        }
    }

    /**
     * The residue box is enabled only while unzip is ticked; its own ticked state is kept and
     * still committed while it is disabled.
     */
    private void chckUnzipItemStateChanged(ItemEvent evt) {
        chckRemoveResiduesTheZip.setEnabled(chckUnzip.isSelected());
    }

    /**
     * Commits the form before opening the preferences dialog, so that dialog gets the current
     * model, created at this point for a new service.
     */
    private void btnPrintPrefsActionPerformed(ActionEvent evt) {
        MainFrame frame = MainFrame.getInstance();
        PrinterPreferencesDialog dialog = new PrinterPreferencesDialog(frame, true);
        dialog.setModel(commitChanges());
        if (dialog.showDialog(getRootPane())) {
        }
    }

    /**
     * Chooses an output file starting from the current path; only a non-null result replaces the
     * text.
     */
    private void txtPrintPathMousePressed(java.awt.event.MouseEvent evt) {
        File file = FileManager.chooserFile(getRootPane(), txtPrintPath.getText());
        if (file != null) {
            txtPrintPath.setText(file.toString());
        }
    }

    /**
     * Shows the service-type popup directly below the pressed button: x 0 and y equal to the
     * button's height.
     */
    private void btnTypeServiceActionPerformed(ActionEvent evt) {
        Component component = (Component) evt.getSource();
        popupMenuServiceType.show(component, 0, component.getHeight());
    }

    /**
     * Same placement as the service-type popup, for the printing-method menu.
     */
    private void btnPrinterTypeActionPerformed(ActionEvent evt) {
        Component component = (Component) evt.getSource();
        popupMenuPrinterType.show(component, 0, component.getHeight());
    }

    /**
     * On selection the service button takes the item label, the extension field is overwritten
     * with the RAW mode's default extensions, the extension popup receives the same list and
     * visibility is recomputed. setModel relies on this: it selects the mode radio first and sets
     * the stored extensions afterwards, so the stored text wins.
     */
    private void rbmiRawItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            AbstractButton btn = (AbstractButton) evt.getSource();
            btnTypeService.setText(btn.getText());

            txtLookFileExt.setText(T2bTemplate.FilePrintMode.RAW.joinExtensions());
            // Passes the field's text, not a separate list, so the popup chips always match what
            // the field shows at this point.
            popupMenuExt.setChips(txtLookFileExt.getText());

            updateComponent();
        }
    }

    /**
     * Same steps as the RAW handler with the PDF mode's extensions; updateComponent then also
     * offers the PDF label cut printing method.
     */
    private void rbmiPdfItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            AbstractButton btn = (AbstractButton) evt.getSource();
            btnTypeService.setText(btn.getText());

            txtLookFileExt.setText(T2bTemplate.FilePrintMode.PDF.joinExtensions());
            popupMenuExt.setChips(txtLookFileExt.getText());

            updateComponent();
        }
    }

    /**
     * Same steps as the RAW handler with the image mode's default extensions.
     */
    private void rbmiImgItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            AbstractButton btn = (AbstractButton) evt.getSource();
            btnTypeService.setText(btn.getText());

            txtLookFileExt.setText(T2bTemplate.FilePrintMode.IMAGE.joinExtensions());
            popupMenuExt.setChips(txtLookFileExt.getText());

            updateComponent();
        }
    }

    /**
     * Same steps with the CSV mode's extensions; updateComponent then shows the CSV format button,
     * whose settings isInputValid checks on the model.
     */
    private void rbmiCsvItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            AbstractButton btn = (AbstractButton) evt.getSource();
            btnTypeService.setText(btn.getText());

            txtLookFileExt.setText(T2bTemplate.FilePrintMode.CSV.joinExtensions());
            popupMenuExt.setChips(txtLookFileExt.getText());

            updateComponent();
        }
    }

    /**
     * LAN sharing leaves the extension field untouched; updateComponent hides the folder section
     * and shows the listen address and port.
     */
    private void rbmiLanSharedItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            AbstractButton btn = (AbstractButton) evt.getSource();
            btnTypeService.setText(btn.getText());

            updateComponent();
        }
    }

    /**
     * Sets the printing-method button label and recomputes which printer fields are visible; the
     * other three method handlers do the same.
     */
    private void rbmiDriverPrinterItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            AbstractButton btn = (AbstractButton) evt.getSource();
            btnPrinterType.setText(btn.getText());
            updateComponent();
        }
    }

    /**
     * Shows the IP field and scanner button through updateComponent.
     */
    private void rbmiIpPrinterItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            AbstractButton btn = (AbstractButton) evt.getSource();
            btnPrinterType.setText(btn.getText());
            updateComponent();
        }
    }

    /**
     * Shows the output-path field through updateComponent.
     */
    private void rbmiPrintToFileItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            AbstractButton btn = (AbstractButton) evt.getSource();
            btnPrinterType.setText(btn.getText());
            updateComponent();
        }
    }

    /**
     * Reachable only while the PDF service is selected, because updateComponent hides this item
     * otherwise.
     */
    private void rbmiPrintToPdfLabelCutItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            AbstractButton btn = (AbstractButton) evt.getSource();
            btnPrinterType.setText(btn.getText());
            updateComponent();
        }
    }

    /**
     * Opens the CSV format dialog titled like the button, handing it the committed model;
     * committing first makes sure a model exists to carry the CSV settings that isInputValid later
     * reads.
     */
    private void btnCsvLabelFormatActionPerformed(ActionEvent evt) {
        MainFrame frame = MainFrame.getInstance();
        CsvLabelDialog dialog = new CsvLabelDialog(frame, true);
        dialog.setTitle(btnCsvLabelFormat.getText());
        dialog.setModel(commitChanges());
        if (dialog.showDialog(frame)) {
        }
    }

    /**
     * Copies the scanned address into the IP field only when the scan dialog was confirmed and
     * returned a non-empty address.
     */
    private void btnIpScannerActionPerformed(ActionEvent evt) {
        MainFrame frame = MainFrame.getInstance();
        IpScannerDialog dialog = new IpScannerDialog(frame, true);
        if (dialog.showDialog(frame) && Strings.isNotEmpty(dialog.getIpAddressSelected())) {
            txtIpPrinter.setText(dialog.getIpAddressSelected());
        }
    }

    /**
     * Clears the previous result, places the dialog relative to the given component and blocks in
     * setVisible until a handler disposes it; returns true only after Save or Delete succeeded.
     */
    public boolean showDialog(Component component) {
        resultOk = false;
        setLocationRelativeTo(component);
        setVisible(true);
        return resultOk;
    }

    /**
     * Loads a template into every control and then into the tab panels; model must not be null.
     * Selecting the service and printing-method radios fires their handlers, which rewrite the
     * extension field and button labels and call updateComponent, so the stored extensions are
     * applied only afterwards. The caller's object is kept, not copied, and later commits write
     * into it.
     */
    public void setModel(T2bTemplate model) {
        this.model = model;
        txtName.setText(model.name);

        // A LAN-shared template ignores its filePrintMode; any other service type selects the
        // radio matching its file mode, and an unmatched mode selects nothing.
        if (model.serviceType == T2bTemplate.ServiceType.lanShare) {
            rbmiLanShared.setSelected(true);
        } else {
            switch (model.filePrintMode) {
                case RAW:
                    rbmiRaw.setSelected(true);
                    break;
                case PDF:
                    rbmiPdf.setSelected(true);
                    break;
                case IMAGE:
                    rbmiImg.setSelected(true);
                    break;
                case CSV:
                    rbmiCsv.setSelected(true);
                    break;
                default:
                    break;
            }
        }
        // Overwrites the folder path directly; the chooser is not involved when loading.
        txtPath.setText(model.path);

        //filter
        txtLookFileExt.setText(model.lookFileExt);
        // Setting these checkboxes fires their listeners when the value changes, so the file-name
        // field's editability and the residue box's enabled state follow the stored flags.
        chckLookFileName.setSelected(model.isLookFileName);
        txtLookFileName.setText(model.lookFileName);
        chckUnzip.setSelected(model.isUnzip);
        chckRemoveResiduesTheZip.setSelected(model.removeResiduesTheZip);

        //post file action
        txtPostChangeExt.setText(model.postChangeExt);
        // Codes other than 0 and 1 leave the post-action radios as they were, delete by default.
        setPostFileAction(model.postFileAction);

        //send to printer
        setPrinterType(model.printerType);
        // The driver combo is editable, so a stored name is shown even if no such printer is
        // listed; the PDF template combo is not editable, so a stored value matching no item
        // leaves its selection unchanged.
        cbPrintersDriver.setSelectedItem(model.printerName);
        txtIpPrinter.setText(model.printerUid);
        txtPrintPath.setText(model.printerPath);
        cbPdfTemplates.setSelectedItem(model.printerPdf);
        chckHardwareAcceleration.setSelected(model.isHardwareAcceleration);

        // The tab panels reload after this.model has been assigned, so getModel already returns
        // the new template while they reload.
        prefixSuffixPanel.reloadColleague();
        replacementsPanel.reloadColleague();
        textInyectionPanel.reloadColleague();
        pythonScriptPanel.reloadColleague();
        advancedPanel.reloadColleague();
    }

    /**
     * Copies every control back into the model and returns it, creating a fresh template when none
     * was loaded; Save, Delete, the preferences and CSV buttons and commitModel all go through
     * here. No validation happens here, so incomplete values such as printer type -1 can be
     * stored.
     */
    public T2bTemplate commitChanges() {
        if (model == null) {
            model = new T2bTemplate();
        }

        model.name = txtName.getText();

        // filePrintMode changes only when a file mode is selected; a LAN-shared template keeps
        // whatever file mode it had before.
        if (rbmiLanShared.isSelected()) {
            model.serviceType = T2bTemplate.ServiceType.lanShare;
        } else {
            model.serviceType = T2bTemplate.ServiceType.fileScan;
            if (rbmiRaw.isSelected()) {
                model.filePrintMode = T2bTemplate.FilePrintMode.RAW;
            } else if (rbmiImg.isSelected()) {
                model.filePrintMode = T2bTemplate.FilePrintMode.IMAGE;
            } else if (rbmiPdf.isSelected()) {
                model.filePrintMode = T2bTemplate.FilePrintMode.PDF;
            } else if (rbmiCsv.isSelected()) {
                model.filePrintMode = T2bTemplate.FilePrintMode.CSV;
            }
        }

        // Parses the port text that updateComponent wrote from the application settings.
        model.listenPort = Convert.toInt(txtListenPort.getText());
        // The folder path is stored for every service type, even when the folder section is
        // hidden.
        model.path = txtPath.getText();

        //filter
        model.lookFileExt = txtLookFileExt.getText();
        // The file-name query is stored even while its checkbox is off, so the text returns when
        // the box is ticked again later.
        model.isLookFileName = chckLookFileName.isSelected();
        model.lookFileName = txtLookFileName.getText();
        model.isUnzip = chckUnzip.isSelected();
        model.removeResiduesTheZip = chckRemoveResiduesTheZip.isSelected();

        //post file action
        model.postChangeExt = txtPostChangeExt.getText();
        // Stored as a code: 0 delete, 1 change extension, -1 if neither radio is selected.
        model.postFileAction = getPostFileAction();

        //send to printer
        model.printerType = getPrinterType();
        // The selected driver item, or typed text, converted to a string; the PDF entry is stored
        // in its full "name : uuid" form.
        model.printerName = Convert.toString(cbPrintersDriver.getSelectedItem());
        // Every printer field is stored regardless of the chosen method, so switching methods and
        // back keeps the earlier values.
        model.printerUid = txtIpPrinter.getText();
        model.printerPath = txtPrintPath.getText();
        model.printerPdf = Convert.toString(cbPdfTemplates.getSelectedItem());
        model.isHardwareAcceleration = chckHardwareAcceleration.isSelected();

        // Each tab panel then writes its own part of the template after the general fields.
        prefixSuffixPanel.commitColleague();
        replacementsPanel.commitColleague();
        textInyectionPanel.commitColleague();
        pythonScriptPanel.commitColleague();
        advancedPanel.commitColleague();

        return model;
    }

    // 0 = delete, 1 = change extension
    private int getPostFileAction() {
        // Returns -1 only when neither radio is selected; the group starts with delete selected.
        if (rbtnPostDelet.isSelected()) {
            return 0;
        } else if (rbtnPostChangeExt.isSelected()) {
            return 1;
        }
        return -1;
    }

    /**
     * Reverse of getPostFileAction; selecting one radio deselects the other through their shared
     * group.
     */
    private void setPostFileAction(int opt) {
        if (opt == 0) {
            rbtnPostDelet.setSelected(true);
        } else if (opt == 1) {
            rbtnPostChangeExt.setSelected(true);
        }
    }

    // 0 = driver, 1 = IP, 3 = file, 4 = PDF label cut
    private int getPrinterType() {
        // Maps the selected method to its stored code; returns -1 when no method is selected, for
        // example after updateComponent cleared a PDF label cut choice.
        if (rbmiDriverPrinter.isSelected()) {
            return 0;
        } else if (rbmiIpPrinter.isSelected()) {
            return 1;
        } else if (rbmiPrintToFile.isSelected()) {
            return 3;
        } else if (rbmiPrintToPdfLabelCut.isSelected()) {
            return 4;
        }

        return -1;
    }

    /**
     * Reverse of getPrinterType; any other code, -1 included, leaves the current selection, which
     * for a fresh dialog is none.
     */
    private void setPrinterType(int opt) {
        if (opt == 0) {
            rbmiDriverPrinter.setSelected(true);
        } else if (opt == 1) {
            rbmiIpPrinter.setSelected(true);
        } else if (opt == 3) {
            rbmiPrintToFile.setSelected(true);
        } else if (opt == 4) {
            rbmiPrintToPdfLabelCut.setSelected(true);
        }
    }

    /**
     * Entry point for an existing template: loads it and enables Delete, which setModel alone does
     * not do.
     */
    public void edit(T2bTemplate model) {
        setModel(model);
        btnDelete.setEnabled(true);
    }

    /**
     * Mediator hook for the tab panels: commits the whole form, general fields and every panel
     * alike.
     */
    @Override
    public void commitModel() {
        commitChanges();
    }

    /**
     * Lets a panel mark one of its own controls through the dialog's shared error provider.
     */
    @Override
    public void setError(javax.swing.JComponent component, String message) {
        errorProvider.setError(component, message);
    }

    /**
     * Clears marks set by this dialog and by every panel at once.
     */
    @Override
    public void clearErrors() {
        errorProvider.clear();
    }

    /**
     * Returns the template being edited, or null for a new service before the first commit.
     */
    @Override
    public Object getModel() {
        return model;
    }

    /**
     * Post-action, printing-method and service-type groups keep at most one selection each; only
     * the printing-method group is ever cleared, by updateComponent.
     */
    private javax.swing.ButtonGroup btnGroupPost;
    private javax.swing.ButtonGroup btnGroupPrinterType;
    private javax.swing.ButtonGroup btnGroupServiceType;
    private javax.swing.JPopupMenu popupMenuServiceType;
    private javax.swing.JPopupMenu popupMenuPrinterType;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnCsvLabelFormat;
    private javax.swing.JButton btnDelete;
    private javax.swing.JButton btnIpScanner;
    private javax.swing.JButton btnPrintPrefs;
    private javax.swing.JButton btnPrinterType;
    private javax.swing.JButton btnSave;
    private javax.swing.JButton btnTypeService;
    private javax.swing.JPanel buttonPanel;
    /**
     * Editable; holds the printers filled by the helper plus any name typed by the user.
     */
    private javax.swing.JComboBox cbPrintersDriver;
    /**
     * Items are the "name : uuid" strings built by loadPdfTemplates.
     */
    private javax.swing.JComboBox<String> cbPdfTemplates;
    private javax.swing.JCheckBox chckHardwareAcceleration;
    private javax.swing.JCheckBox chckLookFileName;
    private javax.swing.JCheckBox chckRemoveResiduesTheZip;
    private javax.swing.JCheckBox chckUnzip;
    private javax.swing.JPanel folderScanPanel;
    private javax.swing.JPanel generalContainer;
    private javax.swing.JScrollPane generalScroll;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPane7;
    private javax.swing.JPanel lanSharePanel;
    private javax.swing.JLabel lblDriver;
    private javax.swing.JLabel lblIp;
    private javax.swing.JLabel lblListenIp;
    private javax.swing.JLabel lblListenPort;
    private javax.swing.JLabel lblPrintToFile;
    private javax.swing.JLabel lblPrintToPdfLabelCut;
    private javax.swing.JLabel lblPrintingMethod;
    private javax.swing.JPanel printerTypePanel;
    private javax.swing.JRadioButtonMenuItem rbmiCsv;
    private javax.swing.JRadioButtonMenuItem rbmiDriverPrinter;
    private javax.swing.JRadioButtonMenuItem rbmiImg;
    private javax.swing.JRadioButtonMenuItem rbmiIpPrinter;
    private javax.swing.JRadioButtonMenuItem rbmiLanShared;
    private javax.swing.JRadioButtonMenuItem rbmiPdf;
    private javax.swing.JRadioButtonMenuItem rbmiPrintToFile;
    private javax.swing.JRadioButtonMenuItem rbmiPrintToPdfLabelCut;
    private javax.swing.JRadioButtonMenuItem rbmiRaw;
    private javax.swing.JRadioButton rbtnPostChangeExt;
    private javax.swing.JRadioButton rbtnPostDelet;
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JTextField txtIpPrinter;
    /**
     * Shows the global listen port; commitChanges parses its text into listenPort.
     */
    private javax.swing.JTextPane txtListenPort;
    private javax.swing.JTextField txtLookFileExt;
    private javax.swing.JTextField txtLookFileName;
    private javax.swing.JTextField txtName;
    private javax.swing.JTextField txtPath;
    private javax.swing.JTextField txtPostChangeExt;
    private javax.swing.JTextField txtPrintPath;
}
