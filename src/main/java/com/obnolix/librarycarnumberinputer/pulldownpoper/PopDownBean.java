package com.obnolix.librarycarnumberinputer.pulldownpoper;

/**
 * One row of a pull-down list: the text shown, the value it stands for, and whether it is ticked.
 */
public class PopDownBean {
    private String name;
    private String value;
    private boolean select;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public boolean getSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
