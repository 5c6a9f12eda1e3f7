package text2barcode.components.commons;

import javax.swing.JComponent;

/** A dialog that owns a model and the panels (colleagues) editing parts of it. */
public interface DialogMediator {

    void commitModel();

    void setError(JComponent component, String message);

    void clearErrors();

    Object getModel();

    interface Colleague {
        JComponent reloadColleague();

        void commitColleague();

        boolean isValidateColleague();

        boolean isColleagueVisible();
    }
}
