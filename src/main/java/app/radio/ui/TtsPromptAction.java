package app.radio.ui;

/**
 * The actions of the dialog shown when the text-to-speech data is missing: kind 0 installs the
 * data (and checks it again after), any other kind closes the radio.
 */
public final class TtsPromptAction implements Runnable {
    public final RadioListenController controller;
    public final int kind;

    public TtsPromptAction(RadioListenController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            controller.launchTtsInstall(10001);
        } else {
            controller.finish();
        }
    }
}
