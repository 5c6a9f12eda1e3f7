/*
 * Shows the saved services loaded from T2bTemplate.dao, and opens EditTemplateDialog through New,
 * Edit or a double-click, or ImportTemplateDialog through Import. After each of those dialogs
 * returns, updateComponent reloads the list from the DAO and reselects the previous service by
 * uuid. The bottom bar starts and stops ServiceManager and shows whether it is running. Below it,
 * a log area is fed by listeners registered with Events for log, success, error, start and stop
 * events. Every log line is appended on the Swing event thread, and the start/stop state is
 * refreshed at the same time.
 */
package text2barcode.components.template;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import juno.util.Dates;

import text2barcode.components.MainFrame;
import text2barcode.components.TabPanel;
import text2barcode.events.Events;
import text2barcode.lib.Lang;
import text2barcode.model.T2bTemplate;
import text2barcode.service.ServiceManager;
import text2barcode.utils.SwingUtil;

/** Services tab: the saved services; New and Edit open the service editor. */
public class TemplateListPanel extends JPanel implements TabPanel {

    /**
     * The model holds fresh objects from the DAO and is rebuilt on every updateComponent.
     */
    final DefaultListModel<T2bTemplate> listModel = new DefaultListModel<>();
    final JList<T2bTemplate> list = new JList<>(listModel);
    final JButton btnNew = new JButton(Lang.get("services.new"));
    final JButton btnEdit = new JButton(Lang.get("services.edit"));
    final JButton btnImport = new JButton(Lang.get("services.import"));
    final JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
    final JButton btnStartStop = new JButton();
    final JLabel lblServicesState = new JLabel();
    final JTextArea txtLog = new JTextArea(8, 40);

