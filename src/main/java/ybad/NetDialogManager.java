/*
 * Lazily created singleton holding a visibility flag for a network dialog; the flag starts false
 * and only reflects what callers last set.
 */
package ybad;

public class NetDialogManager {
    private static NetDialogManager instance;
    private boolean dialogVisible = false;

    public static synchronized NetDialogManager getInstance() {
        if (instance == null) {
            instance = new NetDialogManager();
        }
        return instance;
    }

    public void setDialogVisible(boolean visible) {
        dialogVisible = visible;
    }

    public boolean isDialogVisible() {
        return dialogVisible;
    }
}
