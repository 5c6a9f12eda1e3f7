/*
 * Lets the user choose how a template is printed: through a driver printer, an IP printer, a file,
 * or a PDF label-cut template. The panel is a DialogMediator colleague. reloadColleague copies the
 * shared T2bTemplate model into the controls, and commitColleague writes the controls back into
 * that model. The four radio buttons share one ButtonGroup, and selecting one runs
 * updateComponent, which shows only that mode's controls. Modes are stored in the model as the
 * integers 0, 1, 3 and 4, mapped by getPrinterType and setPrinterType, which must stay in step
 * with each other.
 */
package text2barcode.components.template;

import com.ribetec.sdk.printer.desktop.DriverPrinterUtils;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;

import juno.util.Convert;
import juno.util.Strings;

import org.apache.commons.lang3.SystemUtils;

import pdflabelcut.model.PdfTemplate;

import text2barcode.components.MainFrame;
import text2barcode.components.commons.DialogMediator;
import text2barcode.components.commons.HintTextFieldUI;
import text2barcode.components.tools.IpScannerDialog;
import text2barcode.components.tools.PrinterPreferencesDialog;
import text2barcode.model.T2bTemplate;
import text2barcode.utils.FileManager;
import text2barcode.utils.PdfLabelCutUtils;

public class PrinterTypePanel extends javax.swing.JPanel implements DialogMediator.Colleague {

	/**
	 * Holds the shared model. reloadColleague, commitColleague and the preferences button all cast
	 * its model to T2bTemplate, so any other model type fails with a ClassCastException.
	 */
	final DialogMediator mediator;

	public PrinterTypePanel( DialogMediator argMediator ) {

		mediator = argMediator;

		// Must come first, because every control field is still null until initComponents creates
		// it, and the calls below use those fields.
		initComponents();

		// The sample values go to the UI object, not to setText, so getText stays empty and
		// commitColleague never stores them as real settings.
		txtIpPrinter.setUI( new HintTextFieldUI( "192.168.1.10" ) );
		txtPrintPath.setUI( new HintTextFieldUI( "/Users/MyUser/Documents/output.prn" ) );

		// The driver list is filled once here and is not refreshed later. reloadColleague only
		// selects model.printerName among whatever was loaded at construction.
		DriverPrinterUtils.fill( cbPrintersDriver );
		// The PDF templates are also loaded only once. reloadColleague does not call this again,
		// so templates added later appear only in a new panel.
		loadPdfTemplates();

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings( "unchecked" ) // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		buttonGroupPrinterType = new javax.swing.ButtonGroup();
		topPanel = new javax.swing.JPanel();
		lblTitle = new javax.swing.JLabel();
		lblDesc = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();
		rbtnDriverPrinter = new javax.swing.JRadioButton();
		rbtnIpPrinter = new javax.swing.JRadioButton();
		rbtnPrintToFile = new javax.swing.JRadioButton();
		rbtnPrintToPdfLabelCut = new javax.swing.JRadioButton();
		jLabel1 = new javax.swing.JLabel();
		lblDriver = new javax.swing.JLabel();
		cbPrintersDriver = new javax.swing.JComboBox();
		chckHardwareAcceleration = new javax.swing.JCheckBox();
		txtIpPrinter = new javax.swing.JTextField();
		lblIp = new javax.swing.JLabel();
		lblPrintToFile = new javax.swing.JLabel();
		txtPrintPath = new javax.swing.JTextField();
		cbPdfTemplates = new javax.swing.JComboBox<String>();
		lblPrintToPdfLabelCut = new javax.swing.JLabel();
		btnPrintPrefs = new javax.swing.JButton();
		btnIpScanner = new javax.swing.JButton();

		setBackground( new java.awt.Color( 255, 255, 255 ) );
		setLayout( new java.awt.BorderLayout() );

		topPanel.setBackground( new java.awt.Color( 35, 47, 52 ) );

		lblTitle.setFont( new java.awt.Font( "Segoe UI", Font.BOLD, 18 ) ); // NOI18N
		lblTitle.setForeground( new java.awt.Color( 204, 204, 204 ) );
		// Every visible text comes from this bundle. A missing key throws MissingResourceException
		// and the panel is never built.
		java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle( "text2barcode/lang/string" ); // NOI18N
		lblTitle.setText( bundle.getString( "PrinterTypePanel.lblTitle.text" ) ); // NOI18N

		lblDesc.setFont( new java.awt.Font( "Segoe UI", Font.PLAIN, 16 ) ); // NOI18N
		lblDesc.setForeground( new java.awt.Color( 204, 204, 204 ) );
		lblDesc.setText( bundle.getString( "PrinterTypePanel.lblDesc.text" ) ); // NOI18N

		final javax.swing.GroupLayout topPanelLayout = new javax.swing.GroupLayout( topPanel );
		topPanel.setLayout( topPanelLayout );
		topPanelLayout.setHorizontalGroup( topPanelLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
				.addGroup( topPanelLayout.createSequentialGroup().addGap( 30, 30, 30 ).addComponent( lblDesc )
						.addContainerGap( 676, Short.MAX_VALUE ) )
				.addGroup( topPanelLayout.createSequentialGroup().addGap( 14, 14, 14 ).addComponent( lblTitle, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addGap( 14, 14, 14 ) ) );
		topPanelLayout.setVerticalGroup( topPanelLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
				.addGroup( topPanelLayout.createSequentialGroup().addGap( 14, 14, 14 ).addComponent( lblTitle )
						.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED ).addComponent( lblDesc )
						.addGap( 14, 14, 14 ) ) );

		add( topPanel, java.awt.BorderLayout.PAGE_START );

		jPanel1.setBackground( new java.awt.Color( 255, 255, 255 ) );

		buttonGroupPrinterType.add( rbtnDriverPrinter );
		// The driver button is preselected before its listener is attached at the next statement,
		// so no item event fires. All option controls therefore stay visible until updateComponent
		// is first called from reloadColleague.
		rbtnDriverPrinter.setSelected( true );
		rbtnDriverPrinter.setText( bundle.getString( "PrinterTypePanel.rbtnDriverPrinter.text" ) ); // NOI18N
		rbtnDriverPrinter.setToolTipText( bundle.getString( "PrinterTypePanel.rbtnDriverPrinter.toolTipText" ) ); // NOI18N
		rbtnDriverPrinter.addItemListener( new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged( java.awt.event.ItemEvent evt ) {
				rbtnDriverPrinterItemStateChanged( evt );
			}
		} );

