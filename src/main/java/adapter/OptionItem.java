package adapter;

/**
 * One row of an option sheet: type is the value the row stands for (an engine, a shortcut, a
 * search variant or a preset).
 */
public class OptionItem {

    public final int type;
    public final String title;
    /**
     * icon is a drawable resource id; OptionsAdapter passes it to setImageResource.
     */
    public final int icon;

    public OptionItem(int type, String title, int icon) {
        this.type = type;
        this.title = title;
        this.icon = icon;
    }
}
