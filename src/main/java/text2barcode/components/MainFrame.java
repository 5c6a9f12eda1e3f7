/*
 * Main application window: a dark left sidebar of clickable labels beside a card-layout content
 * area that shows one of four tab panels at a time. The constructor builds the widgets, sets up
 * the sidebar styling, selects the template list tab and registers for update events. A single
 * shared instance is obtained through getInstance. showPanel swaps the content area to the panel
 * mapped from a class and asks it to refresh, while updateComponent restyles the license label and
 * buy link from the current license state. When the window first opens it refreshes that state,
 * then may show the try-pro dialog and then the effective-date frame.
 */
package text2barcode.components;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import juno.util.Maps;

import org.apache.commons.lang3.SystemUtils;

import text2barcode.Dock;
import text2barcode.UI;
import text2barcode.components.commons.InteractiveNavbar;
import text2barcode.components.csv.LabelForCsvPanel;
import text2barcode.components.more.AboutDialog;
import text2barcode.components.more.EffectiveDateFrame;
import text2barcode.components.more.StoreDialog;
import text2barcode.components.more.TryProVersionDialog;
import text2barcode.components.template.TemplateListPanel;
import text2barcode.components.tools.ToolsPanel;
import text2barcode.components.waps.WebApiPanel;
import text2barcode.config.AppConfigs;
import text2barcode.db.Pref;
import text2barcode.events.Events;
import text2barcode.lib.Img;
import text2barcode.lib.Lang;
import text2barcode.utils.LicenseManager;
import text2barcode.utils.Log;
import text2barcode.utils.Sys;

public class MainFrame extends javax.swing.JFrame {
    /**
     * Built during field initialisation, so every panel exists before the constructor body runs
     * and calls showPanel. Each panel is created once and reused on every tab switch, so it keeps
     * its state. Every value must also be a Component, because showPanel casts it before adding
     * it.
     */
    private final Map<Class<?>, TabPanel> panels = Maps.of(TemplateListPanel.class, new TemplateListPanel(),
            LabelForCsvPanel.class, new LabelForCsvPanel(),
            ToolsPanel.class, new ToolsPanel(),
            WebApiPanel.class, new WebApiPanel()
    );
    /**
     * Filled lazily by getInstance and null until its first call.
     */
    private static MainFrame INSTANCE;

    /**
     * Private so the frame is only built through getInstance.
     */
    private MainFrame() {
        initComponents();
        // Runs after initComponents, so it replaces the title read from the resource bundle there.
        // The next line likewise replaces the bundle's placeholder version text.
        setTitle(AppConfigs.APP_NAME + " v" + AppConfigs.APP_VERSION);
        lblVersion.setText("v" + AppConfigs.APP_VERSION);

        // The four tab labels share this navbar, which uses the green foreground for the selected
        // item.
        final InteractiveNavbar navbar = new InteractiveNavbar.Builder().foreground(new Color(204, 204, 204))
                .selectedForeground(Color.decode("#18C69C"))
                .items(lblServices, lblLabelForCsv, lblTools, lblWebApi)
                .build();

        // Secondary links share the navbar styling; no reference is kept
        new InteractiveNavbar.Builder().foreground(new Color(204, 204, 204))
                .selectedForeground(new Color(204, 204, 204))
                .items(lblHelpCenter, lblBuy, lblAbout)
                .build();

        // The highlight and the content are set together, so the startup selection matches the
        // panel actually shown.
        navbar.setSelectedItem(lblServices);
        showPanel(TemplateListPanel.class);

        // Registered last, once all labels exist, so an update event can never reach
        // updateComponent before lblLicense and lblBuy are built.
        registerReceivers();
    }

    public static MainFrame getInstance() {
        // The first call builds the whole frame, including its four panels. Later calls return the
        // same object.
        if (INSTANCE == null) INSTANCE = new MainFrame();
        return INSTANCE;
    }

