/**
 * public class that is used by applets to hold information about
 * applet functions.
 */
public class AppDoItem {

    // constance indicating nothing special happened; the dowhat member of
    // the class instance will be 0 for this condition.
    public static final AppDoItem DO_NOTHING_ITEM = new AppDoItem(0, "", "", "", "");

    // specifies the action for the dostring member.
    public int dowhat;
    // name of action.
    public String doname;
    // a string value passed to the calling code
    public String dostring;
    // string containing user-readable action text that can be displayed
    // to describe the action.
    public String dolabel;
    // string containing remaining parameters of the action.
    public String doparam;

    /**
     * Constructor to build internal structure.
     *
     * @param dowhat type of action, see dowhat member documentation of this class
     * @param doname name of action, see doname member documentation of this class
     * @param dostring string used to pass to calling code
     * @param dolabel label describing the action
     * @param doparam string containing possible parameters to build action
     */
    public AppDoItem(int dowhat,String doname, String dostring, String dolabel, String doparam) {
        // Values are stored as given, with no checking. Null strings are kept as null.
        this.dowhat = dowhat;
        this.doname = doname;
        this.dostring = dostring;
        this.dolabel = dolabel;
        this.doparam = doparam;
    }


}
