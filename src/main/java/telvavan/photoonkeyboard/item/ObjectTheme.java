package telvavan.photoonkeyboard.item;

/**
 * The keyboard theme that ShareTheme saves as JSON.
 */
public class ObjectTheme {

    private BackgroundKeyboard backgroundKeyboard = new BackgroundKeyboard();

    public BackgroundKeyboard getBackgroundKeyboard() {
        return backgroundKeyboard;
    }
}