    private void registerReceivers() {
        // The event argument is ignored; every main-frame update event simply re-reads the license
        // state.
        Events.registerMainFrameUpdate(v -> updateComponent());
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        tabsPanel = new JPanel();
        lLogo = new JLabel();
        lblServices = new JLabel();
        lblLabelForCsv = new JLabel();
        lblTools = new JLabel();
        lblWebApi = new JLabel();
        lblHelpCenter = new JLabel();
        lblAbout = new JLabel();
        lblVersion = new JLabel();
        lblLicense = new JLabel();
        lblBuy = new JLabel();
        jSeparator2 = new JSeparator();
        lblBuyConsumable = new JLabel();
        containerPanel = new JPanel();

        // Supplies the default text of every label. The title, version and license text are later
        // overwritten in code.
        ResourceBundle bundle = ResourceBundle.getBundle("text2barcode/lang/string"); // NOI18N
        setTitle(bundle.getString("MainFrame.title")); // NOI18N
        // Calls the overridden getIconImage below, so the frame icon comes from Img.ICON_64.
        setIconImage(getIconImage());
        // Opening drives the startup refresh and dialogs; closing and minimising add the
        // Windows-only notification behaviour.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowIconified(WindowEvent evt) {
                formWindowIconified(evt);
            }
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        tabsPanel.setBackground(new Color(35, 47, 52));
        // BorderLayout honours this preferred width for the WEST region, which fixes the sidebar
        // at 230 pixels wide.
        tabsPanel.setPreferredSize(new Dimension(230, 691));

        lLogo.setHorizontalAlignment(SwingConstants.CENTER);
        lLogo.setIcon(new ImageIcon(getClass().getResource("/text2barcode/img/logo_192_2.png"))); // NOI18N

