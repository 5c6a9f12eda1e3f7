/*
 * Edits the folder-scan settings of the `T2bTemplate` that the `DialogMediator` holds.
 * `reloadColleague` copies model fields into the widgets and `commitColleague` writes them back.
 * `isValidateColleague` checks the required fields and reports the first problem through the
 * mediator, and `isColleagueVisible` shows the panel only for the `fileScan` service type. The
 * extension field is filled from `filePrintMode.joinExtensions()` on reload but stored into
 * `lookFileExt` on commit. Two item listeners keep widget states linked: the name-filter field is
 * editable only while its checkbox is ticked, and residue removal is enabled only while unzip is
 * ticked.
 */
package text2barcode.components.template;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import text2barcode.components.commons.DialogMediator;
import text2barcode.components.commons.HintTextFieldUI;
import text2barcode.components.commons.PopupMenuExtension;
import text2barcode.lib.Lang;
import text2barcode.model.T2bTemplate;
import text2barcode.utils.FileManager;

public class FolderScanPanel extends javax.swing.JPanel implements DialogMediator.Colleague {
    
    /**
     * Source of the shared template model and sink for validation errors; every reload, commit and
     * visibility check reads the model through it.
     */
    final DialogMediator mediator;
    /**
     * Chip popup bound to `txtLookFileExt`; `setExtension` keeps its chips in step with the field
     * text.
     */
    final PopupMenuExtension popupMenuExt;
    
    /**
     * `initComponents` must run before the `PopupMenuExtension` is built, because `txtLookFileExt`
     * is only created there and would otherwise be passed as null.
     */
    public FolderScanPanel(DialogMediator mediator) {
        this.mediator = mediator;
        
        initComponents();
        popupMenuExt = new PopupMenuExtension(txtLookFileExt);
    
        // Hint text appears only while a field is empty and gives the user an example of the
        // expected value.
        txtPath.setUI(new HintTextFieldUI("/Users/MyUser/Downloads/2x1/"));
        txtLookFileName.setUI(new HintTextFieldUI("label -Delivery OR -\"Click and Collect\""));

    }

