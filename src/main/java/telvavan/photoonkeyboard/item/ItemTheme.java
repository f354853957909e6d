package telvavan.photoonkeyboard.item;

/**
 * One colour swatch of the theme screen: a colour resource id and a name.
 */
public class ItemTheme {

    private int idTheme;
    private String name;

    public ItemTheme(int idTheme, String name) {
        this.idTheme = idTheme;
        this.name = name;
    }

    public int getIdTheme() {
        return idTheme;
    }
}