		buttonGroupPrinterType.add( rbtnIpPrinter );
		rbtnIpPrinter.setText( bundle.getString( "PrinterTypePanel.rbtnIpPrinter.text" ) ); // NOI18N
		rbtnIpPrinter.addItemListener( new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged( java.awt.event.ItemEvent evt ) {
				rbtnIpPrinterItemStateChanged( evt );
			}
		} );

		buttonGroupPrinterType.add( rbtnPrintToFile );
		rbtnPrintToFile.setText( bundle.getString( "PrinterTypePanel.rbtnPrintToFile.text" ) ); // NOI18N
		rbtnPrintToFile.addItemListener( new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged( java.awt.event.ItemEvent evt ) {
				rbtnPrintToFileItemStateChanged( evt );
			}
		} );

		buttonGroupPrinterType.add( rbtnPrintToPdfLabelCut );
		rbtnPrintToPdfLabelCut.setText( bundle.getString( "PrinterTypePanel.rbtnPrintToPdfLabelCut.text" ) ); // NOI18N
		rbtnPrintToPdfLabelCut.addItemListener( new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged( java.awt.event.ItemEvent evt ) {
				rbtnPrintToPdfLabelCutItemStateChanged( evt );
			}
		} );

		jLabel1.setFont( new java.awt.Font( "Segoe UI", Font.BOLD, 15 ) ); // NOI18N
		jLabel1.setText( bundle.getString( "PrinterTypePanel.jLabel1.text" ) ); // NOI18N

		lblDriver.setFont( new java.awt.Font( "Segoe UI", Font.BOLD, 15 ) ); // NOI18N
		lblDriver.setText( bundle.getString( "PrinterTypePanel.lblDriver.text" ) ); // NOI18N

		// Because the combo is editable, the user can type a printer name that is not in the
		// filled list. In that case getSelectedItem returns the typed text, and setSelectedItem in
		// reloadColleague can show a stored name even if that printer is not in the list.
		cbPrintersDriver.setEditable( true );
		cbPrintersDriver.setMaximumRowCount( 25 );

		// The enabled state of this checkbox is not set here. updateComponent sets it according to
		// the operating system.
		chckHardwareAcceleration.setSelected( true );
		chckHardwareAcceleration.setText( bundle.getString( "PrinterTypePanel.chckHardwareAcceleration.text" ) ); // NOI18N

		lblIp.setFont( new java.awt.Font( "Segoe UI", Font.BOLD, 15 ) ); // NOI18N
		lblIp.setText( bundle.getString( "PrinterTypePanel.lblIp.text" ) ); // NOI18N

		lblPrintToFile.setFont( new java.awt.Font( "Segoe UI", Font.BOLD, 15 ) ); // NOI18N
		lblPrintToFile.setText( bundle.getString( "PrinterTypePanel.lblPrintToFile.text" ) ); // NOI18N

		// The user cannot type into this field. Its text changes only through the file chooser
		// opened on mouse press, or through reloadColleague.
		txtPrintPath.setEditable( false );
		txtPrintPath.setCursor( new java.awt.Cursor( java.awt.Cursor.HAND_CURSOR ) );
		txtPrintPath.addMouseListener( new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed( java.awt.event.MouseEvent evt ) {
				txtPrintPathMousePressed( evt );
			}
		} );

		cbPdfTemplates.setMaximumRowCount( 25 );

		lblPrintToPdfLabelCut.setFont( new java.awt.Font( "Segoe UI", Font.BOLD, 15 ) ); // NOI18N
		lblPrintToPdfLabelCut.setText( bundle.getString( "PrinterTypePanel.lblPrintToPdfLabelCut.text" ) ); // NOI18N
		lblPrintToPdfLabelCut.setToolTipText( bundle.getString( "PrinterTypePanel.lblPrintToPdfLabelCut.toolTipText" ) ); // NOI18N

		btnPrintPrefs.setText( bundle.getString( "PrinterTypePanel.btnPrintPrefs.text" ) ); // NOI18N
		btnPrintPrefs.addActionListener( new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed( java.awt.event.ActionEvent evt ) {
				btnPrintPrefsActionPerformed( evt );
			}
		} );

		btnIpScanner.setText( bundle.getString( "PrinterTypePanel.btnIpScanner.text" ) ); // NOI18N
		btnIpScanner.addActionListener( new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed( java.awt.event.ActionEvent evt ) {
				btnIpScannerActionPerformed( evt );
			}
		} );

		final javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout( jPanel1 );
		jPanel1.setLayout( jPanel1Layout );
		jPanel1Layout.setHorizontalGroup( jPanel1Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
				.addGroup( jPanel1Layout.createSequentialGroup().addGap( 50, 50, 50 )
						.addGroup( jPanel1Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
								.addGroup( jPanel1Layout.createSequentialGroup().addComponent( jLabel1 ).addContainerGap( javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
								.addGroup( javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
										.addGroup( jPanel1Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.TRAILING )
												.addComponent( cbPdfTemplates, javax.swing.GroupLayout.Alignment.LEADING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
												.addComponent( txtPrintPath, javax.swing.GroupLayout.Alignment.LEADING )
												.addGroup( jPanel1Layout.createSequentialGroup().addComponent( cbPrintersDriver, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
														.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
														.addComponent( chckHardwareAcceleration ) )
												.addGroup( javax.swing.GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
														.addGroup( jPanel1Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.TRAILING )
																.addComponent( lblDriver, javax.swing.GroupLayout.Alignment.LEADING )
																.addComponent( lblIp, javax.swing.GroupLayout.Alignment.LEADING )
																.addComponent( lblPrintToFile, javax.swing.GroupLayout.Alignment.LEADING )
																.addComponent( btnPrintPrefs, javax.swing.GroupLayout.Alignment.LEADING ) )
														.addGap( 0, 0, Short.MAX_VALUE ) )
												.addGroup( jPanel1Layout.createSequentialGroup()
														.addComponent( txtIpPrinter )
														.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
														.addComponent( btnIpScanner ) ) )
										.addGap( 50, 50, 50 ) )
								.addGroup( jPanel1Layout.createSequentialGroup()
										.addGroup( jPanel1Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
												.addComponent( lblPrintToPdfLabelCut )
												.addGroup( jPanel1Layout.createSequentialGroup()
														.addComponent( rbtnDriverPrinter )
														.addGap( 18, 18, 18 )
														.addComponent( rbtnIpPrinter )
														.addGap( 18, 18, 18 )
														.addComponent( rbtnPrintToFile )
														.addGap( 18, 18, 18 )
														.addComponent( rbtnPrintToPdfLabelCut ) ) )
										.addGap( 0, 399, Short.MAX_VALUE ) ) ) ) );
		jPanel1Layout.setVerticalGroup( jPanel1Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
				.addGroup( jPanel1Layout.createSequentialGroup().addGap( 53, 53, 53 ).addComponent( jLabel1 )
						.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
						.addGroup( jPanel1Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.BASELINE )
								.addComponent( rbtnDriverPrinter )
								.addComponent( rbtnIpPrinter )
								.addComponent( rbtnPrintToFile )
								.addComponent( rbtnPrintToPdfLabelCut ) )
						.addGap( 18, 18, 18 )
						.addComponent( lblDriver )
						.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
						.addGroup( jPanel1Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.BASELINE )
								.addComponent( cbPrintersDriver, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE )
								.addComponent( chckHardwareAcceleration ) )
						.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
						.addComponent( lblIp )
						.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
						.addGroup( jPanel1Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.BASELINE )
								.addComponent( txtIpPrinter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE )
								.addComponent( btnIpScanner ) )
						.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
						.addComponent( lblPrintToFile )
						.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
						.addComponent( txtPrintPath, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE )
						.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
						.addComponent( lblPrintToPdfLabelCut )
						.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
						.addComponent( cbPdfTemplates, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE )
						.addGap( 18, 18, 18 )
						.addComponent( btnPrintPrefs )
						.addContainerGap( 139, Short.MAX_VALUE ) ) );

		add( jPanel1, java.awt.BorderLayout.CENTER );
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Each entry is the display string "nombre : uuid", for example "Box : abc". commitColleague
	 * saves that whole string to model.printerPdf, and reloadColleague selects it back by
	 * equality. If no entry equals the stored string, this non-editable combo keeps its current
	 * selection.
	 */
	private void loadPdfTemplates() {

		// Clearing first keeps the list from gaining duplicate entries if the method runs more
		// than once.
		cbPdfTemplates.removeAllItems();
		final List<PdfTemplate> list = PdfLabelCutUtils.getTemplates();
		for ( final PdfTemplate it : list ) {
			cbPdfTemplates.addItem( it.nombre + " : " + it.uuid );
		}

	}

	/**
	 * The chooser starts from the current path text. A null result, such as a cancelled dialog,
	 * leaves the existing path unchanged.
	 */
	private void txtPrintPathMousePressed( java.awt.event.MouseEvent evt ) { // GEN-FIRST:event_txtPrintPathMousePressed

		final File f = FileManager.chooserFile( getRootPane(), txtPrintPath.getText() );
		if ( f != null ) {
			txtPrintPath.setText( f.toString() );
		}

	} // GEN-LAST:event_txtPrintPathMousePressed

	/**
	 * Opens a modal preferences dialog on the same shared model that reloadColleague and
	 * commitColleague use.
	 */
	private void btnPrintPrefsActionPerformed( java.awt.event.ActionEvent evt ) { // GEN-FIRST:event_btnPrintPrefsActionPerformed

		MainFrame frame = MainFrame.getInstance();

		PrinterPreferencesDialog dialog = new PrinterPreferencesDialog( frame, true );
		// Same cast as in reloadColleague, so the mediator's model must be a T2bTemplate here too.
		dialog.setModel( (T2bTemplate) mediator.getModel() );
		if ( dialog.showDialog( getRootPane() ) ) {
		} // GEN-LAST:event_btnPrintPrefsActionPerformed

	}

	/**
	 * When the selection moves, the ButtonGroup fires DESELECTED on the old button and SELECTED on
	 * the new one. Acting only on SELECTED means updateComponent runs once per switch, not twice.
	 * The three handlers below follow the same rule.
	 */
	private void rbtnDriverPrinterItemStateChanged( java.awt.event.ItemEvent evt ) { // GEN-FIRST:event_rbtnDriverPrinterItemStateChanged

		if ( evt.getStateChange() == ItemEvent.SELECTED ) {
			this.updateComponent();
		}

	} // GEN-LAST:event_rbtnDriverPrinterItemStateChanged

	private void rbtnIpPrinterItemStateChanged( java.awt.event.ItemEvent evt ) { // GEN-FIRST:event_rbtnIpPrinterItemStateChanged

		if ( evt.getStateChange() == ItemEvent.SELECTED ) {
			this.updateComponent();
		}

	} // GEN-LAST:event_rbtnIpPrinterItemStateChanged

	private void rbtnPrintToFileItemStateChanged( java.awt.event.ItemEvent evt ) { // GEN-FIRST:event_rbtnPrintToFileItemStateChanged

		if ( evt.getStateChange() == ItemEvent.SELECTED ) {
			this.updateComponent();
		}

	} // GEN-LAST:event_rbtnPrintToFileItemStateChanged

	private void rbtnPrintToPdfLabelCutItemStateChanged( java.awt.event.ItemEvent evt ) { // GEN-FIRST:event_rbtnPrintToPdfLabelCutItemStateChanged

		if ( evt.getStateChange() == ItemEvent.SELECTED ) {
			this.updateComponent();
		}

	} // GEN-LAST:event_rbtnPrintToPdfLabelCutItemStateChanged

	/**
	 * The scanned address replaces the IP text only if the dialog is confirmed and returns a
	 * non-empty address. Otherwise any IP the user already typed is kept.
	 */
	private void btnIpScannerActionPerformed( java.awt.event.ActionEvent evt ) { // GEN-FIRST:event_btnIpScannerActionPerformed

		MainFrame frame = MainFrame.getInstance();

		IpScannerDialog dialog = new IpScannerDialog( frame, true );
		if ( dialog.showDialog( frame ) && Strings.isNotEmpty( dialog.getIpAddressSelected() ) ) {
			txtIpPrinter.setText( dialog.getIpAddressSelected() );
		}

	}

	/**
	 * Visibility follows the radio states alone, so whichever button is selected decides which
	 * group of controls is shown. Controls of hidden modes keep their values, and commitColleague
	 * still saves them.
	 */
	public void updateComponent() {
		lblDriver.setVisible( rbtnDriverPrinter.isSelected() );
		cbPrintersDriver.setVisible( rbtnDriverPrinter.isSelected() );
		chckHardwareAcceleration.setVisible( rbtnDriverPrinter.isSelected() );
		// This is independent of the chosen mode. The checkbox can be ticked only on macOS or
		// Linux, but its stored selection is still committed on other systems.
		chckHardwareAcceleration.setEnabled( SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_LINUX );

		lblIp.setVisible( rbtnIpPrinter.isSelected() );
		txtIpPrinter.setVisible( rbtnIpPrinter.isSelected() );
		btnIpScanner.setVisible( rbtnIpPrinter.isSelected() );

		lblPrintToFile.setVisible( rbtnPrintToFile.isSelected() );
		txtPrintPath.setVisible( rbtnPrintToFile.isSelected() );

		lblPrintToPdfLabelCut.setVisible( rbtnPrintToPdfLabelCut.isSelected() );
		cbPdfTemplates.setVisible( rbtnPrintToPdfLabelCut.isSelected() );

		// The preferences button is hidden only in PDF label-cut mode and shown for the other
		// three modes.
		btnPrintPrefs.setVisible( !rbtnPrintToPdfLabelCut.isSelected() );
	}

	/**
	 * Codes run 0, 1, 3, 4, and 2 is never produced. -1 is returned only if no button in the group
	 * is selected. Keep these numbers identical to those in setPrinterType, or a saved mode will
	 * reload as a different one.
	 */
	public int getPrinterType() {
		if ( rbtnDriverPrinter.isSelected() ) {
			return 0;
		}
		if ( rbtnIpPrinter.isSelected() ) {
			return 1;
		}
		if ( rbtnPrintToFile.isSelected() ) {
			return 3;
		}
		if ( rbtnPrintToPdfLabelCut.isSelected() ) {
			return 4;
		}
		return -1;
	}

	/**
	 * Any other value, such as 2 or -1, leaves the current selection as it is. Selecting a button
	 * that is not already selected fires its item listener, which then runs updateComponent.
	 */
	public void setPrinterType( int opt ) {

		if ( opt == 0 ) {
			rbtnDriverPrinter.setSelected( true );
		} else if ( opt == 1 ) {
			rbtnIpPrinter.setSelected( true );
		} else if ( opt == 3 ) {
			rbtnPrintToFile.setSelected( true );
		} else if ( opt == 4 ) {
			rbtnPrintToPdfLabelCut.setSelected( true );
		}

	}

	/**
	 * Steps run in this order: restore the mode, hide the PDF option unless the model's file print
	 * mode is PDF, restore every mode's settings, then refresh visibility. Returning this lets the
	 * mediator display the panel.
	 */
	@Override
	public JComponent reloadColleague() {
		final T2bTemplate model = (T2bTemplate) mediator.getModel();

		// If the stored type is already the selected button, no item event fires. The explicit
		// updateComponent call at the end covers that case.
		setPrinterType( model.printerType );

		rbtnPrintToPdfLabelCut.setVisible( model.filePrintMode == T2bTemplate.FilePrintMode.PDF );

		// The settings of all four modes are restored, not just the active one, so switching modes
		// in the dialog shows previously saved values.
		cbPrintersDriver.setSelectedItem( model.printerName );
		txtIpPrinter.setText( model.printerUid );
		txtPrintPath.setText( model.printerPath );

		// This matches only if printerPdf holds the same "nombre : uuid" string built by
		// loadPdfTemplates.
		cbPdfTemplates.setSelectedItem( model.printerPdf );

		chckHardwareAcceleration.setSelected( model.isHardwareAcceleration );

		this.updateComponent();
		return this;
	}

	/**
	 * Every mode's field is written back whichever mode is chosen, so inactive settings survive a
	 * save. The printer type comes from getPrinterType, so it is -1 if no radio button is
	 * selected.
	 */
	@Override
	public void commitColleague() {

		final T2bTemplate model = (T2bTemplate) mediator.getModel();

		model.printerType = this.getPrinterType();
		// Because the combo is editable, this may be a typed name rather than one from the filled
		// driver list.
		model.printerName = Convert.toString( cbPrintersDriver.getSelectedItem() );
		model.printerUid = txtIpPrinter.getText();
		model.printerPath = txtPrintPath.getText();
		model.printerPdf = Convert.toString( cbPdfTemplates.getSelectedItem() );

		model.isHardwareAcceleration = chckHardwareAcceleration.isSelected();
	}

	/**
	 * No input is checked here. An empty IP or path is accepted and committed as it is.
	 */
	@Override
	public boolean isValidateColleague() {
		return true;
	}

	/**
	 * The panel reports itself as always shown, whatever is in the model.
	 */
	@Override
	public boolean isColleagueVisible() {
		return true;
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btnIpScanner;
	private javax.swing.JButton btnPrintPrefs;
	/**
	 * Groups the four mode buttons so that at most one is selected at a time. getPrinterType and
	 * updateComponent both depend on that.
	 */
	private javax.swing.ButtonGroup buttonGroupPrinterType;
	/**
	 * Holds the "nombre : uuid" strings built by loadPdfTemplates. The selected string is what
	 * gets stored in the model.
	 */
	private javax.swing.JComboBox<String> cbPdfTemplates;
	/**
	 * Holds the driver printer names put there by DriverPrinterUtils.fill, plus any text the user
	 * types, because the combo is editable.
	 */
	private javax.swing.JComboBox cbPrintersDriver;
	private javax.swing.JCheckBox chckHardwareAcceleration;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel lblDesc;
	private javax.swing.JLabel lblDriver;
	private javax.swing.JLabel lblIp;
	private javax.swing.JLabel lblPrintToFile;
	private javax.swing.JLabel lblPrintToPdfLabelCut;
	private javax.swing.JLabel lblTitle;
	private javax.swing.JRadioButton rbtnDriverPrinter;
	private javax.swing.JRadioButton rbtnIpPrinter;
	private javax.swing.JRadioButton rbtnPrintToFile;
	private javax.swing.JRadioButton rbtnPrintToPdfLabelCut;
	private javax.swing.JPanel topPanel;
	private javax.swing.JTextField txtIpPrinter;
	private javax.swing.JTextField txtPrintPath;
	// End of variables declaration//GEN-END:variables

}