        lblServices.setFont(new Font("Helvetica Neue", 0, 18)); // NOI18N
        lblServices.setText(bundle.getString("MainFrame.lblServices.text")); // NOI18N
        lblServices.setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 12));
        lblServices.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                lblServicesMousePressed(evt);
            }
        });

        lblLabelForCsv.setFont(new Font("Helvetica Neue", 0, 18)); // NOI18N
        lblLabelForCsv.setForeground(new Color(204, 204, 204));
        lblLabelForCsv.setText(bundle.getString("MainFrame.lblLabelForCsv.text")); // NOI18N
        lblLabelForCsv.setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 12));
        lblLabelForCsv.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                lblLabelForCsvMousePressed(evt);
            }
        });

        lblTools.setFont(new Font("Helvetica Neue", 0, 18)); // NOI18N
        lblTools.setForeground(new Color(204, 204, 204));
        lblTools.setText(bundle.getString("MainFrame.lblTools.text")); // NOI18N
        lblTools.setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 12));
        lblTools.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                lblToolsMousePressed(evt);
            }
        });

        lblWebApi.setFont(new Font("Helvetica Neue", 0, 18)); // NOI18N
        lblWebApi.setForeground(new Color(204, 204, 204));
        lblWebApi.setText(bundle.getString("MainFrame.lblWebApi.text")); // NOI18N
        lblWebApi.setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 12));
        lblWebApi.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                lblWebApiMousePressed(evt);
            }
        });

        lblHelpCenter.setFont(new Font("Helvetica Neue", 0, 18)); // NOI18N
        lblHelpCenter.setForeground(new Color(204, 204, 204));
        lblHelpCenter.setText(bundle.getString("MainFrame.lblHelpCenter.text")); // NOI18N
        lblHelpCenter.setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 12));
        lblHelpCenter.setHorizontalTextPosition(SwingConstants.LEFT);
        lblHelpCenter.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                lblHelpCenterMousePressed(evt);
            }
        });

        lblAbout.setFont(new Font("Helvetica Neue", 0, 16)); // NOI18N
        lblAbout.setForeground(new Color(204, 204, 204));
        lblAbout.setText(bundle.getString("MainFrame.lblAbout.text")); // NOI18N
        lblAbout.setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 12));
        lblAbout.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                lblAboutMousePressed(evt);
            }
        });

        lblVersion.setForeground(new Color(153, 153, 153));
        lblVersion.setText(bundle.getString("MainFrame.lblVersion.text")); // NOI18N
        lblVersion.setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 12));

        lblLicense.setFont(new Font("Helvetica Neue", 0, 16)); // NOI18N
        lblLicense.setForeground(new Color(204, 204, 204));
        lblLicense.setIcon(new ImageIcon(getClass().getResource("/text2barcode/img/key_24.png"))); // NOI18N
        lblLicense.setText(bundle.getString("MainFrame.lblLicense.text")); // NOI18N
        lblLicense.setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 12));
        lblLicense.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                lblLicenseMousePressed(evt);
            }
        });

        lblBuy.setFont(new Font("Helvetica Neue", 0, 16)); // NOI18N
        lblBuy.setForeground(new Color(204, 204, 204));
        lblBuy.setIcon(new ImageIcon(getClass().getResource("/text2barcode/img/credit_card_24.png"))); // NOI18N
        lblBuy.setText(bundle.getString("MainFrame.lblBuy.text")); // NOI18N
        lblBuy.setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 12));
        lblBuy.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                lblBuyMousePressed(evt);
            }
        });

        jSeparator2.setForeground(new Color(102, 102, 102));

        // This gold fill is restored by lblBuyConsumableMouseExited. It only paints because the
        // label is made opaque below.
        lblBuyConsumable.setBackground(new Color(198, 163, 42));
        lblBuyConsumable.setFont(new Font("Helvetica Neue", 0, 16)); // NOI18N
        lblBuyConsumable.setForeground(new Color(255, 255, 255));
        lblBuyConsumable.setIcon(new ImageIcon(getClass().getResource("/text2barcode/img/buy_consumable_24.png"))); // NOI18N
        lblBuyConsumable.setText(bundle.getString("MainFrame.lblBuyConsumable.text")); // NOI18N
        // A 1-pixel rounded black outline sits outside the same 4/12 padding the other labels use.
        lblBuyConsumable.setBorder(BorderFactory.createCompoundBorder(new LineBorder(new Color(0, 0, 0), 1, true), BorderFactory.createEmptyBorder(4, 12, 4, 12)));
        // JLabel is transparent by default; without this the background colour would never be
        // painted.
        lblBuyConsumable.setOpaque(true);
        lblBuyConsumable.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                lblBuyConsumableMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                lblBuyConsumableMouseExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                lblBuyConsumableMousePressed(evt);
            }
        });

        GroupLayout tabsPanelLayout = new GroupLayout(tabsPanel);
        tabsPanel.setLayout(tabsPanelLayout);
        // Horizontally, the logo spans the full width and the tab labels and help link are
        // indented by 6. About and the version share a row, where a stretchable gap pushes the
        // version to the right edge. The license, buy and store items sit between container gaps.
        tabsPanelLayout.setHorizontalGroup(
            tabsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(tabsPanelLayout.createSequentialGroup()
                .addGroup(tabsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lLogo, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)
                    .addGroup(tabsPanelLayout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(tabsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblHelpCenter, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblWebApi, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblTools, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblLabelForCsv, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblServices, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, tabsPanelLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(lblAbout)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblVersion))
                    .addGroup(tabsPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lblBuy, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(tabsPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(tabsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblBuyConsumable, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jSeparator2)
                            .addComponent(lblLicense, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertically, the stretchable gap after lblHelpCenter (at least 270, unbounded) takes all
        // spare height. As the window grows, the license, buy, store, separator and About/version
        // rows therefore stay pinned to the bottom.
        tabsPanelLayout.setVerticalGroup(
            tabsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(tabsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lLogo, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(lblServices)
                .addGap(6, 6, 6)
                .addComponent(lblLabelForCsv)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblTools)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblWebApi)
                .addGap(6, 6, 6)
                .addComponent(lblHelpCenter)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 270, Short.MAX_VALUE)
                .addComponent(lblLicense)
                .addGap(8, 8, 8)
                .addComponent(lblBuy)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblBuyConsumable)
                .addGap(12, 12, 12)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addGroup(tabsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblAbout)
                    .addComponent(lblVersion))
                .addGap(10, 10, 10))
        );

        getContentPane().add(tabsPanel, BorderLayout.WEST);

        containerPanel.setBackground(new Color(255, 255, 255));
        // showPanel keeps zero or one child here, so that single child is the card CardLayout
        // shows.
        containerPanel.setLayout(new CardLayout());
        getContentPane().add(containerPanel, BorderLayout.CENTER);

        // The size is set before centring, so setLocationRelativeTo(null) centres the final
        // 987x750 window on the screen.
        setSize(new Dimension(987, 750));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public Image getIconImage() {
        // Overrides JFrame's getter, so both callers and the setIconImage call in initComponents
        // get the application icon.
        return Img.ICON_64.image();
    }

    /**
     * Order matters: the license labels are refreshed first, then the try-pro dialog may appear,
     * then the effective-date frame is given its turn.
     */
    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        updateComponent();
        openTryProVersionIfNesesary();
        openEffectiveDateIfNesesary();
    }//GEN-LAST:event_formWindowOpened

    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Only Windows users get the notification; the close itself is left to the frame's close
        // operation.
        if (SystemUtils.IS_OS_WINDOWS) {
            Dock.get().displayMessage(AppConfigs.APP_NAME, Lang.get("formWindowsClosing"));
        }
    }//GEN-LAST:event_formWindowClosing

    /**
     * Minimising on Windows disposes the frame instead of leaving it iconified. INSTANCE still
     * holds the frame, so getInstance returns it and setVisible(true) can show it again.
     */
    private void formWindowIconified(WindowEvent evt) {//GEN-FIRST:event_formWindowIconified
        if (SystemUtils.IS_OS_WINDOWS) {
            dispose();
            Dock.get().displayMessage(AppConfigs.APP_NAME, Lang.get("formWindowsClosing"));
        }
    }//GEN-LAST:event_formWindowIconified

    private void lblAboutMousePressed(MouseEvent evt) {//GEN-FIRST:event_lblAboutMousePressed
        // Same path as the license label: calls openLicencia with openPay false, which also
        // refreshes the sidebar afterwards.
        openLicencia(false);
    }//GEN-LAST:event_lblAboutMousePressed

    private void lblHelpCenterMousePressed(MouseEvent evt) {//GEN-FIRST:event_lblHelpCenterMousePressed
        Sys.openUrl("https://help.example/category/text2-barcode/");
    }//GEN-LAST:event_lblHelpCenterMousePressed

    private void lblWebApiMousePressed(MouseEvent evt) {//GEN-FIRST:event_lblWebApiMousePressed
        // Each tab handler only swaps the content card; it does not change the navbar highlight
        // itself.
        showPanel(WebApiPanel.class);
    }//GEN-LAST:event_lblWebApiMousePressed

    private void lblToolsMousePressed(MouseEvent evt) {//GEN-FIRST:event_lblToolsMousePressed
        showPanel(ToolsPanel.class);
    }//GEN-LAST:event_lblToolsMousePressed

    private void lblLabelForCsvMousePressed(MouseEvent evt) {//GEN-FIRST:event_lblLabelForCsvMousePressed
        showPanel(LabelForCsvPanel.class);
    }//GEN-LAST:event_lblLabelForCsvMousePressed

    private void lblServicesMousePressed(MouseEvent evt) {//GEN-FIRST:event_lblServicesMousePressed
        showPanel(TemplateListPanel.class);
    }//GEN-LAST:event_lblServicesMousePressed

    private void lblLicenseMousePressed(MouseEvent evt) {//GEN-FIRST:event_lblLicenseMousePressed
        // By the time a click can arrive, construction has finished and getInstance returns this
        // frame, so this behaves like calling openLicencia(false) on this.
        getInstance().openLicencia(false);
    }//GEN-LAST:event_lblLicenseMousePressed

    private void lblBuyMousePressed(MouseEvent evt) {//GEN-FIRST:event_lblBuyMousePressed
        Sys.openUrl("https://portal.example");
    }//GEN-LAST:event_lblBuyMousePressed

    private void lblBuyConsumableMousePressed(MouseEvent evt) {//GEN-FIRST:event_lblBuyConsumableMousePressed
        final StoreDialog d = new StoreDialog(this, true);
        if (d.showDialog(rootPane)) {

        }
    }//GEN-LAST:event_lblBuyConsumableMousePressed

    private void lblBuyConsumableMouseEntered(MouseEvent evt) {//GEN-FIRST:event_lblBuyConsumableMouseEntered
        // A null background makes a component inherit its parent's colour, so on hover the opaque
        // label takes the sidebar colour (35, 47, 52).
        lblBuyConsumable.setBackground(null);
        lblBuyConsumable.repaint();
    }//GEN-LAST:event_lblBuyConsumableMouseEntered

    private void lblBuyConsumableMouseExited(MouseEvent evt) {//GEN-FIRST:event_lblBuyConsumableMouseExited
        lblBuyConsumable.setBackground(null);
        // Restores the same gold set in initComponents, which ends the hover effect.
        lblBuyConsumable.setBackground(new Color(198, 163, 42));
        lblBuyConsumable.repaint();
    }//GEN-LAST:event_lblBuyConsumableMouseExited

    /**
     * Example: showPanel(ToolsPanel.class) removes whatever card is present, adds the shared
     * ToolsPanel and lets it refresh. A class with no entry in panels leaves the content area
     * empty.
     */
    public void showPanel(Class<?> classPanel) {
        containerPanel.removeAll();
        final TabPanel panel = panels.get(classPanel);

        if (panel != null) {
            // The mapped value must be a Component; a TabPanel that is not one throws
            // ClassCastException here.
            containerPanel.add((Component) panel);
            // The refresh happens after adding, so the panel updates itself on every visit, not
            // only the first.
            panel.updateComponent();
        }

        // updateUI reinstalls the container's look-and-feel delegate, which revalidates and
        // repaints it after the swap.
        containerPanel.updateUI();
    }

    /**
     * Refreshes the currently shown tab without switching to another. showPanel leaves at most one
     * child, so the loop stops at the first TabPanel and does nothing when the area is empty.
     */
    void updateContainer() {
        for (int i = 0; i < containerPanel.getComponentCount(); i++) {
            final Component component = containerPanel.getComponent(i);
            if (component instanceof TabPanel) {
                final TabPanel panel = (TabPanel) component;
                panel.updateComponent();
                break;
            }
        }
    }

    /**
     * When canTry is true, the label uses PRO_COLOR with the pro text and the buy link is hidden.
     * Otherwise it shows the free colour and text, and the buy link is visible again. It is called
     * on window open, after the try-pro and about dialogs, and on every main-frame update event.
     */
    public void updateComponent() {
        final boolean canTry = LicenseManager.get().canTry();
        lblLicense.setForeground(canTry? UI.PRO_COLOR : UI.FREE_COLOR);
        lblLicense.setText(canTry? Lang.get("pro_subscription") : Lang.get("free_subscription"));
        lblBuy.setVisible(!canTry);
    }

    private void openTryProVersionIfNesesary() {
        Log.d("MainFrame.openTryProVersionIfNesesary");
        final Pref prefs = Pref.user();
        // The dialog is shown only when canTry is false and the preference is absent or true.
        if (!LicenseManager.get().canTry() && prefs.getBool("openTryProVersionDialog", true)) {
            final TryProVersionDialog d = new TryProVersionDialog(this, true);

            // A true result may mean the license changed, so the labels are refreshed.
            if (d.showDialog(rootPane)) {
                updateComponent();
            }

            // The preference is written whatever the dialog returned, so the dialog appears at
            // most once per user preference store. commit persists the change.
            prefs.put("openTryProVersionDialog", false);
            prefs.commit();
        }
    }

    private void openEffectiveDateIfNesesary() {
        Log.d("MainFrame.openEffectiveDateIfNesesary");
        // A new frame is created on each call; showFrameIfNesesary decides whether anything is
        // displayed, given this window.
        final EffectiveDateFrame frame = new EffectiveDateFrame();
        frame.showFrameIfNesesary(this);
    }

    public void openLicencia(boolean openPay) {
        Log.d("MainFrame.openLicencia()");
        // The refresh runs after the about dialog call returns, so any license change made there
        // shows in the sidebar.
        AboutDialog.mostrarAcercaDe(openPay);
        updateComponent();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel containerPanel;
    private JSeparator jSeparator2;
    private JLabel lLogo;
    private JLabel lblAbout;
    /**
     * Hidden by updateComponent whenever canTry is true.
     */
    private JLabel lblBuy;
    private JLabel lblBuyConsumable;
    private JLabel lblHelpCenter;
    private JLabel lblLabelForCsv;
    /**
     * Its colour and text are rewritten by updateComponent on each license check.
     */
    private JLabel lblLicense;
    private JLabel lblServices;
    private JLabel lblTools;
    private JLabel lblVersion;
    private JLabel lblWebApi;
    private JPanel tabsPanel;
    // End of variables declaration//GEN-END:variables
}