    public TemplateListPanel() {
        super(new BorderLayout());
        setBackground(Color.white);
        JLabel title = new JLabel(Lang.get("services.title"));
        title.setFont(title.getFont().deriveFont(Font.BOLD, 20f));
        title.setBorder(BorderFactory.createEmptyBorder(14, 14, 10, 14));
        add(title, BorderLayout.NORTH);

        // The renderer casts every element to T2bTemplate and draws it as HTML: the name in bold
        // followed by the service type in gray.
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
                super.getListCellRendererComponent(l, value, index, selected, focus);
                T2bTemplate t = (T2bTemplate) value;
                // Both texts are escaped so that a name such as "A<B" shows literally instead of
                // being read as markup.
                setText("<html><b>" + escape(t.name) + "</b> &nbsp; <font color=gray>" + escape(typeText(t)) + "</font></html>");
                setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
                return this;
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The first click of a double-click already selects the row, so the double-click
                // edits the row under the mouse.
                if (e.getClickCount() == 2 && list.getSelectedValue() != null) {
                    editService(list.getSelectedValue());
                }
            }
        });
        JScrollPane scroll = new JScrollPane(list);
        scroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 14, 0, 14),
                BorderFactory.createLineBorder(Color.lightGray)));
        scroll.setOpaque(false);
        add(scroll, BorderLayout.CENTER);

        btnNew.addActionListener(e -> newService());
        btnEdit.addActionListener(e -> {
            if (list.getSelectedValue() != null) {
                editService(list.getSelectedValue());
            }
        });
        buttonBar.setOpaque(false);
        buttonBar.add(btnNew);
        buttonBar.add(btnEdit);
        btnImport.addActionListener(e -> importServices());
        buttonBar.add(btnImport);
        // services runtime: Start/Stop, their state and the log of events
        btnStartStop.addActionListener(e -> toggleServices());
        buttonBar.add(btnStartStop);
        buttonBar.add(lblServicesState);
        txtLog.setEditable(false);
        JScrollPane logScroll = new JScrollPane(txtLog);
        logScroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 14, 14, 14),
                BorderFactory.createLineBorder(Color.lightGray)));
        JPanel south = new JPanel(new BorderLayout());
        south.setOpaque(false);
        south.add(buttonBar, BorderLayout.NORTH);
        south.add(logScroll, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
        // Every event kind is written through log, so each line gets a timestamp and refreshes the
        // running state.
        Events.registerLog(this::log);
        Events.registerSuccess(this::log);
        // Error events log only the exception's message.
        Events.registerError(e -> log(e.getMessage()));
        Events.registerServicesStarted(v -> log(Lang.get("service.watch.started")));
        Events.registerServicesStoped(v -> log(Lang.get("service.watch.stopped")));
        // btnStartStop is created without text, so it is labelled here to match the current state.
        updateServicesState();
    }

    /**
     * The button starts or stops the service depending on its current state. The state is
     * refreshed even after a failure, so the button always matches what ServiceManager reports.
     */
    void toggleServices() {
        try {
            if (ServiceManager.get().isRunning()) {
                ServiceManager.get().stop();
            } else {
                ServiceManager.get().start();
            }
        } catch (Exception e) {
            SwingUtil.showError(this, e);
        }
        updateServicesState();
    }

    void updateServicesState() {
        boolean running = ServiceManager.get().isRunning();
        btnStartStop.setText(Lang.get(running ? "services.stop" : "services.start"));
        lblServicesState.setText(Lang.get(running ? "services.running" : "services.stopped"));
    }

    void log(String message) {
        // Events can arrive from other threads, and Swing components must only be changed on the
        // event thread. A line reads like "14:03:07  message".
        SwingUtilities.invokeLater(() -> {
            txtLog.append(Dates.format("HH:mm:ss") + "  " + message + "\n");
            // Start and stop events arrive through this path, so refreshing here keeps the button
            // in step with changes not made by the button.
            updateServicesState();
        });
    }

    static String typeText(T2bTemplate t) {
        // A LAN-shared service is labelled as such whatever its file print mode. Modes other than
        // PDF, IMAGE and CSV fall back to the raw label.
        if (t.serviceType == T2bTemplate.ServiceType.lanShare) {
            return Lang.get("EditTemplateDialog.rbmiLanShared.text");
        }
        switch (t.filePrintMode) {
            case PDF: return Lang.get("EditTemplateDialog.rbmiPdf.text");
            case IMAGE: return Lang.get("EditTemplateDialog.rbmiImg.text");
            case CSV: return Lang.get("EditTemplateDialog.rbmiCsv.text");
            default: return Lang.get("EditTemplateDialog.rbmiRaw.text");
        }
    }

    private static String escape(String s) {
        // "&" is replaced before "<", so the "&lt;" produced by the second step is not escaped
        // again. For example, "a<b&c" becomes "a&lt;b&amp;c". Null gives "".
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
    }

    void newService() {
        EditTemplateDialog dialog = new EditTemplateDialog(MainFrame.getInstance());
        dialog.showDialog(this);
        // The list is reloaded after the dialog returns, so a newly saved service appears.
        updateComponent();
    }

    void editService(T2bTemplate template) {
        EditTemplateDialog dialog = new EditTemplateDialog(MainFrame.getInstance());
        dialog.edit(template);
        dialog.showDialog(this);
        updateComponent(); // also after Cancel: drops edits the dialog made to the listed object
    }

    void importServices() {
        new ImportTemplateDialog(MainFrame.getInstance(), true).showDialog(this);
        // The list is reloaded whether or not anything was imported.
        updateComponent();
    }

    @Override
    public void updateComponent() {
        // The selected object is remembered before clearing, because the reload creates new
        // objects and the selection can only be matched again by uuid.
        T2bTemplate selected = list.getSelectedValue();
        listModel.clear();
        try {
            for (T2bTemplate it : T2bTemplate.dao.all()) {
                listModel.addElement(it);
                if (selected != null && it.uuid.equals(selected.uuid)) {
                    list.setSelectedIndex(listModel.size() - 1);
                }
            }
        } catch (Exception e) {
            SwingUtil.showError(this, e);
        }
        // Edit is enabled whenever the list has services, even with none selected; its handler
        // checks for a selection.
        btnEdit.setEnabled(!listModel.isEmpty());
    }
}