    /**
     * Builds every widget and takes its text from the `text2barcode/lang/string` bundle. It wires
     * the listeners and lays out a white form in `BorderLayout.CENTER` under a dark header at
     * `PAGE_START`.
     */
    @SuppressWarnings("unchecked")    
    private void initComponents() {

        btnGroupPost = new ButtonGroup();
        centerPanel = new JPanel();
        jLabel5 = new JLabel();
        chckLookFileName = new JCheckBox();
        txtPath = new JTextField();
        txtLookFileName = new JTextField();
        jLabel9 = new JLabel();
        txtLookFileExt = new JTextField();
        jLabel10 = new JLabel();
        chckUnzip = new JCheckBox();
        chckRemoveResiduesTheZip = new JCheckBox();
        jLabel15 = new JLabel();
        rbtnPostDelet = new JRadioButton();
        rbtnPostChangeExt = new JRadioButton();
        txtPostChangeExt = new JTextField();
        topPanel = new JPanel();
        lblTitle = new JLabel();
        lblDesc = new JLabel();

        setOpaque(false);
        setLayout(new BorderLayout());

        centerPanel.setBackground(new java.awt.Color(255, 255, 255));

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        // The icon is loaded from the classpath, so the image resource must be packaged with the
        // application.
        jLabel5.setIcon(new ImageIcon(getClass().getResource("/text2barcode/img/carpeta_24.png"))); // NOI18N
        ResourceBundle bundle = ResourceBundle.getBundle("text2barcode/lang/string");
        jLabel5.setText(bundle.getString("FolderScanPanel.jLabel5.text")); // NOI18N

        chckLookFileName.setText(bundle.getString("FolderScanPanel.chckLookFileName.text")); // NOI18N
        chckLookFileName.setHorizontalAlignment(SwingConstants.RIGHT);
        chckLookFileName.setHorizontalTextPosition(SwingConstants.RIGHT);
        // The name filter field follows this checkbox; see `chckLookFileNameItemStateChanged`.
        chckLookFileName.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                chckLookFileNameItemStateChanged(evt);
            }
        });

        // The path can't be typed; it changes only through the directory chooser opened on mouse
        // press, so the hand cursor signals that the field is clickable.
        txtPath.setEditable(false);
        txtPath.setCursor(new Cursor(Cursor.HAND_CURSOR));
        txtPath.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                txtPathMousePressed(evt);
            }
        });

        // Starts read-only to match the unticked checkbox. Ticking it, including through
        // `reloadColleague`, makes the field editable.
        txtLookFileName.setEditable(false);
        
        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText(bundle.getString("FolderScanPanel.jLabel9.text")); // NOI18N

        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText(bundle.getString("FolderScanPanel.jLabel10.text")); // NOI18N

        // Both zip options start ticked. The residue checkbox's enabled state is changed only by
        // the unzip listener, which fires only on an actual change of selection.
        chckUnzip.setSelected(true);
        chckUnzip.setText(bundle.getString("FolderScanPanel.chckUnzip.text")); // NOI18N
        chckUnzip.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                chckUnzipItemStateChanged(evt);
            }
        });

        chckRemoveResiduesTheZip.setSelected(true);
        chckRemoveResiduesTheZip.setText(bundle.getString("FolderScanPanel.chckRemoveResiduesTheZip.text")); // NOI18N

        jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel15.setText(bundle.getString("FolderScanPanel.jLabel15.text")); // NOI18N
      
        // The button group makes the two post-processing actions exclusive; delete (code 0 in
        // `getPostFileAction`) is the default.
        btnGroupPost.add(rbtnPostDelet);
        rbtnPostDelet.setSelected(true);
        rbtnPostDelet.setText(bundle.getString("FolderScanPanel.rbtnPostDelet.text")); // NOI18N

        btnGroupPost.add(rbtnPostChangeExt);
        rbtnPostChangeExt.setText(bundle.getString("FolderScanPanel.rbtnPostChangeExt.text")); // NOI18N

        // Starts with the bundle's default replacement extension until `reloadColleague`
        // overwrites it with the model value.
        txtPostChangeExt.setText(bundle.getString("FolderScanPanel.txtPostChangeExt.text")); // NOI18N

        GroupLayout centerPanelLayout = new GroupLayout(centerPanel);
        centerPanel.setLayout(centerPanelLayout);
        // The horizontal layout has a 25 px left margin, a label column, and a stretching field
        // column. `txtPath` prefers 454 px and may grow without limit, with a 25 px right margin.
        // The zip and post-action rows stay at preferred width, and trailing slack absorbs extra
        // space.
        centerPanelLayout.setHorizontalGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(centerPanelLayout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(chckLookFileName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel15))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(centerPanelLayout.createSequentialGroup()
                        .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(centerPanelLayout.createSequentialGroup()
                                .addComponent(chckUnzip)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chckRemoveResiduesTheZip))
                            .addGroup(centerPanelLayout.createSequentialGroup()
                                .addComponent(rbtnPostDelet)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(rbtnPostChangeExt)
                                .addGap(14, 14, 14)
                                .addComponent(txtPostChangeExt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, centerPanelLayout.createSequentialGroup()
                        .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(txtLookFileExt, GroupLayout.Alignment.LEADING)
                            .addComponent(txtLookFileName, GroupLayout.Alignment.LEADING)
                            .addComponent(txtPath, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE))
                        .addGap(25, 25, 25))))
        );
        // The vertical layout starts 52 px from the top and stacks the rows on shared baselines. A
        // 25 px gap separates the search rows from the zip rows, and the bottom gap prefers 311 px
        // and can grow, keeping the form near the top.
        centerPanelLayout.setVerticalGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(centerPanelLayout.createSequentialGroup()
                .addGap(52, 52, 52)                    
                .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(1, 1, 1)
                .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chckLookFileName)
                    .addComponent(txtLookFileName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtLookFileExt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(25, 25, 25)                    
                .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel10)
                    .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(chckUnzip)
                        .addComponent(chckRemoveResiduesTheZip)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(rbtnPostDelet)
                    .addComponent(rbtnPostChangeExt)
                    .addComponent(txtPostChangeExt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15))
                .addContainerGap(311, Short.MAX_VALUE))
        );

        add(centerPanel, BorderLayout.CENTER);

        // The header uses light grey text on a dark background for the title and description.
        topPanel.setBackground(new java.awt.Color(35, 47, 52));

        lblTitle.setFont(new Font("Segoe UI", 1, 18)); // NOI18N
        lblTitle.setForeground(new java.awt.Color(204, 204, 204));
        lblTitle.setText(bundle.getString("FolderScanPanel.lblTitle.text")); // NOI18N

        lblDesc.setFont(new Font("Segoe UI", 0, 16)); // NOI18N
        lblDesc.setForeground(new java.awt.Color(204, 204, 204));
        lblDesc.setText(bundle.getString("FolderScanPanel.lblDesc.text")); // NOI18N

        GroupLayout topPanelLayout = new GroupLayout(topPanel);
        topPanel.setLayout(topPanelLayout);
        topPanelLayout.setHorizontalGroup(topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(topPanelLayout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addComponent(lblDesc)
                
                .addContainerGap(402, Short.MAX_VALUE))
            .addGroup(topPanelLayout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(14, 14, 14))
        );
        topPanelLayout.setVerticalGroup(topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(topPanelLayout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addComponent(lblTitle)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblDesc)
                .addGap(14, 14, 14))
        );

        add(topPanel, BorderLayout.PAGE_START);
    }    

    /**
     * Opens the directory chooser at the current path. A null result, such as a cancelled dialog,
     * leaves the existing path unchanged.
     */
    private void txtPathMousePressed(MouseEvent evt) {
        File file = FileManager.chooserDirectory(this, txtPath.getText());
        if (file != null) {
            txtPath.setText(file.toString());
        }
    }

    /**
     * Only the SELECTED and DESELECTED transitions change editability, so the field is writable
     * exactly while the checkbox is ticked.
     */
    private void chckLookFileNameItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            txtLookFileName.setEditable(true);
        } else if (evt.getStateChange() == ItemEvent.DESELECTED) {
            txtLookFileName.setEditable(false);
        }
    }

    /**
     * Unticking unzip disables residue removal but keeps its selection, so `commitColleague` still
     * stores whatever tick it shows.
     */
    private void chckUnzipItemStateChanged(ItemEvent evt) {
        chckRemoveResiduesTheZip.setEnabled(chckUnzip.isSelected());
    }

    /**
     * Fills the widgets from the model in a fixed order. Setting `chckLookFileName` and
     * `chckUnzip` fires their listeners when the state changes, so editability and enabling follow
     * the loaded values. The method returns this panel for the mediator to show.
     */
    @Override
    public JComponent reloadColleague() {
        T2bTemplate model = (T2bTemplate) mediator.getModel();
        txtPath.setText(model.path);
        setExtension(model.filePrintMode.joinExtensions());
        chckLookFileName.setSelected(model.isLookFileName);
        txtLookFileName.setText(model.lookFileName);
        chckUnzip.setSelected(model.isUnzip);
        chckRemoveResiduesTheZip.setSelected(model.removeResiduesTheZip);
        txtPostChangeExt.setText(model.postChangeExt);
        setPostFileAction(model.postFileAction);
        return this;
    }

    /**
     * Copies widget state into the model without validation; the mediator is expected to call
     * `isValidateColleague` first. The extension text goes to `lookFileExt`, and the radio
     * selection becomes a numeric code.
     */
    @Override
    public void commitColleague() {
        T2bTemplate model = (T2bTemplate) mediator.getModel();
        model.path = txtPath.getText();
        model.lookFileExt = txtLookFileExt.getText();
        model.isLookFileName = chckLookFileName.isSelected();
        model.lookFileName = txtLookFileName.getText();
        model.isUnzip = chckUnzip.isSelected();
        model.removeResiduesTheZip = chckRemoveResiduesTheZip.isSelected();
        model.postChangeExt = txtPostChangeExt.getText();
        model.postFileAction = getPostFileAction();
    }
    
    /**
     * Sets the text and the chips together so the popup and the field don't drift apart.
     */
    public void setExtension(String extension) {
        txtLookFileExt.setText(extension);
        popupMenuExt.setChips(extension);    
    }
    
    /**
     * Maps the radio buttons to codes: 0 means delete, 1 means change extension, and -1 means
     * neither button is selected.
     */
    public int getPostFileAction() {
        if (rbtnPostDelet.isSelected()) return 0;
        if (rbtnPostChangeExt.isSelected()) return 1;
        return -1;        
    }
    
    /**
     * Inverse of `getPostFileAction`. Any code other than 0 or 1 leaves the current radio
     * selection as it is.
     */
    public void setPostFileAction(int opt) {
        if (opt == 0) rbtnPostDelet.setSelected(true);
        else if (opt == 1) rbtnPostChangeExt.setSelected(true);
    }

    /**
     * Checks run in order and stop at the first failure, so only one field is flagged per call,
     * except the duplicate-extension case, which flags two. The replacement extension is tested
     * only when the change-extension option is selected, and the name filter only when its
     * checkbox is ticked.
     */
    @Override
    public boolean isValidateColleague() {
        if (txtPath.getText().isEmpty()) {
            mediator.setError(txtPath, Lang.get("validation.required"));
            return false;
        }
        if (txtLookFileExt.getText().isEmpty()) {
            mediator.setError(txtLookFileExt, Lang.get("validation.required"));
            return false;
        }
        if (chckLookFileName.isSelected() && txtLookFileName.getText().isEmpty()) {
            mediator.setError(txtLookFileName, Lang.get("validation.required"));
            return false;
        }
        if (rbtnPostChangeExt.isSelected()) {
            if (txtPostChangeExt.getText().isEmpty()) {
                mediator.setError(txtPostChangeExt, Lang.get("validation.required"));
                return false;
            }
            // This is a substring test on the raw text. For example, with search extensions
            // "pdf,txt" the replacement "txt" is rejected, and so is "pd" because it occurs inside
            // "pdf".
            if (txtLookFileExt.getText().contains(txtPostChangeExt.getText())) {
                mediator.setError(txtLookFileExt, Lang.get("validation.extension.duplicateNotAllowed"));
                mediator.setError(txtPostChangeExt, Lang.get("validation.extension.duplicateNotAllowed"));
                return false;
            }
        }
        return true;
    }

    /**
     * The mediator uses this to include the panel only when the template's service type is
     * `fileScan`.
     */
    @Override
    public boolean isColleagueVisible() {
        T2bTemplate model = (T2bTemplate) mediator.getModel();
        return model.serviceType == T2bTemplate.ServiceType.fileScan;
    }

    private ButtonGroup btnGroupPost;
    private JPanel centerPanel;
    private JCheckBox chckLookFileName;
    private JCheckBox chckRemoveResiduesTheZip;
    private JCheckBox chckUnzip;
    private JLabel jLabel10;
    private JLabel jLabel15;
    private JLabel jLabel5;
    private JLabel jLabel9;
    private JLabel lblDesc;
    private JLabel lblTitle;
    private javax.swing.JRadioButton rbtnPostChangeExt;
    private javax.swing.JRadioButton rbtnPostDelet;
    private JPanel topPanel;
    /**
     * Public, unlike the other widgets, so code outside the class can read or set the search
     * extensions directly.
     */
    public JTextField txtLookFileExt;
    private JTextField txtLookFileName;
    private JTextField txtPath;
    private JTextField txtPostChangeExt;

}
